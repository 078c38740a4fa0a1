package com.calrenor.health.treatment.activity;

import android.os.Bundle;

/**
 * Plays the video whose address is the intent's data, in the app's own player page.
 */
public class BaiduVideoViewPlayingActivity extends VedioActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("vedio_paly_path", getIntent().getDataString());
        super.onCreate(savedInstanceState);
    }
}
