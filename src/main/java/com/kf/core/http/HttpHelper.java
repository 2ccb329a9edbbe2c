/*
 * Wraps each SDK server endpoint in a method that sends a request through HttpUtil without
 * blocking and turns the JSON reply into a success or failure on a UnionCallBack. Most methods
 * start from ServiceInfo.getServerPublicParams, add their own fields and sign the map with
 * ServiceInfo.putSign before sending. checkForUpdate builds its own sorted map and signs it with
 * putUpdateSign, and several methods send a map the caller has already prepared. Replies share one
 * envelope: err_code 0 means success, any other value comes with err_msg, and the payload sits
 * under result. Some handlers also write static state that other classes read: State.newVersion,
 * State.ifresume and ExitActivity.updateStyle.
 */
package com.kf.core.http;

import android.text.TextUtils;

import com.github.zafarkhaja.semver.ParseException;
import com.github.zafarkhaja.semver.Version;
import com.kf.core.bean.DeviceInfo;
import com.kf.core.bean.PersonInfo;
import com.kf.core.bean.SdkInfo;
import com.kf.core.bean.ServiceInfo;
import com.kf.core.bean.State;
import com.kf.core.bean.UnionUserInfo;
import com.kf.core.constants.KFErrorCode;
import com.kf.core.interf.UnionCallBack;
import com.kf.core.user.UserManager;
import com.kf.core.utils.HttpUtil;
import com.kf.core.utils.LogUtil;
import com.kf.ui.activity.ExitActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state for any request; every outcome leaves through the callback passed to the method,
 * so one instance can serve all calls.
 */
public class HttpHelper {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static HttpHelper sInstance;

    private HttpHelper() {
    }

    /**
     * Builds the instance the first time it is asked for and hands back that same object from then
     * on.
     */
    public static HttpHelper getInstance() {
        if (sInstance == null) {
            sInstance = new HttpHelper();
        }
        return sInstance;
    }

