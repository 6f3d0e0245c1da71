/*
 * Unit-tests static helpers of Constant, CommonUtil and DateUtils under Robolectric. Constant.user
 * is shared static state: some tests set it, and tearDown clears it so that isEmpty and getBaby
 * begin each test with no user.
 */
package com.mitaro.huibenbox.util;

import static org.junit.Assert.*;

import com.mitaro.huibenbox.bean.BabyBean;
import com.mitaro.huibenbox.bean.UserBean;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @After
    public void tearDown() {
        // Without this reset, a user set by one test would still be there in the next, because the
        // field is static for the whole JVM.
        Constant.user = null;
    }

    @Test
    public void getIpBuildsTheServerUrlWithTheSignSuffix() {
        // getIP puts the server base in front of the given path and appends the version, appid and
        // sign parameters.
        assertEquals("http://admin.picturebook.example/hbAdmin/domain?do=getMainImg&version=1.0.0&appid=YOUR_APP_ID&sign=YOUR_SIGN",
                Constant.getIP("domain?do=getMainImg"));
    }

    @Test
    public void isEmptyMeansNoLoggedInUser() {
        assertTrue(Constant.isEmpty());
        Constant.user = new UserBean();
        assertFalse(Constant.isEmpty());
    }

    @Test
    public void commonUtilRules() {
        assertTrue(CommonUtil.isExistenceSpace("abc 123"));
        assertFalse(CommonUtil.isExistenceSpace("abc123"));
        // SubImageUrl keeps what follows tupian/. An input without that part, such as a.jpg, comes
        // back unchanged.
        assertEquals("2019/a.jpg", CommonUtil.SubImageUrl("http://img.example/tupian/2019/a.jpg"));
        assertEquals("a.jpg", CommonUtil.SubImageUrl("a.jpg"));
        // one medal level per 10 listens / views / reads; a count that just reached a step shows its medal
        assertArrayEquals(new int[]{2, 0, 1}, CommonUtil.getLevel(25, 9, 10));
        assertEquals(2, CommonUtil.checkDailog(7, 20, 13));
        assertEquals(0, CommonUtil.checkDailog(0, 11, 19));
    }

    @Test
    public void getBabyFindsTheUsersBabyById() {
        // With no user set, getBaby returns null instead of throwing.
        assertNull(CommonUtil.getBaby("2"));
        BabyBean a = new BabyBean(), b = new BabyBean();
        a.setId("1");
        b.setId("2");
        Constant.user = new UserBean();
        Constant.user.setBaby_list(Arrays.asList(a, b));
        assertSame(b, CommonUtil.getBaby("2"));
        // An id that no baby in the list has also gives null.
        assertNull(CommonUtil.getBaby("3"));
    }

    @Test
    public void dateUtilsGivesLineLengthsInMillis() {
        // 01:02:345 is read as minutes, seconds and milliseconds: 60000 + 2000 + 345 = 62345.
        assertEquals(62345, DateUtils.dateToMillis("01:02:345"));
        // 62345 − 59900 = 2445, so subtracting two stamps gives the length of a line in
        // milliseconds.
        assertEquals(2445, DateUtils.dateToMillis("01:02:345") - DateUtils.dateToMillis("00:59:900"));
        // Text that cannot be parsed yields 0 instead of an exception.
        assertEquals(0, DateUtils.dateToMillis("not a time"));
    }
}
