package com.talvotra.framework.setting;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.talvotra.framework.R;

/**
 * the settings screen, over the default preferences file
 * 
 */
public class SettingActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
