/*
 * Base for data controllers that hold their Context only weakly.
 */
package com.cyvadex.common.library.db.controller;

import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class BaseController {
	
	protected WeakReference<Context> mContext;
}
