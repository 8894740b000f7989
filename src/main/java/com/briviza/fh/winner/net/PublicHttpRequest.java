/*
 * Refreshes the signed-in user's profile from the server into the shared UserData.userBean.
 * getUserInfo first checks the shared login flag and the stored credentials for the current login
 * type. If any check fails, it reports fail without a network call. Otherwise it sends the
 * ParamsMap.getUserInfo request through the application's HttpManager and reports success or fail
 * through the optional callback.
 */
package com.briviza.fh.winner.net;

import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.data.UserData;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.entity.LoginResultEntity;
import com.briviza.fh.winner.enums.LoginTypeEnum;
import com.briviza.fh.winner.interfaces.PublicCallbackInterface;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.LogUtil;

public class PublicHttpRequest {

	// 校验登录信息后请求用户信息
	public void getUserInfo(final PublicCallbackInterface publicCallbackInterface) {
		// The callback may be null; every path checks it before calling.
		if (!UserData.isLogin) {
			LogUtil.lengLog("DEBUG", "PublicHttpRequest.getUserInfo() 无登陆");
			if (publicCallbackInterface != null) {
				publicCallbackInterface.fail();
			}
			return;
		}
		// Each login type needs its own pair of stored fields. A type with no branch here, or one
		// whose pair passes FunctionUtil.strNotNull, goes on to the request.
		if(UserData.userBean.loginType == LoginTypeEnum.LOGIN_NORMAL) {
			if(!FunctionUtil.strNotNull(UserData.userBean.username) || !FunctionUtil.strNotNull(UserData.userBean.password)) {
				LogUtil.lengLog("DEBUG", "PublicHttpRequest.getUserInfo() 账号或者密码为空");
				if (publicCallbackInterface != null) {
					publicCallbackInterface.fail();
				}
				return;
			}
		}
		
		if(UserData.userBean.loginType == LoginTypeEnum.LOGIN_QQ) {
			if(!FunctionUtil.strNotNull(UserData.userBean.qqUid) || !FunctionUtil.strNotNull(UserData.userBean.qqNickName)) {
				LogUtil.lengLog("DEBUG", "PublicHttpRequest.getUserInfo() qqUid或者昵称为空");
				if (publicCallbackInterface != null) {
					publicCallbackInterface.fail();
				}
				return;
			}
		}
		
		if(UserData.userBean.loginType == LoginTypeEnum.LOGIN_WEIXIN) {
			if(!FunctionUtil.strNotNull(UserData.userBean.wxUid) || !FunctionUtil.strNotNull(UserData.userBean.wxNickName)) {
				LogUtil.lengLog("DEBUG", "PublicHttpRequest.getUserInfo() wxUid或者昵称为空");
				if (publicCallbackInterface != null) {
					publicCallbackInterface.fail();
				}
				return;
			}
		}
		
		
		
		// The response is parsed as LoginResultEntity, which the cast in onSuccess relies on.
		WinnerApplication.getInstance().getHttpManager().get(ParamsMap.getUserInfo(), LoginResultEntity.class, new HttpManager.OnHttpListener() {

			@Override
			public void onSuccess(EntityObject result) {
				LogUtil.lengLog("DEBUG", "PublicHttpRequest.getUserInfo() onSuccess");
				LoginResultEntity entity = (LoginResultEntity) result;
				// Fields are copied only when datas and member are both present. Success is still
				// reported when they are absent, and the previous profile values stay in place.
				if(entity != null && entity.datas != null && entity.datas.member != null) {
					UserData.userBean.newUser = entity.datas.newUser;
					UserData.userBean.buyCount = entity.datas.buyCount;
					UserData.userBean.idShow = entity.datas.member.idShow;
					UserData.userBean.phone = entity.datas.member.phone;
					UserData.userBean.secrecyPhone = entity.datas.member.secrecyPhone;
					UserData.userBean.hasPhone = entity.datas.member.hasPhone;
				}
				if (publicCallbackInterface != null) {
					publicCallbackInterface.success();
				}
			}

			@Override
			public void onFailure(Exception exception, String errorMsg) {
				if (publicCallbackInterface != null) {
					publicCallbackInterface.fail();
				}
				LogUtil.lengLog("DEBUG", "PublicHttpRequest.getUserInfo() onFailure");
			}
		});
	}
	
	
	
}
