/*
 * Builds a themed dialog from an inflated layout. The nested Builder collects a title, two button
 * labels with their click callbacks and an optional custom body view. create() turns that stored
 * state into a new, unshown AlsariaDialog. Each unset part is hidden, and button clicks are
 * forwarded to DialogInterface listeners together with the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE.
 */
package com.galtevan.base.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.R;

/**
 * Plain Dialog subclass; all layout and click wiring is done by Builder.create().
 */
public class AlsariaDialog extends Dialog {

    /**
     * theme is a style resource id passed straight to Dialog; create() always passes
     * R.style.alsariaDialog.
     */
    public AlsariaDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Mutable builder whose setters store values and return this for chaining; nothing is checked
     * until create() runs, so setters may be called in any order.
     */
    public static class Builder {

        private Context context;
        private String message;
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Custom body view; create() only places it into llContent when message is null.
         */
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The view is added as a child of llContent in create(), and an Android View can have only
         * one parent, so each custom view should go into only one created dialog.
         */
        public Builder setCustomView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * A null label hides the button in create(); a null listener leaves the button visible
         * with no click handler, so tapping it neither calls back nor dismisses.
         */
        public Builder setPositiveButton(String positiveText,
                                         DialogInterface.OnClickListener positiveListener) {
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeButton(String negativeText,
                                         DialogInterface.OnClickListener negativeListener) {
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * Each call builds a new dialog with the alsariaDialog theme from the current builder
         * state.
         */
        public AlsariaDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final AlsariaDialog dialog = new AlsariaDialog(context, R.style.alsariaDialog);
            // Inflated without a parent, so the root element's own layout size attributes are not
            // applied by this inflation.
            View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the title
            if (!TextUtils.isEmpty(title)) {
                ((TextView) layout.findViewById(R.id.tvTitle)).setText(title);
            } else {
                // A null or empty title hides the title view with GONE, so it takes up no space.
                layout.findViewById(R.id.tvTitle).setVisibility(View.GONE);
            }

            // Only null hides the button, unlike the title's isEmpty check, so an empty label
            // still shows a blank button.
            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.tvPositive)).setText(positiveText);
                if (positiveListener != null) {
                    ((TextView) layout.findViewById(R.id.tvPositive)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener receives this dialog, which is final so the anonymous
                            // class can capture it, and it must call dismiss() itself if the
                            // dialog should close.
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.tvPositive).setVisibility(View.GONE);
            }

            if (negativeText != null) {
                ((TextView) layout.findViewById(R.id.tvNegative)).setText(negativeText);
                if (negativeListener != null) {
                    ((TextView) layout.findViewById(R.id.tvNegative)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.tvNegative).setVisibility(View.GONE);
            }

            // The message takes precedence over the custom view; a custom view replaces every
            // child of llContent and fills it in both directions; with neither set, the layout's
            // default content stays.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.tvMessage)).setText(message);
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.llContent)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.llContent)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // The dialog is returned unshown; callers still have to call show().
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
