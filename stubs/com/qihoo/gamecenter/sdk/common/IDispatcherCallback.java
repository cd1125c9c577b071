package com.qihoo.gamecenter.sdk.common;

/**
 * Stand-in for the 360 game SDK (a sign-in service, not rebuilt): receives every SDK answer.
 */
public interface IDispatcherCallback {
	/** data is a JSON string, or null when the SDK screen was closed with back. */
	void onFinished(String data);
}
