/*
 * Base for dialogs whose content comes from a subclass's createView. Subclass constructors call
 * setupWindow, which installs that view and makes the dialog cancelable by back and by outside
 * touch. It also dims what is behind the dialog, sets the animations and keeps the window's layout
 * params in mWindowLayoutParams for setSize and setDimAmount to change.
 */
package com.galtevan.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galtevan.base.R;

public abstract class BaseDialog extends Dialog {
    protected Context mContext;
    private Window mWindow;
    protected WindowManager.LayoutParams mWindowLayoutParams;


    protected BaseDialog(Context context) {
        this(context, R.style.DT_DIALOG_THEME);
    }


    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }


    protected void setupWindow() {
        // createView runs here, so any fields it reads must be assigned before setupWindow is
        // called.
        super.setContentView(createView());

        mWindow = getWindow();
        // setSize and setDimAmount write to this object, so setupWindow must run first; until then
        // the field is null.
        mWindowLayoutParams = mWindow.getAttributes();
        super.setCancelable(true);
        super.setCanceledOnTouchOutside(true);

        // 背景变暗
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // 窗口透明度
        mWindowLayoutParams.alpha = 0.98765f;
        // 背景暗度
        mWindowLayoutParams.dimAmount = 0.56789f;

        mWindow.setWindowAnimations(R.style.DT_DIALOG_ANIMATIONS);

        mWindow.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }


    public void setSize(int width, int height){
        mWindowLayoutParams.width = width;
        mWindowLayoutParams.height = height;
    }


    public void setDimAmount(float amount){
        mWindowLayoutParams.dimAmount = amount;
    }


    protected abstract View createView();

}
