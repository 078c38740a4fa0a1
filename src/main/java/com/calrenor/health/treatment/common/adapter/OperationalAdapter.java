/*
 * Binds String[] rows to recycled list items, with element 0 as the row text and element 1 as the
 * image source passed to bUtils. The last row is drawn as a notice instead when its element 0 is
 * needAttention and its element 1 is non-empty.
 */
package com.calrenor.health.treatment.common.adapter;

import android.content.Context;
import android.text.TextUtils;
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
public class OperationalAdapter extends ArrayListAdapter<String[]>{
	
	
	public OperationalAdapter(Context content) {
		super(content);
	}
	
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (view==null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.ui_operational_item, null);
			viewHolder.img = (ImageView) view.findViewById(R.id.iv_operational_item_img);
			viewHolder.text = (TextView) view.findViewById(R.id.tv_operational_item_text);
			viewHolder.needAttention = (TextView) view.findViewById(R.id.tv_operational_item_need);
			viewHolder.index = (TextView) view.findViewById(R.id.tv_operational_item_index);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// Only the final position can become the notice row. Both branches set every view's
		// visibility and text size because a recycled view may come from the other kind of row.
		if (position == getCount()-1 && "needAttention".equals(mList.get(getCount()-1)[0]) && !TextUtils.isEmpty(mList.get(getCount()-1)[1])) {
			viewHolder.img.setVisibility(View.GONE);
			viewHolder.index.setVisibility(View.GONE);
			viewHolder.needAttention.setVisibility(View.VISIBLE);
			viewHolder.text.setTextSize(16);
			viewHolder.text.setText(mList.get(getCount()-1)[1]);
		} else {
			viewHolder.needAttention.setVisibility(View.GONE);
			viewHolder.img.setVisibility(View.VISIBLE);
			viewHolder.index.setVisibility(View.VISIBLE);
			// The default image is set first so that a recycled view does not keep the previous
			// row's picture while element 1 loads.
			viewHolder.img.setImageResource(R.drawable.tools_default);
			bUtils.display(viewHolder.img, mList.get(position)[1]);
			viewHolder.text.setTextSize(14);
			viewHolder.text.setText(mList.get(position)[0]);
			// Numbering is one-based: position 0 shows 1.
			viewHolder.index.setText(String.valueOf((position+1)));
		}
		return view;
	}
	
	class ViewHolder {
		private ImageView img;
		private TextView text;
		private TextView index;
		private TextView needAttention;
	}

}
