package com.sytatra.tiku.misc;

import android.content.Context;
import android.text.TextUtils;

import com.edu.android.common.util.RegUtils;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;

/**
 * Each checkX method shows the tip from the matching getCheckXTip as a toast and returns false
 * when that tip is non-empty. The getCheckXTip methods only build the message, so callers that
 * show errors their own way should call those instead.
 */
public class FormValidator {
	public static final int PHONE_NUMBER_LEN = 11;
	public static final int NICK_MIN_LEN = 2;
	public static final int NICK_MAX_LEN = 12;
	public static final int VERIFICATION_CODE_LEN = 6;
	/**
	 * These default bounds apply only through the three-argument checkPassword.
	 */
	private static final int PASSWORD_MIN_LEN_DEFAULT = 6;
	private static final int PASSWORD_MAX_LEN_DEFAULT = 32;

	/**
	 * 检查账号，规则为:<br>
	 * <li>不能为空
	 * <li>手机号长度为 {@value #PHONE_NUMBER_LEN} 位
	 * 
	 * <br>
	 * <br>
	 * 
	 * @param context
	 * @param accountType
	 *            {@link RegUtils.AccountType#MOBILE}为手机号
	 * @param account
	 * @return <b>true</b>为通过，<b>false</b>为未通过，未通过时将弹出提示
	 */
	public static boolean checkAccount(Context context, RegUtils.AccountType accountType, String account) {
		String tip = getCheckAccountTip(context, accountType, account);
		if (!TextUtils.isEmpty(tip)) {
			UIUtils.toast(tip);
			return false;
		} else {
			return true;
		}
	}

