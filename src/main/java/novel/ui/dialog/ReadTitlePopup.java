/*
 * Provides a small, focusable menu popup for the reading screen with four entries. Each entry
 * calls one listener method and then dismisses the popup. For local books the height is fixed and
 * two entries are hidden. The content is measured right after it is built so its size is known
 * before showAt places it near the top end of the window, and setListener(null) detaches every
 * click handler.
 */
package novel.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.x.mvp.R;

import novel.utils.ScreenUtils;

public class ReadTitlePopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private ReadTitleListener listener;

    public ReadTitlePopup(Context context, boolean isLocal, String bookId) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_read_title, null);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A local book gets a fixed height of 110 dp converted to pixels; other books take the
        // height of their content.
        if(isLocal)
            setHeight(ScreenUtils.dpToPxInt(110));
        else
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);

        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));

        initViews(isLocal,bookId);
    }

    private void initViews(boolean isLocal,String bookId){

        contentView.findViewById(R.id.tv_arrangement_book).setOnClickListener(this);

        TextView sortBook = (TextView) contentView.findViewById(R.id.tv_sort_book);
        TextView cacheManagement  = (TextView) contentView.findViewById(R.id.tv_cache_management);

        // Hidden entries keep their click handlers, but views set to GONE are not laid out and
        // cannot be tapped.
        if(isLocal) {
            sortBook.setVisibility(View.GONE);
            cacheManagement.setVisibility(View.GONE);

        }

        sortBook.setOnClickListener(this);
        cacheManagement.setOnClickListener(this);
        contentView.findViewById(R.id.tv_upload).setOnClickListener(this);

        // Measuring here gives the content view its measured dimensions before the popup is shown.
        contentView.measure(makeMeasureSpec(getWidth()), makeMeasureSpec(getHeight()));
    }

    public void showAt(View anchor){
        // Anchored to the top end of the window, 10 dp in from that edge and 80 dp down.
        showAtLocation(anchor, Gravity.TOP | Gravity.END, ScreenUtils.dpToPx(10), ScreenUtils.dpToPx(80));
    }

    /**
     * WRAP_CONTENT becomes an UNSPECIFIED spec so the content picks its own size; any other value,
     * such as the 110 dp height in pixels, becomes an EXACTLY spec of that size.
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

    @Override
    public void onClick(View v) {

        // Callbacks are chosen by view id, not by label: tv_sort_book calls onShare,
        // tv_cache_management calls onReportError and tv_upload calls onBookDetail.
        if(v.getId() == R.id.tv_arrangement_book) {
            if (listener != null) {
                listener.onAddToShelf();
            }
            dismiss();
        }else if(v.getId() == R.id.tv_sort_book){
            if (listener != null) {
               listener.onShare();
            }
            dismiss();
        }else if(v.getId() == R.id.tv_cache_management){
            if (listener != null) {
                listener.onReportError();
            }
            dismiss();
        }

        else if(v.getId() == R.id.tv_upload){
            if (listener != null) {
                listener.onBookDetail();
            }
            dismiss();
        }

    }


    public void setListener(ReadTitleListener listener){
       this.listener = listener;
       // Clearing the listener also removes the four click handlers and drops the contentView
       // reference, so the rows stop responding after a null call.
       if(listener == null && contentView != null){
           contentView.findViewById(R.id.tv_arrangement_book).setOnClickListener(null);
           contentView.findViewById(R.id.tv_sort_book).setOnClickListener(null);
           contentView.findViewById(R.id.tv_cache_management).setOnClickListener(null);
           contentView.findViewById(R.id.tv_upload).setOnClickListener(null);
           contentView = null;
       }
    }

    public interface ReadTitleListener{
        void onAddToShelf();
        void onShare();
        void onBookDetail();
        void onReportError();
    }
}
