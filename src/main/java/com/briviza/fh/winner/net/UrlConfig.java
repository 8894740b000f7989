/*
 * Central table of server hosts, status codes and endpoint paths. Three sets of host constants
 * cover the official, validation and test environments, and UrlManager picks one set when it
 * loads. The relative paths are stored by ParamsMap under "method" and joined to the chosen app
 * host by UrlManager.getBaseUrl(Map). The page addresses at the end are built from UrlManager's
 * hosts when this class initialises. They therefore reflect the environment UrlManager chose and
 * do not change after that.
 */
package com.briviza.fh.winner.net;

/**
 * Almost every member is a compile-time literal. The exceptions are the page addresses built from
 * UrlManager getters, which are computed once at class initialisation, so reading them first
 * forces UrlManager's environment choice.
 */
public class UrlConfig {
	//正式环境请求地址
	public static final String OFFICIAL_HOST_APP = "https://api.lottery-app.example/";
	/**
	 * Hosts end with a slash because the relative paths are appended without a separator. For
	 * example, the app host plus "index" gives the index URL.
	 */
	public static final String OFFICIAL_HOST_WAP = "https://wap.lottery-app.example/";
	public static final String OFFICIAL_HOST_IFENG = "https://portal.sports-news.example/";
	/**
	 * The official pay host repeats the official wap host, so in the official environment pay
	 * pages and wap pages share one origin.
	 */
	public static final String OFFICIAL_HOST_PAY = "https://wap.lottery-app.example/";
	
	//验证环境请求地址
	public static final String VALIDATE_HOST_APP = "https://api.lottery-app.example/";
	/**
	 * In the validation set, the app, wap and portal hosts equal the official ones. Only the pay
	 * host differs.
	 */
	public static final String VALIDATE_HOST_WAP = "https://wap.lottery-app.example/";
	public static final String VALIDATE_HOST_IFENG = "https://portal.sports-news.example/";
	public static final String VALIDATE_HOST_PAY = "https://pay.sports-news.example/";
	
	//测试环境请求地址
	public static final String TEST_HOST_APP = "https://api.staging-news.example/";
	/**
	 * Every host in the test set differs from its official counterpart.
	 */
	public static final String TEST_HOST_WAP = "https://wap.test.lottery-app.example/";
	public static final String TEST_HOST_IFENG = "https://portal.staging-news.example/";
	public static final String TEST_HOST_PAY = "https://pay.staging-news.example/";
	
	//内部请求标识
	public static final String HTTP_REQUEST_SUCCESS = "200";
	/**
	 * Status codes are kept as String constants. Compare them to text built at run time with
	 * equals, not ==, because two equal strings need not be the same object.
	 */
	public static final String HTTP_REQUEST_NOT_LOGIN = "-1";
	public static final String HTTP_REQUEST_38 = "38";
	public static final String HTTP_REQUEST_404 = "404";
	
	//在线客服
	public static final String ONLINE_SERVICE = "http://www1.53kf.com/m.php?cid=YOUR_53KF_CID&tfrom=54&style=1";
	
	//炫彩介绍地址
	public static final String WINNER_INTRODUCE = UrlManager.getWapUrl() + "static/html/help.html";

	/*************************** 炫彩库接口 ******************************/
	//发送验证码
	public static final String IFENG_TOOL_SMS_SEND = "t/sendMsgCode.do";
	//检查验证码
	public static final String IFENG_CHECK_VERIFY_CODE = "t/verifyMsgCode.do";
	//首页数据获取
	public static final String IFENG_INDEX = "index";
    //专家排行列表
	public static final String IFENG_EXPERT_RANK = "authorPhb";
	//竞彩方案分页查询
    public static final String IFENG_JC_QUERY = "jcPlanPageQuey";
    //我的方案订单分页查询
    public static final String IFENG_ORDER_LIST = "m/orderQuery";
    //获取首页资讯头条信息
    public static final String IFENG_NEWS_LIST = "articleList";
    //获取首页资讯详情 id为文章id
    public static final String IFENG_NEWS_DETAIL = "articleView";
    //查询铁胆包列表
    public static final String IFENG_WIN_PACKAGE_LIST = "jcTcQuey";
    //查询我的铁胆包订单列表
    public static final String IFENG_PACKAGE_LIST = "m/packageOrderQuery";
    //查询包月订单详情
    public static final String IFENG_MY_RSS_ORDER_DETAIL = "m/orderDetail";
    //查询我的铁胆包订单详情
    public static final String IFENG_MY_PACKAGE_ORDER_DETAIL = "m/packageOrderDetail";
    //查询方案详情
    public static final String IFENG_PLAN_DETAIL = "planDetail";
    //查询专家详情
    public static final String IFENG_AUTHOR_DETAIL = "authorDesc";
    //查询专家历史推荐
    public static final String IFENG_AUTHOR_HISTORY_PLAN = "authorHistoryPlanQuery";
    //普通登录
    public static final String IFENG_LOGIN = "ifengLogin";
    //第三方登录
    public static final String IFENG_THIRD_LOGIN = "thirdLogin";
    //退出登录
    public static final String IFENG_LOGIN_OUT = "ifengLoginOut";
    //获取用户信息
    public static final String IFENG_GET_USER_INFO = "m/getUserInfo";
    //设置手机号
    public static final String IFENG_PHONE_SET = "m/setPhone.do";
    //更新手机号
    public static final String IFENG_PHONE_UPDATE = "m/updatePhone.do";
    //ai胜负预测
    public static final String IFENG_BD_PREDICTION = "aiSubsIndex";
    //ai胜负预测历史
    public static final String IFENG_BD_HISTORY = "aiHistory";
    //ai胜负预测历史详情
    public static final String IFENG_BD_SAMPLE = "aiAnalysis";
    //查询高手方案列表
    public static final String IFENG_MASTER_PLAN_LIST = "mjsqSubsIndex";
    //查询高手订单列表
    public static final String IFENG_MASTER_ORDER_LIST = "m/mjsqOrderQuery";
    //查询高手订单是否已经购买
    public static final String IFENG_MASTER_ORDER_CHECK = "app/mjsqOrderCheck";
    //查询高手列表--专家详情
    public static final String IFENG_MASTER_DETAIL = "mjsqAuthorDesc";
    //查询高手列表--专家历史推荐
    public static final String IFENG_MASTER_HISTORY_LIST = "mjsqHistoryPlanQuery";
    //查询高手方案详情
    public static final String IFENG_MASTER_PLAN_DETAIL = "mjsqPlanDetail";
    //获取订单是否已经结算
    public static final String IFENG_ORDER_CHECK = "app/orderCheck";
  //	对APP版本进行检测
	public static final String IFENG_APP_UPDATE = "updateConfig";

    /*******************************   H5界面链接  *************************************/

    //包赔介绍
    public static final String LIKE_INTRODUCE = UrlManager.getWapUrl() + "/article?id=9";
    //忘记密码
    public static final String FORGET_PASSWORD = UrlManager.getIfengUrl() + "findbackpwd/index.do";
    //注册
    public static final String REGISTER = UrlManager.getIfengUrl() + "m/registe.do?source=yj";
}
