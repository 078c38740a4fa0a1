/*
 * Lists group entries with a name, a number and a button whose look and action depend on whether
 * the group is full. Binding reads getIsFull: "1" gives the full label, a round background, black
 * number text and a listener built with false; "0" gives the join label, a green number and a
 * listener built with true. The listener acts only when its flag is true, copying the number
 * through BaseActivity.copy and then launching a fixed app package.
 */
package com.calrenor.health.treatment.center.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.center.entity.QQGrout;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;

public class CenterQQGroutAdapter extends ArrayListAdapter<QQGrout> {

    public CenterQQGroutAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QQONclickHolder holder;
        if (convertView == null) {
            convertView = inflate(parent, R.layout.center_qq_grout_item);
            holder = new QQONclickHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (QQONclickHolder) convertView.getTag();
        }
        onBindQQONclickHolder(holder, mList.get(position));
        return convertView;
    }

    private void onBindQQONclickHolder(QQONclickHolder holder, QQGrout qqgrout) {
        holder.tvTitle.setText(qqgrout.getCustomName());
        holder.tvNumber.setText(qqgrout.getQqNumber());
        // getIsFull must be non-null; a value other than "0" or "1" sets nothing on the button, so
        // a recycled row keeps its previous label, background and listener.
        if (qqgrout.getIsFull().equals("1")){
            holder.btnMan.setText("满了");
            holder.btnMan.setBackgroundResource(R.drawable.grid_yuan_btn);
            holder.tvNumber.setTextColor(Color.BLACK);
            holder.btnMan.setOnClickListener(new QQONclickListener(false, qqgrout.getQqNumber()));

        }else if (qqgrout.getIsFull().equals("0")){
            holder.btnMan.setText("加入");
            holder.btnMan.setBackgroundResource(R.drawable.service_wx_btn);
            holder.tvNumber.setTextColor(holder.tvNumber.getResources().getColor(R.color.font_green));
            holder.btnMan.setOnClickListener(new QQONclickListener(true, qqgrout.getQqNumber()));
        }
    }



    class QQONclickListener implements android.view.View.OnClickListener{

        private boolean isFull;
        private String qqNumber;

        public QQONclickListener(boolean isFull, String qqNumber) {
            this.isFull = isFull;
            this.qqNumber = qqNumber;
        }

        @Override
        public void onClick(View v) {
            // With the flag false, as for rows whose getIsFull is "1", a tap does nothing.
            if (isFull){
                try {
                    // Copying comes first, so the number is copied even when the launch below
                    // fails.
                    BaseActivity.copy(qqNumber, v.getContext());

                    // getLaunchIntentForPackage returns null when the package is not installed;
                    // starting a null intent throws, and the catch then shows the not-installed
                    // toast in place of the copied one.
                    Intent openQQ = v.getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                    v.getContext().startActivity(openQQ);
                    Toast.makeText(v.getContext(), "已将群号码复制！", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(v.getContext(), "检查到您手机没有安装QQ，请安装后使用该功能！", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }


    static class QQONclickHolder {
        TextView tvTitle;
        TextView tvNumber;
        Button btnMan;

        public QQONclickHolder(View itemView) {
            tvTitle = (TextView) itemView.findViewById(R.id.tv_center_grout_title);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_center_grout_code);
            btnMan = (Button) itemView.findViewById(R.id.btn_center_man);
        }
    }
}
