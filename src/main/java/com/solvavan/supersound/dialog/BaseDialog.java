/*
 * Wraps an Android Dialog whose subclasses supply the layout, theme and two setup hooks. The
 * constructor builds the dialog and fills it at once, while show and dismiss check the dialog's
 * state first.
 */
package com.solvavan.supersound.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

public abstract class BaseDialog<D> {
    protected final Activity activity;
    protected final D data;
    protected final Dialog dialog;

    public BaseDialog(Activity activity, D data) {
        this.activity = activity;
        this.data = data;


        // getThemeRes and getLayoutRes run inside the base constructor, before any subclass field
        // initializers, so their overrides must not depend on subclass fields.
        dialog = new Dialog(activity, getThemeRes());

        View view = View.inflate(this.activity, getLayoutRes(), null);
        dialog.setContentView(view);

        // initData runs before initView, so views can be filled from data that is already
        // prepared.
        initData();
        initView(view);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected abstract void initView(View view);//初始化View

    protected abstract int getLayoutRes();//获取dialog布局文件

    protected abstract int getThemeRes();//获取dialogTheme

    protected abstract void initData();//初始化数据

    public void show() {
        // Skips a finishing activity, and a BadTokenException from a window that is gone is
        // swallowed, so show may do nothing.
        if (activity != null && !activity.isFinishing()) {
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException ignored) {

            }
        }
    }
}
