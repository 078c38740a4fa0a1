/*
 * Shows a paged list of push messages fetched by GET, with the page number and page size in the
 * URL. setData requests currentPage, and the reply's status and parsed data reach the handler. The
 * handler appends new items to pmLi, rebuilds the adapter and scrolls to the top or to the
 * boundary with the previous page. Pulling the footer moves on to the next page until
 * maxPageNumber is passed, and a failed load steps the page back. Pulling the header only closes
 * its indicator after 100 ms.
 */
package com.calrenor.health.treatment.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.Bean;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.lidroid.xutils.exception.HttpException;
import com.calrenor.health.treatment.common.widget.PullToRefreshView;
import com.calrenor.health.treatment.home.adapter.HomeMessageListAdapter;
import com.calrenor.health.treatment.home.entity.PushMessage;
import com.calrenor.health.treatment.home.entity.PushMessageData;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;

public class HomeMessageActivity extends BaseActivity  implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private HomeMessageListAdapter adapter;
	/**
	 * Holds every message loaded so far; pages are appended and never cleared, and each new
	 * adapter is given this whole list.
	 */
	private ArrayList<PushMessage> pmLi = new ArrayList<>();
	private ImageButton ibtn_title;
	private TextView tv_msg,tvNoData;
	private ListView lv_msg;
	/**
	 * The 1-based page asked for next; pageRecord is the page size sent with it.
	 */
	private int currentPage = 1;
    private int pageRecord = 10;
	private PullToRefreshView pull_message;
	/**
	 * Stays 0 until a successful reply carries a Bean; onFooterRefresh compares the next page
	 * against it.
	 */
	private int maxPageNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_message_list);
		init();
	}
	private void init() {
		ibtn_title = (ImageButton) findViewById(R.id.ibtn_detail_back);
		tv_msg = (TextView) findViewById(R.id.tv_tiele);
		lv_msg = (ListView) findViewById(R.id.lv_home_msg);
		tvNoData = (TextView)findViewById(R.id.tv_no_data);
		pull_message = (PullToRefreshView) findViewById(R.id.pull_message);
		pull_message.setOnFooterRefreshListener(this);
		pull_message.setOnHeaderRefreshListener(this);
		tv_msg.setText(getString(R.string.message));
		ibtn_title.setOnClickListener(this);
		setData();
	}
	/**
	 * 从后台获取数据
	 */
	public void setData(){
		showProgressDialog(getString(R.string.loading));
		String networkUrl = URLApi.VISIT_SERVE_URL
			     + URLApi.VISIT_GET_PUSH_MESSAGE + "page=" +currentPage + "&pageRecord=" + pageRecord;
			     DataAccess.doGet(networkUrl, null, new RequestCallUtils() {
				@Override
				public void onSuccess(ResponseInfo<String> responseinfo) {
					PushMessageData pushMessageData = gson.fromJson(responseinfo.result, PushMessageData.class);
					// dispatchMessage runs handleMessage directly on the thread delivering this
					// callback instead of queuing it.
					handler.dispatchMessage(handler.obtainMessage(pushMessageData.getStatus(), pushMessageData));
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					super.onFailure(error, msg);
					// The failed page is asked for again on the next pull.
					currentPage--;
					// A what of -1 matches no branch, so the handler only closes the footer
					// indicator and the dialog.
					handler.sendEmptyMessage(-1);
				}
			});
	}
	/**
	 * 设置 Handle
	 */
	private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        	pull_message.onFooterRefreshComplete();
        	dismissProgressDialog();
        	if (msg.what == 0)
            {
        		PushMessageData pushMessageData = (PushMessageData)msg.obj;
        		// An empty page shows the no-data text only when nothing has been loaded yet;
        		// later empty pages leave the current list as it is.
        		if(pushMessageData == null || pushMessageData.getData() == null || pushMessageData.getData().size() ==0 ){
        			if(pmLi.size()==0){
        				tvNoData.setVisibility(View.VISIBLE);
        				pull_message.setVisibility(View.GONE);
        			}
        			return;
        		}
        		Bean bean = pushMessageData.getBean();
        		if(bean!=null){
        			maxPageNumber = bean.getMaxPageNumber();
        		}
        		pmLi.addAll(pushMessageData.getData());
        		if(pmLi==null || pmLi.size()==0 ){
        			tvNoData.setVisibility(View.VISIBLE);
        			pull_message.setVisibility(View.GONE);
        			return;
        		}
        		tvNoData.setVisibility(View.GONE);
        		pull_message.setVisibility(View.VISIBLE);
        		// A new adapter over the whole of pmLi is set for each page, which resets the
        		// scroll position; the setSelection calls below restore a useful one.
        		adapter = new HomeMessageListAdapter(HomeMessageActivity.this);
        		adapter.setList(pmLi);
        		lv_msg.setAdapter(adapter);
        		if(currentPage==1){
        			lv_msg.setSelection(0);
        		}else{
        			int totalCount = lv_msg.getAdapter().getCount();
        			// Selects the item just before the new page. With two pages of 10, totalCount
        			// is 20, giving 20 - 10 - 1 = 9, the last item of page one.
        			int select = totalCount - pushMessageData.getData().size()-1;
        			lv_msg.setSelection(select);
        		}
            }
        }
    };
	@Override
	public void onClick(View v) {
		finish();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is advanced before the check. Example: with maxPageNumber 3 and currentPage 3,
		// the pull makes it 4 and only shows the last-page toast, with no request.
		currentPage++;
		if(currentPage>maxPageNumber){
			showToast(context.getString(R.string.is_last_page));
			pull_message.onFooterRefreshComplete();
		}else{
			setData();
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// No reload happens here; the header indicator is simply closed after 100 ms.
		pull_message.postDelayed(new Runnable() {
			@Override
			public void run() {
				pull_message.onHeaderRefreshComplete();
			}
		}, 100);
	}
}
