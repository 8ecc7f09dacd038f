/*
 * Stores and reads launcher settings as single entries in the app's default SharedPreferences,
 * with each getter paired with a setter under one private key. Each setter opens an editor, writes
 * one value (or removes two keys) and commits synchronously. Each getter supplies its own default
 * for when the key has never been written. The preference file is the only shared state, so a
 * value written through one Context is seen by later getters called with any Context of the same
 * app. A separate helper loads the launcher's bundled font from assets.
 */
package com.solrevia.launcher.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.solrevia.launcher.R;

public class SolreviaCore {
	/**
	 * These are keys in the default preference file. Each key must keep one value type, because
	 * reading it with a different typed getter throws ClassCastException. Changing a string here
	 * orphans values already saved under the old key.
	 */
	private static final String MODE_UPDATE_ICONS = "MODE_UPDATE_ICONS";
	private static final String MODE_UPDATE_ICONS_AUTO = "MODE_UPDATE_ICONS_AUTO";
	/**
	 * The boolean MODE_HELPER_BUTTON and the four string keys R1, R2, L1 and L2 are separate
	 * entries, so switching the helper off does not clear the stored package names.
	 */
	private static final String MODE_HELPER_BUTTON = "MODE_HELPER_BUTTON";
	private static final String MODE_HELPER_BUTTON_R1 = "MODE_HELPER_BUTTON_R1";
	private static final String MODE_HELPER_BUTTON_R2 = "MODE_HELPER_BUTTON_R2";
	private static final String MODE_HELPER_BUTTON_L1 = "MODE_HELPER_BUTTON_L1";
	private static final String MODE_HELPER_BUTTON_L2 = "MODE_HELPER_BUTTON_L2";
	private static final String MODE_FANTI_SETTING = "mode_fanti_setting";
	private static final String MODE_RES_WALLPAPER = "mode_res_wallpaper";
	private static final String MODE_FILE_WALLPAPER = "mode_file_wallpaper";
	private static final String MODE_LAUNCHER_UP = "mode_launcher_up";
	private static final String MODE_LAUNCHER_DOWN = "mode_launcher_down";
	private static final String MODE_GUIDE_TIPS = "mode_guide_tips";
	private static final String MODE_HIDE_SETTING = "mode_hide_setting";
	private static final String MODE_DELETE_SETTING = "mode_delete_setting";

