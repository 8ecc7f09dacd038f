/*
 * Read-only list adapter that uses the same row layout as AppAdapter and shows each app's label,
 * raw version name and icon. It sets no text colors or click listeners and reads no mode settings.
 * Only this launcher's own package may take its icon from the AsyncIconManager cache.
 */
package com.solrevia.launcher.extra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevia.launcher.R;
import com.solrevia.launcher.core.SolreviaCore;
import com.solrevia.launcher.http.AsyncIconManager;
import com.solrevia.launcher.model.ApplicationEntity;

import java.util.List;

public class AppBackAdapter extends BaseAdapter {
	private Context context = null;
	private Typeface typeface = null;
	private List<ApplicationEntity> applicationEntities = null;

	public AppBackAdapter(Context context, List<ApplicationEntity> applicationEntities) {
		this.context = context;
		this.typeface = SolreviaCore.getFontTypeface(context);
		this.applicationEntities = applicationEntities;
	}

	@Override
	public int getCount() {
		return this.applicationEntities.size();
	}

	@Override
	public Object getItem(int item) {
		return this.applicationEntities.get(item);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are told apart only by position.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows inflate item_listview_app and cache three child views; the app_layout view is
		// not looked up, because no click listener is set.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_listview_app, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.name = (TextView) convertView.findViewById(R.id.app_name);
			holder.version = (TextView) convertView.findViewById(R.id.app_version);
			holder.name.setTypeface(this.typeface);
			holder.version.setTypeface(this.typeface);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ApplicationEntity entity = this.applicationEntities.get(position);
		PackageInfo info = entity.getAppInfo();
		// The label is shown untrimmed, unlike in AppAdapter.
		holder.name.setText(info.applicationInfo.loadLabel(this.context.getPackageManager()).toString());
		if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
			// The version name is appended as stored, with none of AppAdapter's default or suffix
			// trimming.
			holder.version.setText("系统预装 - v" + info.versionName);
			// System apps get the package's stock icon here, not the SolreviaIcon one.
			holder.icon.setImageDrawable(info.applicationInfo.loadIcon(this.context.getPackageManager()));
		} else {
			holder.version.setText("用户安装 - v" + info.versionName);
			// Only the launcher's own package checks the icon cache; every other user-installed
			// app uses its stock icon.
			if (info.packageName.equals("com.solrevia.launcher")) {
				Uri uri = AsyncIconManager.newInstance(this.context).getIcon(info.packageName);
				if (uri == null) {
					holder.icon.setImageDrawable(info.applicationInfo.loadIcon(this.context.getPackageManager()));
				} else {
					holder.icon.setImageURI(uri);
				}
			} else {
				holder.icon.setImageDrawable(info.applicationInfo.loadIcon(this.context.getPackageManager()));
			}
		}
		return convertView;
	}

	/**
	 * Holds the three child views found once per inflated row; it is kept in the row's tag.
	 */
	public final class ViewHolder {
		public ImageView icon;
		public TextView name;
		public TextView version;
	}

}
