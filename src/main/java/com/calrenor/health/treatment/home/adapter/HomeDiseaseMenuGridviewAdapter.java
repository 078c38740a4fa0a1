/*
 * Lays out Disease names as fixed-size text cells in a grid, and each tap opens HomeDetailActivity
 * for that disease. The owning list adapter sets a default type and acupoint flag through setType
 * and setIs_acupoint before binding. A disease that has its own type string overrides both
 * defaults for its own tap.
 */
package com.calrenor.health.treatment.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.common.entity.Disease;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.activity.HomeDetailActivity;

import java.util.ArrayList;

public class HomeDiseaseMenuGridviewAdapter extends ArrayListAdapter<Disease> {

	private int type;
	private boolean is_acupoint;

	public HomeDiseaseMenuGridviewAdapter(Context mContext) {
		super(mContext);
	}

	public HomeDiseaseMenuGridviewAdapter(Context mContext,
			ArrayList<Disease> dis) {
		super(mContext);
		// The list is assigned straight to the inherited field, so the caller's list is shared and
		// not copied.
		this.mList = dis;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setIs_acupoint(boolean is_acupoint) {
		this.is_acupoint = is_acupoint;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Disease dis = mList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_gridview_item, null);
			holder.tv_grid_item = (TextView) convertView.findViewById(R.id.tv);
			ViewGroup.LayoutParams params = holder.tv_grid_item
					.getLayoutParams();
			// For example, with MAX_WIDTH 1080 and MAX_HEIGHT 1920, each cell is (int)(1080/4.3) =
			// 251 pixels wide and 1920/12 = 160 high.
			params.width = (int) (Consts.MAX_WIDTH / 4.3);
			params.height = Consts.MAX_HEIGHT / 12;
			holder.tv_grid_item.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String name = Utils.strJianDian(dis.getName());

		holder.tv_grid_item.setText(name);
		// This second setText replaces the first, so the cell shows strHuanHang applied to the
		// name.
		holder.tv_grid_item.setText(Utils.strHuanHang(name));

		holder.tv_grid_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A disease with type "6" opens with type 6 and acupoint false; a null type falls
				// back to the adapter defaults.
				String str = dis.getType();
				int itemType = type;
				boolean itemAcupoint = is_acupoint;
				if (str != null) {
					// These writes go to local copies, so the adapter fields stay as set for
					// later taps; here only 3 and 4 count as acupoint.
					itemType = Integer.parseInt(str);
					itemAcupoint = (str.equals("3") || str.equals("4")) ? true
							: false;
				}
				Intent intent = new Intent(mContext, HomeDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("extra_disease", dis.getId());
				intent.putExtra("is_acupoint", itemAcupoint);
				intent.putExtra("type", itemType);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView tv_grid_item;
	}

}
