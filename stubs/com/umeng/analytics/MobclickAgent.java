// Stand-in for the Umeng analytics SDK, which no registry serves: only the members the launcher
// calls, and they record nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
