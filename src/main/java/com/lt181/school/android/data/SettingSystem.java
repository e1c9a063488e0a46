/*
 * Stores the setting flags, URL, version, message and code in the private SharedPreferences file
 * "SettingData" and reads them back into a new SettingData.
 */
package com.lt181.school.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.lt181.school.android.bean.SettingData;

public class SettingSystem {

	/**
	 * Writes every flag that getSettingData reads, IsInsertErrors among them.
	 */
	public void saveSettingData(Context context, SettingData settingData) {
		SharedPreferences sp = context.getSharedPreferences("SettingData", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("IsSoftUpdate", settingData.isSoftUpdate());
		editor.putBoolean("IsInsertErrors", settingData.isInsertErrors());
		editor.putString("Url", settingData.getUrl());
		editor.putBoolean("NeedUpdate", settingData.isNeedUpdate());
		editor.putString("CurVersion", settingData.getCurVersion());
		editor.putString("Message", settingData.getMessage());
		editor.putString("Code", settingData.getCode());
		// commit writes to disk synchronously on the calling thread before returning.
		editor.commit();
	}

	public SettingData getSettingData(Context context) {
		SharedPreferences sp = context.getSharedPreferences("SettingData", Context.MODE_PRIVATE);
		SettingData settingData = new SettingData();
		// Missing keys fall back to defaults, so on a fresh install the three booleans read true
		// and the string fields read empty.
		settingData.setSoftUpdate(sp.getBoolean("IsSoftUpdate", true));
		settingData.setInsertErrors(sp.getBoolean("IsInsertErrors", true));
		settingData.setUrl(sp.getString("Url", ""));
		settingData.setNeedUpdate(sp.getBoolean("NeedUpdate", true));
		// Code is kept as a string, and a missing value yields "0" rather than an empty string.
		settingData.setCode(sp.getString("Code", "0"));
		settingData.setCurVersion(sp.getString("CurVersion", ""));
		settingData.setMessage(sp.getString("Message", ""));
		return settingData;
	}

}
