/*
 * Second step of address selection: lists the cities of the Province passed from the province
 * screen. Tapping a city sends "province city" to the server through UpadateUserInfo. Only on
 * success is the shared Consts.ADDRESS changed, a message shown and the screen closed.
 */
package com.calrenor.health.treatment.center.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.center.dao.UpadateUserInfo;
import com.calrenor.health.treatment.center.entity.City;
import com.calrenor.health.treatment.center.entity.Province;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.common.url.Consts;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class CenterChoiceCityActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;

	@ViewInject(R.id.lv_center_choice)
	private ListView tvchoice;

	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnBack;

	private Province pro;

	private final String DataPath = "address.json";

	private UpadateUserInfo crui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_choice_city);
		ViewUtils.inject(this);

		crui = new UpadateUserInfo(this);

		tvTitle.setText("选择城市");
		ibtnBack.setOnClickListener(this);

		// Requires an extras bundle holding a serialized Province under "Province", which the
		// province list puts there before starting this screen.
		pro = (Province) getIntent().getExtras().get("Province");
		tvchoice.setAdapter(new CityAdapter(this, pro.getCity()));
	}

	private void updateAddressInfo(City cInfo) {

		// Joined with one space; for example, province "X" and city "Y" give "X Y".
		final String address = pro.getProvince() + " " + cInfo.getCityName();
		crui.updateAddress(address, new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// The shared address changes only after the server reports what equal to 0, so a
				// failed update leaves Consts.ADDRESS as it was.
				if (msg.what == 0) {
					if (!address.equals(Consts.ADDRESS)) {
						Consts.ADDRESS = address;
					}
					showToast((String) msg.obj);
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		finish();
	}

	private class CityAdapter extends ArrayListAdapter<City> {

		public CityAdapter(Context mContext, ArrayList<City> cities) {

			super(mContext);
			setList(cities);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final City cInfo = mList.get(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.center_contact_list_item, null);
				holder.tv_province = (TextView) convertView
						.findViewById(R.id.tv_province);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Views are reused through the holder, so the click listener is set again on each bind
			// to point at the city now in this row.
			holder.tv_province.setText(cInfo.getCityName());
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					updateAddressInfo(cInfo);
				}
			});
			return convertView;
		}

		class ViewHolder {

			private TextView tv_province;
		}
	}
}
