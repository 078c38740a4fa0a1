/*
 * Plays the video whose path arrives in the "vedio_paly_path" extra on a SurfaceView, with a
 * controller bar and a seek bar measured in seconds. Playback begins in surfaceCreated: playVideo
 * resets the player and calls prepareAsync, and onPrepared then sizes the surface, starts the
 * player, starts progressThread and sets the total time. progressThread posts the position once a
 * second while the controller is visible and playing, and otherwise waits on its own monitor until
 * showControls or onDestroy notifies it. The controller is shown and hidden through handler codes
 * 36866 and 36867, with a Timer hiding it after 5 seconds. Screen-off and phone-call events pause
 * playback and save the position, and onDestroy stops the thread and releases the player, the
 * receiver and the call listener.
 */
package com.calrenor.health.treatment.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放页面.
 */
public class VedioActivity extends BaseActivity implements  MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {  
	private TelephonyManager telephonyManager;
	private CallStateListener callStateListener;
	private ScreenStateReceiver screenReceiver;
	
	 /**
	  * Runs on the activity's thread. Code 36865 updates the time label. Code 36866 shows the
	  * controller without waking the progress thread or scheduling a hide. Code 36867 toggles the
	  * controller: hiding it cancels the hide timer, and showing it goes through showControls.
	  */
	 Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 36865: // current playback position, in seconds
				Object obj1 = msg.obj;
				if (obj1 != null && obj1 instanceof Long) {
					long currentTime = ((Long) obj1).longValue();

					updateCurrentTime(currentTime);
				}

				break;

			case 36866: // show the controller
				if (!controlsVisible) {
					controlsVisible = true;
					controllerLayout.setVisibility(View.VISIBLE);
				}
				break;

			case 36867: // toggle the controller
				if (controlsVisible) {
					controlsVisible = false;
					controllerLayout.setVisibility(View.GONE);
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
				} else {
					showControls();
				}
				break;

			default:
				break;
			}
			return false;
		}
	});
	
	 /*现在播放时间画面*/
	 private void updateCurrentTime(long seconds) {
		// Zero is written as "00:00". Other values go through DateUtils.formatElapsedTime, so 75
		// seconds shows as "01:15".
		if (seconds == 0L) {
			currentTimeView.setText("00:00");
		} else {
			currentTimeView.setText(DateUtils.formatElapsedTime(seconds));
		}
	}
  
	 View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.ibtn_vedio_teacher:
				Intent intent = new Intent(VedioActivity.this,TeacherInfoActivity.class);
				VedioActivity.this.startActivity(intent);
                break;
			// Starts the player. If the controller is visible, any pending show message is
			// replaced by one due 5 seconds later. The play button is then disabled and the
			// teacher button is hidden.
			case R.id.ibtn_vedio_paly:
				mediaPlayer.start();
				if (controlsVisible) {
					handler.removeMessages(36866);
					handler.sendEmptyMessageDelayed(36866, 5000L);
				}
				playButton.setEnabled(false);
				teacherButton.setVisibility(View.GONE);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Playback position in milliseconds saved on screen-off or on an incoming call. -1 means
	 * nothing is saved, and resume code acts only when the value is above 0.
	 */
	private  int savedPosition = -1;

	/**
	 * Volatile because the progress thread reads it while callbacks on the main thread release it
	 * and set it to null.
	 */
	volatile MediaPlayer mediaPlayer;
	private SurfaceView videoView;
	private SurfaceHolder surfaceHolder;

	String videoPath;
	String diseaseId;
	private Timer timer;
	ImageButton teacherButton;
	ImageButton playButton;
	LinearLayout controllerLayout;
	SeekBar seekBar;
	private TextView currentTimeView;
	private TextView totalTimeView;
	
	/**
	 * Shared with the progress thread, which waits instead of polling while this is false.
	 */
	volatile boolean controlsVisible;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vedio);
		
		MobclickAgent.onEvent(this, "vedio_play_count");
		
		this.videoPath = getIntent().getStringExtra("vedio_paly_path");

		this.diseaseId = getIntent().getStringExtra("disease_id");

		// loadVideoData runs only when the "from_studyMethod" extra is absent or empty.
		if (TextUtils.isEmpty(getIntent().getStringExtra("from_studyMethod")))
			loadVideoData();
		
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		callStateListener = new CallStateListener();
		// Call-state events drive pause and seek in CallStateListener; the registration is removed
		// in onDestroy with LISTEN_NONE.
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		initViews(); /* 初始化控件 */
		bindListeners(); /* 设置监听事件 */

		initSurface(); /* 设置surfaceView */

		// surfaceCreated returns without playing while this field is null.
		mediaPlayer = new MediaPlayer(); /* 创建播放器 */
		
		this.screenReceiver = new  ScreenStateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);

		this.registerReceiver(screenReceiver, filter);
		
		keepRunning = true;
		controlsVisible = true;
		
		// Created here but not started; onPrepared starts it the first time the video is ready.
		this.progressThread = new Thread(new ProgressThread());
	}
