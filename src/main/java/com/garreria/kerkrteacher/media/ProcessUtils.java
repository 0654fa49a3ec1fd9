/*
 * Finds the name of the current process by matching Process.myPid() against ActivityManager's
 * running-process list, polling every 100 ms until a non-empty name appears.
 */
package com.garreria.kerkrteacher.media;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.Iterator;

public class ProcessUtils {

    /**
     * 获取当前进程名称，未找到时每100毫秒重试
     *
     * @param cxt
     * @return 进程名
     */

    public final static String getCurrentProcessName(Context cxt) {

        ActivityManager activityManager = (ActivityManager)
                cxt.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = null;
        while (true) {

            for (Iterator<RunningAppProcessInfo> i =

                 activityManager.getRunningAppProcesses().iterator(); i.hasNext(); ) {

                RunningAppProcessInfo appProcess = i.next();
                if (appProcess.pid == Process.myPid()) {

                    processName = appProcess.processName;//进程名称

                    break;

                }

            }

            // The method only returns from inside the loop; an interrupted sleep is printed and
            // the search continues, so the caller blocks until a name is found.
            if (!TextUtils.isEmpty(processName))

                return processName;

            try {

                Thread.sleep(100);

            } catch (InterruptedException e) {

                e.printStackTrace();

            }

        }

    }
}
