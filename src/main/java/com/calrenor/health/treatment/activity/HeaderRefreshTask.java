/*
 * The page counter and the list are reset before the new thread starts, so the loaded first page
 * replaces the old entries rather than joining them.
 */
package com.calrenor.health.treatment.activity;

/**
 * Reloads the favourites from their first page.
 */
class HeaderRefreshTask implements Runnable {
    private final MyFavActivity activity;

    HeaderRefreshTask(MyFavActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.currentPage = 1;
        activity.favs.clear();
        new Thread(activity.new FavLoadTask(1)).start();
    }
}
