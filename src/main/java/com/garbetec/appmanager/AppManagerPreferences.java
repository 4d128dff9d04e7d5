/*
 * Shows the preferences defined in file_manager_preferences with no title bar. The window feature
 * is requested before super.onCreate so that it applies before any content is added.
 */
package com.garbetec.appmanager;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;

import com.garbetec.R;

/**
 * Preferences screen of the App. Inherits from Preference activity.
 * 
 *
 */
public class AppManagerPreferences  extends  PreferenceActivity {
    @Override
    public void onCreate(final Bundle icicle) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.file_manager_preferences);
    }
}
