package com.test.sdk.common;

/** Stand-in for the game's SDK glue: receives the account steps' results. */
public interface SdkAccountListener {
	void onGotAuthorizationCode(String authorizationCode);

	void onGotError(int errCode);
}