@Override
protected void onDestroy() {
	// keepRunning is cleared before the notify below, so the woken progress thread sees false and
	// leaves its loop. The player is released and set to null so the thread's null check stops it
	// touching the player.
	if(screenReceiver != null)
		unregisterReceiver(screenReceiver);
	if(callStateListener != null)
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
	if(errorDialog != null){
		errorDialog.dismiss();
	}
	keepRunning = false;
	if(mediaPlayer != null){
		if(mediaPlayer.isPlaying())
			mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = null;
	}
	
	if(timer != null ){
		timer.cancel();
		timer = null;
	}
	// notify requires holding the monitor the thread waits on, which is the progressThread object
	// itself.
	synchronized (progressThread) {
		progressThread.notify();
	}
	progressThread = null;
	System.gc();
	super.onDestroy();
}
	
 /*播放视频*/
	
	final void playVideo(String videoPath) throws Exception {
		// reset puts the player back into its idle state so a data source can be set. prepareAsync
		// returns at once, and onPrepared or onError follows later.
		this.mediaPlayer.reset();
		System.out.println("------>" + videoPath);
		this.mediaPlayer.setDataSource(getBaseContext(), Uri.parse(videoPath));
		this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		this.mediaPlayer.setDisplay(surfaceHolder);
		this.mediaPlayer.setOnPreparedListener(this);
		this.mediaPlayer.setOnCompletionListener(this);
		this.mediaPlayer.setOnErrorListener(this);
		this.mediaPlayer.setOnBufferingUpdateListener(this);
		this.mediaPlayer.setScreenOnWhilePlaying(true);
		this.mediaPlayer.prepareAsync();
	}
  
    /* 视频加载完 回调 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		dismissProgress();
		MobclickAgent.onEventBegin(this, "vedio_play_time");
		if (mp != null) {
			int videoWidth = mp.getVideoWidth();
			int videoHeight = mp.getVideoHeight();

			// The player is started only when the video reports a positive width and height. The
			// duration is converted from milliseconds to seconds, so 125000 ms becomes 125, shown
			// as "02:05", and becomes the seek bar's maximum.
			if (videoWidth > 0 && videoHeight > 0) {
				surfaceHolder.setFixedSize(videoWidth, videoHeight);
				try {
					mediaPlayer.start();
					// Guards against starting the thread a second time if onPrepared runs again
					// while it is still alive.
					if (this.progressThread != null && !this.progressThread.isAlive()) {
						this.progressThread.start();
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}

				int duration = mp.getDuration() / 1000;
				if (duration == 0) {
					totalTimeView.setText("00:00");
				} else {
					totalTimeView.setText(DateUtils.formatElapsedTime(duration));
					this.seekBar.setMax(duration);
				}
			}
		}

	}

	/* 播放完成回调 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Stops the progress loop, then releases the player and sets it to null. The play button
		// stays disabled, the teacher button comes back, and code 36866 is posted after 2 seconds
		// to show the controller.
		this.controlsVisible = false;
		this.keepRunning = false;
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = null;
		
		playButton.setEnabled(false);
		teacherButton.setVisibility(View.VISIBLE);
		
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 36866;
				handler.sendMessage(msg);
			}

		},2000L);

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The seek bar is measured in seconds. The buffered percentage is scaled to that range, so
		// 40% of a 125-second maximum gives a secondary progress of 50.
		int currentTime = mp.getCurrentPosition() / 1000;
		updateCurrentTime(currentTime);
		seekBar.setProgress(currentTime);
		seekBar.setSecondaryProgress(percent * seekBar.getMax() / 100);

	}

	/* 错误回调 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		dismissProgress();
		System.out.println("----->" + mp.hashCode());
		errorDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.not_play)
				.setMessage(R.string.vedio_not_play)
				.setPositiveButton(R.string.sure,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).setCancelable(false).create();
		if(!isFinishing() && !errorDialog.isShowing()){
			errorDialog.show();
		}
		
		return true;
	}
	
	private Dialog errorDialog;
	
	/* 设置surfaceView */	
	private void initSurface() {

		surfaceHolder = this.videoView.getHolder();
		surfaceHolder.setKeepScreenOn(true);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,int width, int height) {}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				try {
					// When the surface is created again while the progress thread is already
					// running, the player only gets the new display and playback is not restarted.
					// A null player is not reattached.
					if (mediaPlayer == null || progressThread.isAlive()) {
						if (mediaPlayer != null)
							mediaPlayer.setDisplay(holder);
						return;
					}
					playVideo(videoPath);
					// Cancelling the loading dialog releases the player, stops the progress loop
					// and closes the activity.
					showCancelableLoading(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							if(mediaPlayer != null){
								mediaPlayer.stop();
								mediaPlayer.release();
								mediaPlayer = null;
								
							    controlsVisible = false;
								keepRunning = false;
							}
							System.gc();
							VedioActivity.this.finish();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		});
	
	}

	/* 初始化控件 */
	private void initViews() {
		this.currentTimeView = (TextView) findViewById(R.id.tv_veido_currentTime);
		this.totalTimeView = (TextView) findViewById(R.id.tv_veido_totalTime);
		this.playButton = (ImageButton) findViewById(R.id.ibtn_vedio_paly);
		this.controllerLayout = (LinearLayout) findViewById(R.id.ll_vedio_controller);
		this.seekBar = (SeekBar) findViewById(R.id.seekBar_veido);
		this.videoView = (SurfaceView) findViewById(R.id.surfaceView_vedio);
		this.teacherButton = (ImageButton)findViewById(R.id.ibtn_vedio_teacher);
		this.teacherButton .setOnClickListener(clickListener);

	}

	/* 绑定事件 */
	private void bindListeners() {
		this.playButton.setOnClickListener(clickListener);

		this.videoView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each touch-down toggles the controller. Returning true consumes the gesture so
				// later events of it reach this listener.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					handler.sendEmptyMessage(36867);
					return true;
				}
				return false;
			}
		});

		
		this.seekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						// Cancels the pending hide so the controller stays up while the user drags
						// the thumb.
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						if (mediaPlayer != null && mediaPlayer.isPlaying()) {
							// Seeks only while playing. Progress is in seconds, so 30 becomes
							// 30000 ms. The hide timer is rescheduled in either case.
							mediaPlayer.seekTo(1000 * seekBar.getProgress());
						}
						scheduleHideControls();
					}
				});

	}

	Thread progressThread;
	volatile boolean keepRunning;

	/**
	 * Loops until keepRunning is false. Any exception, including an interrupt during wait or
	 * sleep, is printed and the loop continues.
	 */
	class ProgressThread implements Runnable {

		@Override
		public void run() {
			while (keepRunning) {
				try {
					// Copied into a local because another thread can set the field to null between
					// the check and the calls.
					MediaPlayer player = mediaPlayer;
					boolean playing = player != null && player.isPlaying();

					if (playing) {
						long currentTime = player.getCurrentPosition() / 1000;
						Message msg = handler.obtainMessage(36865, currentTime);
						handler.sendMessage(msg);
					}
					// wait until the controller is shown again
					if (!controlsVisible || !playing) {
						// keepRunning is checked again while holding the monitor, so the thread
						// does not start waiting after onDestroy has already cleared the flag and
						// notified under the same lock.
						synchronized (progressThread) {
							if (keepRunning)
								progressThread.wait();
						}
					} else {
						try {
							Thread.sleep(1000L);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/* 显示 播放条 */
	final void showControls() {
		// The flag is set before notify, so the woken thread sees the controller as visible and
		// starts sleeping and posting again.
		this.controlsVisible = true;

		synchronized (progressThread) {
			progressThread.notify();
		}

		controllerLayout.setVisibility(View.VISIBLE);
		scheduleHideControls();
	}

	/**
	 * 设置播放条消失时间
	 */
	private void scheduleHideControls() {
		// The previous timer is cancelled so only one hide is pending. A new Timer is created
		// every time, but a hide is scheduled only when the controller is actually on screen.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		if (controllerLayout.isShown()) {

			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 36867;
					handler.sendMessage(msg);
				}

			},5000L);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back stops and releases the player only if it is playing; either way the progress loop
		// is ended and the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.keepRunning = false;
			this.controlsVisible = false;
			
			if(mediaPlayer != null && mediaPlayer.isPlaying()){
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			System.gc();
			this.finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	private void loadVideoData() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private class ScreenStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Screen-off pauses and saves the position. Screen-on does nothing, and resuming waits
			// for ACTION_USER_PRESENT, which seeks back to the saved position and starts playback
			// if one was saved.
			if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				if (mediaPlayer != null) {
					mediaPlayer.pause();
					savedPosition = mediaPlayer.getCurrentPosition();
				}
			} else if (action.equals(Intent.ACTION_SCREEN_ON)) {

			} else if (action.equals(Intent.ACTION_USER_PRESENT)) {
				if (savedPosition > 0 && mediaPlayer != null) {
					mediaPlayer.seekTo(savedPosition);
					mediaPlayer.start();
				}
			}
		}

	}
	
	@SuppressWarnings("deprecation")
	private class CallStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);

			switch (state) {
			// Ringing pauses and saves the position. Off-hook only seeks back to it and does not
			// restart playback.
			case TelephonyManager.CALL_STATE_RINGING:
				if (mediaPlayer != null) {
					mediaPlayer.pause();
					savedPosition = mediaPlayer.getCurrentPosition();
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				if (savedPosition > 0 && mediaPlayer != null) {
					mediaPlayer.seekTo(savedPosition);
				}
				break;
			default:
				break;
	         }		
         }
	 }
} // end class VedioActivity
