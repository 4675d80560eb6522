/*
 * Exercises the DAOs from UserDatabaseHolder directly. The user table stores accounts by name and
 * marks one of them as current through autoLogin. The pay-record table finds and deletes rows by
 * order id.
 */
package okxx.userstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTablesTest {

    @Test
    public void userTableKeepsAccountsByNameAndTheAutoLoginOne() {
        RoleDao users = UserDatabaseHolder.getInstance().getUserDao();
        UserEntity user = new UserEntity();
        user.setUserName("ok123456789");
        user.setPassword("12345678");
        user.setToken("t1");
        user.setLoginType(1);
        user.setAutoLogin(1);
        // autoLogin 1 makes this row the one getCurrentRole returns.
        users.setCurrentRole(user);
        UserEntity stored = users.getRole("ok123456789");
        assertEquals("t1", stored.getToken());
        assertEquals("ok123456789", users.getCurrentRole().getUserName());

        // the login view model passes the password before the name, as the statement binds them
        users.updateRole(0, "87654321", "ok123456789", "t2", 5, stored.getId());
        // After the update the row holds the new token and password, and getCurrentRole finds no
        // row, so the leading 0 removed the row's current mark.
        stored = users.getRole("ok123456789");
        assertEquals("t2", stored.getToken());
        assertEquals("87654321", stored.getPassword());
        assertNull(users.getCurrentRole());

        // Deletes by the stored entity, which carries the row id.
        users.deleteRole(stored);
        assertNull(users.getRole("ok123456789"));
    }

    @Test
    public void payTableFindsAndRemovesOrdersByOrderId() {
        PayRecordDao pays = UserDatabaseHolder.getInstance().getAuxDao();
        PayRecordEntity pay = new PayRecordEntity();
        pay.setUserId("7");
        pay.setOrderId("cno-1");
        pay.setPrice("6");
        pay.setPayType("alipay");
        pays.insertPayRecord(pay);
        PayRecordEntity stored = pays.getPayRecordByOrderId("cno-1");
        assertEquals("6", stored.getPrice());
        // getAllPayRecords sees exactly this one row, and no rows after the delete.
        assertEquals(1, pays.getAllPayRecords().size());
        pays.deletePayRecord(stored);
        assertNull(pays.getPayRecordByOrderId("cno-1"));
        assertEquals(0, pays.getAllPayRecords().size());
    }
}
