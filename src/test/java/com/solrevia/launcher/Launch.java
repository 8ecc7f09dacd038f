package com.solrevia.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrevia.launcher.extra.SQLHelper;
import com.solrevia.launcher.http.AsyncIconManager;
import com.solrevia.launcher.model.ApplicationEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;

/** Test helper: fake packages, the launcher started from its launch intent, taps, swipes and results. */
public final class Launch {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's singletons outlive a test in Robolectric's sandbox; each test starts without them. */
    public static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[] {SQLHelper.class, AsyncIconManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Installs a package with one MAIN/LAUNCHER activity. */
    public static PackageInfo install(String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "v2.1_beta";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
        return info;
    }

    /** Starts the launcher as the home screen's icon does: the launch intent that the manifest gives. */
    public static Activity start() {
        open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        return next();
    }

    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the activity that the app started last; null when it started none. */
    public static Activity next() {
        idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : open(intent);
    }

    /** Opens the activity that caller started for a result, then hands that result back to caller. */
    public static Activity pick(Activity caller) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(app()).clearNextStartedActivities();
        return open(started.intent);
    }

    /** Taps the view that opens the app picker, taps packageName's row there, returns to caller; gives the request code. */
    public static int pickApp(Activity caller, int id, String packageName) {
        tap(caller, id);
        int requestCode = shadowOf(caller).peekNextStartedActivityForResult().requestCode;
        Activity picker = pick(caller);
        ListView list = picker.findViewById(R.id.app_listview);
        shadowOf(list).performItemClick(position(list, packageName));
        returnResult(caller, picker);
        return requestCode;
    }

    public static void returnResult(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    /** The row of packageName in a list of ApplicationEntity; -1 when it is not there. */
    public static int position(ListView list, String packageName) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((ApplicationEntity) list.getItemAtPosition(i)).getAppName().equals(packageName)) {
                return i;
            }
        }
        return -1;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    public static void key(Activity activity, int keyCode) {
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        idle();
    }

    public static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static void tap(Activity activity, int id) {
        view(activity, id).performClick();
        idle();
    }

    /** Flips a SwitchButton7 as a finger does: one ACTION_UP on it. */
    public static void toggle(Activity activity, int id) {
        long now = SystemClock.uptimeMillis();
        view(activity, id).onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        try {
            Thread.sleep(250); // the switch's slide runs on its own thread; a finger is no faster
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger moving from (x1, y1) to (x2, y2) in 100 ms. */
    public static void swipe(View view, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x2, y2, 0));
        idle();
    }

    /** Writes a 16 x 16 PNG of one colour to file, and makes its folder. */
    public static File png(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A cursor of one row whose every column holds value. */
    public static class OneRow extends BaseCursor {
        private final String value;

        public OneRow(String value) {
            this.value = value;
        }

        @Override public int getCount() { return 1; }
        @Override public boolean moveToFirst() { return true; }
        @Override public int getColumnIndex(String columnName) { return 0; }
        @Override public String getString(int columnIndex) { return value; }
        @Override public void close() { }
    }
}
