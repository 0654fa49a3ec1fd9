/*
 * Downloads a URL into a given file on a background AsyncTask while showing an ongoing
 * notification with a progress bar, and can hand a downloaded package archive to the system
 * viewer. download() is the entry point: it cancels any task already writing the same absolute
 * path, starts a new DownloadTask and records it in a static map keyed by that path. The task
 * streams bytes in doInBackground and reports progress through onProgressUpdate into
 * updateProgress. When the task completes, finish() clears the map entry and the notification and
 * then calls the callback. All tasks post under one notification id, so only one download
 * notification shows at a time.
 */
package com.garreria.kerkrteacher.media;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.base.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

class ApkDownloader {

    /**
     * Maps an absolute target path to the task writing it. Values are weak references, so the map
     * does not keep a task alive by itself; download() treats a cleared reference as nothing to
     * cancel.
     */
    private static Map<String, WeakReference<DownloadTask>> downloadingTasks = new HashMap<String, WeakReference<DownloadTask>>();

    private static class DownloadTask extends AsyncTask<String, Integer, Boolean> {

        private final String url;
        private File targetFile;
        /**
         * Set only on Android 4.0 and later, where notification stays null; updateProgress checks
         * this field for null to pick which one to update.
         */
        private NotificationCompat.Builder notificationBuilder;
        private NotificationManager notificationManager;
        private ResultCallback<Boolean> callback;

        /**
         * Content length reported by the server, or -1 when it is unknown, which makes the
         * progress bar indeterminate.
         */
        private int totalBytes;
        private Notification notification;

        /**
         * Builds the notification without posting it; the first post comes from the (-1, -1)
         * progress published at the start of doInBackground.
         */
        public DownloadTask(File targetFile, String url, String tickerText, String contentTitle, ResultCallback<Boolean> callback) {

            this.targetFile = targetFile;
            this.url = url;
            this.callback = callback;

            MyApplication app = MyApplication.getInstance();
            notificationManager = (NotificationManager)
                    app.getSystemService(Context.NOTIFICATION_SERVICE);
            PendingIntent contentIntent = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // 4.0 or above
                notificationBuilder =
                        new NotificationCompat.Builder(app)
                                .setOngoing(true)
                                .setContentTitle(contentTitle)
                                .setTicker(tickerText)
                                .setSmallIcon(R.mipmap.about_logo)
                                .setContentText("下载中...")
                                .setWhen(System.currentTimeMillis())
                                .setUsesChronometer(true);
            } else {
                RemoteViews contentView = new RemoteViews(app.getPackageName(), R.layout.common_notification);
                contentView.setImageViewResource(R.id.common_iv_icon, R.mipmap.about_logo);
                contentView.setTextViewText(R.id.common_tv_title, contentTitle);
                contentView.setChronometer(R.id.common_cm_chronometer, SystemClock.elapsedRealtime(), null, true);

                notification = new Notification();
                notification.icon = R.mipmap.about_logo;
                notification.tickerText = tickerText;
                notification.when = System.currentTimeMillis();
                notification.contentIntent = contentIntent;
                notification.contentView = contentView;
                notification.flags = Notification.FLAG_ONGOING_EVENT;
            }
            // 消除旧的
            notificationManager.cancel(R.id.message_download_message_id);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // download() has already put a newer task under this path when it cancelled this one.
            WeakReference<DownloadTask> entry = downloadingTasks.get(targetFile.getAbsolutePath());
            if (entry != null && entry.get() == this) {
                downloadingTasks.remove(targetFile.getAbsolutePath());
            }
        }

        /**
         * Runs on the main thread from onPostExecute. The map entry is removed before the callback
         * runs, so a callback that restarts a download for the same path keeps its new entry.
         * Exceptions from the callback are printed and swallowed.
         */
        protected void finish(Boolean result) {
            downloadingTasks.remove(targetFile.getAbsolutePath());
            notificationManager.cancel(R.id.message_download_message_id);
            if (!isCancelled()) {
                try {
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Expects (totalBytes, writtenBytes). A negative total, as in the initial (-1, -1) or an
         * unknown length, gives an indeterminate bar; (2048000, 1024000) shows it half full.
         */
        protected void updateProgress(Integer... progress) {
            int totalBytes = progress[0];
            int writtenBytes = progress[1];
            if (notificationBuilder != null) {
                notificationBuilder.setProgress(totalBytes, writtenBytes, totalBytes < 0);
                notificationManager.notify(R.id.message_download_message_id, notificationBuilder.build());
            } else {
                notification.contentView.setProgressBar(R.id.common_pb_progress, totalBytes, writtenBytes, totalBytes < 0);
                notificationManager.notify(R.id.message_download_message_id, notification);
            }
        }

        /**
         * Returns false on any exception from the URL, the connection or file I/O, and true
         * otherwise, including when the loop stops because of cancellation. In that case AsyncTask
         * calls onCancelled instead of onPostExecute, so the callback never sees that true.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            InputStream is = null;
            OutputStream fos = null;

            try {
                publishProgress(-1, -1);
                URL downloadUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) downloadUrl.openConnection();
                // An empty Accept-Encoding keeps the connection from asking for a compressed body,
                // so the reported length matches the bytes written.
                connection.setRequestProperty("Accept-Encoding", "");
                connection.setConnectTimeout(30 * 1000);
                connection.setReadTimeout(30 * 1000);
                connection.setUseCaches(false);
                is = connection.getInputStream();

                if (!targetFile.exists()) {
                    targetFile.createNewFile();
                }

                // FileOutputStream truncates existing content, so a repeated download starts from
                // an empty file.
                fos = new FileOutputStream(targetFile);
                totalBytes = connection.getContentLength();
                int writtenBytes = 0;

                byte[] buffer = new byte[1024];

                long lastUpdateTime = SystemClock.elapsedRealtime();
                long curTime;

                while (!isCancelled()) {
                    int len = is.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    fos.write(buffer, 0, len);

                    writtenBytes += len;
                    curTime = SystemClock.elapsedRealtime();
                    // Publishes at most about once per second to avoid flooding the notification
                    // manager; bytes from the final partial second are never shown before finish()
                    // removes the notification.
                    if (curTime - lastUpdateTime > 1000) {
                        lastUpdateTime = curTime;
                        publishProgress(totalBytes, writtenBytes);
                    }
                }

                connection.disconnect();
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            finish(result);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            updateProgress(progress);
        }
    }

    /**
     * An old task for the same path is cancelled with interruption and may run briefly afterwards;
     * its onCancelled finds the new task under the path and leaves that entry alone.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void download(File targetFile, String url, String tickerText, String contentTitle, ResultCallback<Boolean> callback) {
        if (downloadingTasks.containsKey(targetFile.getAbsolutePath())) {
            DownloadTask task = downloadingTasks.remove(targetFile.getAbsolutePath()).get();
            if (task != null) {
                task.cancel(true);
            }
        }

        DownloadTask task = new DownloadTask(targetFile, url, tickerText, contentTitle, callback);

        // On 3.0 and later plain execute() runs tasks one at a time, so the thread pool lets
        // downloads for different paths run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }

        downloadingTasks.put(targetFile.getAbsolutePath(), new WeakReference<DownloadTask>(task));
    }

    static void openApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // Needed when context is not an activity, such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
