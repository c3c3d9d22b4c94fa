/*
 * Application start-up: stores itself in static fields for global access and derives isDebug from
 * the debuggable flag. It then sets up HTTP, the notification channel and the printer binding
 * before any activity runs.
 */
package com.galrotia.meihaowmsj;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.galrotia.meihaowmsj.bean.AppInfoBean;

import app.base.AppInfo;
import app.http.Api;
import app.util.NotificationUtils;
import app.util.printer.SunmiPrintHelper;

public class AppContext extends Application {
    public static AppContext instance;
    public static Context context;
    public static boolean isDebug;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        // Comes from the manifest flag, so debug builds get true without a code change.
        isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Api.initHttp();
        NotificationUtils.createNotificationChannel(this);
        SunmiPrintHelper.getInstance().initSunmiPrinterService(this);
        // MainActivity's back key compares the page with platformUrl + "/".
        AppInfoBean.INSTANCE.platformUrl = AppInfo.wmsjUrl;
    }
}
