/*
 * Sends Volley requests whose JSON replies are parsed into entity classes or left as a JSONObject,
 * and passes each result to HttpManager listeners by the reply's code. It also loads images into
 * ImageViews, optionally cropped to a circle or blurred. When a typed request gets the
 * not-logged-in code, it logs in again with the user saved by SpManager (by password, qq or wx),
 * swaps the new sid into the url and params, and sends the request again. If that login fails, it
 * blanks the saved secrets and opens LoginActivity. One lazily created instance owns the shared
 * RequestQueue and the relogin counter, and relogin rewrites the static UserData fields.
 */
package com.briviza.fh.winner.net;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.LoginActivity;
import com.briviza.fh.winner.app.WinnerApplication;
import com.briviza.fh.winner.bean.UserBean;
import com.briviza.fh.winner.data.UserData;
import com.briviza.fh.winner.data.VariateData;
import com.briviza.fh.winner.data.sp.SpManager;
import com.briviza.fh.winner.entity.EntityObject;
import com.briviza.fh.winner.entity.LoginResultEntity;
import com.briviza.fh.winner.enums.ImageTypeEnum;
import com.briviza.fh.winner.enums.LoginTypeEnum;
import com.briviza.fh.winner.util.FastBlurUtil;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.LogUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

public class HttpVolley {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static HttpVolley mHttpVolly;
    /**
     * Counts back-to-back relogins caused by the not-logged-in code. It is shared by every request
     * on this instance and goes back to 0 after a success code or after the fourth such reply in a
     * row.
     */
    private int reLoginCount;
    private RequestQueue mRequestQueue;

    public static HttpVolley getInstance(){
        if (mHttpVolly == null){
            mHttpVolly = new HttpVolley();
        }
        return mHttpVolly;
    }

