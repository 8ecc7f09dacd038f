/*
 * Draws a two-state toggle from an off-track bitmap, an on-track bitmap and a thumb bitmap, and
 * animates the thumb on a background thread. A tap or a call to setStatus sets mStatus to the new
 * state and notifies the listener first. It then starts a SliderAnimation, which moves mEndX in
 * 5-pixel steps, keeps mStatus at SWITCH_SCROLLING and requests redraws until it settles on ON or
 * OFF. onDraw reads only mStatus and mEndX. The thumb is a square whose side is the view height,
 * so it travels from 0 to width minus height.
 */
package com.solrevia.launcher.extra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solrevia.launcher.R;

@SuppressLint("DrawAllocation")
public class SwitchButton7 extends View {

	/** 默认开关为关闭状态 */
	private int mStatus = SWITCH_OFF;

	/**
	 * ON and OFF are 0 and 1 so that Math.abs(mStatus - 1) in onTouchEvent swaps them.
	 */
	public static final int SWITCH_OFF = 0;
	public static final int SWITCH_ON = 1;
	/**
	 * While in this state, onDraw places the thumb at mEndX and splits the track there instead of
	 * drawing a fixed end.
	 */
	public static final int SWITCH_SCROLLING = 2;

	/** 滑动结束时X的值 */
	private int mEndX;

	/** 打开状态下的图片资源 */
	private Bitmap mSwitch_on;

	/** 关闭状态下的图片资源 */
	private Bitmap mSwitch_off;

	/** 在滑块可移动范围内的图片资源 */
	private Bitmap mSwitch_thumb;

	/** 是否可以设置监听事件，默认为可以 */
	private boolean isClickable = true;

	/** 画笔 */
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** 开关状态改变是的监听接口 */
	private OnSwitchChangedListener onSwitchChangedListener;

	/**
	 * @Desc 获取可以设置监听事件
	 * @Params []
	 * @Return boolean 是否可以设置监听事件，默认为true
	 */
	public boolean isClickable() {
		return this.isClickable;
	}

	/**
	 * @Desc 设置是否可以设置监听事件
	 * @Params [clickable]
	 * @Return void
	 */
	public void setClickable(boolean clickable) {
		// Read only by onTouchEvent; false makes the view return false for every touch, so the
		// toggle ignores taps.
		this.isClickable = clickable;
	}

	/**
	 * @Desc 设置开关状态改变时的监听接口
	 * @Params [onSwitchChangedListener]
	 * @Return void
	 */
	public void setOnSwitchChangedListener(OnSwitchChangedListener l) {
		// May stay null; setStatus and onTouchEvent both check for null before calling it.
		this.onSwitchChangedListener = l;
	}

	public SwitchButton7(Context context) {
		// Delegates so that init runs on exactly one path.
		this(context, null);
	}

	public SwitchButton7(Context context, AttributeSet attrs) {
		// 两个参数的构造方法被调动时才能在外部获取自定义属性的值，因此此处要去继承
		super(context, attrs);
		// The bitmaps are decoded once here and then reused by onDraw on every frame.
		init();
	}

