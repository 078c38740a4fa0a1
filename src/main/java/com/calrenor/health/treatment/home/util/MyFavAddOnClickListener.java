/*
 * Click listener that adds one item to the current user's favourites. When no user is logged in,
 * onClick offers a dialog leading to HomeLoginActivity. Otherwise it submits a request with the
 * user id, item id and type, and passes the parsed reply to the handler, which updates the toast
 * and the favourite icon.
 */
package com.calrenor.health.treatment.home.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.qqlogin.Util;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.activity.HomeLoginActivity;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 通用的收藏的点击事件
 */
public class MyFavAddOnClickListener implements View.OnClickListener {
	private String id;
	private Context context;
	private Gson gson;
	private String type;

	private Dialog dialog;

	private ImageView imgFav;//收藏按钮

	public MyFavAddOnClickListener(String id, Context context, Gson gson, String type, ImageView imgFav) {
		this.id = id;
		this.context = context;
		this.gson = gson;
		this.type=type;
		this.imgFav=imgFav;
	}

	@Override
	public void onClick(View v) {
		// The dialog listener only opens HomeLoginActivity; no favourite request is sent in this
		// branch.
		if (!BaseActivity.isLogin()) {// 没有登录则登录
			Util.showConfirmCancelDialog(context, R.string.kind_remind, R.string.is_login, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Utils.setIntent(context, HomeLoginActivity.class, null);
				}
			});

		} else {
			String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_ADD_FAV;
			BaseActivity.setSubmit(new HttpRunnable(url) {
				@Override
				public void run() {
					HashMap<String, String> nameValuePairs = new HashMap<>();
					// The numeric user id is turned into a string by concatenation because the
					// parameter map holds only strings.
					nameValuePairs.put("user_id", "" + Consts.user.getUser().getUserId());
					nameValuePairs.put("health_id", id);
					nameValuePairs.put("type", type);

					String json = getPostJson(url, nameValuePairs);

					HttpMessage msg = gson.fromJson(json,
							HttpMessage.class);
					// The reply status becomes the message's what code, so the handler's switch
					// picks the outcome; the parsed HttpMessage travels along as obj.
					handler.sendMessage(handler.obtainMessage(msg.getStatus(),
							msg));
				}
			});
		}
	}


	/**
	 * The no-argument Handler binds to the looper of the thread that builds this listener, and the
	 * toast and icon change run there; statuses other than 0 and 1 fall through the switch with no
	 * effect.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg1) {
			switch (msg1.what) {
				case 0:
					Utils.showToast(context, R.string.fav_success);
					// Type "7" picks the trick_collect_check drawable; every other type gets
					// tag_bar_collect_check.
					if (type.equals("7")) {
						imgFav.setImageResource(R.drawable.trick_collect_check);
					} else {
						imgFav.setImageResource(R.drawable.tag_bar_collect_check);

					}
					break;
				case 1:
					HttpMessage hmsg = (HttpMessage) msg1.obj;
					Utils.showToast(context, hmsg.getMessage());
					break;
			}
		}
	};
}
