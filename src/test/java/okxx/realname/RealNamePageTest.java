package okxx.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.obmetro.selnelix.in.task.BOkBaseActivity;

import app.verify.ui.RealNameVerifyPage;
import okxx.login.OkxxPages;
import okxx.util.PrefsUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class RealNamePageTest {
    final OkxxPages pages = new OkxxPages();
    /**
     * Counts calls of the listener passed to the page; each test expects exactly one call.
     */
    final int[] done = {0};

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    RealNameVerifyPage open(String user, boolean required) {
        Store.Account a = StandIn.addAccount(user, "secret01", "");
        // Clears any user left in OrderManager and stores this account's uid in prefs before the
        // page opens.
        okxx.util.OrderManager.getInstance().setUserInfo(null);
        PrefsUtils.setUserId(RuntimeEnvironment.getApplication(), a.uid);
        // Without this reset, the static listener would carry over from an earlier test.
        BOkBaseActivity.realNameSuccessListener = null;
        pages.openWithListener(4, v -> done[0]++, required);
        return (RealNameVerifyPage) pages.top().getView();
    }

    @Test
    public void realNameIsSubmittedAndThePageCloses() {
        RealNameVerifyPage page = open("realname01", true);
        assertEquals(View.INVISIBLE, page.backButton.getVisibility());
        // onKeyDown returning true means the back key was consumed and the page stays open.
        assertTrue(pages.controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        page.realNameInput.setText("张三");
        // A name without an ID number only shows a toast.
        assertEquals(OkxxPages.string("bok_string_input_id_card_text"), OkxxPages.clickForToast(page.verifyButton));
        String id = StandIn.idNumber("19900101");
        page.idCardInput.setText(id);
        page.verifyButton.performClick();
        OkxxPages.waitFor(() -> pages.controller.get().isFinishing());
        assertEquals(1, done[0]);
        assertEquals(id, StandIn.account("realname01").idcard);
        assertEquals("张三", StandIn.account("realname01").cname);
    }

    @Test
    public void closablePageClosesWithoutVerifyingAndBadIdStaysOpen() {
        RealNameVerifyPage page = open("realname02", false);
        page.realNameInput.setText("李四");
        page.idCardInput.setText("110101199001011234");
        // Lets the error toast through the one-second throttle.
        okxx.util.ToastUtils.lastToastTime = 0;
        page.verifyButton.performClick();
        OkxxPages.waitFor(() -> "身份证号码无效".equals(OkxxPages.toast()));
        assertFalse(pages.controller.get().isFinishing());
        assertFalse(StandIn.account("realname02").realNamed());
        assertEquals(View.VISIBLE, page.backButton.getVisibility());
        page.backButton.performClick();
        assertTrue(pages.controller.get().isFinishing());
        assertEquals(1, done[0]);
    }
}
