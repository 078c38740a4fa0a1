/*
 * A home-screen panel that shows one category of health content at a time: adult or children's
 * diseases, acupoints, wellness items, hand/foot/ear reflex regions, or search results, all
 * fetched from the server. A tab click, the search button or the entry chosen by key on attach
 * sets the shared fields type and ischeck, highlights a tab, switches between the ListView and the
 * grid, and sends a GET through DiseaseMenuParse. The response callback parses the "data" array
 * with a builder chosen by the type captured when the request was sent. A Handler then stores the
 * list in that category's field and installs a fresh adapter. type and ischeck must be set before
 * each request, and a response is dropped if either has changed by the time it arrives.
 */
package com.calrenor.health.treatment.home.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.DataParse;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.api.impl.AdultDiseaseFunctions;
import com.calrenor.health.treatment.common.api.impl.AdultPositionFunctions;
import com.calrenor.health.treatment.common.api.impl.ChildrenDiseaseFunctions;
import com.calrenor.health.treatment.common.api.impl.ChildrenPositionFunctions;
import com.calrenor.health.treatment.common.api.impl.FavoritesFunctions;
import com.calrenor.health.treatment.common.api.impl.HandFootEarFunctions;
import com.calrenor.health.treatment.common.api.impl.KeepLeftFunctions;
import com.calrenor.health.treatment.common.entity.Disease;
import com.calrenor.health.treatment.common.entity.Office;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.widget.MyGridView;
import com.calrenor.health.treatment.home.adapter.HomeDiseaseMenuGridviewAdapter;
import com.calrenor.health.treatment.home.adapter.HomeDiseaseMenuListAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The URL constants below are instance fields, so each view builds them once at construction with
 * the language and phone-type values current then; only the search URL is rebuilt on every use.
 */
public class HomeDiseaseMenuGridview extends MyLinearLayout implements View.OnClickListener{
	private Context mContext;
	//男性穴位
	private final String MENPOINT_API = URLApi.VISIT_SERVE_URL+
            "HealthTreatment/api/point/tblAdultPoint!getAdultPointList2.do" + "?" + "is_traditional=" + BaseActivity.i_localLanguage;
	
	//儿童穴位
	private final String CHILDPOINTL_API= URLApi.VISIT_SERVE_URL+
            "HealthTreatment/api/point/tblChildrenPoint!getChildrenPointList2.do" + "?" + "is_traditional=" + BaseActivity.i_localLanguage;
	
	//男性疾病
	private final String MENDIS_API=URLApi.VISIT_SERVE_URL+
			"HealthTreatment/api/disease/tblAdultDisease!getAdultDiseaseList2.do" + "?" + "is_traditional=" + BaseActivity.i_localLanguage;
            
	//儿童疾病
	private final String CHILDDIS_API=URLApi.VISIT_SERVE_URL+
			"HealthTreatment/api/disease/tblChildrenDisease!getChildrenDiseaseList2.do" + "?" + "is_traditional=" + BaseActivity.i_localLanguage + "&phonetype=" + BaseActivity.i_phoneType;
            
	//养生
	private final String KEEP_API=URLApi.VISIT_SERVE_URL+
			"HealthTreatment/api/care/tblkeepLife!getkeepFitLifeList2.do" + "?" + "is_traditional=" + BaseActivity.i_localLanguage + "&phonetype=" + BaseActivity.i_phoneType;
            
	//手足耳反射
	private final String HANDFOOTEAR_API = URLApi.VISIT_SERVE_URL+
            "HealthTreatment/api/point/reflectingRegion!getReflectingRegionList.do" + "?" + "is_traditional=" + BaseActivity.i_localLanguage + "&phonetype=" + BaseActivity.i_phoneType;
	//分类
	private LinearLayout llMenAcuption;//男性穴位
	private LinearLayout llChildAcuption;//儿童穴位
	
	private LinearLayout llMenDisease;//男性疾病
	private LinearLayout llChildDisease;//儿童疾病
	
