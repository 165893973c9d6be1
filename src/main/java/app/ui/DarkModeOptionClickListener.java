/*
 * Handles a tap on a theme option in a bottom sheet. It closes the sheet, maps the tapped view to
 * a mode name and applies the matching AppCompat night mode. It then saves that name under ui_mode
 * in the theme_prefs_key preferences.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import bek.tj.ayollar_fiqhi.R;

public final class DarkModeOptionClickListener implements View.OnClickListener {
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;
    public final Context context;

    public DarkModeOptionClickListener(com.google.android.material.bottomsheet.BottomSheetDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        String uiMode;
        // Any view other than the dark or day row counts as System, which follows the device
        // setting.
        if (view.getId() == R.id.llDarkMode) {
            uiMode = "Dark";
        } else if (view.getId() == R.id.llDayMode) {
            uiMode = "Light";
        } else {
            uiMode = "System";
        }

        switch (uiMode) {
            case "System":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
            case "Dark":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case "Light":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "Auto-battery":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
                break;
        }

        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        SharedPreferences.Editor editor = context
                .getSharedPreferences("theme_prefs_key", Context.MODE_PRIVATE)
                .edit();
        editor.putString("ui_mode", uiMode);
        editor.apply();
    }

}
