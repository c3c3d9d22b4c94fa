/*
 * First screen: it checks the stored privacy flag and either goes straight on or waits for the
 * dialog's answer; confirming saves the flag, so later launches skip the dialog.
 */
package com.galrotia.meihaowmsj.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.base.AppConstants;
import app.util.DialogUtils;
import app.util.PreferenceHelper;

/**
 * Start screen: until the privacy policy is accepted it shows the privacy dialog, then it opens
 * MainActivity and finishes.
 */
public class LauncherActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PreferenceHelper.getInstance().getBoolean(PreferenceHelper.PRIVACY_POLICY)) {
            startMain();
            return;
        }
        DialogUtils.showPrivacyDialog(this, new DialogUtils.PrivacyDialogListener() {
            @Override
            public void onPolicyClick() {
                // Opens the policy page in a simple web screen, and the launcher stays open.
                SimpleWebActivity.start(LauncherActivity.this, AppConstants.portalIndexUrl);
            }

            @Override
            public void onCancel() {
                // Declining closes the start screen without saving anything, so the dialog shows
                // again on the next launch.
                finish();
            }

            @Override
            public void onConfirm(Dialog dialog, String inputContent) {
                // Saved before leaving, so the flag holds even though this activity finishes.
                PreferenceHelper.getInstance().putBoolean(PreferenceHelper.PRIVACY_POLICY, true);
                startMain();
            }
        });
    }

    private void startMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing takes the launcher off the back stack, so back from MainActivity doesn't
        // return here.
        finish();
    }
}
