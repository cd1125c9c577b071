package com.test.sdk.appserver;

/** Stand-in for the game's app-server client: receives a user-info request's answer. */
public interface QihooUserInfoListener {
	void onGotUserInfo(QihooUserInfo userInfo);
}
