package com.test.sdk.appserver;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;

/** Stand-in for the game's app-server client: the 360 user's id and name. */
public class QihooUserInfo {
	private final String mId;
	private final String mName;

	QihooUserInfo(String id, String name) {
		mId = id;
		mName = name;
	}

	public String getId() {
		return mId;
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(mId);
	}

	public String toJsonString() {
		return new JSONObject(Map.of("id", mId, "name", mName)).toString();
	}
}
