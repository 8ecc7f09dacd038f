package com.solrevia.launcher;

import static com.solrevia.launcher.Launch.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iconserver.IconServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The README's start: the launcher started from its launch intent under Robolectric, with the icon
 * server stand-in running. -Dtaps=id,id,... taps those views one after another (MENU presses the
 * menu key), following each screen the app opens. It prints the screen it lands on and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

    @Test
    public void start() throws Exception {
        IconServer server = new IconServer(new File("stubs/icons"));
        System.setProperty("solrevia.icon.server", server.getBaseUrl());
        // the device: a mounted SD card and its battery's sticky broadcast
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
        Activity screen = Launch.start();
        for (String id : System.getProperty("taps", "").split(",")) {
            if (id.equals("MENU")) {
                key(screen, KeyEvent.KEYCODE_MENU);
            } else if (!id.isEmpty()) {
                int viewId = screen.getResources().getIdentifier(id, "id", screen.getPackageName());
                View target = screen.findViewById(viewId); // else a view of the menu popup
                (target != null ? target : shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(viewId)).performClick();
                Activity opened = next();
                screen = opened != null ? opened : screen;
            }
        }
        for (int i = 0; i < 10; i++) { // lets background work (icon downloads) reach the screen
            Thread.sleep(100);
            idle();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
        server.stop();
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
