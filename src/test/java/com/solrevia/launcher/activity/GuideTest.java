/*
 * Robolectric tests for the first-run guide: the chain of guide screens shown on a first start,
 * and the settings that guide screens one to three store in SolreviaCore. Unlike the other
 * activity tests, setUp leaves the main-tips flag alone, so start() lands on the guide rather than
 * the home screen. Each screen is reached with open(), or in the chained test by tapping its
 * button and taking the activity it started with next().
 */
package com.solrevia.launcher.activity;

import static com.solrevia.launcher.Launch.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.solrevia.launcher.R;
import com.solrevia.launcher.core.SolreviaCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        // Notes is the one app every pick below chooses.
        install("com.example.notes", "Notes", false);
    }

    @Test
    public void firstStartShowsTheGuideAndItsEndOpensTheHomeScreen() {
        Activity zero = start();
        assertTrue(zero instanceof GuideZeroActivity);
        // The first guide screen shows the platform release string.
        assertEquals(Build.VERSION.RELEASE, text(zero, R.id.guide_zero_version));
        tap(zero, R.id.guide_btn_zero);
        Activity one = next();
        tap(one, R.id.guide_btn_one);
        Activity two = next();
        tap(two, R.id.guide_btn_two);
        Activity three = next();
        tap(three, R.id.guide_btn_three);
        Activity four = next();
        tap(four, R.id.guide_btn_four);
        Activity end = next();
        assertTrue(end instanceof GuideEndActivity);
        // The end button finishes the guide, starts the home screen and clears the main-tips flag,
        // so a later start skips the guide.
        tap(end, R.id.guide_btn_end);
        assertTrue(end.isFinishing());
        assertTrue(next() instanceof MainActivity);
        assertFalse(SolreviaCore.getMainTips(app()));
        assertTrue(start() instanceof MainActivity);
    }

    @Test
    public void guideOneStoresThePickedSwipeAppsAndKeepsThemOnBack() {
        Activity one = open(new Intent(app(), GuideOneActivity.class));
        // Before any pick, the up row shows the same string that getModeLauncherUp returns at the
        // end of this test, and the down row shows a placeholder.
        assertEquals("拨号", text(one, R.id.guide_one_up_name));
        assertEquals("无", text(one, R.id.guide_one_down_name));
        // A pick on the down row must give 998. The row then shows the app label, while the stored
        // value is the package.
        assertEquals(998, pickApp(one, R.id.guide_one_down_name, "com.example.notes"));
        assertEquals("Notes", text(one, R.id.guide_one_down_name));
        assertEquals("com.example.notes", SolreviaCore.getModeLauncherDown(app()));
        tap(one, R.id.guide_one_up_name);
        Activity picker = pick(one);
        // Backing out of the picker and handing its result to the screen leaves the up value at
        // its default.
        picker.onBackPressed();
        returnResult(one, picker);
        assertEquals("拨号", SolreviaCore.getModeLauncherUp(app()));
    }

    @Test
    public void guideTwoFillsEachHelperSlotAndItsSwitchDimsThem() {
        Activity two = open(new Intent(app(), GuideTwoActivity.class));
        View l1 = view(two, R.id.guide_two_app_one_name);
        // With the helper switch off, each slot is dimmed to 0.1 and takes no clicks; switching it
        // on restores full alpha.
        assertEquals(0.1f, l1.getAlpha(), 0.001f);
        assertFalse(l1.isClickable());
        toggle(two, R.id.guide_helper_switch);
        assertTrue(SolreviaCore.getHelperButton(app()));
        assertEquals(1f, l1.getAlpha(), 0.001f);
        int[] slots = {R.id.guide_two_app_one_name, R.id.guide_two_app_two_name, R.id.guide_two_app_three_name, R.id.guide_two_app_four_name};
        for (int i = 0; i < slots.length; i++) {
            int slot = slots[i];
            // The four slots expect 999, 998, 997 and 996 in turn, that is 999 - i.
            assertEquals(999 - i, pickApp(two, slot, "com.example.notes"));
            assertEquals("Notes", text(two, slot));
        }
        assertEquals("com.example.notes", SolreviaCore.getHelperButtonL1(app()));
        assertEquals("com.example.notes", SolreviaCore.getHelperButtonL2(app()));
        assertEquals("com.example.notes", SolreviaCore.getHelperButtonR1(app()));
        assertEquals("com.example.notes", SolreviaCore.getHelperButtonR2(app()));
    }

    @Test
    public void guideThreeIconUpdateOffForcesAutoUpdateOffAndDimsIt() {
        Activity three = open(new Intent(app(), GuideThreeActivity.class));
        toggle(three, R.id.guide_update_auto_switch);
        assertTrue(SolreviaCore.getUpdateIconsAuto(app()));
        // Turning icon updates off also clears auto-update and dims its switch to 0.1; toggling
        // auto while updates are off leaves it false.
        toggle(three, R.id.guide_update_switch);
        assertFalse(SolreviaCore.getUpdateIcons(app()));
        assertFalse(SolreviaCore.getUpdateIconsAuto(app()));
        assertEquals(0.1f, view(three, R.id.guide_update_auto_switch).getAlpha(), 0.001f);
        toggle(three, R.id.guide_update_auto_switch);
        assertFalse(SolreviaCore.getUpdateIconsAuto(app()));
    }
}
