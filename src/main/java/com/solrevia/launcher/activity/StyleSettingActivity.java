/*
 * Lets the user choose the wallpaper from seven built-in drawables shown in a gallery, or from an
 * image picked in the media store. A built-in choice is saved with setResWallpaper and clears the
 * file wallpaper. A picked image is resolved to its file path and saved with setFileWallpaper.
 * Either choice finishes the activity.
 */
package com.solrevia.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrevia.launcher.R;
import com.solrevia.launcher.core.SolreviaCore;

/**
 * 壁纸设置：内置壁纸或相册中的图片
 */
public class StyleSettingActivity extends Activity {

	/**
	 * onActivityResult matches this request code to tell the image pick apart from other results.
	 */
	private static final int CODE_IMAGE = 1;
	private static final int[] WALLPAPERS = { R.drawable.wall1, R.drawable.wall2, R.drawable.wall3, R.drawable.wall4,
			R.drawable.wall5, R.drawable.wall6, R.drawable.wall7 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_style_setting);
		LinearLayout gallery = (LinearLayout) findViewById(R.id.style_gallery);
		// Making the loop variable final lets each click listener keep its own drawable id.
		for (final int wallpaper : WALLPAPERS) {
			// The item is inflated with the gallery as parent but not attached, so its layout
			// params fit the gallery before addView.
			View item = getLayoutInflater().inflate(R.layout.item_gallery_image, gallery, false);
			ImageView image = (ImageView) item.findViewById(R.id.gallery_image);
			image.setImageResource(wallpaper);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 清除图片壁纸，内置壁纸才会生效
					SolreviaCore.setResWallpaper(StyleSettingActivity.this, wallpaper);
					SolreviaCore.setFileWallpaper(StyleSettingActivity.this, null);
					finish();
				}
			});
			gallery.addView(item);
		}
		findViewById(R.id.gallery_btn_select).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CODE_IMAGE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one that returns no data, is ignored.
		if (requestCode == CODE_IMAGE && resultCode == RESULT_OK && data != null) {
			// The picked content URI is queried for its DATA column, the image's file path, which
			// is the value setFileWallpaper stores.
			Cursor cursor = getContentResolver().query(data.getData(), new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				// An empty cursor leaves the wallpaper unchanged and the activity open; the cursor
				// is closed in both cases.
				if (cursor.moveToFirst()) {
					SolreviaCore.setFileWallpaper(this, cursor.getString(0));
					finish();
				}
				cursor.close();
			}
		}
	}

}
