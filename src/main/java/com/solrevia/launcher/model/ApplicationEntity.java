/*
 * Mutable data holder that pairs an application label with an optional Android PackageInfo and an
 * integer count, each read and written through plain getters and setters.
 */
package com.solrevia.launcher.model;

import android.content.pm.PackageInfo;

public class ApplicationEntity {

    private String appName;

    private PackageInfo appInfo;

    private int appCount;

    public ApplicationEntity() {
        super();
    }

    /**
     * Delegates to the three-argument constructor with a null PackageInfo, so getAppInfo returns
     * null until setAppInfo is called.
     */
    public ApplicationEntity(String appName, int appCount) {
        this(appName, null, appCount);
    }

    public ApplicationEntity(String appName, PackageInfo appInfo, int appCount) {
        super();
        this.appName = appName;
        this.appInfo = appInfo;
        this.appCount = appCount;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public PackageInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(PackageInfo appInfo) {
        this.appInfo = appInfo;
    }

    public int getAppCount() {
        return appCount;
    }

    public void setAppCount(int appCount) {
        this.appCount = appCount;
    }


}
