/*
 * Builds a full-screen dialog with an optional title, description and custom content. The setters
 * only store values and return the builder for chaining. Each call to show inflates a fresh layout
 * and creates a new Dialog. It hides the title, its divider line and the description when their
 * text is empty, and makes the close view dismiss the dialog.
 */
package com.galtevan.yyt.holiday.booking.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtevan.yyt.R;

public class FullScreenDialogBuilder
{

    private Context context;

    private String title;

    private String description;

    private View customContent;

    /**
     * Reassigned on every show call to the container from the newly inflated layout.
     */
    private FrameLayout contentContainer;

    public FullScreenDialogBuilder(Context context) {
        this.context = context;
    }

    public FullScreenDialogBuilder setTitle(String title)
    {
        this.title = title;
        return this;
    }

    public FullScreenDialogBuilder setDescription(String description)
    {
        this.description = description;
        return this;
    }

    public FullScreenDialogBuilder setCustomContent(View content)
    {
        customContent = content;
        return this;
    }

    public void show()
    {
        final Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);

        // Inflated without a parent because setContentView makes the dialog its parent.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_product_desc, null);
        View line = contentView.findViewById(R.id.dialogLine);
        TextView titleView = (TextView) contentView.findViewById(R.id.dialogTitle);
        contentContainer = (FrameLayout) contentView.findViewById(R.id.dialogContent);

        if (TextUtils.isEmpty(title))
        {
            titleView.setVisibility(View.GONE);
            // The divider line is hidden together with the title, so an untitled dialog starts
            // directly with its content.
            line.setVisibility(View.GONE);
        } else
        {
            titleView.setText(title);
        }

        TextView descriptionView = (TextView) contentView.findViewById(R.id.descContent);
        if (TextUtils.isEmpty(description))
        {
            descriptionView.setVisibility(View.GONE);
        } else
        {
            descriptionView.setText(description);
        }

        if (customContent != null)
        {
            // Custom content sits in its own container alongside the description, so both can be
            // shown together.
            contentContainer.addView(customContent);
        }

        contentView.findViewById(R.id.closeView).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        dialog.setContentView(contentView);
        dialog.show();
    }

}
