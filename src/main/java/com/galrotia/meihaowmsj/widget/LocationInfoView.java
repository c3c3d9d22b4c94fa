/*
 * Inflates view_location into itself and keeps its two text views, which setInfo fills with an
 * address and a name. The layout must contain tv_address and tv_name, or findViewById returns null
 * and setInfo fails with a null pointer.
 */
package com.galrotia.meihaowmsj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotia.meihaowmsj.R;

public class LocationInfoView extends RelativeLayout {

    public final TextView addressView;
    public final TextView nameView;

    public LocationInfoView(Context context) {
        this(context, null);
    }

    public LocationInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_location, this, true);
        addressView = findViewById(R.id.tv_address);
        nameView = findViewById(R.id.tv_name);
    }

    public void setInfo(String addr, String name) {
        addressView.setText(addr);
        nameView.setText(name);
    }
}
