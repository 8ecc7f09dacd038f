/*
 * List adapter that shows installed apps with their label, a cleaned-up version and an icon, and
 * whose row tap depends on two launcher-wide modes read from SolreviaCore on every bind and tap.
 * In delete mode a tap opens the system uninstall screen. In hide mode it toggles the app's hidden
 * flag through SQLHelper. Otherwise it adds one to the app's stored launch count and launches the
 * app. Rows are recycled through ViewHolder, and the font is loaded once in the constructor.
 */
package com.solrevia.launcher.extra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrevia.launcher.R;
import com.solrevia.launcher.core.SolreviaCore;
import com.solrevia.launcher.core.SolreviaIcon;
import com.solrevia.launcher.http.AsyncIconManager;
import com.solrevia.launcher.model.ApplicationEntity;

import java.util.List;

public class AppAdapter extends BaseAdapter {
	private Context context = null;
	private Typeface typeface = null;
	/**
	 * Kept by reference, so the adapter shows whatever the list holds at the next bind.
	 */
	private List<ApplicationEntity> applicationEntities = null;

	public AppAdapter(Context context, List<ApplicationEntity> applicationEntities) {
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

	/**
	 * Every row reports id 0, so rows are told apart only by position.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up and given the typeface only when a row is first inflated; a
		// recycled row reuses the ViewHolder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_listview_app, null);
			holder.appLayout = (RelativeLayout) convertView.findViewById(R.id.app_layout);
			holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.name = (TextView) convertView.findViewById(R.id.app_name);
			holder.version = (TextView) convertView.findViewById(R.id.app_version);
			holder.name.setTypeface(this.typeface);
			holder.version.setTypeface(this.typeface);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ApplicationEntity entity = this.applicationEntities.get(position);
		final PackageInfo info = entity.getAppInfo();
		System.out.println(info.applicationInfo.loadLabel(this.context.getPackageManager()).toString() + "___" + info.packageName);
		holder.name.setText(info.applicationInfo.loadLabel(this.context.getPackageManager()).toString().trim());
		// Shown when the package has a null or empty version name.
		String version = "1.0";
		String versionName = null;
		if (info.versionName == null || info.versionName.equals("")) {
			versionName = version;
		} else {
			// Strip the "v" prefix and any build suffix from the version
			versionName = info.versionName.replace("v", "").replace("V", "");
			// For example "v2.3.1_beta-7" becomes "2.3.1_beta-7", then "2.3.1" after cutting at
			// the first underscore; every v or V is removed, not only a leading one.
			if (versionName.contains("_")) {
				versionName = versionName.substring(0, versionName.indexOf("_"));
			}
			if (versionName.contains("-")) {
				versionName = versionName.substring(0, versionName.indexOf("-"));
			}
			// For example "8.0.W12" is cut to "8.0".
			if (versionName.contains(".W")) {
				versionName = versionName.substring(0, versionName.indexOf(".W"));
			}
		}
		// System apps use SolreviaIcon. Other apps use the cached icon Uri when one exists. Both use
		// the stock icon when getUpdateIcons is off.
		if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
			holder.version.setText("系统预装 - v" + versionName);
			if (SolreviaCore.getUpdateIcons(this.context)) {
				holder.icon.setImageDrawable(SolreviaIcon.getSystemIconDrawable(this.context, info));
			} else {
				holder.icon.setImageDrawable(info.applicationInfo.loadIcon(this.context.getPackageManager()));
			}
		} else {
			holder.version.setText("用户安装 - v" + versionName);
			if (SolreviaCore.getUpdateIcons(this.context)) {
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
		// Delete mode wins when both modes are on, and the click handler checks them in the same
		// order. Colors are set on every bind because a recycled row keeps the previous row's
		// color.
		if (SolreviaCore.getModeDelete(this.context)) {
			holder.name.setTextColor(Color.RED);
			holder.version.setTextColor(Color.RED);
		} else if (SolreviaCore.getModeHide(this.context)) {
			// Hidden apps are drawn in white at alpha 49 of 255, about 19% opaque; apps that are
			// not hidden are drawn in green.
			if (SQLHelper.newInstance(this.context).selectHide(entity.getAppName())) {
				holder.name.setTextColor(Color.argb(49, 255, 255, 255));
				holder.version.setTextColor(Color.argb(49, 255, 255, 255));
			} else {
				holder.name.setTextColor(Color.GREEN);
				holder.version.setTextColor(Color.GREEN);
			}
		} else {
			holder.name.setTextColor(Color.WHITE);
			holder.version.setTextColor(Color.WHITE);
		}
		// A new listener replaces the old one on each bind, so a recycled row acts on the app it
		// now shows.
		holder.appLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (SolreviaCore.getModeDelete(AppAdapter.this.context)) {
					AppAdapter.this.context.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + info.packageName)));
					// Only triggers a rebind of the visible rows; the backing list is not changed
					// here.
					notifyDataSetChanged();
				} else if (SolreviaCore.getModeHide(AppAdapter.this.context)) {
					// Toggle the hidden state of the app
					if (!SQLHelper.newInstance(AppAdapter.this.context).addHide(entity.getAppName())) {
						// A false result from addHide is taken to mean the app is already hidden,
						// so its entry is removed instead.
						SQLHelper.newInstance(AppAdapter.this.context).deleteHide(entity.getAppName());
					}
					notifyDataSetChanged();
				} else {
					// Reads the stored launch count, adds one and writes it back before the launch
					// intent is started.
					int count = SQLHelper.newInstance(AppAdapter.this.context).selectCount(entity.getAppName()) + 1;
					SQLHelper.newInstance(AppAdapter.this.context).update(entity.getAppName(), count);
					AppAdapter.this.context.startActivity(AppAdapter.this.context.getPackageManager().getLaunchIntentForPackage(info.packageName));
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row; it is kept in the row's tag.
	 */
	public final class ViewHolder {
		public RelativeLayout appLayout;
		public ImageView icon;
		public TextView name;
		public TextView version;
	}

}
