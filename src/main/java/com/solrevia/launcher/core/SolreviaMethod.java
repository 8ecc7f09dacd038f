/*
 * Static helpers with no shared state: recursive file deletion, package lookups that turn a
 * package name into a label or icon, device identifiers packed as JSON, a random letter string, a
 * contact-name lookup by phone number and an MD5-based string. The label and icon lookups both go
 * through getInfoByPackage, which turns a null or uninstalled package into null instead of an
 * exception. Callers therefore get null or a fixed placeholder string for unknown packages.
 */
package com.solrevia.launcher.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.solrevia.launcher.http.AsyncIconManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class SolreviaMethod {

	/**
	 * Deletes a single file, or a directory depth-first: children go before their parent, since
	 * File.delete does not remove a non-empty directory. A path that is neither a file nor a
	 * directory, such as one that does not exist, is left alone.
	 */
	public static void RecursionDeleteFile(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			// listFiles returns null when the directory cannot be listed; the directory is then
			// deleted directly, and the boolean result of delete is ignored here as everywhere in
			// this method.
			if (childFile == null || childFile.length == 0) {
				file.delete();
				return;
			}
			for (File f : childFile) {
				RecursionDeleteFile(f);
			}
			file.delete();
		}
	}

	/**
	 * Returns null instead of throwing when the name is null or not installed; GET_META_DATA also
	 * fills the package's meta-data bundle.
	 */
	public static PackageInfo getInfoByPackage(Context context, String packageName) {
		PackageInfo app = null;
		if (packageName != null) {
			try {
				app = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return app;
	}

	/**
	 * The literal dialer string is treated as a pseudo-package and returned unchanged. A null or
	 * uninstalled package yields the fixed placeholder string, so callers always get text to show.
	 */
	public static String getNameByPackage(Context context, String packageName) {
		String titleName = null;
		if (packageName == null) {
			titleName = "无";
		} else {
			if (packageName.equals("拨号")) {
				titleName = "拨号";
			} else {
				PackageInfo appInfo = getInfoByPackage(context, packageName);
				if (appInfo == null) {
					titleName = "无";
				} else {
					titleName = appInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
				}
			}
		}
		return titleName;
	}

	/**
	 * System apps get their icon from SolreviaIcon. Other apps prefer the cached icon Uri and fall
	 * back to the package icon. Returns null for a null or unknown package, or when the cached
	 * file cannot be opened.
	 */
	public static Drawable getIconByPackage(Context context, String packageName) {
		Drawable drawable = null;
		if (packageName != null) {
			PackageInfo info = getInfoByPackage(context, packageName);
			if (info != null) {
				if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
					drawable = SolreviaIcon.getSystemIconDrawable(context, info);
				} else {
					Uri uri = AsyncIconManager.newInstance(context).getIcon(info.packageName);
					if (uri == null) {
						drawable = info.applicationInfo.loadIcon(context.getPackageManager());
					} else {
						// try-with-resources closes the stream; an IOException, including a
						// FileNotFoundException from openInputStream, leaves drawable null.
						try (InputStream in = context.getContentResolver().openInputStream(uri)) {
							drawable = Drawable.createFromStream(in, null);
						} catch (IOException e) {
						}
					}
				}
			}
		}
		return drawable;
	}

	/**
	 * Any exception, such as a SecurityException from getDeviceId without phone-state permission,
	 * is caught and the method returns null rather than partial JSON.
	 */
	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			// The MAC is stored before the fallback, so the mac key keeps the raw Wi-Fi value;
			// with org.json, putting a null value removes the key instead.
			json.put("mac", mac);
			// Fall back to the MAC address, then to the Android ID
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns 13 characters; nextInt(9) gives 0 to 8, so each character lies between 'a' and 'i',
	 * for example 4 becomes 'e'.
	 */
	public static String getRandomString() {
		char[] ch = new char[13];
		Random rd = new Random();
		for (int i = 0; i < ch.length; i++) {
			int rand = rd.nextInt(9);
			ch[i] = (char) (rand + 'a');
		}
		return new String(ch);
	}

	/**
	 * Finds the display name of the first row whose NUMBER column equals the given text exactly,
	 * so formatting must match what is stored. Returns null when nothing matches or the query
	 * returns no cursor.
	 */
	public static String getContactsName(Context context, String number) {
		Cursor phone;
		String[] projection = { Phone.DISPLAY_NAME, Phone.NUMBER };
		Uri baseUri = Phone.CONTENT_URI;
		String numberSelect = Phone.NUMBER + "=?";
		String[] selectionArgs = { String.valueOf(number) };
		phone = context.getContentResolver().query(baseUri, projection, numberSelect, selectionArgs, null);

		String contactName = null;
		if (phone != null && phone.getCount() >= 1) {
			phone.moveToFirst();
			int nameFieldColumnIndex = phone.getColumnIndex(Phone.DISPLAY_NAME);
			contactName = phone.getString(nameFieldColumnIndex);
		}
		// The cursor is closed whether or not a match was found.
		if (phone != null) {
			phone.close();
		}
		return contactName;
	}

	/**
	 * Unlike getDeviceInfo, nothing is caught here, so a SecurityException from getDeviceId
	 * reaches the caller.
	 */
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * Hashes the bytes of the string in the platform default charset and returns null if MD5 is
	 * unavailable. Because the digest goes through getString, the result is decimal, not hex:
	 * bytes 0x0F and 0xF0 give "15-16".
	 */
	public static String getMD5(String val) {
		String md5Val = null;
		MessageDigest md5;
		byte[] m;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(val.getBytes());
			m = md5.digest();
			md5Val = getString(m);
		} catch (NoSuchAlgorithmException e) {
		}
		return md5Val;
	}

	// Concatenates the signed decimal value of each byte
	private static String getString(byte[] m) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < m.length; i++) {
			buf.append(m[i]);
		}
		return buf.toString();
	}

}
