/*
 * Runs one speech-to-text session in an AlertDialog with the iFlytek SpeechRecognizer and passes
 * the recognized text to a VoiceFinishListener. The constructor shows the dialog, finds its views,
 * loads the rotate animation and the microphone's pixels, then creates the recognizer, sets its
 * parameters and starts listening at once. From then on recognizerListener drives the screen:
 * volume changes recolour rows of the microphone bitmap, and end of speech sets resultPending and
 * spins the loading circle. Result chunks are joined until the last one, which is either reported
 * or turned into the error state.
 */
package com.galtevan.base.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.sunflower.FlowerCollector;
import com.galtevan.base.R;
import com.galtevan.base.bean.IflytekResultModel;
import com.galtevan.util.JsonUtil;
import com.galtevan.util.L;
import com.galtevan.util.T;

public class VoiceAlertDialog {

	/**
	 * Last volume level painted onto the microphone; updateVolume compares each new level with it
	 * to find which rows to change.
	 */
	int currentLevel = 0;
	int micWidth = 0;
	int micHeight = 0;
	/**
	 * Original microphone colours in row-major order (index y * micWidth + x), used to restore
	 * rows when the volume drops.
	 */
	int[] micPixels = null;
	int pixelCount = 0;
	private Animation rotateAnim;
	private Bitmap micBitmap;

	private SpeechRecognizer recognizer;
	private Context context;
	public AlertDialog dialog;
	public TextView titleView;
	public TextView messageView;
	public ImageView circleView;
	public ImageView micView;
	public TextView okView;
	public TextView cancelView;

	public String hint;
	public String message;
	public boolean cancelable;

	/**
	 * True from end of speech until the next resetUi; updateVolume ignores volume while it is set.
	 */
	private boolean resultPending;

	/**
	 * Decides what the OK view does: restart listening when true, stop recording when false.
	 */
	private boolean recognitionFailed;
	private VoiceFinishListener finishListener;

	public VoiceAlertDialog(Context context, String hint, String message, boolean cancelable) {
		this.context = context;
		this.hint = hint;
		this.message = message;
		this.cancelable = cancelable;
		initDialog();
	}

