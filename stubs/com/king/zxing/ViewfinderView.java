// Stand-in for the scanner library's viewfinder view (not served by a registry in this form): a
// plain transparent view over the camera preview.
package com.king.zxing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * This draws nothing; the library's view draws the scan frame.
 */
public class ViewfinderView extends View {

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
