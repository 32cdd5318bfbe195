/*
 * Lets callers set a title, two button labels with their click listeners, and a custom content
 * view, then builds the dialog in one create call. Builder only stores the values. create inflates
 * the layout, fills or hides each part, and wires each button so a click reaches the caller's
 * DialogInterface.OnClickListener with the dialog and the matching button constant.
 */
package com.galtevan.yyt.holiday.booking.traveler;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.yyt.R;

/**
 * Dialog built from dialog_normal_layout in the alsariaDialog style. Use Builder to configure it.
 */
public class AlsariaDialog extends Dialog {

    public AlsariaDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Setters only overwrite fields and return the builder, so they can be chained in any order;
     * nothing touches views until create.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            contentView = v;
            return this;
        }

        /**
         * A null text hides the button in create; a non-null text with a null listener shows the
         * button with no click handler.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }


        public AlsariaDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog is final so the anonymous click handlers below can hand this same dialog
            // instance to the caller's listener.
            final AlsariaDialog dialog = new AlsariaDialog(context, R.style.alsariaDialog);
            View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // TextUtils.isEmpty treats null and "" alike, so an empty title hides the title view,
            // while the buttons below are hidden only for null and show an empty label for "".
            if (!TextUtils.isEmpty(title)) {
                ((TextView) layout.findViewById(R.id.tvTitle)).setText(title);
            } else {
                layout.findViewById(R.id.tvTitle).setVisibility(View.GONE);
            }

            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.tvPositive)).setText(positiveText);
                if (positiveListener != null) {
                    ((TextView) layout.findViewById(R.id.tvPositive)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click is only forwarded; create does not dismiss the dialog
                            // here, so the listener decides whether to close it.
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


            // A message takes precedence over a custom view; the custom view replaces every child
            // of llContent and fills it in both directions.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.tvMessage)).setText(message);
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.llContent)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.llContent)).addView(contentView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            }

            dialog.setContentView(layout);
            // The dialog is returned unshown; the caller must call show on it.
            return dialog;
        }


    }
}
