package com.test.sdk.appserver;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the game's app-server client (the server can't be had; no network): posts a
 * request's answer to the main thread a moment later, as a network reply arrives.
 */
class AppServerRequest {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mAnswer;

	void answerLater(Runnable answer) {
		mAnswer = answer;
		mHandler.postDelayed(answer, 300);
	}

	/** The pending answer never comes. */
	public void doCancel() {
		mHandler.removeCallbacks(mAnswer);
	}
}
