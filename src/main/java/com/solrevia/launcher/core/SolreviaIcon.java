/*
 * Chooses a replacement icon for an installed package by matching the end of its lowercased
 * package name against a fixed list of dotted suffixes. The public constants hold those suffixes,
 * with numbered variants for alternative endings that share one icon. getSystemIconDrawable checks
 * the suffixes in a fixed if-else order and loads the first matching drawable from the launcher's
 * own resources. When nothing matches, it returns the package's own icon from the PackageManager.
 * No state is kept between calls.
 */
package com.solrevia.launcher.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.solrevia.launcher.R;

public class SolreviaIcon {

	/**
	 * Each constant begins with a dot, so a suffix only matches a whole final segment of a package
	 * name, or a whole run of final segments such as ".thememanager.ui".
	 */
	public static final String PN_XMSF0 = ".ocloud";
	public static final String PN_XMSF1 = ".xmsf";
	public static final String PN_XMSF2 = ".cloud";

	public static final String PN_O2O = ".o2o";

	public static final String PN_COMPASS = ".compass";
	public static final String PN_BARCODESCANNER = ".barcodescanner";
	public static final String PN_FLASHLIGHT0 = ".flashlight";
	public static final String PN_FLASHLIGHT1 = ".flash2";
	public static final String PN_THEMEMANAGER0 = ".thememanager.ui";
	public static final String PN_THEMEMANAGER1 = ".thememanager";
	public static final String PN_THEMEMANAGER2 = ".themespace";
	public static final String PN_THEMEMANAGER3 = ".themechooser";

	/**
	 * Both suffixes below lead to the same icon in getSystemIconDrawable, so any package whose
	 * name ends in ".systemui" is shown with that icon.
	 */
	public static final String PN_MINECENTER0 = ".account";
	public static final String PN_MINECENTER1 = ".systemui";

	public static final String PN_DOWNLOADS0 = ".downloads.ui";
	public static final String PN_DOWNLOADS1 = ".downloads";

	public static final String PN_BATTERY0 = ".powermanager";
	public static final String PN_BATTERY1 = ".spm";
	public static final String PN_USERBOOK = ".help";
	public static final String PN_STARTANIMATION = ".videoeditor";

	public static final String PN_GAMECENTER = ".gamecenter";
	public static final String PN_HARASS = ".reject";
	public static final String PN_SHARE = ".directshare";

	public static final String PN_FEEDBACK0 = ".userfeedback";
	public static final String PN_FEEDBACK1 = ".bugreport";

	public static final String PN_WEATHER0 = ".weather2";
	public static final String PN_WEATHER1 = ".weather";

	public static final String PN_VIDEO0 = ".videoplayer";
	public static final String PN_VIDEO1 = ".video";


	public static final String PN_FMRADIO = ".fmradio";
	public static final String PN_ROOTEXPLORER = ".rootexplorer";
	public static final String PN_FILEEXPLORER0 = ".filemanager";
	public static final String PN_FILEEXPLORER1 = ".fileexplorer";
	public static final String PN_SUPERMARKET0 = ".appsearch";
	public static final String PN_SUPERMARKET1 = ".market";
	public static final String PN_SUPERMARKET2 = ".supermarket";
	public static final String PN_SUPERMARKET3 = ".appstore";
	public static final String PN_NOTES0 = ".note";
	public static final String PN_NOTES1 = ".notepad";
	public static final String PN_NOTES2 = ".notes";
	/**
	 * Because of the leading dot, "com.example.musicplayer" matches PN_MUSIC1 but not PN_MUSIC2,
	 * since the character before "player" is 'c', not '.'.
	 */
	public static final String PN_MUSIC0 = ".music";
	public static final String PN_MUSIC1 = ".musicplayer";
	public static final String PN_MUSIC2 = ".player";
	public static final String PN_CAMERA0 = ".camera";
	public static final String PN_CAMERA1 = ".camera2";
	public static final String PN_GALLERY0 = ".gallery3d";
	public static final String PN_GALLERY1 = ".gallery";
	public static final String PN_EMAIL = ".email";
	public static final String PN_MMS = ".mms";
	public static final String PN_BROWSER0 = ".browser";
	public static final String PN_BROWSER1 = ".browser.apps";
	public static final String PN_CALENDAR0 = ".calendar";
	public static final String PN_CALENDAR1 = ".calendar365";
	public static final String PN_CALCULATOR = ".calculator2";
	public static final String PN_CONTACTS0 = ".contacts";
	public static final String PN_CONTACTS1 = ".pim";
	public static final String PN_DESKCLOCK0 = ".deskclock";
	public static final String PN_DESKCLOCK1 = ".baiduclock";
	public static final String PN_DESKCLOCK2 = ".alarmclock";
	public static final String PN_SETTING = ".settings";

