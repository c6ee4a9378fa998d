/*
 * Checks the user store end to end on the test application: a second save of the same account
 * updates rather than adds, lookups go by account, and delete removes the row.
 */
package com.cyvadex.common.library.db.controller;

import com.cyvadex.common.library.vo.vo.UserVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UserControllerTest {

    @Test
    public void insertUpdateSelectAndDelete() {
        UserController controller = new UserController(RuntimeEnvironment.getApplication());
        // Counts are taken relative to this starting size, so rows already in the store do not
        // matter.
        int before = controller.getUserList().size();
        UserVo user = new UserVo();
        user.setAccount("a@example.com");
        controller.insertOrUpdateInfo(user);
        controller.insertOrUpdateInfo(user);
        assertEquals(before + 1, controller.getUserList().size());
        assertEquals("a@example.com", controller.selectUser("a@example.com").getAccount());
        assertNull(controller.selectUser("b@example.com"));
        controller.delete(user);
        assertNull(controller.selectUser("a@example.com"));
        assertEquals(before, controller.getUserList().size());
    }
}
