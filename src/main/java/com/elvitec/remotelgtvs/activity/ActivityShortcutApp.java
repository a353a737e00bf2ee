/*
 * Opens an app on the TV without showing any UI. For a premium user, an intent with an action has
 * the app id from p_app_id passed to AppHelper.sendAppOpen, and the activity then finishes.
 */
package com.elvitec.remotelgtvs.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.connectsdk.core.AppInfo;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.util.AppHelper;

public class ActivityShortcutApp extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An intent without an action ends the activity at once.
        if ((getIntent() != null ? getIntent().getAction() : null) == null) {
            finish();
            return;
        }

        AppTv app = (AppTv) getApplication();
        // Users not marked premium are sent to the splash screen with p_premium, which
        // ActivitySplash forwards to ActivityMain.
        if (!app.getPreferences().isCustomisePremium()) {
            Intent intent = new Intent(getApplicationContext(), ActivitySplash.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("p_premium", true);
            startActivity(intent);
            finish();
            return;
        }

        String id = getIntent().getStringExtra("p_app_id");
        String name = getIntent().getStringExtra("p_app_name");

        AppInfo app_info = new AppInfo(id);
        AppHelper.sendAppOpen(ActivityShortcutApp.this, app_info);

        finish();
    }
}
