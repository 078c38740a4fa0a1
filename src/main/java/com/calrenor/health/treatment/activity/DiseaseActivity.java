/*
 * Shows the detail screen for one disease. onCreate reads the disease id and title from the
 * launching Intent and wires each clickable view to one shared listener. When an id is present, it
 * starts a DiseaseLoadTask thread that fetches a ContentItem from the ApiClient call chosen by
 * apiType. The task posts the item to DiseaseHandler as message 17, or posts message 33 on an
 * exception. The handler stores the item in disease, shows its first image or its cover, and fills
 * the treatment views. showTreatment and loadItemImage do nothing until disease is set.
 */
package com.calrenor.health.treatment.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.image.ImageLoader;
import com.calrenor.health.treatment.model.ContentImage;
import com.calrenor.health.treatment.model.ContentItem;
import com.calrenor.health.treatment.model.api.ApiClient;
import com.calrenor.health.treatment.util.ResourceUtils;
import com.umeng.analytics.MobclickAgent;

public class DiseaseActivity extends BaseActivity {

	private ImageButton backButton;
	private ImageButton homeButton;
	private ImageButton cupButton;
	private ImageButton armatureButton;
	private ImageButton massageButton;
	private ImageButton scrapeButton;
	private ImageButton moxiButton;
	private ImageButton handFootEarButton;
	private ImageButton playButton;
	private ImageView diseaseImage;
	private TextView titleText;
	private ImageLoader imageLoader;
	private String diseaseId;
	/**
	 * Stays null until the handler receives message 17 with a non-null item; showTreatment and
	 * loadItemImage check it for that reason.
	 */
	ContentItem disease;
	/**
	 * Assigned in onCreate before initViews runs, because initViews reads it to set the title.
	 */
	private String buttonName;
	private LinearLayout contentDetailLayout;

	private LinearLayout methodLayout;
	private ImageView massageRoundImage;
	private ImageView scrapeRoundImage;
	private ImageView cupRoundImage;
	private ImageView moxiRoundImage;
	private ImageView armatureRoundImage;
	private ImageView handFootEarRoundImage;

	TextView nameText;
	private TextView cureText;
	private TextView introduceText;

	/**
	 * Built during field initialisation, so it is bound to the thread that constructs the
	 * activity; messages sent from the load thread are handled there.
	 */
	private DiseaseHandler handler = new DiseaseHandler();
	/**
	 * One listener instance, given this activity, serves every button and the detail layout.
	 */
	View.OnClickListener clickListener = new DiseaseClickListener(this);

	/**
	 * Must run after setContentView, or findViewById returns null and the setOnClickListener calls
	 * throw. The disease image shows cure_default until the loaded image replaces it.
	 */
	private void initViews() {

		backButton = (ImageButton) findViewById(R.id.ibtn_disease_back);
		backButton.setOnClickListener(clickListener);

		homeButton = (ImageButton) findViewById(R.id.ibtn_diease_home);
		homeButton.setOnClickListener(clickListener);

		diseaseImage = (ImageView) findViewById(R.id.iv_disease_img);
		Drawable drawable = getResources().getDrawable(
				R.drawable.cure_default);
		diseaseImage.setImageDrawable(drawable);

		playButton = (ImageButton) findViewById(R.id.ibtn_disease_paly);
		playButton.setOnClickListener(clickListener);

		contentDetailLayout = (LinearLayout) findViewById(R.id.ibtn_main_content_detail);
		contentDetailLayout.setOnClickListener(clickListener);

		massageButton = (ImageButton) findViewById(R.id.ibtn_diesease_massage);
		massageButton.setOnClickListener(clickListener);

		cupButton = (ImageButton) findViewById(R.id.ibtn_diesease_cup);
		cupButton.setOnClickListener(clickListener);

		armatureButton = (ImageButton) findViewById(R.id.ibtn_diesease_armature);
		armatureButton.setOnClickListener(clickListener);

		scrapeButton = (ImageButton) findViewById(R.id.ibtn_diesease_scrape);
		scrapeButton.setOnClickListener(clickListener);

		moxiButton = (ImageButton) findViewById(R.id.ibtn_diesease_moxi);
		moxiButton.setOnClickListener(clickListener);

		handFootEarButton = (ImageButton) findViewById(R.id.ibtn_diesease_handfootear);
		handFootEarButton.setOnClickListener(clickListener);

		massageRoundImage = (ImageView) findViewById(R.id.iv_disease_massage_round);
		scrapeRoundImage = (ImageView) findViewById(R.id.iv_disease_scrape_round);
		cupRoundImage = (ImageView) findViewById(R.id.iv_disease_cup_round);
		moxiRoundImage = (ImageView) findViewById(R.id.iv_disease_moxi_round);
		armatureRoundImage = (ImageView) findViewById(R.id.iv_disease_armature_round);
		handFootEarRoundImage = (ImageView) findViewById(R.id.iv_disease_handfootear_round);

		methodLayout = (LinearLayout) findViewById(R.id.ll_disease_method);

		nameText = (TextView) findViewById(R.id.tv_main_content_name);
		cureText = (TextView) findViewById(R.id.tv_main_content_cure);
		introduceText = (TextView) findViewById(R.id.tv_main_content_introduce);

		titleText = (TextView) findViewById(R.id.tv_disease_title);
		// Without a btnName extra, the title keeps the layout's text.
		if (buttonName != null) {
			titleText.setText(buttonName);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_disease);

		Intent intent = getIntent();
		diseaseId = intent.getStringExtra("extra_disease");
		buttonName = intent.getStringExtra("btnName");

		initViews();
		imageLoader = ImageLoader.getInstance(this);

		// TextUtils.isEmpty treats both a missing extra (null) and "" as no id.
		if (!TextUtils.isEmpty(diseaseId)) {
			DiseaseLoadTask diseaseLoadTask = new DiseaseLoadTask(diseaseId);
			new Thread(diseaseLoadTask).start();
		} else {
			// Nothing to load: disable the video and detail entries.
			playButton.setEnabled(false);
			contentDetailLayout.setEnabled(false);
		}

	}

