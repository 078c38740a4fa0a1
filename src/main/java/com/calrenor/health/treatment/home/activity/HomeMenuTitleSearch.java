/*
 * Runs a search screen. The confirm button reads the text field, strips spaces and, when something
 * is left, shows a progress dialog and posts the query. The inner parser sends the request, and
 * its callback turns the JSON reply into a Search and hands it to a Handler made on the calling
 * thread. On status 0 that Handler fills three section layouts. Each section gets a fresh
 * MyListView backed by an adapter that lives on the activity and is reused across searches.
 * Pressing outside the focused EditText clears its focus.
 */
package com.calrenor.health.treatment.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.DataParse;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.widget.MyListView;
import com.calrenor.health.treatment.home.adapter.HomeSearchJiBingAdapter;
import com.calrenor.health.treatment.home.adapter.HomeSearchKechengAdapter;
import com.calrenor.health.treatment.home.adapter.HomeSearchShoufaAdapter;
import com.calrenor.health.treatment.home.entity.Search;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 标题搜索页
 */
public class HomeMenuTitleSearch extends BaseActivity
{
	/**
	 * The annotated views are bound by ViewUtils.inject in onCreate, so they stay null until that
	 * call has run.
	 */
	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnBack;
	
	@ViewInject(R.id.tv_search_queding)
	private TextView tvQueding;
	
	@ViewInject(R.id.home_search_jibing)
	private LinearLayout llJibing;
	
	@ViewInject(R.id.home_search_kecheng)
	private LinearLayout llKecheng;
	
	@ViewInject(R.id.home_search_shoufa)
	private LinearLayout llShoufa;
	
	@ViewInject(R.id.et_search)
	private EditText etSearch;
	
