/*
 * Opens customer service for a signed-in account with a cached role and checks what reaches the
 * Unicorn window. The user id must be the account's uid. The data string must list the account
 * name, server id, role name and a total paid of 0. The open completes asynchronously, so the test
 * waits for Unicorn.sOpenCount to rise by one.
 */
package com.obmetro.sdk.plugin.qiyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obmetro.sdk.OkSDK;
import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.windowmanager.HTestSupport;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Test
    public void customerServiceHandsTheAccountRoleAndPaidTotalToTheQiyuWindow() {
        Activity act = HTestSupport.signedIn("csuser1", null);
        OkRoleEntity role = new OkRoleEntity();
        role.setServerId("s9");
        role.setRoleName("法师");
        DataCacheHandler.setRoleEntity(role);
        // Counting from the current value keeps opens from earlier tests in the same process from
        // satisfying the wait.
        int opened = Unicorn.sOpenCount;
        new OkSDK().openCustomerService(act);

        HTestSupport.waitFor("service window", () -> Unicorn.sOpenCount == opened + 1);
        String data = Unicorn.sUserInfo.data;
        assertEquals(StandIn.account("csuser1").uid, Unicorn.sUserInfo.userId);
        assertTrue(data, data.contains("\"value\":\"csuser1\""));
        // Each entry is written with key, label and value; the exact spacing after the commas is
        // part of what is asserted.
        assertTrue(data, data.contains("\"key\":\"serverid\", \"label\":\"服务器ID\", \"value\":\"s9\""));
        assertTrue(data, data.contains("\"value\":\"法师\""));
        assertTrue(data, data.contains("\"key\":\"totalpay\", \"label\":\"充值总额\", \"value\":\"0\""));
    }
}
