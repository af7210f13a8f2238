/*
 * Opens the bookshelf's overflow popup with four actions: sorting, editing the shelf, opening the
 * download screen and posting an event-bus message. While the popup is visible, a mask is
 * requested through RxBus under the SHOW_MASK tag, and the dismiss listener turns the mask off
 * again, which is why every action ends by dismissing the popup. The class keeps no state;
 * everything lives in the PopupWindow created on each call.
 */
package novel.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.hwangjr.rxbus.RxBus;
import com.x.mvp.R;

import novel.data.BusEvents;
import novel.entity.EmptyModelE;
import novel.ui.bookshelf.ShelfEditFragment;
import novel.ui.download.DownloadActivity;
import novel.utils.ScreenUtils;

/**
 * 书架的popup菜单
 */

public class ShelfMenu {
    public static void show(View target) {
        LayoutInflater inflater = LayoutInflater.from(target.getContext());
        View popView = inflater.inflate(R.layout.popup_shelf, null);

        final PopupWindow popup = new PopupWindow(popView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                true);

        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setAnimationStyle(R.style.home_menu_style);

        popView.findViewById(R.id.tv_sort_book).setOnClickListener(view -> onSortClick(popup, target, view));
        popView.findViewById(R.id.tv_arrangement_book).setOnClickListener(view -> onArrangeClick(popup, target, view));
        popView.findViewById(R.id.tv_cache_management).setOnClickListener(view -> onCacheClick(target, popup, view));
        popView.findViewById(R.id.tv_upload).setOnClickListener(view -> onUploadClick(popup, view));
        popView.measure(makeMeasureSpec(popup.getWidth()), makeMeasureSpec(popup.getHeight()));
        popup.setTouchable(true);

        //遮罩
        RxBus.get().post("SHOW_MASK", new BusEvents.BoolEvent(true));

        // Anchored at the top end of the window, 12 dp in from the end edge and 70 dp down.
        popup.showAtLocation(target, Gravity.TOP | Gravity.END, ScreenUtils.dpToPx(12), ScreenUtils.dpToPx(70));

        // Fires on any dismissal, whether from one of the actions below or from an outside touch,
        // and posts false to hide the mask posted before showing.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //关闭遮罩
                RxBus.get().post("SHOW_MASK", new BusEvents.BoolEvent(false));

            }
        });
    }

    private static void onSortClick(PopupWindow popup, View target, View view) {
        popup.dismiss();

        // The sort popup is anchored to the same target view the menu was opened from.
        SortPopup.show(target);
    }

    private static void onArrangeClick(PopupWindow popup, View target, View view) {
        popup.dismiss();
        ShelfEditFragment.start(target.getContext());
    }

    /**
     * Here the activity is started before the popup is dismissed, the reverse order of the other
     * handlers.
     */
    private static void onCacheClick(View target, PopupWindow popup, View view) {
        DownloadActivity.start(target.getContext());
        popup.dismiss();
    }

    private static void onUploadClick(PopupWindow popup, View view) {
        // Posts an untagged EmptyModelE for its subscribers to react to; the menu itself does
        // nothing else for this entry.
        RxBus.get().post(new EmptyModelE());
        popup.dismiss();
    }

    /**
     * WRAP_CONTENT maps to UNSPECIFIED so the content measures its natural size; other sizes map
     * to EXACTLY.
     */
    private static int makeMeasureSpec(int size) {
        int mode;
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode);
    }
}
