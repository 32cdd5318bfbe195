/*
 * Shows an optional title, a message, and cancel and OK buttons from a fixed layout. Both buttons
 * dismiss the dialog; OK then runs okListener, or starts intent when no listener was set.
 */
package com.galtevan.base.widget.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galtevan.base.R;

public class SimpleDialog extends BaseDialog {

	private String title;
	private String message;
	private View.OnClickListener okListener;
	private Intent intent;

	private TextView cancelButton;
	private TextView okButton;

	@Override
	protected View createView() {
		View view = View.inflate(mContext, R.layout.lib_base_dialog_simple, null);
		// The title view is made visible only for a non-empty title.
		if(!TextUtils.isEmpty(title)) {
			TextView msg = (TextView) view.findViewById(R.id.msg_title_view);
			msg.setVisibility(View.VISIBLE);
			msg.setText(title);
		}
		((TextView) view.findViewById(R.id.msg_view)).setText(message);

		cancelButton = (TextView) view.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 没有设置确定监听时，确定后跳转到 intent 对应的界面
		if (okListener == null && intent != null) {
			// The fallback is chosen inside createView, so okListener and intent must be set
			// before the view is created.
			okListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.startActivity(intent);
				}
			};
		}

		okButton = (TextView) view.findViewById(R.id.ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses before running the listener, so the listener runs while the dialog is
				// already closing.
				dismiss();
				if(okListener != null) {
					okListener.onClick(v);
				}
			}
		});

		return view;
	}

	protected SimpleDialog() {
		super(null);
	}
}
