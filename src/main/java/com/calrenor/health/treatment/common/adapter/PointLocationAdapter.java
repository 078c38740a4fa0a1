/*
 * Binds String[] rows to recycled list items, showing element 0 as text and loading element 1 into
 * the image through bUtils; the holder kept in the view tag avoids repeated view lookups.
 */
package com.calrenor.health.treatment.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;

/**
 * 
 * @项目名称: GoldHealthTreatment
 * @包名: com.calrenor.health.treatment.common.adapter
 * @描述: 按摩点适配器
 */
public class PointLocationAdapter extends ArrayListAdapter<String[]>{
	
	
	public PointLocationAdapter(Context content) {
		super(content);
	}
	
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (view==null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.ui_location_item, null);
			viewHolder.img = (ImageView) view.findViewById(R.id.iv_location_item_img);
			viewHolder.text = (TextView) view.findViewById(R.id.tv_location_item_text);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Every row array needs at least two elements, or indexing [1] throws.
		bUtils.display(viewHolder.img, mList.get(position)[1]);
		viewHolder.text.setText(mList.get(position)[0]);
		return view;
	}
	
	class ViewHolder {
		private ImageView img;
		private TextView text;
	}

}
