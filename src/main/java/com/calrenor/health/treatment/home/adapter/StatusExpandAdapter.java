/*
 * Shows a timeline as a two-level expandable list: each group is a TimeLine from the
 * HomeTimeLine's data, labelled with its time, and each child is one of its TimeMessage entries.
 * Child rows choose their two text lines by message type, and a tap on a child routes by that same
 * type: 7 opens the video player, 8 opens a course detail screen, and any other type opens the
 * home detail screen. The adapter holds the HomeTimeLine it was given and calls getData on every
 * request, so group and child counts follow its current contents.
 */
package com.calrenor.health.treatment.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaiduVideoViewPlayingActivity;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.course.activity.CourseHealthDetailsActivity;
import com.calrenor.health.treatment.course.entity.RecommendedMsg;
import com.calrenor.health.treatment.home.activity.HomeDetailActivity;
import com.calrenor.health.treatment.home.entity.HomeTimeLine;
import com.calrenor.health.treatment.home.entity.TimeLine;
import com.calrenor.health.treatment.home.entity.TimeMessage;

public class StatusExpandAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater = null;
    private HomeTimeLine htl;
    /**
     * Kept for starting activities from the child click listener.
     */
    private Context context;

    public StatusExpandAdapter(Context context, HomeTimeLine htl) {
        this.htl = htl;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return htl.getData().size();
    }

    @Override
	public int getChildrenCount(int groupPosition) {
    	// A group whose info list is null counts as having zero children; an info list of size 3
    	// gives 3 children.
    	return htl.getData().get(groupPosition).getInfo()==null?0:htl.getData().get(groupPosition).getInfo().size();
	}

    @Override
    public TimeLine getGroup(int groupPosition) {
        return htl.getData().get(groupPosition);
    }

    @Override
    public TimeMessage getChild(int groupPosition, int childPosition) {
        return htl.getData().get(groupPosition).getInfo().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the list does not rely on
        // them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // The group holder is built and its views looked up on every call, and only the view
        // itself is reused.
        GroupViewHolder holder = new GroupViewHolder();
        if (view == null) {
            view = inflater.inflate(R.layout.one_status_item, null);
        }
        holder.groupName = (TextView) view.findViewById(R.id.one_status_name);
        holder.group_tiao = (TextView) view.findViewById(R.id.group_tiao);
        holder.groupName.setText(htl.getData().get(groupPosition).getTime());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
    	// The child is fetched first because its type decides which fields fill the two text
    	// views.
    	TimeMessage entity = getChild(groupPosition, childPosition);
        ChildViewHolder viewHolder;
        // A recycled child view carries its holder in the tag, which is set at the end of each
        // bind.
        if (view != null) {
            viewHolder = (ChildViewHolder) view.getTag();
        } else {
            viewHolder = new ChildViewHolder();
            view = inflater.inflate(R.layout.two_status_item, null);
            viewHolder.childName = (TextView) view
                    .findViewById(R.id.two_status_name);
            viewHolder.twoStatusTime = (TextView) view
                    .findViewById(R.id.two_complete_time);
            viewHolder.tiao = (TextView) view.findViewById(R.id.tiao);
            
        }
        // getType must be a decimal integer string, or parseInt throws NumberFormatException; type
        // 8 shows the name over the chapter name, and every other type shows the type name over
        // the name.
        switch(Integer.parseInt(entity.getType())){
	        case 8:
	        	viewHolder.childName.setText(entity.getName());
	            viewHolder.twoStatusTime.setText(entity.getChapterNme());
	        	break;
	        default:
	        	viewHolder.childName.setText(entity.getTypeName());
	            viewHolder.twoStatusTime.setText(entity.getName());
	        	
        }
        // Re-tagging on every bind lets the branch above find the holder when this view is reused.
        view.setTag(viewHolder);
        // Each bind installs a listener for this row's message and replaces the one left from the
        // view's earlier use.
        view.setOnClickListener(new TwoStatusOnClickListener(entity));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report that they are not selectable, and taps are handled by the click listener
        // set on each child view.
        return false;
    }

    private class GroupViewHolder {
        TextView groupName;
		public TextView group_tiao;
    }

    private class ChildViewHolder {
        public TextView childName;
        public TextView twoStatusTime;
		public TextView tiao;
    }

    private class TwoStatusOnClickListener implements View.OnClickListener {

        /**
         * Holds the message this row was bound to, and onClick reads it when the row is tapped.
         */
        TimeMessage tMsg ;

        public TwoStatusOnClickListener(TimeMessage tMsg) {
            this.tMsg = tMsg;
        }

        @Override
        public void onClick(View v) {
            // Only the default branch changes this flag.
            boolean is_acupoint = false;
            int type = Integer.parseInt(tMsg.getType());
            switch(type){
                case 7://视频
                    Intent intent = new Intent(context, BaiduVideoViewPlayingActivity.class);
                    intent.putExtra("ShareType", Consts.ShareType.HOME.getValue());
                    intent.putExtra("content", tMsg.getName());
                    Uri uri = Uri.parse(tMsg.getVideoName());
                    intent.setData(uri);
                    intent.putExtra("objectId", tMsg.getObjectId());
                    intent.putExtra("type", type);
                    // Android rejects startActivity from a context that is not an Activity unless
                    // NEW_TASK is set, so this flag lets the call work with any context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 8:
                    // A course entry is passed on as a RecommendedMsg built from the message's
                    // object id and name, stored in a Bundle under its class name.
                    RecommendedMsg rMsg = new RecommendedMsg();
                    rMsg.setClassId(tMsg.getObjectId());
                    rMsg.setClassName(tMsg.getName());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(RecommendedMsg.class.getName(), rMsg);
                    Utils.setIntent(context, CourseHealthDetailsActivity.class,bundle);
                    break;
                default:
                    // Types 3, 4 and 6 are marked as acupoint entries; for example type 4 sends
                    // true and type 5 sends false.
                    if (type == 3 || type == 4 || type == 6) {
                        is_acupoint = true;
                    }
                    Intent dIntent = new Intent(context, HomeDetailActivity.class);
                    // CLEAR_TOP finishes any activities above an existing HomeDetailActivity in
                    // the task.
                    dIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The object id is sent as a string here, while the video branch passes the
                    // value returned by getObjectId unchanged.
                    dIntent.putExtra("extra_disease", tMsg.getObjectId() + "");
                    dIntent.putExtra("is_acupoint", is_acupoint);
                    dIntent.putExtra("type", type);
                    context.startActivity(dIntent);
            }

        }
    }
}