	/**
	 * @Desc 初始化图片资源
	 * @Params []
	 * @Return void
	 */
	private void init() {
		mSwitch_off = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_track);
		mSwitch_on = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_track_activited);
		mSwitch_thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_thumb_activited_pressed);
	}

	/**
	 * @Desc 设置SlideSwitch的状态
	 * @Params [flag]
	 * @Return void
	 */
	public void setStatus(boolean flag) {
		// invalidate draws the requested end state at once, before any animation starts.
		mStatus = flag ? SWITCH_ON : SWITCH_OFF;
		invalidate();

		// With no listener set, neither branch runs, so no slide is animated and only the redraw
		// above takes effect.
		if (null != onSwitchChangedListener && mStatus == SWITCH_OFF) {
			// Turning off slides from the right end to 0, for example from 80 to 0 on a 120 by 40
			// view.
			SliderAnimation slidOff = new SliderAnimation(getWidth() - getHeight(), 0);
			onSwitchChangedListener.onSwitchChanged(this, mStatus);
			new Thread(slidOff).start();

		} else if(null != onSwitchChangedListener && SWITCH_ON == mStatus){
			SliderAnimation slidOn = new SliderAnimation(0, getWidth() - getHeight());
			onSwitchChangedListener.onSwitchChanged(this, mStatus);
			new Thread(slidOn).start();
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (!isClickable)
			return false;
		switch (event.getAction()) {
		// Only ACTION_UP changes state. Because the method returns true for ACTION_DOWN as well,
		// the rest of the gesture is still delivered and the UP event arrives.
		case MotionEvent.ACTION_UP:
			/** 滑动中不响应，否则SWITCH_SCROLLING会被改为打开 */
			if (mStatus == SWITCH_SCROLLING)
				break;
			/** 更改开关状态 */
			mStatus = Math.abs(mStatus - 1);

			/** 根据当前的状态设置开始以及结束时的值 */
			int startX = 0, endX = getWidth() - getHeight();
			// For a view 120 wide and 40 high, switching on slides from 0 to 80 and switching off
			// slides from 80 to 0.
			if (mStatus == SWITCH_OFF) {
				startX = getWidth() - getHeight();
				endX = 0;
			}
			SliderAnimation sliding = new SliderAnimation(startX, endX);

			/** 先通知监听，滑动线程启动后会改写mStatus */
			if (null != onSwitchChangedListener) {
				// The listener receives the new target state (ON or OFF), not SWITCH_SCROLLING.
				onSwitchChangedListener.onSwitchChanged(this, mStatus);
			}
			// The thread writes mStatus and mEndX directly and redraws through postInvalidate.
			new Thread(sliding).start();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 
	 * @Title:SliderAnimation
	 * @Description: 滑块滑动动画线程
	 */
	private class SliderAnimation implements Runnable {

		/** 起始位置 */
		private int startX;

		/** 结束位置 */
		private int endX;

		/**
		 * @Desc 初始化开始位置和结束位置
		 * @param x1
		 *            初始位置
		 * @param x2
		 *            结束位置
		 */
		public SliderAnimation(int x1, int x2) {
			this.startX = x1;
			this.endX = x2;
		}

		@Override
		public void run() {
			// The sign of the step sets the direction. Its size of 5 must match the stop tolerance
			// used in the loop below.
			int flag = 5;
			if (endX > startX) {
				// 递增
				flag = 5;
			} else {
				// 递减
				flag = -5;
			}
			// From 0 to 80, the loop draws 0, 5, …, 70 and leaves when startX reaches 75, because
			// the gap of 5 is not greater than 5. mEndX then snaps to 80.
			while (Math.abs(endX - startX) > 5) {
				mEndX = startX;
				mStatus = SWITCH_SCROLLING;
				// postInvalidate is used because this runs on a worker thread, and invalidate is
				// for the UI thread only.
				postInvalidate();
				startX += flag;

				try {
					// Each step takes about 10 ms, so a full 80-pixel slide takes about 150 ms.
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			mEndX = endX;
			// The final state comes from the position and not from the caller. An end of 80 is
			// past the midpoint 40, giving ON; an end of 0 gives OFF.
			mStatus = mEndX > (getWidth() - getHeight()) / 2 ? SWITCH_ON
					: SWITCH_OFF;
			postInvalidate();
		}
	}

	/**
	 * @Desc 开关状态改变时的监听接口
	 */
	public interface OnSwitchChangedListener {
		/** 开关状态键改变 */
		public void onSwitchChanged(SwitchButton7 slideSwitch, int status);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);		
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);
		// When off, the off track is stretched over the whole view and the thumb fills the
		// leftmost height-by-height square.
		if (mStatus == SWITCH_OFF) {
			canvas.drawBitmap(mSwitch_off,
					new Rect(0, 0, mSwitch_off.getWidth(), mSwitch_off
							.getHeight()), new Rect(0, 0, getWidth(),
							getHeight()), mPaint);

			canvas.drawBitmap(mSwitch_thumb,
					new Rect(0, 0, mSwitch_thumb.getWidth(), mSwitch_thumb
							.getHeight()), new Rect(0, 0, getHeight(),
							getHeight()), mPaint);
			canvas.translate(mSwitch_thumb.getWidth(), 0);
		} else if (SWITCH_ON == mStatus) {
			// When on, the on track fills the view and the thumb sits in the rightmost square,
			// from width minus height to width.
			canvas.drawBitmap(mSwitch_on,
					new Rect(0, 0, mSwitch_on.getWidth(), mSwitch_on
							.getHeight()), new Rect(0, 0, getWidth(),
							getHeight()), mPaint);

			canvas.drawBitmap(mSwitch_thumb,
					new Rect(0, 0, mSwitch_thumb.getWidth(), mSwitch_thumb
							.getHeight()), new Rect(getWidth() - getHeight(),
							0, getWidth(), getHeight()), mPaint);
		} else {
			// 绘制on区域
			canvas.drawBitmap(mSwitch_on, new Rect(0, 0,
					(mEndX + getHeight() / 2) * mSwitch_on.getWidth()
							/ getWidth(), mSwitch_on.getHeight()), new Rect(0,
					0, mEndX + getHeight() / 2, getHeight()), mPaint);
			// 绘制off区域
			canvas.drawBitmap(mSwitch_off, new Rect((mEndX + getHeight() / 2)
					* mSwitch_off.getWidth() / getWidth(), 0, mSwitch_off
					.getWidth(), mSwitch_off.getHeight()), new Rect(mEndX
					+ getHeight() / 2, 0, getWidth(), getHeight()), mPaint);

			// During a slide, the track seam is at mEndX + height/2. With width 120, height 40 and
			// mEndX 30, the seam is at 50: the on track fills 0–50, the off track fills 50–120,
			// and this thumb, drawn last, covers 30–70 over the seam.
			canvas.drawBitmap(mSwitch_thumb,
					new Rect(0, 0, mSwitch_thumb.getWidth(), mSwitch_thumb
							.getHeight()), new Rect(mEndX, 0, mEndX
							+ getHeight(), getHeight()), mPaint);
		}
	}

}