	private void initDialog() {
		dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MyCustomDialogStyle)).create();
		// show runs before setContentView so the AlertDialog has already built its own content,
		// which the voice layout then replaces; initViews looks up views in that layout.
		dialog.show();
		dialog.setContentView(R.layout.lib_base_dialog_voice);
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				// Cancelling by back or outside touch stops and destroys the recognizer.
				if (recognizer != null) {
					recognizer.cancel();
					recognizer.destroy();
				}
			}
		});
		// Views come first because initRecognizer starts listening, and startListening calls
		// resetUi, which writes to them.
		initViews();
		initRecognizer();
	}

	private void initViews() {
		titleView = (TextView) dialog.findViewById(R.id.tv_voice_title);
		messageView = (TextView) dialog.findViewById(R.id.tv_voice_message);
		circleView = (ImageView) dialog.findViewById(R.id.iv_voice_circle);

		micView = (ImageView) dialog.findViewById(R.id.iv_voice_mike);
		okView = (TextView) dialog.findViewById(R.id.tv_voice_ok);

		okView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recognizer != null) {
					if (recognitionFailed) {
						startListening();
					} else {
						// Ends recording early when the user taps before the silence timeout.
						if (recognizer.isListening()) {
							recognizer.stopListening();
						}
					}
				}
			}
		});
		cancelView = (TextView) dialog.findViewById(R.id.tv_voice_cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancelRecognition();
			}
		});
		initAnimation();
		initMicBitmap();
	}

	private void initAnimation() {
		rotateAnim = AnimationUtils.loadAnimation(context, R.anim.voice_rotate_anim);
		LinearInterpolator linInter = new LinearInterpolator();
		rotateAnim.setInterpolator(linInter);
	}

	/**
	 * 存储 mic 对应的 bitmap矩阵
	 */
	private void initMicBitmap() {
		Bitmap bitmap = BitmapFactory.decodeResource(
				context.getResources(),
				R.drawable.voice_mic_normal);
		// decodeResource returns an immutable bitmap, so a mutable copy is kept for setPixel in
		// updateVolume and the decoded one is recycled.
		micBitmap = bitmap.copy(bitmap.getConfig(), true);
		bitmap.recycle();
		micWidth = micBitmap.getWidth();
		micHeight = micBitmap.getHeight();
		micView.setImageBitmap(micBitmap);
		pixelCount = micWidth * micHeight;
		micPixels = new int[pixelCount];

		int location = 0;
		for (int y = 0; y < micHeight; y++) {
			for (int x = 0; x < micWidth; x++) {
				int pix = micBitmap.getPixel(x, y);
				// location walks row by row, matching the y * micWidth + x index that updateVolume
				// uses.
				micPixels[location++] = pix;
			}
		}
	}

	private void initRecognizer() {
		//1.创建SpeechRecognizer对象
		recognizer = SpeechRecognizer.createRecognizer(context,
				initListener);

		setRecognizerParams();

		//开始听写
		startListening();
	}

	private InitListener initListener = new InitListener() {
		@Override
		public void onInit(int code) {
			if (code != 0) {
				L.error("myTag初始化失败，错误码：" + code);
			}
		}
	};

	public void setRecognizerParams() {
		//2.设置听写参数
		//设置参数
		recognizer.setParameter("params", null);
		//设置听写引擎
		recognizer.setParameter("engine_type", "cloud");
		//设置返回结果格式
		recognizer.setParameter("result_type", "json");
		//设置语言
		recognizer.setParameter("language", "zh_cn");
		//设置语言区域
		recognizer.setParameter("accent", "mandarin ");
		//设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		recognizer.setParameter("vad_bos", "4000");
		//设置语音后端点:后端点静音检测时间
		recognizer.setParameter("vad_eos", "1000");
		//设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		recognizer.setParameter("asr_ptt", "0");
		//设置音频格式和保存路径
		recognizer.setParameter("audio_format", "wav");
		recognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
	}

	/**
	 * 开启录音并开始识别
	 */
	public void startListening() {
		resetUi();
		// A non-zero return code is shown as a toast; the event is recorded either way.
		int code = recognizer.startListening(recognizerListener);
		if (code != 0) {
			T.show(context, "听写失败,错误码：" + code);
		}
		FlowerCollector.onEvent(context, "iat_recognize");
	}

	private RecognizerListener recognizerListener = new RecognizerListener() {

		// Collects the words of one utterance across result chunks; it is set back to null after
		// the last chunk so the next utterance starts empty.
		private StringBuilder resultBuilder;

		@Override
		public void onVolumeChanged(int i, byte[] bytes) {
			updateVolume(i);
		}

		@Override
		public void onBeginOfSpeech() {
			L.error("myTagonBeginOfSpeech");
		}

		@Override
		public void onEndOfSpeech() {
			//说话结束，等待结果，不再随音量重绘麦克风
			resultPending = true;

			micView.setImageResource(R.drawable.voice_mic_normal);
			circleView.setImageResource(R.drawable.voice_mic_loading);
			circleView.startAnimation(rotateAnim);
			titleView.setText("正在获取结果");
		}

		@Override
		public void onResult(RecognizerResult recognizerResult, boolean isLast) {

			//收到结果就清空动画和置默认背景图
			circleView.clearAnimation();
			circleView.setImageResource(R.drawable.voice_mic_loading_normal);

			// Chunks are parsed only while a finish listener is set; otherwise each result just
			// stops the animation.
			if (finishListener != null) {
				IflytekResultModel resultModel = JsonUtil.fromJson(recognizerResult.getResultString(), IflytekResultModel.class);
				// A chunk with no words is ignored unless it is the last one.
				if ((resultModel.ws == null || resultModel.ws.length == 0) && !isLast) {
					return;
				}

				if (resultBuilder == null) {
					resultBuilder = new StringBuilder("");
				}

				//取最匹配的词语,识别的结果是 一个句子 的 词 数组
				if (resultModel.ws != null) {
					for (IflytekResultModel.ContainRecognizerWords word : resultModel.ws) {
						if (word.cw != null && word.cw.length != 0) {
							// Only the first candidate, cw[0], of each word slot is kept.
							resultBuilder.append(word.cw[0].w);
						}
					}
				}

				//将语音说的一句话，识别完后执行
				if (isLast) {
					// Text that trims to nothing counts as a failed recognition.
					if (TextUtils.isEmpty(resultBuilder.toString().trim())) {
						//识别失败
						showRecognitionError();
					} else {
						//回调短语转文字方法
						resetUi();
						finishListener.onRecognized(resultBuilder.toString().trim());
					}
					resultBuilder = null;
				}
			}
		}

		@Override
		public void onError(SpeechError speechError) {
			//识别失败,结束动画，显示重新开启
			circleView.clearAnimation();

			circleView.setImageResource(R.drawable.voice_mic_loading_normal);
			showRecognitionError();
			// The recognizer's error description is shown as a toast after the error state is set.
			T.show(context, speechError.getPlainDescription(true));
		}

		@Override
		public void onEvent(int i, int i1, int i2, Bundle bundle) {
		}
	};

	private void resetUi() {
		// Both flags are cleared, so OK stops recording again and volume updates are drawn.
		recognitionFailed = false;
		resultPending = false;
		titleView.setText(hint);
		okView.setText("我说完了");
		micView.setImageResource(R.drawable.voice_mic_normal);
		circleView.setImageResource(R.drawable.voice_mic_loading_normal);
	}

	private void showRecognitionError() {
		recognitionFailed = true;
		titleView.setText("内容无法识别");
		okView.setText("再说一次");
		circleView.setImageResource(R.drawable.sensor_print_page1_2);
		micView.setImageResource(R.drawable.voice_mic_unnormal);
	}

	/**
	 * 重新刷新语音搜索的文本
	 */
	public void refreshTexts() {
		updateTexts();
	}


	/**
	 * 取消录音识别
	 */
	public void cancelRecognition() {
		// dismiss does not run the cancel listener, so the recognizer is cancelled and destroyed
		// here as well.
		dialog.dismiss();
		if (recognizer != null) {
			recognizer.cancel();
			recognizer.destroy();
		}
	}


	/**
	 * 刷新文本显示界面
	 */
	private void updateTexts() {
		// hint and message must be non-null because isEmpty is called on them directly; an empty
		// one hides its view.
		if (!hint.isEmpty()) {
			titleView.setText(hint.toString().trim());
		} else {
			//设置为不可见
			titleView.setVisibility(View.GONE);
		}

		if (!message.isEmpty()) {
			messageView.setText(message);
		} else {
			messageView.setVisibility(View.GONE);
		}

	}

	public void updateVolume(int volume) {

		if (resultPending) {
			return;
		}

		int startRow;
		int endRow;
		int change;
		// Example with micHeight 70: going from level 0 to 10 tints rows 50 to 69, going from 10
		// to 5 restores rows 50 to 59 from micPixels, and an equal level changes no rows.
		if (currentLevel > volume) {
			// 声音变小：恢复原始像素
			startRow = levelToRow(currentLevel);
			endRow = levelToRow(volume);
			change = 0;
		}
		else {
			// 声音变大：给非透明像素着色
			change = 1;
			startRow = levelToRow(volume);
			endRow = levelToRow(currentLevel);
		}
		// Starts the micPixels index at the first changed row, so restoring reads the same pixels
		// that were saved.
		int location = micWidth * startRow;
		for (int y = startRow; y < endRow; y++) {
			for (int x = 0; x < micWidth; x++) {
				if (change != 0) {
					// Pixels equal to 0, fully transparent, are left alone, so the tint follows
					// the microphone's shape.
					if (micBitmap.getPixel(x, y) != 0) {
						micBitmap.setPixel(x, y, -3072129);
					}
				} else {
					micBitmap.setPixel(x, y, micPixels[location]);
				}
				location++;
			}
		}

		currentLevel = volume;
		micView.setImageBitmap(micBitmap);
	}

	public int levelToRow(int level) {
		// Level 0 maps to micHeight, the bottom, and 35 to row 0, the top; with integer division,
		// level 10 on a 70-pixel image gives 70 - 20 = 50.
		int row = micHeight - ((micHeight * level) / 35);
		return row;
	}

	/**
	 * Results are read only while a listener is set, and listening already starts in the
	 * constructor.
	 */
	public void setFinishListener(VoiceFinishListener finishListener) {
		this.finishListener = finishListener;
	}

	public interface VoiceFinishListener {
		void onRecognized(String text);
	}
}
