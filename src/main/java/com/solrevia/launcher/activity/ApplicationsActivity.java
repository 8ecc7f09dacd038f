/*
 * Shows the installed packages that have a launch intent, each with a use count, sorted by
 * ComparatorApplication and displayed through AppAdapter. A package seen for the first time is
 * stored through SQLHelper with a count of 0. applicationEntities is the one list handed to the
 * adapter: each rebuild clears and refills that same object in place, sorts it and then notifies
 * the adapter. Two switches store the delete and hide modes in SolreviaCore, and turning one on
 * turns the other off. A package add/remove receiver registered in onStart rebuilds the list, and
 * a rightward fling or the back key closes the screen with a slide animation.
 */
package com.solrevia.launcher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.solrevia.launcher.R;
import com.solrevia.launcher.core.SolreviaCore;
import com.solrevia.launcher.extra.AppAdapter;
import com.solrevia.launcher.extra.ComparatorApplication;
import com.solrevia.launcher.extra.SQLHelper;
import com.solrevia.launcher.extra.SwitchButton7;
import com.solrevia.launcher.model.ApplicationEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApplicationsActivity extends Activity implements View.OnTouchListener, GestureDetector.OnGestureListener {

    private ListView mListView = null;
    private AppAdapter adapter = null;
    private SwitchButton7 deleteSwitchButton = null;
    private SwitchButton7 hideSwitchButton = null;
    private GestureDetector mGestureDetector = null;

    private InstalledReceiver installedReceiver = new InstalledReceiver();
    private List<ApplicationEntity> applicationEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applications);
        mListView = (ListView) findViewById(R.id.applications_listview);
        deleteSwitchButton = (SwitchButton7) findViewById(R.id.application_btn_switch);
        hideSwitchButton = (SwitchButton7) findViewById(R.id.application_btn_hide_switch);
        // Gesture callbacks come back to this activity; only onDown and onFling do anything.
        mGestureDetector = new GestureDetector(this, this);
        mGestureDetector.setIsLongpressEnabled(true);
        // Touches on the root layout are routed to the gesture detector through onTouch.
        findViewById(R.id.applications_layout).setOnTouchListener(this);
        // The list is filled before the adapter exists, so the rebuild skips its notify step.
        // initialiseDatas then wraps the already filled list.
        initialiseModeAPPs();
        initialiseDatas();
    }

    /**
     * Lists every app while hide mode is stored on, as the hide switch shows, and leaves hidden
     * apps out otherwise.
     */
    private void initialiseModeAPPs() {
        if (SolreviaCore.getModeHide(this)) {
            initialiseALLAPPs();
        } else {
            initialiseHideAPPs();
        }
    }

    /**
     * Rebuilds the list from launchable packages that SQLHelper does not report as hidden. For
     * example, a launchable package marked hidden is dropped here but kept by initialiseALLAPPs.
     */
    private void initialiseHideAPPs() {
        applicationEntities.clear();
        List<PackageInfo> infos = this.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < infos.size(); i++) {
            PackageInfo info = infos.get(i);
            Intent intent = this.getPackageManager().getLaunchIntentForPackage(info.packageName);
            // Packages with no launch intent have no launcher entry to open, so they never appear
            // in either list.
            if (intent != null && !SQLHelper.newInstance(this).selectHide(info.packageName)) {
                ApplicationEntity applicationEntity = new ApplicationEntity();
                applicationEntity.setAppName(info.packageName);
                applicationEntity.setAppInfo(info);
                // A package SQLHelper already knows keeps its stored count. Otherwise it is added
                // with count 0, so the next rebuild reads that row instead of adding it again.
                if (SQLHelper.newInstance(this).select(info.packageName)) {
                    applicationEntity.setAppCount(SQLHelper.newInstance(this).selectCount(info.packageName));
                } else {
                    applicationEntity.setAppCount(0);
                    SQLHelper.newInstance(this).add(applicationEntity);
                }
                applicationEntities.add(applicationEntity);
            }
        }
        // Sorting happens after the list is complete and before the adapter is told, so the view
        // never shows unsorted entries.
        Collections.sort(applicationEntities, new ComparatorApplication());
        // The adapter is still null during the first rebuild from onCreate.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same rebuild as initialiseHideAPPs, but without the hidden-package filter, so hidden apps
     * are listed too.
     */
    private void initialiseALLAPPs() {
        applicationEntities.clear();
        List<PackageInfo> infos = this.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < infos.size(); i++) {
            PackageInfo info = infos.get(i);
            Intent intent = this.getPackageManager().getLaunchIntentForPackage(info.packageName);
            if (intent != null) {
                ApplicationEntity applicationEntity = new ApplicationEntity();
                applicationEntity.setAppName(info.packageName);
                applicationEntity.setAppInfo(info);
                if (SQLHelper.newInstance(this).select(info.packageName)) {
                    applicationEntity.setAppCount(SQLHelper.newInstance(this).selectCount(info.packageName));
                } else {
                    applicationEntity.setAppCount(0);
                    SQLHelper.newInstance(this).add(applicationEntity);
                }
                applicationEntities.add(applicationEntity);
            }
        }
        Collections.sort(applicationEntities, new ComparatorApplication());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds the shared list to the list view and sets up the two mode switches from their stored
     * values.
     */
    private void initialiseDatas() {
        adapter = new AppAdapter(this, applicationEntities);
        mListView.setAdapter(adapter);
        deleteSwitchButton.setStatus(SolreviaCore.getModeDelete(this));
        deleteSwitchButton.setOnSwitchChangedListener(new SwitchButton7.OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(SwitchButton7 obj, int status) {
                // Delete mode and hide mode are kept apart: turning delete on while hide is stored
                // on flips the hide switch off.
                if (status == SwitchButton7.SWITCH_ON && SolreviaCore.getModeHide(getApplicationContext())) {
                    hideSwitchButton.setStatus(false);
                }
                // After any change to the delete switch, on or off, the list is rebuilt without
                // hidden apps.
                initialiseHideAPPs();
                // The new delete mode is stored only after the list has been rebuilt.
                SolreviaCore.setModeDelete(getApplicationContext(), status == SwitchButton7.SWITCH_ON);
            }
        });
        hideSwitchButton.setStatus(SolreviaCore.getModeHide(this));
        hideSwitchButton.setOnSwitchChangedListener(new SwitchButton7.OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(SwitchButton7 obj, int status) {
                // Hide on shows every app and turns delete off if it was stored on. Hide off goes
                // back to the filtered list.
                if (status == SwitchButton7.SWITCH_ON) {
                    if (SolreviaCore.getModeDelete(getApplicationContext())) {
                        deleteSwitchButton.setStatus(false);
                    }
                    initialiseALLAPPs();
                } else {
                    initialiseHideAPPs();
                }
                // The stored hide mode is what initialiseModeAPPs reads when a package broadcast
                // arrives later.
                SolreviaCore.setModeHide(getApplicationContext(), status == SwitchButton7.SWITCH_ON);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in onStart. The field is set when the activity is
        // constructed and never reassigned.
        if (installedReceiver != null) {
            unregisterReceiver(installedReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Package broadcasts carry a package: data URI, so the filter needs that scheme to match
        // them.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addDataScheme("package");
        registerReceiver(installedReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen's resume to the analytics agent; onPause sends the matching report.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same right-slide animation as a rightward fling, rather
        // than the default transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Returning true on down lets the detector keep receiving the gesture, so it can later
        // report a fling.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            // Only a rightward fling acts. For example, a start x of 300, an end x of 450 and an x
            // velocity of 500 give 150 > 100 and 500 > 200, so the screen finishes. Left, up and
            // down flings land in empty branches.
            if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200) {
            } else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            } else if (e1.getY() - e2.getY() > 100 && Math.abs(velocityY) > 200) {
            } else if (e1.getY() > 60 && e2.getY() - e1.getY() > 100 && Math.abs(velocityY) > 200) {
            }
        } catch (Exception e) {
        }
        // Any exception from reading the events is swallowed, and the fling is always reported as
        // not consumed.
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
    public boolean onTouch(View arg0, MotionEvent arg1) {
        // The detector's result decides whether the layout keeps receiving this touch sequence.
        return mGestureDetector.onTouchEvent(arg1);
    }

    /**
     * An inner, non-static class so the receiver can call the activity's rebuild method directly.
     */
    class InstalledReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every add or remove broadcast rebuilds the list for the stored hide mode.
            initialiseModeAPPs();
        }
    }

}
