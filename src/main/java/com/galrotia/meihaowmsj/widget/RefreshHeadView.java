package com.galrotia.meihaowmsj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrotia.meihaowmsj.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import d.f.a.a.a.a.d_2;
import d.f.a.a.a.a.e_2;
import d.f.a.a.a.a.f_2;
import d.f.a.a.a.b.b;

/**
 * Refresh header whose content comes from header_bridge. Every callback is empty, so it shows
 * static content.
 */
public class RefreshHeadView extends LinearLayout implements d_2 {
    public RefreshHeadView(Context context) {
        super(context);
        initView(context);

    }

    public RefreshHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this makes the inflated layout the children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.header_bridge,this);

    }

    @NonNull
    @Override
    public View getView() {
        // The header is this view itself.
        return this;
    }

    @NonNull
    @Override
    public b getSpinnerStyle() {
        return b.d;
    }

    /**
     * Colors are ignored; the header keeps the colors set in its layout.
     */
    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void a(float percent, int offset, int height) {
    }

    @Override
    public void a(@NonNull e_2 refreshKernel, int height, int maxDragHeight) {
    }

    @Override
    public void b(@NonNull f_2 refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int a(@NonNull f_2 refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void a(@NonNull f_2 refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void a(@NonNull f_2 refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }
}
