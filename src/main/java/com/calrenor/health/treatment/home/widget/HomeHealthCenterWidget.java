package com.calrenor.health.treatment.home.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.center.activity.CenterMyCourseActivity;
import com.calrenor.health.treatment.center.activity.CenterMyFavActivity;
import com.calrenor.health.treatment.center.activity.CenterServiceActivity;
import com.calrenor.health.treatment.center.activity.CenterSetUpActivity;
import com.calrenor.health.treatment.center.activity.CenterUserInfoActivity;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.common.widget.CircleImageView;
import com.calrenor.health.treatment.distribute.activity.MyDistributeActivity;
import com.calrenor.health.treatment.home.activity.HomeLoginActivity;
import com.calrenor.health.treatment.home.activity.HomeMessageActivity;
import com.calrenor.health.treatment.home.activity.HomeTimeLineActivity;
import com.calrenor.health.treatment.home.entity.PushMessageData;
import com.calrenor.health.treatment.pay.activity.MemberDetailsActivity;
import com.calrenor.health.treatment.pay.activity.PayMyOrderListViewActivity;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 个人中心
 *
 */
public class HomeHealthCenterWidget extends MyLinearLayout implements View.OnClickListener {
    private LinearLayout lbtnLogin, llTop;
    private TextView tvUserName, tvUnpay, tvUnget, tvUncomment, tvRefund,
            lbtnOrder;
    private ImageView imgMsg;
    private CircleImageView imgHead;
    private SharedPreferences sgaredPF, shpreRed;
    private ScrollView svCenter;
    /**
     * isShow is the message count already seen, kept in the show_message preferences, and
     * totalRecord is the count from the server. The message icon stays highlighted while
     * totalRecord exceeds isShow.
     */
    private int isShow;
    private int totalRecord;//消息总数
    private SharedPreferences.Editor editor;
    private RelativeLayout lbtnCourse, lbtnCollection, lbtnSetUp,
            lbtnMember, lbtnDistribute, lbtnLately, lbtnServer;

