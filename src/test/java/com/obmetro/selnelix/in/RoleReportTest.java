/*
 * Sends role reports through BOkApplication.sdkDispatcher.onRoleInfo and reads what reached
 * StandIn, filtered by the player's id and formatted as kind plus level. The test shows that a
 * report made before login sends nothing and that an unknown type is dropped. It also shows that
 * while the create is in flight, each newer report replaces the one still queued, so only the last
 * is sent after it.
 */
package com.obmetro.selnelix.in;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.obmetro.selnelix.out.BOkApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okxx.model.RoleInfo;
import okxx.model.UserInfo;
import standin.StandIn;

/** Role report: create / login / level reach the stand-in one at a time, as the SDK queues them. */
@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {

    /**
     * Every role is the same character on the same server; only the report type and level vary,
     * and the role id is built from the type.
     */
    static RoleInfo role(int type, String level) {
        RoleInfo r = new RoleInfo();
        r.setReportType(type);
        r.setRoleId("role-" + type);
        r.setRoleName("剑客");
        r.setServerId("s1");
        r.setServerName("一区");
        r.setLevel(level);
        r.setVip("0");
        return r;
    }

    /**
     * Reports are maps of sent fields; only "role:" kinds for this player's rid are kept, each as
     * a string such as "role:create 1".
     */
    static List<String> sent(String rid) {
        return StandIn.reports().stream().filter(r -> r.get("_kind").startsWith("role:") && rid.equals(r.get("rid")))
                .map(r -> r.get("_kind") + " " + r.get("rolelevel")).collect(Collectors.toList());
    }

    @Test
    public void reportsAreSentOneAtATime() {
        Activity game = OkxxGame.start();
        // before login nothing is sent, and later reports are not held up by it
        BOkApplication.sdkDispatcher.onRoleInfo(game, role(1, "1"));
        UserInfo user = OkxxPlay.login(game);
        String rid = user.getUserId();

        BOkApplication.sdkDispatcher.onRoleInfo(game, role(1, "1"));
        BOkApplication.sdkDispatcher.onRoleInfo(game, role(9, "1"));  // an unknown type: dropped
        BOkApplication.sdkDispatcher.onRoleInfo(game, role(3, "5"));  // replaces the queued one
        BOkApplication.sdkDispatcher.onRoleInfo(game, role(2, "5"));  // replaces again: waits for create
        // At least two reports are awaited: the create, then the one queued report that survived
        // the replacements.
        OkxxGame.waitFor("the queued report", () -> sent(rid).size() >= 2);
        BOkApplication.sdkDispatcher.onRoleInfo(game, role(3, "6"));
        OkxxGame.waitFor("the level report", () -> sent(rid).size() >= 3);
        // The exact list shows that the pre-login report and type 9 sent nothing, and that the
        // queued level-5 level report was replaced by the login.
        assertEquals(List.of("role:create 1", "role:login 5", "role:level 6"), sent(rid));
    }
}