	private LinearLayout llMenHealth;//男性养生
	private LinearLayout llChildHealth;//儿童养生
	
	private LinearLayout llHandFootEar;//手足耳
	
	private TextView tvMenAcuption;//男性穴位
	private TextView tvChildAcuption;//儿童穴位
	
	private TextView tvMenDisease;//男性疾病
	private TextView tvChildDisease;//儿童疾病
	
	private TextView tvMenHealth;//男性养生
	private TextView tvChildHealth;//儿童养生
	private TextView tvHandFootEar;//手足耳反射
	
	private Button btnDisease;
	private EditText etDiseaseSearch;
	//列表
	private ListView lv_disease;//listView
	private MyGridView gv_disease_menu_grid;//gridView
	private HomeDiseaseMenuListAdapter listAdapter;
	private HomeDiseaseMenuGridviewAdapter gridAdapter;
	
	/**
	 * Entry selector passed to the constructor; onAttachedToWindow compares it with "disease",
	 * "keepFitLife", "point" and "reflect" to pick which tabs to show and what to load first.
	 */
	private String key;
	/**
	 * true means the ListView with Office lists (types 1, 3, 4, 6); false means the grid with
	 * Disease lists (types 2, 7, 10, 11). It must stay paired with type, because the callback
	 * picks the list class and builder from both.
	 */
	private boolean ischeck=true;//判断在哪一个列表上
	/**
	 * Kept in the same order as llList, so index i names the same category in both; setCheckImg
	 * matches entries by view id, not by index.
	 */
	private ArrayList<TextView> tvList=new ArrayList<TextView>();
	/**分类 0男性穴位  1儿童穴位  2男性疾病  3儿童疾病  4男性养生  5儿童养生 6手足耳反射*/
	private ArrayList<LinearLayout> llList=new ArrayList<LinearLayout>();
	/**
	 * Category code: 1 adult diseases, 2 children's diseases, 3 adult acupoints, 4 children's
	 * acupoints, 6 hand/foot/ear, 7 search, 10 and 11 adult and children's wellness, and 5 once a
	 * wellness list has been shown.
	 */
	int type;
	
	private DiseaseMenuParse disParase;//数据请求与解析
	
	
	/***************************************************************/
	private ArrayList<Office> menDisList=new ArrayList<Office>();//男性疾病数据
	/**
	 * Like the other cached lists here, this is replaced by the parsed response list rather than
	 * filled in place.
	 */
	private ArrayList<Office> menPointList=new ArrayList<Office>();//男性穴位数据
	private ArrayList<Office> childPointList=new ArrayList<Office>();//儿童穴位数据
	private ArrayList<Office> handfootearList=new ArrayList<Office>();//手足耳反射数据
	private ArrayList<Disease> childDisList=new ArrayList<Disease>();//儿童疾病数据
	private ArrayList<Disease> childKeepList=new ArrayList<Disease>();//儿童养生数据
	private ArrayList<Disease> menKeepList=new ArrayList<Disease>();//男性养生数据
	private ArrayList<Disease> searchList=new ArrayList<Disease>();//搜索出来的数据
	/***************************************************************/
	
	public HomeDiseaseMenuGridview(Context context ,String key) {
		super(context);
		this.mContext=context;
		this.key=key;
		// Inflation must come before init, because init finds every child view by id inside this
		// layout.
		LayoutInflater.from(context).inflate(R.layout.home_disease_menu_gridview, this);
		init(context);
	}
	/**
	 * The name is form-encoded as UTF-8, so for example "back pain" is sent as name=back+pain.
	 */
	private String getSearchURL(String text) throws UnsupportedEncodingException
	{
		return URLApi.VISIT_SERVE_URL+
	            "HealthTreatment/api/more/tblrecommend!getHealthInfo.do" + "?" + "name=" + URLEncoder.encode(text,"utf-8") + "&is_traditional=" + BaseActivity.i_localLanguage + "&phonetype=" + BaseActivity.i_phoneType;
	}
	
