/*
 * Rebuilds the icon cache. It first deletes the cache folder on external storage, then asks
 * AsyncIconManager for the icon of every non-system package that has a launch intent. Each
 * request's onFinish callback moves to the UI thread to bump the finished count and refresh the
 * progress bar and title. The title switches to a completion message once the count reaches the
 * number of packages.
 */
package com.solrevia.launcher.activity;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrevia.launcher.R;
import com.solrevia.launcher.core.SolreviaCore;
import com.solrevia.launcher.core.SolreviaMethod;
import com.solrevia.launcher.http.AsyncIconLoader;
import com.solrevia.launcher.http.AsyncIconManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 手动更新图标：清空图标缓存，为每个用户安装的应用重新下载图标
 */
public class UpdateIconActivity extends Activity {

	private TextView tvTitle = null;
	private ProgressBar progressBar = null;
	/**
	 * Changed only on the UI thread through runOnUiThread, so callbacks from different downloads
	 * update it one at a time.
	 */
	private int finished = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_icon);
		tvTitle = (TextView) findViewById(R.id.update_icon_title);
		tvTitle.setTypeface(SolreviaCore.getFontTypeface(this));
		progressBar = (ProgressBar) findViewById(R.id.update_progress_bar);
		SolreviaMethod.RecursionDeleteFile(new File(Environment.getExternalStorageDirectory().getPath() + "/SOLREVIA/cache/"));
		List<String> packages = new ArrayList<String>();
		for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
			// Only launchable non-system apps are refreshed; a system app with a launcher entry is
			// skipped.
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
					&& getPackageManager().getLaunchIntentForPackage(info.packageName) != null) {
				packages.add(info.packageName);
			}
		}
		// With no packages the max is 0, so showProgress shows the completion text with a count of
		// 0 right away.
		progressBar.setMax(packages.size());
		// Shows 0/N before any download finishes.
		showProgress();
		for (String name : packages) {
			AsyncIconManager.newInstance(this).getImageURI(name, new AsyncIconLoader.onDownloadListener() {
				@Override
				public void onFinish() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							finished++;
							showProgress();
						}
					});
				}
			});
		}
	}

	private void showProgress() {
		progressBar.setProgress(finished);
		// For example, with 3 of 5 done the title reads 3/5; at 5 of 5 it shows the completion
		// text.
		if (finished < progressBar.getMax()) {
			tvTitle.setText("正在更新图标 " + finished + "/" + progressBar.getMax());
		} else {
			tvTitle.setText("图标更新完成，共" + progressBar.getMax() + "个");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
			// super is skipped, so the default back handling does not run; finish plus the
			// push-down animation replace it.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
