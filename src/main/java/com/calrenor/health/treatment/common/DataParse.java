package com.calrenor.health.treatment.common;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Base of the request-and-parse helpers: the context they work for and a JSON parser.
 */
public class DataParse {
	public Context context;
	public Gson gson = new Gson();

	public DataParse(Context context) {
		this.context = context;
	}
}
