/*
 * Shows the membership center: the user's profile row and two purchasable membership packs,
 * refreshed on every onResume. getVipCenterInfo builds the request URL, adding userId only when
 * logged in, and submits a runnable that parses the JSON into VipCenter. It posts the status to a
 * Handler, where status 0 fills the views. Of the two packs returned, the cheaper becomes the
 * "vip" slot and the other the "vvip" slot. Their buy flags decide each button's label and whether
 * it is enabled. Tapping a buy button opens MemberPaymentActivity with that slot's pack, or sends
 * a logged-out user to login first.
 */
package com.calrenor.health.treatment.pay.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.AndroidSpan;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.common.widget.CircleImageView;
import com.calrenor.health.treatment.home.activity.HomeLoginActivity;
import com.calrenor.health.treatment.pay.entity.VipCenter;
import com.calrenor.health.treatment.pay.entity.VipPack;

/**
 * 描述：会员中心
 */

public class MemberDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ibtn_detail_back;
    private ImageView img_vip_picture;
    private TextView tv_tiele;
    private TextView tv_vip_name;
    private TextView tv_vip_msg;
    private TextView tv_vip_buy;
    private TextView tv_vip_price;

    private TextView tv_vvip_name;
    private TextView tv_vvip_msg;
    private TextView tv_vvip_buy;
    private TextView tv_vvip_price;

    /**
     * Filled by the handler on each successful load and read by PaymentVipClickListener; they stay
     * null until the first status-0 reply arrives.
     */
    VipPack vipinfo;
    VipPack vvipinfo;

    //用户信息
    private CircleImageView img_member_head;
    private TextView tv_uname;
    private TextView tv_openvip_msg;
    private LinearLayout ll_member_user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_details);
        init();
    }

    /**
     * 初始化页面
     */
    private void init() {
        ibtn_detail_back = (ImageButton) findViewById(R.id.ibtn_detail_back);
        tv_tiele = (TextView) findViewById(R.id.tv_tiele);
        tv_vip_buy = (TextView) findViewById(R.id.tv_vip_buy);
        tv_vvip_buy = (TextView) findViewById(R.id.tv_vvip_buy);
        ll_member_user = (LinearLayout) findViewById(R.id.ll_member_user);
        tv_vip_name = (TextView) findViewById(R.id.tv_vip_name);
        tv_openvip_msg = (TextView) findViewById(R.id.tv_openvip_msg);
        tv_vip_msg = (TextView) findViewById(R.id.tv_vip_msg);
        tv_vip_price = (TextView) findViewById(R.id.tv_vip_price);
        tv_vvip_name = (TextView) findViewById(R.id.tv_vvip_name);
        tv_vvip_msg = (TextView) findViewById(R.id.tv_vvip_msg);
        tv_vvip_price = (TextView) findViewById(R.id.tv_vvip_price);
        img_vip_picture = (ImageView) findViewById(R.id.img_vip_picture);

        img_member_head = (CircleImageView) findViewById(R.id.img_member_head);
        tv_uname = (TextView) findViewById(R.id.tv_uname);

        tv_vip_buy.setOnClickListener(new PaymentVipClickListener(tv_vip_buy.getId()));
        tv_vvip_buy.setOnClickListener(new PaymentVipClickListener(tv_vvip_buy.getId()));

        ibtn_detail_back.setOnClickListener(this);



        tv_tiele.setText("会员中心");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means returning from login or payment re-fetches
        // the data, so the buy flags and the user row reflect any change made there.
        getVipCenterInfo();
    }

    /**
     * 按钮布局
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_detail_back:
                finish();
                break;
        }
    }

    /**
     * 加载会员信息
     */
    private void getVipCenterInfo() {
        final String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_MEMBER_CENTER_INFO;
        String getUrl = url;
        // When logged in, the row is disabled so it ignores taps. When logged out, it is enabled
        // and tapping it opens the login screen, with a placeholder avatar and prompt shown until
        // data arrives.
        if (isLogin()) {
            getUrl += "?&userId=" + Consts.user.getUser().getUserId();
            ll_member_user.setEnabled(false);
        } else {
            ll_member_user.setEnabled(true);
            img_member_head.setImageResource(R.drawable.role);
            tv_uname.setText("请点击登录");
            ll_member_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToast(getString(R.string.is_login));
                    Utils.setIntent(context, HomeLoginActivity.class, null);
                }
            });
        }
        setSubmit(new HttpRunnable(getUrl) {
            @Override
            public void run() {
                String json = getJson(this.url);
                VipCenter vipCenter = gson.fromJson(json, VipCenter.class);
                // A null parse result is mapped to what = -1. The handler acts only on 0, so a
                // failed or empty reply leaves the views unchanged.
                handler.sendMessage(handler.obtainMessage(vipCenter == null ? -1 : vipCenter.getStatus(), vipCenter));
            }
        });
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                VipCenter vipCenter = (VipCenter) msg.obj;
                // The avatar is loaded even when logged out, using whatever userInfo the server
                // returns for a request without userId.
                mImageLoad.addTask(vipCenter.getUserInfo().getUserImage(), img_member_head);

                // This assumes at least two packs and assigns the cheaper one to the vip slot. For
                // example, prices 300 at index 0 and 100 at index 1: 300 < 100 is false, so
                // vipinfo is index 1 (100) and vvipinfo is index 0 (300). Equal prices also take
                // the else branch.
                if (vipCenter.getVipPackArray().get(0).getPrice() < vipCenter.getVipPackArray().get(1).getPrice()) {
                    vipinfo = vipCenter.getVipPackArray().get(0);
                    vvipinfo = vipCenter.getVipPackArray().get(1);
                } else {
                    vipinfo = vipCenter.getVipPackArray().get(1);
                    vvipinfo = vipCenter.getVipPackArray().get(0);
                }

                // The buy flags arrive as strings. A value that is not an integer makes
                // Integer.parseInt throw NumberFormatException here.
                int vipBuyFlag = Integer.parseInt(vipinfo.getBuyFlag());
                int vvipBuyFlag = Integer.parseInt(vvipinfo.getBuyFlag());
                vipInfo(vipBuyFlag, tv_vip_buy);
                vipInfo(vvipBuyFlag, tv_vvip_buy);
                tv_vip_name.setText(vipinfo.getName());
                tv_vip_msg.setText(vipinfo.getDescription());
                tv_vip_price.setText("￥" + Utils.getPrice(vipinfo.getOrderPrice()));
                tv_vvip_name.setText(vvipinfo.getName());
                tv_vvip_msg.setText(vvipinfo.getDescription());
                tv_vvip_price.setText("￥" + Utils.getPrice(vvipinfo.getOrderPrice()));
                setImgWH(vipCenter.getVipPicture(), img_vip_picture);

                if (isLogin()) {
                    tv_uname.setText(vipCenter.getUserInfo().getUserName());
                    setUserInfo(vipCenter, vipBuyFlag, vvipBuyFlag);
                } else {
                    tv_openvip_msg.setText(context.getString(R.string.open_message));
                }
            }
        }
    };
    //1:可购买，2：可续费，3：可升级，4：不可购买（已经开通）
    private void vipInfo(int num, TextView tv_buy) {
        tv_buy.setEnabled(true);
        switch (num) {
            case 1:
                tv_buy.setText("开通");
                break;
            case 2:
                tv_buy.setText("续费");
                break;
            case 3:
                tv_buy.setText("升级");
                break;
            case 4:
                tv_buy.setEnabled(false);
                tv_buy.setText("开通");
                tv_buy.setBackgroundColor(context.getResources().getColor(R.color.divider2));
                break;

        }
    }


    /**
     * Called with img_vip_picture. It queues the image load, then waits for a pre-draw pass with a
     * real measured size before rescaling the view to Consts.MAX_WIDTH while keeping its aspect
     * ratio.
     */
    private void setImgWH(String path, final ImageView img) {
        mImageLoad.addTask(path, img);
        ViewTreeObserver vto = img.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                double measuredWidth = img.getMeasuredWidth();
                double measuredHeight = img.getMeasuredHeight();
                // When both sizes are still 0, the ratio is NaN and fails the > 0 test, so the
                // listener waits for a later pass. For example, a measured size of 600 by 300
                // gives a ratio of 2, so the height becomes MAX_WIDTH / 2.
                double flog = measuredWidth / measuredHeight;
                if (flog > 0.0) {
                    ViewGroup.LayoutParams layoutParams = img_vip_picture.getLayoutParams();
                    layoutParams.width = Consts.MAX_WIDTH;
                    layoutParams.height = (int) (layoutParams.width / flog);
                    img_vip_picture.setLayoutParams(layoutParams);
                    // sized once: left on, each new size would start another layout pass
                    img.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning true lets the current frame draw, whether or not the size was applied
                // in this pass.
                return true;
            }
        });
    }

    /**
     * 填充用户信息
     */
    private void setUserInfo(VipCenter vipCenter, int vipBuyFlag, int vvipBuyFlag) {
        // Both flags equal to 1 means neither pack has been bought, so the generic "open
        // membership" prompt is shown. Otherwise the held pack's name is shown in green, followed
        // by its expiry in the divider color.
        if (vipBuyFlag == 1 && vvipBuyFlag == 1) {
            tv_openvip_msg.setText(context.getString(R.string.open_message));
        } else {
            AndroidSpan span = new AndroidSpan();
            span.drawForegroundColor(vipCenter.getUserInfo().getPackName(), context.getResources().getColor(R.color.font_green));
            span.drawForegroundColor("(有效期至" + vipCenter.getUserInfo().getActiveTime() + ")", context.getResources().getColor(R.color.divider2));
            tv_openvip_msg.setText(span.getSpanText());
        }
    }


    /**
     * 选择服务套餐
     */
    private class PaymentVipClickListener implements View.OnClickListener {
        /**
         * Holds the clicked view's id, not a membership type. onClick compares it with
         * R.id.tv_vip_buy and R.id.tv_vvip_buy to pick which loaded pack to pass on.
         */
        Integer vipType;

        public PaymentVipClickListener(Integer vipType) {
            this.vipType = vipType;
        }

        @Override
        public void onClick(View v) {
            if (isLogin()) {
                Bundle bundle = new Bundle();
                // The pack is read at click time, not at construction, so it always reflects the
                // most recent load handled by the handler.
                if (vipType == R.id.tv_vip_buy) {
                    bundle.putSerializable(VipPack.class.getName(), vipinfo);
                } else if (vipType == R.id.tv_vvip_buy) {
                    bundle.putSerializable(VipPack.class.getName(), vvipinfo);
                }
                Utils.setIntent(context, MemberPaymentActivity.class, bundle);
            } else {
                showToast(getString(R.string.is_login));
                Utils.setIntent(context, HomeLoginActivity.class, null);
            }
        }
    }

}
