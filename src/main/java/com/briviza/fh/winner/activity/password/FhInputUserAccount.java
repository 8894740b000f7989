/*
 * Runs the account-name step of password recovery. The user types an account name, which is
 * checked locally and then sent to the server to confirm that the account exists. Tapping submit
 * calls validateForm and, if the network is up, shows a loading dialog and starts
 * checkAccountTask. That task reads the username field on a background thread and posts a signed
 * request. Its onPostExecute closes the shared dialog field and either toasts an error or starts
 * FhForgetPasswordStepOne with the trimmed name.
 */
package com.briviza.fh.winner.activity.password;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.app.ActivityManager;
import com.briviza.fh.winner.listener.BackListener;
import com.briviza.fh.winner.net.old.ServerURL;
import com.briviza.fh.winner.net.old.Utils;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.ClearEditText;
import com.briviza.fh.winner.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 忘记密码之输入账户
 */
public class FhInputUserAccount extends Activity implements View.OnClickListener {
	private Button submit;
	private ClearEditText username;				//账户名
	private LoadingDialog dialog;				//加载对话框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_intput_user_account);
		initUI();
		ActivityManager.getInstance().addActivity(this);
	}
	
	/**
	 * 初始化组件
	 */
	private void initUI() {
		//返回
		ImageButton back = (ImageButton) findViewById(R.id.input_user_account_back);
		back.setOnClickListener(new BackListener(this , null , 1));
		
		//账户名
		username = (ClearEditText) findViewById(R.id.input_user_account_username);
		// The hint colour is set in code, so it overrides the hint colour given in the layout.
		username.setHintTextColor(Color.parseColor("#c7c7cc"));
		
		//提交
		submit = (Button) findViewById(R.id.input_user_account_submit); 
		
		//预留电话
		TextView callLink = (TextView)findViewById(R.id.input_user_account_telephone);
		
		//给组件设置监听事件
		callLink.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input_user_account_telephone:
			Intent intent_phone = new Intent();
			intent_phone.setAction(Intent.ACTION_DIAL);
			// ACTION_DIAL only opens the dialer with the number filled in, and the user still
			// places the call, so no call permission is needed.
			Uri data = Uri.parse("tel:" + "400-000-0000");
			intent_phone.setData(data);
			intent_phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent_phone);
			break;
		case R.id.input_user_account_submit:
			if(validateForm()){
				if (NetworkUtil.isNetworkAvailable()) {
					// Kept in a field so that the task's onPostExecute can close it once the check
					// returns.
					dialog = new LoadingDialog(this,
							"正在验证,请稍后...", false);
					dialog.show();
					//验证账户是否存在
					new checkAccountTask().execute();
				} else {
					// With no network the request is never started and no loading dialog is shown.
					NetworkUtil.setNetWorkDialog(this);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 表单验证
	 * @return flag：true，验证通过，false，验证失败
	 */
	private boolean validateForm() {
		boolean flag = true;
		if(!checkAccount(username, "账户名")){
			flag = false;
		}
		return flag;
	}
	
	/**
	 * 判断账户
	 * @param edit 账户输入框
	 * @param name 提示中显示的字段名称
	 * @return flag：true，验证通过，false，验证失败
	 */
	private boolean checkAccount(EditText edit, String name){
		// Checks run in order, and only the first failure is toasted. A blank or whitespace-only
		// entry gives the empty message, then any space character is rejected, then the length
		// must be 1 to 30. For example, "ab c" fails on the space, and a 31-character name with no
		// spaces fails on length.
		boolean flag = false;
		String str = edit.getText().toString();
		if (str == null || "".equals(str) || "".equals(str.trim())) {
			ToastUtil.showToast(this, name + "不能为空");
		} else {
			if(str.contains(" ")){
				ToastUtil.showToast(this, name + "不能包含空格");
			}else if(str.length() < 1 || str.length() > 30){
				ToastUtil.showToast(this , name + "在1-30位之间");
			}else{
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 验证账户是否存在
	 *
	 */
	public class checkAccountTask extends AsyncTask<Integer, Integer, Integer>{
		/**
		 * These results are written in doInBackground and read in onPostExecute. flag stays -1 on
		 * any exception, becomes 0 when the server answers with an error message, and becomes 1
		 * when it answers with code 0000, with exist holding the server's answer.
		 */
		boolean exist = false;
		String message;
		int flag = -1;

		@Override
		protected Integer doInBackground(Integer... params) {
			// The request holds the method name and the raw field text, plus the common parameters
			// that Utils.getParametersMap extracts from ServerURL.URL_CURRENCY.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("method", "ifeng.verify.exists.user");
			map.put("account", username.getText().toString());
			Map<String, String> prams = Utils.getParametersMap(ServerURL.URL_CURRENCY, "utf-8");
			map.putAll(prams);
			// The signature covers every parameter already in the map, so sign must be added last;
			// any parameter put in after this line would not be covered by it.
			String sign = Utils.getSignature(map, ServerURL.secret);
			map.put("sign", sign);

			try {
				// A failed post, an unparsable body or a missing key jumps to the catch. Each
				// branch sets flag only after its reads succeed, so flag stays -1 in those cases.
				String result = Utils.submitPostData(map, "utf-8");
				JSONObject json = new JSONObject(result);
				String code = json.getString("code");
				if("0000".equals(code)){
					JSONObject resultobj = json.getJSONObject("result");
					exist =  resultobj.getBoolean("result");
					flag = 1;
				}else{
					message = json.getString("message");
					flag = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return flag;
		}
		
		@Override
		protected void onPostExecute(Integer result)
		{
			// The dialog is closed before any outcome is shown, so it does not stay up once the
			// task finishes.
			if(dialog != null){
				dialog.cancel();
				dialog.dismiss();
			}
			if(result == 1){
				if(!exist){
					ToastUtil.showToast(FhInputUserAccount.this, "该账户名不存在，请重新输入");
				}else{
					Intent intent = new Intent(FhInputUserAccount.this, FhForgetPasswordStepOne.class);
					// The trimmed name is passed under the key username to the next recovery
					// screen.
					intent.putExtra("username", username.getText().toString().trim());
					startActivity(intent);
				}
			}else if(result == -1){
				ToastUtil.showToast(FhInputUserAccount.this, "请求失败，请重试");
			}else if(result == 0){
				ToastUtil.showToast(FhInputUserAccount.this, message);
			}
		}
	}

	/**
     * 按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back simply closes this screen and skips the default key handling.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
