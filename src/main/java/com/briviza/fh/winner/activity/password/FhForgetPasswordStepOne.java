/*
 * Runs the first step of password recovery. The user enters a phone number, asks the server to
 * send an SMS code, and then submits that code for a server check before moving on to
 * FhForgetPasswordStepTwo. onClick validates input with checkPhone and checkYanzhengma, shows a
 * LoadingDialog kept in the shared dialog field, and starts one of two AsyncTasks; each task
 * dismisses that dialog in onPostExecute. Both tasks build a parameter map, merge in the common
 * parameters, sign the map with ServerURL.secret, post it, and treat a "0000" code as success.
 * After a successful send, a TimerTask on the activity's timer counts down once per second and
 * keeps the request button disabled until it reaches zero.
 */
package com.briviza.fh.winner.activity.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.listener.BackListener;
import com.briviza.fh.winner.listener.EditviewPhoneNumberTextWatcher;
import com.briviza.fh.winner.net.old.ServerURL;
import com.briviza.fh.winner.net.old.Utils;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.ClearEditText;
import com.briviza.fh.winner.view.dialog.LoadingDialog;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FhForgetPasswordStepOne extends Activity implements View.OnClickListener {

	/**
	 * Holds the single loading dialog for whichever request is running; each task's onPostExecute
	 * dismisses whatever instance is stored here when the task finishes.
	 */
	private LoadingDialog dialog;
	private ImageButton otherWayButton;
	private Button call, submit;
	private LinearLayout otherWayLinearLayout, otherWay, emailLinearLayout, ziliaoLinearLayout;
	/**
	 * Starts collapsed; each click on otherWay flips it, and the panel and arrow image follow it.
	 */
	private boolean showOtherWay = false;
	private ClearEditText yanzhengma, phone;
	private Button yanzhengmaGetButton;
	/**
	 * Countdown task created after each successful send; it cancels itself once time reaches zero.
	 */
	private TimerTask task;
	/**
	 * Seconds left in the countdown; set back to 120 just before each schedule call.
	 */
	private int time = 120;
	private Timer timer = new Timer();
	/**
	 * Account sent with both requests and passed on to step two; becomes null if the "username"
	 * extra is absent, because getStringExtra returns null for a missing key.
	 */
	private String username = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_forget_password_step1);
		initUI();
		initIntentData();
		// Registers this activity so that step two can later close it by class through
		// ActivityManager.finishSingleActivityByClass.
		ActivityManager.getInstance().addActivity(this);
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		ImageButton back = (ImageButton) findViewById(R.id.forget_password_back);
		back.setOnClickListener(new BackListener(this, null, 1));
		phone = (ClearEditText) findViewById(R.id.forget_password_phone);
		phone.setHintTextColor(Color.parseColor("#c7c7cc"));
		yanzhengma = (ClearEditText) findViewById(R.id.forget_password_yanzhengma);
		yanzhengma.setHintTextColor(Color.parseColor("#c7c7cc"));
		yanzhengmaGetButton = (Button) findViewById(R.id.forget_password_yanzhengma_button);
		submit = (Button) findViewById(R.id.forget_password_submit);

		otherWayButton = (ImageButton) findViewById(R.id.forget_password_other_way_button);
		otherWay = (LinearLayout) findViewById(R.id.forget_password_other_way);
		otherWay.setVisibility(View.GONE);
		otherWayLinearLayout = (LinearLayout) findViewById(R.id.forget_password_other_way_linearlayout);
		emailLinearLayout = (LinearLayout) findViewById(R.id.forget_password_other_way_email);
		ziliaoLinearLayout = (LinearLayout) findViewById(R.id.forget_password_other_way_ziliao);
		call = (Button) findViewById(R.id.forget_password_other_telephone);
		yanzhengmaGetButton.setOnClickListener(this);
		submit.setOnClickListener(this);
		otherWay.setOnClickListener(this);
		emailLinearLayout.setOnClickListener(this);
		ziliaoLinearLayout.setOnClickListener(this);
		call.setOnClickListener(this);

		// The field may contain spaces; getPhoneNumber strips them before any check or request
		// uses the number.
		phone.addTextChangedListener(new EditviewPhoneNumberTextWatcher(phone));
	}

	/**
	 * 初始化传递过来的数据
	 */
	private void initIntentData() {
		Intent intent = getIntent();
		username = intent.getStringExtra("username");
	}

	/**
	 * 获取手机号码（去掉空格）
	 */
	private String getPhoneNumber() {
		// Example: "100 0000 0000" becomes "10000000000", which has 11 characters and passes
		// checkPhone.
		String phoneStr = phone.getText().toString();
		if (FunctionUtil.strNotNull(phoneStr) && phoneStr.contains(" ")) {
			phoneStr = phoneStr.replace(" ", "");
		}
		return phoneStr;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.forget_password_yanzhengma_button:
			//获取验证码
			if (checkPhone()) {
				if (NetworkUtil.isNetworkAvailable()) {
					// Moves focus to the code field so the user can type the code as soon as it
					// arrives.
					yanzhengma.setHint("请输入验证码");
					yanzhengma.setFocusable(true);
					yanzhengma.requestFocus();
					yanzhengma.setFocusableInTouchMode(true);
					dialog = new LoadingDialog(FhForgetPasswordStepOne.this, "正在发送验证码,请稍后...", false);
					dialog.show();
					// Passes the activity as context, the number with spaces removed, and an
					// smsType equal to the task's own default.
					new sendYzmMessage().execute(this, getPhoneNumber(), "8");
				} else {
					NetworkUtil.setNetWorkDialog(this);
				}
			}
			break;
		case R.id.forget_password_submit:
			//提交下一步
			if (checkPhone() && checkYanzhengma()) {
				if (NetworkUtil.isNetworkAvailable()) {
					dialog = new LoadingDialog(FhForgetPasswordStepOne.this, "正在校验验证码,请稍后...", false);
					dialog.show();
					new checkPhoneTask().execute();
				} else {
					NetworkUtil.setNetWorkDialog(this);
				}
			}
			break;
		case R.id.forget_password_other_way:
			//其他方式找回
			showOtherWay = !showOtherWay;
			if (showOtherWay) {
				otherWayLinearLayout.setVisibility(View.VISIBLE);
				otherWayButton.setImageResource(R.drawable.jczq_jiantou_up);
			} else {
				otherWayLinearLayout.setVisibility(View.GONE);
				otherWayButton.setImageResource(R.drawable.jczq_jiantou_down);
			}

			break;
		case R.id.forget_password_other_telephone:
			//客服电话
			Intent intent_phone = new Intent();
			intent_phone.setAction(Intent.ACTION_DIAL);
			intent_phone.setData(Uri.parse("tel:400-000-0000"));
			// FLAG_ACTIVITY_NEW_TASK opens the dialer in its own task.
			intent_phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent_phone);
			break;
		}
	}

	/**
	 * Checks rules in order, and the first one that fails shows its toast: the number must be
	 * non-empty and not the literal "null", must start with "1", and must be exactly 11 characters
	 * long. For example, "2000" fails the prefix rule and "1000000000" (10 characters) fails the
	 * length rule.
	 */
	private Boolean checkPhone() {
		String phoneStr = getPhoneNumber();
		Boolean valid = false;
		if (phoneStr == null || "null".equals(phoneStr) || "".equals(phoneStr.trim())) {
			ToastUtil.showToast(FhForgetPasswordStepOne.this, "手机号码不能为空");
			valid = false;
		} else {
			if (!phoneStr.startsWith("1")) {
				ToastUtil.showToast(FhForgetPasswordStepOne.this, "手机号码格式不对");
				valid = false;
			} else if (phoneStr.length() != 11) {
				ToastUtil.showToast(FhForgetPasswordStepOne.this, "手机号码长度是11位");
				valid = false;
			} else {
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * The code must be non-empty, must be numeric according to FunctionUtil.isNumer, and must be
	 * exactly 6 characters long. For example, "12a456" fails the numeric check and "12345" fails
	 * the length check.
	 */
	private Boolean checkYanzhengma() {
		String yanzhengmaStr = yanzhengma.getText().toString();
		Boolean valid = false;
		if (yanzhengmaStr == null || "null".equals(yanzhengmaStr) || "".equals(yanzhengmaStr.trim())) {
			ToastUtil.showToast(FhForgetPasswordStepOne.this, "验证码不能为空");
			valid = false;
		} else {
			if (!FunctionUtil.isNumer(yanzhengmaStr)) {
				ToastUtil.showToast(FhForgetPasswordStepOne.this, "验证码是数字");
				valid = false;
			} else if (yanzhengmaStr.length() != 6) {
				ToastUtil.showToast(FhForgetPasswordStepOne.this, "验证码长度为6位");
				valid = false;
			} else {
				valid = true;
			}
		}
		return valid;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back simply finishes this screen and consumes the event, returning true, so default key
		// handling does not run.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the countdown's thread; a code whose sending ends after this starts no countdown.
		timer.cancel(); // 结束倒计时线程
		timer = null;
	}

	/**
	 * doInBackground returns 1 when the server code is "0000", 0 together with the server's
	 * message for any other code, and -1 for any exception (network failure, unparsable JSON,
	 * missing key). onPostExecute turns each result into navigation or a toast.
	 */
	public class checkPhoneTask extends AsyncTask<Integer, Integer, Integer> {
		int flag = -1;
		String message;

		@Override
		protected Integer doInBackground(Integer... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("method", "ifeng.verify.checkcode");
			map.put("account", username);
			map.put("mobile", getPhoneNumber());
			// The code is sent exactly as typed; checkYanzhengma has already required 6 numeric
			// characters.
			map.put("checkCode", yanzhengma.getText().toString());

			Map<String, String> prams = Utils.getParametersMap(ServerURL.URL_CURRENCY, "utf-8");
			map.putAll(prams);
			// The signature is computed before sign is added, so it covers every other entry,
			// including the merged common parameters.
			String sign = Utils.getSignature(map, ServerURL.secret);
			map.put("sign", sign);
			Integer outcome;
			try {
				String result = Utils.submitPostData(map, "utf-8");
				JSONObject js = new JSONObject(result);
				String code = js.getString("code");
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
				// On success the activity is not finished, so it stays on the back stack until
				// step two closes it after a successful reset.
				Intent intent = new Intent(FhForgetPasswordStepOne.this, FhForgetPasswordStepTwo.class);
				// verifyType "1" is passed together with the accepted code and number; step two
				// sends all of them back in its reset request.
				intent.putExtra("verifyType", "1");
				intent.putExtra("verifyNumber", yanzhengma.getText().toString());
				intent.putExtra("mobile", getPhoneNumber());
				intent.putExtra("username", username);
				startActivity(intent);
			} else if (result == -1) {
				ToastUtil.showToast(FhForgetPasswordStepOne.this, "请求失败，请重试");
			} else if (result == 0) {
				ToastUtil.showToast(FhForgetPasswordStepOne.this, message);
			}
		}
	}

	//发送验证码
	class sendYzmMessage extends AsyncTask<Object, Object, Object> {
		/**
		 * Set in doInBackground and read in onPostExecute: 1 means the SMS was sent, 0 means the
		 * server refused and message holds its reason, and -1 means a JSON or malformed-URL error.
		 */
		private int flag;
		private Context context;
		private String phone;
		private String message;
		private String smsType = "8";

		@Override
		protected Object doInBackground(Object... params) {
			// Fields are taken from execute's arguments only when at least three are given;
			// otherwise phone stays null and smsType keeps "8".
			if (params != null && params.length >= 3) {
				context = (Context) params[0];
				phone = (String) params[1];
				smsType = (String) params[2];
			}

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("method", "ifeng.tool.sms.send");
			map.put("account", username);
			map.put("mobile", phone);
			map.put("smsType", smsType);

			Map<String, String> prams = Utils.getParametersMap(ServerURL.URL_CURRENCY, "utf-8");
			map.putAll(prams);
			String sign = Utils.getSignature(map, ServerURL.secret);
			map.put("sign", sign);
			try {
				String result = Utils.submitPostData(map, "utf-8");
				JSONObject object = new JSONObject(result);
				String code = object.getString("code");
				if ("0000".equals(code)) {
					flag = 1;
				} else {
					message = object.getString("message");
					flag = 0;
				}
			} catch (JSONException e) {
				flag = -1;
				e.printStackTrace();
			} catch (MalformedURLException e) {
				flag = -1;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (dialog != null) {
				dialog.cancel();
				dialog.dismiss();
			}
			// context is the activity passed to execute, so each toast shows on this screen.
			if (flag == -1) {
				Toast.makeText(context, "网络繁忙，请重新获取验证码", Toast.LENGTH_LONG).show();
			} else if (flag == 0) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			} else if (flag == 1) {
				Toast.makeText(context, "验证码已发送到您手机，请注意查收", Toast.LENGTH_LONG).show();
				// The button stays disabled until the countdown reaches zero, which prevents
				// repeated sends.
				yanzhengmaGetButton.setEnabled(false);
				yanzhengmaGetButton.setBackgroundResource(R.drawable.daojishi);
				task = new TimerTask() {
					public void run() {
						// TimerTask.run executes on the Timer's thread, so button changes are
						// posted to the UI thread.
						runOnUiThread(new Runnable() {
							public void run() {
								// Worked trace: time is 120 when scheduled, so the first tick
								// shows "重新获取(120)". Each tick lowers time by one; on the tick
								// where time is 0 the button is restored and the task cancels
								// itself, about 120 seconds later. time then ends at -1.
								if (time <= 0) {
									yanzhengmaGetButton.setEnabled(true);
									yanzhengmaGetButton.setBackgroundResource(R.drawable.btn_yangzhengma_selector);
									yanzhengmaGetButton.setTextColor(Color.parseColor("#454545"));
									yanzhengmaGetButton.setText("获取验证码");
									task.cancel();
								} else {
									yanzhengmaGetButton.setText("重新获取(" + time + ")");
									yanzhengmaGetButton.setTextColor(Color.rgb(125, 125, 125));
								}
								time--;
							}
						});
					}
				};
				// Needed because the previous countdown leaves time at -1.
				time = 120;
				if (timer != null) {
					timer.schedule(task, 0, 1000);
				}
			}
		}
	}

}
