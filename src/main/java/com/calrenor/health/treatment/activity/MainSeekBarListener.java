/*
 * Drives the main page's pager from its position bar.
 */
package com.calrenor.health.treatment.activity;

import android.widget.SeekBar;

/**
 * Moving the main page's position bar turns the pager to that item.
 */
class MainSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final MainActivity activity;

    MainSeekBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user moves turn the pager; progress set from code by the page listener is ignored,
        // so the two listeners do not keep triggering each other.
        if (fromUser) activity.contentPager.setCurrentItem(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