    public HomeHealthCenterWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeHealthCenterWidget(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.activity_home_health_center, this);
        init();
    }

    /**
     * Reads Consts.user, so call this only while a user is logged in.
     */
    public void setUserInfo() {
        mImageLoader.addTask(Consts.user.getUser().getUserImage(), imgHead);
        tvUserName.setText(Consts.user.getUser().getUserName());
    }

    /**
     * Restores the default avatar and the not-logged-in text.
     */
    public void resetUserInfo() {
        imgHead.setImageResource(R.drawable.role);
        tvUserName.setText("您尚未登录");
    }

    private void init() {
        sgaredPF = getContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        shpreRed = getContext().getSharedPreferences("show_message",
                Context.MODE_PRIVATE);
        editor = shpreRed.edit();
        // Defaults to 0 when nothing was saved, so any message on the server counts as unread on
        // first run.
        isShow = shpreRed.getInt("show_message_count", 0);
        svCenter = (ScrollView) findViewById(R.id.sv_center_layout);
        llTop = (LinearLayout) findViewById(R.id.img_home_center_top);
        Utils.setVideoLayoutParams(llTop, 1.0, 2.6);
        imgHead = (CircleImageView) findViewById(R.id.img_home_center_head);
        imgMsg = (ImageView) findViewById(R.id.ibtn_home_center_msg);
        lbtnLogin = (LinearLayout) findViewById(R.id.lbtn_home_center_login);
        lbtnOrder = (TextView) findViewById(R.id.lbtn_center_order);
        lbtnCourse = (RelativeLayout) findViewById(R.id.lbtn_center_course);
        lbtnCollection = (RelativeLayout) findViewById(R.id.lbtn_center_collection);
        lbtnSetUp = (RelativeLayout) findViewById(R.id.lbtn_center_setUp);
        lbtnMember = (RelativeLayout) findViewById(R.id.lbtn_center_member);
        lbtnDistribute = (RelativeLayout) findViewById(R.id.lbtn_center_distribute);
        lbtnLately = (RelativeLayout) findViewById(R.id.lbtn_center_lately);
        lbtnServer = (RelativeLayout) findViewById(R.id.lbtn_center_server);

        tvUnpay = (TextView) findViewById(R.id.tv_center_unpay);
        tvUnget = (TextView) findViewById(R.id.tv_center_unget);
        tvUncomment = (TextView) findViewById(R.id.tv_center_uncomment);
        tvRefund = (TextView) findViewById(R.id.tv_center_refund);
        tvUserName = (TextView) findViewById(R.id.tv_prompt_message);

        imgMsg.setOnClickListener(this);
        lbtnLogin.setOnClickListener(this);
        lbtnCourse.setOnClickListener(this);
        lbtnCollection.setOnClickListener(this);
        lbtnSetUp.setOnClickListener(this);
        lbtnMember.setOnClickListener(this);
        lbtnDistribute.setOnClickListener(this);
        lbtnLately.setOnClickListener(this);
        lbtnServer.setOnClickListener(this);
        tvUnpay.setOnClickListener(this);
        tvUnget.setOnClickListener(this);
        tvUncomment.setOnClickListener(this);
        tvRefund.setOnClickListener(this);

        // setOnClickListener keeps only the last listener, so tvUnpay, tvUnget, tvUncomment and
        // tvRefund are handled by MyOrderOnclickListener, not by onClick.
        lbtnOrder.setOnClickListener(new MyOrderOnclickListener());
        tvUnpay.setOnClickListener(new MyOrderOnclickListener());
        tvUnget.setOnClickListener(new MyOrderOnclickListener());
        tvUncomment.setOnClickListener(new MyOrderOnclickListener());
        tvRefund.setOnClickListener(new MyOrderOnclickListener());

        // The unread count is loaded once, when the widget is built.
        setData();
    }

    @Override
    public void onClick(View v) {
        // Entries that need an account send guests to the login page. Settings, member, lately and
        // service open without login.
        switch (v.getId()) {
            /**
             * 我的消息
             */
            case R.id.ibtn_home_center_msg:
                Utils.setIntent(context, HomeMessageActivity.class, null);
                // Opening messages stores the current total as seen and clears the highlight.
                if (totalRecord > isShow) {
                    editor.putInt("show_message_count", totalRecord);
                    editor.commit();
                    imgMsg.setImageResource(R.drawable.icon_my_xx_unckeck);
                }
                break;
            /**
             * 已登录进入用户信息，未登录弹出提示并转到登录页面
             */
            case R.id.lbtn_home_center_login:
                if (BaseActivity.isLogin()) {
                    Utils.setIntent(context, CenterUserInfoActivity.class, null);
                } else {
                    IntentLogin();
                }
                break;
            case R.id.lbtn_center_course:
                if (BaseActivity.isLogin()) {
                    Utils.setIntent(context, CenterMyCourseActivity.class, null);
                } else {
                    IntentLogin();
                }
                break;
            case R.id.lbtn_center_collection:
                if (BaseActivity.isLogin()) {
                    Utils.setIntent(context, CenterMyFavActivity.class, null);
                } else {
                    IntentLogin();
                }
                break;
            case R.id.lbtn_center_setUp:
                Utils.setIntent(context, CenterSetUpActivity.class, null);
                break;
            case R.id.lbtn_center_member:
                Utils.setIntent(context, MemberDetailsActivity.class, null);
                break;
            case R.id.lbtn_center_distribute:
                if (BaseActivity.isLogin()) {
                    Utils.setIntent(context, MyDistributeActivity.class, null);
                } else {
                    IntentLogin();
                }
                break;
            case R.id.lbtn_center_lately:
                Utils.setIntent(context, HomeTimeLineActivity.class, null);
                break;
            case R.id.lbtn_center_server:
                Utils.setIntent(context, CenterServiceActivity.class, null);
                break;
            default:
                break;
        }
    }

    /**
     * 消息Handler处理类
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // The message code is the response status, and only status 0 updates the count.
                case 0:
                    PushMessageData data = (PushMessageData) msg.obj;
                    totalRecord = data.getBean().getTotalRecord();
                    // For example, 5 messages on the server with 3 seen gives the highlighted
                    // icon, while 3 with 3 seen gives the plain one.
                    if (totalRecord > isShow) {
                        imgMsg.setImageResource(R.drawable.icon_my_xx_check);
                    } else {
                        imgMsg.setImageResource(R.drawable.icon_my_xx_unckeck);
                    }
                    break;
            }
            // This runs for every message code, not only 0.
            svCenter.scrollTo(1, 1);
        }
    };

    /**
     * 用户未登录提示并转到登录页面
     */

    private void IntentLogin() {
        // Shows the login prompt first, then opens the login page.
        showToast(getContext().getResources().getString(R.string.is_login));
        Utils.setIntent(context, HomeLoginActivity.class, null);
    }

    /**
     * 获取消息
     */
    private void setData() {
        // One record per page is enough, because only the total count is read.
        String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_GET_PUSH_MESSAGE
                + "page=1&pageRecord=1";
        DataAccess.doGet(url, null, new RequestCallUtils() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                PushMessageData data = gson.fromJson(responseInfo.result,
                        PushMessageData.class);
                // dispatchMessage calls handleMessage at once on the calling thread; it does not
                // queue the message on the main looper.
                handler.dispatchMessage(handler.obtainMessage(data.getStatus(),
                        data));
            }
        });
    }

    /**
     * Opens the order list for the tapped entry, with "type" choosing the page: 0 for the order
     * entry and refund, 1 for unpay, 2 for unget. tv_center_uncomment matches no case, so it does
     * nothing. Guests are sent to login instead.
     */
    private class MyOrderOnclickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            Bundle b;
            switch (v.getId()) {
                case R.id.lbtn_center_order:
                case R.id.tv_center_refund:
                    b = new Bundle();
                    b.putInt("type", 0);// 用于判断所属何页面
                    if (BaseActivity.isLogin()) {
                        Utils.setIntent(context, PayMyOrderListViewActivity.class, b);
                    } else {
                        IntentLogin();
                    }
                    break;

                case R.id.tv_center_unget:
                    b = new Bundle();
                    b.putInt("type", 2);// 用于判断所属何页面
                    if (BaseActivity.isLogin()) {
                        Utils.setIntent(context, PayMyOrderListViewActivity.class, b);
                    } else {
                        IntentLogin();
                    }
                    break;

                case R.id.tv_center_unpay:
                    b = new Bundle();
                    b.putInt("type", 1);// 用于判断所属何页面
                    if (BaseActivity.isLogin()) {
                        Utils.setIntent(context, PayMyOrderListViewActivity.class, b);
                    } else {
                        IntentLogin();
                    }
                    break;

                default:
                    break;
            }
        }

    }

}
