/*
 * Settings screen that drops the window title, a feature that must be requested before content is
 * set, then builds its entries from R.xml.preferences.
 */
package com.garbetec;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;

public class Preferences extends PreferenceActivity 
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
