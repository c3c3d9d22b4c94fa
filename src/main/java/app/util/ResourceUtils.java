/*
 * Static string lookups through the application's Resources, captured once at class load, so
 * AppContext.instance must exist before first use.
 */
package app.util;

import android.content.res.Resources;

import com.galrotia.meihaowmsj.AppContext;

public class ResourceUtils
{
    public static Resources resources = AppContext.instance.getResources();

    public static String getString(int res)
    {
        return resources.getString(res);
    }

    public static String getFormattedString(int res, Object... formatArgs)
    {
        return resources.getString(res, formatArgs);
    }
}
