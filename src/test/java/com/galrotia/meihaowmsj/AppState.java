/*
 * Puts static fields back to their starting values. These fields keep their values across
 * Robolectric tests in one JVM, so a test calls reset before building activities.
 */
package com.galrotia.meihaowmsj;

import com.galrotia.meihaowmsj.bean.AppInfoBean;
import com.galrotia.meihaowmsj.service.CheckNewOrderService;
import com.galrotia.meihaowmsj.service.PushNoticeService;
import com.sunmi.printer.PrinterDevice;

import app.util.PreferenceHelper;
import app.util.ToastUtils;
import app.util.printer.SunmiPrintHelper;

/** Puts back the app's static state, which outlives each test's application. */
public class AppState {

    public static void reset() {
        PreferenceHelper.instance = null;
        ToastUtils.lastShowTime = 0;
        ToastUtils.lastMessage = null;
        // BridgeActionsTest expects getAppInfo to report "on", which relies on this value.
        AppInfoBean.INSTANCE.pushStatus = "on";
        AppInfoBean.INSTANCE.isLoadFinish = false;
        CheckNewOrderService.canRequest = true;
        CheckNewOrderService.isFindNewOrder = false;
        PushNoticeService.playing = false;
        PushNoticeService.stopped = false;
        PushNoticeService.mediaPlayer = null;
        PrinterDevice.attached = null;
        // The printer is cleared both on the device class and on the helper's singleton.
        SunmiPrintHelper.getInstance().printer = null;
    }
}
