/*
 * Shows a disease menu and fills either an expandable group list or a flat list with records
 * fetched from HealthApi on background threads. Each fetch runs as a DiseaseLoadTask or
 * DiseaseSearchTask, started through the pendingThreads queue. The outcome returns to the main
 * thread as a ResultHandler message: 17 for groups, 18 for flat items with the target list code in
 * arg1, 19 for search results and 33 for a failure. The handler appends fetched records to
 * per-category cache lists, then either rebuilds groupData and childData or sets the flat
 * adapter's data, and switches which of the two lists is visible. selectedType decides which group
 * cache receives and shows a group response; it starts at 1, which matches the menDiseaseGroups
 * request made in onCreate.
 */
package com.calrenor.health.treatment.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.umeng.analytics.MobclickAgent;
import com.calrenor.health.treatment.adapter.DiseaseExpandableAdapter;
import com.calrenor.health.treatment.adapter.DiseaseListAdapter;
import com.calrenor.health.treatment.model.ApiResponse;
import com.calrenor.health.treatment.model.Disease;
import com.calrenor.health.treatment.model.DiseaseGroup;
import com.calrenor.health.treatment.model.api.HealthApi;
import com.calrenor.health.treatment.ui.widget.MyListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 病症菜单Activity
 */
public class DiseaseMenuActivity extends BaseActivity {
    /**
     * Preferences file "show_guide_page", used here only to count how many times the hint overlay
     * has been shown.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private ImageButton backButton;
    Button menAcupointButton;
    Button childAcupointButton;
    Button menDiseaseButton;
    Button childDiseaseButton;
    Button healthButton;
    Button childHealthButton;
    Button handFootEarButton;
    private EditText searchEdit;
    private TextView noDataView;
    private TextView searchNoDataView;

    private MyListView expandableList;
    private ListView listView;
    private DiseaseExpandableAdapter expandableAdapter;
    DiseaseListAdapter listAdapter;
    String title;
    /**
     * Group codes 1, 3, 4 and 6 select menDiseaseGroups, childDiseaseGroups, healthGroups and
     * handFootEarGroups in addGroupResults and in handler cases 17 and 49. Any other value leaves
     * every group list unchanged.
     */
    int selectedType = 1;
    LinearLayout hintLayout;

    /**
     * Backing lists for the expandable adapter, kept aligned: entry i of childData holds the child
     * rows of the group at entry i of groupData, under keys "g" and "c". fillExpandableData
     * rebuilds both lists in place.
     */
    private List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();// 组列表数据
    private List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();// 子项列表数据

    // 分组列表
    ArrayList<DiseaseGroup> menDiseaseGroups = new ArrayList<DiseaseGroup>();
    ArrayList<DiseaseGroup> childDiseaseGroups = new ArrayList<DiseaseGroup>();
    ArrayList<DiseaseGroup> healthGroups = new ArrayList<DiseaseGroup>();
    ArrayList<DiseaseGroup> handFootEarGroups = new ArrayList<DiseaseGroup>();

    // 病症列表
    ArrayList<Disease> menDiseaseItems = new ArrayList<Disease>();
    ArrayList<Disease> healthItems = new ArrayList<Disease>();
    ArrayList<Disease> handFootEarItems = new ArrayList<Disease>();

