/*
 * Shared UI helper whose toast skips null or empty text, so callers need not check it first.
 */
package com.cyvadex.common.library.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 通用工具类
 */
public class CommonUtils {

	/**
	 * 显示提示，没有内容时不显示
	 */
	public static void showToast(Context context, String msg, int duration) {
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(context, msg, duration).show();
		}
	}
}
