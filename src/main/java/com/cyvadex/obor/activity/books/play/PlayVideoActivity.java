/*
 * Plays one video item full screen over the network with a MediaPlayer drawn on a SurfaceView,
 * with a seek bar and pause button that appear on touch, and returns the item as the activity
 * result when the screen closes. onCreate reads the item, builds the player and its listeners, and
 * asks the server for the item's info. Preparation starts only through startPlay, which
 * surfaceCreated, the play prompt and the network receiver call; startPlay resets the player and
 * prepares it asynchronously. seekToPosition is the shared resume point in milliseconds: the
 * poller, seek bar and pause paths write it, and onPrepared and onResume read it. Wi-Fi plays at
 * once, while a mobile connection or no connection shows a banner first.
 */
package com.cyvadex.obor.activity.books.play;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.base.library.base.BaseActivity;
import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.base.library.service.network.http.HttpException;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.webapi.vo.response.GetVideoInfoRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetVideoListRetInfo;
import com.cyvadex.common.ui.util.NetWorkUtil;
import com.cyvadex.common.ui.util.Strings;
import com.cyvadex.obor.R;
import com.cyvadex.obor.common.Const;
import com.cyvadex.obor.service.OborAction;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 播放视频
 */
public class PlayVideoActivity extends BaseActivity implements OnClickListener {
	private View networkLayout;
	private TextView networkInfo;
	private View playText;
	/**
	 * Set for the duration of startPlay so the network receiver does not start a second
	 * preparation meanwhile; prepareAsync returns at once, so the flag is cleared before
	 * preparation finishes.
	 */
	private boolean isRunStartPlayApi;
	private OborAction action;
	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;
	/**
	 * Playback address built from the item's URL in onCreate and passed to setDataSource on every
	 * startPlay.
	 */
	private String dataSource;
	/**
	 * Resume point in milliseconds, the same unit as the seek bar once its max is set to the
	 * duration; a value above zero makes onPrepared seek there and lets onResume restart playback.
	 */
	private int seekToPosition;
	// True between surfaceCreated and surfaceDestroyed, that is while the screen is visible.
	private boolean hasSurface;

	private TextView current_time_landscape;
	private TextView total_time_landscape;
	private SeekBar seekBar_landscape;

	private ImageView pause_landscape;
	/**
	 * Picks what a tap on the pause button does: true starts playback and false pauses it; the tap
	 * then flips it.
	 */
	private Boolean isPause = false;

	/**
	 * Item passed in under "REQUEST"; it is sent back under "videoInfo" on every close path,
	 * carrying the record count filled in by onSuccess.
	 */
	private GetVideoListRetInfo.VideoItemInfo currVideo;
	private Display currDisplay;
	private SensorManager sm;
	private Sensor sensor;
	private OrientationSensorListener listener;
	private ChangeOrientationHandler changeOrientationHandler;
	private View playVideoBack;

