/*
 * Fills each row of a list of common questions with the question text, and makes the whole row
 * open that question's answer page in a web-view screen. getView reuses a recycled row through the
 * holder stored in its tag, binds the text, then attaches a fresh click listener that carries the
 * row's Problem.
 */
package com.calrenor.health.treatment.center.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.center.entity.Problem;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.activity.HomePushMsgWebViewActivity;

public class CenterCommonProblemAdapter extends ArrayListAdapter<Problem> {

    public CenterCommonProblemAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProOnClickHolder holder;
        if (convertView == null) {
            convertView = inflate(parent, R.layout.center_comm_problem_item);
            holder = new ProOnClickHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProOnClickHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so a reused row never keeps the previous
        // question's text.
        onBindProOnClickHolder(holder, mList.get(position));
        // A new listener is set on every bind because the row may have been recycled from another
        // position; it keeps the Problem itself rather than the position, and its click passes the
        // answer URL and question text as the "url" and "title" extras.
        convertView.setOnClickListener(new ShowUrlOnClickListener(mList.get(position)));
        return convertView;
    }

    private void onBindProOnClickHolder(ProOnClickHolder holder, Problem pro) {
        holder.tvTitle.setText(pro.getQuestionDesc());

    }

    private class ShowUrlOnClickListener implements View.OnClickListener {

        private Problem pro;

        public ShowUrlOnClickListener(Problem pro) {
            this.pro = pro;
        }

        @Override
        public void onClick(View v) {
            Bundle b = new Bundle();
            b.putString("url", pro.getQuestionAnswerUrl());
            b.putString("title", pro.getQuestionDesc());
            Utils.setIntent(mContext,  HomePushMsgWebViewActivity.class, b);
        }
    }

    static class ProOnClickHolder {
        TextView tvTitle;

        public ProOnClickHolder(View itemView) {
            tvTitle = (TextView) itemView.findViewById(R.id.tv_comm_pro_title);
        }
    }
}
