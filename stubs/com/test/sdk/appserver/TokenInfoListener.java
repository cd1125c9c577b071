package com.test.sdk.appserver;

/** Stand-in for the game's app-server client: receives a token request's answer. */
public interface TokenInfoListener {
	/** tokenInfo is null when the code was refused. */
	void onGotTokenInfo(TokenInfo tokenInfo);
}
