/*
 * Reads app configuration from the package manager through AppContext.instance. serverHost is read
 * once from the SERVER_HOST manifest meta-data entry when the class is initialised, and wmsjUrl,
 * appConfigUrl and AppConstants.feedbackUrl append paths to it. AppContext.instance must therefore
 * be set before AppInfo or AppConstants is first used. A lazily created shared instance caches the
 * version name, and the static helpers check installed packages and read meta-data values.
 */
package app.base;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.galrotia.meihaowmsj.AppContext;

import java.util.List;

public class AppInfo {

    // 服务器地址
    public static final String serverHost = getServerHost();
    // wmsj服务端地址
    public static final String wmsjUrl = serverHost + "wmsj";

    public static final String httpsPrefix = "https://";

    // 获取APP配置参数的接口
    public static final String appConfigUrl = serverHost + "api/appConfig.json";

    public static AppInfo instance;
    public static AppInfo getInstance() {
        // The second null check inside the lock stops a thread that waited on the lock from
        // building a second instance.
        if (instance == null) {
            synchronized (AppInfo.class) {
                if (instance == null) {
                    instance = new AppInfo();
                }
            }
        }

        return instance;
    }

    public static String getServerHost() {
        return readMetaData("SERVER_HOST");
    }

    public String versionName;
    public String getVersionName() {
        // The lookup runs only while the cached value is empty; if it throws, null is returned and
        // the next call tries again.
        if (TextUtils.isEmpty(versionName)) {
            try {
                PackageInfo packageInfo = AppContext.instance.getPackageManager()
                        .getPackageInfo(AppContext.instance.getPackageName(), 0);

                versionName = packageInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return versionName;
    }

    public static boolean isPackageInstalled(String packageName) {
        // A null or empty name returns false at once; otherwise every installed package is
        // compared, ignoring case.
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager packageManager = AppContext.instance.getPackageManager();
            List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            for (PackageInfo info : packages) {
                if (packageName.equalsIgnoreCase(info.packageName)) return true;
            }
        }
        return false;
    }

    public static String readMetaData(String key) {
        // Returns null when the key is absent from the meta-data or the package lookup throws
        // NameNotFoundException.
        String result = null;
        try {
            PackageManager packageManager = AppContext.instance.getPackageManager();
            ApplicationInfo app = packageManager.getApplicationInfo(AppContext.instance.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            result = bundle.getString(key);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }
}
