package com.ralberia.mvp.splash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.lang.reflect.Field;

import com.ralberia.R;
import com.ralberia.utils.SharedPreferencesUtil;
import com.ralberia.widget.CustomPrivacyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void forgetCachedPreferences() throws Exception {
        // SharedPreferencesUtil keeps its stores in statics, which outlive Robolectric's per-test app.
        for (String name : new String[]{"firstInfo", "privacyInfo"}) {
            Field field = SharedPreferencesUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private Dialog start(ActivityController<SplashActivity> controller) {
        controller.setup();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeingToThePrivacyDialogStoresConsentForTheNextStart() {
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class);
        Dialog dialog = start(first);
        assertTrue(dialog instanceof CustomPrivacyDialog && dialog.isShowing());

        dialog.findViewById(R.id.privacy_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SharedPreferencesUtil.getIsShowPrivacy(first.get()));
        first.pause().stop().destroy();

        ShadowDialog.reset();
        start(Robolectric.buildActivity(SplashActivity.class));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningThePrivacyDialogFinishesTheSplashScreen() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        Dialog dialog = start(controller);
        assertNotNull(dialog);

        dialog.findViewById(R.id.cancel_btn).performClick();
        assertTrue(controller.get().isFinishing());
        assertFalse(SharedPreferencesUtil.getIsShowPrivacy(controller.get()));
    }
}
