/*
 * Helpers for the status bar: one makes it transparent with content drawn beneath it, one switches
 * its icons between dark and light, and one pushes a top bar down by the status bar height. Used
 * together, an activity first makes the bar transparent, then pads its top bar so the content
 * clears it.
 */
package com.cyvadex.common.ui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具：透明状态栏、深色图标、为顶部栏留出状态栏高度
 */
public class StatusBarUtil {

    /**
     * 状态栏透明，内容延伸到状态栏下方；可在setContentView之前调用
     */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        // From Lollipop on, the bar background is drawn by the app with a transparent color and
        // layout flags that extend content under it; older versions only support the translucent
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared because it would draw a tint over the transparent
            // color set below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decorView = window.getDecorView();
            // The existing flags are kept and the two layout flags are added, so other system UI
            // settings survive.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 沉浸式状态栏
     */
    public static void immersive(Activity activity) {
        setTransparent(activity);
    }

    /**
     * dark为true时状态栏图标为深色（6.0及以上）
     */
    public static void darkMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            // Setting the light-status-bar flag gives dark icons and clearing it gives light ones;
            // below Marshmallow nothing changes.
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * 为顶部栏增加状态栏高度的上边距，固定高度时同时加高
     */
    public static void setPaddingSmart(Context context, View view) {
        // Reads the platform's status bar height resource and uses 0 when it is absent, so the
        // view is left unchanged then.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed positive height grows, for example 48 px plus a 24 px bar becomes 72 px, so
        // the original content area is kept; wrap or match sizes are left alone.
        if (lp != null && lp.height > 0) {
            lp.height += height;
        }
        // Adds to the existing top padding, so each further call pushes the view down by another
        // bar height.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
