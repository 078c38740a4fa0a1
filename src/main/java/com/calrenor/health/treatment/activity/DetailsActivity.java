/*
 * Shows one disease with one cure method. onCreate reads the disease and cure type from the
 * intent. Online it picks the matching method's image, offline the disease's own, taking the large
 * URL only on screens exactly 720 px wide. It then fills the title, cure name, introduction and
 * picture. Clicks go to DetailsClickListener and ShareClickListener, both given this activity. The
 * share methods rebuild a local image path from imageUrl. FavoriteTask posts its outcome to
 * DetailsHandler as code 17 with the server string, or code 33 on any exception, and the handler
 * shows it as a toast.
 */
package com.calrenor.health.treatment.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.umeng.analytics.MobclickAgent;
import com.calrenor.health.treatment.config.AppConfig;
import com.calrenor.health.treatment.image.ImageLoader;
import com.calrenor.health.treatment.model.ContentImage;
import com.calrenor.health.treatment.model.ContentItem;
import com.calrenor.health.treatment.model.api.ApiClient;
import com.calrenor.health.treatment.util.PermissionUtils;
import com.calrenor.health.treatment.util.ResourceUtils;

import java.lang.ref.WeakReference;

public class DetailsActivity extends BaseActivity {

    private ImageButton btnBack;
    private ImageButton btnPlay;
    private ImageButton btnCommon;
    private ImageButton btnLocation;
    private ImageButton btnOperational;
    private ImageButton btnTool;
    private Button btnCollect;
    private Button btnShare;
    private TextView tvName;
    private TextView tvCure;
    private TextView tvIntroduce;
    private ImageView ivImage;
    /**
     * Read from the "extra_disease" extra; may be null, in which case no image URL or text is set.
     */
    ContentItem disease;
    /**
     * The first entry of disease.getMethods() whose cure type equals cureType; stays null when
     * offline or when no entry matches.
     */
    ContentImage cureMethod;
    /**
     * Chosen once in onCreate and reused by all three share methods to find the picture; null when
     * no disease or no matching method was found.
     */
    String imageUrl;
    private String cureType;
    ImageLoader imageLoader;
    /**
     * The "show_guide_page" preferences file holds the counter for the one-time hint image.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private LayoutInflater inflater;
    ImageView ivHint;

    // 分享面板和按钮  
    PopupWindow sharePopup;
    /**
     * Inflated on the first showSharePopup call and reused afterwards.
     */
    private LinearLayout sharePanel;
    private Button btnShareSina;
    private Button btnShareQq;
    private Button btnShareWeixin;

    /**
     * Created during construction on the main thread, so its messages are handled there.
     */
    private DetailsHandler handler = new DetailsHandler(this);
    View.OnClickListener clickListener = new DetailsClickListener(this);
    View.OnClickListener shareListener = new ShareClickListener(this);

