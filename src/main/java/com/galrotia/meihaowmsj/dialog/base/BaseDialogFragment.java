/*
 * Base for dialog fragments, where a subclass supplies the layout and may override style, window
 * setup and outside-touch cancelling. onCreate applies the style before the dialog exists.
 * onCreateView inflates and keeps rootView. onStart reapplies the outside-touch rule and the
 * window setup each time the dialog starts.
 */
package com.galrotia.meihaowmsj.dialog.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment whose content is getLayoutId(), themed by getStyle(), with its window set up by
 * configureWindow once it shows.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    public View rootView;

    public abstract int getLayoutId();

    public int getStyle() {
        return 0;
    }

    public void configureWindow(Window window) {
    }

    public boolean isCancelableOnTouchOutside() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it runs here. A
        // theme of 0 leaves DialogFragment to choose the default theme for the style.
        setStyle(STYLE_NO_TITLE, getStyle());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and then nothing is
        // configured.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
            if (dialog.getWindow() != null) {
                configureWindow(dialog.getWindow());
            }
        }
    }

    /**
     * Valid only after onCreateView has set rootView. The generic cast is unchecked, so a wrong V
     * fails at the caller with ClassCastException.
     */
    public <V extends View> V findView(int id) {
        return rootView.findViewById(id);
    }
}
