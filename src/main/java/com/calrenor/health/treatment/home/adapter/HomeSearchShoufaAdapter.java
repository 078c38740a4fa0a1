/*
 * Fills a list with search results for technique videos, reusing row views through a ViewHolder
 * stored in each row's tag. Each row gets a listener bound to its Study, and clicking it starts
 * BaiduVideoViewPlayingActivity. The video name is passed as the intent data URI, the study name
 * as content, type 7, and the id as an int objectId.
 */
package com.calrenor.health.treatment.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaiduVideoViewPlayingActivity;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.home.entity.Study;

public class HomeSearchShoufaAdapter extends ArrayListAdapter<Study> {

	public HomeSearchShoufaAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Rows are inflated only when none is being recycled; otherwise the holder comes back from
        // the tag.
        if (convertView == null) {
        	holder = new ViewHolder();
        	convertView = inflater.inflate(R.layout.search_text, null);
        	holder.tv = (TextView)convertView.findViewById(R.id.tv_search_data);
        	convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        holder.tv.setText(mList.get(position).getName());
        // The listener captures this position's Study, so a recycled row plays the video it
        // currently shows.
        convertView.setOnClickListener(new ShouFaClickListener(mList.get(position)));

        return convertView;
	}
	
    class ShouFaClickListener implements View.OnClickListener {

    	Study study;
    	
    	ShouFaClickListener(Study study) {
    		super();
    		this.study = study;
    	}
    	
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(HomeSearchShoufaAdapter.this.mContext, BaiduVideoViewPlayingActivity.class);
            intent.putExtra("ShareType", Consts.ShareType.HOME.getValue());
			intent.putExtra("content", study.getName());
            intent.setData(Uri.parse(study.getVideoName()));
            intent.putExtra("type", 7);
            // Integer.parseInt throws NumberFormatException if the id is missing or not numeric.
            intent.putExtra("objectId", Integer.parseInt(study.getId()));
            // NEW_TASK allows the start even when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            HomeSearchShoufaAdapter.this.mContext.startActivity(intent);
        }
    }
	
    public class ViewHolder {
        private TextView tv;
    }
}
