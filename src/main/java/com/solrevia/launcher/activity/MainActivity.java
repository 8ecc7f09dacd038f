/*
 * Runs the launcher's home screen, which shows a status bar (time, battery, carrier, network,
 * signal), a wallpaper and an optional bar of four app shortcuts. onCreate loads views and
 * settings, then registers broadcast receivers and a signal listener; each of these writes its own
 * status view as events arrive, and onDestroy unregisters them all. Touches on the main layout go
 * through a GestureDetector: flings open other activities or configured apps, and a long press
 * opens a settings popup. Incoming SMS are shown one at a time in a NoticeWindow, and messages
 * that arrive while one is visible wait in a queue.
 */
package com.solrevia.launcher.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrevia.launcher.R;
import com.solrevia.launcher.core.SolreviaCore;
import com.solrevia.launcher.core.SolreviaMethod;
import com.solrevia.launcher.extra.NetworkHelper;
import com.solrevia.launcher.extra.NoticeWindow;
import com.solrevia.launcher.extra.OnNoticeListener;
import com.solrevia.launcher.model.NoticeEntity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**主界面*/
public class MainActivity extends FragmentActivity implements OnTouchListener, OnGestureListener{
	/**
	 * Status bar views, filled once in initialiseDatas and then rewritten by the receivers and
	 * phone listener.
	 */
	private TextView tvTime=null;
	private TextView tvBattery=null;
	private TextView tvCarrier=null;
	private TextView tvNetwork=null;
	
	private ImageView ivSignal=null;
	private RelativeLayout mainLayout=null;
	
	private LinearLayout popupMenuStyle=null;
	private LinearLayout popupMenuHome=null;
	private LinearLayout popupMenuSystem=null;
	
	/**
	 * Non-null exactly while a notice is on screen; showNotice checks it to decide whether to
	 * display at once or to queue.
	 */
	private NoticeWindow noticeWindow=null;

	private Context context=null;
	private Typeface typeface=null;
	private PopupWindow popupWindow=null;
	private View popupWindowView=null;
	
	private GestureDetector mGestureDetector=null;	
	private TelephonyManager telephonyManager=null;
	/**
	 * The listener and receivers are created with the activity, registered in registerReceivers
	 * and unregistered in onDestroy, so each instance is registered once per activity.
	 */
	private PhoneListener phoneListener=new PhoneListener();
	private SmsReceiver smsReceiver =new SmsReceiver();
	private TimeReceiver timerReceiver =new TimeReceiver();
	private BatteryReceiver batteryReceiver=new BatteryReceiver();
	private NetworkReceiver networkReceiver=new NetworkReceiver();
	/**
	 * FIFO of notices waiting for the current NoticeWindow to finish; refreshNotice takes from
	 * index 0.
	 */
	private List<NoticeEntity> noticeEntities=new ArrayList<NoticeEntity>();
	
	/**
	 * Shortcut bar and its four slots; slots one to four map to the L1, L2, R1 and R2 helper
	 * settings in updateHelper and helperListener.
	 */
	private LinearLayout helperLayout=null;
	private LinearLayout helper0Layout=null;
	private LinearLayout helper1Layout=null;
	private LinearLayout helper2Layout=null;
	private LinearLayout helper3Layout=null;
	private ImageView helper0ImageView=null;
	private ImageView helper1ImageView=null;
	private ImageView helper2ImageView=null;
	private ImageView helper3ImageView=null;
	private TextView helper0TextView=null;
	private TextView helper1TextView=null;
	private TextView helper2TextView=null;
	private TextView helper3TextView=null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //设置意见反馈
        FeedbackAgent agent = new FeedbackAgent(this);
        agent.sync();
        
        //设置推送
        context=this;                
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.enable();
        
        tvTime=(TextView) findViewById(R.id.main_status_time);
        tvBattery=(TextView) findViewById(R.id.main_status_battery);
        tvCarrier=(TextView) findViewById(R.id.main_status_carrier);
        tvNetwork=(TextView) findViewById(R.id.main_status_network);
        
        ivSignal=(ImageView) findViewById(R.id.main_status_signal);
        
        mainLayout=(RelativeLayout) findViewById(R.id.main_layout);
        
