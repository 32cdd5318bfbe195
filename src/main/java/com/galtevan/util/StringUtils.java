package com.galtevan.util;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具类：判空、格式校验（手机、邮箱、身份证、姓名）、金额格式化
 */
public class StringUtils {

	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/** 中文、字母、间隔号、点、斜杠和空格，如 "张三"、"ZHANG/SAN"、"阿卜杜·热合曼" */
	private static final Pattern NAME = Pattern.compile("^[\u4E00-\u9FA5A-Za-z][\u4E00-\u9FA5A-Za-z·./ ]*$");
	private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String ID_CHECK_CODES = "10X98765432";

	/** null 或长度为 0 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNullOrEmpty(String str) {
		return isEmpty(str);
	}

	/** null、长度为 0 或只有空白 */
	public static boolean isBlank(CharSequence str) {
		return str == null || str.toString().trim().length() == 0;
	}

	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}

	/** 去掉首尾空白并转成大写，null 得 ""；用于比较 "man"/"MAN " 这类取值 */
	public static String normalize(String str) {
		return str == null ? "" : str.trim().toUpperCase(Locale.ROOT);
	}

	/** 11 位，以 1 开头 */
	public static boolean isMobileNumber(String str) {
		return str != null && MOBILE.matcher(str.trim()).matches();
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str.trim()).matches();
	}

	public static boolean isValidName(String str) {
		return str != null && NAME.matcher(str.trim()).matches();
	}

	/** 15 位数字，或 17 位数字加校验位（GB 11643 加权校验，末位 X 不分大小写） */
	public static boolean isIdCardNumber(String str) {
		if (str == null) {
			return false;
		}
		String id = str.trim().toUpperCase(Locale.ROOT);
		if (id.matches("\\d{15}")) {
			return true;
		}
		if (!id.matches("\\d{17}[\\dX]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return ID_CHECK_CODES.charAt(sum % 11) == id.charAt(17);
	}

	/** 价格文字：最多两位小数，去掉末尾的 0，如 1280.0 → "1280"，99.50 → "99.5" */
	public static String formatPrice(double price) {
		BigDecimal value = BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
		return value.signum() == 0 ? "0" : value.toPlainString();
	}

	public static String formatAmount(double amount) {
		return formatPrice(amount);
	}

	public static String formatCommission(double commission) {
		return formatPrice(commission);
	}

	/** 固定 scale 位小数（四舍五入），如 formatDecimal(12.3, 1) → "12.3" */
	public static String formatDecimal(double value, int scale) {
		return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** a / b，四舍五入保留 scale 位小数 */
	public static double divide(double a, double b, int scale) {
		return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
