/*
 * Lists teaching videos grouped by skill type. onCreate resets the five type buttons to their
 * default icons, highlights the massage button, shows a progress dialog and starts MethodLoadTask.
 * That task fetches all skill types through ApiClient.getSkillTypes and posts message 17 with the
 * response, or 33 on an exception. MethodHandler copies the types into skillTypes and calls
 * showMethods(1). showMethods finds the type with that id and fills the grid. Tapping a grid item
 * opens the video player for that method's URL.
 */
package com.calrenor.health.treatment.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.adapter.MethodAdapter;
import com.calrenor.health.treatment.model.ApiResponse;
import com.calrenor.health.treatment.model.Method;
import com.calrenor.health.treatment.model.SkillType;
import com.calrenor.health.treatment.model.api.ApiClient;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class StudyMethodActivity extends BaseActivity {
	private ImageButton backButton;
    private TextView emptyText;
    ImageButton massageButton, cupButton, moxiButton, scrapeButton, shouzuerButton;

	/**
	 * Filled only by the handler after a successful load. showMethods returns without doing
	 * anything while this list is empty.
	 */
	private ArrayList<SkillType> skillTypes;

	private void initViews() {
		skillTypes = new ArrayList<SkillType>();

		backButton = (ImageButton) findViewById(R.id.ibtn_study_method_back);
		backButton.setOnClickListener(clickListener);
		emptyText = (TextView) findViewById(R.id.tv_study_method_nodata);

		massageButton = (ImageButton) findViewById(R.id.ibtn_study_method_massage);
		massageButton.setOnClickListener(clickListener);
		cupButton = (ImageButton) findViewById(R.id.ibtn_study_method_cup);
		cupButton.setOnClickListener(clickListener);
		moxiButton = (ImageButton) findViewById(R.id.ibtn_study_method_moxi);
		moxiButton.setOnClickListener(clickListener);
		scrapeButton = (ImageButton) findViewById(R.id.ibtn_study_method_scrape);
		scrapeButton.setOnClickListener(clickListener);
		shouzuerButton = (ImageButton) findViewById(R.id.ibtn_study_method_shouzuer);
		shouzuerButton.setOnClickListener(clickListener);
		
		methodGrid = (GridView) findViewById(R.id.gv_study_method);
		methodGrid.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Method method = methods.get(pos);
				String url = method.getVideoUrl();
				
				if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
					playVideo(url, method.getName());
				}
			}
		});
	}

	View.OnClickListener clickListener = new StudyMethodClickListener(this);
	
	/**
	 * The URL is passed as the intent's data Uri; name is not put into the intent.
	 */
	final void playVideo(String url, String name) {
		Intent intent = new Intent(this, BaiduVideoViewPlayingActivity.class);
		Uri data = Uri.parse(url);
		intent.setData(data);
		startActivity(intent);
	}
	
    /**
     * The list the grid adapter shows, indexed by the click position above. showMethods clears and
     * refills it.
     */
    ArrayList<Method> methods = new ArrayList<Method>();
	private GridView methodGrid;
	private MethodAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_method);
		initViews();
		
		// Resets every type button to its "_a" icon before the massage button is switched to its
		// "_b" variant.
		setDefaultIcons();
		massageButton.setImageResource(R.drawable.massage_method_b);
		String tip = getString(R.string.loading);
		showProgress(tip);
		new Thread(new MethodLoadTask()).start();
	}

	private class MethodLoadTask implements Runnable {
		@Override
		public void run() {
			try {
            	ApiResponse<SkillType> methodResponse = ApiClient.getSkillTypes(requestParam);
    			handler.sendMessage(handler.obtainMessage(17, methodResponse));
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(33);
			}
		}

	}

	private MethodHandler handler = new MethodHandler(this);

	private class MethodHandler extends Handler {
		WeakReference<StudyMethodActivity> activityRef;

		public MethodHandler(StudyMethodActivity act) {
			activityRef = new WeakReference<StudyMethodActivity>(act);
		}

		public void handleMessage(Message msg) {
			StudyMethodActivity act = activityRef.get();
			// Dismisses the progress dialog for every message, before the switch, so both success
			// and failure end the loading state.
			act.dismissProgress();
			switch (msg.what) {
			case 17:
				ApiResponse<SkillType> response = (ApiResponse<SkillType>) msg.obj;
				if (response != null) {
					// A null or zero-length item array shows the empty text instead of the grid.
					SkillType[] methodsArray = (SkillType[]) response.getItems();
					if (methodsArray    == null || methodsArray.length    == 0) {
						act.emptyText.setVisibility(View.VISIBLE);
					} else {
						for(SkillType sm : methodsArray)
							act.skillTypes.add(sm);
						// Only a type whose getId equals 1 is shown after the first load. If no
						// type has id 1, showMethods returns and the grid stays as it was.
						showMethods(1);
						
					}
				} else {
					act.emptyText.setVisibility(View.VISIBLE);
				}
				break;
			case 33:
				String tip = act.getResources().getString(R.string.network_error);
				act.showToast(tip);
				break;
			default:
				break;
			}
		}

	}
	/**
	 * Searches skillTypes linearly for the first entry whose getId equals skillId. For example,
	 * with types whose ids are 1, 2 and 3, a call with 2 stops at the second entry. When the match
	 * has no methods, the grid is hidden and the empty text is shown.
	 */
	void showMethods(int skillId) {
		if(skillTypes == null || skillTypes.size() == 0)
			return;
		SkillType st = null;
		for(SkillType sm : skillTypes) {
			System.out.println("sm.getSkillType():"+sm.getSkillType());
			if(skillId == sm.getId()) {
				st = sm;
				break;
			}
		}
		if (st == null)
			return;
		Method[] methodsArray = st.getMethods();
		
		emptyText.setVisibility(View.GONE);
		methodGrid.setVisibility(View.VISIBLE);
		
		if (methodsArray == null || methodsArray.length == 0) {
			methodGrid.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		} else {
			// Clearing first means each call replaces the grid contents instead of appending to
			// them. A new adapter is then built over the same list.
			methods.clear();
            for(Method m : methodsArray)
            	methods.add(m);
			adapter = new MethodAdapter(StudyMethodActivity.this);
			adapter.setData(methods);
			methodGrid.setAdapter(adapter);
		}
	}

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
	 * Puts all five type buttons back on their "_a" icons, so callers can highlight exactly one
	 * button afterwards.
	 */
	final void setDefaultIcons() {
		massageButton.setImageResource(R.drawable.massage_method_a);
		cupButton.setImageResource(R.drawable.cupping_method_a);
		moxiButton.setImageResource(R.drawable.moxi_method_a);
		scrapeButton.setImageResource(R.drawable.scrape_method_a);
		shouzuerButton.setImageResource(R.drawable.szesf_a);
	}
}