    /** One queue for every request and image, made on first use from the application context. */
    public RequestQueue getRequestQueue(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * GsonRequest parses the reply into tClass, and t.code picks the path: the success code calls
     * onSuccess, the not-logged-in code logs in again and retries, and any other code calls
     * onFailure with the server's msg. A null parsed result calls neither listener method.
     */
    public <T extends EntityObject> void request(final int httpType, final Context context, final String url, final Class<T> tClass
            , final Map<String,String> params, final HttpManager.OnHttpListener<T> onHttpListener) {
        RequestQueue requestQueue = getRequestQueue(context);
        GsonRequest<T> request = new GsonRequest<>(httpType, url, params, tClass
                , new Response.Listener<T>() {
            @Override
            public void onResponse(T t) {
                LogUtil.systemLog("INFO", "请求结果：成功 request.onResponse() " +t);
                if(t != null){
                    if(UrlConfig.HTTP_REQUEST_NOT_LOGIN.equals(t.code)){
                        //重新登录后重新请求
                        if(reLoginCount < 3){
                            reLoginRequest(httpType, context, url,tClass, params, onHttpListener);
                            reLoginCount++;
                        }else{
                            reLoginCount = 0;
                            onHttpListener.onFailure(null,t.msg);
                        }
                    }else if(UrlConfig.HTTP_REQUEST_SUCCESS.equals(t.code)){
                        reLoginCount = 0;
                        onHttpListener.onSuccess(t);
                    }else{
                        onHttpListener.onFailure(null,t.msg);
                    }
                }
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.systemLog("INFO", "请求结果：失败 request.onErrorResponse() " + volleyError);
                // Volley errors are reported with the connect-timeout text when no network is
                // available, otherwise with the service-timeout text. The VolleyError is handed on
                // in both cases.
                if(!NetworkUtil.isNetworkAvailable()){
                    onHttpListener.onFailure(volleyError,context.getResources().getString(R.string.toast_connect_timeout));
                }else{
                    onHttpListener.onFailure(volleyError,context.getResources().getString(R.string.toast_service_timeout));
                }
            }
        });
        requestQueue.add(request);
    }

    /**
     * 不用校验返回码
     *
     * @param url
     * @param tClass
     * @param params
     * @param onHttpListener
     * @param <T>
     */
    public <T extends EntityObject> void requestWithoutVerify(final int httpType, final Context context, final String url, final Class<T> tClass
            , final Map<String,String> params, final HttpManager.OnHttpListener<T> onHttpListener) {

        RequestQueue requestQueue = getRequestQueue(context);
        // Unlike request, the not-logged-in code gets no special handling here. Any code other
        // than success goes straight to onFailure, so no relogin or retry happens and reLoginCount
        // is untouched.
        GsonRequest<T> request = new GsonRequest<>(httpType, url, params, tClass
                , new Response.Listener<T>() {
            @Override
            public void onResponse(T t) {
                LogUtil.systemLog("INFO", "请求结果：成功 request.onResponse() " +t);
                if(t != null && UrlConfig.HTTP_REQUEST_SUCCESS.equals(t.code)){
                    onHttpListener.onSuccess(t);
                }else{
                    onHttpListener.onFailure(null,t.msg);
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtil.systemLog("INFO", "请求结果：失败 request.onErrorResponse() " + volleyError);
                        if(!NetworkUtil.isNetworkAvailable()){
                            onHttpListener.onFailure(volleyError,context.getResources().getString(R.string.toast_connect_timeout));
                        }else{
                            onHttpListener.onFailure(volleyError,context.getResources().getString(R.string.toast_service_timeout));
                        }
                    }
                });
        requestQueue.add(request);
    }


    public void requestWithJson(final int httpType, final Context context, final String url
            , final Map<String,String> params, final HttpManager.OnHttpJSONObjectListener onHttpListener) {

        RequestQueue requestQueue = getRequestQueue(context);
        // Gives the caller the raw JSONObject instead of an entity. The string under "code" is
        // compared with the success code, and for any other code the "msg" string is passed to
        // onFailure.
        BaseRequestWithJson request = new BaseRequestWithJson(httpType, url, params
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtil.systemLog("INFO", "请求结果：成功 request.onResponse() " +jsonObject);
                if(jsonObject != null){
                    try {
                        String code = jsonObject.getString("code");
                        if(UrlConfig.HTTP_REQUEST_SUCCESS.equals(code)){
                            onHttpListener.onSuccess(jsonObject);
                        }else{
                            onHttpListener.onFailure(null,jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        // getString throws when "code" or "msg" is missing, and that case is
                        // reported as a parse failure rather than a server message.
                        e.printStackTrace();
                        onHttpListener.onFailure(null,"解析失败，请重试");
                    }
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtil.systemLog("INFO", "请求结果：失败 request.onErrorResponse() " + volleyError);
                        if(!NetworkUtil.isNetworkAvailable()){
                            onHttpListener.onFailure(volleyError,context.getResources().getString(R.string.toast_connect_timeout));
                        }else{
                            onHttpListener.onFailure(volleyError,context.getResources().getString(R.string.toast_service_timeout));
                        }
                    }
                });
        requestQueue.add(request);
    }

    public void requestImage(final Context context, String url, final ImageView imageView, final ImageTypeEnum imageTypeEnum) {
        // Width and height limits of 0 make ImageRequest decode the image at full size, as
        // RGB_565. The error listener is empty, so a failed load leaves the ImageView as it was.
        ImageRequest imageRequest = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        if(imageTypeEnum == ImageTypeEnum.CIRCLE){
                            imageView.setImageBitmap(FunctionUtil.createCircleImage(bitmap));
                        }else if (imageTypeEnum == ImageTypeEnum.BLUR) {

                            LogUtil.lengLog("DEBUG", "111image width=" + imageView.getWidth());
                            LogUtil.lengLog("DEBUG", "111image height=" + imageView.getHeight());
                            LogUtil.lengLog("DEBUG", "111image screen width=" + VariateData.SCREEN_WIDTH);

                            // Blur needs a laid-out view, a known screen width and a decoded
                            // bitmap. Without them nothing is set on the view.
                            if (imageView.getHeight() > 0 && VariateData.SCREEN_WIDTH > 0 && bitmap != null) {

                                // Converts the view height into bitmap rows as if the view were
                                // screen-wide. For example, a 1080-wide screen, a 400-high view
                                // and a 540-wide bitmap give 400*540/1080 = 200 rows to keep.
                                // Multiplying first keeps the integer division from losing
                                // precision early.
                                int need_height = imageView.getHeight() * bitmap.getWidth() / VariateData.SCREEN_WIDTH;

                                LogUtil.lengLog("DEBUG", "111image need height=" + need_height);

                                Bitmap croppedBitmap = FastBlurUtil.imageCrop(bitmap, need_height);
                                // Only a crop that succeeded is blurred and shown; the arguments 8
                                // and false go unchanged to FastBlurUtil.doBlur.
                                if (croppedBitmap != null) {
                                    imageView.setImageBitmap(FastBlurUtil.doBlur(croppedBitmap, 8, false));
                                }
                            }
                        } else {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }, 0, 0, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });

        // Image loads use the same shared queue as the data requests.
        getRequestQueue(context).add(imageRequest);
    }

    /**
     * 重新登录后请求
     * @param httpType
     * @param context
     * @param url
     * @param tClass
     * @param params
     * @param onHttpListener
     * @param <T>
     */
    private <T extends EntityObject> void reLoginRequest(int httpType, Context context, String url, Class<T> tClass
            , Map<String,String> params, HttpManager.OnHttpListener<T> onHttpListener){
        // Picks the relogin path from the login type saved by SpManager. With no saved user or any
        // other type nothing is done, and the original listener never gets a callback.
        UserBean userEntity = SpManager.getUserEntityObject();
        if(userEntity != null && userEntity.loginType == LoginTypeEnum.LOGIN_NORMAL){
            normalReLogin(httpType,context,url,tClass,params,onHttpListener);
        }else if(userEntity != null && userEntity.loginType == LoginTypeEnum.LOGIN_QQ){
            thirdReLogin(httpType,context,url,tClass,params,onHttpListener,LoginTypeEnum.LOGIN_QQ);
        }else if(userEntity != null && userEntity.loginType == LoginTypeEnum.LOGIN_WEIXIN){
            thirdReLogin(httpType,context,url,tClass,params,onHttpListener,LoginTypeEnum.LOGIN_WEIXIN);
        }
    }

    private <T extends EntityObject> void normalReLogin(final int httpType, final Context context, final String url, final Class<T> tClass
            , final Map<String,String> params, final HttpManager.OnHttpListener<T> onHttpListener){
        // Logs in again with the saved username and password through HttpManager.postWithJson. On
        // a success code it saves the new session and sends the original request again with the
        // new sid.
        final UserBean userEntity = SpManager.getUserEntityObject();

        LogUtil.systemLog("ERROR", "normalReLogin要重新登录了******************* userEntity==null " + (userEntity == null));
        if(userEntity != null){
            // Empties the in-memory sid before the login call; it stays empty until
            // loginSaveUserData stores the new one.
            UserData.userBean.sid = "";
            WinnerApplication.getInstance().getHttpManager().postWithJson(ParamsMap.login(userEntity.username,userEntity.password)
                    , new HttpManager.OnHttpJSONObjectListener() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            LoginResultEntity loginResultEntity = new Gson().fromJson(jsonObject.toString()
                                    , LoginResultEntity.class);
                            // A reply that parses but carries a non-success code neither retries
                            // nor opens the login screen, so the original listener gets no
                            // callback.
                            if(loginResultEntity != null && UrlConfig.HTTP_REQUEST_SUCCESS.equals(loginResultEntity.code)){
                                loginSaveUserData(userEntity, loginResultEntity, LoginTypeEnum.LOGIN_NORMAL);
                                String reLoginUrl;
                                // An empty sid parameter is filled in place, so "a?sid=&p=1"
                                // becomes "a?sid=NEW&p=1". Otherwise the old value between "sid="
                                // and the next "&" (or the url's end) is replaced, so
                                // "a?sid=OLD&p=1" becomes "a?sid=NEW&p=1". A url without "sid="
                                // keeps its original text.
                                if (url.contains("sid=&")) {
                                    reLoginUrl = url.replace("sid=&", "sid=" + UserData.userBean.sid + "&");
                                } else {
                                    int start = url.indexOf("sid=");
                                    int end = url.indexOf("&", start);
                                    String sid = url.substring(start + 4, end < 0 ? url.length() : end);
                                    reLoginUrl = start < 0 ? url : url.replace("sid=" + sid, "sid=" + UserData.userBean.sid);

                                }
                                // params is changed in place, so the caller's map must be mutable
                                // and will hold the new sid afterwards.
                                params.put("sid",UserData.userBean.sid);
                                // Both branches resend through request, which may start yet
                                // another relogin while reLoginCount stays below 3.
                                if(onHttpListener != null){
                                    request(httpType, context, reLoginUrl, tClass, params, onHttpListener);
                                }else{
                                    request(httpType, context, reLoginUrl, tClass, params, null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception e, String msg) {
                            // Any failure of the login call blanks the stored secrets and sends
                            // the user to the login screen.
                            startLoginActivity(context);
                        }
                    });
        }else{
            startLoginActivity(context);
        }
    }

    private <T extends EntityObject> void thirdReLogin(final int httpType, final Context context, final String url, final Class<T> tClass
            , final Map<String,String> params, final HttpManager.OnHttpListener<T> onHttpListener
            , final LoginTypeEnum loginTypeEnum){

        // Same flow as normalReLogin, but the login uses the saved qq or wx uid and nickname
        // chosen by loginTypeEnum.
        final UserBean userEntity = SpManager.getUserEntityObject();
        LogUtil.systemLog("ERROR", "qqReLogin要重新登录了******************* userEntity==null " + (userEntity == null));
        if(userEntity != null){
            UserData.userBean.sid = "";
            // map would stay null for any other type, but reLoginRequest only calls this with
            // LOGIN_QQ or LOGIN_WEIXIN.
            Map<String, String> map = null;
            if(loginTypeEnum == LoginTypeEnum.LOGIN_QQ){
                map = ParamsMap.thirdLogin(userEntity.qqUid,userEntity.qqNickName,loginTypeEnum);
            }else if(loginTypeEnum == LoginTypeEnum.LOGIN_WEIXIN){
                map = ParamsMap.thirdLogin(userEntity.wxUid,userEntity.wxNickName,loginTypeEnum);
            }

            WinnerApplication.getInstance().getHttpManager().postWithJson(map
                    , new HttpManager.OnHttpJSONObjectListener() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            LoginResultEntity loginResultEntity = new Gson().fromJson(jsonObject.toString()
                                    , LoginResultEntity.class);
                            if(loginResultEntity != null && UrlConfig.HTTP_REQUEST_SUCCESS.equals(loginResultEntity.code)){
                                loginSaveUserData(userEntity, loginResultEntity, loginTypeEnum);
                                String reLoginUrl;
                                if (url.contains("sid=&")) {
                                    reLoginUrl = url.replace("sid=&", "sid=" + UserData.userBean.sid + "&");
                                } else {
                                    int start = url.indexOf("sid=");
                                    int end = url.indexOf("&", start);
                                    String sid = url.substring(start + 4, end < 0 ? url.length() : end);
                                    reLoginUrl = start < 0 ? url : url.replace("sid=" + sid, "sid=" + UserData.userBean.sid);

                                }
                                params.put("sid",UserData.userBean.sid);
                                if(onHttpListener != null){
                                    request(httpType, context, reLoginUrl, tClass, params, onHttpListener);
                                }else{
                                    request(httpType, context, reLoginUrl, tClass, params, null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception e, String msg) {
                            startLoginActivity(context);
                        }
                    });
        }else{
            startLoginActivity(context);
        }

    }

    private void startLoginActivity(Context context){
        // Blanks only the saved password and the qq and wx nicknames; the rest of the stored user,
        // such as username and uids, is kept. It then marks the app logged out.
        UserBean userEntity = SpManager.getUserEntityObject();
        if(userEntity != null){
            userEntity.password = "";
            userEntity.qqNickName = "";
            userEntity.wxNickName = "";
        }
        SpManager.saveUserEntityObject(userEntity);
        UserData.isLogin = false;

        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed because the context here may be an application context, not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 保存登录信息
     */
    private void loginSaveUserData(UserBean userEntity, LoginResultEntity loginResultEntity
            , LoginTypeEnum loginTypeEnum){
        // Runs only when the reply carries a member. The server's member object replaces the
        // in-memory user, and the sid and newUser flag are copied in from datas.
        if(loginResultEntity != null && loginResultEntity.datas != null && loginResultEntity.datas.member != null){

            UserData.userBean = loginResultEntity.datas.member;
            UserData.userBean.sid = loginResultEntity.datas.sid;
            UserData.userBean.newUser = loginResultEntity.datas.newUser;


            // Copies back the credentials for the login type used, since the server's member
            // object may lack them and the next relogin reads them from what SpManager saves
            // below.
            if(loginTypeEnum == LoginTypeEnum.LOGIN_NORMAL){
                UserData.userBean.username = userEntity.username;
                UserData.userBean.password = userEntity.password;
            }else if(loginTypeEnum == LoginTypeEnum.LOGIN_QQ){
                UserData.userBean.qqUid = userEntity.qqUid;
                UserData.userBean.qqNickName = userEntity.qqNickName;
            }else if(loginTypeEnum == LoginTypeEnum.LOGIN_WEIXIN){
                UserData.userBean.wxUid = userEntity.wxUid;
                UserData.userBean.wxNickName = userEntity.wxNickName;
            }

            UserData.isLogin = true;
            // Storing the login type lets reLoginRequest pick the same login path next time.
            UserData.userBean.loginType = loginTypeEnum;
            SpManager.saveUserEntityObject(UserData.userBean);
        }
    }


    /**
     * json字符串转换成实体类
     */
    public void httpTest(Context context, String jsonString, Class tClass
            , HttpManager.OnHttpListener onHttpListener){
        // Parses a JSON string straight into tClass with no network call and reports through the
        // same listener as request. A parse or cast error goes to onFailure and returns before
        // onSuccess. No code check is done, so any parsed object counts as success.
        EntityObject entityObject = null;
        try {
            entityObject = (EntityObject) new Gson().fromJson(jsonString,tClass);
        } catch (Exception e) {
            onHttpListener.onFailure(e,"解析报错");
            return;
        }
        onHttpListener.onSuccess(entityObject);
    }
}
