/*
 * Validates email addresses with a single precompiled pattern.
 */
package com.cyvadex.common.library.util;

import java.util.regex.Pattern;

/**
 * 正则校验工具类
 */
public class RegularValidUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/**
	 * 是否为邮箱地址
	 */
	public static boolean isEmail(String str) {
		// A null str throws NullPointerException from matcher.
		return EMAIL.matcher(str).matches();
	}
}
