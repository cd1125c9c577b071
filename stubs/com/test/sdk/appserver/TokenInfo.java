package com.test.sdk.appserver;

import org.json.JSONObject;

import java.util.Map;

/** Stand-in for the game's app-server client: the access token it answers. */
public class TokenInfo {
	private final String mAccessToken;

	TokenInfo(String accessToken) {
		mAccessToken = accessToken;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public String toJsonString() {
		return new JSONObject(Map.of("access_token", mAccessToken)).toString();
	}
}
