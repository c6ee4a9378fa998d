/*
 * Plays one audio item whose serialized VideoItemInfo arrives under the "REQUEST" extra, streaming
 * it through a MediaPlayer while showing its cover image and title. initView builds the views,
 * then the player, then calls playUrl, which starts asynchronous preparation. The prepared
 * callback fills alltime, and the play button does nothing useful until alltime is positive. The
 * first play also fires a GETMP3INFO request, and flag keeps its success handling from running
 * again. A Handler runnable mirrors the playback position onto the seek bar, and leaving by the
 * back key or the top-bar left button returns the possibly updated item as "videoInfo".
 */
package com.cyvadex.obor.activity.books;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.base.library.base.BaseActivity;
import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.base.library.service.network.http.HttpException;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.webapi.vo.response.GetVideoInfoRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetVideoListRetInfo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.obor.R;
import com.cyvadex.obor.common.Const;
import com.cyvadex.obor.service.OborAction;

import java.io.IOException;

/**
 * 功能: 音频播放
 */
public class AudioDetailActivity extends BaseActivity {
	private RelativeLayout linear_play;
	private ImageView img_library;
	private TextView txt_name, txt_user;
	private RelativeLayout linear_progress;
	private TextView txt_start, txt_end;
	private SeekBar sb_play_progress;
	private ImageView btn_play;
	private MediaPlayer mediaPlayer = null;
	/**
	 * Track duration in milliseconds from getDuration; it stays 0 until onPrepared runs, and
	 * play() and the click handler test it to know the player is ready.
	 */
	private int alltime;
	private OborAction action;
	private GetVideoListRetInfo.VideoItemInfo currVideo;
	private String dataSource;
	private RequestManager glideMng;
	/**
	 * Set once the info request has succeeded, so later play() calls do not send it again.
	 */
	private boolean flag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_detail);
		initView();
	}

	private void initView() {
		// Cast with no null check, so the launching screen must put a
		// GetVideoListRetInfo.VideoItemInfo under "REQUEST", as BookFragment does.
		currVideo = (GetVideoListRetInfo.VideoItemInfo) getIntent().getSerializableExtra("REQUEST");
		dataSource = Const.getPictureVideoDir(currVideo.getUrl());

		topBar = new TopBarViewHolder(this);
		topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
		img_library = (ImageView) findViewById(R.id.img_library);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_user = (TextView) findViewById(R.id.txt_user);
		linear_play = (RelativeLayout) findViewById(R.id.linear_play);
		sb_play_progress = (SeekBar) findViewById(R.id.sb_play_progress);
		linear_progress = (RelativeLayout) findViewById(R.id.linear_progress);
		txt_start = (TextView) findViewById(R.id.txt_start);
		txt_end = (TextView) findViewById(R.id.txt_end);
		btn_play = (ImageView) findViewById(R.id.btn_play);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// Side of the square play area is 98/125 of the screen width, multiplied before dividing
		// so integer math keeps precision; a 1080 px wide display gives 1080 * 98 / 125 = 846 px.
		int screenWidth = display.getWidth() * 98 / 125;
		linear_play.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));
		linear_progress.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		btn_play.setOnClickListener(onClickListener);
		action = new OborAction(this);
		initData();

		// Listeners are attached before playUrl runs at the end of initView, so the prepared
		// callback cannot fire before it is set.
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//识别流类型
			mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnCompletionListener(completionListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

		//跳转播放
		sb_play_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags seek; progress set by the runnable also arrives here with
				// fromUser false and must not seek the player back. The seek bar maximum is the
				// duration, so progress is a millisecond position.
				if (fromUser) {//如果seekbar进度发生了人为的改变
					if (mediaPlayer != null) {
						mediaPlayer.seekTo(progress);
						txt_start.setText(ShowTime(progress));
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		// Starts buffering at once so the duration is usually known by the time the user taps
		// play.
		playUrl(dataSource);
	}

	private void initData() {
		txt_name.setText(currVideo.getTitle());
		String url = Const.getPictureVideoDir(currVideo.getImg());
		glideMng = Glide.with(this);
		glideMng.load(url).asBitmap().centerCrop().placeholder(R.mipmap.common_audio_default_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_library);
	}

	@Override
	public Object doInBackground(int requestCode, String tag) throws HttpException {
		String userId = "";
		if (eaApp.getCurUser() != null) {
			userId = eaApp.getCurUser().getAccount();
		}
		switch (requestCode) {
			case WebMethodUtil.GETMP3INFO:
				return action.getVideoInfo(WebMethodUtil.GetMP3InfoApp, currVideo.getId(), userId);
			default:
				break;
		}
		return null;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		if (result != null) {
			switch (requestCode) {
				case WebMethodUtil.GETMP3INFO:
					GetVideoInfoRetInfo videoInfo = (GetVideoInfoRetInfo) result;
					// Only the first entry of data is read; its record count is copied into
					// currVideo so it reaches the caller on exit, and the cover image is then
					// loaded again.
					if (videoInfo.isSucc()) {
						flag = true;
						GetVideoInfoRetInfo.VideoInfo info = videoInfo.getData().get(0);
						currVideo.setRecordCount(info.getRecordCount());
						String url = Const.getPictureVideoDir(currVideo.getImg());
						glideMng.load(url).asBitmap().centerCrop().placeholder(R.mipmap.common_audio_default_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_library);
					}
					break;
			}
		}
	}

	@Override
	protected void initMessageHandler() {
	}

	/*********************************************  对音频的一些基本操作  ********************************************/

	public void playUrl(String dataSource) {
		// reset returns the player to idle so setDataSource is legal even after earlier use; any
		// of the caught exceptions closes the progress dialog with an error message instead of
		// leaving it showing. Preparation finishes in preparedListener.
		try {
			showProgressDialog("");
			mediaPlayer.reset();//重置为初始状态
			mediaPlayer.setDataSource(dataSource);
			mediaPlayer.prepareAsync(); //异步缓冲
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			dismissProgressDialog("音频加载错误");
		} catch (SecurityException e) {
			e.printStackTrace();
			dismissProgressDialog("音频加载错误");
		} catch (IllegalStateException e) {
			e.printStackTrace();
			dismissProgressDialog("音频加载错误");
		} catch (IOException e) {
			e.printStackTrace();
			dismissProgressDialog("音频加载错误");
		}
	}

	public void play() {
		// The request goes out even when the start below is skipped because alltime is still 0.
		if(!flag){
			request(WebMethodUtil.GETMP3INFO,true);
		}
		if (mediaPlayer != null && alltime > 0) {
			mediaPlayer.start();
		}
	}

	public void pause() {
		// pause is only valid while playing; a preparing or prepared player would throw.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/**
	 * After release the field is nulled, so the null checks elsewhere become no-ops and the
	 * progress runnable stops reposting.
	 */
	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/*********************************************  对音频的一些基本操作  ********************************************/

	/*********************************************  对音频的一些设置监听  ********************************************/

	//控件的状态监听
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The button's selected state stands for "playing": selected pauses, unselected starts
			// only once the duration is known and otherwise shows a loading toast.
			switch (v.getId()) {
				case R.id.btn_play:
					if (mediaPlayer != null) {
						if (btn_play.isSelected()) {
							pause();
							btn_play.setSelected(false);
						} else {
							if (alltime > 0) {
								play();
								btn_play.setSelected(true);
								strartbarUpdate();
							} else {
								CommonUtils.showToast(AudioDetailActivity.this, "音频加载中...", Toast.LENGTH_SHORT);
							}
						}
					}
					break;
			}
		}
	};

	//监听音频流的缓存情况
	private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		// Any buffering update closes the progress dialog opened by playUrl; the percent is
		// ignored.
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			dismissProgressDialog("");
			//第二参数值0-100，代表缓存百分比（如果访问的是网络资源，该缓存指网络缓存;如果访问的是本地资源，该缓存无意义，刚为100）
		}
	};

	//监听媒体文件是否读取完毕
	private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			// The duration also becomes the seek bar maximum, so seek bar progress and player
			// positions share one millisecond scale.
			alltime = mediaPlayer.getDuration();
			txt_end.setText(ShowTime(alltime));
			sb_play_progress.setMax(alltime);
		}
	};

	//监听音频播放是否完成
	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			// Resetting the button to unselected lets the next tap start playback again.
			pause();
			btn_play.setSelected(false);
		}
	};

	//设置滚动条
	Handler handler = new Handler();
	/**
	 * Reposts itself every 100 ms for as long as mediaPlayer is non-null, and the loop ends once
	 * stop() nulls it. Progress is capped at alltime in case the position runs past the reported
	 * duration.
	 */
	Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			//实现音乐播放进度的同步
			if (mediaPlayer != null) {
				int currentTime = mediaPlayer.getCurrentPosition();
				txt_start.setText(ShowTime(currentTime));
				if (currentTime >= alltime) {
					sb_play_progress.setProgress(alltime);
				} else {
					sb_play_progress.setProgress(currentTime);
				}
				//每100毫秒刷新一次进度
				handler.postDelayed(progressRunnable, 100);
			}
		}
	};

	//启动进度刷新
	public void strartbarUpdate() {
		handler.post(progressRunnable);
	}

	/***************************************  对音频的一些设置监听  ********************************************/

	@Override
	protected void onPause() {
		// Pausing when the screen is left keeps audio from playing in the background, and the
		// button is reset to match.
		super.onPause();
		pause();
		btn_play.setSelected(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// stop releases the player's native resources and nulls the field.
		stop();
	}

	// 音频时间格式化
	private String ShowTime(int time) {
		// Milliseconds become mm:ss, or hh:mm:ss from one hour on. 3725000 ms is 3725 s, which
		// gives 1 h 2 min 5 s and prints "01:02:05".
		int allsecond = time / 1000;
		int second = allsecond % 60;
		// Total minutes, not minutes within the hour; the format applies % 60. Under one hour,
		// 125000 ms gives 125 s, 2 min 5 s, printed "02:05".
		int minute = allsecond / 60;
		int hour = allsecond / 60 / 60;
		String strTime = hour > 0 ? String.format("%02d:%02d:%02d", hour, minute % 60, second)
				: String.format("%02d:%02d", minute % 60, second);
		return strTime;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key and the top-bar left button both return currVideo under "videoInfo" with
		// RESULT_OK, so the caller can read the updated record count.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("videoInfo", currVideo);
			setResult(RESULT_OK, intent);
			doFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
		@Override
		public void onLeftImgClicked() {
			// Same result as the back key.
			Intent intent = new Intent();
			intent.putExtra("videoInfo", currVideo);
			setResult(RESULT_OK, intent);
			doFinish();
		}

		@Override
		public void onLeftTxtClicked() {

		}

		@Override
		public void onTitleClicked() {

		}

		@Override
		public void onRightImgClicked() {

		}

		@Override
		public void onRightTextClicked() {

		}
	};
}
