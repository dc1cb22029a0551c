/*
 * Downloads an update package through the system DownloadManager and opens the package installer
 * when that download finishes. intoDownloadManager queues the request, then registers a receiver
 * on the activity that waits for the completion broadcast of that one download id. The caller owns
 * the returned receiver and must unregister it.
 */
package com.privalio.box.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * 应用更新:用系统 DownloadManager 下载新安装包,下完后打开安装界面。
 */
public class UpdateUtils {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * 开始下载 url,返回注册好的下载完成广播(调用方在 onDestroy 里注销)
     */
    public static BroadcastReceiver intoDownloadManager(Activity activity, String url) {
        final DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The last path segment names the local file; for example, /files/live.apk is saved as
        // live.apk.
        String fileName = Uri.parse(url).getLastPathSegment();
        // Same path as the download destination set below; it serves as the fallback Uri for the
        // installer.
        final File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        request.setMimeType(APK_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        final long downloadId = manager.enqueue(request);

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Completion is broadcast for every download, so any other id is ignored.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                Uri uri = manager.getUriForDownloadedFile(downloadId);
                if (uri == null) {
                    uri = Uri.fromFile(file);
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(uri, APK_TYPE);
                // NEW_TASK is needed because the receiver's context need not be an activity, and
                // the read grant lets the installer open a content Uri.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(install);
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Android 13 and later require an explicit export flag; the broadcast comes from the
        // system download service, so the receiver is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
        return receiver;
    }
}