	/**
	 * Binds the tab views and the search controls and wires their listeners; nothing is requested
	 * here, because the first load waits for onAttachedToWindow.
	 */
	private void init(Context context) {
		disParase=new DiseaseMenuParse(context);
		//分类
		tvMenAcuption=(TextView)findViewById(R.id.tv_men_acuption);
		tvChildAcuption=(TextView)findViewById(R.id.tv_child_acuption);
		tvMenDisease=(TextView)findViewById(R.id.tv_men_disease);
		tvChildDisease=(TextView)findViewById(R.id.tv_child_disease);
		tvMenHealth=(TextView)findViewById(R.id.tv_men_health);
		tvChildHealth=(TextView)findViewById(R.id.tv_child_health);
		tvHandFootEar=(TextView)findViewById(R.id.tv_hand_foot_ear);
		
		llMenAcuption=(LinearLayout)findViewById(R.id.ll_men_acuption);
		llChildAcuption=(LinearLayout)findViewById(R.id.ll_child_acuption);
		llMenDisease=(LinearLayout)findViewById(R.id.ll_men_disease);
		llChildDisease=(LinearLayout)findViewById(R.id.ll_child_disease);
		llMenHealth=(LinearLayout)findViewById(R.id.ll_men_health);
		llChildHealth=(LinearLayout)findViewById(R.id.ll_child_health);
		llHandFootEar=(LinearLayout)findViewById(R.id.ll_hand_foot_ear);
		
		// The order here is the one the llList comment lists, 0 to 6.
		tvList.add(tvMenAcuption);
		tvList.add(tvChildAcuption);
		tvList.add(tvMenDisease);
		tvList.add(tvChildDisease);
		tvList.add(tvMenHealth);
		tvList.add(tvChildHealth);
		tvList.add(tvHandFootEar);
		
		llList.add(llMenAcuption);
		llList.add(llChildAcuption);
		llList.add(llMenDisease);
		llList.add(llChildDisease);
		llList.add(llMenHealth);
		llList.add(llChildHealth);
		llList.add(llHandFootEar);
		//搜索
		etDiseaseSearch=(EditText)findViewById(R.id.et_disease_search);
		btnDisease=(Button)findViewById(R.id.btn_disease_yes);
			//点击搜索
		btnDisease.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Trimming means input made only of spaces counts as empty and falls back to
					// the adult acupoint list.
					String value=etDiseaseSearch.getText().toString().trim();
					
					showProgressDialog(mContext.getString(R.string.loading));
					if(!TextUtils.isEmpty(value))
					{
						// Search results come back as Disease items, so ischeck is false and the
						// grid is used; the highlighted tab and Consts.check_type are left as they
						// were.
						type=7;//根据条件搜索
						ischeck=false;
						setVisibilityInfo();//切换列表显示
						disParase.getHomeGridData(getSearchURL(value));
					}else{
						// With no search text, the state is reset exactly as a click on the adult
						// acupoint tab would set it.
						Consts.check_type="3";
						type=3;//无搜索条件时加载男性穴位
						ischeck=true;
						setCheckImg(R.id.tv_men_acuption);
						setVisibilityInfo();//切换列表显示
						disParase.getHomeGridData(MENPOINT_API);
					}
				} catch (UnsupportedEncodingException e) {
				
					e.printStackTrace();
				}
			}
		});
		
		llMenAcuption.setOnClickListener(this);
		llChildAcuption.setOnClickListener(this);
		llMenDisease.setOnClickListener(this);
		llChildDisease.setOnClickListener(this);
		llMenHealth.setOnClickListener(this);
		llChildHealth.setOnClickListener(this);
		llHandFootEar.setOnClickListener(this);
		//列表
		lv_disease=(ListView)findViewById(R.id.lv_disease);
		gv_disease_menu_grid=(MyGridView)findViewById(R.id.gv_disease_menu_grid);
	}
	
	/**
	 * Runs on every attach, so re-attaching the view sends the entry request again; type starts at
	 * 1 and the chosen entry method overwrites it before its request.
	 */
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		showProgressDialog(mContext.getString(R.string.loading));
		type=1;
		if(key.equals("disease"))//选择哪个入口
		{
			disease();//疾病
		}else if(key.equals("keepFitLife"))
		{
			keepFitLife();//养生
		}else if(key.equals("point"))
		{
			point();//刺激穴位
		}else if(key.equals("reflect"))
		{
			reflect();//手足耳反射
		}
		
		
		setVisibilityInfo();//切换列表显示
		
	}

	/**
	 * Hand/foot/ear entry: loads reflex regions into the ListView and hides every tab but its own.
	 */
	private void reflect() {
		Consts.check_type="6";
		setCheckImg(R.id.tv_hand_foot_ear);
		type=6;
		ischeck=true;
		disParase.getHomeGridData(HANDFOOTEAR_API);
		// Compares views by reference, so only the one matching layout stays visible.
		for (int i = 0; i < llList.size(); i++) {
			if(llList.get(i)==llHandFootEar)
			{
				llList.get(i).setVisibility(View.VISIBLE);
			}else{
				llList.get(i).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Acupoint entry: starts on adult acupoints and leaves only the adult and children's acupoint
	 * tabs visible.
	 */
	private void point()//刺激穴位
	{
		Consts.check_type="3";
		type=3;
		ischeck=true;
		setCheckImg(R.id.tv_men_acuption);
		disParase.getHomeGridData(MENPOINT_API);//获取男款穴位数据
		for (int i = 0; i < llList.size(); i++) {
			if(llList.get(i)==llMenAcuption||llList.get(i)==llChildAcuption)
			{
				llList.get(i).setVisibility(View.VISIBLE);
			}else{
				llList.get(i).setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Wellness entry: starts on adult wellness (type 10, query type=0) in the grid, with only the
	 * two wellness tabs visible.
	 */
	private void keepFitLife()//养生
	{
		Consts.check_type="5";
		setCheckImg(R.id.tv_men_health);
		type=10;
		ischeck=false;
		disParase.getHomeGridData(KEEP_API+"&type=0");//获取男款养生数据
		for (int i = 0; i < llList.size(); i++) {
			if(llList.get(i)==llMenHealth||llList.get(i)==llChildHealth)
			{
				llList.get(i).setVisibility(View.VISIBLE);
			}else{
				llList.get(i).setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Disease entry: starts on adult diseases in the ListView, with only the two disease tabs
	 * visible.
	 */
	private void disease()//疾病
	{
		Consts.check_type="1";
		type=1;
		ischeck=true;
		setCheckImg(R.id.tv_men_disease);
		
		disParase.getHomeGridData(MENDIS_API);//获取男款疾病数据
		for (int i = 0; i < llList.size(); i++) {
			if(llList.get(i)==llMenDisease||llList.get(i)==llChildDisease)
			{
				llList.get(i).setVisibility(View.VISIBLE);
			}else{
				llList.get(i).setVisibility(View.GONE);
			}
		}
		
	}

	//保存数据
		private synchronized void saveMyListData(ArrayList<Office> data) {
			// A null list is ignored; for a type with no branch here (2, 7, 10, 11) the data is
			// not stored, and the handler then shows the old list.
			if (data != null) {
				if(type==1)//男性疾病
				{
					if (menDisList == null) {
						menDisList = new ArrayList<Office>();
					}
					menDisList = data;
				}else if(type==3)//男性穴位
				{
					if (menPointList == null) {
						menPointList = new ArrayList<Office>();
					}
					menPointList = data;
				}else if(type==4)//儿童穴位
				{
					if (childPointList == null) {
						childPointList = new ArrayList<Office>();
					}
					childPointList = data;
				}else if(type==6)//手足耳反射
				{
					if (handfootearList == null) {
						handfootearList = new ArrayList<Office>();
					}
					handfootearList = data;
				}
			}
		}
		
		//保存数据
		private synchronized void saveListData(ArrayList<Disease> data) {
			// Same as saveMyListData for the Disease-based types; types 1, 3, 4 and 6 fall through
			// without storing anything.
			if (data != null) {
				if(type==2)//儿童疾病
				{
					if (childDisList == null) {
						childDisList = new ArrayList<Disease>();
					}
					childDisList = data;
				}else if(type==10)//男性养生
				{
					if (menKeepList == null) {
						menKeepList = new ArrayList<Disease>();
					}
					menKeepList = data;
				}else if(type==11)//儿童养生
				{
					if (childKeepList == null) {
						childKeepList = new ArrayList<Disease>();
					}
					childKeepList = data;
				}else if(type==7)//搜索
				{
					if (searchList == null) {
						searchList = new ArrayList<Disease>();
					}
					searchList = data;
				}
			}
		}
	//选中图片修改
	private void setCheckImg(int id)
	{
		// Exactly one tab gets the checked background and green text; the others are reset to
		// unchecked and black.
		for (int i = 0; i < tvList.size(); i++) {
			if(id==tvList.get(i).getId())
			{
				tvList.get(i).setBackgroundResource(R.drawable.trick_tab_check);
				tvList.get(i).setTextColor(getResources().getColor(R.color.font_green));
			}else{
				tvList.get(i).setBackgroundResource(R.drawable.trick_tab_uncheck);
				tvList.get(i).setTextColor(getResources().getColor(R.color.black));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The dialog is shown before the switch, so every click waits for a response to dismiss
		// it.
		showProgressDialog(mContext.getString(R.string.loading));
		String url = null;
		switch (v.getId()) {
		case R.id.ll_men_acuption:
			Consts.check_type="3";
			url=MENPOINT_API;
			type=3;
			ischeck=true;
			setCheckImg(R.id.tv_men_acuption);//更新标题
			break;
		case R.id.ll_child_acuption:
			Consts.check_type="4";
			url=CHILDPOINTL_API;
			type=4;
			setCheckImg(R.id.tv_child_acuption);//更新标题
			ischeck=true;
			break;
		case R.id.ll_men_disease:
			Consts.check_type="1";
			url=MENDIS_API;
			type=1;
			ischeck=true;
			setCheckImg(R.id.tv_men_disease);//更新标题
			break;
		case R.id.ll_child_disease:
			Consts.check_type="2";
			url=CHILDDIS_API;
			type=2;
			ischeck=false;
			setCheckImg(R.id.tv_child_disease);//更新标题 
			break;
		case R.id.ll_men_health:
			Consts.check_type="5";
			url=KEEP_API+"&type=0";
			setCheckImg(R.id.tv_men_health);//更新标题
			type=10;
			ischeck=false;
			break;
		case R.id.ll_child_health:
			// Both wellness tabs set check_type "5"; only type and the query's type=0 or type=1
			// tell them apart.
			Consts.check_type="5";
			setCheckImg(R.id.tv_child_health);//更新标题
			url=KEEP_API+"&type=1";
			type=11;
			ischeck=false;
			break;
		case R.id.ll_hand_foot_ear:
			Consts.check_type="6";
			setCheckImg(R.id.tv_hand_foot_ear);//更新标题
			url=HANDFOOTEAR_API;
			type=6;
			ischeck=true;
			break;

		default:
			break;
		}
		setVisibilityInfo();//切换列表显示
		// Sent after type and ischeck are set, because the callback decodes the response by
		// their values when sent and drops it if they have changed by arrival.
		disParase.getHomeGridData(url);
	
	}
	/**
	 * Exactly one of the two views is visible; ischeck decides which.
	 */
	private void setVisibilityInfo(){
		if(ischeck){
			gv_disease_menu_grid.setVisibility(View.GONE);
			lv_disease.setVisibility(View.VISIBLE);
		}else {
			lv_disease.setVisibility(View.GONE);
			gv_disease_menu_grid.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * A new adapter is built for each response and gets the current type, so the adapter sees the
	 * category in force when the list is shown.
	 */
	private void setOffice(Context context, ArrayList<Office> off,boolean is) {
		listAdapter=new HomeDiseaseMenuListAdapter(context, off);
		listAdapter.setIs_acupoint(is);
		listAdapter.setType(type);
		lv_disease.setAdapter(listAdapter);
	
	}
	/**
	 * Grid counterpart of setOffice; for wellness results type has already been set to 5 when this
	 * runs.
	 */
	private void setDisease(Context context, ArrayList<Disease> dis,boolean is) {
		gridAdapter=new HomeDiseaseMenuGridviewAdapter(context, dis);
		gridAdapter.setIs_acupoint(is);
		gridAdapter.setType(type);
		gv_disease_menu_grid.setAdapter(gridAdapter);
	}
	class DiseaseMenuParse extends DataParse
	{

		public DiseaseMenuParse(Context context) {
			super(context);
		}
		/**
		 * 获取数据
		 * @param url 请求地址
		 */
		public void getHomeGridData(String url)
		{
			// These copies let the handler recognise a response that belongs to a category the
			// user has since left.
			final int reqType=type;
			final boolean reqCheck=ischeck;
			// The Handler is created on the thread that calls this method; its callers are click
			// listeners and onAttachedToWindow, so handleMessage runs on the main thread and may
			// touch views.
			DataAccess.doGet(url, null, new DiseaseMenuBack(new Handler()
			{
				@Override
				public void handleMessage(Message msg) {
					// A response for a category that is no longer selected is ignored.
					if(reqType!=type||reqCheck!=ischeck)
					{
						return;
					}
					// A dropped response leaves the dialog showing; the response to the newer
					// request dismisses it.
					HomeDiseaseMenuGridview.this.dismissProgressDialog();
					if(msg.what==0)
					{
						// After the check above, ischeck equals reqCheck, so this branch matches
						// the list class the callback built.
						if(ischeck)
						{
							saveMyListData((ArrayList<Office>)msg.obj);//保存数据
							//处理
							switch (type) {
							case 1://男性疾病
								Log.i("getHomeGridData", "MENDIS--->"+type);	
								setOffice(context, menDisList,false);
								break;
							case 3://男性穴位
								Log.i("getHomeGridData", "MENPOINT--->"+type);
								setOffice(context,menPointList,true);
								break;
							case 4://儿童穴位
								Log.i("getHomeGridData", "CHILDPOINTL--->"+type);
								setOffice(context,childPointList,true);
								break;
							case 6://手足耳反射
								Log.i("getHomeGridData", "HANDFOOTEAR--->"+type);
								setOffice(context,handfootearList,true);
								
								break;
							default:
								break;
							}
						}else{
							saveListData((ArrayList<Disease>)msg.obj);
							switch (type) {
							case 2://儿童疾病
								Log.i("getHomeGridData", "CHILDDIS--->"+type);	
								setDisease(context,childDisList,false);
								break;
							case 7://搜索
								Log.i("getHomeGridData", "SEARCH--->"+type);	
								setDisease(context,searchList,true);
								break;
							case 10://男性养生
								Log.i("getHomeGridData", "MENKEEP--->"+type);
								// After a wellness list arrives, type becomes 5 and the adapter
								// gets 5. Example: a click on the adult wellness tab sets type 10,
								// the matching response passes the check, then type becomes 5
								// until another tab or search changes it.
								type=5;
								setDisease(context,menKeepList,false);
								
								break;
							case 11://儿童养生
								Log.i("getHomeGridData", "CHILDKEEP--->"+type);
								type=5;
								setDisease(context,childKeepList,false);
								
								break;
							default:
								break;
							}
							
						}
							
					}
				}
			}));
		}
		/**
		 * 返回解析
		 */	
		private class DiseaseMenuBack extends RequestCallBack<String>
		{
			/**
			 * Posts parsed or empty lists back to the handler built in getHomeGridData.
			 */
			private Handler handler;
			/**
			 * Set when the callback is constructed, in the same call as the handler's copies, so
			 * both hold the same request state.
			 */
			private final int reqType=type;
			private final boolean reqCheck=ischeck;
			
			public DiseaseMenuBack(Handler handler)
			{
				this.handler=handler;
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.e("错误信息--->"+error.getExceptionCode()+":"+msg);
				sendEmpty();
			}

			private void sendEmpty()
			{
				// The empty list's element class follows reqCheck, matching what the handler's
				// ischeck branch casts to.
				handler.sendMessage(handler.obtainMessage(0, reqCheck ? new ArrayList<Office>() : new ArrayList<Disease>()));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// The body is expected to be a JSON object whose "data" field holds the item
					// array.
					JSONObject jo=new JSONObject(responseInfo.result);
					JSONArray jsonArray=jo.getJSONArray("data");
					// org.json's getJSONArray throws when "data" is missing or not an array, so
					// that case ends in the catch below and an empty list is sent.
					if(jsonArray!=null)
					{
						int n=jsonArray.length();
						// An empty "data" array sends an empty list, so the screen shows no items.
						if(n!=0)
						{
							// The builder is chosen by the request's own type, not the current
							// one, so a late response is parsed with the right builder before the
							// handler decides whether to drop it.
							if(reqCheck)
							{
								ArrayList<Office> offList=new ArrayList<Office>();
								switch (reqType) {
								case 1://男性疾病
									for(int i=0;i<n;i++)
									{
										offList.add(AdultDiseaseFunctions.buildOffice(jsonArray.getJSONObject(i)));
									}
									break;
								case 3://男性穴位
									for(int i=0;i<n;i++)
									{
										offList.add(AdultPositionFunctions.buildParts(jsonArray.getJSONObject(i)));
									}
									break;
								case 4://儿童穴位
									for(int i=0;i<n;i++)
									{
										offList.add(ChildrenPositionFunctions.buildParts(jsonArray.getJSONObject(i)));
									}
									break;
								case 6://手足耳反射
									for(int i=0;i<n;i++)
									{
										offList.add(HandFootEarFunctions.buildOffice(jsonArray.getJSONObject(i)));
									}
									break;
								default:
									break;
								}
								// Sent even if no case matched reqType; the list is then empty.
								handler.sendMessage(handler.obtainMessage(0,offList));
							}else{
								ArrayList<Disease> disList=new ArrayList<Disease>();
								switch (reqType) {
								case 2:
									for(int i=0;i<n;i++)//儿童疾病
									{
										disList.add(ChildrenDiseaseFunctions.buildDisease(jsonArray.getJSONObject(i)));
									}
									break;
								case 7:
									for (int i = 0; i < n; i++) {//搜索
										disList.add(FavoritesFunctions.favoritesBuilder(jsonArray.getJSONObject(i)));
									}
									break;
								// Types 10 and 11 fall through to case 5, so every wellness code
								// shares the KeepLeftFunctions builder.
								case 10://男性养生
									
								case 11://儿童养生
									
								case 5:
									for(int i=0;i<n;i++)
									{
										disList.add(KeepLeftFunctions.build(jsonArray.getJSONObject(i)));
									}
									break;
								default:
									break;
								}
								handler.sendMessage(handler.obtainMessage(0,disList));
							}
						}else{
							sendEmpty();
						}
					}
				} catch (JSONException e) {
					// A JSONException from parsing or from any builder discards the partial list
					// and sends an empty one instead.
					e.printStackTrace();
					sendEmpty();
				}
			}
		}
	}
				
}