        // A file wallpaper takes precedence over the resource one; if the file no longer decodes,
        // the stored path is cleared so later launches go straight to the resource wallpaper.
        if(SolreviaCore.getFileWallpaper(this)==null){
        	mainLayout.setBackgroundResource(SolreviaCore.getResWallpaper(this));
    	}else{
    		String path=SolreviaCore.getFileWallpaper(this);
    		Bitmap bitmap=BitmapFactory.decodeFile(path);
    		if(bitmap!=null) {
    			@SuppressWarnings("deprecation")
				BitmapDrawable drawable=new BitmapDrawable(getResources(),bitmap);
    			mainLayout.setBackground(drawable);
    		}else{
    			SolreviaCore.setFileWallpaper(this,null);
    			mainLayout.setBackgroundResource(SolreviaCore.getResWallpaper(this));
    		}
    	}
        
        // Chooses the locale from the stored setting: TAIWAN when it is true, CHINESE otherwise.
        if(SolreviaCore.getFantSetting(context)){
        	switchLanguage(Locale.TAIWAN);
        }else{
        	switchLanguage(Locale.CHINESE);
        }
             
        typeface=SolreviaCore.getFontTypeface(this);
        // The activity is its own gesture listener; onTouch feeds the main layout's events to this
        // detector.
        mGestureDetector = new GestureDetector(this, this);
        mGestureDetector.setIsLongpressEnabled(true);
        
        telephonyManager=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        
        mainLayout.setOnTouchListener(this);
        
