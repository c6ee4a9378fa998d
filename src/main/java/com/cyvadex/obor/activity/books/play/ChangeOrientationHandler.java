/*
 * Turns a rotation angle, sent in arg1 of a message with code 888, into a requested screen
 * orientation for the activity. It also tells an optional listener 0 for either landscape and 1
 * for either portrait.
 */
package com.cyvadex.obor.activity.books.play;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;

/**
 * 处理横屏和竖屏切换的处理器（handler）
 */
public class ChangeOrientationHandler extends Handler {

	private Activity activity;

	public ChangeOrientationHandler(Activity activity) {
		this.activity = activity;

	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 888) {
			final int rotationAngle = msg.arg1;

			// Angles of exactly 0, 45, 135, 225 or 315, and any angle outside 0 to 360, match no
			// branch and leave the orientation as it is.
			if (rotationAngle > 45 && rotationAngle < 135) {

				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

				if (mListener != null)
					mListener.onChange(0);

			} else if (rotationAngle > 135 && rotationAngle < 225) {

				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);

				if (mListener != null)
					mListener.onChange(1);

			} else if (rotationAngle > 225 && rotationAngle < 315) {

				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

				if (mListener != null)
					mListener.onChange(0);

			} else if (rotationAngle > 315 && rotationAngle < 360 || rotationAngle > 0 && rotationAngle < 45) {

				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				if (mListener != null)
					mListener.onChange(1);
			}
		}
		super.handleMessage(msg);
	}

	/**
	 * Optional; while it is null the orientation still changes but no one is notified.
	 */
	private OnChangeOrientationListener mListener;

	public void setOnChangeOrientationListener(OnChangeOrientationListener listener) {
		this.mListener = listener;
	}

	public interface OnChangeOrientationListener {
		void onChange(int type);
	}

}
