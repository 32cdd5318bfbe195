/*
 * Draws its text line by line so that every line except the last and paragraph-ending ones is
 * stretched to the view's full width. onDraw walks the lines of getLayout(), advancing the shared
 * lineY baseline, and hands wrapped lines to drawJustifiedLine, which spaces the characters evenly
 * after handling leading indents.
 */
package com.galtevan.yyt.ticket.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {

	/**
	 * Baseline of the line being drawn; reset on every draw and read by drawJustifiedLine.
	 */
	private int lineY = 0;
	/**
	 * Width that justified lines are stretched to, refreshed from the measured width on each draw.
	 */
	private int viewWidth;

	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JustifyTextView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = this.getPaint();
		paint.setColor(this.getCurrentTextColor());
		paint.drawableState = this.getDrawableState();
		viewWidth = this.getMeasuredWidth();
		String text = this.getText().toString();
		// Text is drawn from x 0, with the first baseline one text size below the top.
		lineY = 0;
		lineY += this.getTextSize();
		Layout layout = this.getLayout();
		if (null != layout) {
			final int lineCount = layout.getLineCount();
			final Paint.FontMetrics fm = paint.getFontMetrics();
			// Line step, for example: ascent to descent of 37.4 rounds up to 38, and with
			// multiplier 1.2 and extra 0 gives 45.6, truncated to 45 pixels.
			int textHeight = (int) (Math.ceil(fm.descent - fm.ascent));
			textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
			for (int i = 0; i < lineCount; i++) {
				int lineStart = layout.getLineStart(i);
				int lineEnd = layout.getLineEnd(i);
				float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
				String line = text.substring(lineStart, lineEnd);
				// The last line is always drawn as is, so a short final line is not spread across
				// the width.
				if (i < layout.getLineCount() - 1) {
					// Lines ending in a newline close a paragraph and are drawn without
					// stretching.
					if (shouldJustify(line)) {
						drawJustifiedLine(canvas, lineStart, line, width);
					} else {
						canvas.drawText(line, 0, lineY, paint);
					}
				} else
					canvas.drawText(line, 0, lineY, paint);
				lineY += textHeight;
			}
		}
	}

	/**
	 * 画本行字符
	 * 
	 * @param canvas
	 * @param lineStart
	 *            本行字符在整个文本中的其实位置
	 * @param line
	 *            本行字符
	 * @param lineWidth
	 *            本行字符的总长度
	 */
	private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float lineWidth) {
		float startX = 0;

		// 如果本行是段落的开头，则缩进
		if (isIndented(lineStart, line)) {
			canvas.drawText("  ", startX, lineY, getPaint());
			startX += StaticLayout.getDesiredWidth("  ", getPaint());
			line = line.substring(2);
		}

		// 本行字符间隔数
		int tot = line.length() - 1;
		// 本行开头的两个全角空格整体绘制，不加间距
		int offset = 0;
		if (line.length() > 2 && line.charAt(0) == 12288 && line.charAt(1) == 12288) {
			String s = line.substring(0, 2);
			float size = StaticLayout.getDesiredWidth(s, getPaint());
			canvas.drawText(s, startX, lineY, getPaint());
			startX += size;

			offset = 2;
		}

		// Example: a 300 pixel view, a 270 pixel line and 11 characters give tot 10 and 3 extra
		// pixels after each character; tot counts the characters left after any indent is removed.
		float x = (viewWidth - lineWidth) / tot;
		for (int i = offset; i < line.length(); i++) {
			String s = String.valueOf(line.charAt(i));
			float size = StaticLayout.getDesiredWidth(s, getPaint());
			canvas.drawText(s, startX, lineY, getPaint());
			startX += size + x;
		}
	}

	/**
	 * 本行是段落的缩进行
	 */
	private boolean isIndented(int lineStart, String line) {
		// text起始为两个空格
		boolean result = line.length() > 3 && line.charAt(0) == 32 && line.charAt(1) == 32;
		return result;
	}

	/**
	 * 本行非空且不以\n结尾
	 */
	private boolean shouldJustify(String line) {
		return null != line && line.length() != 0 && line.charAt(line.length() - 1) != '\n';
	}

}
