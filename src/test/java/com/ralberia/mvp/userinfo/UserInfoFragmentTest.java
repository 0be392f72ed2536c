/*
 * Robolectric tests of the user info screen: user data shown from the server, opening the name and
 * phone screens, and changing the head picture through album or camera, crop and upload. They also
 * cover refused and failed uploads and denied permissions. The helpers grant permissions, find the
 * head dialog by its fragment tag and answer started activities through ShadowActivity. Each flow
 * runs in order: click, read the next intent started for a result, then return a result for it.
 * Several checks read UserSp, which the screen fills from the server reply.
 */
package com.ralberia.mvp.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ralberia.R;
import com.ralberia.data.userData.UserSp;
import com.ralberia.mvp.bindmobilephone.BindMobileActivity;
import com.ralberia.mvp.changename.ChangeNameActivity;
import com.ralberia.testing.AppTest;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class UserInfoFragmentTest extends AppTest {

    private UserInfoActivity activity;

    private void open() {
        activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The user's display name appears once the user info has loaded; later taps depend on that
        // data.
        await(() -> viewWithText(activity, "张三") != null);
    }

    /** Taps the head row (camera and storage granted) and returns the choice dialog's view. */
    private android.view.View headDialog() {
        // Both permissions are granted first so the check passes without a permission request
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.fragment_ui_rl_head).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("HeadUpdateDialog") != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("HeadUpdateDialog"))
                .getDialog().getWindow().getDecorView();
    }

    private static byte[] png(int size) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The size gives width and height in pixels; tests later compare the shown bitmap's width
        // with it.
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void showsTheUserFromTheStandInAndOpensTheNameAndPhoneScreens() {
        server.files.put("head.png", png(200));
        // Points the user's head picture at a file the server serves, so loading it replaces the
        // default drawable.
        server.user("zhangsan").addProperty("headPortrait", server.root() + "files/head.png");
        signIn("zhangsan");
        open();
        // The phone number is shown with its middle digits masked.
        assertNotNull(viewWithText(activity, "138****8000"));
        assertEquals("华泰校服有限公司", UserSp.getSupplierName());
        assertEquals("zhangsan", UserSp.getUserName());
        ImageView head = activity.findViewById(R.id.fragment_ui_img_head);
        // Waits until the drawable no longer comes from the default resource, which means the
        // downloaded picture has been set.
        await(() -> head.getDrawable() instanceof BitmapDrawable
                && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.fragment_my_head_img);

        activity.findViewById(R.id.fragment_ui_rl_name).performClick();
        assertEquals(ChangeNameActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.fragment_ui_rl_phone).performClick();
        assertEquals(BindMobileActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aHeadTapBeforeTheUserInfoLoadedOpensNothing() {
        // With the session ended no user info loads, and the head tap must then open neither the
        // choice dialog nor a settings alert.
        server.endSession(signIn("zhangsan"));
        activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.fragment_ui_rl_head).performClick();
        await(() -> true);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("HeadUpdateDialog"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    /** Picks a 300x300 picture from the album and lets the crop screen return it. */
    private void headFromAlbum() throws Exception {
        headDialog().findViewById(R.id.dialog_ui_ch_photo).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Choosing the album starts an ACTION_PICK activity for a result.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The crop step's output is read from crop_photo.jpg on external storage, so a 300-pixel
        // picture is written there before the crop result arrives.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "crop_photo.jpg"))) {
            out.write(png(300));
        }
        // Answering the pick with an album file uri makes the screen start the crop activity.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/album.png"))));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries no data; the picture comes from the file written above.
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
    }

    @Test
    public void aHeadFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
        signIn("zhangsan");
        open();
        headFromAlbum();
        // The head path stays empty until an upload succeeds.
        await(() -> !UserSp.getHeadPortrait().isEmpty());

        // The saved path is the one the server recorded for the user.
        assertEquals(server.user("zhangsan").get("headPortrait").getAsString(), UserSp.getHeadPortrait());
        ImageView head = activity.findViewById(R.id.fragment_ui_img_head);
        // A width of 300 matches the picture written in headFromAlbum.
        assertEquals(300, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aRefusedOrFailedUploadKeepsTheHead() throws Exception {
        String token = signIn("zhangsan");
        open();
        server.endSession(token);
        headFromAlbum();
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // An address where nothing listens, so the second upload fails at the network level rather
        // than being refused.
        System.setProperty("supplier.server", "http://127.0.0.1:1/supplier-app/");
        headFromAlbum();
        await(() -> "头像上传失败！".equals(ShadowToast.getTextOfLatestToast()));
        // Neither attempt saved a path or changed the picture from the default resource.
        assertEquals("", UserSp.getHeadPortrait());
        ImageView head = activity.findViewById(R.id.fragment_ui_img_head);
        assertEquals(R.drawable.fragment_my_head_img, shadowOf(head.getDrawable()).getCreatedFromResId());
    }

    /** Chooses the camera in the head dialog and answers the camera screen with resultCode. */
    private Intent camera(int resultCode) {
        headDialog().findViewById(R.id.dialog_ui_ch_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The camera result carries no data; the photo is expected at the EXTRA_OUTPUT uri.
        shadowOf(activity).receiveResult(camera, resultCode, null);
        await(() -> true);
        return camera;
    }

    @Test
    public void theCameraPhotoIsCroppedFromTheMountedCardUnlessCancelled() {
        signIn("zhangsan");
        open();
        camera(Activity.RESULT_CANCELED);
        // A cancelled camera result starts no crop.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        camera(Activity.RESULT_OK);
        // Without mounted storage a toast shows and no crop starts.
        assertEquals("未找到存储卡，无法存储照片！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent camera = camera(Activity.RESULT_OK);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output uri uses the app's FileProvider authority, and the crop activity is given
        // that same uri as its data.
        assertEquals("com.ralberia.fileProvider", photo.getAuthority());
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());
    }

    @Test
    public void permanentlyDeniedPermissionsOfferTheAppSettings() {
        signIn("zhangsan");
        open();
        // The permission request goes through BridgeService and BridgeActivity; the service is
        // built here and registered for binding by component name so the request can reach it.
        BridgeService bridge = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, BridgeService.class), bridge.onBind(new Intent()));
        activity.findViewById(R.id.fragment_ui_rl_head).performClick();
        // The bridge activity is built from the intent that the head tap started, and its result
        // method then receives both permissions as denied.
        BridgeActivity request = Robolectric.buildActivity(BridgeActivity.class, started()).setup().get();
        request.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The denial shows an AlertDialog that offers the settings, and no head dialog opens.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("HeadUpdateDialog"));

        // Drains the intents already started, so started() afterwards returns only the settings
        // intent that the button starts.
        while (nextStarted() != null) {
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent settings = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.ralberia", settings.getDataString());
    }

    private static Intent started() {
        // A one-element array holds the intent set inside the lambda, because a lambda cannot
        // assign a local variable.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }
}
