package com.x.mvp.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;

/**
 * "New version found" dialog. Its arguments name the version (version_num), what changed
 * (version_content), the download size (version_file_size) and whether the update is forced
 * (key_force_update_type 1): a forced update can be neither cancelled nor put off. The update
 * button hands over to the listener set with setOnUpdateClickListener.
 */
public class FindVersionDialogFragment extends DialogFragment {
    public static final int FORCE_UPDATE = 1;

    private View.OnClickListener onUpdateClickListener;

    public void setOnUpdateClickListener(View.OnClickListener listener) {
        this.onUpdateClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        boolean force = args.getInt("key_force_update_type", 0) == FORCE_UPDATE;
        StringBuilder message = new StringBuilder();
        if (args.getString("version_content") != null) {
            message.append(args.getString("version_content"));
        }
        long size = args.getLong("version_file_size", 0);
        if (size > 0) {
            if (message.length() > 0) message.append("\n\n");
            message.append("大小：").append(Formatter.formatFileSize(getActivity(), size));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("发现新版本 " + (args.getString("version_num") != null ? args.getString("version_num") : ""))
                .setMessage(message.toString())
                .setPositiveButton("立即更新", null);
        if (!force) {
            builder.setNegativeButton("以后再说", (dialog, which) -> dismiss());
        }
        setCancelable(!force);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (onUpdateClickListener != null) {
                onUpdateClickListener.onClick(v);
            } else {
                dismiss();
            }
        }));
        return dialog;
    }
}
