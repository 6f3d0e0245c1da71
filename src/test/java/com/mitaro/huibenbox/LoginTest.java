/*
 * Exercises LoginActivity and the screens it leads to. It covers account login with its field
 * checks, SMS-code registration that ends at the baby info screen, third-party login with faked
 * platform accounts, and the agreement pages. One test runs behind a proxy server and checks that
 * passwords travel in the request but not in the URL, and that failed requests show toasts.
 * Platform accounts faked for a test are cleared after it, and logins are checked through the user
 * and baby held in Constant.
 */
package com.mitaro.huibenbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mitaro.huibenbox.activity.BindPhoneActivity;
import com.mitaro.huibenbox.activity.LoginActivity;
import com.mitaro.huibenbox.activity.MainActivity;
import com.mitaro.huibenbox.activity.RegisterByPhonePassWordActivity;
import com.mitaro.huibenbox.activity.SetUserInfoActivity;
import com.mitaro.huibenbox.util.Constant;
import com.quatator.core.ProxyServer;
import com.quatator.core.base.WebActivity;

import java.lang.reflect.Field;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen's jobs: log in, register with an SMS code, third-party login, the agreement pages. */
public class LoginTest extends AppTest {

    @After
    public void signOutOfPlatforms() {
        // Clears the faked account of every third-party platform used here, so no test finds an
        // account set by another.
        for (String platform : new String[]{Wechat.NAME, QQ.NAME, SinaWeibo.NAME}) {
            ShareSDK.setAccount(platform, null, null);
        }
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Returns null when no alert dialog has been shown yet, so it can be polled inside idleUntil
     * without throwing.
     */
    private static String alert() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Builds a fresh, set-up LoginActivity with the agreement box ticked, which logging in
     * requires.
     */
    private static LoginActivity agreed() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_cb).performClick();
        return login;
    }

    @Test
    public void logsInOnlyWithAgreementAndValidFields() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone_et, "13800000000");
        type(login, R.id.password_et, "123456");
        login.findViewById(R.id.next_tv).performClick();
        // Valid fields were typed, so this toast shows that the agreement is checked before any
        // field is.
        assertEquals("请阅读用户协议和隐私政策并同意", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.login_cb).performClick();
        // Each row is a phone, a password and the expected alert: empty phone, empty password, and
        // a password containing a space.
        String[][] refused = {{"", "123456", "请输入学员账号"}, {"13800000000", "", "请输入密码"}, {"13800000000", "123 456", "密码存在空格"}};
        for (String[] c : refused) {
            type(login, R.id.phone_et, c[0]);
            type(login, R.id.password_et, c[1]);
            login.findViewById(R.id.next_tv).performClick();
            assertEquals(c[2], alert());
        }
        // A wrong password is checked by the server and comes back as an alert, and no activity
        // starts.
        type(login, R.id.password_et, "654321");
        login.findViewById(R.id.next_tv).performClick();
        idleUntil(() -> "密码错误".equals(alert()));
        assertNull(shadowOf(login).getNextStartedActivity());
        type(login, R.id.password_et, "123456");
        login.findViewById(R.id.next_tv).performClick();
        next(login, MainActivity.class);
        // A successful login opens MainActivity, finishes the login screen and stores the
        // account's baby in Constant.
        assertTrue(login.isFinishing());
        assertEquals("Lily", Constant.baby.getBaby_nickname());
    }

    @Test
    public void registersWithSmsCodeThenLogsIn() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.tv_register).performClick();
        // The register link shows the register view, hides the login view, removes the third-party
        // row and changes the title.
        assertEquals(View.VISIBLE, login.findViewById(R.id.register_view).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.login_view).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.cl_third_login).getVisibility());
        assertEquals("账号注册", ((TextView) login.findViewById(R.id.tv_login_type)).getText().toString());
        // Switching back restores the login view and the register link.
        login.findViewById(R.id.tv_login).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_view).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_register).getVisibility());
        login.findViewById(R.id.tv_register).performClick();

        TextView code = login.findViewById(R.id.tv_code);
        code.performClick();
        // Without a phone number, the code button only shows a toast.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.rg_phone_et, "13700000000");
        code.performClick();
        // Once a code is sent, the button shows a countdown in seconds and stays disabled.
        idleUntil(() -> code.getText().toString().matches("\\d+秒"));
        assertFalse(code.isEnabled());
        Field sent = LoginActivity.class.getDeclaredField("codeStr");   // what the SMS would bring
        sent.setAccessible(true);
        String sms = (String) sent.get(login);

        View register = login.findViewById(R.id.rg_next_tv);
        register.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The code has one extra digit and the passwords differ. The mismatch is reported first,
        // and the wrong code only after the passwords agree.
        type(login, R.id.rg_code_et, sms + "9");
        type(login, R.id.rg_password_et, "abc123");
        type(login, R.id.rg_password_et_r, "abc124");
        register.performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(login, R.id.rg_password_et_r, "abc123");
        register.performClick();
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.rg_code_et, sms);
        register.performClick();
        SetUserInfoActivity baby = next(login, SetUserInfoActivity.class);    // a new account has no baby yet
        assertEquals("13700000000", Constant.user.getIdentification_number());
        // The save button is found by its label, and without a nickname it raises an alert.
        LibraryTabTest.click(baby.getWindow().getDecorView(), "保存");
        assertEquals("请输入宝贝昵称", alert());
        type(baby, R.id.baby_nickname_et, "Nini");
        LibraryTabTest.click(baby.getWindow().getDecorView(), "保存");
        MainActivity main = next(baby, MainActivity.class);
        TextView week = main.findViewById(R.id.tv_week);
        idleUntil(() -> week.getText().toString().equals("WEEK1"));
        assertEquals("Nini", ((TextView) main.findViewById(R.id.nickname_tv)).getText().toString());
        assertTrue(screen(main.findViewById(R.id.ll_items)).startsWith("The Busy Hen\n"));
        // Destroys the LoginActivity built at the start of this test.
        controller.destroy();
    }

    @Test
    public void passwordsStayOutOfUrlsAndFailedRequestsSaySo() throws Exception {
        try (ProxyServer proxy = new ProxyServer(new byte[0])) {   // a server whose answers can't be read
            LoginActivity login = login("13800000000", "secret1");
            idleUntil(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
            login.findViewById(R.id.tv_register).performClick();
            type(login, R.id.rg_phone_et, "13700000000");
            login.findViewById(R.id.tv_code).performClick();
            idleUntil(() -> "获取验证码失败".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure, the latest dialog is no longer showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            type(login, R.id.rg_code_et, "123456");
            type(login, R.id.rg_password_et, "secret2");
            type(login, R.id.rg_password_et_r, "secret2");
            login.findViewById(R.id.rg_next_tv).performClick();
            idleUntil(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // This activity is built directly with a phone extra, and its register handler is
            // called without a view.
            RegisterByPhonePassWordActivity signUp = Robolectric.buildActivity(RegisterByPhonePassWordActivity.class,
                    new Intent().putExtra("phone", "13500000000")).setup().get();
            type(signUp, R.id.password_et, "secret3");
            signUp.onClickRegister(null);
            // Four requests reach the proxy: login, the code request, registration, and the phone
            // sign-up.
            idleUntil(() -> proxy.requests.size() == 4);
            String[] sent = {"login_pass=secret1", "phone=13700000000", "login_pass=secret2", "user_pwd=secret3"};
            for (int i = 0; i < sent.length; i++) {
                // Split on spaces, token 1 is the target of an HTTP request line. So each password
                // must be missing from the URL, while the expected field still appears in the
                // request.
                assertFalse(proxy.requests.get(i).split(" ")[1].contains("secret"));
                assertTrue(proxy.requests.get(i).contains(sent[i]));
            }
        }
    }

    @Test
    public void thirdPartyLoginOpensMainWhenBound() {
        // Both faked accounts log in straight to MainActivity, and each sets Constant.user to a
        // different student.
        ShareSDK.setAccount(Wechat.NAME, "openid-demo-0001", Map.of("openid", "openid-demo-0001", "headimgurl", "", "nickname", "Hong"));
        ShareSDK.setAccount(SinaWeibo.NAME, "weibo-demo-0003", Map.of());
        LoginActivity login = agreed();
        login.findViewById(R.id.login_wechat).performClick();
        next(login, MainActivity.class);
        assertEquals("Xiao Hong", Constant.user.getStudent_name());
        // A new agreed LoginActivity is built for the second platform's login.
        login = agreed();
        login.findViewById(R.id.login_sina).performClick();
        next(login, MainActivity.class);
        assertEquals("Xiao Gang", Constant.user.getStudent_name());
    }

    @Test
    public void unboundThirdPartyLoginSignsUpWithPhone() {
        // This faked account leads to BindPhoneActivity rather than MainActivity.
        ShareSDK.setAccount(QQ.NAME, "qq-user-7", Map.of("figureurl_qq", "", "nickname", "Q"));
        LoginActivity login = agreed();
        login.findViewById(R.id.login_qq).performClick();
        BindPhoneActivity bind = next(login, BindPhoneActivity.class);
        LibraryTabTest.click(bind.getWindow().getDecorView(), "下一步");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.phone_et, "13500000000");
        LibraryTabTest.click(bind.getWindow().getDecorView(), "下一步");
        RegisterByPhonePassWordActivity screen = next(bind, RegisterByPhonePassWordActivity.class);
        EditText password = screen.findViewById(R.id.password_et);
        // The register button is the sibling at index 1 in the password field's parent.
        View register = ((ViewGroup) password.getParent()).getChildAt(1);
        register.performClick();
        assertEquals("请输入密码", alert());
        password.setText("pass 1");
        register.performClick();
        assertEquals("密码存在空格", alert());
        password.setText("pass01");
        register.performClick();
        // A valid password registers the phone and opens SetUserInfoActivity with that phone
        // stored in Constant.user.
        next(screen, SetUserInfoActivity.class);
        assertEquals("13500000000", Constant.user.getIdentification_number());
    }

    @Test
    public void opensAgreementAndPrivacyPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each entry pairs the expected window title with the HTML file that should be loaded.
        String[][] pages = {{"用户协议", "userAgreement.html"}, {"隐私政策", "privacyPolicy.html"}};
        int[] links = {R.id.login_tv_agreement, R.id.login_tv_privacy};
        for (int i = 0; i < links.length; i++) {
            login.findViewById(links[i]).performClick();
            WebActivity web = next(login, WebActivity.class);
            assertEquals(pages[i][0], web.getTitle().toString());
            // The WebView is the first child of the content frame, and its shadow records the last
            // URL loaded.
            WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("https://app.picturebook.example/agreement/" + pages[i][1], shadowOf(page).getLastLoadedUrl());
        }
    }
}
