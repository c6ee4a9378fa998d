/*
 * Answers two questions about the device's current network by asking the connectivity service for
 * the active network, treating a missing service or no active network as no connection.
 */
package com.cyvadex.common.ui.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetWorkUtil {

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either a missing service or no active network yields null, which both callers read as
        // false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 是否有已连接的网络
     */
    public static boolean isConnect(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前网络是否为移动网络（非wifi）
     */
    public static boolean isMobile(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // Checks only the network type and not whether it is connected, so a mobile network that
        // is still connecting also counts.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
