/*
 * Runs a sign-in flow before handing off to the mercury activity. onCreate opens the SDK login
 * screen, or the switch-account screen when the "isSwitch" extra is true. A returned authorization
 * code is traded for a token and then for user info, with one progress dialog reused across both
 * requests. An anti-addiction check then either opens real-name registration or starts mercury
 * directly. mTokenInfo and mQihooUserInfo are filled in that order and both are read at hand-off.
 * Most failures clear them and reopen the switch-account screen.
 */
package com.pribelor.mercury.m360;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.test.sdk.appserver.QihooUserInfo;
import com.test.sdk.appserver.QihooUserInfoListener;
import com.test.sdk.appserver.QihooUserInfoTask;
import com.test.sdk.appserver.TokenInfo;
import com.test.sdk.appserver.TokenInfoListener;
import com.test.sdk.appserver.TokenInfoTask;
import com.test.sdk.common.SdkAccountListener;
import com.test.sdk.utils.ProgressUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiHooSdkMain extends Activity implements SdkAccountListener,
		TokenInfoListener, QihooUserInfoListener {
	/**
	 * Sent as response_type by the login and switch-account intents; parseAuthorizationCode then
	 * reads the result's data.code.
	 */
	protected static final String RESPONSE_TYPE_CODE = "code";
	private static final String TAG = "mercury";
	/**
	 * The task fields stay set so the progress dialog's cancel listener can cancel the request in
	 * flight.
	 */
	private TokenInfoTask mTokenTask;
	/**
	 * Set in onGotTokenInfo and read later by the anti-addiction query and startSdkUserActivity.
	 */
	private TokenInfo mTokenInfo;
	private QihooUserInfoTask mUserInfoTask;
	/**
	 * Set in onGotUserInfo; startSdkUserActivity needs it together with mTokenInfo.
	 */
	private QihooUserInfo mQihooUserInfo;
	private ProgressDialog mProgress;

	/**
	 * Goes on to mercury whatever data comes back, relying on the token and user info stored
	 * earlier in the flow.
	 */
	private IDispatcherCallback mRealNameRegisterCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			Log.d(TAG, "mRealNameRegisterCallback, data is " + data);
			startSdkUserActivity();
		}
	};

	/**
	 * Null data falls back to the switch-account screen. Non-null data with no usable code gives
	 * null, and onGotAuthorizationCode then does nothing.
	 */
	private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			if (null != data) {
				Log.d(TAG, "mLoginCallback, data is " + data);
				String authorizationCode = parseAuthorizationCode(data);
				onGotAuthorizationCode(authorizationCode);
			} else {
				clearLoginResult();
				doSdkSwitchAccount(true, true);
			}
		}
	};

	/**
	 * Handled the same way as mLoginCallback, so switch-account keeps reopening itself until a
	 * code is parsed.
	 */
	private IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			Log.d(TAG, "mAccountSwitchCallback, data is " + data);
			if (null != data) {
				String authorizationCode = parseAuthorizationCode(data);
				onGotAuthorizationCode(authorizationCode);
			} else {
				clearLoginResult();
				doSdkSwitchAccount(true, true);
			}
		}
	};
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both cases fall through, so the back key keeps the default Activity handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(null == savedInstanceState){
			Matrix.init(this, false, new IDispatcherCallback(){
				@Override
				public void onFinished(String data) {
					Log.d(TAG,"matrix startup callback,result is " + data);
				}				
			});
		}
		clearLoginResult();
		// Defaults to false, so an intent without the extra starts at the plain login screen.
		boolean isSwitch = getIntent().getBooleanExtra("isSwitch", false);
		if (!isSwitch) {
			doSdkLogin(true, true);
		} else {
			doSdkSwitchAccount(true, true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with Matrix.init in onCreate, which a recreation from saved state skips.
		if (isFinishing()) {
			Matrix.destroy(this);
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	}

	@Override
	protected void onRestart(){
		super.onRestart();
	}
	
	protected void doSdkLogin(boolean isLandScape, boolean isBgTransparent) {
		// The call chain also clears results in onCreate, so this matters when the method is
		// called on its own.
		clearLoginResult();
		Intent intent = getLoginIntent(isLandScape, isBgTransparent);
		Matrix.invokeActivity(this, intent, mLoginCallback);
	}

	/**
	 * function_code is the only value that differs between these intents: 1 here, 10 for real-name
	 * registration, 11 for the anti-addiction query and 14 for switch account.
	 */
	private Intent getLoginIntent(boolean isLandScape, boolean isBgTransparent) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation",
				isLandScape);
		bundle.putBoolean("login_bg_transparent", isBgTransparent);
		bundle.putString("response_type", RESPONSE_TYPE_CODE); // Constant
																	// response_type
																	// code

		bundle.putInt("function_code",
				1);

		Intent intent = new Intent(this, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	protected void doSdkAntiAddictionQuery(String qihooUserId,
			String accessToken) {
		Intent intent = getAntiAddictionIntent(qihooUserId, accessToken);
		// Uses Matrix.execute rather than invokeActivity. For example,
		// {"error_code":0,"content":{"ret":[{"status":0}]}} leads to real-name registration, while
		// status 1 or 2 goes straight to mercury. Any other status, a nonzero error_code or empty
		// data makes no further call.
		Matrix.execute(this, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				Log.d("demo,anti-addiction query result = ", String.valueOf(data));
				boolean empty = TextUtils.isEmpty(data);
				try {
					if (!empty) {
						JSONObject resultJson = new JSONObject(data);
						int errorCode = resultJson.getInt("error_code");
						if (errorCode == 0) {
							JSONObject dataJson = resultJson.getJSONObject("content");
							JSONArray contentJsonArray = dataJson.getJSONArray("ret");
							Log.d(TAG, "ret data = " + contentJsonArray);
							JSONObject acct = contentJsonArray.getJSONObject(0);
							int status = acct.getInt("status");
							Log.d(TAG, "status = " + status);
							
							// status为0时先进行实名注册，为1或2时直接进入游戏
							if(status == 0){
								// mQihooUserInfo was set in onGotUserInfo just before this query
								// was made.
								doSdkRealNameRegister(true, true, mQihooUserInfo.getId());
							} else if (status == 1){
								startSdkUserActivity();
							} else if (status == 2){
								startSdkUserActivity();
							}
						}
					}
				} catch (JSONException e) {
					Toast.makeText(QiHooSdkMain.this,
							getString(R.string.anti_addiction_query_exception),
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		});
	}

	private Intent getAntiAddictionIntent(String qihooUserId, String accessToken) {
		Bundle bundle = new Bundle();
		bundle.putString("access_token", accessToken);
		bundle.putString("qihoo_user_id", qihooUserId);
		bundle.putInt("function_code", 11);
		Intent intent = new Intent(this, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	protected void doSdkRealNameRegister(boolean isLandScape,
			boolean isBgTransparent, String qihooUserId) {
		Intent intent = getRealNameRegisterIntent(isLandScape, isBgTransparent,
				qihooUserId);
		Matrix.invokeActivity(this, intent, mRealNameRegisterCallback);
	}

	private Intent getRealNameRegisterIntent(boolean isLandScape,
			boolean isBgTransparent, String qihooUserId) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation",
				isLandScape);
		bundle.putBoolean("login_bg_transparent", isBgTransparent);

		bundle.putString("qihoo_user_id", qihooUserId);

		bundle.putInt("function_code",
				10);
		Intent intent = new Intent(this, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Returns null for empty input, a nonzero errno or malformed JSON. For example,
	 * {"errno":0,"data":{"code":"abc"}} gives "abc".
	 */
	private String parseAuthorizationCode(String data) {
		String authorizationCode = null;
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				int errCode = json.getInt("errno");
				if (errCode == 0) {
					JSONObject content = json.getJSONObject("data");
					if (null != content) {
						authorizationCode = content.getString("code");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(TAG, "parseAuthorizationCode=" + authorizationCode);
		return authorizationCode;
	}

	/**
	 * 用AuthorizationCode请求Token
	 * 
	 * @param authorizationCode
	 */
	@Override
	public void onGotAuthorizationCode(String authorizationCode) {
		// An empty or null code is ignored and starts no request.
		if (!TextUtils.isEmpty(authorizationCode)) {
			clearLoginResult();
			mTokenTask = TokenInfoTask.newInstance();
			// The same dialog is reused by onGotTokenInfo and dismissed in onGotUserInfo or on
			// token failure.
			mProgress = ProgressUtil.show(QiHooSdkMain.this, "提示", "正在验证",
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (null != mTokenTask) {
								mTokenTask.doCancel();
							}
						}
					});

			// This activity is the listener, so the result arrives in onGotTokenInfo or
			// onGotError.
			mTokenTask.doRequest(QiHooSdkMain.this, authorizationCode,
					Matrix.getAppKey(this), QiHooSdkMain.this);
		}
	}

	@Override
	public void onGotError(int errCode) {
		// Any error reported to this listener restarts from the switch-account screen.
		clearLoginResult();
		doSdkSwitchAccount(true, true);
	}

	/**
	 * 清理登录结果的缓存变量
	 */
	private void clearLoginResult() {
		// Resets only the two results; the tasks and the progress dialog are left as they are.
		mTokenInfo = null;
		mQihooUserInfo = null;
	}

	@Override
	public void onGotTokenInfo(TokenInfo tokenInfo) {
		// Needs both a token object and a non-empty access token, since the access token is what
		// the user-info request sends.
		if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.getAccessToken())) {
			mTokenInfo = tokenInfo;
			// 调用QihooAPI获取用户信息
			mUserInfoTask = QihooUserInfoTask.newInstance();
			// Retargets the dialog's cancel action to the user-info task, which is now the request
			// in flight.
			ProgressUtil.setText(mProgress, "提示", "正在获取用户数据",
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (null != mUserInfoTask) {
								mUserInfoTask.doCancel();
							}
						}
					});
			mUserInfoTask.doRequest(QiHooSdkMain.this,
					tokenInfo.getAccessToken(), Matrix.getAppKey(this),
					QiHooSdkMain.this);
		} else {
			ProgressUtil.dismiss(mProgress);
			clearLoginResult();
			doSdkSwitchAccount(true, true);
		}
	}

	@Override
	public void onGotUserInfo(QihooUserInfo userInfo) {
		// Dismissed first so the dialog closes whichever branch runs.
		ProgressUtil.dismiss(mProgress);
		if (userInfo != null && userInfo.isValid()) {
			mQihooUserInfo = userInfo;
			// Uses the token stored by onGotTokenInfo together with the user id just received.
			doSdkAntiAddictionQuery(mQihooUserInfo.getId(), mTokenInfo.getAccessToken());
		} else {
			clearLoginResult();
			doSdkSwitchAccount(true, true);
		}
	}

	/**
	 * Besides the isSwitch start, this is where the login, token and user-info failure paths
	 * return to.
	 */
	protected void doSdkSwitchAccount(boolean isLandScape,
			boolean isBgTransparent) {
		Intent intent = getSwitchAccountIntent(isLandScape, isBgTransparent);
		Matrix.invokeActivity(this, intent, mAccountSwitchCallback);
	}

	private Intent getSwitchAccountIntent(boolean isLandScape,
			boolean isBgTransparent) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation",
				isLandScape);
		bundle.putBoolean("login_bg_transparent", isBgTransparent);
		bundle.putString("response_type", RESPONSE_TYPE_CODE); // Constant
																	// response_type
																	// code
		bundle.putInt("function_code",
				14);

		Intent intent = new Intent(this, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Both mTokenInfo and mQihooUserInfo must be set here, since each is serialized to JSON for
	 * the mercury activity. Calling finish removes this screen from the back stack.
	 */
	private void startSdkUserActivity() {
		Intent intent = new Intent(this, mercury.class);
		intent.putExtra("isLogined", true);
		intent.putExtra("token_info", mTokenInfo.toJsonString());
		intent.putExtra("qihoo_user_info", mQihooUserInfo.toJsonString());
		startActivity(intent);
		finish();
	}
}
