package com.qihoopay.insdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qihoopay.insdk.matrix.Matrix;

/**
 * Stand-in for the 360 game SDK's screens (a sign-in service, not rebuilt): a text field and a
 * button. function_code 1 (login) and 14 (switch account) take an account name and answer an
 * authorization code; 10 (real-name registration) takes the real name. Back answers null.
 */
public class ContainerActivity extends Activity {
	private EditText mField;
	private boolean mRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRegister = getIntent().getIntExtra("function_code", 1) == 10;
		mField = new EditText(this);
		mField.setId(android.R.id.edit);
		mField.setHint(mRegister ? "真实姓名" : "账号");
		Button button = new Button(this);
		button.setId(android.R.id.button1);
		button.setText(mRegister ? "注册" : "登录");
		button.setOnClickListener(v -> submit());
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(mField);
		layout.addView(button);
		setContentView(layout);
	}

	private void submit() {
		String text = mField.getText().toString().trim();
		if (text.isEmpty()) {
			answer("{\"errno\":1}");
		} else if (mRegister) {
			Matrix.register(getIntent().getStringExtra("qihoo_user_id"));
			answer("{\"errno\":0}");
		} else {
			answer("{\"errno\":0,\"data\":{\"code\":\"" + Matrix.newCode(text) + "\"}}");
		}
	}

	@Override
	public void onBackPressed() {
		answer(null);
	}

	private void answer(String data) {
		finish();
		Matrix.answer(data);
	}
}
