/*
 * Builds two kinds of dialog for an Activity: a loading dialog with an optional message, and a
 * bottom-anchored picker with three wheels for province, city and area. The picker works from a
 * ProvinceEntity list, which it fills from the bundled province.json asset when the list arrives
 * empty. Item-selected listeners keep the three WheelView adapters in step with each other. On
 * Complete, the wheels' current indices are read back into that list and the chosen names are
 * passed to an OnDialogCitySelectListener.
 */
package com.calrenor.health.treatment.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.contrarywind.listener.OnItemSelectedListener;

import com.contrarywind.view.WheelView;
import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.entity.CityEntity;
import com.calrenor.health.treatment.entity.ProvinceEntity;
import com.calrenor.health.treatment.ui.adapter.city.AreaAdapter;
import com.calrenor.health.treatment.ui.adapter.city.CityAdapter;
import com.calrenor.health.treatment.ui.adapter.city.ProvinceAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MyDialogUtil {
    /**
     * 加载进度条时的弹框
     *
     * @param context The context
     * @param msg     提示文本
     * @return the dialog
     */
    public static Dialog showProgressDialog(Context context, String msg) {
        // The context is cast to Activity, so callers must pass one; a finishing Activity gets
        // null instead of a dialog, so callers must check the result before showing it.
        if (((Activity) context).isFinishing()) {
            return null;
        }
        // The dialog is returned unshown; the caller decides when to show and dismiss it.
        Dialog dialog = new Dialog(context, R.style.progress_dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        TextView textView = contentView.findViewById(R.id.tv_tips);
        // A null or empty msg sets the text view to GONE, so it takes no space in the layout.
        if (TextUtils.isEmpty(msg)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(msg);
        }
        dialog.setContentView(contentView);
        // Only outside touches are blocked; the back key can still cancel it, since setCancelable
        // keeps its default here.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void showCitySelectorDialog(Context context, List<ProvinceEntity> list, OnDialogCitySelectListener listener) {
        // Same Activity precondition as above, but here a finishing Activity just means nothing is
        // shown.
        if (((Activity) context).isFinishing()) {
            return;
        }
        // An empty list is filled in place, so the caller's own list ends up populated and a later
        // call with the same list skips the asset parse.
        if (list.size() == 0) {
            String proJson = ZytFileUtil.INSTANCE.readAssetFile(context, "province.json");
            Type listType = new TypeToken<List<ProvinceEntity>>() {
            }.getType();
            Gson gson = new Gson();
            list.addAll((List<ProvinceEntity>) gson.fromJson(proJson, listType));
        }
        Dialog dialog = new Dialog(context, R.style.ActionSheetDialogAnimation);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_city_selector, null);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);  // 设置宽度为屏宽、靠近屏幕底部。
        WheelView wvProvince = ViewHolderUtil.get(contentView, R.id.wv_province);
        WheelView wvCity = ViewHolderUtil.get(contentView, R.id.wv_city);
        WheelView wvArea = ViewHolderUtil.get(contentView, R.id.wv_area);
        TextView btnCancel = ViewHolderUtil.get(contentView, R.id.btn_cancel);
        TextView btnComplete = ViewHolderUtil.get(contentView, R.id.btn_complete);
        wvProvince.setCyclic(false);
        wvProvince.setLabel("");
        wvProvince.isCenterLabel(false);
        // The province text moves right and the area text moves left by the same 15dp offset,
        // which spreads the three columns apart.
        wvProvince.setTextXOffset(context.getResources().getDimensionPixelOffset(R.dimen.size_dp_15));
        wvCity.setCyclic(false);
        wvCity.setLabel("");
        wvCity.isCenterLabel(false);
        wvArea.setCyclic(false);
        wvArea.setLabel("");
        wvArea.isCenterLabel(false);
        wvArea.setTextXOffset(-context.getResources().getDimensionPixelOffset(R.dimen.size_dp_15));
        // The initial adapters show the first province, its cities and its first city's areas, so
        // the list, that city list and that area list must each be non-empty.
        wvProvince.setAdapter(new ProvinceAdapter(list));
        wvCity.setAdapter(new CityAdapter(list.get(0).getCity()));
        wvArea.setAdapter(new AreaAdapter(list.get(0).getCity().get(0).getArea()));
        wvProvince.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // A province change rebuilds both lower wheels and resets them to index 0, so the
                // city and area indices never point past the new, possibly shorter, lists.
                wvCity.setAdapter(new CityAdapter(list.get(index).getCity()));
                wvCity.setCurrentItem(0);

                wvArea.setAdapter(new AreaAdapter(list.get(index).getCity().get(0).getArea()));
                wvArea.setCurrentItem(0);
            }
        });
        wvCity.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Areas are taken from the province wheel's current item, which matches the lists
                // that the province listener installed.
                wvArea.setAdapter(new AreaAdapter(list.get(wvProvince.getCurrentItem()).getCity().get(index).getArea()));
                wvArea.setCurrentItem(0);
            }
        });
        // Only sets the start position; the adapters for index 0 were already built above.
        wvProvince.setCurrentItem(0);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Example: province 2, city 0 and area 3 give list.get(2)'s name, that province's
                // first city name and its fourth area string; the literal 其他 is stripped from the
                // city and area but kept in the province.
                String province = list.get(wvProvince.getCurrentItem()).getName();
                String city = list.get(wvProvince.getCurrentItem()).getCity().get(wvCity.getCurrentItem()).getName().replace("其他", "");
                String area = list.get(wvProvince.getCurrentItem()).getCity().get(wvCity.getCurrentItem()).getArea().get(wvArea.getCurrentItem()).replace("其他", "");
                listener.onCitySelect(province, city, area);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside touch closes the picker, so it ends only through
        // Cancel, which never calls the listener, or through Complete.
        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * Called once per Complete tap, after the dialog has already been dismissed.
     */
    public interface OnDialogCitySelectListener {
        void onCitySelect(String province, String city, String area);
    }
}
