package com.calrenor.health.treatment.mall.adapter;

import android.content.Context;

import com.calrenor.health.treatment.home.adapter.MallDataAdapter;
import com.calrenor.health.treatment.home.entity.MallDataItem;

import java.util.ArrayList;

/**
 * Related products under a product's detail, shown as the mall list shows products.
 */
public class MallRelatedCourseAdapter extends MallDataAdapter {

	public MallRelatedCourseAdapter(Context mContext, ArrayList<MallDataItem> list) {
		super(mContext);
		setList(list);
	}
}