	private RelativeLayout landscape_bottom_panel;
	private RelativeLayout linear_surface;
	/**
	 * Loading dialog from startPlay; its dismiss listener closes the screen when nothing is
	 * playing.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void initMessageHandler() {
	}

	//设置进度监听器，处理进度拖动事件
	private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Progress is in milliseconds because onPrepared sets the max to the duration; storing
			// it also makes a later restart resume from the dragged point.
			seekToPosition = seekBar_landscape.getProgress();
			if (mediaPlayer != null) {
				mediaPlayer.seekTo(seekToPosition);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}
	};

	/**
	 * Main-thread handler that drives the progress poller below.
	 */
	Handler handler = new Handler();
	Runnable r = new Runnable() {

		@Override
		public void run() {
			if (mediaPlayer != null) {
				seekToPosition = mediaPlayer.getCurrentPosition();
				current_time_landscape.setText(Strings.millisToString(seekToPosition));
				seekBar_landscape.setProgress(seekToPosition);
				// Reposts itself every 100 ms for as long as mediaPlayer is non-null, so the time
				// label and bar keep updating while paused too, showing the same value.
				handler.postDelayed(r, 100);

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The full-screen flag is set before setContentView so the layout is measured without the
		// status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_video);
		currVideo = (GetVideoListRetInfo.VideoItemInfo) getIntent().getSerializableExtra(
				"REQUEST");
		// currVideo must be present in the intent; a missing extra would fail here on getUrl.
		dataSource = Const.getPictureVideoDir(currVideo.getUrl());
		init();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// This is unregistered only in onDestroy, so network changes are handled while the
		// activity is paused too; playback restarts only while the surface exists.
		registerReceiver(broadcastReceiver, intentFilter);

		//自定义Handler
		changeOrientationHandler = new ChangeOrientationHandler(this);
		//获取传感器管理器
		sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		//获取加速度传感器
		sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		//注册传感器监听器
		listener = new OrientationSensorListener(changeOrientationHandler);
		// Registered here and again in onResume, and removed in onPause, so orientation updates
		// stop while the screen is in the background.
		sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);

		action = new OborAction(this);
		// Fetches the item's info alongside playback; the result only updates currVideo's record
		// count.
		request(WebMethodUtil.GETMP4INFO, true);
	}

	/**
	 * 初始化
	 */
	private void init() {
		networkLayout = findViewById(R.id.play_video_network_layout);
		playText = findViewById(R.id.play_video_play_text);
		networkInfo = (TextView) findViewById(R.id.play_video_network_info);

		linear_surface = (RelativeLayout) findViewById(R.id.linear_surface);
		landscape_bottom_panel = (RelativeLayout) findViewById(R.id.landscape_bottom_panel);
		pause_landscape = (ImageView) findViewById(R.id.pause_landscape);
		pause_landscape.setOnClickListener(this);
		current_time_landscape = (TextView) findViewById(R.id.current_time_landscape);
		total_time_landscape = (TextView) findViewById(R.id.total_time_landscape);
		seekBar_landscape = (SeekBar) findViewById(R.id.seekbar_landscape);
		seekBar_landscape.setOnSeekBarChangeListener(mSeekBarChangeListener);
		surfaceView = (SurfaceView) findViewById(R.id.play_video_surface);
		currDisplay = getWindowManager().getDefaultDisplay();

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Duration is only known once prepared, so the bar's range and total label are set
				// here; for example, a 90,000 ms video gives a max of 90000.
				int total = mp.getDuration();
				seekBar_landscape.setMax(total);
				seekBar_landscape.setProgress(seekToPosition);
				current_time_landscape.setText(Strings.millisToString(seekToPosition));
				total_time_landscape.setText(Strings.millisToString(total));

				// A saved position from an earlier pause or network drop is restored before
				// starting, so a restart resumes instead of beginning at zero.
				if (seekToPosition > 0) {
					mp.seekTo(seekToPosition);
				}
				// Layout is adjusted here because the video's width and height are only valid
				// after preparation.
				changeSurface();

				mp.start();
				strartbarUpdate();

				// The dialog is dismissed after start so its dismiss listener sees a playing
				// player and keeps the screen open.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		});
		mediaPlayer.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// With no connection the error is treated as a network drop: the position is saved
				// and the banner is shown without a play button, and returning true marks the
				// error as handled so completion does not fire.
				if (!NetWorkUtil.isConnect(PlayVideoActivity.this)) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						isPause = false;
						seekToPosition = mediaPlayer.getCurrentPosition();
					}
					networkInfo.setText("请检查网络链接");
					playText.setVisibility(View.GONE);
					networkLayout.setVisibility(View.VISIBLE);
				} else {
					// Any other error ends playback: the message shows, and returning false lets the
					// completion listener close the screen.
					CommonUtils.showToast(PlayVideoActivity.this, "视频播放错误", Toast.LENGTH_SHORT);
					return false;
				}
				return true;
			}
		});
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				Intent intent = new Intent();
				intent.putExtra("videoInfo", currVideo);
				setResult(RESULT_OK, intent);
				doFinish();
			}
		});
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				hasSurface = false;
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				hasSurface = true;
				// A mobile connection shows a data-cost warning with a play button and waits for a
				// tap; Wi-Fi hides the banner and plays at once; no connection shows the banner
				// without the play button.
				if (NetWorkUtil.isConnect(PlayVideoActivity.this)) {
					if (NetWorkUtil.isMobile(PlayVideoActivity.this)) {
						networkInfo.setText("您正在使用非wifi网络，播放将产生流量费用");
						playText.setVisibility(View.VISIBLE);
						networkLayout.setVisibility(View.VISIBLE);
					} else {
						networkLayout.setVisibility(View.GONE);
						startPlay();
					}
				} else {
					networkInfo.setText("请检查网络链接");
					playText.setVisibility(View.GONE);
					networkLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder,
			                           int format, int width, int height) {
				// Reattaches the player to the holder on each surface change so output follows the
				// current surface.
				mediaPlayer.setDisplay(holder);
			}
		});
		playText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startPlay();
			}
		});

		playVideoBack = findViewById(R.id.play_video_back);
		playVideoBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("videoInfo", currVideo);
				setResult(RESULT_OK, intent);
				doFinish();
			}
		});

		// This listener replaces the one set just above, so a tap on the prompt hides the banner
		// and then starts playback.
		playText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				networkLayout.setVisibility(View.GONE);
				startPlay();
			}
		});
		playHanadler = new PlayHanadler(this);
		// Each touch shows the back button and bottom panel and restarts the three-second hide
		// timer; returning false leaves the touch unconsumed.
		surfaceView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				playHanadler.removeMessages(0);
				playHanadler.sendEmptyMessageDelayed(0, 3000);
				playVideoBack.setVisibility(View.VISIBLE);
				landscape_bottom_panel.setVisibility(View.VISIBLE);
				return false;
			}
		});
		// Hides the controls three seconds after the screen opens if the user has not touched it.
		playHanadler.sendEmptyMessageDelayed(0, 3000);
	}

	private PlayHanadler playHanadler;

	/**
	 * Holds the activity weakly so a pending hide message cannot keep a closed activity in memory;
	 * any message it gets hides the back button and the bottom panel.
	 */
	private static class PlayHanadler extends Handler {
		private final WeakReference<PlayVideoActivity> playVideoActivityWeakReference;

		public PlayHanadler(PlayVideoActivity mActivity) {
			playVideoActivityWeakReference = new WeakReference<PlayVideoActivity>(mActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PlayVideoActivity activity = playVideoActivityWeakReference.get();
			if (activity != null) {
				activity.playVideoBack.setVisibility(View.GONE);
				activity.landscape_bottom_panel.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public Object doInBackground(int actionId, String userActionKey) throws HttpException {
		String account = "";
		if (eaApp.getCurUser() != null) {
			account = eaApp.getCurUser().getAccount();
		}
		switch (actionId) {
			case WebMethodUtil.GETMP4INFO:
				return action.getVideoInfo(WebMethodUtil.GetMP4InfoApp, currVideo.getId(), account);
		}
		return null;
	}

	@Override
	public void onSuccess(int actionId, Object rs) {
		super.onSuccess(actionId, rs);
		// A null result is ignored; on success only the first data entry's record count is copied
		// into currVideo.
		if (rs == null) {
			return;
		}
		switch (actionId) {
			case WebMethodUtil.GETMP4INFO:
				GetVideoInfoRetInfo info = (GetVideoInfoRetInfo) rs;
				if (info.isSucc()) {
					currVideo.setRecordCount(info.getData().get(0).getRecordCount());
				}
				break;
		}
	}

	/**
	 * 开始播放视频
	 */
	private synchronized void startPlay() {
		isRunStartPlayApi = true;
		progressDialog =   showLoadingDialog("");
		progressDialog.setCancelable(true);
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Exceptions are swallowed because isPlaying throws IllegalStateException when the
				// player is not in a valid state.
				try {
					if (mediaPlayer.isPlaying() == false) {
						Intent intent = new Intent();
						intent.putExtra("videoInfo", currVideo);
						setResult(RESULT_OK, intent);
						doFinish();
					}
				}catch (Exception e){
				}
			}
		});
		try {
			if (mediaPlayer != null) {
				// reset returns the player to idle, which setDataSource needs when playback
				// restarts after a network change.
				mediaPlayer.reset();
			}
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.setDataSource(dataSource);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			// The message shows, and the dialog's dismiss listener closes the screen.
			CommonUtils.showToast(this, "视频加载错误", Toast.LENGTH_SHORT);
			progressDialog.dismiss();
		}
		isRunStartPlayApi = false;
	}


	@Override
	protected void onPause() {
		super.onPause();
		// The sensor listener is removed here and registered again in onResume.
		sm.unregisterListener(listener);
		if (mediaPlayer.isPlaying()) {
			isPause = false;
			mediaPlayer.pause();
			// Saves the position so onResume can restart from it, since the position is then above
			// zero.
			seekToPosition = mediaPlayer.getCurrentPosition();
		}
	}

	public void strartbarUpdate() {
		handler.post(r);
	}

	/**
	 * 广播接收者(接收广播做相应处理)
	 */
	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		// 监听网络变化
		private boolean isHaveNetwork = true;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (NetWorkUtil.isConnect(PlayVideoActivity.this)) {
				if (NetWorkUtil.isMobile(PlayVideoActivity.this)) {
					isHaveNetwork = false;
					if (mediaPlayer.isPlaying()) {
						isPause = false;
						mediaPlayer.pause();
						seekToPosition = mediaPlayer.getCurrentPosition();
					}
					networkInfo.setText("您正在使用非wifi网络，播放将产生流量费用");
					playText.setVisibility(View.VISIBLE);
					networkLayout.setVisibility(View.VISIBLE);
				} else {
					networkLayout.setVisibility(View.GONE);
					// 未在启动播放、之前曾无wifi、当前未播放且界面可见时重新播放；隐藏时由surfaceCreated重新播放
					if (!isRunStartPlayApi && !isHaveNetwork && !mediaPlayer.isPlaying() && hasSurface) {
						startPlay();
					}
					isHaveNetwork = true;
				}
			} else {
				isHaveNetwork = false;
				// When the connection drops while the player is still playing, the banner stays
				// hidden; it appears only once playback has stopped.
				if (!mediaPlayer.isPlaying()) {
					networkInfo.setText("请检查网络链接");
					playText.setVisibility(View.GONE);
					networkLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	};


	@Override
	protected void onResume() {
		super.onResume();
		sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
		try {
			// Restarts only when a position has been saved and the surface exists; when the
			// surface is recreated, surfaceCreated handles playback instead.
			if (mediaPlayer != null && mediaPlayer.isPlaying() == false && seekToPosition > 0) {
				if (hasSurface) {
					isPause = true;
					mediaPlayer.start();
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The steps share one try block, so an exception in any step skips the ones after it: the
		// receiver is unregistered, the hide timer is cancelled, the dialog is closed, and the
		// player is released and cleared, which also stops the poller's reposting.
		try {
			unregisterReceiver(broadcastReceiver);
			playHanadler.removeMessages(0);
			if(progressDialog != null){
				progressDialog.dismiss();
			}
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
			handler = null;
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back is always consumed and closes the screen with the item as result; every other key
		// goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(progressDialog != null){
				progressDialog.dismiss();
			}
			Intent intent = new Intent();
			intent.putExtra("videoInfo", currVideo);
			setResult(RESULT_OK, intent);
			doFinish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;

	}

	@Override
	public void onClick(View view) {
		// isPause decides the direction, and the icon is swapped to show the action the next tap
		// will take.
		switch (view.getId()) {
			case R.id.pause_landscape:
				if (isPause) {
					pause_landscape.setImageResource(R.mipmap.stop_full_screen);
					mediaPlayer.start();
				} else {
					pause_landscape.setImageResource(R.mipmap.start);
					mediaPlayer.pause();
				}
				isPause = !isPause;
				break;
		}
	}

	/**
	 * Sizes the container for the video's shape: in portrait a wide video gets full width and its
	 * own pixel height (for example 1280x720 gives a 720 px tall area), while a tall video fills
	 * the screen; landscape does the opposite.
	 */
	private void changeSurface() {
		LinearLayout.LayoutParams surfaceViewlp;
		int videoWidth = mediaPlayer.getVideoWidth();
		int videoHeight = mediaPlayer.getVideoHeight();
		Log.d("TAG", "width:" + videoWidth + ";height:" + videoHeight);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (videoHeight > videoWidth) {
				surfaceViewlp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				linear_surface.setLayoutParams(surfaceViewlp);
			} else {
				surfaceViewlp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, videoHeight);
				linear_surface.setLayoutParams(surfaceViewlp);
			}
		} else {
			if (videoHeight > videoWidth) {
				surfaceViewlp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, videoHeight);
				linear_surface.setLayoutParams(surfaceViewlp);
			} else {
				surfaceViewlp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				linear_surface.setLayoutParams(surfaceViewlp);
			}

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Resizes the video area when the orientation changes.
		changeSurface();
	}
}
