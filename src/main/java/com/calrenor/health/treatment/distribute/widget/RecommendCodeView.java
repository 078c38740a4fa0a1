/*
 * Collects a code typed across five EditText boxes and moves focus between the boxes as the user
 * types and deletes. Each box gets its own MyTextWatcher and MyOnKeyListener, which switch on that
 * box's view id. Non-blank text in boxes one to four moves focus to the next box, and a delete
 * key-down on an empty box moves focus back one. On every delete key-down the fifth box also
 * reports to the RecommendCodeViewButton listener: no() when it is empty, yes() otherwise, so
 * setRbtn must be called before that key can reach it. getValue joins the five trimmed texts in
 * order.
 */
package com.calrenor.health.treatment.distribute.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.home.widget.MyLinearLayout;

public class RecommendCodeView extends MyLinearLayout {

	private EditText etOne;
	private EditText etTwo;
	private EditText etThree;
	private EditText etFour;
	private EditText etFive;

	private RecommendCodeViewButton rbtn;// 提交按钮接口

	public void setRbtn(RecommendCodeViewButton rbtn) {
		this.rbtn = rbtn;
	}

	public RecommendCodeView(Context context) {
		super(context);
		// The layout must be inflated into this view before init, because init finds the five
		// boxes by id among the inflated children.
		LayoutInflater.from(context).inflate(R.layout.widget_recommend_code_view, this);
		init();
	}

	public RecommendCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_recommend_code_view, this);
		init();
	}

	private void init() {
		etOne = (EditText) this.findViewById(R.id.et_code_one);
		etTwo = (EditText) this.findViewById(R.id.et_code_two);
		etThree = (EditText) this.findViewById(R.id.et_code_three);
		etFour = (EditText) this.findViewById(R.id.et_code_four);
		etFive = (EditText) this.findViewById(R.id.et_code_five);

		// Each watcher and key listener keeps its own box, so one shared class can tell the boxes
		// apart by id.
		etOne.addTextChangedListener(new MyTextWatcher(etOne));
		etTwo.addTextChangedListener(new MyTextWatcher(etTwo));
		etThree.addTextChangedListener(new MyTextWatcher(etThree));
		etFour.addTextChangedListener(new MyTextWatcher(etFour));
		etFive.addTextChangedListener(new MyTextWatcher(etFive));

		etOne.setOnKeyListener(new MyOnKeyListener(etOne));
		etTwo.setOnKeyListener(new MyOnKeyListener(etTwo));
		etThree.setOnKeyListener(new MyOnKeyListener(etThree));
		etFour.setOnKeyListener(new MyOnKeyListener(etFour));
		etFive.setOnKeyListener(new MyOnKeyListener(etFive));
	}

	private class MyTextWatcher implements TextWatcher {

		private EditText et;

		public MyTextWatcher(EditText tView) {
			et = tView;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The text is trimmed, so a box holding only spaces does not move focus on; typing "7"
			// into box one gives length 1, and focus jumps to box two.
			String str = et.getText().toString().trim();
			switch (et.getId()) {
			case R.id.et_code_one:
				if (str.length() > 0) {
					onFocuseble(etTwo);
				}
				break;
			case R.id.et_code_two:
				if (str.length() > 0) {
					onFocuseble(etThree);
				}
				break;
			case R.id.et_code_three:
				if (str.length() > 0) {
					onFocuseble(etFour);
				}
				break;
			case R.id.et_code_four:
				if (str.length() > 0) {
					onFocuseble(etFive);
				}
				break;
			case R.id.et_code_five:
				break;
			default:
				break;
			}

		}

	}

	private class MyOnKeyListener implements View.OnKeyListener {

		private EditText et;

		public MyOnKeyListener(EditText tview) {
			et = tview;
		}

		@Override
		public synchronized boolean onKey(View v, int keyCode, KeyEvent event) {

			boolean flag = false;

			// Enter is consumed by returning true; delete returns false, so the box still handles
			// the key and removes its character.
			switch (keyCode) {
			case KeyEvent.KEYCODE_DEL:
				// Only the key-down half of a delete press acts, so one press does not step focus
				// back twice.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					onEditDel();
				}
				break;
			case KeyEvent.KEYCODE_ENTER:
				flag = true;
				break;
			}

			return flag;
		}

		private void onEditDel() {
			switch (et.getId()) {
			case R.id.et_code_one:
				break;
			case R.id.et_code_two:
				// Focus steps back only when this box is already empty when the key goes down, so
				// the press that clears the last character keeps focus here and the next press
				// moves it.
				if (et.getText().toString().trim().length() == 0) {
					onFocuseble(etOne);
				}
				break;
			case R.id.et_code_three:
				if (et.getText().toString().trim().length() == 0) {
					onFocuseble(etTwo);
				}
				break;
			case R.id.et_code_four:
				if (et.getText().toString().trim().length() == 0) {
					onFocuseble(etThree);
				}
				break;
			case R.id.et_code_five:
				if (et.getText().toString().trim().length() == 0) {
					rbtn.no();
					onFocuseble(etFour);
				} else {
					rbtn.yes();
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Both focusable flags are set before requestFocus, since requestFocus has no effect on a view
	 * that cannot take focus; the findFocus result is not used.
	 */
	private void onFocuseble(EditText et) {
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		et.findFocus();
	}

	public String getValue() {
		// Empty boxes add nothing, so boxes "A", "B", "", "C", "D" give "ABCD" rather than a value
		// with a gap.
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(etOne.getText().toString().trim());
		sBuffer.append(etTwo.getText().toString().trim());
		sBuffer.append(etThree.getText().toString().trim());
		sBuffer.append(etFour.getText().toString().trim());
		sBuffer.append(etFive.getText().toString().trim());
		return sBuffer.toString();
	}

	public interface RecommendCodeViewButton {
		public void yes();

		public void no();
	}

}
