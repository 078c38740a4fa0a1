/*
 * Looks up child views by id; get caches each result in a SparseArray stored as the parent view's
 * tag, so repeated lookups on a reused item view skip findViewById.
 */
package com.calrenor.health.treatment.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Description : list adapter ViewHolder 公用方法
 */

public class ViewHolderUtil {
    /**
     * An uncached lookup that leaves the tag untouched.
     */
    public static <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewSparse = (SparseArray<View>) view.getTag();
        if (viewSparse == null) {
            viewSparse = new SparseArray<>();
            view.setTag(viewSparse);
        }
        View childView = viewSparse.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewSparse.put(id, childView);
        }
        return (T) childView;
    }
}
