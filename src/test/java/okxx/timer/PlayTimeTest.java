package okxx.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.obmetro.selnelix.out.BOkApplication;

import java.util.ArrayList;
import java.util.List;

import okxx.login.OkxxPages;
import okxx.model.Callback;
import okxx.model.UserInfo;
import okxx.util.OrderManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class PlayTimeTest {
    static final long MONDAY_10H = 1780279200000L; // 2026-06-01 10:00 +08:00

    /**
     * Each entry is the message and the logout flag joined by "|", in the order they were written.
     */
    final List<String> flags = new ArrayList<>();

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @After
    public void stop() {
        GameTimeManager.getInstance().stopTimer();
        OrderManager.getInstance().setUserInfo(null);
        StandIn.setTime(null);
    }

    Activity login(Store.Account a) {
        UserInfo user = new UserInfo();
        user.userId = a.uid;
        user.userName = a.username;
        OrderManager.getInstance().setUserInfo(user);
        OrderManager.getInstance().setFlagWriter((message, logout) -> flags.add(message + "|" + logout));
        return Robolectric.setupActivity(Activity.class);
    }

    /**
     * Waits until the latest dialog is showing and its content text contains the given text, then
     * returns that dialog.
     */
    static Dialog dialogSaying(String text) {
        OkxxPages.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && text(d, "bok_id_dialog_custom_content").contains(text);
        });
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog d, String id) {
        android.content.Context c = RuntimeEnvironment.getApplication();
        return ((TextView) d.findViewById(c.getResources().getIdentifier(id, "id", c.getPackageName()))).getText().toString();
    }

    @Test
    public void unverifiedPlayerGetsTheTrialNoticeThenIsStoppedWhenItEnds() {
        // Sets a 60-minute trial for players without real-name verification.
        StandIn.setting("guestTrialMinutes", "60");
        StandIn.setTime(MONDAY_10H);
        Activity game = login(StandIn.addAccount("playtime01", "secret01", ""));
        GameTimeManager.refreshAccountInfo(game);
        Dialog notice = dialogSaying("可体验60分钟");
        // The notice appears before any timer exists; the timer starts only after ensure is
        // clicked.
        assertNull(GameTimeManager.getInstance().timer);
        notice.findViewById(game.getResources().getIdentifier("bok_id_dialog_custom_ensure", "id", game.getPackageName())).performClick();
        assertNotNull(GameTimeManager.getInstance().timer);
        StandIn.setTime(MONDAY_10H + 61 * 60000L);
        GameTimeManager.getInstance().pollRealName();
        OkxxPages.waitFor(() -> !flags.isEmpty());
        // The trial-ended message arrives with logout set to true, and the timer is gone.
        assertEquals("您的账号未实名认证，体验时间已结束，请完成实名认证后继续游戏|true", flags.get(flags.size() - 1));
        assertNull(GameTimeManager.getInstance().timer);
    }

    @Test
    public void blockedMinorMustSwitchAccount() {
        StandIn.setTime(MONDAY_10H);
        Store.Account kid = StandIn.addAccount("playtime02", "secret02", "");
        kid.idcard = StandIn.idNumber("20150101");
        kid.age = 11;
        kid.cname = "小明";
        Activity game = login(kid);
        final int[] switched = {0};
        // Registers the switch-account callback that the block dialog's button is expected to
        // call.
        BOkApplication.sdkDispatcher.onAccountSwitch(game, new Callback<Void>() {
            @Override
            public void onComplete(Bundle result) {
            }

            @Override
            public void onResult(Void result) {
                switched[0]++;
            }
        });
        GameTimeManager.refreshAccountInfo(game);
        // At this time the minor is outside the allowed hours, so a block dialog appears instead
        // of a timer.
        Dialog block = dialogSaying("未成年人仅可在周五、周六、周日20时至21时");
        assertEquals("切换账号", text(block, "bok_id_dialog_custom_ensure"));
        assertNull(GameTimeManager.getInstance().timer);
        block.findViewById(game.getResources().getIdentifier("bok_id_dialog_custom_ensure", "id", game.getPackageName())).performClick();
        // Clicking the button calls the switch callback once and clears the current user.
        assertEquals(1, switched[0]);
        assertNull(OrderManager.getInstance().getUserInfo());
    }
}
