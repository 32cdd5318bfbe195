/*
 * Shows a title and a block of text in a dialog as wide as the screen. Its height is the screen
 * height below the visible frame's top, minus a SmartBar's height when one is present, and the
 * close view dismisses it.
 */
package com.galtevan.base.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.R;
import com.galtevan.util.MobileUtil;

public class FullScreenDialog extends BaseDialog {

	private String title;
	private String content;
	private Context context;

	public FullScreenDialog(Context context, String title, String content) {
		super(context);
		// All three fields are set before setupWindow because createView reads them.
		this.title = title;
		this.content = content;
		this.context = context;
		setupWindow();

		// 高度为屏幕高度减去可见区域顶部偏移，有 SmartBar 时再减去其高度
		int deviceHeight = MobileUtil.getScreenHeight((Activity) context);
		int screenHeight = deviceHeight - MobileUtil.getVisibleDisplayFrame(context).top;

		if(MobileUtil.hasSmartBar()) {
			screenHeight = screenHeight - MobileUtil.getActionButtonMinHeight(context);
		}
		// -1 is MATCH_PARENT, so the width fills the screen.
		setSize(-1, screenHeight);
	}

	@Override
	protected View createView() {
		View view = View.inflate(context, R.layout.lib_base_dialog_full_screen, null);

		((TextView)view.findViewById(R.id.title_view)).setText(title);

		LinearLayout tagsLayout = (LinearLayout) view.findViewById(R.id.tags_layout);
		TextView textView = new TextView(context);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and a height that fits the
		// text.
		textView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		textView.setLineSpacing(MobileUtil.dipToPx(context, 5), 1);
		textView.setText(content);

		tagsLayout.addView(textView);

		view.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FullScreenDialog.this.dismiss();
			}
		});

		return view;
	}
}
