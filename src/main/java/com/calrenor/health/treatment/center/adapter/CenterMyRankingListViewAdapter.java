/*
 * Lists ranking entries, each showing its sequence number over a medal background, a class name
 * and a description. Rows are inflated once, their three text views are cached in a ViewHolder
 * kept in the tag, and every getView rebinds all three from the Ranking at the position.
 */
package com.calrenor.health.treatment.center.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.center.entity.MyRanking;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;

public class CenterMyRankingListViewAdapter extends ArrayListAdapter<MyRanking.Ranking> {

    public CenterMyRankingListViewAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyRanking.Ranking rKing = mList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.center_my_ranking_listview_item, null);
            holder.tvMyRanking = (TextView) convertView.findViewById(R.id.tv_my_ranking);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_my_ranking_title);
            holder.tvMsg = (TextView) convertView.findViewById(R.id.tv_my_ranking_msg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The sequence flag must parse as an int. Flags 1, 2 and 3 pick gold, silver and copper;
        // any other flag clears the background.
        switch (Integer.parseInt(rKing.getSequenceFlag())) {
            case 1:
                holder.tvMyRanking.setBackgroundResource(R.drawable.rank_gold);
                break;
            case 2:
                holder.tvMyRanking.setBackgroundResource(R.drawable.rank_silve);
                break;
            case 3:
                holder.tvMyRanking.setBackgroundResource(R.drawable.rank_copper);
                break;
            default:
                // Resetting to 0 on every bind matters because a recycled row may still carry a
                // medal from an earlier position.
                holder.tvMyRanking.setBackgroundResource(0);
                break;
        }
        // The displayed number comes from getSequence, not from the flag; for example a row with
        // sequence 7 and flag 0 shows "7" on no background.
        holder.tvMyRanking.setText("" + rKing.getSequence());
        holder.tvTitle.setText(rKing.getClassName());
        holder.tvMsg.setText(rKing.getDescription());
        return convertView;
    }

    /**
     * Cached per row view, so findViewById runs only when a row is inflated.
     */
    class ViewHolder {
        private TextView tvMyRanking;
        private TextView tvTitle;
        private TextView tvMsg;
    }

}
