/*
 * Builds the request parameter maps that the HTTP layer sends to the app server. Each builder
 * makes a new HashMap and stores a UrlConfig endpoint path under the key "method". It then adds
 * its own arguments as strings and passes the map to addBaseParamsAndSignature, which appends the
 * session and client fields and returns the same map. UrlManager.getBaseUrl(Map) later appends the
 * "method" value to the app host to form the request URL, so a map headed for that call needs the
 * key. Nothing is cached: each call reads the current session id and client settings.
 */
package com.briviza.fh.winner.net;

import com.briviza.fh.winner.data.UserData;
import com.briviza.fh.winner.data.VariateData;
import com.briviza.fh.winner.enums.LoginTypeEnum;
import com.briviza.fh.winner.util.MyString;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state of its own. Every method is static, and every builder returns a new, mutable map
 * that the caller owns.
 */
public class ParamsMap {
	/**
	 * Returns an empty map with no "method" entry and no base fields. If it reaches
	 * UrlManager.getBaseUrl(Map) unchanged, the URL ends in the text "null", because Java string
	 * concatenation renders a null lookup that way.
	 */
	public static Map<String, String> publicNoParam() {
        return new HashMap<String, String>();
    }

    /**
     * Passes "1.0" as the version. Every builder below goes through this overload.
     */
    public static Map<String, String> addBaseParamsAndSignature(Map<String, String> params) {
        return addBaseParamsAndSignature(params, "1.0");
    }

    /**
     * @param version 客户端版本
     * */
    public static Map<String, String> addBaseParamsAndSignature(Map<String, String> params, String version) {
        //添加基本参数
    	params.put("sid", MyString.parseString(UserData.userBean.sid));
    	// The base fields are written after the caller's entries, so a caller map that already
    	// holds sid, aid, cv, accessFrom or channel has those values replaced. sid is read from
    	// UserData.userBean when the map is built, so a map built before login keeps the old
    	// session id even if it is sent later.
    	params.put("aid", "FCAI-APP-AZ");
        // cv and channel are read from VariateData globals on each call.
        params.put("cv", VariateData.VERSION);
        params.put("accessFrom", "Android");
        params.put("channel", VariateData.CHANNEL);
        
        // Returns the same instance it was given, so the input map must be mutable, and callers
        // may chain on the result.
        return params;
    }
    
    /**
     * Sends only the phone number. The code the user receives is submitted separately through
     * checkVerifyCode with the same phone.
     */
    public static Map<String, String> sendVerifyCode(String phone) {
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("method", UrlConfig.IFENG_TOOL_SMS_SEND);
    	params.put("phone", phone);
    	return addBaseParamsAndSignature(params);
    }

    public static Map<String, String> checkVerifyCode(String phone, String code) {
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("method", UrlConfig.IFENG_CHECK_VERIFY_CODE);
    	params.put("phone", phone);
    	params.put("code", code);
    	return addBaseParamsAndSignature(params);
    }

    /**
     * Carries only the method and the base fields.
     */
    public static Map<String, String> getIndexData(){
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("method", UrlConfig.IFENG_INDEX);
    	return addBaseParamsAndSignature(params);
    }

    //获取专家排行
    public static Map<String, String> getExpertRank(String sourceType){
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("method", UrlConfig.IFENG_EXPERT_RANK);
    	// Prefixing "" turns the argument into text. A null sourceType therefore becomes the
    	// four-letter string "null", not a missing entry.
    	params.put("sourceType", "" + sourceType);
    	return addBaseParamsAndSignature(params);
    }

    //获取高手排行
    public static Map<String, String> getMasterRank(String sourceType, String tagType, int pageNum, int pageSize){
        Map<String, String> params = new HashMap<String, String>();
        // Uses the same endpoint path as getExpertRank. The two requests differ only by tagType,
        // pageNum and pageSize.
        params.put("method", UrlConfig.IFENG_EXPERT_RANK);
        params.put("sourceType", "" + sourceType);
        params.put("tagType", "" + tagType);
        // Ints become decimal text: pageNum 2 and pageSize 20 are sent as "2" and "20". There is
        // no range check, so a zero or negative page reaches the server as given.
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        return addBaseParamsAndSignature(params);
    }

