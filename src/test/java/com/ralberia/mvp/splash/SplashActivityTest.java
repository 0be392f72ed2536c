package com.ralberia.mvp.splash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ralberia.R;
import com.ralberia.testing.AppTest;
import com.ralberia.utils.SharedPreferencesUtil;
import com.ralberia.widget.CustomPrivacyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends AppTest {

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
