/*
 * Tests the launcher's icon fetching against a local IconServer that each test starts over a
 * temporary folder; its base URL reaches the launcher through the solrevia.icon.server property.
 * Setup seeds a green PNG for com.example.alpha and installs that package, so alpha is the only
 * package the server can answer with an icon. The tests drive AsyncClient.get, the applications
 * list with automatic updates, the manual update screen, system icon mapping and the MD5 and
 * random-string helpers. Request callbacks arrive off the test thread, so every wait goes through
 * await, which polls a condition while letting the main looper run.
 */
package com.solrevia.launcher.http;

import static com.solrevia.launcher.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.solrevia.android.http.AsyncRequestParams;
import com.solrevia.android.http.AsyncResponseHandler;
import com.solrevia.launcher.R;
import com.solrevia.launcher.activity.ApplicationsActivity;
import com.solrevia.launcher.activity.UpdateIconActivity;
import com.solrevia.launcher.core.SolreviaCore;
import com.solrevia.launcher.core.SolreviaIcon;
import com.solrevia.launcher.core.SolreviaMethod;

import iconserver.IconServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.client.HttpResponseException;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconTest {

    @Rule
    public TemporaryFolder icons = new TemporaryFolder();
    private IconServer server;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        // The cached files checked below live under external storage, so it must read as mounted
        // before any icon is written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Port 0 makes the server take a free port; the base URL ends in a slash, so relative
        // paths such as "app/icon" append directly.
        server = new IconServer(icons.getRoot());
        System.setProperty("solrevia.icon.server", server.getBaseUrl());
        // The icon is green so the list test can check one pixel and know it came from this
        // server.
        png(new File(icons.getRoot(), "com.example.alpha.png"), Color.GREEN);
        install("com.example.alpha", "Alpha", false);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("solrevia.icon.server");
    }

    /** Lets background threads and the main looper run until done is true, for at most 5 s. */
    private static void await(Callable<Boolean> done) throws Exception {
        // The limit is 250 rounds of 20 ms, which gives the 5 s bound, and the condition is
        // checked before each sleep.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Fails the test if the condition never became true within the bound.
        assertTrue(done.call());
    }

    private static File cached(String name) {
        // Cache files are named by the MD5 of the package name.
        return new File(Environment.getExternalStorageDirectory(), "SOLREVIA/cache/" + SolreviaMethod.getMD5(name));
    }

    /** Records what a handler is told, and whether each call came on the main thread. */
    private static class Recorder extends AsyncResponseHandler {
        final List<Object> calls = new ArrayList<>();
        boolean mainThread = true;

        private void record(Object call) {
            // The flag is combined with AND, so a single callback off the main thread leaves it
            // false.
            mainThread &= Looper.myLooper() == Looper.getMainLooper();
            calls.add(call);
        }

        @Override protected void onStart() { record("start"); }
        @Override protected void onFinish() { record("finish"); }
        @Override protected void onSuccess(String content) { record(content); }
        @Override protected void onFailure(Throwable error) { record(error); }
    }

    private static Recorder get(String url) throws Exception {
        AsyncRequestParams params = new AsyncRequestParams();
        params.put("name", "com.example.alpha");
        Recorder recorder = new Recorder();
        AsyncClient.get(app(), url, params, recorder);
        // Once "finish" has arrived, entry 0 must be "start" and entry 1 holds either the response
        // body or the error.
        await(() -> recorder.calls.contains("finish"));
        assertEquals("start", recorder.calls.get(0));
        assertTrue(recorder.mainThread);
        return recorder;
    }

    @Test
    public void getSendsItsParametersAndAnswersOnTheMainThread() throws Exception {
        String body = (String) get("app/icon").calls.get(1);
        assertEquals("{\"result\":true,\"url\":\"" + server.getBaseUrl() + "icons/com.example.alpha.png\"}", body);
        // The server has no context for /app/nothing, so it answers 404, which reaches the handler
        // as an HttpResponseException.
        HttpResponseException notFound = (HttpResponseException) get("app/nothing").calls.get(1);
        assertEquals(404, notFound.getStatusCode());
        // With the server stopped, the connection fails, and the handler receives an IOException
        // rather than a status code.
        server.stop();
        assertTrue(get("app/icon").calls.get(1) instanceof java.io.IOException);
    }

    @Test
    public void autoUpdateFetchesAMissingIconAndTheNextListShowsIt() throws Exception {
        SolreviaCore.setUpdateIconsAuto(app(), true);
        Activity list = open(new Intent(app(), ApplicationsActivity.class));
        // The first list only triggers the download; the list opened after the file appears is
        // expected to show the cached icon.
        await(() -> cached("com.example.alpha").isFile());
        list = open(new Intent(app(), ApplicationsActivity.class));
        ListView view = list.findViewById(R.id.applications_listview);
        // Builds alpha's row directly from the adapter, so no layout pass is needed.
        ImageView icon = view.getAdapter().getView(position(view, "com.example.alpha"), null, view).findViewById(R.id.app_icon);
        assertEquals(Color.GREEN, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(8, 8));
    }

    @Test
    public void manualUpdateFetchesEveryUserAppIconAndItsBarFollowsEvenWhenTheServerIsDown() throws Exception {
        install("com.example.beta", "Beta", false);
        install("com.android.camera2", "Camera", true);
        cached("com.example.beta").getParentFile().mkdirs();
        cached("com.example.beta").createNewFile();
        Activity update = open(new Intent(app(), UpdateIconActivity.class));
        ProgressBar bar = update.findViewById(R.id.update_progress_bar);
        // Three packages are installed at this point: alpha, beta and camera2.
        assertEquals(3, bar.getMax());
        // Beta's empty cache file is gone as soon as the screen opens, before any download
        // finishes.
        assertFalse(cached("com.example.beta").exists());
        await(() -> bar.getProgress() == 3);
        assertTrue(cached("com.example.alpha").isFile());
        // The server holds only alpha.png, so beta gets no new file.
        assertFalse(cached("com.example.beta").exists());
        assertFalse(cached("com.android.camera2").exists());
        assertEquals("图标更新完成，共3个", text(update, R.id.update_icon_title));
        key(update, KeyEvent.KEYCODE_BACK);
        assertTrue(update.isFinishing());
        assertEquals(R.anim.push_down_in, shadowOf(update).getPendingTransitionEnterAnimationResourceId());
        server.stop();
        // With the server down, the bar must still reach 3, so each failed fetch is counted as
        // progress.
        ProgressBar again = open(new Intent(app(), UpdateIconActivity.class)).findViewById(R.id.update_progress_bar);
        await(() -> again.getProgress() == 3);
    }

    private static boolean same(Drawable drawable, Drawable expected) {
        // sameAs compares the bitmaps pixel by pixel, not by object identity.
        return ((BitmapDrawable) drawable).getBitmap().sameAs(((BitmapDrawable) expected).getBitmap());
    }

    @Test
    public void systemAppsGetTheLauncherIconByPackageSuffix() {
        PackageInfo camera = install("com.android.camera2", "Camera", true);
        assertTrue(same(SolreviaIcon.getSystemIconDrawable(app(), camera), app().getDrawable(R.drawable.icon_camera)));
        PackageInfo mixed = install("com.X.Weather2", "Weather", true);
        // The package name here mixes upper and lower case and ends in a digit, yet it still maps
        // to the weather icon.
        assertTrue(same(SolreviaIcon.getSystemIconDrawable(app(), mixed), app().getDrawable(R.drawable.icon_weather)));
        PackageInfo other = install("com.example.xmusic", "XMusic", true);
        Drawable own = other.applicationInfo.loadIcon(app().getPackageManager());
        assertEquals(own.getClass(), SolreviaIcon.getSystemIconDrawable(app(), other).getClass()); // its own, not a BitmapDrawable of ours
    }

    @Test
    public void cacheNamesAreStableMd5sAndRandomStringsAreThirteenLetters() {
        assertEquals(SolreviaMethod.getMD5("com.example.alpha"), SolreviaMethod.getMD5("com.example.alpha"));
        assertNotEquals(SolreviaMethod.getMD5("com.example.alpha"), SolreviaMethod.getMD5("com.example.beta"));
        // Checks both the length of 13 and that each character is in the range a to i.
        assertTrue(SolreviaMethod.getRandomString().matches("[a-i]{13}"));
    }
}
