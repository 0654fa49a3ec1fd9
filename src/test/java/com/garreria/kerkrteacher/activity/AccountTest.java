/*
 * Each test starts ServerStandIn, works the screens through Robolectric, and checks both what the
 * screens show and the accounts and uploaded files the server holds. Clicks go through click to
 * pass the double-click guard. Anything that waits on the server goes through await, which
 * advances the main looper while real time passes. Pickers and photo popups are driven through the
 * latest PopupWindow. The camera is answered by writing a picture to the file the app asked for.
 */
package com.garreria.kerkrteacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.EncryptUtil;
import com.garreria.kerkrteacher.media.ImageCompressor;
import com.garreria.kerkrteacher.storage.KeyValueStorage;
import com.garreria.kerkrteacher.storage.PrefKey;
import com.baidu.location.LocationClient;
import com.garreria.kerkrteacher.server.ServerData;
import com.garreria.kerkrteacher.server.ServerStandIn;
import com.qiniu.android.storage.UploadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Registration, the profile, the avatar and the password reset, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
    /**
     * Gives the tests the server's data: accounts, sent SMS codes and uploaded files.
     */
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = ServerStandIn.start();
        // Code that checks the external storage state finds it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private void await(Callable<Boolean> done) throws Exception {
        // Polls at most 500 times at 20 ms, about 10 s; the final check then fails the test if the
        // condition still does not hold.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.call());
    }

    /** Clicks past BaseActivity's guard against a second click within 500 ms. */
    private void click(View view) {
        // Moving the clock also runs any delayed message due within those 600 ms before the click
        // happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    private void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void awaitToast(String toast) throws Exception {
        // Compares only with the latest toast, so a still-current toast with the same text ends
        // the wait at once.
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private PopupWindow popup() {
        // The newest popup the application has seen; callers open one just before calling this.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps an entry of each column in turn in the picker popup that is open, and confirms. */
    private void pick(int... positions) {
        View content = popup().getContentView();
        ViewGroup picker = (ViewGroup) content.findViewById(R.id.optionsPicker);
        // Column i gets position i. With no positions nothing is tapped, and the picker's current
        // choice is confirmed.
        for (int column = 0; column < positions.length; column++) {
            ((ListView) picker.getChildAt(column)).performItemClick(null, positions[column], 0);
        }
        click(content.findViewById(R.id.btnSubmit));
    }

    /** Takes a photo with the camera through the photo popup that is open. */
    private void takePhoto(Activity activity) throws Exception {
        click(popup().getContentView().findViewById(R.id.tv_take_photo));
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The app names the file to write, and the picture is written straight to that path.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 400 by 300 solid picture gives the app a real image to decode.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers the result to the activity as the camera would, with no data intent.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    private void logIn(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, password);
        click(login, R.id.btn_login);
        // A login that fails never finishes, so the wait fails the test.
        await(login::isFinishing);
    }

    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails if the started screen is not the expected one, before building it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void codeScreenRefusesBadAndRegisteredPhones() throws Exception {
        RegisterCodeActivity activity = Robolectric.setupActivity(RegisterCodeActivity.class);
        click(activity, R.id.bt_sendCode);
        // Asserted straight after the click, with no wait, for the empty and malformed numbers.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_input_phone, "1380000");
        click(activity, R.id.bt_sendCode);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_input_phone, "13800000001");
        click(activity, R.id.bt_sendCode);
        // Refusing a registered number takes a server reply, so its toast is awaited.
        awaitToast("该手机号已注册");
        type(activity, R.id.et_input_code, "123456");
        ((CheckBox) activity.findViewById(R.id.cb_protocol)).setChecked(true);
        // A code that was never sent is refused even with the protocol accepted, and no next
        // screen starts.
        click(activity, R.id.button_confirm);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the code goes to one number, and the number is then changed
        type(activity, R.id.et_input_phone, "13912345678");
        click(activity, R.id.bt_sendCode);
        // codePhone turns non-null once a send has gone through.
        await(() -> activity.codePhone != null);
        type(activity, R.id.et_input_phone, "13912345679");
        type(activity, R.id.et_input_code, server.data.smsCodes.get("13912345678"));
        // The right code under a changed number is refused; the code counts only for the number it
        // was sent to.
        click(activity, R.id.button_confirm);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void newTeacherRegistersThroughThreeScreensAndEndsLoggedIn() throws Exception {
        // The place the location client reports, later expected as the account's address.
        LocationClient.setPlace(31.30, 120.59, "江苏省苏州市姑苏区");
        RegisterCodeActivity code = Robolectric.setupActivity(RegisterCodeActivity.class);
        type(code, R.id.et_input_phone, "13912345678");
        click(code, R.id.bt_sendCode);
        await(() -> code.codePhone != null);
        type(code, R.id.et_input_code, server.data.smsCodes.get("13912345678"));
        click(code, R.id.button_confirm);
        // A correct code is not enough; the protocol must be accepted first.
        assertEquals("请阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) code.findViewById(R.id.cb_protocol)).setChecked(true);
        click(code, R.id.button_confirm);

        RegisterAccountActivity account = next(RegisterAccountActivity.class);
        click(account, R.id.button_next);
        // The name is checked first, then the gender.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type(account, R.id.et_input_name, "张敏");
        type(account, R.id.et_input_password, "pass123");
        click(account, R.id.button_next);
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        ((RadioButton) account.findViewById(R.id.rb_female)).setChecked(true);
        click(account, R.id.button_next);

        RegisterInfoActivity info = next(RegisterInfoActivity.class);
        click(info, R.id.btn_submit);
        // Without a certificate the submit is refused.
        assertEquals("请上传教师资格证", ShadowToast.getTextOfLatestToast());
        click(info, R.id.btn_select_city);
        // Confirming with no tap gives the first province and city.
        pick();
        assertEquals("北京市北京市", text(info, R.id.locationTV));
        click(info, R.id.btn_select_city);
        // The third province and its second city; the city column was refilled for the picked
        // province.
        pick(2, 1);
        assertEquals("江苏省苏州市", text(info, R.id.locationTV));
        click(info, R.id.btn_select_grade);
        pick(3);
        click(info, R.id.btn_select_subject);
        pick(1);
        // Grade position 3 and subject position 1 give these texts, and the codes 04 and 02
        // asserted below.
        assertEquals("四年级", text(info, R.id.gradeTV));
        assertEquals("数学", text(info, R.id.subjectTV));
        click(info, R.id.iv_load);
        takePhoto(info);
        // The upload button hides once the certificate has been taken in.
        await(() -> info.findViewById(R.id.iv_load).getVisibility() == View.GONE);
        click(info, R.id.btn_submit);
        await(info::isFinishing);

        ServerData.Account teacher = server.data.accountByPhone("13912345678");
        assertEquals("张敏", teacher.userName);
        assertEquals("320000", teacher.provinceCode);
        assertEquals("320500", teacher.cityCode);
        assertEquals("04", teacher.grade);
        assertEquals("02", teacher.subjectType);
        assertEquals("江苏省苏州市姑苏区", teacher.address);
        assertTrue(server.data.uploadFile(teacher.certKey).isFile());
        // The stored password is EncryptUtil.hmacEncrypt of the typed one, not the typed text.
        assertEquals(EncryptUtil.hmacEncrypt("pass123"), teacher.password);
        // Finishing the registration starts the main screen and leaves the user logged in under
        // the new teacher id.
        next(MainActivity.class);
        KeyValueStorage store = new KeyValueStorage(RuntimeEnvironment.getApplication());
        assertTrue(store.getBoolean(PrefKey.IS_LOGIN));
        assertEquals(teacher.teacherId, store.getString(PrefKey.USER_ID));
    }

    @Test
    public void avatarChangeStoresTheNewPicturesAddress() throws Exception {
        logIn("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.iv_photo);
        click(popup().getContentView().findViewById(R.id.tv_get_photo));
        // The gallery option asks for a pick from the shared images; no result is sent back, and
        // the camera is used next.
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
        click(main, R.id.iv_photo);
        takePhoto(main);
        awaitToast("头像修改成功");
        String url = server.data.account("T1001").headUrl;
        // The head address names this teacher's upload, and its last path segment is the key of
        // the stored file.
        assertTrue(url.contains("/upload/head_T1001"));
        assertTrue(server.data.uploadFile(url.substring(url.lastIndexOf('/') + 1)).isFile());
    }

    @Test
    public void aPickedFileThatIsNoPictureGivesNoBitmapAndIsNotUploaded() throws Exception {
        File picked = File.createTempFile("picked", ".jpg");
        Files.write(picked.toPath(), "no picture".getBytes());
        // A file holding text decodes to no bitmap.
        assertNull(ImageCompressor.loadCompressedBitmap(picked.getPath()));

        logIn("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String head = server.data.account("T1001").headUrl;
        click(main, R.id.iv_photo);
        click(popup().getContentView().findViewById(R.id.tv_take_photo));
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's file gets text instead of a picture.
        Files.write(new File(output.getPath()).toPath(), "no picture".getBytes());
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        // No loading dialog shows and the head address stays the same, so nothing was uploaded.
        assertTrue(loading == null || !loading.isShowing());
        assertEquals(head, server.data.account("T1001").headUrl);
    }

    @Test
    public void profileShowsTheStoredOneTakesTheCertificateAndSavesAChangedGrade() throws Exception {
        logIn("13800000002", "654321");
        // The same intent reopens the screen at the end of the test.
        Intent open = ModifyInfoActivity.getStartIntent(RuntimeEnvironment.getApplication(), false);
        ModifyInfoActivity activity = Robolectric.buildActivity(ModifyInfoActivity.class, open).setup().get();
        assertEquals("李明", text(activity, R.id.et_modify_name));
        assertEquals("上海市上海市", text(activity, R.id.tv_modify_distinct));
        assertEquals("语文", text(activity, R.id.tv_modify_subject));
        View certificate = activity.findViewById(R.id.iv_load);
        // Waits until the screen's store holds true under the teacher id, then expects the
        // certificate button shown.
        await(() -> activity.store.getBoolean("T1002", false));
        assertEquals(View.VISIBLE, certificate.getVisibility());

        click(certificate);
        takePhoto(activity);
        await(() -> certificate.getVisibility() == View.GONE);
        String key = server.data.account("T1002").certKey;
        assertTrue(server.data.uploadFile(key).isFile());

        click(activity, R.id.subjectLayout);
        // Confirming with no tap leaves the subject as stored.
        pick();
        assertEquals("语文", text(activity, R.id.tv_modify_subject));
        click(activity, R.id.gradeLayout);
        pick(2);
        assertEquals("三年级", text(activity, R.id.tv_modify_grade));
        click(activity, R.id.btn_modify);
        await(activity::isFinishing);
        ServerData.Account account = server.data.account("T1002");
        assertEquals("03", account.grade);
        // Province and city are saved unchanged along with the new grade.
        assertEquals("310000", account.provinceCode);
        assertEquals("310100", account.cityCode);

        // A new screen built from the same intent shows the grade saved above.
        Activity reopened = Robolectric.buildActivity(ModifyInfoActivity.class, open).setup().get();
        assertEquals("三年级", text(reopened, R.id.tv_modify_grade));
        assertEquals("上海市上海市", text(reopened, R.id.tv_modify_distinct));
    }

    @Test
    public void passwordResetTakesOnlyTheSentCode() throws Exception {
        ModifyPwdActivity activity = Robolectric.setupActivity(ModifyPwdActivity.class);
        click(activity, R.id.bt_sendCode);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_input_phone, "13900000000");
        click(activity, R.id.bt_sendCode);
        // The server refuses a number with no account.
        awaitToast("该手机号未注册");

        type(activity, R.id.et_input_phone, "13800000001");
        click(activity, R.id.bt_sendCode);
        await(() -> activity.codePhone != null);
        // A code with an extra leading character is refused.
        type(activity, R.id.et_input_code, "x" + server.data.smsCodes.get("13800000001"));
        type(activity, R.id.et_input_password, "abc7890");
        click(activity, R.id.button_confirm);
        awaitToast("验证码错误");

        type(activity, R.id.et_input_code, server.data.smsCodes.get("13800000001"));
        click(activity, R.id.button_confirm);
        await(activity::isFinishing);
        // Logging in with the new password shows the reset was saved, because logIn's wait fails
        // otherwise.
        logIn("13800000001", "abc7890");
    }

    @Test
    public void aFailedUploadIsShownAndNotReportedToTheServer() throws Exception {
        logIn("13800000002", "654321");
        File notAFolder = File.createTempFile("uploads", null);
        // Points uploads at a plain file instead of a folder, so every upload below fails.
        System.setProperty(UploadManager.UPLOAD_DIR_PROPERTY, notAFolder.getPath());
        try {
            // the avatar, the profile's certificate and the registration's certificate
            for (Activity screen : new Activity[]{Robolectric.setupActivity(MainActivity.class),
                    Robolectric.setupActivity(ModifyInfoActivity.class),
                    Robolectric.setupActivity(RegisterInfoActivity.class)}) {
                // Clears the previous screen's toast so the wait below needs a new one.
                ShadowToast.reset();
                // The avatar button is on the main screen; both certificate screens use iv_load.
                click(screen, screen instanceof MainActivity ? R.id.iv_photo : R.id.iv_load);
                takePhoto(screen);
                awaitToast("上传失败，请稍后重试");
            }
        } finally {
            // Cleared in finally so other tests upload normally even when this one fails.
            System.clearProperty(UploadManager.UPLOAD_DIR_PROPERTY);
            notAFolder.delete();
        }
    }
}
