/*
 * Turns the "classifying" JSON into a grid of course categories. The constructor parses the JSON
 * into CourseClassify. It then gathers every sub-category's Category from all top-level entries
 * into one flat list. That list is shown in a four-column MyGridView added to ll_home_vg. Tapping
 * a cell opens CourseHealthActivity with that category and the original JSON. If setCheck has been
 * called by the time of the tap, the hosting Activity is also finished.
 */
package com.calrenor.health.treatment.course.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.common.widget.MyGridView;
import com.calrenor.health.treatment.course.activity.CourseHealthActivity;
import com.calrenor.health.treatment.course.entity.ClassifyInfo;
import com.calrenor.health.treatment.course.entity.CourseClassify;
import com.calrenor.health.treatment.home.widget.MyLinearLayout;

import java.util.ArrayList;

public class CourseHomeViewPageGridView extends MyLinearLayout {

	final int DEFAULT_HEIGHT = 180;
	final int DEFAULT_WIDTH = 720;
	private final int gvItemCount = 6;
	private final String IDENTIFICATION = "classifying";
	private Context context;
	/**
	 * Kept so each tap can pass the full classifying JSON on to the next screen.
	 */
	private String json;
	private boolean ischeck = false;

	public CourseHomeViewPageGridView(Context context, String json) {
		super(context);
		this.context = context;
		this.json = json;
		LayoutInflater.from(context).inflate(R.layout.home_viewpage_gridview, this);
		ischeck = false;
		ll_home_vg = (LinearLayout) findViewById(R.id.ll_home_vg);
		CourseClassify mcc = gson.fromJson(json, CourseClassify.class);
		getView(mcc);
	}

	/**
	 * ischeck is read when a cell is tapped, so this can be called any time after construction and
	 * before the tap.
	 */
	public void setCheck() {
		ischeck = true;
	}

	private LinearLayout ll_home_vg;
	private ArrayList<View> vs = new ArrayList<View>();

	private void getView(CourseClassify mcc) {
		//二级目录
		ArrayList<ClassifyInfo.Category> cList = new ArrayList<ClassifyInfo.Category>();
		// Grouping is flattened away. For example, two top-level entries with 3 and 2
		// sub-categories give 5 cells: 4 in the first row and 1 in the second.
		for (int i = 0; i < mcc.getInfo().size(); i++) {
			for (int j = 0; j < mcc.getInfo().get(i).getSunCategory().size(); j++) {
				ClassifyInfo.Category cc = mcc.getInfo().get(i).getSunCategory().get(j).getCategory();
				cList.add(cc);
			}
		}
		MyGridView gv = new MyGridView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		gv.setLayoutParams(params);
		gv.setNumColumns(4);
		gv.setVerticalScrollBarEnabled(false);
		gv.setHorizontalSpacing(5);
		gv.setVerticalSpacing(5);
		gv.setAdapter(new MyGridViewAdapter(cList, context));
		ll_home_vg.addView(gv);
	}

	private class MyGridViewAdapter extends ArrayListAdapter<ClassifyInfo.Category> {

		public MyGridViewAdapter(ArrayList<ClassifyInfo.Category> c, Context mContext) {
			super(mContext);
			setList(c);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			final ClassifyInfo.Category cinfo = mList.get(position);
			// Recycled cells reuse their ViewHolder from the tag, so findViewById runs only when a
			// cell is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.home_curse_gridview_item, null);
				holder.imgCurseGV = (ImageView) convertView.findViewById(R.id.img_curse_gridview);
				holder.tvCurseGV = (TextView) convertView.findViewById(R.id.tv_curse_gridview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The placeholder is set first so a recycled cell does not keep the previous
			// category's image while the new one loads.
			holder.imgCurseGV.setImageResource(R.drawable.role);
			bUtils.display(holder.imgCurseGV, cinfo.getImageName());
			holder.tvCurseGV.setText(cinfo.getCategoryName());
			// The listener is replaced on every bind, so it always captures the category now shown
			// in this cell.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The category is stored under its class name, and that key is what a reader
					// of the Bundle must use.
					bundle.putSerializable(ClassifyInfo.Category.class.getName(), cinfo);
					bundle.putString("json", CourseHomeViewPageGridView.this.json);
					Utils.setIntent(mContext, CourseHealthActivity.class, bundle);
					// The cast needs mContext to be an Activity whenever setCheck has been called.
					if (CourseHomeViewPageGridView.this.ischeck) {
						((Activity) mContext).finish();
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			private ImageView imgCurseGV;
			private TextView tvCurseGV;
		}
	}

}
