/*
 * Converts dp to pixels using the screen density, which is read once at class load.
 */
package app.util;

import com.galrotia.meihaowmsj.AppContext;

/**获取屏幕密度并换算.
 *
 */
public class DisplayUtils 
{
	public static float density = AppContext.instance.getResources().getDisplayMetrics().density;
	
	public static int dp2px(int dp)
	{
	    // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
	    // 27.5 + 0.5 = 28 px.
	    return (int)(dp * density + 0.5f);
	}
}
