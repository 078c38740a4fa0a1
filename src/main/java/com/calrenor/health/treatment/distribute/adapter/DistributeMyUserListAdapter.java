/*
 * Shows each DistributorsUser from the inherited mList as a row with an avatar and a user name,
 * caching both views in a ViewHolder tag when the row is first inflated.
 */
package com.calrenor.health.treatment.distribute.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.distribute.entity.Distributors;

public class DistributeMyUserListAdapter extends
        ArrayListAdapter<Distributors.DistributorsUser> {

    public DistributeMyUserListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Distributors.DistributorsUser dis = mList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.distribute_my_item, null);
            holder.tvUserName = (TextView) convertView
                    .findViewById(R.id.tv_md_lv_username);
            holder.imgHead = (ImageView) convertView
                    .findViewById(R.id.img_md_lv_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The default role drawable is set before the avatar load is queued, so a reused row does
        // not briefly show another user's picture.
        holder.imgHead.setImageResource(R.drawable.role);
        mImageLoad.addTask(dis.getUserImage(), holder.imgHead);
        holder.tvUserName.setText(dis.getUserName());
        return convertView;
    }

    /**
     * Holds only the avatar and name views; it is stored as the row's tag and reused whenever
     * convertView is recycled.
     */
    class ViewHolder {
        private ImageView imgHead;
        private TextView tvUserName;
    }

}