    //竞彩方案分页查询
    public static Map<String, String> jcPlanPageQuery(int passType, int planType, int sortType, int pageNum, int pageSize, int lotteryTypeIndex, String playType){
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", UrlConfig.IFENG_JC_QUERY);
        params.put("passType", "" + passType);
        params.put("planType", "" + planType);
        params.put("sortType", "" + sortType);
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        params.put("lotteryTypeIndex", "" + lotteryTypeIndex);
        // All seven filters are always sent, even at default values. playType, the only String, is
        // converted the same way, so null becomes "null".
        params.put("playType", "" + playType);
        return addBaseParamsAndSignature(params);
    }

    //我的方案订单分页查询
    public static Map<String, String> myRssPlanPageQuery(int pageNum, int pageSize, int sourceType,int lotteryTypeIndex){
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", UrlConfig.IFENG_ORDER_LIST);
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        params.put("sourceType", "" + sourceType);
        // lotteryTypeIndex is the one filter here that myRssMasterPlanPageQuery does not send.
        params.put("lotteryTypeIndex", ""+lotteryTypeIndex);
        return addBaseParamsAndSignature(params);
    }

    /**
     * Uses the same paging fields as myRssPlanPageQuery, but on the master order path and without
     * lotteryTypeIndex.
     */
    public static Map<String, String> myRssMasterPlanPageQuery(int pageNum, int pageSize, int sourceType){
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", UrlConfig.IFENG_MASTER_ORDER_LIST);
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        params.put("sourceType", "" + sourceType);
        return addBaseParamsAndSignature(params);
    }

    //我的铁胆包订单分页查询
    public static Map<String, String> myWinPackagePageQuery(int pageNum, int pageSize){
        // Sends paging only, with no sourceType or lottery filter.
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", UrlConfig.IFENG_PACKAGE_LIST);
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        return addBaseParamsAndSignature(params);
    }

    //获取首页资讯头条信息
    public static Map<String, String> getNewsList(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", UrlConfig.IFENG_NEWS_LIST);
        return addBaseParamsAndSignature(params);
    }

    //获取首页资讯详情 id为文章id
    public static Map<String, String> getNewsDetail(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", UrlConfig.IFENG_NEWS_DETAIL);
        // id is stored as given, with no "" prefix. HashMap accepts null values, so a null id is
        // kept as a null entry, not as the text "null".
        params.put("id", id);
        return addBaseParamsAndSignature(params);
    }

    //查询铁胆包列表
    public static Map<String, String> getWinPackageList(String sortType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", UrlConfig.IFENG_WIN_PACKAGE_LIST);
        // sortType is stored as given, so a null value stays null in the map.
        params.put("sortType", sortType);
        return addBaseParamsAndSignature(params);
    }

    //查询包月订单详情
    public static Map<String, String> getMyRssOrderDetail(String orderNo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", UrlConfig.IFENG_MY_RSS_ORDER_DETAIL);
        params.put("orderNo", orderNo);
        return addBaseParamsAndSignature(params);
    }

    //查询我的铁胆包订单详情
    public static Map<String, String> getMyPackageOrderDetail(String orderNo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", UrlConfig.IFENG_MY_PACKAGE_ORDER_DETAIL);
        params.put("orderNo", orderNo);
        return addBaseParamsAndSignature(params);
    }

    //查询方案详情
    public static Map<String, String> getPlanDetail(String planNo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", UrlConfig.IFENG_PLAN_DETAIL);
        // planNo is the only lookup key sent, apart from the base fields.
        params.put("planNo", planNo);
        return addBaseParamsAndSignature(params);
    }

    //查询专家详情
    public static Map<String, String> getAuthorDetail(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", UrlConfig.IFENG_AUTHOR_DETAIL);
        // The argument is sent under the key authorId, not id.
        params.put("authorId", id);
        return addBaseParamsAndSignature(params);
    }

