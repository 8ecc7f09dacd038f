/*
 * Shows the ID from SolreviaMethod.getIMEI in the app font, and closes on a left swipe or the back
 * key. Both paths go through back, which plays the push-left animation. Touches on the layout go
 * to a GestureDetector, which calls this class's OnGestureListener methods; only onDown and
 * onFling do anything.
 */
package com.solrevia.launcher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solrevia.launcher.R;
import com.solrevia.launcher.core.SolreviaCore;
import com.solrevia.launcher.core.SolreviaMethod;

/**
 * 我的页面：显示手机ID。左滑或返回键回到主界面
 */
public class MineActivity extends Activity implements View.OnTouchListener, GestureDetector.OnGestureListener {

	private GestureDetector mGestureDetector = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		Typeface typeface = SolreviaCore.getFontTypeface(this);
		TextView tvId = (TextView) findViewById(R.id.mine_coin_iemi);
		((TextView) findViewById(R.id.mine_coin_id_text)).setTypeface(typeface);
		tvId.setTypeface(typeface);
		tvId.setText(SolreviaMethod.getIMEI(this));
		mGestureDetector = new GestureDetector(this, this);
		findViewById(R.id.mine_layout).setOnTouchListener(this);
	}

	private void back() {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			// super is skipped, so the default back handling does not run; back() supplies finish
			// plus the exit animation.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// onDown must return true, or the detector drops the rest of the gesture and onFling never
		// fires.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 左滑返回主界面
		if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200) {
			back();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning the detector's result after onDown's true keeps the layout receiving the
		// gesture's later events.
		return mGestureDetector.onTouchEvent(event);
	}

}