	/**
	 * The id is parsed into a Uri and set as the Intent's data for the video playing activity.
	 */
	final void playVideo(String id, String desc) {

		Intent intent = new Intent(DiseaseActivity.this,
				BaiduVideoViewPlayingActivity.class);
		intent.setData(Uri.parse(id));
		startActivity(intent);
	}

	/**
	 * Hands every treatment button, round marker and text view, together with the loaded item, the
	 * step and useCoverImage, to ResourceUtils in one call.
	 */
	final void showTreatment(String fromMu) {
		if (disease != null) {

			ResourceUtils.showTreatmentViews(methodLayout,
					massageButton, massageRoundImage, scrapeButton,
					scrapeRoundImage, cupButton, cupRoundImage, moxiButton,
					handFootEarButton, moxiRoundImage, armatureButton,
					armatureRoundImage, handFootEarRoundImage, nameText,
					cureText, introduceText, disease, fromMu, useCoverImage);
		}
	}

	/**
	 * Walks the images in array order and shows the first one whose step equals fromMu. If none
	 * match, or the array is null, the current image stays.
	 */
	final void loadItemImage(String fromMu) {

		if (disease != null) {
			ContentImage[] images = disease.getImages();

			if (images == null)
				return;
			for (ContentImage img : images) {

				if (img.getStep().equals(fromMu)) {

					imageLoader.displayImage(img.getImageUrl(), diseaseImage);
					return;
				}
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MobclickAgent calls are paired with those in onPause so each visible period is
		// reported.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private class DiseaseHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Disease data loaded
			case 17:
				// msg.obj is null when the API call returned null; then nothing changes and the
				// play and detail entries stay enabled.
				ContentItem diseaseItem = (ContentItem) msg.obj;

				if (diseaseItem != null) {
					disease = diseaseItem;
					ContentImage[] images = diseaseItem.getImages();

					// With a null or empty image array, the item is still stored, but no image or
					// treatment view is updated.
					if (images != null && images.length != 0) {

						// Without the cover flag the first image is used; with it, the cover URL
						// is used. Either way, a 720 px screen gets the large variant.
						if (!useCoverImage) {

							// 720px wide screens get the large image
							if (screenWidth == 720) {

								imageLoader.displayImage(images[0].getLargeImageUrl(), diseaseImage);
							} else {

								imageLoader.displayImage(images[0].getImageUrl(), diseaseImage);
							}

							System.out.println("---->" + images[0].getImageUrl());
						} else if (screenWidth == 720) {

							// The large cover is displayed only when a cover URL exists; otherwise
							// the default image remains.
							if (diseaseItem.getCoverUrl() != null)
								imageLoader.displayImage(diseaseItem.getLargeCoverUrl(), diseaseImage);
						} else {

							if (diseaseItem.getCoverUrl() != null)
								imageLoader.displayImage(diseaseItem.getCoverUrl(), diseaseImage);
						}

						// The treatment views start on the step of the first image, the same image
						// shown above.
						showTreatment(disease.getImages()[0].getStep());
					}
				}

				break;

			// Loading failed
			case 33:

				// After a failed load there is nothing to play or expand, so both entries are
				// disabled.
				showToast(getResources().getString(R.string.no_network));
				playButton.setEnabled(false);
				contentDetailLayout.setEnabled(false);
				break;
			default:
				break;
			}
		}

	}

	private class DiseaseLoadTask implements Runnable {

		private String item_id;
		private int option;

		public DiseaseLoadTask(String id) {
			this.item_id = id;

			// For example, a 720 px wide screen requests option 1, while a 1080 px screen falls
			// back to defaultCategory.
			if (screenWidth == 720) {
				option = 1;
			} else {
				option = defaultCategory;
			}
		}

		@Override
		public void run() {
			try {

				ContentItem item = null;
				// apiType picks the provider call. A value outside 1 to 6 sends no message, so the
				// screen keeps its default image and enabled buttons.
				switch (apiType) {
				case 1:

					item = ApiClient.getXbyDisease(option, apiKey, item_id);
					handler.sendMessage(handler.obtainMessage(
							17, item));
					break;
				case 2:

					item = ApiClient.getDxyDisease(option, apiKey, item_id);
					handler.sendMessage(handler.obtainMessage(
							17, item));
					break;
				case 3:

					item = ApiClient.get39Disease(option, apiKey, item_id);
					handler.sendMessage(handler.obtainMessage(
							17, item));
					break;

				case 4:
					item = ApiClient.getJkcnDisease(option, apiKey, item_id);
					handler.sendMessage(handler.obtainMessage(
							17, item));
					break;
				case 5:
					item = ApiClient.getYstDisease(option, apiKey, item_id);
					handler.sendMessage(handler.obtainMessage(
							17, item));
					break;

				case 6:
					item = ApiClient.getMezydDisease(option, apiKey, item_id);
					handler.sendMessage(handler.obtainMessage(
							17, item));
					break;
				default:
					break;
				}

			} catch (Exception e) {
				// Any exception thrown by an ApiClient call ends up here and is reported to the
				// handler as message 33.
				e.printStackTrace();

				System.out.println("错误：" + apiType);

				handler.sendEmptyMessage(33);

			}
		}

	}

}
