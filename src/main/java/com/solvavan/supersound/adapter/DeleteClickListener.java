/*
 * Asks the user to confirm deleting a ConvertDialog row's file; only the positive button goes on
 * to delete, through ConfirmDeleteListener.
 */
package com.solvavan.supersound.adapter;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.yinpingjiandongqi.R;

class DeleteClickListener implements View.OnClickListener {
    final ConvertDialog.AudioItemViewHolder holder;

    final ConvertDialog outer;

    DeleteClickListener(ConvertDialog.AudioItemViewHolder viewHolder,
                        ConvertDialog adp) {
        holder = viewHolder;
        outer = adp;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(outer.context);
        builder.setMessage(R.string.dialog_delete_file_text);
        builder.setPositiveButton(R.string.sure, new ConfirmDeleteListener(this));
        // A null listener makes the cancel button just close the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }
}
