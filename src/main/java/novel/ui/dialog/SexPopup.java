/*
 * Shows a focusable popup with two radio buttons for choosing a sex, placed near the top start of
 * the target view's window. Checking either button dismisses the popup and reports the choice to
 * the listener, as 1 for tv_boy or 2 for tv_girl. The sex passed to show marks the matching button
 * beforehand. A new PopupWindow is built on every call to show, so nothing carries over between
 * calls.
 */
package novel.ui.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.x.mvp.R;

import novel.utils.ScreenUtils;

public class SexPopup {

    private SexSelectListener listener;

    public void show(View target,int sex) {

        LayoutInflater inflater = LayoutInflater.from(target.getContext());
        View popView = inflater.inflate(R.layout.popup_select_sex,null);

        final PopupWindow popup = new PopupWindow(popView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                true);

        ((RadioButton)popView.findViewById(R.id.tv_girl)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only a change to checked reports a choice; the popup is dismissed before the
                // listener is called.
                if(b) {
                    popup.dismiss();
                     listener.onSelected(compoundButton,2);
                }
            }
        });
        RadioButton tv_boy = ((RadioButton)popView.findViewById(R.id.tv_boy));
                tv_boy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if(b) {
                            popup.dismiss();
                            listener.onSelected(compoundButton,1);
                        }
                    }
                });


        // setSelected changes only the view's selected state, not its checked state, so it does
        // not fire the change listeners above; values other than 1 or 2 leave both buttons
        // unmarked.
        if (sex==1){
       tv_boy.setSelected(true);
        }else if(sex == 2){
            ((RadioButton)popView.findViewById(R.id.tv_girl)).setSelected(true);

        }
        popView.measure(makeMeasureSpec(popup.getWidth()), makeMeasureSpec(popup.getHeight()));
        popup.setTouchable(true);
        popup.setBackgroundDrawable(null);


        // Placed 11 dp from the start edge and 60 dp from the top of the target's window.
        popup.showAtLocation(target, Gravity.START | Gravity.TOP, ScreenUtils.dpToPx(11), ScreenUtils.dpToPx(60));

    }

    private static int makeMeasureSpec(int size) {
        int mode;
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode);
    }

    public void setListener(SexSelectListener listener){
        this.listener = listener;
    }

    public  interface SexSelectListener {

        void onSelected(View target,int sex);

    }


}
