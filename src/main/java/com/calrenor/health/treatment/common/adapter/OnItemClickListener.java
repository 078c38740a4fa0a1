/*
 * Callback contract for taps on list items, passing the parent, the tapped view, the item object
 * and its position; the long-click variant returns a boolean.
 */
package com.calrenor.health.treatment.common.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 *
 * @项目名称: GoldHealthTreatment
 * @包名: com.calrenor.health.treatment.common.adapter
 * @描述: 自定义可回收的列表点击事件监听接口
 */
public interface OnItemClickListener<T> {
	public void onItemClick(ViewGroup parent, View view, T obj, int position);
	public boolean onItemLongClick(ViewGroup parent, View view, T obj, int position);
}
