/*
 * Shows a new-order notice as a dialog that reads a URL from its arguments, listens on the default
 * EventBus while alive and can close in two ways. Tapping the detail view dismisses it, clears
 * CheckNewOrderService.isFindNewOrder, stops the alarm through PushNoticeService and posts a Key
 * carrying the URL when one is present. An EmptyModel event dismisses it on the main thread and
 * sets dismissPending, so a later onActivityCreated on the same instance dismisses again.
 * Registration happens in onActivityCreated and is undone in onDestroy.
 */
package com.galrotia.meihaowmsj.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galrotia.meihaowmsj.R;
import com.galrotia.meihaowmsj.dialog.base.BaseDialogFragment;
import com.galrotia.meihaowmsj.service.CheckNewOrderService;
import com.galrotia.meihaowmsj.service.PushNoticeService;

import app.model.EmptyModel;
import app.model.Key;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewOrderNoticeDialogFragment extends BaseDialogFragment {
    public static final String ARG_URL = "bundle url";

    public final String tag = NewOrderNoticeDialogFragment.class.getSimpleName();
    public String url;

    public boolean dismissPending = false;

    /**
     * Does nothing when there is no dialog or it is not showing, so the new-order flag is only
     * cleared on a real dismissal.
     */
    private void dismissIfShowing() {
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
            CheckNewOrderService.isFindNewOrder = false;
        }
    }

    private void setupDetailClick() {
        TextView tvViewDetail = findView(R.id.tv_view_detail);
        tvViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                CheckNewOrderService.isFindNewOrder = false;
                PushNoticeService.stopAlarm();
                if (!TextUtils.isEmpty(url))
                    EventBus.getDefault().post(new Key(url));
            }
        });
    }

    @Override
    public void configureWindow(Window window) {
        window.setWindowAnimations(R.style.NewOrderNotice);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width, height sized to the content, centred on screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments there is no URL, so the dialog closes before registering for events or
        // wiring the click.
        if (args == null) {
            dismiss();
            return;
        }
        url = (String) args.get(ARG_URL);
        if (dismissPending) {
            dismissIfShowing();
        }
        EventBus.getDefault().register(this);
        setupDetailClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewDetail(EmptyModel empty) {
        dismissIfShowing();
        dismissPending = true;
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public int getStyle() {
        return R.style.dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_new_order_notice;
    }
}
