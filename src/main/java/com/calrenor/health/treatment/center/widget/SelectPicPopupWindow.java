/*
 * An activity shown as a bottom popup that shares a Share item (text, image and link) to one of
 * six social platforms through the Umeng share SDK. onCreate reads the intent extras, inflates the
 * share panel and wires each platform button to its own ShareClickLinener holding the same Share.
 * onResume attaches that panel to popLayout. A click builds a ShareAction, picks the platform from
 * the clicked view's id, sets sharing and starts the share. That flag, cleared on every resume,
 * decides whether onPause finishes the popup. Share results come back through onActivityResult to
 * UMShareAPI and are reported by toasts.
 */
package com.calrenor.health.treatment.center.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.Share;
import com.calrenor.health.treatment.common.url.Consts;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class SelectPicPopupWindow extends BaseActivity
{
	private LinearLayout lbtnQQhy, lbtnWXhy, lbtnXlwb, lbtnQQkj, lbtnWXpyq,lbtnTxwb, popLayout;

	private Button btn_cancel;
	
	private SelectPicPopupWindow spwActivity;
	
	private IWXAPI api;
	
	private Consts.SelectType type;
	
	private View shareView;

	private boolean sharing;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_alert_dialog);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// 友盟分享编辑
		Config.OpenEditor = true;
		
		spwActivity = this;
		
		// The launching intent must carry extras, since getExtras() is dereferenced directly; an
		// absent "type" int reads as 0.
		type = Consts.SelectType.getName(getIntent().getExtras().getInt("type"));
		
		popLayout = (LinearLayout)findViewById(R.id.pop_layout);
		
		// The Share is looked up under its class name as key. When it is absent, the panel is
		// still inflated and shown, but none of its buttons gets a listener.
		Share shareInfo = (Share) getIntent().getExtras().get(Share.class
				.getName());
		
		// Inflated without a parent; it is attached in onResume rather than here, so it is shown
		// again after every return to this activity.
		shareView = inflater.inflate(R.layout.center_share_view, null);
				
		if (shareInfo != null)
		{
			shareInit(shareView, shareInfo);
		}
		
		btn_cancel = (Button)findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.anim.push_buttom_out, 0);
			}
		});
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		sharing = false;
		// A View can have only one parent, so the old child is removed first; re-adding the same
		// shareView on a second resume would otherwise throw IllegalStateException.
		popLayout.removeAllViews();
		if (shareView != null)
		{
			popLayout.addView(shareView);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// onTouchEvent only receives touches that no child view consumed, so tapping outside the
		// panel's clickable views closes the popup with the slide-out animation.
		finish();
		overridePendingTransition(R.anim.push_buttom_out, 0);
		return true;
	}

	/**
	 * One listener is reused by every ShareAction; onCancel is empty, so a cancelled share shows
	 * no toast.
	 */
	private UMShareListener umShareListener = new UMShareListener()
	{
		@Override
		public void onResult(SHARE_MEDIA platform)
		{
			Toast.makeText(getApplicationContext(),
					platform + " 分享成功啦", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t)
		{
			Toast.makeText(getApplicationContext(),
					platform + " 分享失败啦", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform)
		{

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to UMShareAPI so that platforms replying through an activity
		// result can reach umShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	} 
	
	class ShareClickLinener implements View.OnClickListener
	{
		private Share shareInfo;

		public ShareClickLinener(Share shareInfo)
		{
			super();
			this.shareInfo = shareInfo;
		}

		@Override
		public void onClick(View v)
		{
			ShareAction sAction = new ShareAction(spwActivity);
			UMImage image;
			// With no image path, the app logo resource is decoded to a bitmap and shared instead.
			if (this.shareInfo.getImgPath() == null)
			{
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
				image = new UMImage(spwActivity, bmp);
			}
			else
			{
				image = new UMImage(spwActivity, this.shareInfo.getImgPath());
			}

			// A view id matching none of the six cases leaves the platform unset on the action.
			switch (v.getId())
			{
				case R.id.lbtn_share_qqhy:
					sAction.setPlatform(SHARE_MEDIA.QQ);
					break;
				case R.id.lbtn_share_wxhy:
					sAction.setPlatform(SHARE_MEDIA.WEIXIN);
					break;
				case R.id.lbtn_share_xlwb:
					sAction.setPlatform(SHARE_MEDIA.SINA);
					break;
				case R.id.lbtn_share_qqkj:
					sAction.setPlatform(SHARE_MEDIA.QZONE);
					break;
				case R.id.lbtn_share_wxpyq:
					sAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
					break;
				case R.id.lbtn_share_txwb:
					sAction.setPlatform(SHARE_MEDIA.TENCENT);
					break;
			}

			sAction.withMedia(image);
			sAction.withText(this.shareInfo.getContent());
			sAction.withTitle(getString(R.string.app_name));
			sAction.setCallback(umShareListener);
			sAction.withTargetUrl(this.shareInfo.getStaticHtmlUrl());
			// Set before share() so that the pause caused by the platform's screen does not finish
			// this activity; onResume clears it afterwards.
			sharing = true;
			sAction.share();
		}
	}

	private void shareInit(View v, Share shareInfo)
	{
		lbtnQQhy = (LinearLayout) v.findViewById(R.id.lbtn_share_qqhy);
		lbtnWXhy = (LinearLayout) v.findViewById(R.id.lbtn_share_wxhy);
		lbtnXlwb = (LinearLayout) v.findViewById(R.id.lbtn_share_xlwb);
		lbtnQQkj = (LinearLayout) v.findViewById(R.id.lbtn_share_qqkj);
		lbtnWXpyq = (LinearLayout) v.findViewById(R.id.lbtn_share_wxpyq);
		lbtnTxwb = (LinearLayout) v.findViewById(R.id.lbtn_share_txwb);

		// 分享按钮监听事件
		lbtnQQhy.setOnClickListener(new ShareClickLinener(shareInfo));
		lbtnWXhy.setOnClickListener(new ShareClickLinener(shareInfo));
		lbtnXlwb.setOnClickListener(new ShareClickLinener(shareInfo));
		lbtnQQkj.setOnClickListener(new ShareClickLinener(shareInfo));
		lbtnWXpyq.setOnClickListener(new ShareClickLinener(shareInfo));
		lbtnTxwb.setOnClickListener(new ShareClickLinener(shareInfo));
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// The popup is finished on pause unless a share is in progress, so it survives only the share screen.
		if (!sharing)
		{
			finish();
		}
	}

}
