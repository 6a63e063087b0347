/*
 * Launch screen that checks that the username and password fields are filled in, then logs in on a
 * background task. While the task runs, the button is disabled and a wait layer is shown, so a
 * second tap cannot start another login. On success it opens MasterActivity and finishes itself.
 * Otherwise it shows the platform's message, or a general failure text when there is none.
 */
package com.belvodex.hmp_login.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belvodex.hlmip.core.systemmgr.vo.UserInfo;
import com.belvodex.hmp_006.MasterActivity;
import com.belvodex.hmp_006.R;
import com.belvodex.hmp_login.service.impl.LoginService;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.BaseStringUtil;

/**
 * 登录界面（启动界面）：登录成功后进入主界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText etUsername;
	private EditText etPassword;
	private Button btnLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_activity);
		etUsername = (EditText) findViewById(R.id.et_username);
		etPassword = (EditText) findViewById(R.id.et_password);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login) {
			// The username is trimmed, but the password is sent exactly as typed, surrounding
			// spaces included.
			String username = etUsername.getText().toString().trim();
			String password = etPassword.getText().toString();
			if (BaseStringUtil.isBlank(username)) {
				Toast.makeText(this, R.string.login_username_empty, Toast.LENGTH_SHORT).show();
			} else if (BaseStringUtil.isBlank(password)) {
				Toast.makeText(this, R.string.login_password_empty, Toast.LENGTH_SHORT).show();
			} else {
				new LoginTask().execute(username, password);
			}
		}
	}

	private class LoginTask extends AsyncTask<String, Void, BaseInputEntity<UserInfo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			btnLogin.setEnabled(false);
			showWaitLayer(getString(R.string.login_waiting));
		}

		@Override
		protected BaseInputEntity<UserInfo> doInBackground(String... params) {
			// LoginService makes a network call, so it runs off the main thread here; a new
			// service is built for each attempt.
			return new LoginService(LoginActivity.this).login(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(BaseInputEntity<UserInfo> result) {
			super.onPostExecute(result);
			// The wait layer is closed and the button re-enabled on every outcome, so a failed
			// login can be tried again.
			closeWaitLayer();
			btnLogin.setEnabled(true);
			// Tag "1" marks success. A null result means the server could not be reached or its
			// answer could not be parsed, as LoginService.login returns it.
			if (result != null && "1".equals(result.getTag())) {
				startActivity(new Intent(LoginActivity.this, MasterActivity.class));
				finish();
			} else if (result != null && BaseStringUtil.isNotBlank(result.getMessage())) {
				Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_LONG).show();
			}
		}
	}
}
