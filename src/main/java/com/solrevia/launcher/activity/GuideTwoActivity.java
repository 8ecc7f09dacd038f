/*
 * Runs the guide step where the user turns the helper button on or off and assigns an app to each
 * of its four slots, L1, L2, R1 and R2. Slot labels start from package names stored in
 * SolreviaCore, turned into display names by SolreviaMethod.getNameByPackage. Tapping a slot opens
 * ApplicationsBackActivity with a slot-specific request code, and onActivityResult writes the pick
 * to both the label and the store. The helper flag decides whether the slots are full and tappable
 * or dimmed and inert, through changeHelperStatus. The Next button moves on to GuideThreeActivity.
 */
package com.solrevia.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrevia.launcher.R;
import com.solrevia.launcher.core.SolreviaCore;
import com.solrevia.launcher.core.SolreviaMethod;
import com.solrevia.launcher.extra.SwitchButton7;

public class GuideTwoActivity extends Activity {

	/**
	 * Loaded once in onCreate and shared by every caption, slot label and the Next button.
	 */
	private Typeface typeface = null;

	/**
	 * Slot labels: each shows one slot's app name, opens the picker when tapped, and is rewritten
	 * from the picker's result.
	 */
	private TextView tvL1 = null;
	private TextView tvL2 = null;
	private TextView tvR1 = null;
	private TextView tvR2 = null;

	private SwitchButton7 switchButton = null;

	private Button	btnNext	= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_two);

		typeface = SolreviaCore.getFontTypeface(this);

		((TextView) findViewById(R.id.guide_two_txt)).setTypeface(typeface);
		((TextView) findViewById(R.id.guide_two_setting_txt)).setTypeface(typeface);
		((TextView) findViewById(R.id.guide_two_app_zero_txt)).setTypeface(typeface);
		((TextView) findViewById(R.id.guide_two_app_one_txt)).setTypeface(typeface);
		((TextView) findViewById(R.id.guide_two_app_two_txt)).setTypeface(typeface);
		((TextView) findViewById(R.id.guide_two_app_three_txt)).setTypeface(typeface);
		((TextView) findViewById(R.id.guide_two_app_four_txt)).setTypeface(typeface);

		tvL1 = (TextView) findViewById(R.id.guide_two_app_one_name);
		tvL2 = (TextView) findViewById(R.id.guide_two_app_two_name);
		tvR1 = (TextView) findViewById(R.id.guide_two_app_three_name);
		tvR2 = (TextView) findViewById(R.id.guide_two_app_four_name);

		btnNext = (Button) findViewById(R.id.guide_btn_two);

		switchButton = (SwitchButton7) findViewById(R.id.guide_helper_switch);

		tvL1.setTypeface(typeface);
		tvL2.setTypeface(typeface);
		tvR1.setTypeface(typeface);
		tvR2.setTypeface(typeface);
		
		btnNext.setTypeface(typeface);
		
		// Each label shows the name of the app whose package is stored for that slot.
		tvL1.setText(SolreviaMethod.getNameByPackage(this, SolreviaCore.getHelperButtonL1(this)));
		tvL2.setText(SolreviaMethod.getNameByPackage(this, SolreviaCore.getHelperButtonL2(this)));
		tvR1.setText(SolreviaMethod.getNameByPackage(this, SolreviaCore.getHelperButtonR1(this)));
		tvR2.setText(SolreviaMethod.getNameByPackage(this, SolreviaCore.getHelperButtonR2(this)));

		// The stored flag is applied before the listener is attached, so any callback from
		// setStatus cannot reach it and only user toggles are saved.
		switchButton.setStatus(SolreviaCore.getHelperButton(this));
		switchButton.setOnSwitchChangedListener(new SwitchButton7.OnSwitchChangedListener() {

			@Override
			public void onSwitchChanged(SwitchButton7 obj, int status) {
				// The flag is saved first, then the slot views follow it.
				SolreviaCore.setHelperButton(GuideTwoActivity.this.getApplicationContext(), status == SwitchButton7.SWITCH_ON);
				changeHelperStatus(status == SwitchButton7.SWITCH_ON);
			}
		});

		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish() removes this step from the back stack, so Back on the next guide screen
				// does not return here.
				startActivity(new Intent(GuideTwoActivity.this, GuideThreeActivity.class));
				finish();
			}
		});
		
		tvL1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each slot has its own request code, 999 for L1, 998 for L2, 997 for R1 and 996
				// for R2, so onActivityResult can tell which slot the picked app belongs to.
				startActivityForResult(new Intent(GuideTwoActivity.this, ApplicationsBackActivity.class), 999);
			}
		});
		tvL2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(GuideTwoActivity.this, ApplicationsBackActivity.class), 998);
			}
		});
		tvR1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(GuideTwoActivity.this, ApplicationsBackActivity.class), 997);
			}
		});
		tvR2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(GuideTwoActivity.this, ApplicationsBackActivity.class), 996);
			}
		});
		// The stored flag sets the full or dimmed state, so the slots and the switch agree on entry.
		// It runs after the slots got their click listeners, which would make them clickable again.
		changeHelperStatus(SolreviaCore.getHelperButton(this));
	}

	private void changeHelperStatus(boolean isStatus) {
		// Alpha is 1 when the helper is on and 0.1 when off, shared by the four captions and the
		// four name labels.
		float f = isStatus ? 1f : 0.1f;
		findViewById(R.id.guide_two_app_one_txt).setAlpha(f);
		findViewById(R.id.guide_two_app_two_txt).setAlpha(f);
		findViewById(R.id.guide_two_app_three_txt).setAlpha(f);
		findViewById(R.id.guide_two_app_four_txt).setAlpha(f);
		
		// A non-clickable view does not fire its click listener on touch, so dimmed slots cannot
		// open the picker.
		tvL1.setClickable(isStatus);
		tvL2.setClickable(isStatus);
		tvR1.setClickable(isStatus);
		tvR2.setClickable(isStatus);
		
		tvL1.setAlpha(f);
		tvL2.setAlpha(f);
		tvR1.setAlpha(f);
		tvR2.setAlpha(f);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Example: a pick started from L2 returns with 998, so tvL2 shows the "name" extra and
		// setHelperButtonL2 stores the "packagename" extra. resultCode is not checked; a null
		// Intent leaves the label and the stored value unchanged.
		if (requestCode == 999) {
			if (data != null) {
				tvL1.setText(data.getStringExtra("name"));
				SolreviaCore.setHelperButtonL1(this, data.getStringExtra("packagename"));
			}
		} else if (requestCode == 998) {
			if (data != null) {
				tvL2.setText(data.getStringExtra("name"));
				SolreviaCore.setHelperButtonL2(this, data.getStringExtra("packagename"));
			}
		} else if (requestCode == 997) {
			if (data != null) {
				tvR1.setText(data.getStringExtra("name"));
				SolreviaCore.setHelperButtonR1(this, data.getStringExtra("packagename"));
			}
		} else if (requestCode == 996) {
			if (data != null) {
				tvR2.setText(data.getStringExtra("name"));
				SolreviaCore.setHelperButtonR2(this, data.getStringExtra("packagename"));
			}
		}
	}

}