	/**
	 * Saves a package name for the R1 slot, and commit() blocks until the write reaches storage.
	 * Passing null removes the entry, so getHelperButtonR1 then returns null again.
	 */
	public static void setHelperButtonR1(Context context, String packageName) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = sp.edit();
		edit.putString(MODE_HELPER_BUTTON_R1, packageName);
		edit.commit();
	}

	/**
	 * Returns null when no package has been stored for R1, which marks the slot as unassigned.
	 */
	public static String getHelperButtonR1(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getString(MODE_HELPER_BUTTON_R1, null);
	}

	/**
	 * Same pattern as R1; the four slot setters and getters differ only in their key.
	 */
	public static void setHelperButtonR2(Context context, String packageName) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = sp.edit();
		edit.putString(MODE_HELPER_BUTTON_R2, packageName);
		edit.commit();
	}

	public static String getHelperButtonR2(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getString(MODE_HELPER_BUTTON_R2, null);
	}

	public static void setHelperButtonL2(Context context, String packageName) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = sp.edit();
		edit.putString(MODE_HELPER_BUTTON_L2, packageName);
		edit.commit();
	}

	public static String getHelperButtonL2(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getString(MODE_HELPER_BUTTON_L2, null);
	}

	public static void setHelperButtonL1(Context context, String packageName) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = sp.edit();
		edit.putString(MODE_HELPER_BUTTON_L1, packageName);
		edit.commit();
	}

	public static String getHelperButtonL1(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getString(MODE_HELPER_BUTTON_L1, null);
	}

	public static void setUpdateIcons(Context context, boolean isResult) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = sp.edit();
		edit.putBoolean(MODE_UPDATE_ICONS, isResult);
		edit.commit();
	}

	/**
	 * Defaults to true, so this reads as on until setUpdateIcons(false) is saved, while
	 * getUpdateIconsAuto defaults to false.
	 */
	public static boolean getUpdateIcons(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getBoolean(MODE_UPDATE_ICONS, true);
	}

	public static void setUpdateIconsAuto(Context context, boolean isResult) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = sp.edit();
		edit.putBoolean(MODE_UPDATE_ICONS_AUTO, isResult);
		edit.commit();
	}

	public static boolean getUpdateIconsAuto(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getBoolean(MODE_UPDATE_ICONS_AUTO, false);
	}

	public static void setHelperButton(Context context, boolean isResult) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = sp.edit();
		edit.putBoolean(MODE_HELPER_BUTTON, isResult);
		edit.commit();
	}

	public static boolean getHelperButton(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getBoolean(MODE_HELPER_BUTTON, false);
	}

	public static void setFantSetting(Context context, boolean isResult) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = sp.edit();
		edit.putBoolean(MODE_FANTI_SETTING, isResult);
		edit.commit();
	}

	public static boolean getFantSetting(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getBoolean(MODE_FANTI_SETTING, false);
	}

	/**
	 * Stores a drawable resource id as a plain int. The number is the id generated in R for the
	 * current build, so it names the same drawable only while resource ids stay the same.
	 */
	public static void setResWallpaper(Context context, int id) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = sp.edit();
		edit.putInt(MODE_RES_WALLPAPER, id);
		edit.commit();
	}

	/**
	 * Saved under its own key, and neither wallpaper setter clears the other, so a resource id and
	 * a file path can both be stored at once. A null path removes the entry.
	 */
	public static void setFileWallpaper(Context context, String path) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = sp.edit();
		edit.putString(MODE_FILE_WALLPAPER, path);
		edit.commit();
	}

	/**
	 * Falls back to R.drawable.wall3 when no resource id has been saved.
	 */
	public static int getResWallpaper(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getInt(MODE_RES_WALLPAPER, R.drawable.wall3);
	}

	public static String getFileWallpaper(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getString(MODE_FILE_WALLPAPER, null);
	}

	/**
	 * Removes both the up and the down launcher keys in one commit, so getModeLauncherUp and
	 * getModeLauncherDown return their built-in defaults afterwards.
	 */
	public static void setModeLauncherBack(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = sp.edit();
		edit.remove(MODE_LAUNCHER_DOWN);
		edit.remove(MODE_LAUNCHER_UP);
		edit.commit();
	}

	public static void setModeLauncherUp(Context context, String pn) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = sp.edit();
		edit.putString(MODE_LAUNCHER_UP, pn);
		edit.commit();
	}

	/**
	 * The unset default is a fixed literal rather than a package name, while getModeLauncherDown
	 * defaults to a package name.
	 */
	public static String getModeLauncherUp(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getString(MODE_LAUNCHER_UP, "拨号");
	}

	public static void setModeLauncherDown(Context context, String pn) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = sp.edit();
		edit.putString(MODE_LAUNCHER_DOWN, pn);
		edit.commit();
	}

	/**
	 * With no stored value, this returns the system settings package name; setModeLauncherBack
	 * restores this default.
	 */
	public static String getModeLauncherDown(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getString(MODE_LAUNCHER_DOWN, "com.android.settings");
	}

	public static void setModeMainTips(Context context, boolean setting) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = sp.edit();
		edit.putBoolean(MODE_GUIDE_TIPS, setting);
		edit.commit();
	}

	/**
	 * Defaults to true, so this reads true until setModeMainTips(false) has been committed.
	 */
	public static boolean getMainTips(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getBoolean(MODE_GUIDE_TIPS, true);
	}

	public static void setModeHide(Context context, boolean setting) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = sp.edit();
		edit.putBoolean(MODE_HIDE_SETTING, setting);
		edit.commit();
	}

	/**
	 * The hide and delete flags both default to false and are independent keys.
	 */
	public static boolean getModeHide(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getBoolean(MODE_HIDE_SETTING, false);
	}

	public static void setModeDelete(Context context, boolean setting) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = sp.edit();
		edit.putBoolean(MODE_DELETE_SETTING, setting);
		edit.commit();
	}

	public static boolean getModeDelete(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getBoolean(MODE_DELETE_SETTING, false);
	}

	/**
	 * Loads fonts/SOLREVIA.ttf from the assets on every call and returns a new Typeface, with nothing
	 * cached here. createFromAsset throws a RuntimeException when the asset is missing.
	 */
	public static Typeface getFontTypeface(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/SOLREVIA.ttf");
	}
}
