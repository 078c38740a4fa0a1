/*
 * Shows the user's favorites in a paged grid with pull-to-refresh. onCreate shows a progress
 * dialog and loads page 1 on a worker thread; pulling the footer asks for the next page until
 * totalPages is passed. FavHandler, on the UI thread, appends results (what 17), applies delete
 * results (18) and reports failures (33), first ending any refresh and dismissing the progress
 * dialog. FavAdapter receives the same handler and the whole favs list after every change.
 */
package com.calrenor.health.treatment.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.adapter.FavAdapter;
import com.calrenor.health.treatment.bean.ApiResponse;
import com.calrenor.health.treatment.bean.ContentItem;
import com.calrenor.health.treatment.bean.PageInfo;
import com.calrenor.health.treatment.bean.api.ApiClient;
import com.calrenor.health.treatment.config.AppConfig;
import com.calrenor.health.treatment.ui.widget.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * @ClassName: MyFavActivity
 * Description: 我的收藏
 */
public class MyFavActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private GridView favGrid;
    PullToRefreshView refreshView;
    /**
     * Page last requested; case 33 steps it back when that page fails.
     */
    int currentPage = 1;
    /**
     * -1 until a response carries page info, which makes any footer pull report the last page.
     */
    private int totalPages = -1;
    FavAdapter favAdapter;

    boolean editing = false;
    private ImageButton backButton;
    private TextView notDataText;
    Button editButton;
    /**
     * All loaded favorites in order; the adapter is handed this whole list after every load or
     * delete.
     */
    ArrayList<ContentItem> favs = new ArrayList<ContentItem>();

    /**
     * Created during construction on the UI thread, so its messages run there.
     */
    private FavHandler handler = new FavHandler(this);


    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ibtn_myfav_back);
        backButton.setOnClickListener(clickListener);
        notDataText = (TextView) findViewById(R.id.tv_myfav_notData);
        editButton = (Button) findViewById(R.id.btn_myfav_edit);
        editButton.setOnClickListener(clickListener);
        refreshView = (PullToRefreshView) findViewById(R.id.myfav_pull_to_regresh);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        favGrid = (GridView) findViewById(R.id.gv_mafav);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfav);
        initViews();
        // The adapter gets this activity's handler and the grid, but it is attached to the grid
        // only once a page with items arrives.
        favAdapter = new FavAdapter(this, handler, favGrid, screenSize);
        showProgress(getString(R.string.loading));
        new Thread(new FavLoadTask(currentPage)).start();
    }

    /**
     * 收藏列表加载线程
     *
     */
    class FavLoadTask implements Runnable {
        /**
         * Fetches one page of ten favorites off the main thread. It posts what 17 with the
         * response, which may be null, or what 33 with the page in arg1 on any exception. The
         * page is copied at construction.
         */
        private int page;

        public FavLoadTask(int page) {
            this.page = page;
        }

        @Override
        public void run() {
            try {
                ApiResponse<ContentItem> response;
                if (screenWidth == 720) {
                    response = ApiClient.fetchFavs(AppConfig.userId, page, 10,
                            1, screenSize);
                } else {
                    response = ApiClient.fetchFavs(AppConfig.userId, page, 10,
                            imageType, screenSize);
                }
                Message msg = handler.obtainMessage(17,
                        response);
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendMessage(handler.obtainMessage(33, page, 0));
            }
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // currentPage is raised before the check and stays raised. Example: with totalPages 3 and
        // currentPage 3 it becomes 4, 4 > 3, so only the last-page toast shows and the refresh is
        // ended here, since no message will arrive.
        currentPage += 1;
        if (currentPage > totalPages) {
            showToast(getString(R.string.is_last_page));
            refreshView.finishRefresh();
        } else {
            new Thread(new FavLoadTask(currentPage)).start();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // HeaderRefreshTask runs 100 ms later on the UI thread through the view's message queue.
        refreshView.postDelayed(new HeaderRefreshTask(this), 100L);
    }

    private class FavHandler extends Handler {
        WeakReference<MyFavActivity> activityRef;

        FavHandler(MyFavActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            MyFavActivity activity = activityRef.get();
            // Every message ends the pull animation and dismisses the progress dialog first, so
            // neither stays up after a failure.
            activity.refreshView.finishRefresh();
            activity.dismissProgress();
            ApiResponse<ContentItem> response;
            switch (msg.what) {
                case 17:
                    response = (ApiResponse<ContentItem>) msg.obj;
                    if (response != null) {
                        ContentItem[] items = response.getData();
                        PageInfo pageInfo = response.getPageInfo();
                        // totalPages keeps its previous value when a response has no page info.
                        if (pageInfo != null) {
                            activity.totalPages = pageInfo.getTotalPages();
                        }
                        if (items != null && items.length != 0) {
                            for (ContentItem item : items) {
                                activity.favs.add(item);
                            }
                            // The adapter and both item listeners are set again after every
                            // non-empty page.
                            activity.favAdapter.setItems(activity.favs);
                            activity.favGrid.setAdapter(activity.favAdapter);
                            activity.favGrid.setOnItemClickListener(activity.itemClickListener);
                            activity.favGrid.setOnItemLongClickListener(itemLongClickListener);
                            if (activity.currentPage == 1) {
                                activity.favGrid.setSelection(0);
                            } else {
                                // For a later page the grid selects the last item of the earlier
                                // pages: with 10 already loaded and 10 new, count 20 gives 20 - 10
                                // - 1 = 9.
                                activity.favGrid.setSelection(activity.favGrid.getAdapter().getCount() - items.length - 1);
                            }
                        }
                    }
                    // The no-data text is shown or hidden here from the current list. A totalPages of 0
                    // shows it even when favs is not empty.
                    if (activity.favs.size() == 0 || activity.totalPages == 0) {
                        activity.notDataText.setVisibility(View.VISIBLE);
                    } else {
                        activity.notDataText.setVisibility(View.GONE);
                    }
                    break;
                case 18:
                    // The adapter's selection is cleared whether or not the delete worked.
                    activity.favAdapter.clearSelection();
                    ArrayList<String> resultArray = (ArrayList<String>) msg.obj;
                    int position = msg.arg1;
                    if (resultArray != null) {
                        // A first element of "0" toasts success and anything else an error; either
                        // way the row at arg1 is then removed.
                        if (resultArray.get(0).equals("0")) {
                            Toast.makeText(activity, activity.getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.delete_error), Toast.LENGTH_SHORT).show();
                        }
                        // An arg1 of -1 skips removal; any other value must be an index into favs.
                        if (position != -1) {
                            activity.favs.remove(position);
                            activity.favAdapter.setItems(activity.favs);
                            if (activity.favs.isEmpty()) {
                                activity.notDataText.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case 33:
                    // A toast; loaded favorites stay. A failed later page (arg1, 0 for a failed
                    // delete) is requested again on the next pull.
                    if (msg.arg1 > 1 && msg.arg1 == activity.currentPage) {
                        activity.currentPage -= 1;
                    }
                    activity.showToast(activity.getString(R.string.no_network));
                    break;
            }
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new FavItemClickListener(this);
    /**
     * Listeners are built at construction; FavHandler attaches itemLongClickListener through the
     * enclosing instance and the click listener through activity.
     */
    AdapterView.OnItemLongClickListener itemLongClickListener = new FavItemLongClickListener(this);
    View.OnClickListener clickListener = new FavClickListener(this);

    @Override
    protected void onResume() {
        super.onResume();
//      友盟手动统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计手动页面暂停
        MobclickAgent.onPause(this);
    }

}
