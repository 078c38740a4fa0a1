/*
 * Fills a list with search results that name diseases. It reuses row views through a ViewHolder
 * stored in each row's tag. Each row gets a listener that opens HomeDetailActivity for the entry
 * at its position, with an acupoint flag worked out from the entry's numeric type.
 */
package com.calrenor.health.treatment.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.home.activity.HomeDetailActivity;
import com.calrenor.health.treatment.home.entity.Search;

public class HomeSearchJiBingAdapter extends ArrayListAdapter<Search.SearchData> {

	public HomeSearchJiBingAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its TextView looked up once. Recycled rows get the holder back
        // from their tag.
        if (convertView == null) {
        	holder = new ViewHolder();
        	convertView = inflater.inflate(R.layout.search_text, null);
        	holder.tv = (TextView)convertView.findViewById(R.id.tv_search_data);
        	convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        holder.tv.setText(mList.get(position).getName());
        // A fresh listener captures the item at this position, so a recycled row always opens the
        // entry it now shows.
        convertView.setOnClickListener(new JIbingClickListener(mList.get(position)));

        return convertView;
	}
	
	class JIbingClickListener implements View.OnClickListener {

		Search.SearchData sd;
		
		public JIbingClickListener(Search.SearchData sd) {
			super();
			this.sd = sd;
		}

		@Override
		public void onClick(View v) {
            // Types 3, 4 and 6 set is_acupoint; "3" sends true and type 3. Integer.parseInt throws
            // NumberFormatException on a missing or non-numeric type.
            int type = Integer.parseInt(sd.getType());
            boolean is_acupoint = false;
            if (type == 3 || type == 4 || type == 6) {
                is_acupoint = true;
            }
            Intent intent = new Intent(mContext, HomeDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("extra_disease", sd.getId());
            intent.putExtra("is_acupoint", is_acupoint);
            intent.putExtra("type", type);

            mContext.startActivity(intent);
		
		}
	    
	}
    public class ViewHolder {
        private TextView tv;
    }
 
}
