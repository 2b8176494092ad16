/*
 * Confirm handler of the item options dialog. With nothing picked it returns at once. Otherwise it
 * applies the selection when settings can be written, or shows a prompt whose confirm button leads
 * to the write-settings request.
 */
package com.solvavan.supersound.fragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.solvavan.supersound.util.MediaUtils;
import com.yinpingjiandongqi.R;

class PermissionRequestListener implements DialogInterface.OnClickListener {
    final ItemOptionsDialog dialog;

    PermissionRequestListener(ItemOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // -1 is the unpicked value; SelectedIndexListener overwrites selectedIndex on each tap in
        // the choice list.
        if (dialog.fragment.selectedIndex == -1) {
            return;//未选中
        }
        if (MediaUtils.canWriteSettings(dialog.fragment.getContext())) {//有权限则直接继续
            dialog.fragment.applySelection();
        } else {//没有则提示去设置中授权
            AlertDialog.Builder builder = new AlertDialog.Builder(dialog.fragment.getContext());
            builder.setMessage(R.string.need_write_setting);
            builder.setPositiveButton(R.string.sure, new GoToSettingsListener(this));
            // Cancel has a null listener, so that button only closes the prompt.
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }
}
