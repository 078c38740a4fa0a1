/*
 * Draws favourites in a grid and tracks two display states: an editing flag that shows the delete
 * button on every cell, and a selected position (-1 for none) that shows it on one cell. Each
 * setter redraws the grid. A delete tap calls the server on a new thread and hands the reply to
 * the screen's handler. Removing the entry from the list, and any other screen update, is left to
 * that handler; the handler's looper decides which thread runs it.
 */
package com.calrenor.health.treatment.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.activity.MyFavActivity;
import com.calrenor.health.treatment.bean.ContentImage;
import com.calrenor.health.treatment.bean.ContentItem;
import com.calrenor.health.treatment.bean.api.ApiClient;
import com.calrenor.health.treatment.config.AppConfig;
import com.calrenor.health.treatment.image.ImageLoader;

import java.util.ArrayList;

/**
 * The favourites grid: picture and name; in edit mode, or on the cell chosen by a long press, a
 * delete button removes the favourite on the server and reports to the screen's handler (18,
 * with the cell's position, or 33 on failure).
 */
public class FavAdapter extends BaseAdapter {
    private final MyFavActivity activity;
    private final Handler handler;
    private ArrayList<ContentItem> items = new ArrayList<ContentItem>();
    /**
     * -1 matches no position, so no single cell shows its button until select is called.
     */
    private int selected = -1;
    private boolean editing;

    public FavAdapter(MyFavActivity activity, Handler handler, GridView grid, String screenSize) {
        this.activity = activity;
        this.handler = handler;
    }

    public void setItems(ArrayList<ContentItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        notifyDataSetChanged();
    }

    /** Shows the delete button on one cell. */
    public void select(int position) {
        // There is no range check; a position outside the grid matches no cell and shows nothing.
        selected = position;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selected = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ContentItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.ui_fav_item, parent, false);
        }
        final ContentItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_fav_item_name)).setText(item.getName());
        ContentImage[] images = item.getImages();
        if (images != null && images.length != 0) {
            ImageLoader.getInstance(activity).display(images[0].getUrl(), (ImageView) convertView.findViewById(R.id.iv_fav_item));
        } else {
            ImageView image = (ImageView) convertView.findViewById(R.id.iv_fav_item);
            // Dropping the tag keeps a pending load of the previous item's picture from landing here.
            image.setTag(null);
            image.setImageDrawable(null);
        }
        View delete = convertView.findViewById(R.id.btn_fav_item_delete);
        // Example: with editing off and selected at 3, only the cell at position 3 shows the
        // button; with editing on, every cell shows it whatever the selection.
        delete.setVisibility(editing || position == selected ? View.VISIBLE : View.GONE);
        // The listener is rebuilt on each bind so it captures this cell's current item and
        // position, not those of a cell the view showed before.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server call runs on its own thread because Android does not allow network
                // access on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ArrayList<String> result = ApiClient.deleteFav(AppConfig.userId, item.getFavId());
                            // Message 18 carries the position captured at bind time in arg1 and
                            // the server's reply list in obj.
                            handler.sendMessage(handler.obtainMessage(18, position, 0, result));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure, whether in the network call or in the reply, is
                            // reported as 33 with no detail.
                            handler.sendEmptyMessage(33);
                        }
                    }
                }).start();
            }
        });
        return convertView;
    }
}
