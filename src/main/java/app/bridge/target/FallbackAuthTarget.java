/*
 * Target that runs a Umeng platform sign-in; WechatStore implements it.
 */
package app.bridge.target;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;

public interface FallbackAuthTarget {

    void umengAuth(Activity activity, UMAuthListener listener);

}
