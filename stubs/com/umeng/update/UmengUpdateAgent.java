// Stand-in for the Umeng self-update SDK, which no registry serves: only the members the launcher
// calls; it never finds an update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
    }

    public static void update(Context context) {
    }
}
