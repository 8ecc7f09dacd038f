/*
 * Shows the launcher settings and writes each change straight to SolreviaCore. One group of rows
 * picks apps for the up and down modes and for the four helper slots. Each of these rows opens
 * ApplicationsBackActivity with its own request code, and onActivityResult routes the result to
 * the matching label and store setter. Four switches each mirror one stored flag. The helper and
 * icon-update switches also dim and disable the rows that depend on them, through
 * changeHelperStatus and changeUpdateStatus. A separate row restores the default mode apps, and
 * another opens UpdateIconActivity.
 */
package com.solrevia.launcher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrevia.launcher.R;
import com.solrevia.launcher.core.SolreviaCore;
import com.solrevia.launcher.core.SolreviaMethod;
import com.solrevia.launcher.extra.SwitchButton7;

@SuppressLint("InflateParams")
public class LauncherSettingActivity extends Activity implements View.OnClickListener {
	// request
	private static final int CODE_L1 = 297;
	/**
	 * The six codes only need to differ from one another. R1 is 294 and R2 is 295, so their values
	 * run opposite to the L pair.
	 */
	private static final int CODE_L2 = 296;
	private static final int CODE_R1 = 294;
	private static final int CODE_R2 = 295;
	private static final int CODE_UP = 299;
	private static final int CODE_DOWN = 298;

