/*
 * Entry point with no UI: it opens the guide when SolreviaCore.getMainTips returns true and the
 * main screen otherwise, then finishes so that back does not return here.
 */
package com.solrevia.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solrevia.launcher.core.SolreviaCore;

/**
 * 启动入口：首次运行进入引导，之后直接进入主界面
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, SolreviaCore.getMainTips(this) ? GuideZeroActivity.class : MainActivity.class));
		finish();
	}

}
