/*
 * Shows the first guide screen with the device model and the Android release version, and its Next
 * button opens GuideOneActivity.
 */
package com.solrevia.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrevia.launcher.R;
import com.solrevia.launcher.core.SolreviaCore;

public class GuideZeroActivity extends Activity {

	private Typeface typeface = null;

	private TextView tvPhone = null;
	private TextView tvVersion = null;

	private Button	btnNext	= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_start);

		// The shared font is loaded once and applied to each caption, both value labels and the
		// button.
		typeface = SolreviaCore.getFontTypeface(this);

		((TextView) findViewById(R.id.guide_zero_txt)).setTypeface(typeface);
		((TextView) findViewById(R.id.guide_zero_name_txt)).setTypeface(typeface);
		((TextView) findViewById(R.id.guide_zero_version_txt)).setTypeface(typeface);
		((TextView) findViewById(R.id.guide_zero_tips)).setTypeface(typeface);

		tvPhone = (TextView) findViewById(R.id.guide_zero_name);
		tvVersion = (TextView) findViewById(R.id.guide_zero_version);

		btnNext = (Button) findViewById(R.id.guide_btn_zero);
		tvPhone.setTypeface(typeface);
		tvVersion.setTypeface(typeface);
		btnNext.setTypeface(typeface);
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideZeroActivity.this, GuideOneActivity.class));
				// finish() removes this screen from the back stack, so Back from the next guide
				// step does not return here.
				finish();
			}
		});

		// Build.MODEL and Build.VERSION.RELEASE come from the platform and need no stored setting.
		tvPhone.setText(Build.MODEL);
		tvVersion.setText(Build.VERSION.RELEASE);
	}

}
