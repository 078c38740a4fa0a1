/*
 * Builds a two-wheel picker from a bundled address file. The constructor parses the JSON with Gson
 * into provinces and fills the first wheel with their names. The second wheel gets the cities of
 * the selected province and is refilled whenever the first wheel's value changes. The base class's
 * getCityString() reads the chosen pair.
 */
package com.calrenor.health.treatment.common.widget;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.calrenor.health.treatment.center.entity.Address;
import com.calrenor.health.treatment.center.entity.Province;
import com.calrenor.health.treatment.common.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Province and city wheels filled from assets/address.json; the city wheel follows the province.
 */
public class CityPickerPopupWindow extends PickerPopupWindow {
	/**
	 * Stays an empty list when the asset is missing or has no data, so both wheels end up empty
	 * instead of failing.
	 */
	private ArrayList<Province> provinces = new ArrayList<Province>();

	public CityPickerPopupWindow(Activity context, View.OnClickListener confirmListener) {
		super(context, confirmListener, true);
		String json = Utils.getAssetsJSON(context, "address.json");
		Address address = json == null ? null : new Gson().fromJson(json, Address.class);
		if (address != null && address.getData() != null) {
			provinces = address.getData();
		}
		String[] names = new String[provinces.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = provinces.get(i).getProvince();
		}
		setFirstValues(names);
		// The first wheel starts at index 0, so the second must show province 0's cities before
		// any change event arrives.
		showCities(0);
		first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				showCities(newVal);
			}
		});
	}

	private void showCities(int provinceIndex) {
		// An index past the end, or a province without a city list, clears the second wheel.
		if (provinceIndex >= provinces.size() || provinces.get(provinceIndex).getCity() == null) {
			setSecondValues(new String[0]);
			return;
		}
		int n = provinces.get(provinceIndex).getCity().size();
		String[] cities = new String[n];
		for (int i = 0; i < n; i++) {
			cities[i] = provinces.get(provinceIndex).getCity().get(i).getCityName();
		}
		setSecondValues(cities);
	}
}