	// hold
	private RelativeLayout	upLayout			= null;
	/**
	 * Rows that open the up and down mode pickers and the row that resets both to the stored
	 * defaults.
	 */
	private RelativeLayout	downLayout			= null;
	private RelativeLayout	backLayout			= null;
	private TextView		upTextView			= null;
	private TextView		downTextView		= null;
	private TextView		updateTextView			= null;
	/**
	 * r1TextView reads tv_app3 and r2TextView reads tv_app2. onClick pairs ll_app3 with CODE_R1
	 * and ll_app2 with CODE_R2, so each label and its request code still match.
	 */
	private TextView	l1TextView					= null;
	private TextView	l2TextView					= null;
	private TextView	r1TextView					= null;
	private TextView	r2TextView					= null;
	/**
	 * Each switch mirrors one stored boolean in SolreviaCore and writes it back when toggled.
	 */
	private SwitchButton7	helperSwitchButton	= null;
	private SwitchButton7	fantiSwitchButton	= null;
	private SwitchButton7	updateSwitchButton	= null;
	private SwitchButton7	updateAutoSwitchButton	= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher_setting);
		upLayout = (RelativeLayout) findViewById(R.id.setting_launcher_ll_up);
		downLayout = (RelativeLayout) findViewById(R.id.setting_launcher_ll_down);
		backLayout = (RelativeLayout) findViewById(R.id.setting_launcher_ll_back);
		upTextView = (TextView) findViewById(R.id.setting_launcher_tv_up);
		downTextView = (TextView) findViewById(R.id.setting_launcher_tv_down);
		updateTextView = (TextView) findViewById(R.id.launcher_settings_update_tv_self);

		l1TextView = (TextView) findViewById(R.id.setting_launcher_tv_app0);
		l2TextView = (TextView) findViewById(R.id.setting_launcher_tv_app1);
		r1TextView = (TextView) findViewById(R.id.setting_launcher_tv_app3);
		r2TextView = (TextView) findViewById(R.id.setting_launcher_tv_app2);
		helperSwitchButton = (SwitchButton7) findViewById(R.id.setting_launcher_helper_switch);
		fantiSwitchButton = (SwitchButton7) findViewById(R.id.setting_launcher_fanti_switch);
		updateSwitchButton = (SwitchButton7) findViewById(R.id.setting_launcher_update_switch);
		updateAutoSwitchButton = (SwitchButton7) findViewById(R.id.setting_launcher_update_auto_switch);

		// These rows, and the up, down, back and update views, send clicks to this activity's
		// onClick, which dispatches by view id.
		findViewById(R.id.setting_launcher_ll_app0).setOnClickListener(this);
		findViewById(R.id.setting_launcher_ll_app1).setOnClickListener(this);
		findViewById(R.id.setting_launcher_ll_app2).setOnClickListener(this);
		findViewById(R.id.setting_launcher_ll_app3).setOnClickListener(this);

		upLayout.setOnClickListener(this);
		downLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		// 设置数值
		l1TextView.setText(SolreviaMethod.getNameByPackage(this, SolreviaCore.getHelperButtonL1(this)));
		l2TextView.setText(SolreviaMethod.getNameByPackage(this, SolreviaCore.getHelperButtonL2(this)));
		r1TextView.setText(SolreviaMethod.getNameByPackage(this, SolreviaCore.getHelperButtonR1(this)));
		r2TextView.setText(SolreviaMethod.getNameByPackage(this, SolreviaCore.getHelperButtonR2(this)));

		// Mode labels start from the stored package names. CODE_UP and CODE_DOWN picks replace
		// them in onActivityResult.
		upTextView.setText(SolreviaMethod.getNameByPackage(this, SolreviaCore.getModeLauncherUp(this)));
		downTextView.setText(SolreviaMethod.getNameByPackage(this, SolreviaCore.getModeLauncherDown(this)));
		updateTextView.setOnClickListener(this);
		// 设置swith
		updateSwitchButton.setStatus(SolreviaCore.getUpdateIcons(this));
		updateSwitchButton.setOnSwitchChangedListener(new SwitchButton7.OnSwitchChangedListener() {

			@Override
			public void onSwitchChanged(SwitchButton7 obj, int status) {
				// The flag is saved before the dependent rows are enabled or dimmed.
				SolreviaCore.setUpdateIcons(LauncherSettingActivity.this.getApplicationContext(), status == SwitchButton7.SWITCH_ON);
				changeUpdateStatus(status == SwitchButton7.SWITCH_ON);

			}
		});
		updateAutoSwitchButton.setStatus(SolreviaCore.getUpdateIconsAuto(this));
		updateAutoSwitchButton.setOnSwitchChangedListener(new SwitchButton7.OnSwitchChangedListener() {

			@Override
			public void onSwitchChanged(SwitchButton7 obj, int status) {
				// The auto flag is saved on its own; no other row on this screen depends on it.
				SolreviaCore.setUpdateIconsAuto(LauncherSettingActivity.this.getApplicationContext(), status == SwitchButton7.SWITCH_ON);

			}
		});
		// After the auto switch took its stored state, so updating stored off forces it off.
		changeUpdateStatus(SolreviaCore.getUpdateIcons(this));
		// Runs after the helper rows got click listeners above, since attaching a listener makes a
		// view clickable again and would undo the disabling.
		changeHelperStatus(SolreviaCore.getHelperButton(this));
		helperSwitchButton.setStatus(SolreviaCore.getHelperButton(this));
		helperSwitchButton.setOnSwitchChangedListener(new SwitchButton7.OnSwitchChangedListener() {

			@Override
			public void onSwitchChanged(SwitchButton7 obj, int status) {
				SolreviaCore.setHelperButton(LauncherSettingActivity.this.getApplicationContext(), status == SwitchButton7.SWITCH_ON);
				changeHelperStatus(status == SwitchButton7.SWITCH_ON);
			}
		});
		// This switch only saves its flag; nothing else on this screen changes with it.
		fantiSwitchButton.setStatus(SolreviaCore.getFantSetting(this));
		fantiSwitchButton.setOnSwitchChangedListener(new SwitchButton7.OnSwitchChangedListener() {

			@Override
			public void onSwitchChanged(SwitchButton7 obj, int status) {
				SolreviaCore.setFantSetting(LauncherSettingActivity.this.getApplicationContext(), status == SwitchButton7.SWITCH_ON);
			}
		});

	}

	/**
	 * Turning updating off forces the auto switch off, then dims and disables it together with the
	 * update-now row. Turning updating on leaves the auto switch as it is. Example: on to off
	 * shows auto as off, and off to on leaves it off until the user toggles it.
	 */
	private void changeUpdateStatus(boolean isStatus) {
		if(!isStatus){
			updateAutoSwitchButton.setStatus(isStatus);
		}
		// Alpha is 1 when enabled and 0.1 when disabled.
		float f = isStatus ? 1f : 0.1f;
		findViewById(R.id.setting_launcher_update_auto_switch_txt).setAlpha(f);
		findViewById(R.id.launcher_settings_update_self_txt).setAlpha(f);
		updateAutoSwitchButton.setAlpha(f);
		updateTextView.setAlpha(f);
		updateAutoSwitchButton.setClickable(isStatus);
		updateTextView.setClickable(isStatus);
	}
	/**
	 * Works like the guide screen's version but disables the four rows rather than the labels,
	 * while dimming both the captions and the labels.
	 */
	private void changeHelperStatus(boolean isStatus) {
		float f = isStatus ? 1f : 0.1f;
		findViewById(R.id.setting_launcher_tv_app0_txt).setAlpha(f);
		findViewById(R.id.setting_launcher_tv_app1_txt).setAlpha(f);
		findViewById(R.id.setting_launcher_tv_app2_txt).setAlpha(f);
		findViewById(R.id.setting_launcher_tv_app3_txt).setAlpha(f);
		
		findViewById(R.id.setting_launcher_ll_app0).setClickable(isStatus);
		findViewById(R.id.setting_launcher_ll_app1).setClickable(isStatus);
		findViewById(R.id.setting_launcher_ll_app2).setClickable(isStatus);
		findViewById(R.id.setting_launcher_ll_app3).setClickable(isStatus);
		l1TextView.setAlpha(f);
		l2TextView.setAlpha(f);
		r1TextView.setAlpha(f);
		r2TextView.setAlpha(f);
	}

	/* 重写返回事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes with the push-down transition. Calling overridePendingTransition right
			// after finish replaces the default exit animation. Other keys go to the default
			// handling.
			finish();
			this.overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Each picker row sends its own request code, so the shared picker's result can be matched
		// to the row that opened it.
		switch (v.getId()) {
			case R.id.setting_launcher_ll_up:
				startActivityForResult(new Intent(this, ApplicationsBackActivity.class), CODE_UP);
			break;
			case R.id.setting_launcher_ll_down:
				startActivityForResult(new Intent(this, ApplicationsBackActivity.class), CODE_DOWN);
			break;
			case R.id.setting_launcher_ll_back:
				back();
			break;
			case R.id.launcher_settings_update_tv_self:
				updateIcon();
			break;
			case R.id.setting_launcher_ll_app0:
				startActivityForResult(new Intent(this, ApplicationsBackActivity.class), CODE_L1);
			break;
			case R.id.setting_launcher_ll_app1:
				startActivityForResult(new Intent(this, ApplicationsBackActivity.class), CODE_L2);
			break;
			case R.id.setting_launcher_ll_app2:
				startActivityForResult(new Intent(this, ApplicationsBackActivity.class), CODE_R2);
			break;
			case R.id.setting_launcher_ll_app3:
				startActivityForResult(new Intent(this, ApplicationsBackActivity.class), CODE_R1);
			break;
		}
	}

	/**
	 * Opens the icon update screen with the push-up animation, the reverse of the transition used
	 * when leaving this screen.
	 */
	private void updateIcon() {
		Intent intent = new Intent(this,UpdateIconActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		
	}

	private void back() {
		// SolreviaCore resets the mode apps. Both labels are then read again so they show the stored
		// values rather than the earlier picks.
		SolreviaCore.setModeLauncherBack(this);
		upTextView.setText(SolreviaMethod.getNameByPackage(this, SolreviaCore.getModeLauncherUp(this)));
		downTextView.setText(SolreviaMethod.getNameByPackage(this, SolreviaCore.getModeLauncherDown(this)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch shows the "name" extra on its label and stores the "packagename" extra
		// through the matching setter. resultCode is not checked; a null Intent changes nothing.
		if (requestCode == CODE_UP) {
			if (data != null) {
				upTextView.setText(data.getStringExtra("name"));
				SolreviaCore.setModeLauncherUp(this, data.getStringExtra("packagename"));
			}
		} else if (requestCode == CODE_DOWN) {
			if (data != null) {
				downTextView.setText(data.getStringExtra("name"));
				SolreviaCore.setModeLauncherDown(this, data.getStringExtra("packagename"));
			}
		} else if (requestCode == CODE_L1) {
			if (data != null) {
				l1TextView.setText(data.getStringExtra("name"));
				SolreviaCore.setHelperButtonL1(this, data.getStringExtra("packagename"));
			}
		} else if (requestCode == CODE_L2) {
			if (data != null) {
				l2TextView.setText(data.getStringExtra("name"));
				SolreviaCore.setHelperButtonL2(this, data.getStringExtra("packagename"));
			}
		} else if (requestCode == CODE_R1) {
			if (data != null) {
				r1TextView.setText(data.getStringExtra("name"));
				SolreviaCore.setHelperButtonR1(this, data.getStringExtra("packagename"));
			}
		} else if (requestCode == CODE_R2) {
			if (data != null) {
				r2TextView.setText(data.getStringExtra("name"));
				SolreviaCore.setHelperButtonR2(this, data.getStringExtra("packagename"));
			}
		}
	}
}
