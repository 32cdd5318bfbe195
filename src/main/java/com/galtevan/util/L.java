package com.galtevan.util;

import android.util.Log;

/**
 * 日志工具类<br/>
 * 通过 {@link #setEnabled(boolean)} 控制是否输出日志
 */
public class L {

	/**
	 * Logging is off until setEnabled(true) is called. While it is off, log returns before
	 * building any text.
	 */
	private static boolean enabled = false;

	private static boolean plainOutput = false;
	private static boolean appendStackOnWarn = true;
	private static boolean showThreadName = false;
	private static boolean showCallerClass = true;
	private static boolean showLineNumber = false;

	/**
	 * 是否输出日志
	 * 
	 * @param enabled
	 *            是否输出日志
	 */
	public static void setEnabled(boolean enabled) {
		L.enabled = enabled;
	}

	/**
	 * 输出一个错误级别日志
	 * 
	 * @param tag
	 * @param message
	 * @param error
	 */
	public static void error(String tag, String message, Throwable error) {
		log(Log.ERROR, tag, message, error);
	}

	/**
	 * 输出一个错误级别日志
	 * 
	 * @param message
	 */
	public static void error(String message) {
		log(Log.ERROR, null, message, null);
	}

	/**
	 * 输出一个警告级别日志
	 * 
	 * @param tag
	 * @param message
	 * @param error
	 */
	public static void warn(String tag, String message, Throwable error) {
		log(Log.WARN, tag, message, error);
	}

	/**
	 * 输出一个信息级别日志
	 * 
	 * @param tag
	 * @param message
	 * @param error
	 */
	public static void info(String tag, String message, Throwable error) {
		log(Log.INFO, tag, message, error);
	}

	/**
	 * 输出一个信息级别日志
	 * 
	 * @param message
	 */
	public static void info(String message) {
		log(Log.INFO, null, message, null);
	}

	/**
	 * 输出调试级别日志
	 * 
	 * @param tag
	 * @param message
	 */
	public static void debug(String tag, String message) {
		log(Log.DEBUG, tag, message, null);
	}

	/**
	 * 输出调试级别日志
	 * 
	 * @param message
	 */
	public static void debug(String message) {
		log(Log.DEBUG, null, message, null);
	}

	private static void log(int level, String tag, String message, Throwable error) {
		if (!L.enabled) {
			return;
		}

		String TAG = "EXAMPLE";
		// A null tag falls back to the fixed tag "EXAMPLE".
		TAG = tag != null ? tag : TAG;

		if (plainOutput) {
			// Plain output drops VERBOSE and DEBUG, so only INFO, WARN and ERROR reach logcat.
			if (level >= Log.INFO) {
				if (error != null) {
					message += "\n" + Log.getStackTraceString(error);
				}
				switch (level) {
				case Log.INFO:
					Log.i(TAG, message);
					break;
				case Log.WARN:
					Log.w(TAG, message);
					break;
				case Log.ERROR:
					Log.e(TAG, message);
					break;
				}
			}
		} else {
			final StringBuilder sb = new StringBuilder();

			// Prepend useful information prior to logging.
			if (showThreadName || showCallerClass || showLineNumber) {
				final Thread cur = Thread.currentThread();
				// thread name
				if (showThreadName) {
					sb.append("<").append(cur.getName()).append("> ");
				}

				// caller class pretty name
				if (showCallerClass) {
					// Index 4 skips the stack-walk frames, log itself and one public wrapper, and
					// lands on the code that called L. Routing a call through one more layer
					// shifts this index.
					final StackTraceElement ste = cur.getStackTrace()[4];
					final String fqcn = ste.getClassName();
					// Keeps the text after the last dot, so "com.galtevan.util.T" gives "T". A name
					// without dots is kept whole.
					final String className = fqcn == null ? null : fqcn.substring(fqcn.lastIndexOf('.') + 1);
					sb.append("[").append(className).append("::").append(ste.getMethodName()).append("] ");
				}

				// line number
				if (showLineNumber) {
					final StackTraceElement ste = cur.getStackTrace()[4];
					sb.append("[").append(ste.getFileName()).append(":").append(ste.getLineNumber()).append("] ");
				}
			}

			// append the message
			sb.append(message);

			// append the stack trace of any errors
			if ((error != null) && appendStackOnWarn) {
				// appendStackOnWarn applies at every level, not only WARN.
				sb.append('\n').append(Log.getStackTraceString(error));
			}

			switch (level) {
			case Log.VERBOSE:
				Log.v(TAG, sb.toString());
				break;
			case Log.DEBUG:
				Log.d(TAG, sb.toString());
				break;
			case Log.INFO:
				Log.i(TAG, sb.toString());
				break;
			case Log.WARN:
				Log.w(TAG, sb.toString());
				break;
			case Log.ERROR:
				Log.e(TAG, sb.toString());
				break;
			// Any other level is dropped without output.
			default:
				break;
			}
		}
	}
}
