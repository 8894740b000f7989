/*
 * Second step of password recovery: it takes the verification data passed from step one, has the
 * user enter a new password twice, and posts the reset request. onCreate builds the UI and then
 * reads the extras; if no username arrived, it opens FhInputUserAccount and finishes. Submit runs
 * validateForm, disables the button, shows the loading dialog and starts updatePasswordTask. The
 * task signs and posts the same way step one does and returns 1, 0 or -1. On success a
 * WarmDialog's confirm closes step one, FhInputUserAccount and this activity; on failure the
 * button is enabled again and a toast shows the reason.
 */
package com.briviza.fh.winner.activity.password;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.listener.BackListener;
import com.briviza.fh.winner.net.old.ServerURL;
import com.briviza.fh.winner.net.old.Utils;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.ClearEditText;
import com.briviza.fh.winner.view.dialog.LoadingDialog;
import com.briviza.fh.winner.view.dialog.WarmDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FhForgetPasswordStepTwo extends Activity implements View.OnClickListener {

	private LoadingDialog dialog;
	private ClearEditText rePassword, newPassword;
	private Button submit;
	/**
	 * verifyType, verifyNumber and mobile come from step one and are sent back unchanged in the
	 * reset request.
	 */
	private String verifyType;//验证方式
	private String verifyNumber = "";//验证码
	private String mobile = "";//手机号码
	private String username = "";
	/**
	 * Read from the "idcard" and "realname" extras; step one does not set these, so both are null
	 * when this screen is opened from it.
	 */
	private String idcard = "";
	private String realname = "";

	public SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_forget_password_step2);
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		initUI();
		// Registration lets the success path close the whole recovery flow by class.
		ActivityManager.getInstance().addActivity(this);
		initIntentData();
	}

	/**
	 * 初始化传递过来的数据
	 */
	private void initIntentData() {
		Intent intent = getIntent();
		verifyType = intent.getStringExtra("verifyType");
		verifyNumber = intent.getStringExtra("verifyNumber");
		mobile = intent.getStringExtra("mobile");
		username = intent.getStringExtra("username");
		realname = intent.getStringExtra("realname");
		idcard = intent.getStringExtra("idcard");
		// Blank, null or the literal "null" all trigger the redirect. Finishing means back will
		// not return to this screen.
		if (username == null || "null".equals(username) || "".equals(username)) {
			Intent intent2 = new Intent(this, FhInputUserAccount.class);
			startActivity(intent2);
			finish();
		}
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		ImageButton back = (ImageButton) findViewById(R.id.forget_password_step2_back);
		back.setOnClickListener(new BackListener(this, null, 1));
		newPassword = (ClearEditText) findViewById(R.id.forget_password_step2_new_password);
		newPassword.setHintTextColor(Color.parseColor("#c7c7cc"));
		rePassword = (ClearEditText) findViewById(R.id.forget_password_step2_repassword);
		rePassword.setHintTextColor(Color.parseColor("#c7c7cc"));
		submit = (Button) findViewById(R.id.forget_password_step2_submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_password_step2_submit:
			//提交下一步
			if (validateForm()) {
				if (NetworkUtil.isNetworkAvailable()) {
					// Disabled while the request runs so a second tap cannot start another task;
					// only the failure branches enable it again.
					submit.setEnabled(false);
					submit.setClickable(false);
					dialog = new LoadingDialog(FhForgetPasswordStepTwo.this, "正在提交数据,请稍后...", false);
					dialog.show();
					new updatePasswordTask().execute();
				} else {
					NetworkUtil.setNetWorkDialog(this);
				}
			}
			break;
		}
	}

	/**
	 * 校验密码
	 */
	private boolean validateForm() {
		// Example: "abc123" and "abc124" each pass checkPassword but differ, so the mismatch toast
		// shows and the method returns false.
		boolean valid = false;
		if (checkPassword(newPassword, "新的密码")) {
			if (checkPassword(rePassword, "重复密码")) {
				if (!rePassword.getText().toString().equals(newPassword.getText().toString())) {
					ToastUtil.showToast(FhForgetPasswordStepTwo.this, "新密码和重复密码不一致");
				} else {
					valid = true;
				}
			}
		}
		return valid;
	}

	/**
	 * 校验密码
	 */
	private boolean checkPassword(EditText editText, String fieldName) {
		// Rules are checked in order, and the first failure shows fieldName plus its reason: not
		// blank, no space, length 6 to 20 inclusive, and no characters flagged by
		// FunctionUtil.containInvalidChars. For example, "abc12" (5 characters) fails the length
		// rule, and "abc 123" fails the space rule.
		boolean valid = false;
		String password = editText.getText().toString();

		if (null == password || "".equals(password) || "".equals(password.trim())) {
			ToastUtil.showToast(FhForgetPasswordStepTwo.this, fieldName + "不能为空");
		} else if (password.contains(" ")) {
			ToastUtil.showToast(FhForgetPasswordStepTwo.this, fieldName + "不能包含空格");
		} else if (password.length() < 6 || password.length() > 20) {
			ToastUtil.showToast(FhForgetPasswordStepTwo.this, fieldName + "在6-20位之间");
		} else if (FunctionUtil.containInvalidChars(password)) {
			ToastUtil.showToast(FhForgetPasswordStepTwo.this, fieldName + "不能包含特殊字符");
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public class updatePasswordTask extends AsyncTask<Integer, Integer, Integer> {
		int flag = -1;
		String message;

		@Override
		protected Integer doInBackground(Integer... params) {
			// Field values are read on the background thread while the button is disabled, so they
			// match what validateForm approved.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("method", "ifeng.findback.password");
			map.put("account", username);
			map.put("verifyType", verifyType);
			map.put("verifyNumber", verifyNumber);
			map.put("mobile", mobile);
			map.put("newPwd", newPassword.getText().toString());
			// Both password fields are sent; validateForm has already confirmed that they are
			// equal.
			map.put("renewPwd", rePassword.getText().toString());
			map.put("realName", realname);
			map.put("certNo", idcard);
			Map<String, String> prams = Utils.getParametersMap(ServerURL.URL_CURRENCY, "utf-8");
			map.putAll(prams);
			String sign = Utils.getSignature(map, ServerURL.secret);
			map.put("sign", sign);
			Integer outcome;
			try {
				String result = Utils.submitPostData(map, "utf-8");
				JSONObject js = new JSONObject(result);
				String code = js.getString("code");
				// Any exception, including a missing code or message key, gives -1 and the generic
				// retry toast.
				if ("0000".equals(code)) {
					outcome = 1;
				} else {
					message = js.getString("message");
					outcome = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				outcome = -1;
			}
			return outcome;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (dialog != null) {
				dialog.cancel();
				dialog.dismiss();
			}
			if (result == 1) {
				// The keyboard is hidden before the success dialog appears; the submit button
				// stays disabled because confirm closes this screen.
				FunctionUtil.setKeyboardGone(FhForgetPasswordStepTwo.this, rePassword);
				new WarmDialog(FhForgetPasswordStepTwo.this, "恭喜，密码修改成功", "确定").show(new WarmDialog.WarmDialogInterface() {
					@Override
					public void confirm() {
						// Closes step one and the account-input screen before finishing this one,
						// so no earlier recovery screen remains after a successful reset.
						ActivityManager.finishSingleActivityByClass(FhForgetPasswordStepOne.class);
						ActivityManager.finishSingleActivityByClass(FhInputUserAccount.class);
						FhForgetPasswordStepTwo.this.finish();
					}
				});
			} else if (result == -1) {
				submit.setEnabled(true);
				submit.setClickable(true);
				ToastUtil.showToast(FhForgetPasswordStepTwo.this, "请求失败，请重试");
			} else if (result == 0) {
				// A server refusal shows the server's own message and allows another try.
				submit.setEnabled(true);
				submit.setClickable(true);
				ToastUtil.showToast(FhForgetPasswordStepTwo.this, message);
			}
		}
	}

}
