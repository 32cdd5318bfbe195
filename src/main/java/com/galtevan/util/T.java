/*
 * Shows plain or custom toasts; the custom one inflates a layout with an image and text, centred
 * on screen.
 */
package com.galtevan.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class T {
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();

	}

	/**
	 * 自定义toast
	 * 
	 * @param context
	 * @param imgResId
	 *            图片
	 * @param text
	 *            文本
	 * @param duration
	 *            显示时间0-短 1-长
	 */
	public static void showCustomToast(Context context, int imgResId, String text, int duration) {
		// Blank text shows nothing.
		if (StringUtils.isBlank(text)) {
			return;
		}
		try {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.toast, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.toast_pic);
			imageView.setImageResource(imgResId);
			TextView textView = (TextView) view.findViewById(R.id.toast_tv);
			textView.setText(text);
			Toast toast = new Toast(context);
			// Only 0 and 1 are mapped; any other value leaves the toast's default duration.
			if (duration == 0) {
				toast.setDuration(Toast.LENGTH_SHORT);
			} else if (duration == 1) {
				toast.setDuration(Toast.LENGTH_LONG);
			}
			toast.setView(view);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示表情图片的Toast
	 * @param context
	 * @param message 提示语
	 * @param successOrFailure
	 * 			true:显示笑脸的toast
	 * 			false:显示哭脸的toast
	 */
	public static void showResultToast(Context context, String message, boolean successOrFailure) {
		if (successOrFailure) {
			// Toast.LENGTH_SHORT is 0, so this takes the short branch of the duration mapping.
			showCustomToast(context, R.drawable.face_success, message, Toast.LENGTH_SHORT);
		} else {
			showCustomToast(context, R.drawable.face_fail, message, Toast.LENGTH_SHORT);
		}
	}

}