        // Order matters: updateHelper uses the views found by initialiseHelper, initialiseDatas
        // needs the typeface loaded above, and registerReceivers needs telephonyManager.
        initialiseHelper();
      	initialiseDatas();
      	registerReceivers();
      	updateHelper();
    }
	
	private void initialiseHelper(){
		helperLayout=(LinearLayout) findViewById(R.id.main_layout_helper);
    	helper0Layout=(LinearLayout) findViewById(R.id.main_helper_one);
    	helper1Layout=(LinearLayout) findViewById(R.id.main_helper_two);
    	helper2Layout=(LinearLayout) findViewById(R.id.main_helper_three);
    	helper3Layout=(LinearLayout) findViewById(R.id.main_helper_four);
    	helper0ImageView=(ImageView) findViewById(R.id.main_helper_one_image);
    	helper1ImageView=(ImageView) findViewById(R.id.main_helper_two_image);
    	helper2ImageView=(ImageView) findViewById(R.id.main_helper_three_image);
    	helper3ImageView=(ImageView) findViewById(R.id.main_helper_four_image);
    	helper0TextView=(TextView) findViewById(R.id.main_helper_one_name);
    	helper1TextView=(TextView) findViewById(R.id.main_helper_two_name);
    	helper2TextView=(TextView) findViewById(R.id.main_helper_three_name);
    	helper3TextView=(TextView) findViewById(R.id.main_helper_four_name);
    	helper0Layout.setOnClickListener(helperListener);
		helper1Layout.setOnClickListener(helperListener);
		helper2Layout.setOnClickListener(helperListener);
		helper3Layout.setOnClickListener(helperListener);
	}
	@SuppressLint("SimpleDateFormat")
	private void initialiseDatas(){
		tvTime.setTypeface(typeface);
        tvCarrier.setTypeface(typeface);
        tvBattery.setTypeface(typeface);
        tvNetwork.setTypeface(typeface);
    	
	    // Sets the clock once now, because ACTION_TIME_TICK only arrives at the next minute
	    // boundary.
	    tvTime.setText(new SimpleDateFormat("HH:mm").format(new Date()));
	    tvCarrier.setText(getCarrierName());
	    tvNetwork.setText(getNetWorkName());
	}
	private void registerReceivers(){
		IntentFilter smsFilter=new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Highest priority so this receiver gets the ordered SMS broadcast before lower-priority
        // receivers; SmsReceiver then aborts it.
        smsFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(smsReceiver, smsFilter);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        registerReceiver(timerReceiver,new IntentFilter(Intent.ACTION_TIME_TICK));
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state
        // right away and fills tvBattery without a separate query.
        registerReceiver(batteryReceiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        registerReceiver(networkReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
	/**
	 * Returns "N/A" when nothing is connected, "WIFI" for Wi-Fi, a generation label for mobile
	 * data, and "LAN" for any other connected case.
	 */
	private String getNetWorkName(){
		String networkName="N/A";
	    if(NetworkHelper.isNetworkConnected(this)){
	    	if(NetworkHelper.isWifiConnected(this)){
	    		networkName="WIFI";
	    	}else if(NetworkHelper.isMobileConnected(this)){
	    		// Buckets the mobile network type into generations, e.g. HSDPA gives "3G" and LTE
	    		// gives "4G"; any type not listed falls to the default and yields "LAN".
	    		switch (NetworkHelper.getConnectedType(this)) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					networkName="2G";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					networkName="3G";
					break;					
				case TelephonyManager.NETWORK_TYPE_LTE:
					networkName="4G";
					break;
				default:networkName="LAN";
					break;
				}
	    	}else{
	    		networkName="LAN";
	    	}
	    }
	    return networkName;
	}
	/**
	 * Maps the leading digits of the subscriber ID to one of three carrier labels; a null ID or an
	 * unmatched prefix leaves the default "SOLREVIA-N/A".
	 */
	private String getCarrierName(){
		String carrierString="SOLREVIA-N/A";
	    String IMSI=telephonyManager.getSubscriberId();
	    if (IMSI != null){
	    	if (IMSI.startsWith("46000") || IMSI.startsWith("46002")){
	    		carrierString="中国移动";
	    	}else if (IMSI.startsWith("46001")){
	    		carrierString="中国联通";
	    	}else if (IMSI.startsWith("46003")){
	    		carrierString="中国电信";
	    	} 
	    }
	    return carrierString;
	}
	/**
	 * If a notice is already showing, the new one is queued; otherwise it is shown at the top of
	 * the screen and its finish callback drains the queue through refreshNotice.
	 */
	private void showNotice(NoticeEntity notice){
	    if(noticeWindow!=null){
	    	noticeEntities.add(notice);
	    }else{
	    	noticeWindow=new NoticeWindow(context, notice, new OnNoticeListener() {
				@Override
				public void onFinish() {refreshNotice();}
			});
	    	noticeWindow.showAtLocation(mainLayout,Gravity.TOP,0,100);
	    }
	}
	/**
	 * Called when a notice finishes: shows the oldest queued notice with the same callback, so the
	 * chain keeps going until the queue is empty, and then sets noticeWindow to null so the next
	 * showNotice displays directly.
	 */
	private void refreshNotice(){
		if(noticeEntities.size()>0){
	    	noticeWindow=new NoticeWindow(context, noticeEntities.get(0),new OnNoticeListener() {
				@Override
				public void onFinish() {refreshNotice();}
			});
	    	noticeWindow.showAtLocation(mainLayout,Gravity.TOP,0,100);
	    	noticeEntities.remove(0);
	    }else{
	    	noticeWindow=null;
	    }
	}
	/**
	 * Rebuilds a possibly multi-part SMS from the PDU array, shows it as a notice, and aborts the
	 * broadcast.
	 */
	public class SmsReceiver extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent){
	    	StringBuilder smsBody = new StringBuilder();
	        StringBuilder smsFrom = new StringBuilder();
	        Bundle bundle = intent.getExtras();
	        if (bundle != null){
	        	// Each entry of "pdus" is one raw PDU; a long message arrives as several PDUs in
	        	// order.
	        	Object[] pdus = (Object[]) bundle.get("pdus");
	            SmsMessage[] msgs = new SmsMessage[pdus.length];
	            for (int i = 0; i < pdus.length; i++){
	            	msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
	            }
	            for (SmsMessage msg : msgs){
	                smsBody.append(msg.getDisplayMessageBody());
	                // A sender is appended only when it differs from the text collected so far.
	                // With two parts from the same sender, the first appends it and the second
	                // matches, so it appears once.
	                if (!msg.getDisplayOriginatingAddress().equals(smsFrom.toString())) {
	                	smsFrom.append(msg.getDisplayOriginatingAddress());
	                } 
	            }	           
	        	String from=smsFrom.toString();
	        	String body=smsBody.toString();
	        	// When "+86" occurs in the sender, the first three characters are dropped.
	        	if(from.contains("+86")){
	        		from=from.substring(3);
	        	}
	        	showNotice(new NoticeEntity("短信",from,body));
		        // Aborting the ordered broadcast stops it from reaching receivers of lower
		        // priority.
		        this.abortBroadcast();
	        }
	    }
	}
	public class NetworkReceiver extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	tvNetwork.setText(getNetWorkName());
	    }
	}
	public class BatteryReceiver extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	// Shows a charging or full label; in any other state it shows the level as a
	    	// percentage.
	    	String action = intent.getAction();
		    if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
		    	int status = intent.getIntExtra("status",BatteryManager.BATTERY_STATUS_UNKNOWN);  
	        	int level=intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
	        	int scale=intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
	        	
	        	switch (status) {
				case BatteryManager.BATTERY_STATUS_CHARGING:tvBattery.setText("充电");
					break;
	        	case BatteryManager.BATTERY_STATUS_FULL:tvBattery.setText("充满");
					break;
				// The percentage is level*100/scale in integer math, e.g. level 45 and scale 50
				// give 90; scale defaults to 100 when the extra is missing.
				default:tvBattery.setText(""+(level*100/scale));
					break;
				}
		    }
	    }
	}	
	public class TimeReceiver extends BroadcastReceiver {
		@SuppressLint("SimpleDateFormat")
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        tvTime.setText(new SimpleDateFormat("HH:mm").format(new Date()));
	    }
	}
	/**
	 * Maps the GSM signal strength (asu) to one of six icons.
	 */
	public class PhoneListener extends PhoneStateListener{    
	    @Override  
	    public void onSignalStrengthsChanged(SignalStrength signalStrength){  
	    	super.onSignalStrengthsChanged(signalStrength);  
	        // Buckets: 12 and above is four bars, 8 to 11 three, 6 to 7 two, 4 to 5 one, 2 to 3
	        // zero, below 2 the null icon; 99 is excluded from the top bucket and also gets the
	        // null icon. For example, asu 9 picks status_signal_3.
	        int asu = signalStrength.getGsmSignalStrength();
	        if (asu >= 12 && asu != 99){
	        	ivSignal.setBackground(getResources().getDrawable(R.drawable.status_signal_4));
	        }else if (asu >= 8 && asu <12 ){
	        	ivSignal.setBackground(getResources().getDrawable(R.drawable.status_signal_3));
	        }else if (asu >= 6 && asu < 8){
	        	ivSignal.setBackground(getResources().getDrawable(R.drawable.status_signal_2));
	        }else if (asu >= 4 && asu < 6){ 
	        	ivSignal.setBackground(getResources().getDrawable(R.drawable.status_signal_1));
	        }else if (asu >= 2 && asu < 4){
	        	ivSignal.setBackground(getResources().getDrawable(R.drawable.status_signal_0));
	        }else if (asu < 2 || asu == 99){
	        	ivSignal.setBackground(getResources().getDrawable(R.drawable.status_signal_null));
	        }
	    }
	}
	/**
	 * Undoes everything registered in registerReceivers, including setting the phone listener to
	 * LISTEN_NONE.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(timerReceiver);	
	    this.unregisterReceiver(batteryReceiver);
	    this.unregisterReceiver(networkReceiver);
	    this.unregisterReceiver(smsReceiver);
	    telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
	}
	@Override
	public boolean onDown(MotionEvent arg0) {return true;}
	@SuppressLint("InlinedApi")
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		// A fling counts when the finger moves more than 100 px along an axis and the speed on
		// that axis is over 200. Horizontal checks come first, so a diagonal fling that meets both
		// goes left or right.
		if(e1.getX()-e2.getX()>100 && Math.abs(velocityX)>200){
			startActivity(new Intent(this,ApplicationsActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else if(e2.getX()-e1.getX()>100 && Math.abs(velocityX)>200){
			startActivity(new Intent(this,MineActivity.class));
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}else if(e1.getY()-e2.getY()>100 && Math.abs(velocityY)>200){
			// The up-fling setting holds either the dial label, which opens the dialer, or a
			// package name to launch.
			String packageName=SolreviaCore.getModeLauncherUp(this);
			if(packageName.equals("拨号")){
	    		Intent intent=new Intent(
	    				Intent.ACTION_DIAL,Uri.parse("tel:"));
	    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		startActivity(intent);
	    	}else{
	    		// A package that can't be launched makes startActivity fail; the catch shows a
	    		// toast instead.
	    		try{
	    			startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
	    		}catch(Exception e){
	    			Toast.makeText(context, "该应用已被卸载！", Toast.LENGTH_SHORT).show();
	    		}
	    	}			
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}else if(e1.getY()>60 && e2.getY()-e1.getY()>100 && Math.abs(velocityY)>200){
			try{
				startActivity(getPackageManager().getLaunchIntentForPackage(SolreviaCore.getModeLauncherDown(this)));
			}catch(Exception e){
				Toast.makeText(context, "该应用已被卸载！", Toast.LENGTH_SHORT).show();
			}
			overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
		}
		// Returns false after every fling, matched or not.
		return false;
	}
	@Override
	public void onLongPress(MotionEvent arg0) {showPopupWindow();}
	@Override
	public void onShowPress(MotionEvent arg0) {}
	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {return false;}
	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,float arg3) {return false;}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns the detector's answer, so the layout keeps receiving the gesture's later events
		// because onDown returns true.
		return mGestureDetector.onTouchEvent(event);
	}	
	@SuppressLint("InflateParams")
	private void showPopupWindow(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    	popupWindowView = inflater.inflate(R.layout.window_popup, null);
    	popupWindow = new PopupWindow(popupWindowView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
    	// An empty background drawable is set so the focusable popup can be dismissed by touching
    	// outside it.
    	popupWindow.setBackgroundDrawable(new BitmapDrawable());
    	popupWindow.setAnimationStyle(R.style.popupAnimation);

    	popupMenuStyle=(LinearLayout) popupWindowView.findViewById(R.id.main_menu_style_setting);
    	popupMenuHome=(LinearLayout) popupWindowView.findViewById(R.id.main_menu_home_setting);
    	popupMenuSystem=(LinearLayout) popupWindowView.findViewById(R.id.main_menu_system_setting);
    	popupMenuStyle.setOnClickListener(menuClickListener);
    	popupMenuHome.setOnClickListener(menuClickListener);
    	popupMenuSystem.setOnClickListener(menuClickListener);
    	
    	popupWindow.showAtLocation(popupWindowView, Gravity.BOTTOM, 0, 0);
    	// On dismiss the helper bar reappears, but only when the helper setting is on, which
    	// matches the only case in which it is hidden below.
    	popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if(SolreviaCore.getHelperButton(context)){
			    	helperLayout.setVisibility(View.VISIBLE);
			    }
			}
		});
    	if(SolreviaCore.getHelperButton(context)){
	    	helperLayout.setVisibility(View.GONE);
	    }  	
	}
	/**
	 * Launches the package configured for the clicked slot; a null or empty setting does nothing.
	 */
	private OnClickListener helperListener=new OnClickListener() {
		@Override
		public void onClick(View view) {
			String packageName=null;
			switch (view.getId()) {
			case R.id.main_helper_one:packageName=SolreviaCore.getHelperButtonL1(context);
				break;
			case R.id.main_helper_two:packageName=SolreviaCore.getHelperButtonL2(context);
				break;
			case R.id.main_helper_three:packageName=SolreviaCore.getHelperButtonR1(context);
				break;
			case R.id.main_helper_four:packageName=SolreviaCore.getHelperButtonR2(context);
				break;
			default:break;
			}
			// A package that has since been removed can't be launched, so the exception is caught
			// and a toast is shown.
			if(packageName!=null&&!packageName.equals("")){
				try{
					startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
					overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
				}catch(Exception e){
					Toast.makeText(context, "该应用已被卸载！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	/**
	 * Style settings are opened for a result with request code 9999 so onActivityResult can reload
	 * the wallpaper; the other items just start their screens.
	 */
	private OnClickListener menuClickListener=new OnClickListener() {
    	@Override
    	public void onClick(View v){    		
    		switch (v.getId()) {
			case R.id.main_menu_style_setting:
				startActivityForResult(new Intent(getApplicationContext(), StyleSettingActivity.class), 9999);
				break;
			case R.id.main_menu_home_setting:
				startActivity(new Intent(getApplicationContext(), LauncherSettingActivity.class));
				break;
			case R.id.main_menu_system_setting:
	    		startActivity(getPackageManager().getLaunchIntentForPackage("com.android.settings"));
				break;
			default:
				break;
			}
    		// Runs for every click, so the transition plays and the popup closes whichever item
    		// was picked.
    		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			popupWindow.dismiss();
    	}
    };	
	/**
	 * Only handles 9999, the code used for style settings, and reapplies the wallpaper with the
	 * same fallback as onCreate.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==9999){
			if(SolreviaCore.getFileWallpaper(this)==null){
	        	mainLayout.setBackgroundResource(SolreviaCore.getResWallpaper(this));
	    	}else{
	    		String path=SolreviaCore.getFileWallpaper(this);
	    		Bitmap bitmap=BitmapFactory.decodeFile(path);
	    		if(bitmap!=null){
	    			@SuppressWarnings("deprecation")
					BitmapDrawable drawable=new BitmapDrawable(getResources(),bitmap);
	    			mainLayout.setBackground(drawable);
	    		}else{
	    			SolreviaCore.setFileWallpaper(this,null);
	    			mainLayout.setBackgroundResource(SolreviaCore.getResWallpaper(this));
	    		}
	    	}
		}
	}	
	/**
	 * With the helper setting off the whole bar is GONE. With it on, each slot whose package info
	 * is null becomes INVISIBLE, which keeps its space so the other slots don't shift; the others
	 * show the app's name and icon.
	 */
	private void updateHelper(){
		if(SolreviaCore.getHelperButton(this)){
	    	helperLayout.setVisibility(View.VISIBLE);
	    	PackageInfo helper0=SolreviaMethod.getInfoByPackage(context,SolreviaCore.getHelperButtonL1(context));
	    	PackageInfo helper1=SolreviaMethod.getInfoByPackage(context,SolreviaCore.getHelperButtonL2(context));
	    	PackageInfo helper2=SolreviaMethod.getInfoByPackage(context,SolreviaCore.getHelperButtonR1(context));
	    	PackageInfo helper3=SolreviaMethod.getInfoByPackage(context,SolreviaCore.getHelperButtonR2(context));
	    	
	    	if(helper0==null){
	    		helper0Layout.setVisibility(View.INVISIBLE);
	    	}else{
	    		helper0TextView.setText(SolreviaMethod.getNameByPackage(context,helper0.packageName));
	    		helper0ImageView.setImageDrawable(SolreviaMethod.getIconByPackage(context,helper0.packageName));
	    	}
	    	if(helper1==null){
	    		helper1Layout.setVisibility(View.INVISIBLE);
	    	}else{
	    		helper1TextView.setText(SolreviaMethod.getNameByPackage(context,helper1.packageName));
	    		helper1ImageView.setImageDrawable(SolreviaMethod.getIconByPackage(context,helper1.packageName));
	    	}
	    	if(helper2==null){
	    		helper2Layout.setVisibility(View.INVISIBLE);
	    	}else{
	    		helper2TextView.setText(SolreviaMethod.getNameByPackage(context,helper2.packageName));
	    		helper2ImageView.setImageDrawable(SolreviaMethod.getIconByPackage(context,helper2.packageName));
	    	}
	    	if(helper3==null){
	    		helper3Layout.setVisibility(View.INVISIBLE);
	    	}else{
	    		helper3TextView.setText(SolreviaMethod.getNameByPackage(context,helper3.packageName));
	    		helper3ImageView.setImageDrawable(SolreviaMethod.getIconByPackage(context,helper3.packageName));
	    	}
	    }else{
	    	helperLayout.setVisibility(View.GONE);
	    }
	}
	/**
	 * Changes the locale in the shared Resources configuration; only resources looked up after
	 * this call use the new locale.
	 */
	private void switchLanguage(Locale locale){
        Configuration config = getResources().getConfiguration();
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }
	@SuppressLint("InlinedApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back is swallowed, since super isn't called, so it doesn't close the home screen; Menu
	    // opens the same popup as a long press; every other key goes to the default handling.
	    boolean result = false;
	    switch (keyCode) {
	    
	    case KeyEvent.KEYCODE_BACK:
	        break;
	    case KeyEvent.KEYCODE_MENU:
	        showPopupWindow();
	        break;
	    default:
	        result = super.onKeyDown(keyCode, event);
	    }
	    return result;
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Checks for updates on every start and allows the check over any network, not only Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
	}
	@Override
    public void onResume() {
       super.onResume();
       // Session tracking needs onResume and onPause to be called in pairs, so both lifecycle
       // methods forward to the analytics agent.
       MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
       super.onPause();
       MobclickAgent.onPause(this);
    }
}
