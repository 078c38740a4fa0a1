package com.calrenor.health.treatment.common.url;

import android.view.View;

import com.google.gson.Gson;

/**
 * Click listener base for listeners that send a request and parse its reply.
 */
public abstract class MyOnClickListener implements View.OnClickListener {
	public Gson gson = new Gson();
}
