/*
 * Runs the app's main screen. On first launch it shows a five-image guide pager and a one-time
 * hint, each gated by a SharedPreferences counter. It then tries auto-login from stored
 * credentials and loads the first page of six content items off the UI thread. Worker threads
 * report only through MainHandler: what 17 carries a list response, 33 a load failure and 51 a
 * login response. A list response appends each item to contents and an inflated view to
 * contentViews at the same index, then rebuilds the content pager over the whole list. Pressing
 * back twice within three seconds ends the process.
 */
package com.calrenor.health.treatment.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.adapter.ContentPagerAdapter;
import com.calrenor.health.treatment.adapter.GuideAdapter;
import com.calrenor.health.treatment.bean.ApiResponse;
import com.calrenor.health.treatment.bean.ContentImage;
import com.calrenor.health.treatment.bean.ContentItem;
import com.calrenor.health.treatment.bean.LoginResult;
import com.calrenor.health.treatment.bean.api.ApiClient;
import com.calrenor.health.treatment.config.AppConfig;
import com.calrenor.health.treatment.image.ImageLoader;
import com.calrenor.health.treatment.ui.widget.MySeekBar;
import com.calrenor.health.treatment.util.ResourceUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * @ClassName: MainActivity
 * Description:主页面并包括引导页面
 */
public class MainActivity extends BaseActivity {
    /**
     * Filled by initViews in onCreate and read directly by MainHandler when it updates the screen.
     */
    LinearLayout hintLayout;
    ViewPager guidePager;
    ViewPager contentPager;
    TextView contentNameText;
    Button flushButton;
    ImageButton feelButton;
    MySeekBar seekBar;
    ProgressBar progressBar;

    private ImageLoader imageLoader;
    private GuideAdapter guideAdapter; //引导页适配器
    private ContentPagerAdapter contentAdapter; //内容页面逻辑
    /**
     * Created only on a launch that shows the guide; on every later launch it stays null.
     */
    ArrayList<View> guideViews;
    /**
     * Kept parallel to contents: the view at index i shows item i, which is how loadItemImage
     * finds the ImageView for the current position.
     */
    private ArrayList<View> contentViews = new ArrayList<View>();
    /**
     * One ImageView is built per entry, so the guide has exactly five pages; GuideAdapter receives
     * both the views and these drawables.
     */
    private Integer[] guideImages = {R.drawable.guide_one, R.drawable.guide_two, R.drawable.guide_three, R.drawable.guide_four, R.drawable.guide_five};
    /**
     * Grows with each loaded page and is never trimmed here; the seek bar maximum and the pager
     * adapter are rebuilt from its full size.
     */
    ArrayList<ContentItem> contents = new ArrayList<ContentItem>();

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private LinearLayout methodLayout;
    private Button moreButton;
    private ImageButton playButton;
    private ImageButton menuButton;
    private ImageButton massageButton;
    private ImageButton scrapeButton;
    private ImageButton cupButton;
    private ImageButton armatureButton;
    private ImageButton handFootEarButton;
    private ImageButton moxiButton;
    private ImageView massageRoundImage;
    private ImageView scrapeRoundImage;
    private ImageView cupRoundImage;
    private ImageView moxiRoundImage;
    private ImageView armatureRoundImage;
    private ImageView handFootEarRoundImage;
    private LinearLayout contentDetailLayout;

    private TextView contentCureText;
    private TextView contentIntroduceText;
    /**
     * Page number last requested; MainHandler steps it back by one when a page after the first
     * returns no items, so a later request asks for the same page again.
     */
    int page = 1;
    private LinearLayout loadMoreLayout;
    /**
     * Index of the current content item; loadItemImage reads it, and MainHandler restores the
     * pager to it after a page other than the first is loaded.
     */
    int position = 0;

    PopupWindow sharePopup;
    private LinearLayout shareView;
    private Button weiboButton;
    private Button qqButton;
    private Button wechatMomentsButton;

