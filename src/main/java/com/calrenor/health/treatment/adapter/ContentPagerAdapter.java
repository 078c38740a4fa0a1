/*
 * Serves a view pager from a prepared list of views, one per disease. Each time a page is
 * instantiated, the shared image loader loads that disease's first picture into its view. The page
 * count follows the view list, so the disease list must hold at least as many entries.
 */
package com.calrenor.health.treatment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrenor.health.treatment.bean.ContentImage;
import com.calrenor.health.treatment.bean.ContentItem;
import com.calrenor.health.treatment.image.ImageLoader;

import java.util.ArrayList;

/**
 * The main page's diseases, one picture page each (the first cure method's picture).
 */
public class ContentPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private final ArrayList<ContentItem> contents;
    private final ArrayList<View> views;
    private final ImageLoader imageLoader;

    public ContentPagerAdapter(Context context, ArrayList<ContentItem> contents, ArrayList<View> views) {
        this.contents = contents;
        this.views = views;
        this.imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        ContentImage[] images = contents.get(position).getImages();
        // A disease with no pictures leaves its view showing whatever it showed before.
        if (images != null && images.length != 0) {
            imageLoader.display(images[0].getUrl(), (ImageView) view);
        }
        // The same views are reused across instantiations, and adding a view that still has a
        // parent throws, so the view is added only when it is detached.
        if (view.getParent() == null) container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed but kept in the list, so the next instantiateItem for this position
        // reuses it.
        container.removeView((View) object);
    }
}
