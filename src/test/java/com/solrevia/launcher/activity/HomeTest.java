/*
 * Robolectric tests for the home screen and the MineActivity page. They cover the status bar's
 * response to battery, connectivity, signal and time broadcasts, the wallpaper source and its
 * fallback, swipe and menu navigation, the helper app row, the traditional-Chinese setting, and
 * the device-ID fallback in SolreviaMethod.getDeviceInfo. Each test clears state, turns the
 * main-tips flag off so start() opens the home screen, and installs com.android.settings and a
 * notes app. Inputs are fed through Robolectric shadows with the matching broadcast, idle() runs
 * the main looper, and then the views are read. Native graphics mode gives bitmaps real pixels for
 * the pixel and sameAs checks.
 */
package com.solrevia.launcher.activity;

import static com.solrevia.launcher.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrevia.launcher.R;
import com.solrevia.launcher.core.SolreviaCore;
import com.solrevia.launcher.core.SolreviaMethod;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    /**
     * Telephony manager whose shadow supplies the IMSI, device ID and signal strength the screens
     * read.
     */
    private TelephonyManager telephony;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        // With this flag off, start() opens MainActivity instead of the first-run guide.
        SolreviaCore.setModeMainTips(app(), false);
        telephony = app().getSystemService(TelephonyManager.class);
        // Down swipes and the system-setting menu row launch this package in the tests below.
        install("com.android.settings", "Settings", true);
        install("com.example.notes", "Notes", false);
    }

    /**
     * Compares pixel content with Bitmap.sameAs; both drawables must be BitmapDrawable or the cast
     * throws.
     */
    private static boolean shows(Drawable drawable, int resId) {
        Bitmap expected = ((BitmapDrawable) app().getDrawable(resId)).getBitmap();
        return ((BitmapDrawable) drawable).getBitmap().sameAs(expected);
    }

    /**
     * Idles first so a start queued by a click or swipe is recorded. It returns null when nothing
     * was started, which the uninstalled-app checks rely on.
     */
    private static Intent started() {
        idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void statusBarFollowsBatteryBroadcasts() {
        Activity home = start();
        // A level of 37 on a scale of 50 shows as 74, that is 37 * 100 / 50.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 37).putExtra(BatteryManager.EXTRA_SCALE, 50);
        app().sendBroadcast(battery);
        idle();
        assertEquals("74", text(home, R.id.main_status_battery));
        // The same intent is reused, so level and scale stay set. The "status" key equals
        // BatteryManager.EXTRA_STATUS, and a charging or full status replaces the percentage with
        // a text label.
        app().sendBroadcast(battery.putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
        idle();
        assertEquals("充电", text(home, R.id.main_status_battery));
        app().sendBroadcast(battery.putExtra("status", BatteryManager.BATTERY_STATUS_FULL));
        idle();
        assertEquals("充满", text(home, R.id.main_status_battery));
    }

    @Test
    public void carrierComesFromTheImsiPrefix() {
        // Without a subscriber ID the carrier shows a fixed placeholder. Each start() builds a new
        // home, which reads the IMSI afresh.
        assertEquals("SOLREVIA-N/A", text(start(), R.id.main_status_carrier));
        // The IMSI prefixes 46001 and 46002 map to two different carrier labels.
        shadowOf(telephony).setSubscriberId("460011234567890");
        assertEquals("中国联通", text(start(), R.id.main_status_carrier));
        shadowOf(telephony).setSubscriberId("460021234567890");
        assertEquals("中国移动", text(start(), R.id.main_status_carrier));
    }

    /**
     * Sets the active network on the connectivity shadow, then sends CONNECTIVITY_ACTION so the
     * home rereads it before the label is checked.
     */
    private void network(Activity home, NetworkInfo info, String expected) {
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(expected, text(home, R.id.main_status_network));
    }

    private static NetworkInfo connected(int type, int subtype) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void networkTypeFollowsConnectivityBroadcasts() {
        Activity home = start();
        network(home, connected(ConnectivityManager.TYPE_WIFI, 0), "WIFI");
        network(home, connected(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE), "2G");
        network(home, connected(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA), "3G");
        network(home, connected(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE), "4G");
        network(home, connected(ConnectivityManager.TYPE_ETHERNET, 0), "LAN");
        // With no active network at all, the label shows N/A.
        network(home, null, "N/A");
    }

    private void signal(Activity home, int rssi, int expected) {
        // Builds a SignalStrength whose only cell entry is GSM with the given RSSI in dBm; idle
        // runs the looper so the update reaches the home before its background is compared.
        CellSignalStrength gsm = CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build();
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(gsm)).build());
        idle();
        assertTrue(shows(view(home, R.id.main_status_signal).getBackground(), expected));
    }

    @Test
    public void signalIconFollowsTheGsmLevel() {
        Activity home = start();
        // An RSSI of -85 shows four bars, -97 three, -109 zero and -113 the no-signal icon.
        signal(home, -85, R.drawable.status_signal_4);
        signal(home, -97, R.drawable.status_signal_3);
        signal(home, -109, R.drawable.status_signal_0);
        signal(home, -113, R.drawable.status_signal_null);
    }

    @Test
    public void timeTickRefreshesTheClock() {
        Activity home = start();
        ((TextView) view(home, R.id.main_status_time)).setText("");
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertTrue(text(home, R.id.main_status_time).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void wallpaperIsTheStoredFileAndABadFileFallsBackToTheResource() throws Exception {
        // With nothing stored, the background is the wall3 resource.
        assertTrue(shows(view(start(), R.id.main_layout).getBackground(), R.drawable.wall3));
        // A red PNG in the app's files directory, once stored as the file wallpaper, becomes the
        // background of the next home.
        File file = png(new File(app().getFilesDir(), "wall.png"), Color.RED);
        SolreviaCore.setFileWallpaper(app(), file.getPath());
        Drawable background = view(start(), R.id.main_layout).getBackground();
        assertEquals(Color.RED, ((BitmapDrawable) background).getBitmap().getPixel(0, 0));
        SolreviaCore.setResWallpaper(app(), R.drawable.wall5);
        // When the stored file path no longer exists, the home falls back to the resource
        // wallpaper and clears the path, so getFileWallpaper reads null.
        SolreviaCore.setFileWallpaper(app(), new File(app().getFilesDir(), "missing.png").getPath());
        assertTrue(shows(view(start(), R.id.main_layout).getBackground(), R.drawable.wall5));
        assertNull(SolreviaCore.getFileWallpaper(app()));
    }

    @Test
    public void swipesOpenTheAppListTheMinePageAndTheUpAndDownAppsOrToastWhenGone() {
        Activity home = start();
        View layout = view(home, R.id.main_layout);
        // A right-to-left drag opens the app list; a left-to-right drag opens MineActivity.
        swipe(layout, 250, 200, 50, 200);
        assertEquals(ApplicationsActivity.class.getName(), started().getComponent().getClassName());
        swipe(layout, 50, 200, 250, 200);
        assertEquals(MineActivity.class.getName(), started().getComponent().getClassName());
        // An upward drag with no app stored for it starts ACTION_DIAL; once a package is stored,
        // it launches that package instead.
        swipe(layout, 160, 400, 160, 150);
        assertEquals(Intent.ACTION_DIAL, started().getAction());
        SolreviaCore.setModeLauncherUp(app(), "com.example.notes");
        swipe(layout, 160, 400, 160, 150);
        assertEquals("com.example.notes", started().getComponent().getPackageName());
        // A downward drag with nothing stored launches com.android.settings.
        swipe(layout, 160, 100, 160, 350);
        assertEquals("com.android.settings", started().getComponent().getPackageName());
        // A stored package that is not installed starts nothing and shows the uninstalled toast.
        SolreviaCore.setModeLauncherUp(app(), "com.example.gone");
        swipe(layout, 160, 400, 160, 150);
        assertNull(started());
        assertEquals("该应用已被卸载！", ShadowToast.getTextOfLatestToast());
        SolreviaCore.setModeLauncherDown(app(), "com.example.gone");
        // Reset so the next toast check cannot pass on the toast left by the up swipe.
        ShadowToast.reset();
        swipe(layout, 160, 100, 160, 350);
        assertNull(started());
        assertEquals("该应用已被卸载！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void minePageShowsThePhoneIdAndSwipeLeftOrBackGoesHome() {
        // The MineActivity page shows this device ID verbatim.
        shadowOf(telephony).setDeviceId("866123456789012");
        Activity mine = open(new Intent(app(), MineActivity.class));
        assertEquals("866123456789012", text(mine, R.id.mine_coin_iemi));
        assertEquals("手机ID", text(mine, R.id.mine_coin_id_text));
        // A leftward drag closes the page with push_left_in, the mirror of the app list's
        // rightward close.
        swipe(view(mine, R.id.mine_layout), 250, 200, 50, 200);
        assertTrue(mine.isFinishing());
        assertEquals(R.anim.push_left_in, shadowOf(mine).getPendingTransitionEnterAnimationResourceId());
        Activity again = open(new Intent(app(), MineActivity.class));
        key(again, KeyEvent.KEYCODE_BACK);
        assertTrue(again.isFinishing());
    }

    private static PopupWindow menu() {
        // The home menu is a PopupWindow, so the latest popup the app showed is the menu.
        return shadowOf(app()).getLatestPopupWindow();
    }

    @Test
    public void longPressOrMenuOpensTheMenuAndHidesTheHelperRowWhileOpen() {
        SolreviaCore.setHelperButton(app(), true);
        Activity home = start();
        View helper = view(home, R.id.main_layout_helper);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, and the looper is advanced one second, long enough for the
        // long press to fire without an ACTION_UP.
        view(home, R.id.main_layout).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 200, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(menu().isShowing());
        // While the menu is open the helper row is GONE; choosing a menu row shows the helper row
        // again.
        assertEquals(View.GONE, helper.getVisibility());
        menu().getContentView().findViewById(R.id.main_menu_style_setting).performClick();
        // The style row starts its screen for a result with request code 9999.
        assertEquals(9999, shadowOf(home).getNextStartedActivityForResult().requestCode);
        assertEquals(View.VISIBLE, helper.getVisibility());
        // The MENU key reopens the menu after each row choice; after the system-setting row it is
        // left closed.
        key(home, KeyEvent.KEYCODE_MENU);
        menu().getContentView().findViewById(R.id.main_menu_home_setting).performClick();
        assertEquals(LauncherSettingActivity.class.getName(), started().getComponent().getClassName());
        key(home, KeyEvent.KEYCODE_MENU);
        menu().getContentView().findViewById(R.id.main_menu_system_setting).performClick();
        assertEquals("com.android.settings", started().getComponent().getPackageName());
        assertFalse(menu().isShowing());
    }

    @Test
    public void helperSlotsShowAndLaunchTheirAppsAndToastWhenGone() throws Exception {
        install("com.example.mail", "Mail", false);
        // A blue PNG, named by the MD5 of the package name under SOLREVIA/cache in external
        // storage, serves as the notes icon.
        File icon = png(new File(Environment.getExternalStorageDirectory(), "SOLREVIA/cache/" + SolreviaMethod.getMD5("com.example.notes")), Color.BLUE);
        boolean[] closed = {false};
        // The stream registered for the icon's file URI records its close, so the test can assert
        // the home closed it after decoding the icon.
        shadowOf(app().getContentResolver()).registerInputStream(Uri.fromFile(icon), new FileInputStream(icon) {
            @Override
            public void close() throws IOException {
                closed[0] = true;
                super.close();
            }
        });
        SolreviaCore.setHelperButton(app(), true);
        // Only the L1 and R2 slots are filled here.
        SolreviaCore.setHelperButtonL1(app(), "com.example.notes");
        SolreviaCore.setHelperButtonR2(app(), "com.example.mail");
        Activity home = start();
        assertEquals("Notes", text(home, R.id.main_helper_one_name));
        Drawable shown = ((ImageView) view(home, R.id.main_helper_one_image)).getDrawable();
        assertEquals(Color.BLUE, ((BitmapDrawable) shown).getBitmap().getPixel(4, 4));
        assertTrue(closed[0]);
        assertEquals(View.INVISIBLE, view(home, R.id.main_helper_two).getVisibility());
        assertEquals(View.VISIBLE, view(home, R.id.main_helper_one).getVisibility());
        tap(home, R.id.main_helper_one);
        assertEquals("com.example.notes", started().getComponent().getPackageName());
        // Mail is removed after the home is built, so the helper_four tap finds it gone at tap
        // time and toasts instead of starting anything.
        shadowOf(app().getPackageManager()).removePackage("com.example.mail");
        tap(home, R.id.main_helper_four);
        assertNull(started());
        assertEquals("该应用已被卸载！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fantiSwitchesTheHomeScreenToTraditionalChinese() {
        // By default the home's resources use Locale.CHINESE. With the fanti flag set, a new home
        // switches to Locale.TAIWAN, and string lookups resolve for that locale.
        assertEquals(Locale.CHINESE, start().getResources().getConfiguration().locale);
        SolreviaCore.setFantSetting(app(), true);
        Activity home = start();
        assertEquals(Locale.TAIWAN, home.getResources().getConfiguration().locale);
        assertEquals("桌布", home.getString(R.string.popupwindow_style));
    }

    @Test
    public void deviceInfoFallsBackFromDeviceIdToMacToAndroidId() throws Exception {
        shadowOf(telephony).setDeviceId("866123456789012");
        // getDeviceInfo returns JSON whose device_id prefers the telephony device ID.
        assertEquals("866123456789012", new JSONObject(SolreviaMethod.getDeviceInfo(app())).getString("device_id"));
        // Without a device ID, device_id falls back to the Wi-Fi MAC, which also fills the mac
        // field.
        shadowOf(telephony).setDeviceId(null);
        WifiManager wifi = app().getSystemService(WifiManager.class);
        android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf(wifi).setConnectionInfo(info);
        JSONObject json = new JSONObject(SolreviaMethod.getDeviceInfo(app()));
        assertEquals("aa:bb:cc:dd:ee:ff", json.getString("device_id"));
        assertEquals("aa:bb:cc:dd:ee:ff", json.getString("mac"));
        // With an empty MAC, device_id falls back to Settings.Secure.ANDROID_ID.
        shadowOf(info).setMacAddress("");
        android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", new JSONObject(SolreviaMethod.getDeviceInfo(app())).getString("device_id"));
    }
}
