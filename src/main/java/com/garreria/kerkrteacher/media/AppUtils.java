/*
 * Static UI and system helpers. One attaches a KeyboardScrollListener to a scroll container so a
 * focused input stays above the soft keyboard. One launches the first installed, launchable
 * package whose name looks like a calculator. One checks whether a package owns the front task.
 * The calculator launch depends on the private package search below.
 */
package com.garreria.kerkrteacher.media;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import java.util.List;

public class AppUtils {
    /**
     * 监听键盘高度
     */
    public static void attachKeyboardScroll(final View scrollView,final View input) {
        // 监听软键盘变化
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardScrollListener(scrollView,input));

    }
  public static void openCalculator(Context context)
    {
        // Both capitalisations are passed because the match is a case-sensitive substring test on
        // the package name.
        PackageInfo packageInfo= findPackageByKeyword(context,"Calculator","calculator");
        if (packageInfo != null) {
             Intent intent=context.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName);
             context.startActivity(intent);
        } else {
            CommonUtils.showToast("未找到计算器");

        }

    }

    private static PackageInfo findPackageByKeyword(Context context,String keyword1,String keyword2)
    {
        PackageInfo packageInfo=null;
        PackageManager pm=context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        // Returns the first match in the order the package manager lists packages; packages
        // without a launch intent are skipped, so a returned package always had one when it was
        // checked.
        for (int i = 0; i < packages.size(); i++) {
            packageInfo= packages.get(i);
            if((packageInfo.packageName.contains(keyword1)||packageInfo.packageName.contains(keyword2))
                    && pm.getLaunchIntentForPackage(packageInfo.packageName) != null)
            {
                 return packageInfo;
            }
        }
        return null;
    }

    public static boolean isAppForeground(Context context,String packageName) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);
        // The first task is the one in front; the others are in the background.
        if (!tasks.isEmpty()) {
            ActivityManager.RunningTaskInfo task = tasks.get(0);
            // Both the top and the base activity of the front task must belong to the package, so
            // an activity of this app placed on top of another app's task does not count.
            if (task.topActivity.getPackageName().equals(packageName) && task.baseActivity.getPackageName().equals(packageName)) {
                return true; // 应用在前台运行
            }
        }

        return false; // 应用不在前台运行
    }
}