    /**
     * Holds only the latest non-empty search reply; handler case 19 clears and refills it.
     */
    private ArrayList<Disease> searchResults = new ArrayList<Disease>();
    /**
     * Threads waiting to start. They are guarded by this list's own monitor, so queueThread and
     * startQueuedThreads never see a half-updated list.
     */
    private ArrayList<Thread> pendingThreads = new ArrayList<Thread>();
    /**
     * Built with a no-argument Handler constructor while the activity is being created, so it
     * binds to the main looper. Every task posts its result here.
     */
    ResultHandler handler = new ResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_menu);

        prefs = getSharedPreferences("show_guide_page", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        initViews();

        /** 提示层显示次数 */
        int countHint = prefs.getInt("count_show_hint_disease_menu", 0);
        if (countHint < 1) {
            countHint++;
            hintLayout.setVisibility(View.VISIBLE);
            prefsEditor.putInt("count_show_hint_disease_menu", countHint);
            prefsEditor.commit();
        }

        title = getString(R.string.menDisease);
        listAdapter = new DiseaseListAdapter(this);
        // The progress dialog stays up until ResultHandler's next message, which dismisses it
        // whatever the outcome.
        showProgress(getString(R.string.loading));
        // Query type 19 fetches menDiseaseGroups data and reports as message 17. The device id
        // goes in as the categoryId argument.
        queueThread(new Thread(new DiseaseLoadTask(BaseActivity.deviceId, 19)));
        // The button starts in the pressed look to match the initial load. resetMenuButtons is
        // what restores the normal look.
        menDiseaseButton.setBackgroundResource(R.drawable.main_menu_btn_pressed);
        menDiseaseButton.setTextColor(getResources().getColor(R.color.disease_name));
    }

    /**
     * 将线程加入队列
     */
    private void queueThread(Thread thread) {
        // Adding under the same lock that startQueuedThreads takes means a thread queued while
        // another call is starting the queue waits here. It is then started by this call's own
        // startQueuedThreads.
        synchronized (pendingThreads) {
            pendingThreads.add(thread);
        }
        startQueuedThreads();
    }

    /**
     * 启动所有任务线程
     */
    private void startQueuedThreads() {
        // Starts each queued thread, then empties the queue, all under one lock. A failed start,
        // such as the IllegalThreadStateException from a Thread already started, is printed and
        // skipped so the rest still start. The failed thread is dropped by clear like the others.
        synchronized (pendingThreads) {
            Thread thread;
            for (int i = 0, ii = pendingThreads.size(); i <= ii - 1; i++) {
                try {
                    thread = pendingThreads.get(i);
                    thread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            pendingThreads.clear();
        }
    }

    //初始化控件
    private void initViews() {
        // All seven menu buttons, the back button and the hint overlay share clickListener. It is
        // a field initializer, so it already exists when onCreate calls initViews.
        backButton = (ImageButton) findViewById(R.id.ibtn_activity_diseaseMenu_back);
        backButton.setOnClickListener(clickListener);
        menAcupointButton = (Button) findViewById(R.id.btn_main_menAcupoint);
        menAcupointButton.setOnClickListener(clickListener);
        childAcupointButton = (Button) findViewById(R.id.btn_main_childAcupoint);
        childAcupointButton.setOnClickListener(clickListener);
        menDiseaseButton = (Button) findViewById(R.id.btn_main_menDisease);
        menDiseaseButton.setOnClickListener(clickListener);
        childDiseaseButton = (Button) findViewById(R.id.btn_main_childDisease);
        childDiseaseButton.setOnClickListener(clickListener);
        healthButton = (Button) findViewById(R.id.btn_main_menHealth);
        healthButton.setOnClickListener(clickListener);
        childHealthButton = (Button) findViewById(R.id.btn_main_childHealth);
        childHealthButton.setOnClickListener(clickListener);
        handFootEarButton = (Button) findViewById(R.id.btn_main_hand_foot_ear);
        handFootEarButton.setOnClickListener(clickListener);
        searchEdit = (EditText) findViewById(R.id.edt_main_search);
        searchEdit.addTextChangedListener(searchWatcher);
        noDataView = (TextView) findViewById(R.id.tv_main_menu_noData);
        searchNoDataView = (TextView) findViewById(R.id.tv_main_menu_searchNoData);
        listView = (ListView) findViewById(R.id.home_listview);
        listView.setOnItemClickListener(new DiseaseItemClickListener(this));
        expandableList = (MyListView) findViewById(R.id.home_expandableListView);
        // Inflating with the list as parent but attachToRoot false gives the header the list's
        // layout params without adding it as a child. The same layout is used for group rows by
        // the adapter.
        expandableList.setHeaderView(getLayoutInflater().inflate(R.layout.ui_disease_header_item, expandableList, false));
        expandableList.setOnChildClickListener(new DiseaseChildClickListener(this));
        hintLayout = (LinearLayout) findViewById(R.id.iv_disease_menu_hint);
        hintLayout.setOnClickListener(clickListener);
    }

    /**
     * 加载数据
     */
    class DiseaseLoadTask implements Runnable {
        private int categoryId;
        /**
         * queryType picks the HealthApi call in run. Types 17, 18, 19 and 23 fetch groups and
         * report as message 17. Types 20, 21 and 22 fetch flat items and report as message 18 with
         * arg1 set to 2, 5 and 6.
         */
        private int queryType;
        private int pageSize;

        public DiseaseLoadTask(int categoryId, int queryType) {
            this.categoryId = categoryId;
            this.queryType = queryType;
            // Page size is 1 when screenWidth is exactly 720 and defaultPageSize for any other
            // width. It is passed only to the item queries, types 20 to 22.
            if (screenWidth == 720) {
                pageSize = 1;
            } else {
                pageSize = defaultPageSize;
            }
        }

        @Override
        public void run() {
            // Locking on the class object lets only one load run at a time across all instances,
            // so queued loads reach the handler one after another. A load waits here while an
            // earlier request is still blocking.
            synchronized (DiseaseLoadTask.class) {
                try {
                    // Group queries all report as code 17, so the handler routes their results by
                    // the current selectedType, not by the query type. A queryType outside 17 to
                    // 23 sends no message, so nothing dismisses the progress dialog.
                    switch (queryType) {
                        case 17: {
                            ApiResponse<DiseaseGroup> response = HealthApi.queryDiseaseGroups(categoryId);
                            handler.sendMessage(handler.obtainMessage(17, response));
                        }
                        break;
                        case 18: {
                            ApiResponse<DiseaseGroup> response = HealthApi.queryChildDiseaseGroups(categoryId);
                            handler.sendMessage(handler.obtainMessage(17, response));
                        }
                        break;
                        case 19: {
                            ApiResponse<DiseaseGroup> response = HealthApi.queryMenDiseaseGroups(categoryId);
                            handler.sendMessage(handler.obtainMessage(17, response));
                        }
                        break;
                        case 20: {
                            ApiResponse<Disease> response = HealthApi.queryDiseases(categoryId, pageSize);
                            // arg1 is the list code that addItemResults and the handler use: 2 for
                            // menDiseaseItems here, 5 for healthItems with type 0, and 6 for
                            // handFootEarItems with type 1.
                            handler.sendMessage(handler.obtainMessage(18, 2, 0, response));
                        }
                        break;
                        case 21: {
                            ApiResponse<Disease> response = HealthApi.queryDiseasesByType(0, categoryId, pageSize);
                            handler.sendMessage(handler.obtainMessage(18, 5, 0, response));
                        }
                        break;
                        case 22: {
                            ApiResponse<Disease> response = HealthApi.queryDiseasesByType(1, categoryId, pageSize);
                            handler.sendMessage(handler.obtainMessage(18, 6, 0, response));
                        }
                        break;
                        case 23: {
                            ApiResponse<DiseaseGroup> response = HealthApi.queryHandFootEarGroups(categoryId);
                            handler.sendMessage(handler.obtainMessage(17, response));
                        }
                        break;
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    // Any exception, from the request or from sending, becomes message 33, which
                    // shows the no-network toast and noDataView.
                    handler.sendEmptyMessage(33);
                }
            }
        }
    }

    /**
     * 加载数据-搜索
     */
    class DiseaseSearchTask implements Runnable {
        private String keyword;

        public DiseaseSearchTask(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void run() {
            // Searches take no lock, unlike loads, so two searches can overlap; whichever reply is
            // handled last fills the list.
            try {
                ApiResponse<Disease> response;
                if (screenWidth == 720) {
                    response = HealthApi.searchDiseases(keyword, deviceId, 1);
                } else {
                    response = HealthApi.searchDiseases(keyword, deviceId, defaultPageSize);
                }
                // The reply is sent as message 19 even when null. The handler shows
                // searchNoDataView for a null or empty reply.
                handler.sendMessage(handler.obtainMessage(19, response));
            } catch (final Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(33);
            }
        }
    }

    TextWatcher searchWatcher = new DiseaseSearchWatcher(this);


    /**
     * 添加数据
     */
    private synchronized void addGroupResults(ApiResponse<DiseaseGroup> response, int selectedType) {
        // Appends each non-null group of the response to the cache picked by selectedType (1, 3, 4
        // or 6). Nothing here clears a cache, so every response for a type adds to what is already
        // there. A null response, a null or empty item array, or any other code changes nothing. A
        // cache field that was set to null is recreated before the add.
        if (response != null) {
            DiseaseGroup[] fs = response.getItems();
            if (fs != null && fs.length != 0) {
                for (DiseaseGroup group : fs) {
                    if (group != null) {
                        if (selectedType == 1) {
                            if (menDiseaseGroups == null) {
                                menDiseaseGroups = new ArrayList<DiseaseGroup>();
                            }
                            menDiseaseGroups.add(group);
                        } else if (selectedType == 3) {
                            if (childDiseaseGroups == null) {
                                childDiseaseGroups = new ArrayList<DiseaseGroup>();
                            }
                            childDiseaseGroups.add(group);
                        } else if (selectedType == 4) {
                            if (healthGroups == null) {
                                healthGroups = new ArrayList<DiseaseGroup>();
                            }
                            healthGroups.add(group);
                        } else if (selectedType == 6) {
                            if (handFootEarGroups == null) {
                                handFootEarGroups = new ArrayList<DiseaseGroup>();
                            }
                            handFootEarGroups.add(group);
                        }
                    }
                }
            }
        }
    }

    private synchronized void addItemResults(ApiResponse<Disease> response, int selectedType) {
        // Same pattern as addGroupResults, for flat items keyed by list codes 2, 5 and 6. For
        // example, message 18 with arg1 5 and three diseases appends all three to healthItems.
        // Code 6 here fills handFootEarItems, a list separate from handFootEarGroups.
        if (response != null) {
            Disease[] cs = response.getItems();
            if (cs != null && cs.length != 0) {
                for (Disease item : cs) {
                    if (item != null) {
                        if (selectedType == 2) {
                            if (menDiseaseItems == null) {
                                menDiseaseItems = new ArrayList<Disease>();
                            }
                            menDiseaseItems.add(item);
                        } else if (selectedType == 5) {
                            if (healthItems == null) {
                                healthItems = new ArrayList<Disease>();
                            }
                            healthItems.add(item);
                        } else if (selectedType == 6) {
                            if (handFootEarItems == null) {
                                handFootEarItems = new ArrayList<Disease>();
                            }
                            handFootEarItems.add(item);
                        }
                    }
                }
            }
        }
    }

    private synchronized void fillExpandableData(ArrayList<DiseaseGroup> list) {
        // list must be non-null. Both outputs are cleared first, so earlier groups never linger.
        if (groupData != null)
            groupData.clear();
        if (childData != null)
            childData.clear();
        List<Map<String, String>> months = null;
        // For example, group A with two diseases and group B with none yields groupData
        // [{g:A},{g:B}] and childData [[{c:..},{c:..}],[]]. The empty child list for B keeps both
        // lists the same length.
        for (DiseaseGroup group : list) {
            Map<String, String> curGroupMap = new HashMap<String, String>();
            curGroupMap.put("g", group.getName());
            groupData.add(curGroupMap);
            ArrayList<Disease> cs = group.getDiseases();

            months = new ArrayList<Map<String, String>>();
            if (cs != null && cs.size() != 0) {
                for (Disease item : cs) {
                    Map<String, String> curMap = new HashMap<String, String>();
                    curMap.put("c", item.getName());
                    months.add(curMap);
                }
            }
            childData.add(months);
        }
    }

    /**
     * 重置菜单按钮
     */
    final void resetMenuButtons() {
        // Returns all seven menu buttons to the normal background and white text, undoing a
        // pressed look such as the one onCreate sets on menDiseaseButton.
        menAcupointButton.setBackgroundResource(R.drawable.main_menu_btn_bg);
        menAcupointButton.setTextColor(getResources().getColor(R.color.white));
        childAcupointButton.setBackgroundResource(R.drawable.main_menu_btn_bg);
        childAcupointButton.setTextColor(getResources().getColor(R.color.white));
        menDiseaseButton.setBackgroundResource(R.drawable.main_menu_btn_bg);
        menDiseaseButton.setTextColor(getResources().getColor(R.color.white));
        childDiseaseButton.setBackgroundResource(R.drawable.main_menu_btn_bg);
        childDiseaseButton.setTextColor(getResources().getColor(R.color.white));
        healthButton.setBackgroundResource(R.drawable.main_menu_btn_bg);
        healthButton.setTextColor(getResources().getColor(R.color.white));
        childHealthButton.setBackgroundResource(R.drawable.main_menu_btn_bg);
        childHealthButton.setTextColor(getResources().getColor(R.color.white));
        handFootEarButton.setBackgroundResource(R.drawable.main_menu_btn_bg);
        handFootEarButton.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the analytics session that onPause closes.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Runs on the main thread and turns each task message into view changes. It reaches the views
     * through a WeakReference, while selectedType, the group caches and showToast come from the
     * enclosing instance.
     */
    class ResultHandler extends Handler {
        WeakReference<DiseaseMenuActivity> activityRef;

        public ResultHandler(DiseaseMenuActivity activity) {
            activityRef = new WeakReference<DiseaseMenuActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DiseaseMenuActivity activity = activityRef.get();
            // Each message first dismisses progress and hides both no-data views, so only the case
            // that follows decides which empty-state text appears.
            activity.dismissProgress();
            activity.noDataView.setVisibility(View.GONE);
            activity.searchNoDataView.setVisibility(View.GONE);
            switch (msg.what) {
                case 33:
                    showToast(getResources().getString(R.string.no_network));
                    activity.noDataView.setVisibility(View.VISIBLE);
                    break;
                case 17:
                    activity.expandableList.setVisibility(View.VISIBLE);
                    activity.listView.setVisibility(View.GONE);
                    ApiResponse<DiseaseGroup> groups = (ApiResponse<DiseaseGroup>) msg.obj;
                    // A null response shows noDataView and keeps the old adapter. A non-null one,
                    // even with no items, rebuilds the adapter from the cache chosen by
                    // selectedType.
                    if (groups != null) {
                        addGroupResults(groups, selectedType);
                        if (selectedType == 1) {
                            fillExpandableData(menDiseaseGroups);
                        } else if (selectedType == 3) {
                            fillExpandableData(childDiseaseGroups);
                        } else if (selectedType == 4) {
                            fillExpandableData(healthGroups);
                        } else if (selectedType == 6) {
                            fillExpandableData(handFootEarGroups);
                        }
                        // A new adapter is built each time over the same groupData and childData
                        // lists. It maps key "g" to the group text view and "c" to the child text
                        // view, the keys fillExpandableData writes.
                        activity.expandableAdapter = new DiseaseExpandableAdapter(activity, activity.expandableList, activity.groupData, R.layout.ui_disease_header_item, new String[]{"g"},
                                new int[]{R.id.tv_disease_groupto}, activity.childData, R.layout.ui_disease_list_item, new String[]{"c"},
                                new int[]{R.id.tv_disease_childto});
                        activity.expandableList.setAdapter(activity.expandableAdapter);
                    } else {
                        activity.noDataView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 18:
                    activity.expandableList.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.VISIBLE);
                    ApiResponse<Disease> items = (ApiResponse<Disease>) msg.obj;
                    // For example, query 21 sends arg1 5, so the items are appended to healthItems
                    // and the list shows everything fetched for that code so far. A code other
                    // than 2, 5 or 6 leaves the adapter's earlier data in place.
                    int flag_item = msg.arg1;
                    if (items != null) {
                        addItemResults(items, flag_item);
                        if (flag_item == 2) {
                            activity.listAdapter.setData(activity.menDiseaseItems);
                        } else if (flag_item == 5) {
                            activity.listAdapter.setData(activity.healthItems);
                        } else if (flag_item == 6) {
                            activity.listAdapter.setData(activity.handFootEarItems);
                        }
                        activity.listView.setAdapter(activity.listAdapter);
                    } else {
                        activity.noDataView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 19:
                    activity.expandableList.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.VISIBLE);
                    ApiResponse<Disease> searchResult = (ApiResponse<Disease>) msg.obj;
                    if (searchResult != null) {
                        Disease[] cs = searchResult.getItems();
                        if (cs != null && cs.length != 0) {
                            // Old results are cleared only when the new reply has items. An empty
                            // reply leaves the previous list on screen, with searchNoDataView
                            // shown.
                            activity.searchResults.clear();
                            for (Disease aCs : cs) {
                                activity.searchResults.add(aCs);
                            }
                            // This replaces listAdapter, so later case 18 and 50 messages call
                            // setData on this new adapter.
                            activity.listAdapter = new DiseaseListAdapter(activity);
                            activity.listAdapter.setData(activity.searchResults);
                            activity.listView.setAdapter(activity.listAdapter);
                        } else {
                            activity.searchNoDataView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        activity.searchNoDataView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 49:
                    // Redisplays the cached groups for selectedType without a request and without
                    // appending. Unlike case 17, it never shows noDataView.
                    activity.expandableList.setVisibility(View.VISIBLE);
                    activity.listView.setVisibility(View.GONE);
                    if (selectedType == 1) {
                        fillExpandableData(menDiseaseGroups);
                    } else if (selectedType == 3) {
                        fillExpandableData(childDiseaseGroups);
                    } else if (selectedType == 4) {
                        fillExpandableData(healthGroups);
                    } else if (selectedType == 6) {
                        fillExpandableData(handFootEarGroups);
                    }
                    activity.expandableAdapter = new DiseaseExpandableAdapter(activity, activity.expandableList, activity.groupData, R.layout.ui_disease_header_item, new String[]{"g"},
                            new int[]{R.id.tv_disease_groupto}, activity.childData, R.layout.ui_disease_list_item, new String[]{"c"},
                            new int[]{R.id.tv_disease_childto});
                    activity.expandableList.setAdapter(activity.expandableAdapter);
                    break;
                case 50:
                    // Redisplays a cached flat list without a request. msg.obj must carry an
                    // Integer list code of 2, 5 or 6.
                    activity.expandableList.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.VISIBLE);
                    int flag = (Integer) msg.obj;
                    if (flag == 2) {
                        activity.listAdapter.setData(activity.menDiseaseItems);
                    } else if (flag == 5) {
                        activity.listAdapter.setData(activity.healthItems);
                    } else if (flag == 6) {
                        activity.listAdapter.setData(activity.handFootEarItems);
                    }
                    activity.listView.setAdapter(activity.listAdapter);
                    break;
            }
        }
    }

    /**
     * Menu, back and hint clicks are handled by DiseaseMenuClickListener, which receives this
     * activity.
     */
    View.OnClickListener clickListener = new DiseaseMenuClickListener(this);
}