    /**
     * Created during construction on the UI thread, so the no-argument Handler binds to the main
     * looper and handleMessage may touch views; it holds the activity only weakly.
     */
    MainHandler handler = new MainHandler(this);

    /**
     * Looks up every widget of activity_main and wires them; most clicks go to the single
     * clickListener, which is already set because field initializers run when the activity is
     * constructed, before onCreate.
     */
    private void initViews() {
        moreButton = (Button) findViewById(R.id.btn_main_more);
        moreButton.setOnClickListener(clickListener);
        playButton = (ImageButton) findViewById(R.id.ibtn_main_paly);
        playButton.setOnClickListener(clickListener);
        menuButton = (ImageButton) findViewById(R.id.ibtn_main_menu);
        menuButton.setOnClickListener(clickListener);
        contentDetailLayout = (LinearLayout) findViewById(R.id.ibtn_main_content_detail);
        contentDetailLayout.setOnClickListener(clickListener);
        massageButton = (ImageButton) findViewById(R.id.ibtn_massage);
        massageButton.setOnClickListener(clickListener);
        cupButton = (ImageButton) findViewById(R.id.ibtn_cup);
        cupButton.setOnClickListener(clickListener);
        armatureButton = (ImageButton) findViewById(R.id.ibtn_armature);
        armatureButton.setOnClickListener(clickListener);
        scrapeButton = (ImageButton) findViewById(R.id.ibtn_scrape);
        scrapeButton.setOnClickListener(clickListener);
        moxiButton = (ImageButton) findViewById(R.id.ibtn_moxi);
        moxiButton.setOnClickListener(clickListener);
        handFootEarButton = (ImageButton) findViewById(R.id.ibtn_main_diesease_handfootear);
        handFootEarButton.setOnClickListener(clickListener);
        massageRoundImage = (ImageView) findViewById(R.id.iv_main_massage_round);
        scrapeRoundImage = (ImageView) findViewById(R.id.iv_main_scrape_round);
        cupRoundImage = (ImageView) findViewById(R.id.iv_main_cup_round);
        moxiRoundImage = (ImageView) findViewById(R.id.iv_main_moxi_round);
        armatureRoundImage = (ImageView) findViewById(R.id.iv_main_armature_round);
        handFootEarRoundImage = (ImageView) findViewById(R.id.iv_main_handfootear_round);
        loadMoreLayout = (LinearLayout) findViewById(R.id.load_more_layout);
        methodLayout = (LinearLayout) findViewById(R.id.ll_main_method);
        flushButton = (Button) findViewById(R.id.btn_flush);
        flushButton.setOnClickListener(clickListener);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_main);
        seekBar = (MySeekBar) findViewById(R.id.sb_main);
        seekBar.setOnSeekBarChangeListener(new MainSeekBarListener(this));
        contentNameText = (TextView) findViewById(R.id.tv_main_content_name);
        contentCureText = (TextView) findViewById(R.id.tv_main_content_cure);
        contentIntroduceText = (TextView) findViewById(R.id.tv_main_content_introduce);
        contentPager = (ViewPager) findViewById(R.id.vp_main_content_viewpage);
        contentPager.setOnPageChangeListener(new ContentPageChangeListener(this));
        feelButton = (ImageButton) findViewById(R.id.ibtn_main_feel);
        feelButton.setOnClickListener(clickListener);
        guidePager = (ViewPager) findViewById(R.id.main_load_page);
        guidePager.setOnPageChangeListener(new GuidePageChangeListener(this));
        hintLayout = (LinearLayout) findViewById(R.id.iv_main_hint);
        hintLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        // ImageLoader初始化
        imageLoader = ImageLoader.getInstance(this);
        // 加载引导页面
        prefs = getSharedPreferences("show_guide_page", 0);
        prefsEditor = prefs.edit();
        int hasShowed = prefs.getInt("count_show_guide_page", 0);
        // A stored count of 0, also the default when the key is missing, means the guide has never
        // appeared; it is raised to 1 and committed before the pages are built, so the guide will
        // not show on any later launch.
        if (hasShowed < 1) {
            hasShowed++;
            // 首次启动时显示引导页面
            guidePager.setVisibility(View.VISIBLE);
            // 记录启动次数
            prefsEditor.putInt("count_show_guide_page", hasShowed);
            prefsEditor.commit();
            guideViews = new ArrayList<View>();
            // 初始化引导页面
            for (int i = 0; i < guideImages.length; i++) {
                ImageView image = new ImageView(this);
                image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                guideViews.add(image);
            }
            guideAdapter = new GuideAdapter(this, guideViews, guideImages);
            guidePager.setAdapter(guideAdapter);
        }
        // Same once-only rule as the guide, under its own key, so the hint and the guide are
        // tracked separately.
        int hint = prefs.getInt("count_show_hint_main", 0);
        if (hint < 1) {
            hint++;
            hintLayout.setVisibility(View.VISIBLE);
            prefsEditor.putInt("count_show_hint_main", hint);
            prefsEditor.commit();
        }
        // MainHandler writes AppConfig.userId only when a what-51 message is handled on the UI
        // thread.
        if (!isLoggedIn()) {
            autoLogin();
        }
        // AppConfig.userId is read now, on the UI thread, and no handler message can run before
        // onCreate returns, so this first request carries the user id held before any auto-login.
        new Thread(new ContentLoadTask(page, AppConfig.userId)).start();
    }

    /**
     * Uses credentials saved under user_preferences; if either the user name or the password is
     * empty or missing, no login is attempted and nothing is reported.
     */
    private void autoLogin() {
        SharedPreferences prefs = getSharedPreferences("user_preferences", MODE_PRIVATE);
        String userName = prefs.getString("username", "");
        String password = prefs.getString("password", "");
        if ((!TextUtils.isEmpty(userName)) && (!TextUtils.isEmpty(password))) {
            new Thread(new AutoLoginTask(this, userName, password)).start();
        }
    }

    /**
     * Fetches one page of six content items and hands the response, possibly null, to MainHandler
     * as what 17; any exception becomes an empty what 33. It reads screenWidth, imageType and
     * screenSize from the activity when it runs.
     */
    class ContentLoadTask implements Runnable {
        private int page;
        private String userId;

        public ContentLoadTask(int page, String userId) {
            this.page = page;
            this.userId = userId;
        }

        @Override
        public void run() {
            try {
                ApiResponse<ContentItem> response;
                // At a screen width of exactly 720 the image type argument is fixed at 1; every
                // other width passes the activity's imageType.
                if (screenWidth == 720) {
                    response = ApiClient.fetchList(1, page, 6, userId, screenSize);
                } else {
                    response = ApiClient.fetchList(imageType, page, 6, userId, screenSize);
                }
                Message msg = handler.obtainMessage(17, response);
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                // An empty message carries no page number, so MainHandler checks the activity's
                // page field to decide how to react.
                handler.sendEmptyMessage(33);
            }
        }
    }

    /**
     * 播放视频
     *
     * @param videoUrl 视频下载地址
     */
    void playVideo(String videoUrl, String videoCover) {
        // Only videoUrl is used, parsed into the intent's data URI for the player activity.
        Intent intent = new Intent(this, BaiduVideoViewPlayingActivity.class);
        intent.setData(Uri.parse(videoUrl));
        startActivity(intent);
    }

    void showContent(ContentItem content, String viewKey) {
        // Returns without touching any view when either argument is null; otherwise all widget
        // updates are delegated to ResourceUtils.fillContentViews with its final flag false.
        if (content == null || viewKey == null)
            return;
        ResourceUtils.fillContentViews(methodLayout, massageButton, massageRoundImage, scrapeButton,
                scrapeRoundImage, cupButton, cupRoundImage, moxiButton, handFootEarButton, moxiRoundImage, armatureButton,
                armatureRoundImage, handFootEarRoundImage, contentNameText, contentCureText, contentIntroduceText,
                content, viewKey, false);
    }

    /**
     * 加载视图项图片
     *
     * @param viewKey
     */
    final void loadItemImage(String viewKey) {
        // Does nothing while no items are loaded; position must be a valid index into both
        // contents and contentViews, which stay the same length because MainHandler adds to them
        // in pairs.
        if (contents == null || contents.size() == 0)
            return;
        ContentItem currentItem = contents.get(position);
        ContentImage[] images = currentItem.getImages();
        if (images == null)
            return;
        // The inflated item layout is cast straight to ImageView, so the root of
        // ui_main_content_item has to be one.
        ImageView currentItemImage = (ImageView) contentViews.get(position);
        // Only the first image whose key equals viewKey is displayed; if none matches, the view
        // keeps whatever it showed.
        for (ContentImage image : images) {
            if (image.getKey().equals(viewKey)) {
                imageLoader.display(image.getUrl(), currentItemImage);
                break;
            }
        }
    }

    /**
     * 点击两次退出程序
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // lastBackPressTime starts at 0, so the first press gives a huge diff and only shows
            // the toast. Example: a press at time t records t; a second at t+2000 gives diff 2000,
            // not over 3000, and exits; one at t+3500 shows the toast again and restarts the
            // window.
            long diff = System.currentTimeMillis() - lastBackPressTime;
            if (diff > 3 * 1000) {
                showToast(getString(R.string.two_exit));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // 退出程序
                finish();
                // System.exit ends the whole process, including any worker thread still running
                // such as a content load.
                System.exit(0);
            }
            // Every back key-down is consumed, so the framework's default back handling never runs
            // on this screen.
            consume = true;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isInBackground and currentScreen belong to BaseActivity; this screen marks itself with 1
        // on each resume.
        isInBackground = false;
        currentScreen = 1;
        //  友盟统计页面恢复
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //  umeng数据统计页面暂停
        MobclickAgent.onPause(this);
    }

    /**
     * Inflates a new share view and PopupWindow on every call, replacing the previous references
     * in sharePopup and the button fields; each share button goes to shareClickListener.
     */
    final void showShareDialog() {
        LayoutInflater shareInflater = getLayoutInflater();
        shareView = (LinearLayout) shareInflater.inflate(R.layout.activity_sharebottom, null);
        weiboButton = (Button) shareView.findViewById(R.id.btn_sharebottom_xinlang);
        qqButton = (Button) shareView.findViewById(R.id.btn_sharebottom_qq);
        wechatMomentsButton = (Button) shareView.findViewById(R.id.btn_sharebottom_weixinpengyou);

        weiboButton.setOnClickListener(shareClickListener);
        qqButton.setOnClickListener(shareClickListener);
        wechatMomentsButton.setOnClickListener(shareClickListener);

        sharePopup = new PopupWindow(this);
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        sharePopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        sharePopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        sharePopup.setFocusable(true);
        sharePopup.setTouchable(true);
        sharePopup.setOutsideTouchable(false);
        sharePopup.setContentView(shareView);
        // Shown below the More button, 6 pixels down, sized to its content.
        sharePopup.showAsDropDown(moreButton, 0, 6);
    }

    /**
     * Both listeners are created when the activity is constructed and receive it as a reference,
     * so initViews and showShareDialog can attach them directly.
     */
    View.OnClickListener shareClickListener = new ShareClickListener(this);

    View.OnClickListener clickListener = new MainClickListener(this);


    /**
     * 处理引导页面、视频信息等
     *
     * @ClassName: MainHandler
     */
    class MainHandler extends Handler {
        /**
         * Weak, so a queued message does not keep a finished activity reachable.
         */
        WeakReference<MainActivity> activityRef;

        public MainHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            final MainActivity mainActivity = activityRef.get();
            // These resets run before the switch for every message, whatever its what, so the
            // spinner is hidden and the play button and detail area are usable again; case 33 then
            // reverses some of them on page 1.
            mainActivity.progressBar.setVisibility(View.INVISIBLE);
            mainActivity.playButton.setVisibility(View.VISIBLE);
            mainActivity.loadMoreLayout.setVisibility(View.GONE);
            mainActivity.contentDetailLayout.setEnabled(true);
            ApiResponse<ContentItem> response;
            switch (msg.what) {
                case 17:
                    mainActivity.playButton.setVisibility(View.VISIBLE);
                    response = (ApiResponse<ContentItem>) msg.obj;
                    if (response != null) {
                        ContentItem[] contentArray = response.getData();
                        // An empty or missing data array leaves the lists and pager unchanged; on
                        // page 3, say, page drops back to 2, while page 1 stays at 1.
                        if (contentArray == null || contentArray.length == 0) {
                            if (mainActivity.page > 1) {
                                --mainActivity.page;
                            }
                            break;
                        }
                        // Each item gets its own freshly inflated view, keeping contents and
                        // contentViews the same length.
                        for (ContentItem item : contentArray) {
                            mainActivity.contents.add(item);
                            mainActivity.contentViews.add(LayoutInflater
                                    .from(mainActivity).inflate(
                                            R.layout.ui_main_content_item, null));
                        }
                        // The name view's tag is set to "-1", then the first item of the whole
                        // list is shown using the key of its first image, whatever page was just
                        // loaded.
                        mainActivity.contentNameText.setTag("-1");
                        showContent(mainActivity.contents.get(0), mainActivity.contents.get(0).getImages()[0].getKey());
                        // The seek bar spans item indexes, so 12 loaded items give a range of 0 to
                        // 11.
                        mainActivity.seekBar.setMax(mainActivity.contents.size() - 1);
                        // A new adapter over the full lists replaces the old one on each load, so
                        // earlier pages stay in the pager.
                        mainActivity.contentAdapter = new ContentPagerAdapter(mainActivity, mainActivity.contents,
                               mainActivity.contentViews);
                        mainActivity.contentPager.setAdapter(mainActivity.contentAdapter);
                        // Page 1 starts at the first item; later pages put the pager back at the
                        // stored position rather than jumping to the new items.
                        if (mainActivity.page == 1) {
                            mainActivity.contentPager.setCurrentItem(0);
                        } else {
                            mainActivity.contentPager.setCurrentItem(mainActivity.position);
                        }
                    } else {
                        // A null response leaves the loaded content untouched and shows the flush
                        // button.
                        mainActivity.flushButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case 33:
                    // Only a failure on the first page disables the detail area, hides play, shows
                    // the flush button and toasts; a failed later page keeps what is already
                    // shown.
                    if (mainActivity.page == 1) {
                        mainActivity.contentDetailLayout.setEnabled(false);
                        mainActivity.playButton.setVisibility(View.GONE);
                        mainActivity.flushButton.setVisibility(View.VISIBLE);
                        showToast(getResources().
                                getString(R.string.no_network));
                    }
                case 51:
                    ApiResponse<LoginResult> response1 = (ApiResponse<LoginResult>) msg.obj;
                    if (response1 != null) {
                        String message = response1.getMessage();
                        // Success is judged by comparing the server's message text with the
                        // login_success string resource; only then is the first result's id and
                        // name copied into AppConfig, which later requests read.
                        if (message.equals(mainActivity.getString(R.string.login_success))) {
                            LoginResult[] results = response1.getData();
                            if (results != null && results.length != 0) {
                                LoginResult result = results[0];
                                AppConfig.userId = result.getUserId();
                                AppConfig.userName = result.getUserName();

                            }
                        }
                    }
                    break;
            }
        }
    }
}
