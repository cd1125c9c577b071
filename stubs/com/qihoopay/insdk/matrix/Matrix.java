package com.qihoopay.insdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the 360 game SDK's entry point (a sign-in service, not rebuilt). It also holds, in
 * memory, all that the stand-in hands out: codes, tokens, user ids and real-name registrations,
 * which the app-server stand-in checks as the real server would ask 360's.
 */
public class Matrix {
	private static final Map<String, String> sCodeAccounts = new HashMap<>();
	private static final Map<String, String> sTokenAccounts = new HashMap<>();
	private static final Map<String, String> sAccountIds = new HashMap<>();
	private static final Set<String> sRegisteredIds = new HashSet<>();
	/** The callback of the SDK screen that is open; answered once, when it closes. */
	private static IDispatcherCallback sPending;

	public static void init(Activity activity, boolean debugMode, IDispatcherCallback callback) {
		callback.onFinished("{\"errno\":0}");
	}

	public static void destroy(Context context) {
		sPending = null;
	}

	public static String getAppKey(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("qihoo_app_key");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Opens the SDK screen that the intent names; it answers callback when it closes. */
	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		sPending = callback;
		context.startActivity(intent);
	}

	/** Anti-addiction query (function_code 11): status 0 while the user is not registered, 2 after. */
	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		String id = intent.getStringExtra("qihoo_user_id");
		String ret = sAccountIds.containsValue(id) ? "{\"qid\":\"" + id + "\",\"status\":"
				+ (sRegisteredIds.contains(id) ? 2 : 0) + "}" : "";
		callback.onFinished("{\"error_code\":0,\"content\":{\"ret\":[" + ret + "]}}");
	}

	/** Answers the open SDK screen's callback. */
	public static void answer(String data) {
		IDispatcherCallback callback = sPending;
		sPending = null;
		if (null != callback) {
			callback.onFinished(data);
		}
	}

	/** A fresh authorization code for the account. */
	public static String newCode(String account) {
		String code = UUID.randomUUID().toString();
		sCodeAccounts.put(code, account);
		return code;
	}

	/** A fresh access token for a code given out, which then works no more; else null. */
	public static String redeemCode(String code) {
		String account = sCodeAccounts.remove(code);
		if (null == account) {
			return null;
		}
		String token = UUID.randomUUID().toString();
		sTokenAccounts.put(token, account);
		return token;
	}

	/** The account that a token was given out for, or null. */
	public static String accountOf(String token) {
		return sTokenAccounts.get(token);
	}

	/** The user id of an account, given out on first use. */
	public static String idOf(String account) {
		return sAccountIds.computeIfAbsent(account, a -> String.valueOf(100001 + sAccountIds.size()));
	}

	public static void register(String qihooUserId) {
		sRegisteredIds.add(qihooUserId);
	}
}
