/*
 * Tests the login, register, retrieve-password, change-password and logout flows by clicking
 * through real activities against the replacement server, which Host.server() starts before each
 * test. After each step the test checks the latest toast, the login user held by UserLogic, and
 * which activity or intent comes next. The server prints SMS codes instead of sending them, so a
 * tee on System.out set up once for the class captures those codes for the tests to type in. The
 * last test saves a stale token and checks that launching the app leads from home to the login
 * hub.
 */
package com.sytatra.tiku.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sytatra.tiku.Host;
import com.sytatra.tiku.activity.AccountLoginActivity;
import com.sytatra.tiku.activity.CourseManagerActivity;
import com.sytatra.tiku.activity.HomeActivity;
import com.sytatra.tiku.activity.LoginActivity;
import com.sytatra.tiku.activity.RegisterActivity;
import com.sytatra.tiku.activity.ResetPasswordActivity;
import com.sytatra.tiku.activity.RetrievePasswordActivity;
import com.sytatra.tiku.activity.SettingActivity;
import com.sytatra.tiku.activity.WelcomeActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.User;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.logic.UserLogic;

/** Account jobs and the 401 rule, driven from the login hub / home against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/** What the server prints as sent SMS codes (it sends none). */
	private static final ByteArrayOutputStream SMS = new ByteArrayOutputStream();

	@BeforeClass
	public static void readSms() {
		// Runs once before any test: System.out is replaced by an autoflushing stream that passes
		// every byte to the old stream and also copies it into SMS. Output stays visible and can
		// still be searched afterwards.
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				// Writes take the same lock on SMS that sms() takes while it reads the whole
				// buffer.
				synchronized (SMS) {
					SMS.write(b);
				}
			}
		}, true));
	}

	@Before
	public void setUp() {
		Host.server();
		// Clears the first-launch flag before every test.
		PrefStore.getInstance().setIsFirst(false);
	}

	// ---------------------------------------------------------------- helpers

	static String sms(String phone) {
		// Searches everything printed so far for "SMS code for <phone>: <digits>"; returns null if
		// the server printed no code for that phone.
		Matcher m;
		synchronized (SMS) {
			m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(new String(SMS.toByteArray(), StandardCharsets.UTF_8));
		}
		String code = null;
		// The loop keeps the last match, so a phone that was sent several codes gets the newest
		// one.
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Settling right after the click lets the click's work finish before the caller checks a
		// toast or the next activity.
		Host.settle(0);
	}

	private static String toast() {
		// Only the most recent toast is returned, so each assertion sees the message from the step
		// just before it.
		return ShadowToast.getTextOfLatestToast();
	}

	private static Activity hub() {
		return Host.start(LoginActivity.class, null).get();
	}

	private static Activity settings() {
		// Starts home, lets it settle, then drains every queued intent, so that the next activity
		// Host.next() returns is the settings screen opened by rl_setting.
		Activity home = Host.start(HomeActivity.class, null).get();
		Host.settle(500);
		while (Host.nextIntent() != null) {
		}
		home.findViewById(R.id.rl_setting).performClick();
		return Host.next();
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void logIn() throws Exception {
		// A fresh phone registered on the server for this test only.
		String phone = Host.newPhone();
		Host.register(phone);
		click(hub(), R.id.btn_account_login);
		Activity a = Host.next();
		assertEquals(AccountLoginActivity.class, a.getClass());

		click(a, R.id.btn_login);
		// With both fields empty, the first check fails on the username.
		assertEquals("用户名不能为空！", toast());
		type(a, R.id.et_username, phone);
		type(a, R.id.et_password, "wrong1");
		click(a, R.id.btn_login);
		assertEquals(a.getString(R.string.account_login_error_warn), toast());
		// A wrong password must leave no logged-in user.
		assertNull(UserLogic.getInstance().getLoginUser());

		type(a, R.id.et_password, Host.PASSWORD);
		click(a, R.id.btn_login);
		assertEquals("登录成功！", toast());
		User user = UserLogic.getInstance().getLoginUser();
		assertNotNull(user.getAuthentication());
		// The token stored on the user equals the authorization UserLogic keeps.
		assertEquals(user.getAuthentication(), UserLogic.getInstance().getAuthorization());
		assertEquals(HomeActivity.class, Host.next().getClass());
	}

	@Test
	public void register() throws Exception {
		click(hub(), R.id.btn_register);
		Activity a = Host.next();
		assertEquals(RegisterActivity.class, a.getClass());
		TextView verify = (TextView) a.findViewById(R.id.btn_verify);

		// "12345678901" has 11 digits but both buttons still reject it; the register button's
		// message ends with "！" and the verify button's does not.
		type(a, R.id.et_phone, "12345678901");
		click(a, R.id.btn_verify);
		assertEquals("请输入正确的手机号", toast());
		click(a, R.id.btn_register);
		assertEquals("请输入正确的手机号！", toast());

		String phone = Host.newPhone();
		type(a, R.id.et_phone, phone);
		click(a, R.id.btn_verify);
		assertEquals(a.getString(R.string.register_authcode_warn), toast());
		// Requesting a code starts a countdown on the verify button: "60秒", then "59秒" after 1000
		// ms have settled.
		assertEquals("60秒", verify.getText().toString());
		Host.settle(1000);
		assertEquals("59秒", verify.getText().toString());
		click(a, R.id.btn_register);
		assertEquals("验证码不能为空！", toast());
		// The code typed here is the one the server printed, captured by readSms.
		type(a, R.id.et_authcode, sms(phone));
		type(a, R.id.et_password, Host.PASSWORD);
		type(a, R.id.et_confirm, Host.PASSWORD + "x");
		click(a, R.id.btn_register);
		assertEquals("两次密码不一致", toast());

		type(a, R.id.et_confirm, Host.PASSWORD);
		click(a, R.id.btn_register);
		assertEquals("注册成功！", toast());
		assertNotNull(UserLogic.getInstance().getLoginUser().getAuthentication());
		// After a successful register the first-register flag is set and two intents are queued,
		// the course manager first and home second.
		assertTrue(PrefStore.getInstance().isFirstRegisiter());
		assertEquals(CourseManagerActivity.class.getName(), Host.nextIntent().getComponent().getClassName());
		assertEquals(HomeActivity.class.getName(), Host.nextIntent().getComponent().getClassName());
		// After 60 more seconds the countdown is over and the button shows "验证" again.
		Host.settle(60000);
		assertEquals("验证", verify.getText().toString());
	}

	@Test
	public void retrieveForgottenPassword() throws Exception {
		String phone = Host.newPhone();
		Host.register(phone);
		click(hub(), R.id.btn_account_login);
		Activity login = Host.next();
		click(login, R.id.tv_forget_passowrd);
		Activity a = Host.next();
		assertEquals(RetrievePasswordActivity.class, a.getClass());

		type(a, R.id.et_phone, phone);
		click(a, R.id.btn_commit);
		// Commit checks the code field first, even before any code has been requested.
		assertEquals("验证码不能为空！", toast());
		click(a, R.id.btn_verify);
		assertEquals("验证码已发送至您的手机", toast());
		type(a, R.id.et_authcode, sms(phone));
		type(a, R.id.et_password, "new456");
		type(a, R.id.et_confirm, "new456");
		click(a, R.id.btn_commit);
		assertEquals("找回密码成功", toast());
		// Success finishes the screen; Host.back returns to the earlier login screen, whose fields
		// are then used to log in with the new password.
		assertTrue(a.isFinishing());
		Host.back();

		type(login, R.id.et_username, phone);
		type(login, R.id.et_password, "new456");
		click(login, R.id.btn_login);
		assertEquals("登录成功！", toast());
	}

	@Test
	public void changePassword() throws Exception {
		String phone = Host.newPhone();
		Host.saveUser(phone);
		click(settings(), R.id.tv_resetpassword);
		Activity a = Host.next();
		assertEquals(ResetPasswordActivity.class, a.getClass());
		View warn = a.findViewById(R.id.rl_password_error);
		TextView warnText = (TextView) a.findViewById(R.id.tv_warn_text);

		// Empty fields and mismatched passwords are shown in the inline warning row, and a
		// mismatch also clears the confirm field.
		click(a, R.id.btn_save);
		assertEquals(View.VISIBLE, warn.getVisibility());
		assertEquals("旧密码不能为空", warnText.getText().toString());
		type(a, R.id.et_original_password, "wrong1");
		type(a, R.id.et_reset_password, "new789");
		type(a, R.id.et_confirm_password, "new780");
		click(a, R.id.btn_save);
		assertEquals("你输入的两次密码不一致", warnText.getText().toString());
		assertEquals("", ((EditText) a.findViewById(R.id.et_confirm_password)).getText().toString());
		type(a, R.id.et_reset_password, "abc");
		type(a, R.id.et_confirm_password, "abc");
		click(a, R.id.btn_save);
		// "abc" has 3 characters, outside the 6–14 range, and this rule is reported as a toast,
		// not in the warning row.
		assertEquals("密码必须是6-14位,建议数字、字母组合", toast());

		type(a, R.id.et_reset_password, "new789");
		type(a, R.id.et_confirm_password, "new789");
		click(a, R.id.btn_save);
		// With valid new passwords, the wrong old password is reported as a toast.
		assertEquals("旧密码不正确", toast());
		type(a, R.id.et_original_password, Host.PASSWORD);
		click(a, R.id.btn_save);
		assertEquals("修改密码成功", toast());
		assertTrue(a.isFinishing());
		// Confirms on the server that the new password now authenticates the phone.
		assertEquals(200, Host.request("POST", "/mobile/api/authentications", "username=" + phone + "&password=new789", null).getResponseCode());
	}

	@Test
	public void logOut() throws Exception {
		Host.saveUser(Host.newPhone());
		Activity a = settings();
		click(a, R.id.btn_exitlogined);
		// The logout confirmation appears in a popup window, and its btn_save confirms.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.btn_save).performClick();
		assertNull(UserLogic.getInstance().getLoginUser());
		// After logout the stored login user id is the device id.
		assertEquals(UserLogic.getInstance().getDeviceId(), PrefStore.getInstance().getLoginUserId());
		assertEquals(LoginActivity.class, Host.next().getClass());
		assertTrue(a.isDestroyed());

		// When logged out, logout and change password each only show a toast; change password also
		// queues LoginActivity.
		a = settings(); // logged out, from home's menu again
		click(a, R.id.btn_exitlogined);
		assertEquals("你还未登录", toast());
		click(a, R.id.tv_resetpassword);
		assertEquals("登录之后才能修改密码哦", toast());
		assertEquals(LoginActivity.class.getName(), Host.nextIntent().getComponent().getClassName());
	}

	@Test
	public void a401FromTheServerOpensTheLoginHub() throws Exception {
		Host.saveUser(Host.newPhone());
		// A saved user with a made-up token: the launch from welcome goes to home, and
		// LoginActivity is started after it.
		UserLogic.getInstance().saveAuthorization("stale-token");
		Host.start(WelcomeActivity.class, null);
		Host.settle(5000);
		assertEquals(HomeActivity.class, Host.next().getClass());
		assertEquals(LoginActivity.class, Host.next().getClass());
	}
}
