package com.garreria.kerkrteacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.TestSupport;
import com.garreria.kerkrteacher.media.EncryptUtil;
import com.garreria.kerkrteacher.model.TeacherProfile;
import com.garreria.kerkrteacher.server.AccountEndpoints;
import com.garreria.kerkrteacher.server.ServerData;
import com.garreria.kerkrteacher.server.ServerStandIn;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Registration, the profile, the avatar and the password reset, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStorage();
        server = ServerStandIn.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.call());
    }

    /** Clicks past BaseActivity's guard against a second click within 500 ms. */
    private void click(View view) {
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
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps entry `position` of column `column` in the picker popup that is open, and confirms. */
    private void pick(int column, int position) {
        View content = popup().getContentView();
        ViewGroup picker = (ViewGroup) content.findViewById(R.id.optionsPicker);
        ((ListView) picker.getChildAt(column)).performItemClick(null, position, position);
        click(content.findViewById(R.id.btnSubmit));
    }

    /** Takes a photo with the camera through the photo popup that is open. */
    private void takePhoto(Activity activity) throws Exception {
        click(popup().getContentView().findViewById(R.id.tv_take_photo));
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The session that a login of this teacher leaves. */
    private void loggedInAs(String teacherId) {
        Gson gson = new Gson();
        TeacherProfile profile = gson.fromJson(gson.toJson(AccountEndpoints.profile(
                ServerStandIn.reply(1000, ""), server.data.account(teacherId))), TeacherProfile.class);
        Robolectric.buildActivity(ModifyPwdActivity.class).create().get().saveUserInfo(profile);
    }

    @Test
    public void profileShowsTheStoredOneTakesTheCertificateAndSavesAChangedGrade() throws Exception {
        loggedInAs("T1002");
        Intent open = ModifyInfoActivity.getStartIntent(RuntimeEnvironment.getApplication(), false);
        ModifyInfoActivity activity = Robolectric.buildActivity(ModifyInfoActivity.class, open).setup().get();
        assertEquals("李明", text(activity, R.id.et_modify_name));
        assertEquals("上海市上海市", text(activity, R.id.tv_modify_distinct));
        assertEquals("语文", text(activity, R.id.tv_modify_subject));
        View certificate = activity.findViewById(R.id.iv_load);
        await(() -> activity.store.getBoolean("T1002", false));
        assertEquals(View.VISIBLE, certificate.getVisibility());

        click(certificate);
        takePhoto(activity);
        await(() -> certificate.getVisibility() == View.GONE);
        String key = server.data.account("T1002").certKey;
        assertTrue(server.data.uploadFile(key).isFile());

        click(activity, R.id.gradeLayout);
        pick(0, 2);
        assertEquals("三年级", text(activity, R.id.tv_modify_grade));
        click(activity, R.id.btn_modify);
        await(activity::isFinishing);
        ServerData.Account account = server.data.account("T1002");
        assertEquals("03", account.grade);
        assertEquals("310000", account.provinceCode);
        assertEquals("310100", account.cityCode);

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
        awaitToast("该手机号未注册");

        type(activity, R.id.et_input_phone, "13800000001");
        click(activity, R.id.bt_sendCode);
        await(() -> activity.expectedCode != null);
        type(activity, R.id.et_input_code, "x" + server.data.smsCodes.get("13800000001"));
        type(activity, R.id.et_input_password, "abc7890");
        click(activity, R.id.button_confirm);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_input_code, server.data.smsCodes.get("13800000001"));
        click(activity, R.id.button_confirm);
        await(activity::isFinishing);
        assertEquals(EncryptUtil.hmacEncrypt("abc7890"), server.data.accountByPhone("13800000001").password);
    }
}
