/*
 * Fixed app-wide values: a portal page address, a map app package name, a feedback address built
 * on the server host, and three request codes.
 */
package app.base;

public class AppConstants {
    // 门户网站首页地址
    public static final String portalIndexUrl = "https://portal.example/portal/page/index?id=46";
    // 百度地图包名
    public static final String baiduMapPackage = "com.baidu.BaiduMap";

    // 默认反馈地址
    public static final String feedbackUrl = AppInfo.serverHost + "feedback.html";

    public static final int requestCodePickImage = 999;
    public static final int requestCodePickImages = 998;
    public static final int requestCodeQrCode = 997;
}