    //查询专家历史推荐
    public static Map<String, String> getAuthorHistoryPlan(String id, int pageNum, int pageSize) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", UrlConfig.IFENG_AUTHOR_HISTORY_PLAN);
        params.put("authorId", id);
        // Same paging conversion as getMasterRank, for example page 1 sent as "1".
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        return addBaseParamsAndSignature(params);
    }

    //普通登录
    public static Map<String, String> login(String username, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", UrlConfig.IFENG_LOGIN);
        // account and pwd are the server-side key names for the username and password arguments.
        params.put("account", username);
        params.put("pwd", password);
        return addBaseParamsAndSignature(params);
    }
    
  //第三方登录
    public static Map<String, String> thirdLogin(String uid, String nickName, LoginTypeEnum loginTypeEnum) {
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("method", UrlConfig.IFENG_THIRD_LOGIN);
    	params.put("uid", uid);
    	params.put("nickName", nickName);
    	// Only QQ and WeChat map to a thirdType. Any other LoginTypeEnum value, including
    	// LOGIN_NORMAL or null, leaves thirdType out of the map.
    	if(loginTypeEnum == LoginTypeEnum.LOGIN_QQ) {
    		params.put("thirdType", "qq");
    	} else if(loginTypeEnum == LoginTypeEnum.LOGIN_WEIXIN) {
    		params.put("thirdType", "wechat");
    	}
    	return addBaseParamsAndSignature(params);
    }
    
  //退出登录
    public static Map<String, String> logout() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", UrlConfig.IFENG_LOGIN_OUT);
        return addBaseParamsAndSignature(params);
    }
    
  //获取用户信息
    public static Map<String, String> getUserInfo() {
        Map<String, String> params = new HashMap<String, String>();
        // Sends no user identifier beyond the base sid field. PublicHttpRequest.getUserInfo sends
        // it only after its login checks pass.
        params.put("method", UrlConfig.IFENG_GET_USER_INFO);
        return addBaseParamsAndSignature(params);
    }
    
  //设置手机号
    public static Map<String, String> phoneSet(String phone, String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", UrlConfig.IFENG_PHONE_SET);
        params.put("phone", phone);
        params.put("code", code);
        return addBaseParamsAndSignature(params);
    }

    //更换手机号
    public static Map<String, String> phoneUpdate(String oldPhone, String phone, String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", UrlConfig.IFENG_PHONE_UPDATE);
        // Unlike phoneSet, this also carries the current number as oldPhone alongside the new
        // phone and its code.
        params.put("oldPhone", oldPhone);
        params.put("phone", phone);
        params.put("code", code);
        return addBaseParamsAndSignature(params);
    }


    //ai胜负预测
    public static Map<String, String> BDPrediction() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", UrlConfig.IFENG_BD_PREDICTION);
        return addBaseParamsAndSignature(params);
    }

    //ai胜负预测历史
    public static Map<String, String> BDHistory(String dateParam) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", UrlConfig.IFENG_BD_HISTORY);
        // dateParam is passed through as given; its format is not checked here.
        params.put("dateParam", dateParam);
        return addBaseParamsAndSignature(params);
    }

    //ai胜负预测历史详情
    public static Map<String, String> BDSample(String racesId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", UrlConfig.IFENG_BD_SAMPLE);
        params.put("racesId", racesId);
        return addBaseParamsAndSignature(params);
    }

    //高手方案分页查询
    public static Map<String, String> masterPlanPageQuery(int lotteryType, int pageNum, int pageSize){
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", UrlConfig.IFENG_MASTER_PLAN_LIST);
        // The lottery filter here is an int sent as text, for example 1 as "1".
        params.put("lotteryType", "" + lotteryType);
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        return addBaseParamsAndSignature(params);
    }

    public static Map<String, String> getMasterDetail(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", UrlConfig.IFENG_MASTER_DETAIL);
        // Uses the authorId key like getAuthorDetail, but on the master detail path.
        params.put("authorId", id);
        return addBaseParamsAndSignature(params);
    }

    //查询高手历史记录
    public static Map<String, String> getMasterHistoryPlan(String id, int lotteryType, int pageNum, int pageSize) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", UrlConfig.IFENG_MASTER_HISTORY_LIST);
        params.put("authorId", id);
        // Same key set as getAuthorHistoryPlan plus lotteryType, on the master history path.
        params.put("lotteryType", "" + lotteryType);
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        return addBaseParamsAndSignature(params);
    }

    //查询高手方案详情
    public static Map<String, String> getMasterPlanDetail(String planNo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", UrlConfig.IFENG_MASTER_PLAN_DETAIL);
        params.put("planNo", planNo);
        return addBaseParamsAndSignature(params);
    }

    //	对APP版本进行检测
    public static Map<String, String> appCheckUpdate(){
        Map<String, String> params = new HashMap<String, String>();
        // Carries only the method and the base fields. The client version travels in the base cv
        // field.
        params.put("method", UrlConfig.IFENG_APP_UPDATE);
        return addBaseParamsAndSignature(params);
    }
}
