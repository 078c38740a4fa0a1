/*
 * Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which no registry serves:
 * a date/time picker. It inflates the given layout (which holds WheelViews with the ids year,
 * month, day, hour, min and second), shows it at the bottom of the activity, and returnData()
 * reports the date the wheels show to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.calrenor.health.treatment.R;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerView {

    private final PickerOptions mPickerOptions;
    private final FrameLayout rootView;
    private final View contentView;
    private final WheelView[] wheels = new WheelView[6];

    public TimePickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
        Context context = pickerOptions.context;

        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(0x60000000);
        rootView.setOnClickListener(v -> {
            if (mPickerOptions.cancelable) dismiss();
        });

        contentView = LayoutInflater.from(context).inflate(pickerOptions.layoutRes, rootView, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        contentView.setClickable(true);
        rootView.addView(contentView, lp);
        if (pickerOptions.customListener != null) {
            pickerOptions.customListener.customLayout(contentView);
        }
        initWheelTime();
    }

    private void initWheelTime() {
        int[] ids = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};
        for (int i = 0; i < 6; i++) {
            WheelView wheel = contentView.findViewById(ids[i]);
            wheels[i] = wheel;
            wheel.setVisibility(mPickerOptions.type[i] ? View.VISIBLE : View.GONE);
            wheel.setLabel(mPickerOptions.labels[i]);
            wheel.isCenterLabel(mPickerOptions.isCenterLabel);
            wheel.setTextXOffset(mPickerOptions.textXOffsets[i]);
            wheel.setCyclic(mPickerOptions.cyclic);
            wheel.setTextSize(mPickerOptions.textSizeContent);
            wheel.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier);
            wheel.setDividerColor(mPickerOptions.dividerColor);
            wheel.setTextColorCenter(mPickerOptions.textColorCenter);
            wheel.setTextColorOut(mPickerOptions.textColorOut);
        }
        Calendar now = Calendar.getInstance();
        wheels[0].setAdapter(new NumericWheelAdapter(mPickerOptions.startYear, mPickerOptions.endYear));
        wheels[0].setCurrentItem(now.get(Calendar.YEAR) - mPickerOptions.startYear);
        wheels[1].setAdapter(new NumericWheelAdapter(1, 12));
        wheels[1].setCurrentItem(now.get(Calendar.MONTH));
        updateDays();
        wheels[2].setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
        wheels[3].setAdapter(new NumericWheelAdapter(0, 23));
        wheels[3].setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
        wheels[4].setAdapter(new NumericWheelAdapter(0, 59));
        wheels[4].setCurrentItem(now.get(Calendar.MINUTE));
        wheels[5].setAdapter(new NumericWheelAdapter(0, 59));
        wheels[5].setCurrentItem(now.get(Calendar.SECOND));
        wheels[0].setOnItemSelectedListener(index -> updateDays());
        wheels[1].setOnItemSelectedListener(index -> updateDays());
    }

    /** The day wheel holds as many days as the chosen month of the chosen year has. */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mPickerOptions.startYear + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1);
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = wheels[2].getCurrentItem();
        wheels[2].setAdapter(new NumericWheelAdapter(1, maxDay));
        wheels[2].setCurrentItem(Math.min(day, maxDay - 1));
    }

    /**
     * withAnim is ignored and the picker appears at once, while the library's picker slides in
     * when it is true.
     */
    public void show(boolean withAnim) {
        if (isShowing()) return;
        ViewGroup decor = ((Activity) mPickerOptions.context).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        decor.addView(rootView);
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    /**
     * The picker is removed at once, with no exit animation as in the library.
     */
    public void dismiss() {
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /** Reports the date the wheels show; a hidden wheel keeps the value it was opened with. */
    public void returnData() {
        if (mPickerOptions.timeSelectListener == null) return;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mPickerOptions.startYear + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(),
                wheels[2].getCurrentItem() + 1, wheels[3].getCurrentItem(),
                wheels[4].getCurrentItem(), wheels[5].getCurrentItem());
        mPickerOptions.timeSelectListener.onTimeSelect(c.getTime(), contentView);
    }

    private static class NumericWheelAdapter implements WheelAdapter<Integer> {
        private final int minValue;
        private final int maxValue;

        NumericWheelAdapter(int minValue, int maxValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        @Override
        public int getItemsCount() {
            return maxValue - minValue + 1;
        }

        @Override
        public Integer getItem(int index) {
            return index >= 0 && index < getItemsCount() ? minValue + index : 0;
        }

        @Override
        public int indexOf(Integer o) {
            return o - minValue;
        }
    }
}
