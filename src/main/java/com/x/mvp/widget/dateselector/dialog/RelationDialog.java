/*
 * Shows a single wheel over a list of strings and reports the chosen index and string. Each
 * constructor stores its inputs and builds the dialog immediately. Confirm reads the text from
 * relations at the wheel's current index, so the list and the wheel items must stay matched. A
 * listener that returns true keeps the dialog open.
 */
package com.x.mvp.widget.dateselector.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.x.mvp.R;
import com.x.mvp.widget.dateselector.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class RelationDialog extends BaseDialog {
    List<String> relations;
    private RelationListener listener;
    private View contentView;
    private WheelView relationWheel;

    public RelationDialog(Context context, List<String> relations) {
        this.context = context;
        this.relations = relations;
        setupDialog();
    }

    public RelationDialog(Context context, String[] relations) {
        this.context = context;
        // The array is copied into a new list, so later writes to the caller's array do not reach
        // the wheel or confirm.
        List<String> list = new ArrayList<>();
        for (String s:relations) {
            list.add(s);
        }
        this.relations = list;
        setupDialog();
    }
    /**
     * Updates both the list that confirm reads and the wheel, which keeps index and text in step;
     * before setupDialog has run, only the list is stored.
     */
    public void setRelations(List<String> relations) {
        this.relations = relations;
        if (relationWheel != null) {
            relationWheel.setWheelItemList(relations);
        }
    }

    /**
     * This constructor leaves relations null, so setRelations must supply the list before confirm
     * can look up a text.
     */
    public RelationDialog(Context context, RelationListener listener) {
        this.context = context;
        this.listener = listener;
        setupDialog();
    }

    private void setupDialog() {
        if (dialog != null) return;

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_select_relation, null);
        relationWheel = (WheelView) contentView.findViewById(R.id.select_date_relation_wheel);
        relationWheel.setWheelItemList(relations);
        relationWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelect(int index, String text) {
            }
        });

        Button cancel = (Button) contentView.findViewById(R.id.select_date_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (listener.onCancel()) {
                    } else {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }
        });

        Button sure = (Button) contentView.findViewById(R.id.select_date_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The text comes from relations, not from the wheel, so an index past the end
                    // of relations throws here.
                    if (listener.onConfirm(relationWheel.getCurrentItem(), relations.get(relationWheel.getCurrentItem()))) {
                    } else dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog = new Dialog(context, R.style.quick_dialog);
        initWindow();
        dialog.setContentView(contentView);
    }

    @Override
    public void show() {
        // Does nothing before the dialog is built or while it is already showing.
        if (dialog == null || dialog.isShowing()) return;
        dialog.show();
    }

    public void setListener(RelationListener listener) {
        this.listener = listener;
    }

    public interface RelationListener {

        boolean onConfirm(int index, String text);

        boolean onCancel();
    }
}
