package com.calrenor.health.treatment.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.common.widget.MyGridView;

/**
 * A titled grid section. Callers supply the title, the adapter and the click handling, and can
 * reach the grid itself through getGridView.
 */
public class HomeMallGridView extends MyLinearLayout {

    private TextView tv_mall_title;
    private MyGridView gv_mall;

    public HomeMallGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_mall_gridview, this);
        init();
    }

    public HomeMallGridView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.home_mall_gridview, this);
        init();
    }

    private void init() {
        tv_mall_title = (TextView) this.findViewById(R.id.tv_mall_title);
        gv_mall = (MyGridView) this.findViewById(R.id.gv_mall);
    }

    public void setTitle(String title) {
        tv_mall_title.setText(title);
    }

    /**
     * Any ArrayListAdapter element type is accepted; this view keeps no data of its own.
     */
    public <T> void setAdapter(ArrayListAdapter<T> adapter) {
        gv_mall.setAdapter(adapter);
    }

    public MyGridView getGridView() {
        return gv_mall;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        gv_mall.setOnItemClickListener(itemClickListener);
    }

}
