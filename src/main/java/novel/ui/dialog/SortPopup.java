/*
 * Shows a full-screen popup at the bottom of the target's window that lets the user choose the
 * shelf order, either by update or by reading. The choice is stored as the boolean preference
 * isByUpdateSort and announced through BusEvents.postBookEvent as soon as an option is tapped.
 * Closing the popup saves nothing further.
 */
package novel.ui.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.x.mvp.R;

import novel.data.BusEvents;
import novel.utils.SharedPrefsHelper;

/**
 * 书架排序
 */

public class SortPopup {

    public static void show(View target) {
        LayoutInflater inflater = LayoutInflater.from(target.getContext());
        View popView = inflater.inflate(R.layout.popup_sort, null);

        final PopupWindow popup = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        // Tapping ll_pop_sort or tv_ok only dismisses the popup; neither changes the stored order.
        popView.findViewById(R.id.ll_pop_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popup.dismiss();
            }
        });
        popView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popup.dismiss();
            }
        });


        final CheckBox update = ((CheckBox) popView.findViewById(R.id.update));
        final CheckBox read = ((CheckBox) popView.findViewById(R.id.read));
        final View orderByUpdate = popView.findViewById(R.id.orderByUpdate);
        final View orderByRead = popView.findViewById(R.id.orderByRead);
        orderByUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The two check boxes are kept mutually exclusive by hand, and the preference is
                // written before the event is posted, so anything reacting to the event can read
                // the new value.
                update.setChecked(true);
                read.setChecked(false);
                SharedPrefsHelper.getInstance().putBoolean("isByUpdateSort",true);
                BusEvents.postBookEvent();
            }
        });
        orderByRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                update.setChecked(false);
                read.setChecked(true);
                SharedPrefsHelper.getInstance().putBoolean("isByUpdateSort",false);
                BusEvents.postBookEvent();
            }
        });

        // If the preference was never written it defaults to false, so the reading order is
        // checked.
        boolean isByUpdate = SharedPrefsHelper.getInstance().getBoolean("isByUpdateSort",false);
        if (isByUpdate){
            update.setChecked(true);
            read.setChecked(false);

        } else {
            update.setChecked(false);
            read.setChecked(true);
        }


        popup.setTouchable(true);
        // MATCH_PARENT in both directions, with gravity BOTTOM and zero offsets, lets the popup
        // fill the target's window.
        popup.showAtLocation(target, Gravity.BOTTOM, 0, 0);
    }
}
