/*
 * Under Robolectric, checks that the phone stored through UserSp is masked, and that nothing is
 * shown before one is stored.
 */
package com.ralberia.utils;

import static org.junit.Assert.assertEquals;

import com.ralberia.data.userData.UserSp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterceptionPhoneNumUtilTest {

    @Test
    public void theStoredPhoneShowsItsFirstThreeAndLastFourDigitsAndNoPhoneShowsNothing() {
        // These must run before changeUserInfo, while no number is stored.
        assertEquals("", InterceptionPhoneNumUtil.hideMiddlePhoneNum());
        assertEquals("", InterceptionPhoneNumUtil.interceptionPhoneNum());
        UserSp.changeUserInfo("mobilePhone", "13912345678");
        // Of 13912345678, digits four to seven become asterisks: 139, ****, 5678.
        assertEquals("139****5678", InterceptionPhoneNumUtil.hideMiddlePhoneNum());
        assertEquals("<font color='#F65E5D'>139****5678</font>", InterceptionPhoneNumUtil.interceptionPhoneNum());
    }
}
