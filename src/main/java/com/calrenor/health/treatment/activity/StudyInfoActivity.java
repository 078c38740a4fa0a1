/*
 * Shows one disease or method in a four-page ViewPager: tools, location, operational steps and
 * common knowledge. onCreate reads the intent extras, inflates the four pages into pages, and
 * opens the page given by "pos". Page loads are triggered in onPageSelected. Each LoadTask runs on
 * its own thread and posts a coded message to StudyInfoHandler, which fills the views and sets the
 * matching loaded flag. Page 3 is filled straight from the static disease without a network call.
 */
package com.calrenor.health.treatment.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.adapter.LocationAdapter;
import com.calrenor.health.treatment.adapter.OperationalAdapter;
import com.calrenor.health.treatment.adapter.PagerAdapter;
import com.calrenor.health.treatment.config.AppConfig;
import com.calrenor.health.treatment.image.ImageLoader;
import com.calrenor.health.treatment.model.ContentImage;
import com.calrenor.health.treatment.model.ContentItem;
import com.calrenor.health.treatment.model.api.ApiClient;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 学习详细界面 Activity
 * 
 */
public class StudyInfoActivity extends BaseActivity {
	/**
	 * Static, so it is shared by every instance of this activity and is read directly by the
	 * static handler in case 64. Each onCreate overwrites it from the "extra_disease" extra.
	 */
	static ContentItem disease;
	ContentImage method; // 对应的手技方法
	
	private ArrayList<View> pages; // 页面视图的集合
	
	private WebView toolsWebView;
	
	private ListView locationList;
	private LocationAdapter locationAdapter;
	private LinearLayout locationLoadMore;
	private TextView locationNoData;
	
	private ListView operationalList;
	private OperationalAdapter operationalAdapter;
	private LinearLayout operationalLoadMore;
	private TextView operationalNoData;

	private ImageLoader imageLoader;
	
	private ImageView commonImage; // 针灸常识 顶部图片
	private TextView diseaseIntroduce, diseaseFood; // 疾病介绍 // 食疗
	private TextView commonFoodTherapy, commonIntroduce; // 食疗 // 介绍

	private SharedPreferences prefs;
	private Editor prefsEditor;
	