	public static final String PN_SEARCH0 = ".search";
	public static final String PN_SEARCH1 = ".clicksearch";
	public static final String PN_SEARCH2 = ".quicksearchbox";
	public static final String PN_VOICEASSIST0 = ".voiceassist";
	public static final String PN_VOICEASSIST1 = ".voicedialer";
	public static final String PN_BACKUP = ".backuprestore";
	public static final String PN_SECURITYCENTER0 = ".secure";
	public static final String PN_SECURITYCENTER1 = ".security";
	public static final String PN_SYSTEMUPDATE0 = ".update";
	public static final String PN_SYSTEMUPDATE1 = ".updater";
	public static final String PN_SYSTEMUPDATE2 = ".ota";

	public static final String PN_GOOGLE = ".gms";
	public static final String PN_PHONE = ".dialer";
	public static final String PN_SIM = ".stk";
	public static final String PN_SOUNDRECORDER = ".soundrecorder";
	public static final String PN_MONITOR0 = ".netmanage";
	public static final String PN_MONITOR1 = ".trafficmonitor";
	public static final String PN_MONITOR2 = ".netmgr";

	/**
	 * Returns the launcher's own drawable for a recognised package, or else the app's installed
	 * icon. info.packageName must be non-null, and info.applicationInfo must be non-null whenever
	 * no suffix matches, since each is dereferenced. The lint suppression covers toLowerCase()
	 * with no Locale argument, which lowercases using the device's default locale.
	 */
	@SuppressLint("DefaultLocale")
	public static Drawable getSystemIconDrawable(Context context, PackageInfo info) {
		Resources resources = context.getResources();
		// Stays null until a branch matches, and the null check at the end then selects the
		// fallback.
		Drawable d = null;
		// Lowercasing lets mixed-case names match; for example, "com.Example.FMRadio" becomes
		// "com.example.fmradio" and takes the first branch.
		String pn = info.packageName.toLowerCase();
		// Branches are tested top to bottom and the first match wins. A new suffix that is also
		// the ending of an existing one must be placed so that the intended branch is reached
		// first.
		if (pn.endsWith(PN_FMRADIO)) {// 收音机
			d = resources.getDrawable(R.drawable.icon_fmradio);

		} else if (pn.endsWith(PN_PHONE)) {// 电话
			d = resources.getDrawable(R.drawable.icon_phone);

		} else if (pn.endsWith(PN_ROOTEXPLORER)) {// ROOT浏览器
			// A root explorer reuses the file explorer drawable rather than having one of its own.
			d = resources.getDrawable(R.drawable.icon_fileexplorer);

		} else if (pn.endsWith(PN_GOOGLE)) {// 谷歌服务组件
			d = resources.getDrawable(R.drawable.icon_google);

		} else if (pn.endsWith(PN_COMPASS)) {// 指南针
			d = resources.getDrawable(R.drawable.icon_compass);

		} else if (pn.endsWith(PN_BARCODESCANNER)) {// 二维码扫描
			d = resources.getDrawable(R.drawable.icon_barcodescanner);

		} else if (pn.endsWith(PN_VOICEASSIST0) || pn.endsWith(PN_VOICEASSIST1)) {// 语音助手
			d = resources.getDrawable(R.drawable.icon_voiceassist);

		} else if (pn.endsWith(PN_O2O)) {
			d = resources.getDrawable(R.drawable.icon_o2o);

		} else if (pn.endsWith(PN_XMSF0) || pn.endsWith(PN_XMSF1) || pn.endsWith(PN_XMSF2)) {// 小米推送服务
			// Three alternative endings share one icon. "com.example.ocloud" matches PN_XMSF0 but
			// not PN_XMSF2, because the character before "cloud" is 'o'.
			d = resources.getDrawable(R.drawable.icon_xmsf);

		} else if (pn.endsWith(PN_DOWNLOADS0) || pn.endsWith(PN_DOWNLOADS1)) {// 下载管理器
			d = resources.getDrawable(R.drawable.icon_downloads);

		} else if (pn.endsWith(PN_MINECENTER0) || pn.endsWith(PN_MINECENTER1)) {// 个人中心
			d = resources.getDrawable(R.drawable.icon_minecenter);

		} else if (pn.endsWith(PN_BACKUP)) {// 手机搬家
			d = resources.getDrawable(R.drawable.icon_backup);

		} else if (pn.endsWith(PN_SHARE)) {// 手机分享
			d = resources.getDrawable(R.drawable.icon_share);

		} else if (pn.endsWith(PN_FLASHLIGHT0) || pn.endsWith(PN_FLASHLIGHT1)) {// 手电筒
			d = resources.getDrawable(R.drawable.icon_torch);

		} else if (pn.endsWith(PN_USERBOOK)) {// 用户手册
			d = resources.getDrawable(R.drawable.icon_userbook);

		} else if (pn.endsWith(PN_THEMEMANAGER0) || pn.endsWith(PN_THEMEMANAGER1) || pn.endsWith(PN_THEMEMANAGER2)
				|| pn.endsWith(PN_THEMEMANAGER3)) {// 主题壁纸
			// This is a multi-segment suffix: "x.thememanager.ui" matches PN_THEMEMANAGER0, and
			// plain "x.thememanager" matches PN_THEMEMANAGER1, and both give the same drawable.
			d = resources.getDrawable(R.drawable.icon_thememanager);

		} else if (pn.endsWith(PN_STARTANIMATION)) {// 开机动画
			d = resources.getDrawable(R.drawable.icon_startanimation);

		} else if (pn.endsWith(PN_BATTERY0) || pn.endsWith(PN_BATTERY1)) {// 小米省电
			d = resources.getDrawable(R.drawable.icon_battery);

		} else if (pn.endsWith(PN_WEATHER0) || pn.endsWith(PN_WEATHER1)) {// 小米天气
			d = resources.getDrawable(R.drawable.icon_weather);

		} else if (pn.endsWith(PN_VIDEO0) || pn.endsWith(PN_VIDEO1)) {// 小米视频
			d = resources.getDrawable(R.drawable.icon_video);

		} else if (pn.endsWith(PN_FEEDBACK0) || pn.endsWith(PN_FEEDBACK1)) {// 用户反馈
			d = resources.getDrawable(R.drawable.icon_feedback);

		} else if (pn.endsWith(PN_GAMECENTER)) {// 游戏中心
			d = resources.getDrawable(R.drawable.icon_gamecenter);

		} else if (pn.endsWith(PN_HARASS)) {// 骚扰拦截
			d = resources.getDrawable(R.drawable.icon_harass);

		} else if (pn.endsWith(PN_SUPERMARKET0) || pn.endsWith(PN_SUPERMARKET1) || pn.endsWith(PN_SUPERMARKET2)
				|| pn.endsWith(PN_SUPERMARKET3)) {// 软件商店
			// Four endings map to one icon; for example, "com.example.appstore" matches
			// PN_SUPERMARKET3.
			d = resources.getDrawable(R.drawable.icon_supermarket);

		} else if (pn.endsWith(PN_FILEEXPLORER0) || pn.endsWith(PN_FILEEXPLORER1)) {// 文件管理
			d = resources.getDrawable(R.drawable.icon_fileexplorer);

		} else if (pn.endsWith(PN_SOUNDRECORDER)) {// 录音
			d = resources.getDrawable(R.drawable.icon_soundrecorder);

		} else if (pn.endsWith(PN_SECURITYCENTER0) || pn.endsWith(PN_SECURITYCENTER1)) {// 安全中心
			d = resources.getDrawable(R.drawable.icon_securitycenter);

		} else if (pn.endsWith(PN_SEARCH0) || pn.endsWith(PN_SEARCH1) || pn.endsWith(PN_SEARCH2)) {// 小米搜索
			d = resources.getDrawable(R.drawable.icon_search);

		} else if (pn.endsWith(PN_SIM)) {// SIM卡工具
			d = resources.getDrawable(R.drawable.icon_sim);

		} else if (pn.endsWith(PN_EMAIL)) {// 电子邮件
			d = resources.getDrawable(R.drawable.icon_email);

		} else if (pn.endsWith(PN_CALCULATOR)) {// 计算器
			d = resources.getDrawable(R.drawable.icon_calculator);

		} else if (pn.endsWith(PN_NOTES0) || pn.endsWith(PN_NOTES1) || pn.endsWith(PN_NOTES2)) {// 便签
			d = resources.getDrawable(R.drawable.icon_notes);

		} else if (pn.endsWith(PN_MONITOR0) || pn.endsWith(PN_MONITOR1) || pn.endsWith(PN_MONITOR2)) {// 流量监测
			d = resources.getDrawable(R.drawable.icon_monitor);

		} else if (pn.endsWith(PN_CAMERA0) || pn.endsWith(PN_CAMERA1)) {// 相机 | 系统相机
			// "com.android.camera2" fails endsWith(".camera") because it ends in "2", so
			// PN_CAMERA1 is listed to catch it.
			d = resources.getDrawable(R.drawable.icon_camera);

		} else if (pn.endsWith(PN_SETTING)) {// 设置
			// Matches "com.android.settings", the default from SolreviaCore.getModeLauncherDown. Any
			// other package ending in ".settings" gets this icon too.
			d = resources.getDrawable(R.drawable.icon_settings);

		} else if (pn.endsWith(PN_DESKCLOCK0) || pn.endsWith(PN_DESKCLOCK1) || pn.endsWith(PN_DESKCLOCK2)) {// 时钟 | 时钟:百度云
			// Three endings map to the clock drawable; for example, "com.example.alarmclock"
			// matches PN_DESKCLOCK2.
			d = resources.getDrawable(R.drawable.icon_deskclock);

		} else if (pn.endsWith(PN_CONTACTS0) || pn.endsWith(PN_CONTACTS1)) {// 联系人
			d = resources.getDrawable(R.drawable.icon_contacts);

		} else if (pn.endsWith(PN_BROWSER0) || pn.endsWith(PN_BROWSER1)) {// 浏览器
			// "com.example.browser.apps" matches PN_BROWSER1, while names ending in a plain
			// ".browser" segment match PN_BROWSER0.
			d = resources.getDrawable(R.drawable.icon_browser);

		} else if (pn.endsWith(PN_MMS)) {// 信息
			d = resources.getDrawable(R.drawable.icon_mms);

		} else if (pn.endsWith(PN_CALENDAR0) || pn.endsWith(PN_CALENDAR1)) {// 日历
			// ".calendar365" is listed because such a name does not end in ".calendar": the digits
			// "365" come after "calendar".
			d = resources.getDrawable(R.drawable.icon_calendar);

		} else if (pn.endsWith(PN_GALLERY0) || pn.endsWith(PN_GALLERY1)) {// 相册
			// ".gallery3d" likewise needs its own entry, since the name goes on past "gallery".
			d = resources.getDrawable(R.drawable.icon_gallery);

		} else if (pn.endsWith(PN_MUSIC0) || pn.endsWith(PN_MUSIC1) || pn.endsWith(PN_MUSIC2)) {// 音乐
			d = resources.getDrawable(R.drawable.icon_music);

		} else if (pn.endsWith(PN_SYSTEMUPDATE0) || pn.endsWith(PN_SYSTEMUPDATE1) || pn.endsWith(PN_SYSTEMUPDATE2)) {// 系统升级
			// ".update", ".updater" and ".ota" are last in the chain. A name ending in ".updater"
			// does not end in ".update", so both entries are needed.
			d = resources.getDrawable(R.drawable.icon_updater);
		}

		// With no suffix match, the icon comes from the package's ApplicationInfo through the
		// PackageManager, which gives the default system icon when the app declares none.
		return d != null ? d : info.applicationInfo.loadIcon(context.getPackageManager());
	}
}