    private void initViews() {
        btnBack = (ImageButton) findViewById(R.id.ibtn_detail_back);
        btnBack.setOnClickListener(clickListener);

        this.btnPlay = (ImageButton) findViewById(R.id.ibtn_detail_play);
        btnPlay.setOnClickListener(clickListener);

        // 普通按钮
        this.btnCommon = (ImageButton) this
                .findViewById(R.id.btn_detail_common);
        btnCommon.setOnClickListener(clickListener);

        // 位置按钮
        this.btnLocation = (ImageButton) this
                .findViewById(R.id.btn_detail_location);
        btnLocation.setOnClickListener(clickListener);

        // 操作按钮
        this.btnOperational = (ImageButton) this
                .findViewById(R.id.btn_detail_operational);
        btnOperational.setOnClickListener(clickListener);

        // 工具按钮
        this.btnTool = (ImageButton) this.findViewById(R.id.btn_detail_tool);
        btnTool.setOnClickListener(clickListener);

        // 收藏按钮
        this.btnCollect = (Button) this.findViewById(R.id.btn_detail_collect);
        btnCollect.setOnClickListener(clickListener);

        // 分享按钮
        this.btnShare = (Button) this.findViewById(R.id.btn_detail_share);
        btnShare.setOnClickListener(clickListener);

        tvName = (TextView) findViewById(R.id.tv_detail_name);// 标题
        tvCure = (TextView) findViewById(R.id.tv_detail_cure);
        tvIntroduce = (TextView) findViewById(R.id.tv_detail_introduce);// 介绍
        ivImage = (ImageView) findViewById(R.id.iv_detail_image);
        Drawable defaultdrawable = getResources().getDrawable(
                R.drawable.cure_default);
        ivImage.setImageDrawable(defaultdrawable);

        ivHint = (ImageView) findViewById(R.id.iv_details_hint);
        ivHint.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        prefs = getSharedPreferences("show_guide_page", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        inflater = LayoutInflater.from(this);
        Intent intent = getIntent();
        disease = (ContentItem) intent
                .getSerializableExtra("extra_disease");
        cureType = intent.getStringExtra("extra_cure_type");
        // Without a disease nothing is selected, and updateDetailView leaves the default picture
        // and empty text.
        if (disease != null) {
            if (!BaseActivity.isOffline) {
                ContentImage[] images = disease.getMethods();
                if (images != null && images.length != 0) {
                    for (ContentImage image : images) {
                        // The loop stops at the first match, so a later method with the same cure
                        // type is never used.
                        if (image.getCureType().equals(cureType)) {
                            cureMethod = image;
                            // For example, a 720 px wide screen gets getLargeImageUrl(), while
                            // 1080 or 480 gets getImageUrl(); only the exact width 720 counts.
                            if (BaseActivity.screenWidth == 720) {
                                imageUrl = cureMethod.getLargeImageUrl();
                            } else {
                                imageUrl = cureMethod.getImageUrl();
                            }
                            break;
                        }
                    }
                }
            } else {
                // Offline the disease itself carries the image, so no method lookup is done.
                if (BaseActivity.screenWidth == 720) {
                    imageUrl = disease.getLargeImageUrl();
                } else {
                    imageUrl = disease.getImageUrl();
                }
            }
        }

        imageLoader = ImageLoader.from(this);
        initViews();
        // 根据类型切换位置按钮的图标
        if ("6".equals(AppConfig.checkType)) {
            System.out.println("check_type:" + AppConfig.checkType);
            btnLocation.setImageResource(R.drawable.detail_fanshequ_selector);
        } else if ("6".equals(cureType)) {
            btnLocation.setImageResource(R.drawable.detail_shouzuer_selector);
        } else {
            btnLocation.setImageResource(R.drawable.detail_location_selector);
        }
        // Must run after initViews and after imageLoader is set, since it writes to those views
        // and uses the loader.
        updateDetailView();

        //显示提示，最多显示一次
        int shownTimes = prefs.getInt("count_show_hint_details", 0);
        // With a stored count of 0 the hint is shown and 1 is saved; on every later visit 1 is not
        // below 1, so it stays hidden.
        if (shownTimes < 1) {
            shownTimes++;
            ivHint.setVisibility(View.VISIBLE);
            prefsEditor.putInt("count_show_hint_details", shownTimes);
            // commit writes the count synchronously before onCreate goes on.
            prefsEditor.commit();
        }
    }

    final void playVideo(String videoId, String fileName) {
        Intent intent = new Intent(DetailsActivity.this, BaiduVideoViewPlayingActivity.class);
        // The video id string is parsed as a URI and handed to the player as the intent data.
        Uri uri = Uri.parse(videoId);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Does nothing when no disease was passed in; cureMethod may be null here when the page was
     * opened offline.
     */
    void openStudyInfo(int pos) {
        if (disease != null) {
            Intent intent = new Intent(DetailsActivity.this, StudyInfoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("pos", pos);
            // setFlags replaces the flags added above, leaving only FLAG_ACTIVITY_CLEAR_TOP, so an
            // existing StudyInfoActivity in the task is reused with the activities above it
            // closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("extra_method", cureMethod);
            intent.putExtra("extra_disease", disease);
            intent.putExtra("extra_cure_type", cureType);
            startActivity(intent);
        }
    }

    /**
     * 启动登录页面
     */
    final void openLogin() {
        Intent intent = new Intent(DetailsActivity.this, LoginActivity.class);
        intent.putExtra("to_login", "to_detail");
        startActivity(intent);
    }

    /**
     * 显示分享面板
     */
    final void showSharePopup() {
        // Only the first call builds the panel and the popup; the window settings below are
        // applied again on every call.
        if (sharePopup == null) {
            sharePanel = (LinearLayout) inflater.inflate(R.layout.activity_share_window, null);
            btnShareSina = (Button) sharePanel.findViewById(R.id.btn_sharebottom_xinlang);
            btnShareQq = (Button) sharePanel.findViewById(R.id.btn_sharebottom_qq);
            btnShareWeixin = (Button) sharePanel.findViewById(R.id.btn_sharebottom_weixinpengyou);
            btnShareSina.setOnClickListener(shareListener);
            btnShareQq.setOnClickListener(shareListener);
            btnShareWeixin.setOnClickListener(shareListener);
            sharePopup = new PopupWindow(this);
        }
        // A background drawable is given so that, with outside touches enabled, a tap outside the
        // popup closes it.
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        sharePopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        sharePopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        sharePopup.setFocusable(true);
        sharePopup.setTouchable(true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setContentView(sharePanel);
        // Opens below the share button, shifted 6 px down.
        sharePopup.showAsDropDown(btnShare, 0, 6);
    }

    final void shareWeibo() {
        // The local picture path is the cache prefix for the file name plus the file name taken
        // from imageUrl.
        String picName = ResourceUtils.getFileName(imageUrl);
        String picFilePath = ResourceUtils.getCachePrefix(picName) + picName;

        Intent intent = new Intent(DetailsActivity.this, WeiBoXLActivity.class);
        intent.putExtra("xl_content", tvName.getText().toString().trim());//内容
        intent.putExtra("xl_pic_path", picFilePath);//图片路径
        startActivity(intent);
    }

    final void shareQq() {
        String picName = ResourceUtils.getFileName(imageUrl);
        String picFilePath = ResourceUtils.getCachePrefix(picName) + picName;

        Intent intent = new Intent(DetailsActivity.this, WeiBoQQActivity.class);
        intent.putExtra("qq_content", tvName.getText().toString().trim());//分享内容
        intent.putExtra("qq_imgurl", picFilePath);//图片路径
        // The remote URL is passed as well as the local path.
        intent.putExtra("qq_imgRemoteUrl", imageUrl);
        startActivity(intent);
    }

    final void shareCircle() {
        String picName = ResourceUtils.getFileName(imageUrl);
        String picFilePath = ResourceUtils.getCachePrefix(picName) + picName;
        // 分享正文
        String shareContent = getString(R.string.share_start_title_circle);
        shareContent += tvName.getText().toString().trim();
        shareContent += getString(R.string.share_end_content_circle);
        String shareTitle = getString(R.string.share_circle_content);

        PermissionUtils.share(this, PermissionUtils.shareMedia, getString(R.string.umeng_subject), shareContent, shareTitle, picFilePath, new ShareCallback(this));
        // Counted as a share event once the share call has been made, whatever its callback later
        // reports.
        MobclickAgent.onEvent(this, "weixin_circle_share_count");
    }

    private void updateDetailView() {
        // Online the text comes from the chosen cure method, so nothing is shown if none matched.
        if (!BaseActivity.isOffline) {
            if (cureMethod != null) {
                ResourceUtils.setFont(tvName, tvCure, disease.getName());
                tvName.setText(disease.getName());
                tvCure.setText(cureMethod.getCureName());
                tvIntroduce.setText(cureMethod.getIntroduce());
                if (BaseActivity.screenWidth == 720) {
                    imageLoader.display(cureMethod.getLargeImageUrl(), ivImage);
                } else {
                    imageLoader.display(cureMethod.getImageUrl(), ivImage);
                }
            }
        } else {
            if (disease != null) {
                // The two offline branches differ only in the cure label: acuption_cure normally,
                // acuption_shouzuer when checkType is "6".
                if (!"6".equals(AppConfig.checkType)) {
                    ResourceUtils.setFont(tvName, tvCure, disease.getName());
                    tvName.setText(disease.getName());
                    tvCure.setText(getString(R.string.acuption_cure));
                    tvIntroduce.setText(disease.getIntroduce());
                    if (BaseActivity.screenWidth == 720) {
                        imageLoader.display(disease.getLargeImageUrl(), ivImage);
                    } else {
                        imageLoader.display(disease.getImageUrl(), ivImage);
                    }
                } else {
                    ResourceUtils.setFont(tvName, tvCure, disease.getName());
                    tvName.setText(disease.getName());
                    tvCure.setText(getString(R.string.acuption_shouzuer));
                    tvIntroduce.setText(disease.getIntroduce());
                    if (BaseActivity.screenWidth == 720) {
                        imageLoader.display(disease.getLargeImageUrl(), ivImage);
                    } else {
                        imageLoader.display(disease.getImageUrl(), ivImage);
                    }
                }
            }
        }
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

    /**
     * Holds the disease name, category and page index for one add-favorite call; the call's result
     * reaches the UI only through the handler.
     */
    class FavoriteTask implements Runnable {

        private String diseaseName;
        private String category;
        private int pageIndex;

        public FavoriteTask(String diseaseName, String category, int pageIndex) {
            this.diseaseName = diseaseName;
            this.category = category;
            this.pageIndex = pageIndex;
        }

        @Override
        public void run() {
            try {
                // The request uses the language chosen by BaseActivity from the device locale.
                String result = ApiClient.addFavorite(diseaseName, category, pageIndex, languageType);
                DetailsActivity.this.handler.sendMessage(DetailsActivity.this.handler.obtainMessage(17, result));
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, network or parsing, turns into code 33 with no payload.
                DetailsActivity.this.handler.sendEmptyMessage(33);
            }
        }
    }

    private class DetailsHandler extends Handler {

        WeakReference<DetailsActivity> activityRef;

        public DetailsHandler(DetailsActivity activity) {
            activityRef = new WeakReference<DetailsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DetailsActivity activity = activityRef.get();
            switch (msg.what) {
                case 17:
                    String result = (String) msg.obj;
                    // Only the exact string "success" shows the localized success text; any other
                    // string from the server is shown as it came.
                    if (result != null && result.equals("success")) {
                        activity.showToast(activity.getString(R.string.fav_success));
                    } else {
                        activity.showToast(result);
                    }
                    break;
                case 33:
                    activity.showToast(activity.getString(R.string.add_fav_error));
                    break;
            }
        }
    }
}