	private LayoutInflater inflater;
	private ImageButton backButton;
	private ImageButton homeButton;
	ImageView guideImage;
	/**
	 * Indexed by page position 0–3, so it must stay in the same order as the pages added in
	 * initPages.
	 */
	int[] tabIcons = new int[]{
		R.drawable.tool,R.drawable.location,R.drawable.operational,R.drawable.common
	};
	TextView nameText;
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ibtn_studyinfo_back);
		backButton.setOnClickListener(clickListener);
		homeButton = (ImageButton) findViewById(R.id.ibtn_studyinfo_home);
		homeButton.setOnClickListener(clickListener);
		guideImage = (ImageView) findViewById(R.id.iv_studyinfo_guide);
		nameText = (TextView) findViewById(R.id.tv_studyinfo_name);
		viewPager = (ViewPager) findViewById(R.id.vp_studyinfo);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				// tabIcons has four entries, which matches the four pages, so pos is always a
				// valid index here.
				guideImage.setImageResource(tabIcons[pos]);
				switch(pos) {
				case 0:
					nameText.setText(getString(R.string.tool));
					break;
				case 1:
					nameText.setText(getString(R.string.location));
					break;
				case 2:
					nameText.setText(getString(R.string.operation));
					break;

				case 3:
					nameText.setText(getString(R.string.common));
					break;
				}
				
				if (pos == 0) {
					// Once tools are loaded, the page is only reloaded when AppConfig.cureType is
					// "6", through message 18. Otherwise a LoadTask(0) runs only if the intent
					// supplied a cure type.
					if(toolsLoaded) {
						if ("6".equals(AppConfig.cureType))
							handler.sendEmptyMessage(18);
					} else {
						if(cureType != null) {
							LoadTask ballTask = new LoadTask(0);
							ballTask.setContent(cureType);
							new Thread(ballTask).start();
						}
					}
				}
				
				if (pos == 1) {
					if(!locationLoaded){
						LoadTask ballTask = new LoadTask(1);
						// disease.getId() is the request parameter, so pages 1 and 2 assume the
						// intent carried a disease.
						ballTask.setParam(disease.getId());
						new Thread(ballTask).start();
					}
				}
				
				if (pos == 2) {
					if(!operationalLoaded){
						LoadTask ballTask = new LoadTask(2);
						ballTask.setParam(disease.getId());
						new Thread(ballTask).start();
					}
				}
				
				if (pos == 3) {
					if(!commonLoaded){
						// The common page needs no background work; message 64 fills it straight
						// from disease.
						handler.sendEmptyMessage(64);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
		
		hintImage = (ImageView) findViewById(R.id.iv_studyinfo_hint);
		hintImage.setOnClickListener(clickListener);
	}
	
	private void initPages() {
		pages = new ArrayList<View>();
		
		// ITEM 1...
		View a = inflater.inflate(R.layout.activity_tools, null);
		toolsWebView = (WebView) a.findViewById(R.id.wb_tools_method);
		// 0x00000000 is fully transparent, so the page background shows through the WebView.
		toolsWebView.setBackgroundColor(0x00000000);
		pages.add(a);
		
		// ITEM 2...
		View b = inflater.inflate(R.layout.activity_location, null);
		locationList = (ListView) b.findViewById(R.id.lv_location_list);
		locationLoadMore = (LinearLayout) b.findViewById(R.id.load_more_layout);
		locationNoData = (TextView) b.findViewById(R.id.tv_loaction_NoData);
		pages.add(b);
		
		// ITEM 3...
		View c = inflater.inflate(R.layout.activity_operational, null);
		operationalList = (ListView) c.findViewById(R.id.lv_operational_list);
		operationalLoadMore = (LinearLayout) c.findViewById(R.id.load_more_layout);
		operationalNoData = (TextView) c.findViewById(R.id.tv_operational_nodata);
		pages.add(c);
		
		// ITEM 4...
		View d = inflater.inflate(R.layout.activity_common, null);
		commonImage = (ImageView) d.findViewById(R.id.iv_common_Img);
		diseaseIntroduce = (TextView) d.findViewById(R.id.tv_disease_introduce);
		diseaseFood = (TextView) d.findViewById(R.id.tv_disease_food);
		commonFoodTherapy = (TextView) d.findViewById(R.id.tv_common_foodTherapy);
		commonIntroduce = (TextView) d.findViewById(R.id.tv_common_introduce);
		pages.add(d);
	}
	
	String[] titles;
	private int position;
	/**
	 * Each flag is set by the handler only when a result message arrives, not when the request
	 * starts.
	 */
	boolean toolsLoaded, locationLoaded, operationalLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studyinfo);
		inflater = LayoutInflater.from(this);
		Intent intent = getIntent();
		imageLoader = ImageLoader.getInstance(this);
		disease = (ContentItem) intent.getSerializableExtra("extra_disease");
		method = (ContentImage) intent.getSerializableExtra("extra_method");
		// Defaults to page 0 when the extra is absent.
		position = intent.getIntExtra("pos", 0);
		cureType = intent.getStringExtra("extra_cure_type");
		titles = getResources().getStringArray(R.array.array_studyinfo);
		
		initViews();
		initPages();
        pagerAdapter = new PagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        // Page 0 is loaded here directly. When pointMode is set, message 18 picks the point or
        // server tools page instead of a cure-type page.
        if (position == 0) {
        	nameText.setText(getString(R.string.tool));
			guideImage.setImageResource(R.drawable.tool);
			if(!pointMode) {
				if(cureType != null) {
					LoadTask ballTask = new LoadTask(0);
					ballTask.setContent(cureType);
					new Thread(ballTask).start();
				} 
			} else {
				handler.sendEmptyMessage(18);
			}
		} 

		// 显示提示
		prefs = getSharedPreferences("show_guide_page", 0);
		prefsEditor = prefs.edit();
		int hintCount = prefs.getInt("count_show_hint_studyinfo", 0);
		// Shows the hint only while the stored count is below 1. On a first run the count 0
		// becomes 1 and the hint appears; on later runs the read value is 1 and nothing is shown.
		if (hintCount < 1) {
			hintCount++;
			hintImage.setVisibility(View.VISIBLE);
			prefsEditor.putInt("count_show_hint_studyinfo", hintCount);
			// commit writes synchronously so the updated count is stored before onCreate returns.
			prefsEditor.commit();
		}
	}
	
	ImageView hintImage;

	/**
	 * Comes from the "extra_cure_type" intent extra. This is separate from the static
	 * AppConfig.cureType that cases 18 and 66 check.
	 */
	String cureType;

	/**
	 * 加载结果处理
	 */
	static class StudyInfoHandler extends Handler {
		/**
		 * Holds the activity weakly, so a message that arrives after the activity has been
		 * collected is dropped by the null check below.
		 */
		WeakReference<StudyInfoActivity> activityRef;
		StudyInfoHandler(StudyInfoActivity act) {
			activityRef = new WeakReference<StudyInfoActivity>(act);
		}
		
		public void handleMessage(Message msg) {
			StudyInfoActivity act = activityRef.get();
			if (act == null) {
				return;
			}
			switch (msg.what) {
			// msg.obj is the cure type string sent by LoadTask mode 0. "1" to "5" load bundled
			// asset pages and "6" loads the server page. For any other value toolsLoaded is still
			// set, but the WebView is left unchanged.
			case 17:
				act.toolsLoaded = true;
				String type = (String) msg.obj;
				
				if(type != null) {
					if (type.equals("1"))
						act.toolsWebView.loadUrl("file:///android_asset/tools_massage.html");
					if (type.equals("2"))
						act.toolsWebView.loadUrl("file:///android_asset/tools_scrape.html");
					if (type.equals("3")) {
						act.toolsWebView.loadUrl("file:///android_asset/tools_cup.html");
					}
					if (type.equals("4"))
						act.toolsWebView.loadUrl("file:///android_asset/tools_moxi.html");

					if (type.equals("5")) {
						act.toolsWebView.loadUrl("file:///android_asset/tools_armature.html");
					}
					if (type.equals("6")) {
						act.toolsWebView.loadUrl(AppConfig.SERVER_URL + "HealthTreatment/hfepreparationtools/tools_armature.html");
					}
				}
				
				break;
			case 18:
				act.toolsLoaded = true;
				if ("6".equals(AppConfig.cureType)) {
					act.toolsWebView.loadUrl(AppConfig.SERVER_URL + "HealthTreatment/hfepreparationtools/tools_armature.html");
				} else {
					act.toolsWebView.loadUrl("file:///android_asset/tools_point.html");
				}
				break;
			case 33:
				act.locationLoaded = true;
				act.locationLoadMore.setVisibility(View.GONE);
				// A null list shows the no-data text. A non-null list, even an empty one, replaces
				// the adapter.
				ArrayList<String[]> list = (ArrayList<String[]>) msg.obj;
				if(list != null){
					act.locationList.setVisibility(View.VISIBLE);
					act.locationAdapter = new LocationAdapter(act);
					act.locationAdapter.setData(list);
					act.locationList.setAdapter(act.locationAdapter);
				} else {
					act.locationNoData.setVisibility(View.VISIBLE);
				}
				break;
			case 49:
				act.operationalLoaded = true;
				act.operationalLoadMore.setVisibility(View.GONE);
				ArrayList<String[]> operationalList = (ArrayList<String[]>) msg.obj;
				if(operationalList != null) {
					if(act.method != null) {
						String needAttention = act.method.getNeedAttention();
						if(!TextUtils.isEmpty(needAttention)){
							// Appends a ("needAttention", text) row to the list returned by
							// ApiClient, so OperationalAdapter receives it as the last entry.
							operationalList.add(new String[]{"needAttention",needAttention});
						}
					}
					act.operationalList.setVisibility(View.VISIBLE);
					act.operationalAdapter = new OperationalAdapter(act);
					act.operationalAdapter.setData(operationalList);
					act.operationalList.setAdapter(act.operationalAdapter);
				} else {
					act.operationalNoData.setVisibility(View.VISIBLE);
				}
				
				break;
			// Shared failure path for every LoadTask mode. It hides both load-more views whichever
			// request failed, and leaves the loaded flags false, so selecting the page again
			// retries.
			case 35:
				act.locationLoadMore.setVisibility(View.GONE);
				act.operationalLoadMore.setVisibility(View.GONE);
				String tip = act.getResources().getString(R.string.network_error);
				act.showToast(tip);
				break;

			// There is no break, so after filling the disease fields, execution continues into
			// case 65 and also sets the two section headings. If disease is null, only the
			// headings are set.
			case 64:
				act.commonLoaded = true;
				if (disease != null) {
					act.imageLoader.displayImage(disease.getImageUrl(), act.commonImage);
					act.diseaseIntroduce.setText("      " + disease.getIntroduce());
					act.diseaseFood.setText("       " + disease.getFoodTherapy());
				}
			case 65:
				act.commonIntroduce.setText(act.getString(R.string.disease_introduce));
				act.commonFoodTherapy.setText(act.getString(R.string.foodTherapy));
				break;
			// Sets alternative headings based on AppConfig.cureType, without touching the disease
			// text.
			case 66:
				if ("6".equals(AppConfig.cureType)) {
					act.commonIntroduce.setText(act.getString(R.string.fansequDescribe));
				} else {
					act.commonIntroduce.setText(act.getString(R.string.pointDescribe));
				}
				act.commonFoodTherapy.setText(act.getString(R.string.effectCure));
				break;

			}
		}
	}

	/**
	 * Created at field initialization, before onCreate, so the threads started in onCreate and in
	 * onPageSelected always have a handler to post to.
	 */
	StudyInfoHandler handler = new StudyInfoHandler(this);
	boolean commonLoaded = false;
	View.OnClickListener clickListener = new StudyInfoClickListener(this);

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);//统计时长 有到activity里面调用这个方法就可以的。
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * mode selects the work. 0 echoes content back as message 17 without a network call, 1 fetches
	 * locations (33), and 2 fetches operations (49). Any exception becomes message 35.
	 */
	class LoadTask implements Runnable {
		private int mode;
		private String param;
		private String content;
		
		public LoadTask(int mode) {
			this.mode = mode;
		}
		
		public void setParam(String param){
			this.param = param;
		}
		
		public void setContent(String content) {
			this.content = content;
		}
		
		@Override
		public void run() {
			try {
				if (mode == 0) {
					handler.sendMessage(handler.obtainMessage(17, content));
				} else if(mode == 1){
					// param is the disease id set by setParam, and requestParam and requestOption
					// are passed through unchanged.
					ArrayList<String[]> list = ApiClient.getLocations(param, requestParam, requestOption);
					handler.sendMessage(handler.obtainMessage(33, list));
				} else if(mode == 2){
					ArrayList<String[]>	list = ApiClient.getOperations(param, requestParam, requestOption);
					handler.sendMessage(handler.obtainMessage(49, list));
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(35);
			}
		}
		
	}
}
