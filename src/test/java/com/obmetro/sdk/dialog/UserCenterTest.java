/*
 * Drives the user center dialog that OkSDK.openUserCenter shows through its pages: the message
 * list with its unread dot, password change, phone binding, real-name submission, the WeChat code
 * and logout. open stores the dialog's decor view in root, and v and text look up views by name
 * under it, so open must run before either helper. Pages are swapped inside the same window, so
 * views are looked up again after each navigation instead of being kept. Each test signs in its
 * own account through HTestSupport and checks the result in StandIn as well as on screen.
 */
package com.obmetro.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obmetro.sdk.OkSDK;
import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.windowmanager.HTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    private View root;

    private View open(Activity act) {
        new OkSDK().openUserCenter(act);
        Dialog d = ShadowDialog.getLatestDialog();
        // openUserCenter shows the dialog synchronously, so it can be read without waiting.
        assertTrue(d instanceof OkUserCenterDialog && d.isShowing());
        root = d.getWindow().getDecorView();
        return root;
    }

    private View v(String id) {
        return HTestSupport.byName(root, id);
    }

    private String text(String id) {
        return ((TextView) v(id)).getText().toString();
    }

    @Test
    public void mineShowsTheAccountAndTheUnreadDotAndAReadMessageTurnsGrey() {
        Activity act = HTestSupport.signedIn("ucmsg01", null);
        String uid = StandIn.account("ucmsg01").uid;
        // The new message for this uid starts unread, and that is what lights the red dot.
        String id = StandIn.addMessage(uid, 0, "维护公告", "<p>今晚维护</p>");
        open(act);
        HTestSupport.waitFor("mine filled", () -> uid.equals(text("user_center_userId")));
        assertEquals("ucmsg01", text("user_center_username"));
        HTestSupport.waitFor("unread dot", () -> v("news_red_dot").getVisibility() == View.VISIBLE);

        v("user_center_news_item").performClick();
        ListView list = (ListView) v("user_center_news_list_view");
        HTestSupport.waitFor("list", () -> list.getAdapter().getCount() == 2); // item + footer
        View row = list.getAdapter().getView(0, null, list);
        // An unread title is drawn in black.
        assertEquals(Color.BLACK, ((TextView) HTestSupport.byName(row, "message_list_item_title")).getCurrentTextColor());
        // Clicking the row opens its detail and marks the message read on StandIn's side.
        list.performItemClick(row, 0, 0);
        HTestSupport.waitFor("read in the store", () -> StandIn.messageRead(id, uid));

        v("user_center_message_detail_back").performClick();
        // Going back rebuilds the list, so the wait looks up the list view again instead of
        // reusing the old one.
        HTestSupport.waitFor("list again", () -> v("user_center_news_list_view") != null
                && ((ListView) v("user_center_news_list_view")).getAdapter().getCount() == 2);
        ListView list2 = (ListView) v("user_center_news_list_view");
        // Once the message is read, the same row's title turns grey.
        HTestSupport.waitFor("grey row", () -> ((TextView) HTestSupport.byName(list2.getAdapter().getView(0, null, list2),
                "message_list_item_title")).getCurrentTextColor() == Color.GRAY);
        v("user_center_news_list_back").performClick();
        // Returning to the mine page hides the dot, since no unread message is left.
        HTestSupport.waitFor("dot gone", () -> v("news_red_dot").getVisibility() == View.GONE);
    }

    @Test
    public void modifyPasswordChecksItsFieldsThenChangesThePassword() {
        Activity act = HTestSupport.signedIn("ucpwd01", "13900002222");
        open(act);
        // With a bound phone, the mine page shows the phone number as the user name.
        HTestSupport.waitFor("phone known", () -> "13900002222".equals(text("user_center_username")));
        v("user_center_modify_password_item").performClick();
        // The code goes to the bound phone, so no number is typed for it.
        v("ok_user_center_modify_password_fetch_code").performClick();
        HTestSupport.waitFor("sms code", () -> StandIn.lastSmsCode("13900002222") != null);
        String code = StandIn.lastSmsCode("13900002222");

        HTestSupport.type(root, "ok_pwd_resetpwd_et", "newpass99");
        v("ok_pwd_reset_btn").performClick();
        // A missing code is caught first, even when the new password is valid.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        HTestSupport.type(root, "ok_pwd_code_et", code);
        HTestSupport.type(root, "ok_pwd_resetpwd_et", "abc");
        v("ok_pwd_reset_btn").performClick();
        // As a worked case, the three-character password fails the format rule and the stored
        // password stays unchanged.
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals("pass1234", StandIn.account("ucpwd01").password);

        HTestSupport.type(root, "ok_pwd_resetpwd_et", "newpass99");
        v("ok_pwd_reset_btn").performClick();
        HTestSupport.waitFor("changed", () -> "newpass99".equals(StandIn.account("ucpwd01").password));
        // After the change the dialog returns to the mine page, which is recognized by its logout
        // item.
        HTestSupport.waitFor("back on mine", () -> v("user_center_logout_item") != null);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountSafetyBindsAPhoneAndShowsTheSuccessPage() {
        Activity act = HTestSupport.signedIn("ucbind01", null);
        open(act);
        HTestSupport.waitFor("mine filled", () -> "ucbind01".equals(text("user_center_username")));
        v("user_center_account_safe_item").performClick();
        // The phone number must be typed before fetching the code, since the code is sent to that
        // number.
        HTestSupport.type(root, "ok_bind_phone_et", "13700003333");
        v("ok_bind_fetch_code").performClick();
        HTestSupport.waitFor("sms code", () -> StandIn.lastSmsCode("13700003333") != null);
        HTestSupport.type(root, "ok_bind_code_et", StandIn.lastSmsCode("13700003333"));
        v("bind_confirm_btn").performClick();
        HTestSupport.waitFor("success page", () -> v("ok_binded_phone_num_tv") != null);
        // Only the prefix is checked, so the test holds whether or not the page masks the middle
        // digits.
        assertTrue(text("ok_binded_phone_num_tv"), text("ok_binded_phone_num_tv").startsWith("137"));
        assertEquals("13700003333", StandIn.account("ucbind01").phone);
    }

    @Test
    public void realNameSubmitShowsTheSuccessPage() {
        Activity act = HTestSupport.signedIn("ucreal01", null);
        open(act);
        v("user_center_real_name_item").performClick();
        // The real-name form loads into the same window, so the wait looks for its name field.
        HTestSupport.waitFor("real-name form", () -> v("real_name_et") != null);
        HTestSupport.type(root, "real_name_et", "张三");
        HTestSupport.type(root, "identity_card_num_et", StandIn.idNumber("19900101"));
        v("ok_btn").performClick();
        HTestSupport.waitFor("success page", () -> v("ok_real_name_tv") != null);
        assertEquals("张三", StandIn.account("ucreal01").cname);
        // The success page must fill in the ID number field.
        assertFalse(text("ok_identity_card_num_tv").isEmpty());
    }

    @Test
    public void followWechatShowsTheCodeImageFromTheServer() {
        Activity act = HTestSupport.signedIn("ucwx01", null);
        String uid = StandIn.account("ucwx01").uid;
        open(act);
        v("user_center_follow_wx_item").performClick();
        FrameLayout frame = (FrameLayout) v("loading_Wx_code_frame_layout");
        // The code image arrives asynchronously and leaves the frame holding a single ImageView.
        HTestSupport.waitFor("code image", () -> frame.getChildCount() == 1 && frame.getChildAt(0) instanceof ImageView);
        BitmapDrawable img = (BitmapDrawable) ((ImageView) frame.getChildAt(0)).getDrawable();
        assertNotNull(img);
        // The test expects the served image to be as wide as the uid is long, which ties the shown
        // bitmap to this user's server response.
        assertEquals(uid.length(), img.getBitmap().getWidth());
    }

    @Test
    public void logoutAsksThenCallsTheLogoutListener() {
        Activity act = HTestSupport.signedIn("ucout01", null);
        AtomicBoolean loggedOut = new AtomicBoolean();
        // onFail is left empty because only the success call matters to this test.
        new OkSDK().registerLogout(act, new OkCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                loggedOut.set(true);
            }

            @Override
            public void onFail(OkError error) {
            }
        });
        Dialog center = ShadowDialog.getLatestDialog();
        open(act);
        // center is read again after open so it refers to the user center dialog and not to
        // whatever was shown before.
        center = ShadowDialog.getLatestDialog();
        v("user_center_logout_item").performClick();
        // The logout item opens a confirm dialog on top, and only its exit button triggers the
        // logout.
        Dialog ask = ShadowDialog.getLatestDialog();
        HTestSupport.byName(ask.getWindow().getDecorView(), "dialog_exit").performClick();
        assertTrue(loggedOut.get());
        // Logging out also dismisses the user center.
        assertFalse(center.isShowing());
    }
}
