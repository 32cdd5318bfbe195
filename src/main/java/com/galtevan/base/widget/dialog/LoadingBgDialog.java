/*
 * Shows a 120 dp square translucent dialog with an inflated loading layout and no background
 * dimming.
 */
package com.galtevan.base.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.galtevan.base.R;

public class LoadingBgDialog extends BaseDialog {

    public LoadingBgDialog(Context context) {
        super(context, R.style.LVMM_DIALOG_Translucent);

        setupWindow();

        setDimAmount(0);

        int width = dpToPx(context, 120);
        setSize(width, width);
    }

    public static int dpToPx(Context context, int dp) {
        initDensity(context);

        // Adding 0.5 rounds the result: 120 dp at density 2.75 gives 330.5, which the cast turns
        // into 330.
        return (int) (dp * density + 0.5f);
    }

    private static float density;
    private static void initDensity(Context context) {
        // Density is read once from the first context and then reused by every later call.
        if(density == 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
    }

    @Override
    protected View createView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return inflater.inflate(R.layout.loading_back_dialog, null);
    }

}
