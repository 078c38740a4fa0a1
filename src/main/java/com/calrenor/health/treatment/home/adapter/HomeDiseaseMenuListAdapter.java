/*
 * Lists Office groups, where each row is a name header above a MyGridView that shows that office's
 * diseases through a fresh HomeDiseaseMenuGridviewAdapter. Every grid that gets inflated is
 * recorded in mgvMap, so a header tap can open its own grid and close all the others, like an
 * accordion. groupTapped and expandedOffice remember that choice, so rows that are bound again
 * while scrolling get the right visibility.
 */
package com.calrenor.health.treatment.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.common.entity.Office;
import com.calrenor.health.treatment.common.widget.MyGridView;

import java.util.ArrayList;

public class HomeDiseaseMenuListAdapter extends ArrayListAdapter<Office> {

	private int type;

	public void setType(int type) {
		this.type = type;
	}

	private boolean is_acupoint;

	/**
	 * Holds one grid per inflated row view, in creation order; entries are only ever added, so its
	 * size equals the number of row views created.
	 */
	ArrayList<MyGridView> mgvMap;

	private Office expandedOffice;
	private boolean groupTapped;

	public HomeDiseaseMenuListAdapter(Context context) {
		super(context);
		mgvMap = new ArrayList<MyGridView>();
	}

	public HomeDiseaseMenuListAdapter(Context context, ArrayList<Office> m) {
		super(context);
		this.setList(m);
		mgvMap = new ArrayList<MyGridView>();
	}

	public void setIs_acupoint(boolean is_acupoint) {
		this.is_acupoint = is_acupoint;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Office off = mList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.home_disease_menu_list_item,
					null);
			holder.tv_list_item = (TextView) convertView
					.findViewById(R.id.tv_list_item);
			holder.gv_list_item = (MyGridView) convertView
					.findViewById(R.id.gv_list_item);
			// The tag holds this row's grid index in mgvMap and is not updated on reuse; the
			// click handler uses it as the grid's index in mgvMap.
			holder.tv_list_item.setTag(mgvMap.size());
			mgvMap.add(holder.gv_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A new inner adapter is built on each bind, so the grid always shows the current office's
		// diseases with the latest type and acupoint defaults.
		HomeDiseaseMenuGridviewAdapter hdmgva = new HomeDiseaseMenuGridviewAdapter(
				mContext);
		hdmgva.setType(type);
		hdmgva.setIs_acupoint(is_acupoint);
		hdmgva.setList(off.getDis());
		holder.tv_list_item.setText(off.getName());
		holder.tv_list_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				groupTapped = true;
				// Expand the clicked group and collapse all the others
				for (int i = 0; i < mgvMap.size(); i++) {
					if (mgvMap.get(i) == null) {
						continue;
					}
					// For example, a tap on the header tagged 2 toggles mgvMap[2] and hides every
					// other grid; tapping it again while it is visible hides it and clears
					// expandedOffice, which leaves all groups closed.
					if (i == ((Integer) v.getTag()).intValue()) {
						if (mgvMap.get(i).getVisibility() == View.VISIBLE) {
							mgvMap.get(i).setVisibility(View.GONE);
							expandedOffice = null;
						} else {
							mgvMap.get(i).setVisibility(View.VISIBLE);
							// off is the office bound when this listener was created, which
							// matches the shown row because the listener is replaced on each bind.
							expandedOffice = off;
						}
					} else {
						mgvMap.get(i).setVisibility(View.GONE);
					}
				}
			}
		});
		holder.gv_list_item.setAdapter(hdmgva);
		// Every group shows open until the first tap on a group name.
		holder.gv_list_item.setVisibility(!groupTapped || off == expandedOffice
				? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHolder {
		private TextView tv_list_item;
		private MyGridView gv_list_item;
	}

}
