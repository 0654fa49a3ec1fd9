/*
 * Sets up the whole process and holds shared state. onCreate stores the app context and instance,
 * reads the saved NIM credentials and initialises the NIM SDK in every process. The rest of the
 * setup (message filter, notification toggle, incoming-session observer, JPush, Umeng, screen size
 * and image loader) runs only in the main process. It also keeps a list of the activities that
 * BaseActivity subclasses register so they can all be finished at once, and holds the login future
 * that LoginCallback clears.
 */
package com.garreria.kerkrteacher.base;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.util.DisplayMetrics;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.activity.RTSActivity;
import com.garreria.kerkrteacher.media.AppInitializer;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.media.ImageLoaderConfig;
import com.garreria.kerkrteacher.media.ProcessUtils;
import com.garreria.kerkrteacher.storage.KeyValueStorage;
import com.garreria.kerkrteacher.storage.NotificationSettings;
import com.garreria.kerkrteacher.storage.PrefKey;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
    /***************************云信sdk相关*************************************/
    private MessageNotifierCustomization notifierCustomization = new DefaultNotifierCustomization(this);

    /**
     * Package-visible so RtsSessionObserver can write caller data into it; set in onCreate.
     */
    KeyValueStorage store;

    private String yunAppKey;

    private String yunAccount;

    private static MyApplication instance;

    /***************************云信sdk相关*************************************/


    private String yunToken;

    /**
     * Filled by registerActivity and emptied by unregisterActivity from BaseActivity.onDestroy.
     */
    private List<Activity> activities = new LinkedList<>();

    /**
     * Null until onCreate runs; getAppContext hands it out to code such as RtsSessionObserver.
     */
    static Context appContext;

    /**
     * Set by loginIm and reset to null by LoginCallback once the login ends in any way.
     */
    AbortableFuture<LoginInfo> loginFuture;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        instance = this;
        store = new KeyValueStorage(this);
        // Values saved in earlier sessions; UserSessionManager.clearUserInfo writes null to both.
        yunAccount = store.getString(PrefKey.YUN_ACCOUNT);
        yunToken = store.getString(PrefKey.YUN_TOKEN);
        yunAppKey = "YOUR_NIM_APP_KEY";
        // Runs before the main-process check, so every process initialises the SDK; buildLoginInfo
        // returns null when a credential is missing, and then no saved login is passed.
        NIMClient.init(appContext, buildLoginInfo(), buildSdkOptions());
        // Compares the current process name with the package name, which is the name of the
        // default process; other processes stop here.
        if (isMainProcess()) {
            // 注册感兴趣的消息类型过滤器
            registerMessageFilter();
            NIMClient.toggleNotification(NotificationSettings.isNotificationEnabled());
            registerRtsObserver();

            JPushInterface.setDebugMode(false);
            JPushInterface.init(this); // 初始化 JPush
            setupPushNotification();
            // init starts push, and it is stopped right away when the saved PUSH_STATUS flag reads
            // false.
            if (!store.getBoolean(PrefKey.PUSH_STATUS)) {
                JPushInterface.stopPush(getApplicationContext());
            }
            MobclickAgent.setDebugMode(false);
            MobclickAgent.openActivityDurationTrack(false);
            MobclickAgent.setScenarioType(appContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Pixel sizes are saved for other code to read from storage.
            store.putInt(PrefKey.SCREEN_WIDTH, metrics.widthPixels);
            store.putInt(PrefKey.SCREEN_HEIGHT, metrics.heightPixels);
            AppInitializer.init(instance);
            // 初始化图片加载器
            ImageLoader.getInstance().init(ImageLoaderConfig.createImageLoaderConfig());
        }
    }

    /**
     * Starts a new login with the stored credentials and keeps the future so LoginCallback can
     * clear it when the attempt ends.
     */
    private void loginIm() {
        //登录云信IM
        loginFuture = NIMClient.getService(AuthService.class).login(
                new LoginInfo(yunAccount, yunToken, yunAppKey));
        loginFuture.setCallback(new LoginCallback(this));
    }

    private boolean isMainProcess() {
        return getPackageName().equals(
                ProcessUtils.getCurrentProcessName(this));
    }

    private void registerRtsObserver() {
        observeRtsSession(true);
    }

    private void observeRtsSession(boolean register) {
        // A new observer object is made on each call; passing true adds it to the SDK's
        // incoming-session observers.
        RTSManager.getInstance().observeIncomingSession(new RtsSessionObserver(this), register);
    }


    /**
     * 消息过滤器
     */
    private void registerMessageFilter() {
        NIMClient.getService(MsgService.class).registerIMMessageFilter(new TeamMessageFilter(this));
    }

    /**
     * 初始化登录信息
     *
     * @return LoginInfo 登录信息，账号、token 或 appKey 为空时返回 null
     */
    private LoginInfo buildLoginInfo() {
        if (CommonUtils.isNullOrEmpty(yunAccount)
                || CommonUtils.isNullOrEmpty(yunToken)
                || CommonUtils.isNullOrEmpty(yunAppKey)) {
            return null;
        } else {
            return new LoginInfo(yunAccount, yunToken, yunAppKey);
        }
    }

    /**
     * 配置 NIMClient.init 时的可选参数 SDKOptions
     */
    private SDKOptions buildSdkOptions() {
        SDKOptions options = new SDKOptions();
        // A saved config is reused, but its entrance, icon, sound and LED fields are overwritten
        // on every start, and the merged config is saved back.
        StatusBarNotificationConfig config = NotificationSettings.loadNotificationConfig();
        if (config == null) {
            config = new StatusBarNotificationConfig();
        }
        config.notificationEntrance = RTSActivity.class; // 点击通知栏跳转到该Activity
        config.notificationSmallIconId = R.mipmap.logo_teacher; // 通知栏的图标
        config.notificationSound = "android.resource://com.garreria.kerkrteacher/raw/msg";
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        options.statusBarNotificationConfig = config;
        NotificationSettings.saveNotificationConfig(config);
        // 配置 SDK 数据的存储目录
        String sdkPath = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/nim";
        options.sdkStorageRootPath = sdkPath;
        options.databaseEncryptKey = "YOUR_DATABASE_ENCRYPT_KEY";
        options.preloadAttach = true; // 设置附件默认是否下载
        options.messageNotifierCustomization = notifierCustomization;
        return options;
    }

    public static MyApplication getInstance() {
        if (instance == null) instance = new MyApplication();
        return instance;
    }

    /**
     * BaseActivity.onDestroy takes an activity off the list again with unregisterActivity.
     */
    void registerActivity(Activity activity) {
        activities.add(activity);
    }

    void unregisterActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes only registered activities and skips any that are already finishing.
     */
    public void finishAllActivities() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    private void setupPushNotification() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(appContext);
        builder.statusBarDrawable = R.mipmap.logo_teacher;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL; // 设置为点击后自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND; // 设置为铃声
        // JPush uses this builder for notifications that ask for builder id 1.
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName() {
        // Returns an empty string if the package lookup fails, and needs onCreate to have set
        // instance.
        String versionName = "";
        try {
            PackageManager packageManager = instance.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(instance.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
