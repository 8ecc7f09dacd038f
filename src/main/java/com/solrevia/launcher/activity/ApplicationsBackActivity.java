/*
 * Lists the installed packages that have a launch intent and returns the tapped one to the
 * activity that started this one for a result. The tapped row's label and package name go back in
 * the "name" and "packagename" extras with RESULT_OK, and then the activity finishes.
 */
package com.solrevia.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrevia.launcher.R;
import com.solrevia.launcher.extra.AppBackAdapter;
import com.solrevia.launcher.model.ApplicationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择应用：点击后以"name"（应用名）和"packagename"（包名）返回
 */
public class ApplicationsBackActivity extends Activity {

	/**
	 * Holds the rows in the same order the adapter shows them, so a click position indexes
	 * straight into this list.
	 */
	private List<ApplicationEntity> applicationEntities = new ArrayList<ApplicationEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applications_back);
		// 只列出可以启动的应用
		for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
			if (getPackageManager().getLaunchIntentForPackage(info.packageName) != null) {
				applicationEntities.add(new ApplicationEntity(info.packageName, info, 0));
			}
		}
		ListView listView = (ListView) findViewById(R.id.app_listview);
		listView.setAdapter(new AppBackAdapter(this, applicationEntities));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PackageInfo info = applicationEntities.get(position).getAppInfo();
				Intent data = new Intent();
				// The label is loaded from the ApplicationInfo through the package manager at
				// click time, not stored in the row.
				data.putExtra("name", info.applicationInfo.loadLabel(getPackageManager()).toString());
				data.putExtra("packagename", info.packageName);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

}
