// Stand-in for the Umeng feedback SDK, which no registry serves: only the members the launcher
// calls; there is no feedback service to sync with.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public void sync() {
    }
}
