/*
 * Queues a download of the given URL with the system download service and saves it in the public
 * Downloads folder as fileName plus ".apk", with title shown for the download.
 */
package com.cyvadex.obor.service;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads the update apk with the system DownloadManager.
 */
public class DownLoadApk {

    public static void download(Context context, String url, String title, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        // For fileName "obor" the file lands at Downloads/obor.apk.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName + ".apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