	public static boolean checkEmail(Context context, String email) {
		String tip = getCheckEmailTip(context, email);
		if (!TextUtils.isEmpty(tip)) {
			UIUtils.toast(tip);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 检查长度是否符合 <b>expectedLen</b>
	 * 
	 * @param context
	 * @param text
	 * @param expectedLen
	 * @param tipResourceId
	 * @return <b>true</b>为通过，<b>false</b>为未通过，未通过时将弹出提示
	 * @see #getCheckLenTip
	 */
	public static boolean checkLen(Context context, String text, int expectedLen, int tipResourceId) {
		String tip = getCheckLenTip(context, text, expectedLen, tipResourceId);
		if (!TextUtils.isEmpty(tip)) {
			UIUtils.toast(tip);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 检查长度是否在 <b>min</b> 和 <b>max</b> 之间。
	 * <p>
	 * 以下情况会弹出 <b>tipResourceId</b><br>
	 * <li><b>String</b> 长度小于 <b>min</b>
	 * <li><b>String</b> 长度大于 <b>max</b>
	 * 
	 * @param context
	 * @param text
	 *            文本，<b>min</b> 或 <b>max</b> 为负数时可为 <b>null</b>
	 * @param min
	 *            允许的最小长度，若不限最小长度则<b>min</b>赋值负数
	 * @param max
	 *            允许的最大长度，若不限最大长度则<b>max</b>赋值负数
	 * @param tipResourceId
	 *            不符合要求时的提示
	 * @return <b>true</b>为通过，<b>false</b>为未通过，未通过时将弹出提示
	 * @see #getCheckLenTip
	 */
	public static boolean checkLen(Context context, String text, int min, int max, int tipResourceId) {
		// The same tip is used for both too short and too long.
		return checkLen(context, text, min, max, tipResourceId, tipResourceId);
	}

	/**
	 * 检查长度是否在 <b>min</b> 和 <b>max</b> 之间。
	 * <p>
	 * 以下情况会弹出提示<br>
	 * <li><b>String</b> 长度小于 <b>min</b>
	 * <li><b>String</b> 长度大于 <b>max</b>
	 * 
	 * @param context
	 * @param text
	 *            文本，<b>min</b> 或 <b>max</b> 为负数时可为 <b>null</b>
	 * @param min
	 *            允许的最小长度，若不限最小长度则<b>min</b>赋值负数
	 * @param max
	 *            允许的最大长度，若不限最大长度则<b>max</b>赋值负数
	 * @param tooShortTipResourceId
	 *            不足最小长度时的提示
	 * @param tooLongTipResourceId
	 *            超过最大长度时的提示
	 * @return <b>true</b>为通过，<b>false</b>为未通过，未通过时将弹出提示
	 * @see #getCheckLenTip
	 */
	public static boolean checkLen(Context context, String text, int min, int max, int tooShortTipResourceId,
			int tooLongTipResourceId) {
		String tip = getCheckLenTip(context, text, min, max, tooShortTipResourceId, tooLongTipResourceId);
		if (!TextUtils.isEmpty(tip)) {
			UIUtils.toast(tip);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 检查手机号输入是否符合格式，规则为:<br>
	 * <li>不能为空
	 * <li>长度为 {@value #PHONE_NUMBER_LEN} 位
	 * <li>通过 {@link RegUtils#isPhoneNumberValid} 校验
	 * 
	 * <br>
	 * <br>
	 * 
	 * @param context
	 * @param mobile
	 * @return <b>true</b>为通过，<b>false</b>为未通过，未通过时将弹出提示
	 */
	public static boolean checkMobile(Context context, String mobile) {
		String tip = getCheckMobileTip(context, mobile);
		if (!TextUtils.isEmpty(tip)) {
			UIUtils.toast(tip);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 检查昵称输入是否合格，规则为:<br>
	 * <li>不能为空
	 * <li>长度在 {@value #NICK_MIN_LEN} 位和 {@value #NICK_MAX_LEN} 之间
	 * <li>通过 {@link RegUtils#isNickValid} 校验
	 * 
	 * <br>
	 * <br>
	 * 
	 * @param context
	 * @param nick
	 * @return <b>true</b>为通过，<b>false</b>为未通过，未通过时将弹出提示
	 */
	public static boolean checkNick(Context context, String nick) {
		String tip = getCheckNickTip(context, nick);
		if (!TextUtils.isEmpty(tip)) {
			UIUtils.toast(tip);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 检查密码是否为空
	 * 
	 * @param context
	 * @param password
	 * @return <b>true</b>为通过，<b>false</b>为未通过，未通过时将弹出提示
	 * @see #getCheckPasswordTip(Context, String)
	 */
	public static boolean checkPassword(Context context, String password) {
		String tip = getCheckPasswordTip(context, password);
		if (!TextUtils.isEmpty(tip)) {
			UIUtils.toast(tip);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 检查密码输入是否合法，规则为:<br>
	 * <li>密码不能为空
	 * <li>密码长度在 {@value #PASSWORD_MIN_LEN_DEFAULT} 位到 {@value #PASSWORD_MAX_LEN_DEFAULT} 位之间
	 * <li>确认密码不能为空
	 * <li>密码输入一致
	 * 
	 * <br>
	 * <br>
	 * 
	 * @param context
	 * @param password
	 * @param passwordConfirm
	 * @return <b>true</b>为通过，<b>false</b>为未通过，未通过时将弹出提示
	 * @see #checkPassword(Context, String, String, int, int)
	 */
	public static boolean checkPassword(Context context, String password, String passwordConfirm) {
		// Applies the default bounds of 6 to 32 characters.
		return checkPassword(context, password, passwordConfirm, PASSWORD_MIN_LEN_DEFAULT, PASSWORD_MAX_LEN_DEFAULT);
	}

	/**
	 * 
	 * @param context
	 * @param password
	 * @param passwordConfirm
	 * @param passwordLenMin
	 *            密码最小长度
	 * @param passwordLenMax
	 *            密码最大长度
	 * @return <b>true</b>为通过，<b>false</b>为未通过，未通过时将弹出提示
	 * @see #getCheckPasswordTip
	 * @see #checkPassword(Context, String, String)
	 */
	public static boolean checkPassword(Context context, String password, String passwordConfirm, int passwordLenMin,
			int passwordLenMax) {
		String tip = getCheckPasswordTip(context, password, passwordConfirm, passwordLenMin, passwordLenMax);
		if (!TextUtils.isEmpty(tip)) {
			UIUtils.toast(tip);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 检查验证码输入是否符合要求，规则为:<br>
	 * <li>不能为空
	 * <li>长度为 {@value #VERIFICATION_CODE_LEN} 位
	 * 
	 * <br>
	 * <br>
	 * 
	 * @param context
	 * @param verificationCode
	 * @return <b>true</b>为通过，<b>false</b>为未通过，未通过时将弹出提示
	 */
	public static boolean checkVerificationCode(Context context, String verificationCode) {
		String tip = getCheckVerificationCodeTip(context, verificationCode);
		if (!TextUtils.isEmpty(tip)) {
			UIUtils.toast(tip);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * @param context
	 * @param accountType
	 * @param account
	 * @return 为 <b>null</b> 或空字符串时表示通过检查
	 */
	public static String getCheckAccountTip(Context context, RegUtils.AccountType accountType, String account) {
		// Emptiness is checked before the account type, so an empty account never reaches the
		// email or mobile rules. Any type other than EMAIL or MOBILE, including null, gets the
		// invalid-account tip.
		return TextUtils.isEmpty(account) ? context.getString(R.string.tip_account_empty)
				: accountType == RegUtils.AccountType.EMAIL ? getCheckEmailTip(context, account)
						: accountType == RegUtils.AccountType.MOBILE ? getCheckMobileTip(context, account) : context
								.getString(R.string.tip_account_invalid);
	}

	/**
	 * @param context
	 * @param email
	 * @return 为 <b>null</b> 或空字符串时表示通过检查
	 */
	public static String getCheckEmailTip(Context context, String email) {
		// The format is tested only on non-empty input, so an empty string always gets the empty
		// tip rather than the invalid one.
		return TextUtils.isEmpty(email) ? context.getString(R.string.tip_email_empty) : !RegUtils.isEmailValid(email) ? context
				.getString(R.string.tip_email_invalid) : null;
	}

	/**
	 * 检查长度是否符合 <b>expectedLen</b>
	 * 
	 * @param context
	 * @param text
	 * @param expectedLen
	 * @param tipResourceId
	 * @return 为 <b>null</b> 或空字符串时表示通过检查
	 */
	public static String getCheckLenTip(Context context, String text, int expectedLen, int tipResourceId) {
		// text must be non-null. Only an exact length passes: with expectedLen 11, both 10 and 12
		// characters fail.
		return text.length() != expectedLen ? context.getString(tipResourceId) : null;
	}

	/**
	 * 检查长度是否在 <b>min</b> 和 <b>max</b> 之间。
	 * <p>
	 * 以下情况会返回 <b>tipResourceId</b> 对应的提示<br>
	 * <li><b>String</b> 长度小于 <b>min</b>
	 * <li><b>String</b> 长度大于 <b>max</b>
	 * 
	 * @param context
	 * @param text
	 *            文本，<b>min</b> 或 <b>max</b> 为负数时可为 <b>null</b>
	 * @param min
	 *            允许的最小长度，若不限最小长度则<b>min</b>赋值负数
	 * @param max
	 *            允许的最大长度，若不限最大长度则<b>max</b>赋值负数
	 * @param tipResourceId
	 *            不符合要求时的提示
	 * @return 为 <b>null</b> 或空字符串时表示通过检查
	 * @see #getCheckLenTip(Context, String, int, int, int, int)
	 */
	public static String getCheckLenTip(Context context, String text, int min, int max, int tipResourceId) {
		return getCheckLenTip(context, text, min, max, tipResourceId, tipResourceId);
	}

	/**
	 * 检查长度是否在 <b>min</b> 和 <b>max</b> 之间。
	 * <p>
	 * 以下情况会返回提示<br>
	 * <li><b>String</b> 长度小于 <b>min</b>
	 * <li><b>String</b> 长度大于 <b>max</b>
	 * 
	 * @param context
	 * @param text
	 *            文本，<b>min</b> 或 <b>max</b> 为负数时可为 <b>null</b>
	 * @param min
	 *            允许的最小长度，若不限最小长度则<b>min</b>赋值负数
	 * @param max
	 *            允许的最大长度，若不限最大长度则<b>max</b>赋值负数
	 * @param tooShortTipResourceId
	 *            不足最小长度时的提示
	 * @param tooLongTipResourceId
	 *            超过最大长度时的提示
	 * @return 为 <b>null</b> 或空字符串时表示通过检查
	 * @see #getCheckLenTip(Context, String, int, int, int)
	 */
	public static String getCheckLenTip(Context context, String text, int min, int max, int tooShortTipResourceId,
			int tooLongTipResourceId) {
		// The minimum is tested first. With min 6 and max 32, a null text gets the too-short tip
		// formatted with 6, and a 40-character text gets the too-long tip formatted with 32. A
		// negative bound turns off that side, and null passes only when min is negative. Each tip
		// receives its bound as the format argument.
		return min >= 0 && (text == null || text.length() < min) ? context.getString(tooShortTipResourceId, min)
				: max >= 0 && text != null && text.length() > max ? context.getString(tooLongTipResourceId, max) : null;
	}

	/**
	 * @param context
	 * @param mobile
	 * @return 为 <b>null</b> 或空字符串时表示通过检查
	 */
	public static String getCheckMobileTip(Context context, String mobile) {
		String tip = null;
		if (TextUtils.isEmpty(mobile)) {
			tip = context.getString(R.string.tip_mobile_empty);
		} else {
			// Length is checked before RegUtils.isPhoneNumberValid. Both failures share
			// tip_mobile_invalid, so the message does not say which rule failed.
			tip = getCheckLenTip(context, mobile, PHONE_NUMBER_LEN, R.string.tip_mobile_invalid);
			if (TextUtils.isEmpty(tip) && !RegUtils.isPhoneNumberValid(mobile)) {
				tip = context.getString(R.string.tip_mobile_invalid);
			}
		}
		return tip;
	}

	/**
	 * @param context
	 * @param nick
	 * @return 为 <b>null</b> 或空字符串时表示通过检查
	 */
	public static String getCheckNickTip(Context context, String nick) {
		String tip = null;
		if (TextUtils.isEmpty(nick)) {
			tip = context.getString(R.string.tip_nick_empty);
		} else {
			// The format check runs only after the 2 to 12 length check passes. Length and format
			// failures get different tips.
			tip = getCheckLenTip(context, nick, NICK_MIN_LEN, NICK_MAX_LEN, R.string.tip_nick_length_invalid);
			if (TextUtils.isEmpty(tip) && !RegUtils.isNickValid(nick)) {
				tip = context.getString(R.string.tip_nick_format_invalid);
			}
		}
		return tip;
	}

	/**
	 * @param context
	 * @param password
	 * @return 为 <b>null</b> 或空字符串时表示通过检查
	 */
	public static String getCheckPasswordTip(Context context, String password) {
		// Only emptiness is checked here; length and confirmation are handled by the five-argument
		// overload.
		return TextUtils.isEmpty(password) ? context.getString(R.string.tip_password_empty) : null;
	}

	/**
	 * 
	 * @param context
	 * @param password
	 * @param passwordConfirm
	 * @param passwordLenMin
	 *            密码最小长度
	 * @param passwordLenMax
	 *            密码最大长度
	 * @return 为 <b>null</b> 或空字符串时表示通过检查
	 */
	public static String getCheckPasswordTip(Context context, String password, String passwordConfirm,
			int passwordLenMin, int passwordLenMax) {
		String tip = null;
		if (TextUtils.isEmpty(password)) {
			tip = context.getString(R.string.tip_password_empty);
		} else {
			// Checks stop at the first failure, in this order: empty password, length, empty
			// confirmation, mismatch. A too-short password is reported even when the confirmation
			// also differs.
			tip = getCheckLenTip(context, password, passwordLenMin, passwordLenMax, R.string.tip_password_too_short,
					R.string.tip_password_too_long);

			if (TextUtils.isEmpty(tip)) {
				if (TextUtils.isEmpty(passwordConfirm)) {
					tip = context.getString(R.string.tip_password_confirm_empty);
				} else if (passwordConfirm == null || !password.equals(passwordConfirm)) {
					tip = context.getString(R.string.tip_password_different);
				}
			}
		}
		return tip;
	}

	/**
	 * @param context
	 * @param verificationCode
	 * @return 为 <b>null</b> 或空字符串时表示通过检查
	 */
	public static String getCheckVerificationCodeTip(Context context, String verificationCode) {
		String tip = null;
		if (TextUtils.isEmpty(verificationCode)) {
			tip = context.getString(R.string.tip_veri_code_empty);
		} else {
			// A non-empty code must be exactly 6 characters long; its content is not checked here.
			tip = getCheckLenTip(context, verificationCode, VERIFICATION_CODE_LEN, R.string.tip_veri_code_error);
		}
		return tip;
	}

	/**
	 * Shows the toast directly from a resource id, with no tip string built first.
	 */
	private static void tip(int tipResourceId) {
		UIUtils.toast(tipResourceId);
	}

	private static void tip(int resourceId, Object[] params) {
		UIUtils.toast(resourceId, params);
	}
}
