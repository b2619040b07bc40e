/*
 * Downloads an APK from the URL passed in the start intent, shows progress in an ongoing
 * notification, and launches the package installer once the file is complete. onCreate posts
 * notification 0 at 0%, and onStart reads downloadUrl and starts two threads. downloadApkThread
 * streams the file and updates progress, while a ticker posts DOWNLOAD every second until flag is
 * cleared. mHandler runs on the main thread and turns DOWNLOAD, DOWNLOAD_FINISH and NETWORK_NO
 * into a notification update, the install intent, or a toast followed by stopService. progress,
 * flag and stopFlag are the state shared between the threads and the handler.
 */
package com.talretec.uplus_t;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
        /**
         * Result of the latest getNetStat call, taken before each read. When it is false, the copy
         * loop ends.
         */
        boolean dialogFlag = false;
        // 断网后置为false，不再刷新通知栏进度
        boolean stopFlag = true;
        private static final int DOWNLOAD = 1;
        private static final int DOWNLOAD_FINISH = 2;
        private static final int NETWORK_NO = 3;
        /**
         * Set only in the mounted-storage branch of the download thread, and read later by
         * installApk to rebuild the file path.
         */
        private String mSavePath;
        /**
         * Percent from 0 to 100. The download thread writes it after each read, and mHandler reads
         * it on each tick.
         */
        private int progress;
        /**
         * Keeps the once-a-second ticker running. DOWNLOAD_FINISH or NETWORK_NO clears it, and the
         * ticker ends after its current sleep.
         */
        private boolean flag = true;
        private RemoteViews contentView;
        private Notification notification;
        private NotificationManager manager;
        /**
         * The same name is used by both save branches and both install paths, all inside the app's
         * files directory.
         */
        private final static String app_saved_name = "ysms.apk";
        /**
         * Byte count from the most recent read; 0 or less ends the copy.
         */
        private int numread;

        // 此处不能删除，否则无法下载
        private String downloadUrl = null;


        /**
         * Created on the main thread where the service is built, so handleMessage touches the
         * notification and starts activities there rather than on the download threads.
         */
        private Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        switch (msg.what) {
                        case DOWNLOAD:
                                // At 99% or more the notification is removed instead of redrawn,
                                // so nothing with id 0 remains near the end.
                                if (progress >= 99) {
                                        manager.cancel(0);
                                } else {
                                        // stopFlag is false after a network loss, so ticks already
                                        // queued cannot repost the notification that NETWORK_NO
                                        // cancelled.
                                        if (stopFlag) {
                                                displayNotificationMessage(progress);
                                        }
                                }
                                break;
                        case DOWNLOAD_FINISH:
                                // Clearing flag stops the ticker before the service stops itself.
                                flag = false;
                                
                                // Re-reads the storage state to choose between the same two
                                // branches downloadApkThread chose from. installApk locates the
                                // file through mSavePath, while installApkFromLocalPath builds the
                                // getFilesDir path itself.
                                if (Environment.getExternalStorageState().equals(
                                        Environment.MEDIA_MOUNTED)) {
                                        installApk();
                                } else {
                                        installApkFromLocalPath(app_saved_name);
                                }
                                // The service stops itself as soon as the file has been handed to
                                // the installer.
                                stopService(new Intent(UpdateService.this, UpdateService.class));
                                break;
                        case NETWORK_NO:
                                flag = false;
                                Toast.makeText(UpdateService.this, "网络不给力", Toast.LENGTH_LONG).show();
                                manager.cancel(0);
                                System.out.println("******NETWORK_NO******");
                                stopService(new Intent(UpdateService.this, UpdateService.class));
                                break;
                        }
                }
        };

        /**
         * Rewrites the text and bar in the shared RemoteViews and reposts with id 0, which
         * replaces the existing notification rather than adding one. For example, count 42 shows
         * 当前进度：42% with the bar at 42 of 100.
         */
        private void displayNotificationMessage(int count) {
                if (count >= 99) {
                        notification.defaults |= Notification.DEFAULT_SOUND;
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                }
                contentView.setTextViewText(R.id.n_text, "当前进度：" + count + "% ");
                contentView.setProgressBar(R.id.n_progress, 100, count, false);
                notification.contentView = contentView;
                Intent notificationIntent = new Intent(this, MainActivity.class);
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                        notificationIntent, 0);
                notification.contentIntent = contentIntent;
                manager.notify(0, notification);

        }

        @Override
        public IBinder onBind(Intent intent) {
                // Start-only service; null tells callers that binding is not offered.
                return null;
        }

        @Override
        public boolean onUnbind(Intent intent) {
                System.out.println("*** Service onUnbind()");
                return super.onUnbind(intent);
        }

        @Override
        public void onCreate() {
                super.onCreate();
                manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // The ongoing and no-clear flags keep the notification from being swiped away
                // during the download. Id 0 is shared with every later notify and cancel call.
                notification = new Notification(R.drawable.ic_launcher, getResources()
                        .getString(R.string.app_name) + "正在下载...",
                        System.currentTimeMillis());
                contentView = new RemoteViews(getPackageName(),
                        R.layout.notification_version);
                contentView.setTextViewText(R.id.n_title, "下载提示");
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                notification.flags |= Notification.FLAG_NO_CLEAR;
                contentView.setTextViewText(R.id.n_text, "当前进度：0% ");
                contentView.setProgressBar(R.id.n_progress, 100, 0, false);
                notification.contentView = contentView;
                Intent notificationIntent = new Intent(this, MainActivity.class);
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                        notificationIntent, 0);
                notification.contentIntent = contentIntent;
                manager.notify(0, notification);

        }

        /**
         * 启动下载线程，并每秒刷新一次进度
         */
        private void downloadApk() {
                // The copy runs on its own thread while the second thread only posts ticks, so the
                // notification refreshes about once a second no matter how fast the reads are.
                new downloadApkThread().start();
                new Thread() {
                        @Override
                        public void run() {
                                while (flag) {
                                        SystemClock.sleep(1000);
                                        mHandler.sendEmptyMessage(DOWNLOAD);
                                }
                        }
                }.start();

        }

        private class downloadApkThread extends Thread {
                @Override
                public void run() {
                        try {
                                //判断SD卡是否已挂载
                                String storageState = Environment.getExternalStorageState();
                                if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                                        // 安装包存于应用私有目录，其他应用无法替换
                                        mSavePath = getFilesDir().getPath();
                                        URL url = new URL(downloadUrl);
                                        //创建连接
                                        HttpURLConnection conn = (HttpURLConnection) url
                                                .openConnection();
                                        conn.connect();
                                        // Content length from the response. progress is count
                                        // divided by this length; for example, 300000 of 1200000
                                        // bytes gives 25.
                                        int length = conn.getContentLength();
                                        //从服务器获取apk的文件的InputStream
                                        InputStream is = conn.getInputStream();
                                        File file = new File(mSavePath);
                                        if (!file.exists()) {
                                                file.mkdir();
                                        }
                                        //在本地创建apk缓存文件
                                        File apkFile = new File(mSavePath,
                                                app_saved_name);
                                        FileOutputStream fos = new FileOutputStream(apkFile);
                                        int count = 0;
                                        //将apk文件读到本地
                                        //使用长度为1024 的数组来缓存
                                        byte buf[] = new byte[1024];
                                        // The network is checked before every 1024-byte read. When
                                        // it is gone, stopFlag is cleared, NETWORK_NO is posted,
                                        // and the loop exits because dialogFlag is false.
                                        do {
                                                dialogFlag = getNetStat();
                                                if (dialogFlag) {
                                                        numread = is.read(buf);
                                                        count += numread;
                                                        progress = (int) (((float) count / length) * 100);
                                                        // 下载完成通知安装
                                                        if (numread <= 0) {
                                                                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                                                // The break leaves before the write, so the
                                                                // end-of-stream result is never written to the file.
                                                                break;
                                                        }
                                                        fos.write(buf, 0, numread);
                                                } else {
                                                        stopFlag = false;
                                                        mHandler.sendEmptyMessage(NETWORK_NO); // 断网处理
                                                }
                                        } while (dialogFlag);// 直到结束下载
                                        fos.close();
                                        // setReadable(true, false) grants read access to everyone,
                                        // so the installer, which runs in another process, can
                                        // open the file in the private directory.
                                        apkFile.setReadable(true, false);
                                        is.close();
                                } else {
                                        // Unmounted branch: the copy loop is the same, but the
                                        // file is opened with openFileOutput, which puts it under
                                        // getFilesDir where installApkFromLocalPath looks.
                                        URL url = new URL(downloadUrl);
                                        //创建连接
                                        HttpURLConnection conn = (HttpURLConnection) url
                                                .openConnection();
                                        conn.connect();
                                        int length = conn.getContentLength();
                                        //从服务器获取apk的文件的InputStream
                                        InputStream is = conn.getInputStream();

                                        FileOutputStream fos = openFileOutput(app_saved_name,
                                                MODE_WORLD_READABLE);
                                        int count = 0;

                                        //使用长度为1024 的数组来缓存
                                        byte buf[] = new byte[1024];

                                        do {
                                                dialogFlag = getNetStat();

                                                if (dialogFlag) {

                                                        numread = is.read(buf);
                                                        count += numread;
                                                        progress = (int) (((float) count / length) * 100);
                                                        // 下载完成通知安装
                                                        if (numread <= 0) {
                                                                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                                                break;
                                                        }
                                                        fos.write(buf, 0, numread);
                                                } else {
                                                        stopFlag = false;
                                                        mHandler.sendEmptyMessage(NETWORK_NO); // 断网处理
                                                }
                                        } while (dialogFlag);// 直到结束下载
                                        fos.close();
                                        is.close();
                                }
                        } catch (IOException e) {
                                // Any I/O failure, including a bad URL or a failed connect, is
                                // reported exactly like a lost network.
                                stopFlag = false;
                                mHandler.sendEmptyMessage(NETWORK_NO);
                                e.printStackTrace();
                        }
                }
        }

        /**
         * 安装apk
         */
        private void installApk() {
                // If the file is missing, the method returns without starting the installer.
                File apkfile = new File(mSavePath, app_saved_name);
                if (!apkfile.exists()) {
                        return;
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is required to start an activity from a service context.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                        "application/vnd.android.package-archive");
                startActivity(i);

        }

        public void installApkFromLocalPath(String apkname) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The path is the files directory plus the name, which is where openFileOutput
                // wrote the download.
                intent.setDataAndType(Uri.parse("file://"
                        + getApplicationContext().getFilesDir().getAbsolutePath()
                        + "/" + apkname), "application/vnd.android.package-archive");
                startActivity(intent);
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onStart(Intent intent, int startId) {
                // A null intent removes the notification and stops the service. A non-null intent
                // without downloadUrl starts no threads.
                if (intent != null) {
                        downloadUrl = intent.getStringExtra("downloadUrl");
                        if (downloadUrl != null) {
                                downloadApk();
                        }
                } else {
                        manager.cancel(0);
                        stopService(new Intent(UpdateService.this, UpdateService.class));
                }

                super.onStart(intent, startId);
        }

        /**
         * Returns true only when an active network exists and reports itself available. The
         * download thread calls it before every read.
         */
        public boolean getNetStat() {
                ConnectivityManager cManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo info = cManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                        return true;
                } else {
                        return false;
                }
        }

}
