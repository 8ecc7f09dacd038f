/*
 * Downloads one image on an AsyncTask background thread, decodes it, and writes it as a PNG into
 * the SOLREVIA/cache directory on external storage. The file name is the MD5 of the icon name, the
 * same key that AsyncIconManager looks up. The listener's onFinish serves as the completion signal
 * on both the success and failure paths, and it is called from the background thread.
 */
package com.solrevia.launcher.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.solrevia.launcher.core.SolreviaMethod;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncIconLoader extends AsyncTask<String, Integer, Void> {

	private String path;
	private String name;
	private onDownloadListener listener;

	/**
	 * The name picks the cache file and the path is the download URL. Any arguments passed to
	 * execute are ignored.
	 */
	public AsyncIconLoader(String name, String path, onDownloadListener listener) {
		this.name = name;
		this.path = path;
		this.listener = listener;
	}

	public interface onDownloadListener {
		public void onFinish();
	}

	@Override
	protected Void doInBackground(String... params) {
		InputStream inputStream = null;

		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
			connection.setDoInput(true);
			connection.connect();

			inputStream = connection.getInputStream();
			// If the data cannot be decoded, decodeStream returns null. compress then throws
			// inside savePhoto, and the catch below reports the failure through onFinish.
			savePhoto(BitmapFactory.decodeStream(inputStream));

		} catch (Exception e) {
			// Any failure, whether a bad URL, a network error or an undecodable image, still ends
			// with onFinish.
			listener.onFinish();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 保存下载的图片到SDcard
	 * 
	 * @param bitmap
	 */
	private void savePhoto(Bitmap bitmap) {
		// If external storage is not mounted, nothing is written, but onFinish is still called at
		// the end.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {

			File file = new File(Environment.getExternalStorageDirectory().getPath() + "/SOLREVIA/cache/");
			if (!file.exists()) {
				file.mkdirs();
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/SOLREVIA/cache/"
						+ SolreviaMethod.getMD5(name));
				// PNG is lossless, so the quality argument of 100 has no effect on the result.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} catch (FileNotFoundException e) {
				listener.onFinish();
				return;
			} finally {
				try {
					if (fos != null) {
						fos.flush();
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		listener.onFinish();

	}
}
