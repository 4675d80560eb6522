package okxx.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.widget.TextView;

import com.obmetro.selnelix.in.task.BOkBaseActivity;

import java.io.File;
import java.time.Duration;

import app.login.ui.LoginLogoView;
import okxx.accountpassword.AccountPasswordFragment;
import okxx.login.account.AccountLoginFragment;
import okxx.phone.PhoneLoginFragment;
import okxx.protocol.ProtocolFragment;
import okxx.userstore.RoleDao;
import okxx.userstore.UserDatabaseHolder;
import okxx.userstore.UserEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIn;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginPagesTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own helper with empty
     * login and failure lists.
     */
    final OkxxPages pages = new OkxxPages();

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    static RoleDao dao() {
        return UserDatabaseHolder.getInstance().getUserDao();
    }

    /**
     * Writes a local account row through setCurrentRole. Page 1 lists these rows and fills its
     * account field with the auto-login row, as deletedStoredAccountStaysDeleted shows.
     */
    static void store(String name, String token, int loginType, int autoLogin) {
        UserEntity u = new UserEntity();
        u.setUserName(name);
        u.setToken(token);
        u.setLoginType(loginType);
        u.setAutoLogin(autoLogin);
        dao().setCurrentRole(u);
    }

    /** Page 1 → 手机号登录 → 账号登录: the account form. */
    AccountLoginFragment accountForm() {
        // Each click pushes a new fragment, so top() after the click returns the next page in the
        // chain.
        LoginFragment login = pages.top();
        login.rootView.phoneLoginText.performClick();
        PhoneLoginFragment phone = pages.top();
        ((LoginLogoView) phone.getView()).accountLoginText.performClick();
        return pages.top();
    }

    @Test
    public void accountPasswordLogin() {
        StandIn.addAccount("player01", "secret01", "");
        BOkBaseActivity activity = pages.open(1, true);
        AccountLoginFragment account = accountForm();
        // Spaces around the name still log in as player01, and the role is stored under the bare
        // name.
        account.formView.accountInput.setText(" player01 ");
        // With no password the click only shows a toast.
        assertEquals(OkxxPages.string("bok_string_input_password"), OkxxPages.clickForToast(account.formView.loginButton));
        account.formView.passwordInput.setText("secret01");
        account.formView.loginButton.performClick();
        // The login finishes asynchronously; it is done once the callback set by OkxxPages has
        // recorded a UserInfo.
        OkxxPages.waitFor(() -> !pages.logins.isEmpty());
        assertEquals(StandIn.account("player01").uid, pages.logins.get(0).getUserId());
        UserEntity stored = dao().getRole("player01");
        // Account login stores type 1; phone login, below, stores 2.
        assertEquals(1, stored.getLoginType());
        assertTrue(StandIn.account("player01").tokens.contains(stored.getToken()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedAccountTokenLogin() {
        Store.Account a = StandIn.addAccount("player02", "secret02", "");
        // A valid token with auto-login 1 makes page 1 show the name and log in without a
        // password.
        store("player02", StandIn.issueToken(a), 1, 1);
        BOkBaseActivity activity = pages.open(1, true);
        LoginFragment login = pages.top();
        assertEquals("player02", login.accountText.getText().toString());
        // The first click only shows a toast, because the protocol checkbox is unchecked.
        assertEquals(OkxxPages.string("bok_string_agree_protocol_tip_text"), OkxxPages.clickForToast(login.rootView.loginButton));
        login.rootView.agreeCheckBox.setChecked(true);
        login.rootView.loginButton.performClick();
        OkxxPages.waitFor(() -> !pages.logins.isEmpty());
        assertEquals(a.uid, pages.logins.get(0).getUserId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void staleTokenOpensTheAccountFormWithTheName() {
        StandIn.addAccount("player03", "secret03", "");
        store("player03", "no-such-token", 1, 1);
        pages.open(1, true);
        LoginFragment login = pages.top();
        login.rootView.agreeCheckBox.setChecked(true);
        login.rootView.loginButton.performClick();
        OkxxPages.waitFor(() -> pages.top() instanceof AccountLoginFragment);
        AccountLoginFragment form = pages.top();
        assertEquals("player03", form.formView.accountInput.getText().toString());
        assertTrue(pages.logins.isEmpty());
    }

    @Test
    public void deletedStoredAccountStaysDeleted() {
        // Two rows, with auto-login 0 and 1; the page shows the auto-login row.
        store("keep0001", "t1", 1, 0);
        store("gone0001", "t2", 2, 1);
        pages.open(1, true);
        LoginFragment login = pages.top();
        assertEquals("gone0001", login.accountText.getText().toString());
        // The test doesn't assume the list's row order, so it looks up the index of gone0001.
        int row = login.accounts.get(0).getUserName().equals("gone0001") ? 0 : 1;
        login.popupWindow.getContentView().measure(0, 0);
        login.accountText.performClick();
        // Calls the adapter's delete hook directly with a null view; this opens a confirmation
        // dialog that names the account.
        login.adapter.listener.onDeleteClick(null, row);
        Dialog confirm = ShadowDialog.getLatestDialog();
        TextView content = confirm.findViewById(id("bok_id_dialog_custom_content"));
        assertEquals("是否删除手机账号:(gone0001)?", content.getText().toString());
        confirm.findViewById(id("bok_id_dialog_custom_ensure")).performClick();
        OkxxPages.idle();
        // Confirming clears the account field and removes the row from the database.
        assertEquals("", login.accountText.getText().toString());
        assertNull(dao().getRole("gone0001"));
        // Destroys the page and opens a fresh one, so the list is read again from the database
        // instead of from the old page's memory.
        pages.controller.pause().stop().destroy();
        pages.open(1, true);
        LoginFragment again = pages.top();
        // The account list fills in after the page opens, so the test waits until only keep0001
        // remains.
        OkxxPages.waitFor(() -> again.accounts != null && again.accounts.size() == 1);
        assertEquals("keep0001", again.accounts.get(0).getUserName());
    }

    @Test
    public void phoneLoginInTwoSteps() {
        pages.open(1, true);
        LoginFragment login = pages.top();
        login.rootView.phoneLoginText.performClick();
        PhoneLoginFragment step1 = pages.top();
        LoginLogoView view = (LoginLogoView) step1.getView();
        // Ten digits fail the format check before any code is requested.
        view.accountInput.setText("1381234567");
        assertEquals(OkxxPages.string("bok_string_input_phone_error_format"), OkxxPages.clickForToast(view.getCodeButton));
        view.accountInput.setText("13812345678");
        view.getCodeButton.performClick();
        OkxxPages.waitFor(() -> pages.top() instanceof PhoneLoginFragment.CodeLoginFragment);
        PhoneLoginFragment.CodeLoginFragment step2 = pages.top();
        app.login.ui.PhoneLoginView form = (app.login.ui.PhoneLoginView) step2.getView();
        assertEquals("13812345678", form.phoneInput.getText().toString());
        form.agreementCheckBox.setChecked(true);
        // With the box ticked but no code entered, the click only shows a toast.
        assertEquals(OkxxPages.string("bok_string_input_verify_code"), OkxxPages.clickForToast(form.loginButton));
        form.codeInput.setText(StandIn.lastSmsCode("13812345678"));
        form.loginButton.performClick();
        OkxxPages.waitFor(() -> !pages.logins.isEmpty());
        assertEquals(StandIn.account("13812345678").uid, pages.logins.get(0).getUserId());
        // The phone number becomes the account name, and its stored login type is 2.
        assertEquals(2, dao().getRole("13812345678").getLoginType());
    }

    @Test
    public void codeButtonCountsDownSixtySeconds() {
        pages.open(1, true);
        LoginFragment login = pages.top();
        login.rootView.phoneLoginText.performClick();
        PhoneLoginFragment step1 = pages.top();
        ((LoginLogoView) step1.getView()).accountInput.setText("13900000001");
        ((LoginLogoView) step1.getView()).getCodeButton.performClick();
        OkxxPages.waitFor(() -> pages.top() instanceof PhoneLoginFragment.CodeLoginFragment);
        PhoneLoginFragment.CodeLoginFragment step2 = pages.top();
        ((app.login.ui.PhoneLoginView) step2.getView()).backButton.performClick();
        PhoneLoginFragment back = pages.top();
        LoginLogoView view = (LoginLogoView) back.getView();
        // Going back to step one shows the countdown started by the code request; accepting 60 or
        // 59 allows for one tick that may already have passed.
        assertTrue(view.getCodeButton.getText().toString().matches("发送中\\((60|59)\\)"));
        // Advances the main looper's clock by 30 s, so the count should sit at 30, give or take
        // one.
        ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(view.getCodeButton.getText().toString(), view.getCodeButton.getText().toString().matches("发送中\\((31|30|29)\\)"));
        // 31 s more puts the clock 61 s past the start, beyond the 60 s count, so the button shows
        // its plain text and is clickable again.
        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(OkxxPages.string("bok_string_get_verify_code"), view.getCodeButton.getText().toString());
        assertTrue(view.getCodeButton.isClickable());
    }

    @Test
    public void quickRegisterSavesAScreenshotAndLogsIn() {
        // Grants storage writing before opening the screen that saves the screenshot.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pages.open(1, true);
        accountForm().formView.registerButton.performClick();
        AccountPasswordFragment register = pages.top();
        app.login.ui.AccountLoginPage page = (app.login.ui.AccountLoginPage) register.getView();
        String name = page.accountInput.getText().toString();
        // The register screen prefills a generated name, ok followed by nine digits, and an
        // eight-digit password.
        assertTrue(name, name.matches("ok\\d{9}"));
        assertTrue(page.passwordInput.getText().toString().matches("\\d{8}"));
        page.agreeCheckBox.setChecked(true);
        page.registerButton.performClick();
        OkxxPages.waitFor(() -> !pages.logins.isEmpty());
        assertEquals(StandIn.account(name).uid, pages.logins.get(0).getUserId());
        assertEquals(page.passwordInput.getText().toString(), StandIn.account(name).password);
        // Exactly one PNG ends up in external storage, and its toast is the latest one shown.
        File[] shots = Environment.getExternalStorageDirectory().listFiles((d, f) -> f.endsWith(".png"));
        assertEquals(1, shots.length);
        assertEquals("注册界面已截屏，图片保存到手机相册里", OkxxPages.toast());
    }

    @Test
    public void registerChecksLengthsAndGeneratesAllDigits() {
        pages.open(1, true);
        accountForm().formView.registerButton.performClick();
        AccountPasswordFragment register = pages.top();
        app.login.ui.AccountLoginPage page = (app.login.ui.AccountLoginPage) register.getView();
        page.agreeCheckBox.setChecked(true);
        // Five characters fail the account length check. Six pass it, so the next toast comes from
        // the five-character password.
        page.accountInput.setText("abcde");
        assertEquals(OkxxPages.string("bok_string_input_account_count_not_match"), OkxxPages.clickForToast(page.registerButton));
        page.accountInput.setText("abcdef");
        page.passwordInput.setText("12345");
        assertEquals(OkxxPages.string("bok_string_input_password_count_not_match"), OkxxPages.clickForToast(page.registerButton));
        StringBuilder drawn = new StringBuilder();
        // Collects 60 draws from the generator. Each draw adds the account's digits from index 8
        // on (the last three) plus the eight-digit password, 660 digits in all. A generator that
        // never produced 9 would fail here.
        for (int i = 0; i < 60; i++) {
            page.randomAccountButton.performClick();
            drawn.append(page.accountInput.getText().toString().substring(8)).append(page.passwordInput.getText());
        }
        assertTrue(drawn.toString().contains("9"));
    }

    @Test
    public void protocolPageShowsTheServersProtocol() {
        StandIn.setting("termsTitle", "用户注册协议T");
        pages.open(1, true);
        LoginFragment login = pages.top();
        login.rootView.protocolText.performClick();
        ProtocolFragment protocol = pages.top();
        app.login.ui.ProtocolPage page = (app.login.ui.ProtocolPage) protocol.getView();
        OkxxPages.waitFor(() -> page.protocolText.getText().toString().equals("用户注册协议T"));
        // The page's WebView loads this protocol URL.
        assertEquals("https://api.okxx.example/protocol.html", shadowOf(page.protocolWebView).getLastLoadedUrl());
        // Back pops the protocol fragment and returns to page 1's login fragment.
        page.backButton.performClick();
        assertTrue(pages.top() instanceof LoginFragment);
    }

    /**
     * Looks up a view id by its resource name in the app's package; a name that isn't found gives
     * 0.
     */
    static int id(String name) {
        android.content.Context c = RuntimeEnvironment.getApplication();
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }
}
