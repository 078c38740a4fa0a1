/*
 * Backs a list of recommended apps with a caller-owned list. Each row uses the platform's two-line
 * item layout and gets a tap listener that opens the app's download address with ACTION_VIEW. When
 * no installed activity can handle that address, a short toast appears instead.
 */
package com.calrenor.health.treatment.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.model.AppPushInfo;

import java.util.ArrayList;

/**
 * Recommended apps: name and description; a tap opens the app's download address.
 */
public class AppPushAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<AppPushInfo> apps;

    public AppPushAdapter(Context context, ArrayList<AppPushInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public AppPushInfo getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every bind must reset both texts and the listener, as done below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        final AppPushInfo app = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(app.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(app.getDescription());
        // A fresh listener on every bind makes a recycled row open the address of the app it now
        // shows, not the app it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getDownloadUrl())));
                } catch (ActivityNotFoundException e) {
                    // This catch handles only the case where no activity accepts the view intent;
                    // other exceptions still propagate.
                    Toast.makeText(context, R.string.browew_error_msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;
    }
}
