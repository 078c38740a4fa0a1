/*
 * Lets the user pick a province for their contact address. The provinces come from a bundled JSON
 * asset parsed with Gson into an Address. Tapping a province opens the city screen with that
 * Province and closes this one, so the city screen does the final update. Tapping the label with
 * the current address submits Consts.ADDRESS again through UpadateUserInfo.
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
import com.calrenor.health.treatment.center.entity.Address;
import com.calrenor.health.treatment.center.entity.Province;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.utils.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import org.json.JSONException;

public class CenterChoiceAddressActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;
	@ViewInject(R.id.lv_center_choice)
	private ListView tvchoice;
	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnBack;
	@ViewInject(R.id.tv_center_contact_address)
	private TextView tvAddress;
	private Address address;
	/**
	 * Asset file name read by Utils.getAssetsJSON; the city screen does not read it again, because
	 * it gets its cities from the Province it is passed.
	 */
	private final String DataPath = "address.json";
	private UpadateUserInfo crui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_choice_address);
		ViewUtils.inject(this);

		tvTitle.setText("选择省份");
		crui = new UpadateUserInfo(this);
		ibtnBack.setOnClickListener(this);
		tvAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setAddress();
			}
		});

		// Starts with an empty Address so that, if parsing throws a JSONException, address is
		// still the object built here and not an unassigned field.
		address = new Address();
		try {
			address = getData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tvchoice.setAdapter(new ProvinceAdapter(this, address.getData()));
	}

	private void setAddress() {

		// Resubmits the stored address unchanged; only a reply with what equal to 0 shows the
		// server's message and closes the screen, and any other reply is ignored.
		crui.updateAddress(Consts.ADDRESS, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					showToast((String) msg.obj);
					finish();
				}
			}
		});
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Refreshes the label from the shared Consts.ADDRESS each time the screen comes to the
		// front.
		tvAddress.setText(Consts.ADDRESS);
	}

	private Address getData() throws JSONException {

		return gson.fromJson(
				Utils.getAssetsJSON(CenterChoiceAddressActivity.this, DataPath),
				Address.class);
	}

	@Override
	public void onClick(View v) {

		finish();
	}

	private class ProvinceAdapter extends ArrayListAdapter<Province> {

		public ProvinceAdapter(Context mContext, ArrayList<Province> provinces) {

			super(mContext);
			setList(provinces);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final Province cInfo = mList.get(position);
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

			holder.tv_province.setText(cInfo.getProvince());
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The city screen reads this Province back with the same "Province" key, so
					// the key must match in both places.
					bundle.putSerializable("Province", cInfo);
					Utils.setIntent(mContext, CenterChoiceCityActivity.class,
							bundle);
					// Closing this list means that finishing the city screen returns to whatever
					// was open before province selection.
					finish();
				}
			});
			return convertView;
		}

		class ViewHolder {

			private TextView tv_province;
		}
	}
}
