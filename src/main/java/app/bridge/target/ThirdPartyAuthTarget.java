/*
 * Target that runs a Umeng platform sign-in; QqStore implements it.
 */
package app.bridge.target;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;

public interface ThirdPartyAuthTarget {

    void umengAuth(Activity activity, UMAuthListener listener);

}