	/**
	 * Type codes passed to setListView to pick which part of the Search reply and which adapter
	 * fill a section: SEARCHDATA goes with llJibing, METHOD with llKecheng and STUDY with
	 * llShoufa.
	 */
	public final int STUDY = 16;
	public final int SEARCHDATA = 17;
	public final int METHOD = 18;
	/**
	 * Each adapter is created on the first non-empty result for its section and kept for the
	 * activity's life, so later searches only give it a new list.
	 */
	private HomeSearchJiBingAdapter jbAdapter;
	private HomeSearchKechengAdapter kcAdapter;
	private HomeSearchShoufaAdapter sfAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_title_menu_search);
		// Injection must follow setContentView so the annotated views can be found, and must
		// precede init, which sets listeners on them.
		ViewUtils.inject(this);
		init();
	}

	/**
	 * 初始化
	 */
	private void init()
	{
		ibtnBack.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		tvQueding.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				quedingOnclick();
			}
		});
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        // On a press, focus is cleared from the search field when the focused view is an EditText
        // and the press lands outside it; the event is still delivered normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                etSearch.clearFocus();
            }
            result = super.dispatchTouchEvent(ev);
        } else {
            // Other actions go to the window first and fall back to the activity's onTouchEvent
            // only when nothing in the window consumed them.
            result = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
        return result;
    }
	
	/**
	 * Returns true only when v is an EditText and the event point lies outside its rectangle in
	 * window coordinates. Example: a field at left 40, top 100, 600 wide and 80 high spans 40..640
	 * by 100..180, so a touch at (700, 150) gives true and one at (300, 150) gives false.
	 * Comparisons are strict, so a touch exactly on an edge counts as outside. A null or
	 * non-EditText view gives false.
	 */
	public  boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right
                    = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
              
                return false;
            } else {
            	
               return true;
            }
        }
        return false;
    }

	

	class SearchInfoParse extends DataParse
	{

		public SearchInfoParse(Context context)
		{
			super(context);
		}
		
		public void getHomeGridData(String value)
		{
			// The query and two values inherited from DataParse are posted as form fields, with
			// the numbers sent as strings.
			String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_SEARCH_DATA_URL;
			RequestParams requestParams = new RequestParams();
	        requestParams.addBodyParameter("name", value);
	        requestParams.addBodyParameter("is_traditional", "" + i_localLanguage);
	        requestParams.addBodyParameter("phonetype", "" + i_phoneType);
	        // This Handler is bound to the thread that calls getHomeGridData, which is the UI
	        // thread when the search starts from the confirm button, so the list updates run
	        // there.
	        DataAccess.doPost(url, requestParams, new SearchInfoBack(new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                	// The dialog is closed for any status; only status 0 fills the sections, so
                	// other statuses leave the previous results on screen.
                	dismissProgressDialog();
                    if (msg.what == 0)
                    {
                    	Search searth = (Search) msg.obj;
                    	setListView(llJibing, searth, SEARCHDATA);
                    	setListView(llKecheng, searth, METHOD);
                    	setListView(llShoufa, searth, STUDY);
                    }
                }
                private void setListView(LinearLayout llayout, Search searth, int type)
                {
                	// A new list is built on every call, even when the section ends up hidden, and
                	// it replaces the earlier one below.
                	MyListView lv = new MyListView(context);
                	switch (type)
                	{
                	case STUDY:
                		
                		// A null or empty part hides its section; otherwise the section is shown
                		// and its shared adapter gets the new list.
                		if (searth.getShoufa() == null || searth.getShoufa().size() <= 0)
                		{
                			llayout.setVisibility(View.GONE);
						}
                		else
                		{
                			llayout.setVisibility(View.VISIBLE);
                			
                			if (null == sfAdapter)
                			{
                				sfAdapter = new HomeSearchShoufaAdapter(context);
                			}
                			sfAdapter.setList(searth.getShoufa());
                			sfAdapter.notifyDataSetChanged();
                			lv.setAdapter(sfAdapter);
                			
                		}
						break;
						
					case SEARCHDATA:
						
						if (searth.getData() == null || searth.getData().size() <= 0)
                		{
                			llayout.setVisibility(View.GONE);
						}
                		else
                		{
                			llayout.setVisibility(View.VISIBLE);
                			if (null == jbAdapter)
                			{
                				jbAdapter = new HomeSearchJiBingAdapter(context);
                			}
                			jbAdapter.setList(searth.getData());
                			jbAdapter.notifyDataSetChanged();
                			lv.setAdapter(jbAdapter);
                		}
						break;
                	case METHOD:
                		if (searth.getKecheng() == null || searth.getKecheng().size() <= 0)
                		{
                			llayout.setVisibility(View.GONE);
						}
                		else
                		{
                			
                			llayout.setVisibility(View.VISIBLE);
                			if (null == kcAdapter)
                			{
                				kcAdapter = new HomeSearchKechengAdapter(context);
                			}
                			kcAdapter.setList(searth.getKecheng());
                			kcAdapter.notifyDataSetChanged();
                			lv.setAdapter(kcAdapter);
                		}
						break;

					default:
						break;
					}
                	
                	
                	// Finding the previous list by its tag and removing it keeps one result list
                	// per section, so repeated searches do not stack lists.
                	View oldList = llayout.findViewWithTag("search_result_list");
                	if (oldList != null)
                	{
                		llayout.removeView(oldList);
                	}
                	lv.setTag("search_result_list");
                	llayout.addView(lv);
                }
            }));
        
		}
		
		/**
		 * Turns the HTTP reply into a message whose what is the reply status and whose obj is the
		 * parsed Search.
		 */
		private class SearchInfoBack extends RequestCallBack<String>
		{
			private Handler handler;
			
			public SearchInfoBack(Handler handler)
			{
				this.handler = handler;
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				// On failure only the log and the dialog are handled, so the sections keep
				// whatever the last successful search left.
				LogUtils.e("错误信息--->" + error.getExceptionCode() + ":" + msg);
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				Search search = gson.fromJson(responseInfo.result, Search.class);
				handler.sendMessage(handler.obtainMessage(search.getStatus(), search));
			}
			
		}
	}
	
	/**
	 * 发起搜索请求
	 */
	private void searchInfo(String value)
	{
		// A new parser is made for each search; the adapters survive because they are activity
		// fields, not parser fields.
		new SearchInfoParse(HomeMenuTitleSearch.this).getHomeGridData(value);
	}
	
	/**
	 * 确定按钮监听事件
	 */
	public void quedingOnclick()
	{
		// Trims, then removes every remaining ASCII space, so " a b " becomes "ab"; a blank entry
		// starts no request and shows no dialog.
		String et = etSearch.getText().toString().trim().replaceAll(" ", "");
		if (!TextUtils.isEmpty(et))
		{
			showProgressDialog(getString(R.string.loading));
			searchInfo(et);
		}
	}
	
}
