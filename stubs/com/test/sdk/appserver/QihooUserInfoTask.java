package com.test.sdk.appserver;

import android.content.Context;

import com.qihoopay.insdk.matrix.Matrix;

/**
 * Stand-in for the game's app-server client: fetches the user's info for an access token.
 */
public class QihooUserInfoTask extends AppServerRequest {
	public static QihooUserInfoTask newInstance() {
		return new QihooUserInfoTask();
	}

	/** Answers the account's id and name for a token given out, else info that is not valid. */
	public void doRequest(Context context, String accessToken, String appKey,
			QihooUserInfoListener listener) {
		String account = Matrix.accountOf(accessToken);
		QihooUserInfo info = null == account ? new QihooUserInfo("", "")
				: new QihooUserInfo(Matrix.idOf(account), account);
		answerLater(() -> listener.onGotUserInfo(info));
	}
}
