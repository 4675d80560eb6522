/*
 * Signs in through HTestSupport and reports a new role with OkSDK.sendRoleCreateData. It then
 * checks the effects: StandIn holds the role with lastReport create under the signed-in uid, and
 * DataCacheHandler keeps the very same entity object. It also checks that the floating window's
 * small view exists and that the local role table has one row for the role id.
 */
package com.obmetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.database.Cursor;

import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.handler.OkDataBaseOpenHelper;
import com.obmetro.sdk.windowmanager.FloatingWindowManager;
import com.obmetro.sdk.windowmanager.HTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {

    @Test
    public void roleCreateReachesTheBackendStoresTheRoleRowAndShowsTheFloatingWindow() {
        Activity act = HTestSupport.signedIn("roleuser1", null);
        String uid = StandIn.account("roleuser1").uid;
        OkRoleEntity role = new OkRoleEntity();
        role.setRoleId("r-77");
        role.setRoleName("剑客");
        role.setRoleLevel("12");
        role.setServerId("s1");
        role.setServerName("一区");
        // Results are found again only by role id, so this id must not clash with roles from other
        // tests.
        new OkSDK().sendRoleCreateData(act, role);

        // The report reaches StandIn later, so the test polls for it instead of asserting at once.
        HTestSupport.waitFor("role stored by the stand-in", () -> StandIn.roles().stream().anyMatch(r -> r.roleId.equals("r-77")));
        Store.Role r = StandIn.roles().stream().filter(x -> x.roleId.equals("r-77")).findFirst().get();
        assertEquals("create", r.lastReport);
        assertEquals("剑客", r.roleName);
        assertEquals(uid, r.uid);
        // assertSame, not assertEquals: the cache must hold the caller's own object.
        assertSame(role, DataCacheHandler.getRoleEntity());
        assertNotNull(FloatingWindowManager.smallView);

        // Reads the SDK's SQLite table directly with the role id as a bound argument;
        // try-with-resources closes the cursor.
        try (Cursor c = new OkDataBaseOpenHelper(act).getReadableDatabase().rawQuery(
                "SELECT * FROM " + OkDataBaseOpenHelper.RoleInfoTable.ROLE_INFO_TABLE_NAME + " WHERE "
                        + OkDataBaseOpenHelper.RoleInfoTable.ROLE_INFO_COLUMN_NAME_ROLEID + " = ?", new String[]{"r-77"})) {
            // Exactly one row, so a duplicate insert for the same role would fail here.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("剑客", c.getString(c.getColumnIndex(OkDataBaseOpenHelper.RoleInfoTable.ROLE_INFO_COLUMN_NAME_ROLENAME)));
        }
    }
}
