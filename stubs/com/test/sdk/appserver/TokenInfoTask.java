package com.test.sdk.appserver;

import android.content.Context;

import com.qihoopay.insdk.matrix.Matrix;

/**
 * Stand-in for the game's app-server client: swaps an authorization code for an access token.
 */
public class TokenInfoTask extends AppServerRequest {
	public static TokenInfoTask newInstance() {
		return new TokenInfoTask();
	}

	/** Answers a TokenInfo for a code the SDK gave out (each works once), else null. */
	public void doRequest(Context context, String authorizationCode, String appKey,
			TokenInfoListener listener) {
		String token = Matrix.redeemCode(authorizationCode);
		TokenInfo info = null == token ? null : new TokenInfo(token);
		answerLater(() -> listener.onGotTokenInfo(info));
	}
}
