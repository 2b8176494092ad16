/*
 * Shows an edit field filled with the given name, caret at its end, with OK and Cancel buttons; a
 * tap closes the dialog and reports the trimmed text through the callback from setCallback, or
 * onDone for Cancel.
 */
package com.solvavan.supersound.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.yinpingjiandongqi.R;

/**
 * Asks for a new name, starting from the current one; the callback gets the name on OK, or
 * onDone on cancel.
 */
public class RenameDialog extends BaseDialog<String> implements View.OnClickListener {
    EditText inputView;
    private Callback<String> callback;

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public RenameDialog(Context context, String name) {
        super((Activity) context, name);
    }

    public void setCallback(Callback<String> callback) {
        this.callback = callback;
    }

    @Override
    protected void initView(View view) {
        inputView = (EditText) view.findViewById(R.id.et_name);
        inputView.setText(data);
        inputView.setSelection(inputView.length());
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        // Runs once the dialog's window shows the field.
        inputView.post(new ShowKeyboardRunnable(this));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_rename;
    }

    @Override
    protected int getThemeRes() {
        return android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        String name = inputView.getText().toString().trim();
        // A blank or spaces-only name on OK keeps the dialog open and reports nothing; Cancel
        // always closes.
        if (v.getId() == R.id.btn_ok && name.isEmpty()) {
            return;
        }
        // Closes before the callback runs; with no callback set, either button only closes.
        dismiss();
        if (callback == null) {
            return;
        }
        if (v.getId() == R.id.btn_ok) {
            callback.onResult(name);
        } else {
            callback.onDone();
        }
    }
}
