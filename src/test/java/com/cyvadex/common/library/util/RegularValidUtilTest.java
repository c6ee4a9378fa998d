/*
 * Checks isEmail on one valid address and on inputs that lack the at sign, the domain, the
 * domain's dot, or everything.
 */
package com.cyvadex.common.library.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegularValidUtilTest {

    @Test
    public void isEmail() {
        assertTrue(RegularValidUtil.isEmail("first.last@mail.example.com"));
        assertFalse(RegularValidUtil.isEmail("demo.example.com"));
        assertFalse(RegularValidUtil.isEmail("demo@"));
        assertFalse(RegularValidUtil.isEmail("demo@example"));
        assertFalse(RegularValidUtil.isEmail(""));
    }
}
