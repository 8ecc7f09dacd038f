/*
 * Robolectric tests for the launcher settings screen and the wallpaper style screen, both reached
 * from the home menu of a home screen started in setUp. Row picks are checked against the slots
 * SolreviaCore stores, and switches against their flags and against the alpha and clickability of
 * the views that depend on them. A chosen wallpaper is checked against the home background once
 * returnResult hands the style screen's result back. Native graphics mode gives bitmaps real
 * pixels for those checks.
 */
package com.solrevia.launcher.activity;

import static com.solrevia.launcher.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.solrevia.launcher.R;
import com.solrevia.launcher.core.SolreviaCore;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /**
     * The home screen that hosts the menu and whose background receives the style result.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        SolreviaCore.setModeMainTips(app(), false);
        install("com.android.settings", "Settings", true);
        install("com.example.notes", "Notes", false);
        home = start();
    }

    /** Opens a row of the home menu (MENU key) and the screen it starts. */
    private Activity menuRow(int row) {
        key(home, KeyEvent.KEYCODE_MENU);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
        // The style row is started for a result, so it is fetched with pick; the other rows use
        // next.
        return row == R.id.main_menu_style_setting ? pick(home) : next();
    }

    @Test
    public void eachRowStoresThePickedAppInItsSlot() {
        // The helper goes on first, since the four app rows take no clicks while it is off.
        SolreviaCore.setHelperButton(app(), true);
        Activity settings = menuRow(R.id.main_menu_home_setting);
        // Each entry holds a row, its label view and the number pickApp must return. The numbers
        // run from 299 for the up row down to 294 for the last app row.
        int[][] rows = {
            {R.id.setting_launcher_ll_up, R.id.setting_launcher_tv_up, 299},
            {R.id.setting_launcher_ll_down, R.id.setting_launcher_tv_down, 298},
            {R.id.setting_launcher_ll_app0, R.id.setting_launcher_tv_app0, 297},
            {R.id.setting_launcher_ll_app1, R.id.setting_launcher_tv_app1, 296},
            {R.id.setting_launcher_ll_app2, R.id.setting_launcher_tv_app2, 295},
            {R.id.setting_launcher_ll_app3, R.id.setting_launcher_tv_app3, 294},
        };
        for (int[] row : rows) {
            assertEquals(row[2], pickApp(settings, row[0], "com.example.notes"));
            assertEquals("Notes", text(settings, row[1]));
        }
        assertEquals("com.example.notes", SolreviaCore.getModeLauncherUp(app()));
        assertEquals("com.example.notes", SolreviaCore.getModeLauncherDown(app()));
        assertEquals("com.example.notes", SolreviaCore.getHelperButtonL1(app()));
        assertEquals("com.example.notes", SolreviaCore.getHelperButtonL2(app()));
        assertEquals("com.example.notes", SolreviaCore.getHelperButtonR2(app()));
        assertEquals("com.example.notes", SolreviaCore.getHelperButtonR1(app()));
        // The back row restores the up and down defaults: the default up label string and, for
        // down, the installed com.android.settings.
        tap(settings, R.id.setting_launcher_ll_back);
        assertEquals("拨号", text(settings, R.id.setting_launcher_tv_up));
        assertEquals("Settings", text(settings, R.id.setting_launcher_tv_down));
        assertEquals("com.android.settings", SolreviaCore.getModeLauncherDown(app()));
    }

    @Test
    public void switchesStoreTheirFlagsAndDimWhatDependsOnThem() {
        Activity settings = menuRow(R.id.main_menu_home_setting);
        // With the helper off, the app rows are dimmed to 0.1 and take no clicks; the switch
        // restores alpha 1 and clicks.
        assertEquals(0.1f, view(settings, R.id.setting_launcher_tv_app0).getAlpha(), 0.001f);
        assertFalse(view(settings, R.id.setting_launcher_ll_app0).isClickable());
        toggle(settings, R.id.setting_launcher_helper_switch);
        assertTrue(SolreviaCore.getHelperButton(app()));
        assertTrue(view(settings, R.id.setting_launcher_ll_app0).isClickable());
        assertEquals(1f, view(settings, R.id.setting_launcher_tv_app0).getAlpha(), 0.001f);
        toggle(settings, R.id.setting_launcher_fanti_switch);
        assertTrue(SolreviaCore.getFantSetting(app()));
        toggle(settings, R.id.setting_launcher_update_auto_switch);
        assertTrue(SolreviaCore.getUpdateIconsAuto(app()));
        // Turning icon updates off also clears auto-update and dims the self-update row, which
        // then takes no clicks. Turning updates back on lets that row open UpdateIconActivity.
        toggle(settings, R.id.setting_launcher_update_switch);
        assertFalse(SolreviaCore.getUpdateIcons(app()));
        assertFalse(SolreviaCore.getUpdateIconsAuto(app()));
        assertEquals(0.1f, view(settings, R.id.launcher_settings_update_tv_self).getAlpha(), 0.001f);
        assertFalse(view(settings, R.id.launcher_settings_update_tv_self).isClickable());
        toggle(settings, R.id.setting_launcher_update_switch);
        tap(settings, R.id.launcher_settings_update_tv_self);
        assertEquals(UpdateIconActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        key(settings, KeyEvent.KEYCODE_BACK);
        assertTrue(settings.isFinishing());
    }

    private int homeBackgroundPixel() {
        // Reads the top-left pixel; this needs a BitmapDrawable background and native graphics.
        return ((BitmapDrawable) view(home, R.id.main_layout).getBackground()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void builtInWallpaperChosenInStyleBecomesTheHomeBackground() {
        Activity style = menuRow(R.id.main_menu_style_setting);
        ViewGroup gallery = view(style, R.id.style_gallery);
        // The gallery holds seven built-in wallpapers, and clicking the first closes the screen.
        assertEquals(7, gallery.getChildCount());
        gallery.getChildAt(0).performClick();
        assertTrue(style.isFinishing());
        // The result reaches the home only through returnResult. After that, the home background
        // matches wall1's top-left pixel and wall1 is stored as the resource wallpaper.
        returnResult(home, style);
        int wall1 = ((BitmapDrawable) app().getDrawable(R.drawable.wall1)).getBitmap().getPixel(0, 0);
        assertEquals(wall1, homeBackgroundPixel());
        assertEquals(R.drawable.wall1, SolreviaCore.getResWallpaper(app()));
    }

    @Test
    public void pickedImageFileBecomesTheHomeBackground() throws Exception {
        File file = png(new File(app().getFilesDir(), "photo.png"), Color.BLUE);
        Activity style = menuRow(R.id.main_menu_style_setting);
        tap(style, R.id.gallery_btn_select);
        // Choosing an image from the device sends ACTION_PICK for a result.
        ShadowActivity.IntentForResult pickImage = shadowOf(style).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pickImage.intent.getAction());
        Uri photo = Uri.parse("content://com.example.gallery/images/7"); // a gallery app's answer
        // The style screen resolves the picked content URI through the content resolver; this
        // one-row cursor supplies the file path that becomes the stored file wallpaper.
        shadowOf(app().getContentResolver()).setCursor(photo, new OneRow(file.getPath()));
        // Delivering the picked URI finishes the style screen at once.
        shadowOf(style).receiveResult(pickImage.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertTrue(style.isFinishing());
        assertEquals(file.getPath(), SolreviaCore.getFileWallpaper(app()));
        returnResult(home, style);
        // Once the result is handed back to the home, the file's blue shows in its background.
        assertEquals(Color.BLUE, homeBackgroundPixel());
    }
}
