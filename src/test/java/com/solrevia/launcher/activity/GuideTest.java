package com.solrevia.launcher.activity;

import static com.solrevia.launcher.Launch.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Build;
import android.widget.TextView;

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
    }

    @Test
    public void firstStartShowsTheGuideAndItsEndOpensTheHomeScreen() {
        Activity zero = start();
        assertTrue(zero instanceof GuideZeroActivity);
        assertEquals(Build.VERSION.RELEASE, ((TextView) view(zero, R.id.guide_zero_version)).getText().toString());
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
        tap(end, R.id.guide_btn_end);
        assertTrue(end.isFinishing());
        assertTrue(next() instanceof MainActivity);
        assertFalse(SolreviaCore.getMainTips(app()));
        assertTrue(start() instanceof MainActivity);
    }
}
