/*
 * Lists a skill's teaching videos, binding each method's name and picture address into a row of a
 * custom layout. The list starts empty and setData swaps the whole list and redraws. Pictures load
 * through the shared image loader, which is handed every address, empty ones included.
 */
package com.calrenor.health.treatment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.image.ImageLoader;
import com.calrenor.health.treatment.model.Method;

import java.util.ArrayList;

/**
 * The teaching videos of a skill: picture and name.
 */
public class MethodAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<Method> data = new ArrayList<Method>();

    public MethodAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<Method> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Method getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ui_method_item, parent, false);
        }
        Method method = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_method_item_name)).setText(method.getName());
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_method_item);
        // Example: a recycled row that last showed a method with a picture, now bound to one with
        // an empty address, is blanked here before the loader call.
        if (TextUtils.isEmpty(method.getImageUrl())) {
            // A recycled cell drops the previous method's picture and any load still pending for it.
            image.setTag(null);
            image.setImageDrawable(null);
        }
        // Runs for every row, so rows with an address get the loader's picture and rows without
        // one keep the blank set above.
        ImageLoader.getInstance(context).display(method.getImageUrl(), image);
        return convertView;
    }
}
