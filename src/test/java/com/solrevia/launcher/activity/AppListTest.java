/*
 * Robolectric tests for the app list screen and the app picker, driven through the static helpers
 * of Launch. Each test clears shared state, installs the same two apps plus one bare package in
 * setUp, and opens a fresh list. The tests then work the list through its delete and hide
 * switches, row taps, package broadcasts, swipes and the back key. Launch counts, the two mode
 * flags and the hidden set all outlive a single activity, so several tests open a second list to
 * check what was stored.
 */
package com.solrevia.launcher.activity;

import static com.solrevia.launcher.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ListView;

import com.solrevia.launcher.R;
import com.solrevia.launcher.core.SolreviaCore;
import com.solrevia.launcher.model.ApplicationEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    /**
     * The list opened in setUp; tests that need persisted state open another alongside it.
     */
    private Activity list;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        install("com.example.alpha", "Alpha", false);
        install("com.example.beta", "Beta", false);
        // This package is registered with no activity, and none of the expected lists below
        // include it, nor does the picker's count of three.
        PackageInfo service = new PackageInfo();
        service.packageName = "com.example.service";
        shadowOf(app().getPackageManager()).installPackage(service);
        list = open(new Intent(app(), ApplicationsActivity.class));
    }

    /**
     * Reads every adapter item as an ApplicationEntity; the values the tests compare are package
     * strings, not the labels passed to install.
     */
    private static List<String> names(Activity activity) {
        ListView view = activity.findViewById(R.id.applications_listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getCount(); i++) {
            names.add(((ApplicationEntity) view.getItemAtPosition(i)).getAppName());
        }
        return names;
    }

    /**
     * The click goes to the row view the adapter builds, unlike the picker test, which uses the
     * ListView's item click. idle then runs the main looper so the resulting start or state change
     * is visible.
     */
    private static void tapRow(Activity activity, String name) {
        ListView view = activity.findViewById(R.id.applications_listview);
        view.getAdapter().getView(position(view, name), null, view).performClick();
        idle();
    }

    @Test
    public void listsLaunchableAppsByLaunchCountThenNameAndATapLaunchesAndCounts() {
        // Before any launch the launcher itself comes first, then beta ahead of alpha.
        assertEquals(Arrays.asList("com.solrevia.launcher", "com.example.beta", "com.example.alpha"), names(list));
        tapRow(list, "com.example.alpha");
        assertEquals("com.example.alpha", shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
        // A fresh list reads the stored counts: after one launch, alpha moves to the front, and
        // the launcher and beta keep their relative order.
        Activity again = open(new Intent(app(), ApplicationsActivity.class));
        assertEquals(Arrays.asList("com.example.alpha", "com.solrevia.launcher", "com.example.beta"), names(again));
    }

    @Test
    public void deleteModeAsksToUninstall() {
        // With delete mode on, a row tap asks the system to uninstall the package instead of
        // launching it.
        toggle(list, R.id.application_btn_switch);
        assertTrue(SolreviaCore.getModeDelete(app()));
        tapRow(list, "com.example.beta");
        Intent delete = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(Uri.parse("package:com.example.beta"), delete.getData());
    }

    @Test
    public void hideModeTogglesAppsHiddenAndTheNormalListLeavesThemOut() {
        toggle(list, R.id.application_btn_hide_switch);
        // In hide mode a tap marks beta hidden and launches nothing; a second list opened while
        // the mode is still on lists it anyway.
        tapRow(list, "com.example.beta");
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(names(open(new Intent(app(), ApplicationsActivity.class))).contains("com.example.beta"));
        // Turning hide mode off drops beta from this list and from a freshly opened one.
        toggle(list, R.id.application_btn_hide_switch);
        assertFalse(names(list).contains("com.example.beta"));
        assertFalse(names(open(new Intent(app(), ApplicationsActivity.class))).contains("com.example.beta"));
        toggle(list, R.id.application_btn_hide_switch);
        assertTrue(names(list).contains("com.example.beta"));
        // A second tap in hide mode unhides beta, so it stays listed once the mode is switched
        // off.
        tapRow(list, "com.example.beta");
        toggle(list, R.id.application_btn_hide_switch);
        assertTrue(names(list).contains("com.example.beta"));
    }

    @Test
    public void deleteAndHideSwitchesTurnEachOtherOff() {
        // These three steps leave beta hidden with both modes off, so the later check shows that
        // hide mode lists hidden apps again when it is turned back on.
        toggle(list, R.id.application_btn_hide_switch);
        tapRow(list, "com.example.beta");
        toggle(list, R.id.application_btn_hide_switch);
        toggle(list, R.id.application_btn_switch);
        // Turning hide on while delete is on switches delete off.
        toggle(list, R.id.application_btn_hide_switch);
        assertTrue(SolreviaCore.getModeHide(app()));
        assertFalse(SolreviaCore.getModeDelete(app()));
        assertTrue(names(list).contains("com.example.beta"));
        // The reverse also holds: turning delete on switches hide off.
        toggle(list, R.id.application_btn_switch);
        assertTrue(SolreviaCore.getModeDelete(app()));
        assertFalse(SolreviaCore.getModeHide(app()));
    }

    @Test
    public void installedAppJoinsTheListOnItsBroadcastAndHiddenOnesStayWhileHideIsOn() {
        install("com.example.gamma", "Gamma", false);
        // The list picks up gamma only after the PACKAGE_ADDED broadcast and an idle.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.gamma")));
        idle();
        assertTrue(names(list).contains("com.example.gamma"));
        toggle(list, R.id.application_btn_hide_switch);
        tapRow(list, "com.example.beta");
        // The removal broadcast makes the list reload; with hide mode still on, the hidden beta
        // stays in it.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gamma")));
        idle();
        assertTrue(names(list).contains("com.example.beta"));
    }

    @Test
    public void swipeRightOrBackClosesTheList() {
        // A rightward drag from x 2 to x 250 along y 15 closes the list with the push_right_in
        // enter animation.
        swipe(view(list, R.id.applications_layout), 2, 15, 250, 15);
        assertTrue(list.isFinishing());
        assertEquals(R.anim.push_right_in, shadowOf(list).getPendingTransitionEnterAnimationResourceId());
        Activity again = open(new Intent(app(), ApplicationsActivity.class));
        key(again, KeyEvent.KEYCODE_BACK);
        assertTrue(again.isFinishing());
    }

    @Test
    public void pickerListsLaunchableAppsAndReturnsTheTappedOne() {
        Activity picker = open(new Intent(app(), ApplicationsBackActivity.class));
        ListView view = picker.findViewById(R.id.app_listview);
        assertEquals(3, view.getCount());
        // The picker answers the ListView's item click. It finishes with RESULT_OK, returning the
        // label under "name" and the package under "packagename".
        shadowOf(view).performItemClick(position(view, "com.example.beta"));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("Beta", shadowOf(picker).getResultIntent().getStringExtra("name"));
        assertEquals("com.example.beta", shadowOf(picker).getResultIntent().getStringExtra("packagename"));
    }
}
