/*
 * Shows a 120 dp square undimmed dialog holding a frame animation and a text view. showAnimated
 * starts the animation and shows the dialog only when showing is possible, and dismiss stops the
 * animation before closing.
 */
package com.galtevan.base.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevan.base.R;
import com.galtevan.util.L;
import com.galtevan.util.MobileUtil;

public class LoadingDialog extends BaseDialog {
    private TextView contentText;
    private ImageView animImage;

    public LoadingDialog(Context context) {
        super(context, R.style.LVMM_DIALOG_Translucent);

        setupWindow();

        setDimAmount(0);

        int width = MobileUtil.dipToPx(context, 120);
        L.debug("MyLoadingNowPageDialog:"+width);
        setSize(width, width);
    }


    @Override
    protected View createView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.lib_base_dialog_loading, null);

        // Both views are looked up here, during setupWindow in the constructor, so the animation
        // methods can use them afterwards.
        animImage = (ImageView) view.findViewById(R.id.anim_img);
        contentText = (TextView) view.findViewById(R.id.content_tv);

        return view;
    }

    public void startAnimation() {
        L.debug("MyLoadingNowPageDialog startAnimation:"+animImage);
        // The image's background must be an AnimationDrawable or this cast throws.
        AnimationDrawable animImage = (AnimationDrawable)  this.animImage.getBackground();
        L.debug("MyLoadingNowPageDialog startAnimation:"+animImage);
        if (!animImage.isRunning()) {
            animImage.start();
        }
    }

    public void stopAnimation() {

        AnimationDrawable anim = (AnimationDrawable) animImage.getBackground();

        if (anim.isRunning()) {
            anim.stop();
        }
    }

    public void showAnimated(boolean isCanCanceled) {
        // Showing is skipped when the dialog is already visible or the Activity is finishing;
        // mContext must be an Activity for the cast.
        if (!this.isShowing() && mContext.getApplicationContext() != null && !((Activity) mContext).isFinishing()) {
            // Outside-touch cancelling is chosen per call and overrides the default set in
            // setupWindow.
            this.setCanceledOnTouchOutside(isCanCanceled);

            this.startAnimation();

            this.show();
        }
    }

    @Override
    public void dismiss() {
        stopAnimation();

        super.dismiss();
    }
}
