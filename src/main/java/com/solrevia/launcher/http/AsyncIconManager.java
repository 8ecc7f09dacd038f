/*
 * Resolves app icons from a cache directory on external storage, keyed by the MD5 of the icon
 * name, and fetches missing icons from the icon server. A fetch sends the name to "app/icon". A
 * JSON reply with result true and a url hands off to AsyncIconLoader, which writes the file this
 * class later finds. One instance is shared, holding the Context first passed in. getIcon returns
 * null on a miss and may start a background fetch, so the icon shows up only on a later call.
 */
package com.solrevia.launcher.http;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.solrevia.android.http.AsyncRequestParams;
import com.solrevia.android.http.AsyncResponseHandler;
import com.solrevia.launcher.core.SolreviaCore;
import com.solrevia.launcher.core.SolreviaMethod;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncIconManager {

	private static AsyncIconManager instance = null;

	private Context context = null;
	private String path = null;

	/**
	 * Later calls return the existing instance and ignore their context argument.
	 */
	public static AsyncIconManager newInstance(Context context) {

		if (instance == null) {
			instance = new AsyncIconManager(context);
		}

		return instance;
	}

	private AsyncIconManager(Context context) {

		this.context = context;

		// This must be the same directory that AsyncIconLoader writes into, or cached icons are
		// never found.
		this.path = Environment.getExternalStorageDirectory().getPath() + "/SOLREVIA/cache/";

		File file = new File(path);

		if (!file.exists()) {
			file.mkdirs();
		}

	}

	public Uri getIcon(String name) {

		File file = new File(path + SolreviaMethod.getMD5(name));
		Uri uri = null;
		if (file.exists()) {
			uri = Uri.fromFile(file);
		} else {
			// A fetch starts only when the auto-update setting is on. Even then, this call still
			// returns null.
			if(SolreviaCore.getUpdateIconsAuto(context)){
				this.getImageURI(name);
			}
		}

		return uri;
	}

	/**
	 * 手动检查更新图标方法
	 * 
	 * @param name
	 * @param listener
	 */
	public void getImageURI(final String name, final AsyncIconLoader.onDownloadListener listener) {
		// If the icon is already cached, nothing is requested and the listener is not called.
		File file = new File(path + SolreviaMethod.getMD5(name));
		if (!file.exists()) {

			AsyncRequestParams params = new AsyncRequestParams();
			params.put("name", name);

			AsyncClient.get(context, "app/icon", params, new AsyncResponseHandler() {

				@Override
				protected void onStart() {
				}

				@Override
				protected void onFinish() {
				}

				@Override
				protected void onSuccess(String content) {
					System.out.println(content);
					try {
						JSONObject response = new JSONObject(content);
						// getBoolean throws JSONException when "result" is missing or is not a
						// boolean; the catch below then still calls onFinish.
						if (response.getBoolean("result")) {
							new AsyncIconLoader(name, response.getString("url"), listener).execute();
						} else {
							// A reply of result false means the server has no icon for this name,
							// and the listener is told straight away.
							listener.onFinish();
						}
					} catch (JSONException e) {
						System.out.println(e.toString());
						listener.onFinish();
					}

				}

				@Override
				protected void onFailure(Throwable error) {
					// Network or HTTP errors also finish through the listener, so callers waiting
					// on it are released.
					listener.onFinish();
				}

			});

		}
	}

	/**
	 * 自动检查更新方法
	 * 
	 * @param name
	 */
	public void getImageURI(final String name) {
		// This automatic variant passes a listener that does nothing, so failures and completions
		// are silent here.
		File file = new File(path + SolreviaMethod.getMD5(name));
		if (!file.exists()) {

			AsyncRequestParams params = new AsyncRequestParams();
			params.put("name", name);

			AsyncClient.get(context, "app/icon", params, new AsyncResponseHandler() {

				@Override
				protected void onStart() {
				}

				@Override
				protected void onFinish() {
				}

				@Override
				protected void onSuccess(String content) {
					System.out.println(content);
					try {
						JSONObject response = new JSONObject(content);
						if (response.getBoolean("result")) {
							// Whenever the server reports an icon, the download is started; the
							// file then appears for the next getIcon call.
							new AsyncIconLoader(name, response.getString("url"), new AsyncIconLoader.onDownloadListener() {
								
								@Override
								public void onFinish() {
								}
							}).execute();
						}
					} catch (JSONException e) {
						System.out.println(e.toString());
					}

				}

				@Override
				protected void onFailure(Throwable error) {
				}

			});

		}
	}

}
