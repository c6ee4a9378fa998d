/*
 * Turns each sensor reading into a rotation angle in 0..359 and posts it to the given handler as
 * message 888, with the angle in arg1. One message is sent per usable reading.
 */
package com.cyvadex.obor.activity.books.play;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/**
 * 重力感应监听：把设备旋转角度（与OrientationEventListener相同，90表示顶边转向右侧）以888消息发给处理器。
 */
public class OrientationSensorListener implements SensorEventListener {

	private Handler rotateHandler;

	public OrientationSensorListener(Handler handler) {
		rotateHandler = handler;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = -event.values[0];
		float y = -event.values[1];
		float z = -event.values[2];
		// Lying flat gives no usable angle, so nothing is sent.
		if ((x * x + y * y) * 4 < z * z) {
			return;
		}
		int angle = 90 - Math.round((float) Math.toDegrees(Math.atan2(-y, x)));
		// Normalises the angle into 0..359. For example, holding the device upright with y reading
		// +9.8 gives atan2(9.8, 0) = 90, so the angle is 0.
		angle = (angle % 360 + 360) % 360;
		rotateHandler.obtainMessage(888, angle, 0).sendToTarget();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