    /**
     * Sends only the signed public parameters and takes no callback, so the caller never learns
     * the outcome; the reply is only logged.
     */
    public void opengame() {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        // putSign is called only once the map holds every field, the same order (fill, then sign)
        // that the other methods follow.
        Map<String, Object> signParams = ServiceInfo.putSign(params);
        HttpUtil.getInstance().post("https://p.sdkhost.example/api/app/open", signParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("activate 错误～," + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                LogUtil.d("response = " + response.toString());
                response.close();
            }
        });
    }

    /**
     * Sends the caller's map exactly as given, with no public parameters or signature added here.
     * The callback is reached only when a body parses; a network failure or a JSON error is logged
     * and the callback is never called. The HTTP status is not checked, so any reply with a
     * parsable body is judged by err_code alone.
     */
    public void activate(Map<String, Object> params, UnionCallBack unionCallBack) {
        HttpUtil.getInstance().post("https://p.sdkhost.example/api/activate", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("activate 错误～," + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                // string() reads the whole body and can be called only once per response, so the
                // text is kept in a local for both logging and parsing.
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                try {
                    JSONObject bodyObj = new JSONObject(body);
                    // optInt yields 0 when err_code is absent, so a body of "{}" counts as success
                    // and leads to onSuccess(null).
                    int errCode = bodyObj.optInt("err_code");
                    if (errCode == KFErrorCode.COMMON_ERROR_CODE_SUCCESS) {
                        unionCallBack.onSuccess(null);
                    } else {
                        // getString throws JSONException if err_msg is missing, which sends
                        // control to the catch below instead of onFailure.
                        String errMsg = bodyObj.getString("err_msg");
                        unionCallBack.onFailure(errCode, errMsg);
                    }
                } catch (JSONException e) {
                    LogUtil.e("activate 数据解释错误～");
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Fetches the notice with a GET. On success it passes back the url string found under result.
     * Network errors, non-200 statuses and server-side errors all report code -1. The server's own
     * err_code is not forwarded, and parse errors report 1001.
     */
    public void checkNotice(UnionCallBack<String> unionCallBack) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        Map<String, Object> signParams = ServiceInfo.putSign(params);
        HttpUtil.getInstance().get("https://p.sdkhost.example/api/notice", signParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(e.toString());
                unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                // Only a 200 status goes on to parsing; any other status skips the body and
                // reports a generic server error.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyObj = new JSONObject(body);
                        int errCode = bodyObj.optInt("err_code");
                        if (errCode == KFErrorCode.COMMON_ERROR_CODE_SUCCESS) {
                            JSONObject resultObj = bodyObj.optJSONObject("result");
                            // optString returns an empty string when url is missing, so a
                            // successful call can still deliver "".
                            unionCallBack.onSuccess(resultObj.optString("url"));
                        } else {
                            String errMsg = bodyObj.getString("err_msg");
                            LogUtil.e("server response msg : " + errMsg);
                            unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, errMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure(KFErrorCode.ERROR_CODE_DATA_PARSER, "数据解析错误");
                    }
                } else {
                    LogUtil.d("server response message : " + response.message());
                    unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "服务器出错了～");
                }
            }
        });
    }

    /**
     * 检查版本回调
     */
    public void checkForUpdate(UnionCallBack<String> unionCallBack) {
        // A fresh 32-character nonce is made on every call, so no two update requests carry the
        // same parameter set.
        String nonce_str = getRandomString(32);
        // A TreeMap keeps its keys in alphabetical order (ad_id, imei, nonce_str, oaid,
        // package_name), so any iteration over it, including the one inside putUpdateSign, sees
        // that fixed order.
        Map<String, Object> params = new TreeMap<>();
        params.put("package_name", SdkInfo.getInstance().getPackageName());
        params.put("nonce_str", nonce_str);
        params.put("imei", DeviceInfo.getInstance().getIMEI());
        params.put("oaid", DeviceInfo.getInstance().getOAID());
        params.put("ad_id", SdkInfo.getInstance().getAdId());

        // Uses a separate signing helper and a different host from the other endpoints in this
        // class.
        Map<String, Object> signParams = ServiceInfo.putUpdateSign(params);
        HttpUtil.getInstance().post("https://tf.sdkhost.example/api/getVersion", signParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(e.toString());
                unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyObj = new JSONObject(body);
                        // err_code is read first but checked only after the version, URL and type
                        // have been pulled from result.
                        int errCode = bodyObj.optInt("err_code");
                        // An error reply may come without result; its fields then read as empty.
                        JSONObject result = bodyObj.optJSONObject("result") == null ? new JSONObject() : bodyObj.optJSONObject("result");
                        String name;
                        // When SdkInfo supplies a version of its own, it replaces the server's
                        // result.version in the comparison below.
                        if (!SdkInfo.getInstance().getVersion().equals("")) {
                            name = SdkInfo.getInstance().getVersion(); //测试类型
                        } else {
                            name = result.optString("version").trim();//服务器需要更新的的版本
                        }
                        // Stored before err_code is checked, so even an error reply updates
                        // State.newVersion with whatever name was chosen.
                        State.newVersion = name;
                        String downUrl = result.optString("url"); //需要更新的apk下载地址
                        int type = result.optInt("update_type");//更新类型, 1:静默 2:强制 3:询问
                        if (errCode == KFErrorCode.COMMON_ERROR_CODE_SUCCESS) {
                            try {
                                // Version.valueOf accepts only full semantic versions, so a string
                                // such as "1.2" throws. That throw falls into the catch below,
                                // which compares with compareVersions instead. Example: "1.3.0"
                                // against an installed "1.2.9" is greater, so the update type
                                // decides the result.
                                if (Version.valueOf(name).greaterThan(Version.valueOf(DeviceInfo.getInstance().getVersionName().trim()))) {

                                    LogUtil.d("测试类型name：" + name);
                                    LogUtil.d("测试类型type：" + type);
                                    // The caller receives an empty string when there is nothing to
                                    // download (type 1 or an unknown type) and the download URL
                                    // for types 2 and 3. Types 2 and 3 also set
                                    // ExitActivity.updateStyle first, so the value is in place
                                    // before the callback runs.
                                    switch (type) {
                                        case 1:
                                            unionCallBack.onSuccess("");
                                            break;
                                        case 2:
                                            ExitActivity.updateStyle = "qiangzhi";
                                            unionCallBack.onSuccess(downUrl);
                                            break;
                                        case 3:
                                            ExitActivity.updateStyle = "xunwen";
                                            unionCallBack.onSuccess(downUrl);
                                            break;
                                        default:
                                            unionCallBack.onSuccess("");
                                            break;
                                    }
                                } else {
                                    // An equal or older server version is reported as success with
                                    // an empty string, the same as "no update".
                                    unionCallBack.onSuccess("");

                                }
                            } catch (ParseException | IllegalArgumentException e) {
                                LogUtil.e("versionCheckError:" + e);
                                // Example: name "1.3" and installed "1.2.9" give true on the first
                                // segment (3 > 2), so the type branch below runs.
                                if (compareVersions(name, DeviceInfo.getInstance().getVersionName().trim())) {
                                    LogUtil.d("测试类型name：" + name);
                                    LogUtil.d("测试类型type：" + type);
                                    // Unlike the switch above, every type other than 1 returns the
                                    // download URL here, including unknown types. For those,
                                    // ExitActivity.updateStyle keeps whatever value it already
                                    // had.
                                    if (type == 1) {
                                        unionCallBack.onSuccess("");
                                    } else {
                                        if (type == 2) {
                                            ExitActivity.updateStyle = "qiangzhi";
                                        } else {

                                            if (type == 3) {
                                                ExitActivity.updateStyle = "xunwen";
                                            }
                                        }

                                        unionCallBack.onSuccess(downUrl);
                                    }
                                } else {
                                    unionCallBack.onSuccess("");
                                }

                            }


                        } else {
                            // A nonzero err_code is reported as -1 with the server's message,
                            // after the version fields have already been read.
                            String errMsg = bodyObj.getString("err_msg");
                            LogUtil.e("server response msg : " + errMsg);
                            unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, errMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure(KFErrorCode.ERROR_CODE_DATA_PARSER, "数据解析错误");
                    }
                } else {
                    LogUtil.d("server response message : " + response.message());
                    unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "服务器出错了～");
                }
            }
        });
    }


    /**
     * Splits both strings on dots and compares them segment by segment as integers; the first
     * segment that differs decides. If either string is empty the result is false, and a segment
     * that isn't a number makes Integer.parseInt throw out of this method. Equal versions give
     * false.
     */
    public boolean compareVersions(String newversion, String oldversion) {//返回true表示新版本号比旧版本号要大
        if (TextUtils.equals(newversion, "") || TextUtils.equals(oldversion, "")) {
            return false;
        }

        String[] newSplit = newversion.split("\\.");
        String[] oldSplit = oldversion.split("\\.");

        // With the same number of segments and every segment equal, the loop ends and control
        // reaches the final false.
        if (newSplit.length == oldSplit.length) { //版本号长度相等
            for (int i = 0; i < newSplit.length; i++) {

                if (Integer.parseInt(newSplit[i]) > Integer.parseInt(oldSplit[i])) {
                    return true;
                } else if (Integer.parseInt(newSplit[i]) < Integer.parseInt(oldSplit[i])) {
                    return false;
                } else {
                    continue;

                }
            }

        } else if (newSplit.length > oldSplit.length) {

            for (int i = 0; i < oldSplit.length; i++) {

                if (Integer.parseInt(newSplit[i]) > Integer.parseInt(oldSplit[i])) {
                    return true;
                } else if (Integer.parseInt(newSplit[i]) < Integer.parseInt(oldSplit[i])) {
                    return false;
                } else if (Integer.parseInt(newSplit[i]) == Integer.parseInt(oldSplit[i])) {

                    // The extra segments are checked only once the last shared segment has
                    // matched, so earlier matches just move on to the next index.
                    if (i == oldSplit.length - 1) {
                        //共同部分相等时，新版本号多出的位中有非零位即为更大
                        for (int j = i + 1; j < newSplit.length; j++) {
                            if ((Integer.parseInt(newSplit[j]) != 0)) {
                                return true;
                            } else {

                                // All extra segments were zero, so the versions count as equal and
                                // the answer is false.
                                if (j == newSplit.length - 1) {
                                    return false;
                                } else {
                                    continue;
                                }
                            }
                        }
                    }
                }
            }

        } else if (newSplit.length < oldSplit.length) {
            // When the new string has fewer segments, a fully matching prefix means not greater.
            // Example: "1.2" against "1.2.5" is false.
            for (int i = 0; i < newSplit.length; i++) {
                if (Integer.parseInt(newSplit[i]) > Integer.parseInt(oldSplit[i])) {
                    return true;
                } else if (Integer.parseInt(newSplit[i]) < Integer.parseInt(oldSplit[i])) {
                    return false;
                } else if (Integer.parseInt(newSplit[i]) == Integer.parseInt(oldSplit[i])) {

                    // A one-segment new version that matches the old version's first segment
                    // returns false at once.
                    if (newSplit.length == 1) {

                        return false;
                    } else {

                        if (i == newSplit.length -1)
                            return false;
                        else continue;
                    }
                }
            }
        }

        // Reached only when equal-length versions match in every segment.
        return false;
    }


    /**
     * Builds a string of the requested length. Each character is drawn independently from a
     * 62-character alphabet of lowercase letters, uppercase letters and digits. A length of 0
     * yields an empty string.
     */
    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // nextInt(62) returns an index from 0 to 61, which matches the alphabet's length
            // exactly, so every character can be picked and none is out of range.
            sb.append("zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890".charAt(random.nextInt(62)));
        }
        return sb.toString();
    }

    /**
     * 角色信息上传
     *
     * @param personInfo
     * @param unionCallBack
     */
    public void uploadUserInfo(PersonInfo personInfo, UnionCallBack unionCallBack) {
        // Relies on UserManager already holding the logged-in user, whose uid, open_uid and token
        // are sent with the role fields.
        UnionUserInfo unionUserInfo = UserManager.getInstance().getUserInfo();
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("uid", unionUserInfo.getUid());
        params.put("open_uid", unionUserInfo.getOpenUid());
        params.put("token", unionUserInfo.getToken());
        params.put("role_id", personInfo.getKf_Roleid());
        params.put("role_name", personInfo.getKf_Rolenamne());
        params.put("server_id", personInfo.getKf_Serverid());
        params.put("server_name", personInfo.getKf_Servername());
        params.put("role_level", personInfo.getKf_Level());
        // Signed only after every role and user field is in the map.
        Map<String, Object> signParams = ServiceInfo.putSign(params);
        HttpUtil.getInstance().post("https://p.sdkhost.example/api/user/roleInfo", signParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(e.toString());
                unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyObj = new JSONObject(body);
                        int errCode = bodyObj.optInt("err_code");
                        if (errCode == KFErrorCode.COMMON_ERROR_CODE_SUCCESS) {
                            // Success carries no payload; the callback receives null.
                            unionCallBack.onSuccess(null);
                        } else {
                            String errMsg = bodyObj.getString("err_msg");
                            LogUtil.e("server response msg : " + errMsg);
                            unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, errMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure(KFErrorCode.ERROR_CODE_DATA_PARSER, "数据解析错误");
                    }
                } else {
                    LogUtil.d("server response message : " + response.message());
                    unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "服务器出错了～");
                }
            }
        });
    }

    /**
     * 获取随机用户名和密码回调
     */
    public void getRandomName(UnionCallBack<UnionUserInfo> unionCallBack) {
        // Asks the server for a generated account name and password and returns them in a new
        // UnionUserInfo. Only the account and password fields are set on it.
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        Map<String, Object> signParams = ServiceInfo.putSign(params);
        HttpUtil.getInstance().get("https://p.sdkhost.example/api/user/randomName", signParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(e.toString());
                unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyObj = new JSONObject(body);
                        int errCode = bodyObj.optInt("err_code");
                        if (errCode == KFErrorCode.COMMON_ERROR_CODE_SUCCESS) {
                            // getJSONObject throws when result is missing, so such a reply is
                            // reported as a 1001 parse error rather than a success.
                            JSONObject resultObj = bodyObj.getJSONObject("result");
                            UnionUserInfo info = new UnionUserInfo();
                            info.setUserAccount(resultObj.optString("name"));
                            info.setPassword(resultObj.optString("password"));
                            // The flag is cleared before the callback, so code run by onSuccess
                            // already sees the new value.
                            State.ifresume = false;
                            unionCallBack.onSuccess(info);
                        } else {
                            String errMsg = bodyObj.getString("err_msg");
                            LogUtil.e("server response msg : " + errMsg);
                            unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, errMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure(KFErrorCode.ERROR_CODE_DATA_PARSER, "数据解析错误");
                    }
                } else {
                    LogUtil.d("server response message : " + response.message());
                    unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "服务器出错了～");
                }
            }
        });
    }

    /**
     * 注册回调
     */
    public void register(String account, String psw, UnionCallBack<UnionUserInfo> unionCallBack) {
        // The account and password are added to the public parameters before signing, so both are
        // part of the signed request.
        Map<String, Object> commonParams = ServiceInfo.getServerPublicParams();
        commonParams.put("username", account);
        commonParams.put("password", psw);
        Map<String, Object> params = ServiceInfo.putSign(commonParams);

        HttpUtil.getInstance().post("https://p.sdkhost.example/api/user/register", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(e.toString());
                unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyObj = new JSONObject(body);
                        int errCode = bodyObj.optInt("err_code");
                        if (errCode == KFErrorCode.COMMON_ERROR_CODE_SUCCESS) {
                            // On success the user object combines the caller's own account and
                            // password with the server's result fields. optString and optInt fill
                            // missing fields with "" and 0, so absent server fields do not fail
                            // the call.
                            JSONObject resultObj = bodyObj.getJSONObject("result");
                            UnionUserInfo info = new UnionUserInfo();
                            info.setPassword(psw);
                            info.setUserAccount(account);
                            info.setUid(resultObj.optInt("uid"));
                            info.setToken(resultObj.optString("token"));
                            info.setOpenUid(resultObj.optString("open_uid"));
                            info.setAccessToken(resultObj.optString("access_token"));
                            info.setHeadImg(resultObj.optString("head_img"));
                            info.setPhone(resultObj.optString("phone"));
                            info.setRealName(resultObj.optString("real_name"));
                            info.setIdNumber(resultObj.optString("id_number"));
                            info.setIdMatch(resultObj.optInt("id_match"));
                            info.setFlow(resultObj.optInt("flow"));
                            unionCallBack.onSuccess(info);
                        } else {
                            String errMsg = bodyObj.getString("err_msg");
                            LogUtil.e("server response msg : " + errMsg);
                            unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, errMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure(KFErrorCode.ERROR_CODE_DATA_PARSER, "数据解析错误");
                    }
                } else {
                    LogUtil.d("server response message : " + response.message());
                    unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "服务器出错了～");
                }
            }
        });
    }

    /**
     * 登录回调
     */
    public void login(String userAccount, String userPwd, UnionCallBack<UnionUserInfo> unionCallBack) {
        // Sends the credentials like register and builds the user object the same way, combining
        // the given account and password with the fields found under result.
        Map<String, Object> commonParams = ServiceInfo.getServerPublicParams();
        commonParams.put("username", userAccount);
        commonParams.put("password", userPwd);
        Map<String, Object> params = ServiceInfo.putSign(commonParams);

        HttpUtil.getInstance().post("https://p.sdkhost.example/api/user/login", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(e.toString());
                unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "网络错误～");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyObj = new JSONObject(body);
                        int errCode = bodyObj.optInt("err_code");
                        if (errCode == KFErrorCode.COMMON_ERROR_CODE_SUCCESS) {
                            JSONObject resultObj = bodyObj.getJSONObject("result");
                            UnionUserInfo info = new UnionUserInfo();
                            info.setPassword(userPwd);
                            info.setUserAccount(userAccount);
                            info.setUid(resultObj.optInt("uid"));
                            info.setToken(resultObj.optString("token"));
                            info.setOpenUid(resultObj.optString("open_uid"));
                            info.setAccessToken(resultObj.optString("access_token"));
                            info.setHeadImg(resultObj.optString("head_img"));
                            info.setPhone(resultObj.optString("phone"));
                            info.setRealName(resultObj.optString("real_name"));
                            info.setIdNumber(resultObj.optString("id_number"));
                            info.setIdMatch(resultObj.optInt("id_match"));
                            info.setFlow(resultObj.optInt("flow"));
                            unionCallBack.onSuccess(info);
                            // Runs only after onSuccess has returned, so it comes after anything
                            // the callback does on this thread.
                            LogUtil.d("登录成功！");
                        } else {
                            String errMsg = bodyObj.getString("err_msg");
                            LogUtil.e("server response msg : " + errMsg);
                            unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, errMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure(KFErrorCode.ERROR_CODE_DATA_PARSER, "数据解析错误");
                    }
                } else {
                    LogUtil.d("server response message : " + response.message());
                    unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "服务器出错了～");
                }
            }
        });
    }

    /**
     * Sends the caller's map as given; the caller must add any public parameters and signature.
     * Success delivers null.
     */
    public void resetPassword(Map<String, Object> params, UnionCallBack unionCallBack) {
        HttpUtil.getInstance().post("https://p.sdkhost.example/api/user/password", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(e.toString());
                unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyObj = new JSONObject(body);
                        // getInt throws when err_code is absent, so a body without it is reported
                        // as 1001. Methods that use optInt treat such a body as success.
                        int errCode = bodyObj.getInt("err_code");
                        if (errCode == KFErrorCode.COMMON_ERROR_CODE_SUCCESS) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String errMsg = bodyObj.getString("err_msg");
                            unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, errMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure(KFErrorCode.ERROR_CODE_DATA_PARSER, "数据解释错误");
                    }
                } else {
                    LogUtil.d("server response message : " + response.message());
                    unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "服务器出错了～");
                }
            }
        });
    }

    /**
     * Same reply handling as resetPassword, but a network failure is logged at warning level.
     */
    public void identityBind(Map<String, Object> params, UnionCallBack unionCallBack) {
        HttpUtil.getInstance().post("https://p.sdkhost.example/api/user/update", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyObj = new JSONObject(body);
                        int errCode = bodyObj.getInt("err_code");
                        if (errCode == KFErrorCode.COMMON_ERROR_CODE_SUCCESS) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String errMsg = bodyObj.getString("err_msg");
                            unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, errMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure(KFErrorCode.ERROR_CODE_DATA_PARSER, "数据解释错误");
                    }
                } else {
                    LogUtil.d("server response message : " + response.message());
                    unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "服务器出错了～");
                }
            }
        });
    }

    /**
     * On success passes back the task_id string from result, which is empty when the field is
     * absent.
     */
    public void requestSMSCode(Map<String, Object> params, UnionCallBack<String> unionCallBack) {
        HttpUtil.getInstance().post("https://p.sdkhost.example/api/sms", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(e.toString());
                unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyObj = new JSONObject(body);
                        int errCode = bodyObj.getInt("err_code");
                        if (errCode == KFErrorCode.COMMON_ERROR_CODE_SUCCESS) {
                            String taskId = bodyObj.optJSONObject("result").optString("task_id");
                            unionCallBack.onSuccess(taskId);
                        } else {
                            String errMsg = bodyObj.getString("err_msg");
                            unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, errMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure(KFErrorCode.ERROR_CODE_DATA_PARSER, "数据解释错误");
                    }
                } else {
                    LogUtil.d("server response message : " + response.message());
                    unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "服务器出错了～");
                }
            }
        });
    }

    /**
     * Posts the caller's prepared map and reports success with null, parsing the reply the same
     * way as resetPassword.
     */
    public void forgetPassword(Map<String, Object> params, UnionCallBack unionCallBack) {
        HttpUtil.getInstance().post("https://p.sdkhost.example/api/resetPassword", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(e.toString());
                unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyObj = new JSONObject(body);
                        int errCode = bodyObj.getInt("err_code");
                        if (errCode == KFErrorCode.COMMON_ERROR_CODE_SUCCESS) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String errMsg = bodyObj.getString("err_msg");
                            unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, errMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure(KFErrorCode.ERROR_CODE_DATA_PARSER, "数据解释错误");
                    }
                } else {
                    LogUtil.d("server response message : " + response.message());
                    unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "服务器出错了～");
                }
            }
        });
    }

    /**
     * The endpoint comes from the caller, so this handler serves any URL whose reply uses the
     * err_code and err_msg envelope.
     */
    public void bindPhone(String url, Map<String, Object> params, UnionCallBack unionCallBack) {
        HttpUtil.getInstance().post(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(e.toString());
                unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyObj = new JSONObject(body);
                        int errCode = bodyObj.getInt("err_code");
                        if (errCode == KFErrorCode.COMMON_ERROR_CODE_SUCCESS) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String errMsg = bodyObj.getString("err_msg");
                            unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, errMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure(KFErrorCode.ERROR_CODE_DATA_PARSER, "数据解释错误");
                    }
                } else {
                    LogUtil.d("server response message : " + response.message());
                    unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "服务器出错了～");
                }
            }
        });
    }

    /**
     * 支付订单号
     */
    public void payPrepare(Map<String, Object> params, UnionCallBack<String> unionCallBack) {
        // Sends the caller's parameters as a GET and on success delivers the order string found
        // under result.
        HttpUtil.getInstance().get("https://p.sdkhost.example/api/v1/order/prepare", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(e.toString());
                unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyObj = new JSONObject(body);
                        int errCode = bodyObj.getInt("err_code");
                        if (errCode == KFErrorCode.COMMON_ERROR_CODE_SUCCESS) {
                            // optJSONObject and optString make a missing order field come back as
                            // an empty string rather than a failure, as long as result itself is
                            // present.
                            String order = bodyObj.optJSONObject("result").optString("order");
                            unionCallBack.onSuccess(order);
                        } else {
                            String errMsg = bodyObj.getString("err_msg");
                            unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, errMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure(KFErrorCode.ERROR_CODE_DATA_PARSER, "数据解释错误");
                    }
                } else {
                    LogUtil.d("server response message : " + response.message());
                    unionCallBack.onFailure(KFErrorCode.COMMON_ERROR_CODE, "服务器出错了～");
                }
            }
        });
    }

}
