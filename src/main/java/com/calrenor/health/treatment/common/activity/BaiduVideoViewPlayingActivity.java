/*
 * Plays a video from the intent's data URI with standard media controls and adds two optional
 * buttons. The favourite button appears only when both the objectId and type extras are
 * non-negative. The share button appears once a share page address is known, either from the
 * staticHtmlUrl extra or from a server request run on BaseActivity's worker pool. Playback pauses
 * in onPause and stops in onDestroy.
 */
package com.calrenor.health.treatment.common.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.center.widget.SelectPicPopupWindow;
import com.calrenor.health.treatment.common.entity.Share;
import com.calrenor.health.treatment.common.http.VideoShareRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.util.MyFavAddOnClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays the video given as the intent's data. Extras: "content" the title, "imagePath" the share
 * picture, "staticHtmlUrl" the share page (else it is asked from the server), "type" and
 * "objectId" the favourite the video belongs to.
 */
public class BaiduVideoViewPlayingActivity extends BaseActivity {
	private VideoView videoView;
	private final Share share = new Share();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_video_playing);
		// The URI may be null; then nothing plays and no share page is requested.
		Uri uri = getIntent().getData();
		String title = getIntent().getStringExtra("content");
		((TextView) findViewById(R.id.tv_video_title)).setText(title);
		findViewById(R.id.ibtn_video_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initFavourite();
		// Content and picture are set before showShare or askSharePage runs, because askSharePage
		// sends share.getImgPath() with its request.
		share.setContent(title);
		share.setImgPath(getIntent().getStringExtra("imagePath"));
		String staticHtmlUrl = getIntent().getStringExtra("staticHtmlUrl");
		// A given share page skips the server request entirely.
		if (staticHtmlUrl != null) {
			showShare(staticHtmlUrl);
		} else if (uri != null) {
			askSharePage(uri.toString());
		}
		videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setMediaController(new MediaController(this));
		if (uri != null) {
			videoView.setVideoURI(uri);
			videoView.start();
		}
	}

	private void initFavourite() {
		// -1 marks a missing extra; without both values the favourite button stays hidden.
		int objectId = getIntent().getIntExtra("objectId", -1);
		int type = getIntent().getIntExtra("type", -1);
		if (objectId < 0 || type < 0) {
			return;
		}
		ImageView imgFav = (ImageView) findViewById(R.id.img_video_fav);
		// The button always starts with the unchecked picture.
		imgFav.setImageResource(R.drawable.trick_collect_uncheck);
		imgFav.setVisibility(View.VISIBLE);
		imgFav.setOnClickListener(new MyFavAddOnClickListener(String.valueOf(objectId), this, gson,
				String.valueOf(type), imgFav));
	}

	/** Asks the server for the share page of this video; sharing is offered once it answers. */
	private void askSharePage(String videoPath) {
		setSubmit(new VideoShareRunnable(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only what 0 counts as an answer; any other value leaves the share button hidden.
				if (msg.what != 0) {
					return;
				}
				try {
					// obj must be JSON text holding staticHtmlUrl; if parsing fails, the exception
					// is printed and sharing stays off.
					showShare(new JSONObject((String) msg.obj).getString("staticHtmlUrl"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, videoPath, share.getImgPath()));
	}

	private void showShare(String staticHtmlUrl) {
		share.setStaticHtmlUrl(staticHtmlUrl);
		View btnShare = findViewById(R.id.ibtn_video_share);
		btnShare.setVisibility(View.VISIBLE);
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Opens the picker popup in share mode and passes the whole Share object as a
				// Serializable under its class name.
				bundle.putInt("type", Consts.SelectType.SHARE.getValue());
				bundle.putSerializable(Share.class.getName(), share);
				Utils.setIntent(BaiduVideoViewPlayingActivity.this, SelectPicPopupWindow.class, bundle);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing only while playing avoids touching a player that is idle or already paused.
		if (videoView != null && videoView.isPlaying()) {
			videoView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoView != null) {
			videoView.stopPlayback();
		}
	}
}
