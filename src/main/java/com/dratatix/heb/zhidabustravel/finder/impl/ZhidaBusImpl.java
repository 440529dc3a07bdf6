/*
 * Runs each of the app's remote requests on a background thread, turns the reply into a model
 * object or a string, and hands the outcome to a FinderCallBack on the UI thread. Most request
 * methods take the shared OkHttpClientManager instance and send a GET, a form post, a JSON post or
 * a file upload. They judge success by a status field in the reply. They then call one of the two
 * doUi overloads with a numeric request code, so that one callback object can tell the replies
 * apart. Replies are either mapped straight onto model classes, by the manager or by Gson, or
 * picked apart by hand with org.json to pull out a nested "result" string. The class holds no
 * fields; the threading comes from the AndroidAnnotations subclass generated for this @EBean, so
 * callers must obtain instances through that generated class for @Background and @UiThread to take
 * effect.
 */
package com.dratatix.heb.zhidabustravel.finder.impl;

import android.os.Environment;

import com.google.gson.Gson;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.finder.ZhidaBusFinder;
import com.dratatix.heb.zhidabustravel.http.OkHttpClientManager;
import com.dratatix.heb.zhidabustravel.model.json.AroundStationResult;
import com.dratatix.heb.zhidabustravel.model.json.FindRouteResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonBDRouteDetailResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonBDRouteListResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonBaseModel;
import com.dratatix.heb.zhidabustravel.model.json.JsonBusRealTimeResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonBusResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonCheckVersionResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonEvaluateResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonFeedbackResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonGongGaoResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonLineEtaResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonLineResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonLunDuResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonNewsResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonRouteDetailResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonSmsCodeResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonStationResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonTourBusResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonTourLineDetailResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonTourLineResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonWeatherResult;
import com.dratatix.heb.zhidabustravel.model.json.TopNewsResult;
import com.dratatix.heb.zhidabustravel.model.json.TurnRouteResult;
import com.dratatix.heb.zhidabustravel.util.logger.Logger;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.json.JSONObject;

@EBean
public class ZhidaBusImpl implements ZhidaBusFinder {

    /**
     * Sends a GET whose reply the manager maps to JsonBusResult, and reports with request code 1.
     * A reply counts as success only when result equals "00". On any other status, rcontent is
     * overwritten with a fixed failure text, so the callback shows that text rather than the
     * server's. Either way the same model instance goes back.
     */
    @Override
    @Background(id = "1")
    public void getOneBusStation(String url, FinderCallBack findCallBack) {
        JsonBusResult model;
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();

            model = mOkHttpClientManager.sendHttpGet(url, JsonBusResult.class);
            Logger.json(new Gson().toJson(model));
            // If the manager returns null, or the reply lacks result, this dereference throws and
            // the catch block reports the failure instead.
            if (model.result.equals("00")) {
                doUi(true, 1, model, findCallBack);
            } else {
                model.rcontent = "获取数据失败";
                doUi(false, 1, model, findCallBack);
            }
        } catch (Exception e) {
            // A fresh model is built here because the try block may have thrown before model was
            // assigned, and the failure callback still needs a non-null JsonBaseModel carrying a
            // message.
            model = new JsonBusResult();
            model.rcontent = "获取数据失败";
            doUi(false, 1, model, findCallBack);
            e.printStackTrace();
        }
    }

    /**
     * Same GET-and-map flow as getOneBusStation, but into JsonLineResult with request code 2. A
     * non-"00" status also replaces rcontent with the fixed failure text.
     */
    @Override
    @Background(id = "2")
    public void getLineInfo(String url, FinderCallBack findCallBack) {
        JsonLineResult model;
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();

            model = mOkHttpClientManager.sendHttpGet(url, JsonLineResult.class);
            Logger.json(new Gson().toJson(model));
            if (model.result.equals("00")) {
                doUi(true, 2, model, findCallBack);
            } else {
                model.rcontent = "获取数据失败";
                doUi(false, 2, model, findCallBack);
            }
        } catch (Exception e) {
            model = new JsonLineResult();
            model.rcontent = "获取数据失败";
            doUi(false, 2, model, findCallBack);
            e.printStackTrace();
        }
    }

    /**
     * GET mapped to JsonNewsResult, reported with request code 3. Unlike the methods above, a
     * non-"00" status passes the model on untouched, so the callback sees whatever rcontent the
     * server sent. Only the exception path supplies a fixed message.
     */
    @Override
    @Background(id = "3")
    public void getNews(String url, FinderCallBack findCallBack) {
        JsonNewsResult model;
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();

            model = mOkHttpClientManager.sendHttpGet(url, JsonNewsResult.class);
            Logger.json(new Gson().toJson(model));
            if (model.result.equals("00")) {
                doUi(true, 3, model, findCallBack);
            } else {
                doUi(false, 3, model, findCallBack);
            }
        } catch (Exception e) {
            model = new JsonNewsResult();
            model.rcontent = "获取数据失败";
            doUi(false, 3, model, findCallBack);
            e.printStackTrace();
        }
    }

    /**
     * GET mapped to JsonEvaluateResult, reported with request code 5. Success here means result
     * equals "200" rather than "00". On exception the failure callback receives a plain
     * JsonBaseModel, not a JsonEvaluateResult, so code that handles code 5 failures must not cast
     * to the richer type.
     */
    @Override
    @Background(id = "5")
    public void evaluate(String url, FinderCallBack findCallBack) {
        JsonEvaluateResult model;
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();

            model = mOkHttpClientManager.sendHttpGet(url, JsonEvaluateResult.class);
            Logger.json(new Gson().toJson(model));
            if (model.result.equals("200")) {
                doUi(true, 5, model, findCallBack);
            } else {
                model.rcontent = "线路评价失败";
                doUi(false, 5, model, findCallBack);
            }
        } catch (Exception e) {
            JsonBaseModel bModel = new JsonBaseModel();
            bModel.rcontent = "线路评价失败";
            doUi(false, 5, bModel, findCallBack);
            e.printStackTrace();
        }
    }

    /**
     * GET mapped directly to JsonBaseModel, because only result and rcontent are read. Reports
     * with request code 6, with "00" as success and a fixed submit-failure text otherwise.
     */
    @Override
    @Background(id = "6")
    public void satisfaction(String url, FinderCallBack findCallBack) {
        JsonBaseModel model;
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();

            model = mOkHttpClientManager.sendHttpGet(url, JsonBaseModel.class);
            Logger.json(new Gson().toJson(model));
            if (model.result.equals("00")) {
                doUi(true, 6, model, findCallBack);
            } else {
                model.rcontent = "提交数据失败";
                doUi(false, 6, model, findCallBack);
            }
        } catch (Exception e) {
            model = new JsonBaseModel();
            model.rcontent = "提交数据失败";
            doUi(false, 6, model, findCallBack);
            e.printStackTrace();
        }
    }

    /**
     * GET mapped to JsonFeedbackResult, reported with request code 4. Like evaluate, it treats
     * "200" as success and overwrites rcontent with a fixed send-failure text on any other status.
     */
    @Override
    @Background(id = "4")
    public void feedBack(String url, FinderCallBack findCallBack) {
        JsonFeedbackResult model;
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();

            model = mOkHttpClientManager.sendHttpGet(url, JsonFeedbackResult.class);
            Logger.json(new Gson().toJson(model));
            if (model.result.equals("200")) {
                doUi(true, 4, model, findCallBack);
            } else {
                model.rcontent = "发送失败";
                doUi(false, 4, model, findCallBack);
            }
        } catch (Exception e) {
            model = new JsonFeedbackResult();
            model.rcontent = "发送失败";
            doUi(false, 4, model, findCallBack);
            e.printStackTrace();
        }
    }

    /**
     * Hands the URL and the list of files to the manager's uploadListFile and maps the reply to
     * JsonFeedbackResult, reported with request code 7. "200" is success. Any other status passes
     * the server's own rcontent through. Exceptions produce a JsonBaseModel with a fixed
     * upload-failure text and are not printed.
     */
    @Override
    @Background(id = "7")
    public void uploadRequest(String url, List<File> files, FinderCallBack findCallBack) {
        JsonFeedbackResult model;
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();
            model = mOkHttpClientManager.uploadListFile(url, files, JsonFeedbackResult.class);
            Logger.json(new Gson().toJson(model));
            // This check guards only the extra log line. A null model still reaches model.result
            // below, throws there, and is reported through the catch block.
            if (model != null) {
                Logger.i(new Gson().toJson(model));
            }
            if (model.result.equals("200")) {
                doUi(true, 7, model, findCallBack);
            } else {
                doUi(false, 7, model, findCallBack);
            }
        } catch (Exception e) {
            JsonBaseModel baseModel = new JsonBaseModel();
            baseModel.rcontent = "上传失败";
            doUi(false, 7, baseModel, findCallBack);
        }
    }


    /**
     * Form-posts the params and parses the raw string by hand, reporting with request code 8
     * through the String overload of doUi. The reply must hold result, rcontent and responseBody,
     * where responseBody is itself JSON with its own result. For example,
     * {"result":"00","rcontent":"ok","responseBody":"{\"result\":\"abc\"}"} calls the success
     * callback with "abc". A reply with result "01" sends its rcontent to the failure callback
     * instead.
     */
    @Override
    @Background(id = "8")
    public void addUser(String url, FinderCallBack findCallBack, Map<String, String> params) {
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();

            // 回传的是JSON数据
            String json = mOkHttpClientManager.formPost(url, params);
            // The null and empty check only decides whether to log. A missing or empty reply is
            // not rejected here; it fails when parsed below and lands in the catch block.
            if (json != null && !"".equals(json)) {
                Logger.i(json);
            }

            // 解析Json数据
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString("result");
            String rcontent = jsonObject.getString("rcontent");
            // JSONObject.getString coerces non-string values to text. An embedded object under
            // responseBody therefore comes back as its JSON text, and the next line parses it
            // either way.
            String responseBody = jsonObject.getString("responseBody");
            JSONObject subJsonObject = new JSONObject(responseBody);
            // The nested value is read before the status is checked. A failure reply whose
            // responseBody lacks a nested result therefore throws, and it reports the fixed
            // message from the catch block instead of the server's rcontent.
            String accessToken=subJsonObject.getString("result");
            if (result.equals("00")) {
                doUi(true, 8, accessToken, findCallBack);
            } else {
                doUi(false, 8, rcontent, findCallBack);
            }
        } catch (Exception e) {
            // Any thrown error ends here, whether from the network, invalid JSON or a missing key.
            // The failure callback then receives a fixed registration-failure string rather than a
            // model.
            doUi(false, 8, "注册失败", findCallBack);
        }
    }

    /**
     * Same form-post and nested-result parsing as addUser, reported with request code 9. On "00"
     * the nested result string goes to the success callback. Otherwise the top-level rcontent goes
     * to the failure callback, and any exception yields a fixed failure text.
     */
    @Override
    @Background(id = "9")
    public void setAnswer(String url, FinderCallBack findCallBack, Map<String, String> params) {
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();

            // 回传的是JSON数据
            String json = mOkHttpClientManager.formPost(url, params);
            if (json != null && !"".equals(json)) {
                Logger.i(json);
            }

            // 解析Json数据
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString("result");
            String rcontent = jsonObject.getString("rcontent");
            String responseBody = jsonObject.getString("responseBody");
            JSONObject subJsonObject = new JSONObject(responseBody);
            String authCode=subJsonObject.getString("result");
            // 00表示成功
            if (result.equals("00")) {
                doUi(true, 9, authCode, findCallBack);
            } else {
                doUi(false, 9, rcontent, findCallBack);
            }
        } catch (Exception e) {
            doUi(false, 9, "设置密码保护失败", findCallBack);
        }
    }

    /**
     * Same form-post and nested-result flow, reported with request code 10. On success the
     * callback receives the nested result string, held here in option. The failure paths carry
     * either the server's rcontent or a fixed verification-failure text.
     */
    @Override
    @Background(id = "10")
    public void isAnswer(String url, FinderCallBack findCallBack, Map<String, String> params) {
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();

            // 回传的是JSON数据
            String json = mOkHttpClientManager.formPost(url, params);
            if (json != null && !"".equals(json)) {
                Logger.i(json);
            }

            // 解析Json数据
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString("result");
            String rcontent = jsonObject.getString("rcontent");
            String responseBody = jsonObject.getString("responseBody");
            JSONObject subJsonObject = new JSONObject(responseBody);
            String option=subJsonObject.getString("result");
            if (result.equals("00")) {
                doUi(true, 10, option, findCallBack);
            } else {
                doUi(false, 10, rcontent, findCallBack);
            }
        } catch (Exception e) {
            doUi(false, 10, "验证密码保护失败", findCallBack);
        }
    }

    /**
     * Same form-post and nested-result flow, reported with request code 11. Failure carries the
     * server's rcontent, or a fixed reset-failure text when anything throws.
     */
    @Override
    @Background(id = "11")
    public void updatePassword(String url, FinderCallBack findCallBack, Map<String, String> params) {
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();

            // 回传的是JSON数据
            String json = mOkHttpClientManager.formPost(url, params);
            if (json != null && !"".equals(json)) {
                Logger.i(json);
            }

            // 解析Json数据
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString("result");
            String rcontent = jsonObject.getString("rcontent");
            String responseBody = jsonObject.getString("responseBody");
            JSONObject subJsonObject = new JSONObject(responseBody);
            String authCode=subJsonObject.getString("result");
            // 00表示成功
            if (result.equals("00")) {
                doUi(true, 11, authCode, findCallBack);
            } else {
                doUi(false, 11, rcontent, findCallBack);
            }
        } catch (Exception e) {
            doUi(false, 11, "重置密码失败", findCallBack);
        }
    }

    /**
     * Same form-post and nested-result flow, reported with request code 12. The success callback
     * receives the nested result string. The failure callback receives rcontent, or a fixed
     * login-failure text on exception.
     */
    @Override
    @Background(id = "12")
    public void loginUser(String url, FinderCallBack findCallBack, Map<String, String> params) {
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();

            // 回传的是JSON数据
            String json = mOkHttpClientManager.formPost(url, params);
            if (json != null && !"".equals(json)) {
                Logger.i(json);
            }

            // 解析Json数据
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString("result");
            String rcontent = jsonObject.getString("rcontent");
            String responseBody = jsonObject.getString("responseBody");
            JSONObject subJsonObject = new JSONObject(responseBody);
            String authCode=subJsonObject.getString("result");
            // 00表示成功
            if (result.equals("00")) {
                doUi(true, 12, authCode, findCallBack);
            } else {
                doUi(false, 12, rcontent, findCallBack);
            }
        } catch (Exception e) {
            doUi(false, 12, "登录失败", findCallBack);
        }
    }

    /**
     * Same form-post and nested-result flow, reported with request code 13. Failure carries
     * rcontent or a fixed save-failure text.
     */
    @Override
    @Background(id = "13")
    public void saveUser(String url, FinderCallBack findCallBack, Map<String, String> params) {
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();

            // 回传的是JSON数据
            String json = mOkHttpClientManager.formPost(url, params);
            if (json != null && !"".equals(json)) {
                Logger.i(json);
            }

            // 解析Json数据
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString("result");
            String rcontent = jsonObject.getString("rcontent");
            String responseBody = jsonObject.getString("responseBody");
            JSONObject subJsonObject = new JSONObject(responseBody);
            String authCode=subJsonObject.getString("result");
            // 00表示成功
            if (result.equals("00")) {
                doUi(true, 13, authCode, findCallBack);
            } else {
                doUi(false, 13, rcontent, findCallBack);
            }
        } catch (Exception e) {
            doUi(false, 13, "用户信息保存失败", findCallBack);
        }
    }

    /**
     * Same form-post and nested-result flow, reported with request code 14. Only the nested result
     * string reaches the success callback, and the caller must parse it further if it holds
     * structured data.
     */
    @Override
    @Background(id = "14")
    public void getUser(String url, FinderCallBack findCallBack, Map<String, String> params) {
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();

            // 回传的是JSON数据
            String json = mOkHttpClientManager.formPost(url, params);
            if (json != null && !"".equals(json)) {
                Logger.i(json);
            }

            // 解析Json数据
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString("result");
            String rcontent = jsonObject.getString("rcontent");
            String responseBody = jsonObject.getString("responseBody");
            JSONObject subJsonObject = new JSONObject(responseBody);
            String authCode=subJsonObject.getString("result");
            // 00表示成功
            if (result.equals("00")) {
                doUi(true, 14, authCode, findCallBack);
            } else {
                doUi(false, 14, rcontent, findCallBack);
            }
        } catch (Exception e) {
            doUi(false, 14, "用户信息查询失败", findCallBack);
        }
    }

    /**
     * Differs from the other nested-result methods only in taking Map<String, Object> params and
     * sending them through formPostJson. Parsing and reporting, with request code 15, follow the
     * addUser pattern.
     */
    @Override
    @Background(id = "15")
    public void addFavorite(String url, FinderCallBack findCallBack, Map<String, Object> params) {
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();

            // 回传的是JSON数据
            String json = mOkHttpClientManager.formPostJson(url, params);
            if (json != null && !"".equals(json)) {
                Logger.i(json);
            }

            // 解析Json数据
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString("result");
            String rcontent = jsonObject.getString("rcontent");
            String responseBody = jsonObject.getString("responseBody");
            JSONObject subJsonObject = new JSONObject(responseBody);
            String authCode=subJsonObject.getString("result");
            // 00表示成功
            if (result.equals("00")) {
                doUi(true, 15, authCode, findCallBack);
            } else {
                doUi(false, 15, rcontent, findCallBack);
            }
        } catch (Exception e) {
            doUi(false, 15, "收藏添加失败", findCallBack);
        }
    }

    /**
     * Same form-post and nested-result flow, reported with request code 16. Failure carries
     * rcontent or a fixed fetch-failure text.
     */
    @Override
    @Background(id = "16")
    public void getFavorite(String url, FinderCallBack findCallBack, Map<String, String> params) {
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();

            // 回传的是JSON数据
            String json = mOkHttpClientManager.formPost(url, params);
            if (json != null && !"".equals(json)) {
                Logger.i(json);
            }

            // 解析Json数据
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString("result");
            String rcontent = jsonObject.getString("rcontent");
            String responseBody = jsonObject.getString("responseBody");
            JSONObject subJsonObject = new JSONObject(responseBody);
            String authCode=subJsonObject.getString("result");
            // 00表示成功
            if (result.equals("00")) {
                doUi(true, 16, authCode, findCallBack);
            } else {
                doUi(false, 16, rcontent, findCallBack);
            }
        } catch (Exception e) {
            doUi(false, 16, "获取收藏失败", findCallBack);
        }
    }

    /**
     * Same form-post and nested-result flow, reported with request code 19. Background ids and
     * request codes 17 and 18 are not used in this class.
     */
    @Override
    @Background(id = "19")
    public void addLocation(String url, FinderCallBack findCallBack, Map<String, String> params) {
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();

            // 回传的是JSON数据
            String json = mOkHttpClientManager.formPost(url, params);
            if (json != null && !"".equals(json)) {
                Logger.i(json);
            }

            // 解析Json数据
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString("result");
            String rcontent = jsonObject.getString("rcontent");
            String responseBody = jsonObject.getString("responseBody");
            JSONObject subJsonObject = new JSONObject(responseBody);
            String authCode = subJsonObject.getString("result");
            // 00表示成功
            if (result.equals("00")) {
                doUi(true, 19, authCode, findCallBack);
            } else {
                doUi(false, 19, rcontent, findCallBack);
            }
        } catch (Exception e) {
            doUi(false, 19, "添加常用位置失败", findCallBack);
        }
    }

    /**
     * Same form-post and nested-result flow, reported with request code 20. Failure carries
     * rcontent or a fixed fetch-failure text.
     */
    @Override
    @Background(id = "20")
    public void getLocation(String url, FinderCallBack findCallBack, Map<String, String> params) {
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();

            // 回传的是JSON数据
            String json = mOkHttpClientManager.formPost(url, params);
            if (json != null && !"".equals(json)) {
                Logger.i(json);
            }

            // 解析Json数据
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString("result");
            String rcontent = jsonObject.getString("rcontent");
            String responseBody = jsonObject.getString("responseBody");
            JSONObject subJsonObject = new JSONObject(responseBody);
            String authCode = subJsonObject.getString("result");
            // 00表示成功
            if (result.equals("00")) {
                doUi(true, 20, authCode, findCallBack);
            } else {
                doUi(false, 20, rcontent, findCallBack);
            }
        } catch (Exception e) {
            doUi(false, 20, "获取常用位置失败", findCallBack);
        }
    }

    /**
     * Same form-post and nested-result flow, reported with request code 21. Failure carries
     * rcontent or a fixed delete-failure text.
     */
    @Override
    @Background(id = "21")
    public void delLocation(String url, FinderCallBack findCallBack, Map<String, String> params) {
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();

            // 回传的是JSON数据
            String json = mOkHttpClientManager.formPost(url, params);
            if (json != null && !"".equals(json)) {
                Logger.i(json);
            }

            // 解析Json数据
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString("result");
            String rcontent = jsonObject.getString("rcontent");
            String responseBody = jsonObject.getString("responseBody");
            JSONObject subJsonObject = new JSONObject(responseBody);
            String authCode = subJsonObject.getString("result");
            // 00表示成功
            if (result.equals("00")) {
                doUi(true, 21, authCode, findCallBack);
            } else {
                doUi(false, 21, rcontent, findCallBack);
            }
        } catch (Exception e) {
            doUi(false, 21, "删除常用位置失败", findCallBack);
        }
    }

    /**
     * Form-posts and reads a different envelope from the nested-result methods: error_code decides
     * the outcome and reason holds the failure text, with no responseBody layer. Reports with
     * request code 22. For example, {"error_code":0,"reason":"ok","result":[...]} sends the text
     * of the result array to the success callback, and error_code 10 sends reason to the failure
     * callback.
     */
    @Override
    @Background(id = "22")
    public void getBusList(String url, FinderCallBack findCallBack, Map<String, String> params) {
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();
            // 回传的是JSON数据
            String json = mOkHttpClientManager.formPost(url, params);
            if (json != null && !"".equals(json)) {
                Logger.i(json);
            }

            // 解析Json数据
            JSONObject jsonObject = new JSONObject(json);
            // result is read before error_code is checked, so a reply missing result throws and
            // reports the fixed message even when error_code explains the failure. A result that
            // is an object or array arrives as its JSON text.
            String result = jsonObject.getString("result");
            // getInt accepts a JSON number or a numeric string and throws for anything else, which
            // sends the call to the catch block.
            int error_code = jsonObject.getInt("error_code");
            String reason = jsonObject.getString("reason");
            if (error_code == 0) {
                doUi(true, 22, result, findCallBack);
            } else {
                doUi(false, 22, reason, findCallBack);
            }
        } catch (Exception e) {
            doUi(false, 22, "获取客车数据失败", findCallBack);
        }
    }

    /**
     * Unlike the other methods, this one does not block. enqueue returns at once, so the
     * background task ends before the download finishes. The outcome is reported later from
     * OkHttp's callback thread through doUi, which the generated subclass still moves to the UI
     * thread. Every success or failure uses request code 23 and a string message.
     */
    @Override
    @Background(id = "23")
    public void downLoadImage(String url, final FinderCallBack findCallBack) {
        // The client comes from the manager's enqueueBitmapGet rather than the GET and POST
        // helpers the other methods use.
        OkHttpClient okHttpClient = OkHttpClientManager.getInstance().enqueueBitmapGet();
        Request request = new Request.Builder().url(url).build();
        try {
            // The try only covers creating and enqueuing the call. Errors during the transfer
            // arrive through onFailure or onResponse instead.
            okHttpClient.newCall(request).enqueue(new Callback() {

                // Transport errors such as no connection or a timeout end here, with a fixed
                // download-failure string.
                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    doUi(false, 23, "下载失败", findCallBack);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // For a non-2xx response the body is closed before reporting, so the
                    // connection is released even though the data is never read.
                    if (response == null || ! response.isSuccessful()) {
                        if (response != null) {
                            response.body().close();
                        }
                        doUi(false, 23, "下载失败", findCallBack);
                        return ;
                    }
                    // The whole body is read into memory before checking whether storage is
                    // available, so the image is held as one byte array while it is written.
                    byte[] data = response.body().bytes();
                    boolean isDownloadOK = false;
                    FileOutputStream outStream = null;
                    // The target folder sits under the external storage root. It is built even
                    // when storage is absent but only used inside the mounted check.
                    File newsFile = new File(Environment.getExternalStorageDirectory(), "zhidabus");

                    // When external storage is not mounted, nothing is written, isDownloadOK stays
                    // false, and the failure callback fires.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        if (!newsFile.exists()) {
                            // The result of mkdir is ignored. If the folder cannot be created, the
                            // FileOutputStream below throws, the inner catch swallows it, and the
                            // download is reported as failed.
                            newsFile.mkdir();
                        }

                        try {
                            // The file name is fixed, so each successful download overwrites the
                            // previous image at the same path.
                            outStream = new FileOutputStream(new File(newsFile, "metro.jpg"));
                            outStream.write(data, 0, data.length);
                            // The flag is set only after write returns. An error raised later
                            // while closing the stream is logged but does not turn a completed
                            // write into a failure.
                            isDownloadOK = true;
                        } catch (Exception e) {
                            e.printStackTrace();

                        } finally {
                            try {
                                if (outStream != null) {
                                    outStream.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    if (isDownloadOK) {
                        doUi(true, 23, "下载成功", findCallBack);
                    } else {
                        doUi(false, 23, "下载失败", findCallBack);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            // Reached only if creating or enqueuing the call throws. It reports request code 23
            // with a message that differs from the texts used inside the callback.
            doUi(false, 23, "下载地铁图失败", findCallBack);
        }
    }

    /**
     * Same form-post and nested-result flow as addUser, reported with request code 24. Failure
     * carries rcontent or a fixed fetch-failure text.
     */
    @Override
    @Background(id = "24")
    public void getHct(String url, FinderCallBack findCallBack, Map<String, String> params) {
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();

            // 回传的是JSON数据
            String json = mOkHttpClientManager.formPost(url, params);
            if (json != null && !"".equals(json)) {
                Logger.i(json);
            }

            // 解析Json数据
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString("result");
            String rcontent = jsonObject.getString("rcontent");
            String responseBody = jsonObject.getString("responseBody");
            JSONObject subJsonObject = new JSONObject(responseBody);
            String authCode = subJsonObject.getString("result");
            // 00表示成功
            if (result.equals("00")) {
                doUi(true, 24, authCode, findCallBack);
            } else {
                doUi(false, 24, rcontent, findCallBack);
            }
        } catch (Exception e) {
            doUi(false, 24, "获取候车亭信息失败", findCallBack);
        }
    }

    /**
     * Posts params through sendHttpPost and maps the reply to JsonStationResult. It shares
     * background id 24 with getHct, so cancelling that id affects both, and it also reports with
     * request code 24. Success and non-"00" replies go through the model overload of doUi, while
     * exceptions go through the String overload. A handler for code 24 can therefore receive a
     * model or a string from either method.
     */
    @Override
    @Background(id = "24")
    public void findStation(String url, FinderCallBack findCallBack, Map<String, String> params) {
        JsonStationResult jsonResultModel;
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();
            // 传入了一个Map参数
            jsonResultModel = mOkHttpClientManager.sendHttpPost(url, JsonStationResult.class, params);

            // String concatenation logs the model's toString rather than its JSON, unlike the
            // Gson-based logging elsewhere.
            Logger.d("json = " + jsonResultModel);
            if (jsonResultModel.result.equals("00")) {
                doUi(true, 24, jsonResultModel, findCallBack);
            } else {
                jsonResultModel.rcontent = "获取数据失败";
                doUi(false, 24, jsonResultModel, findCallBack);
            }
        } catch (Exception e) {
            doUi(false, 24, "获取实时数据失败", findCallBack);
        }
    }


    /**
     * Posts params through sendHttpPost and maps the reply to JsonTourBusResult, reported with
     * request code 30. On exception the failure callback gets a JsonBusResult instead, so failure
     * handlers must check the type before casting.
     */
    @Override
    @Background(id = "30")
    public void getScenicSpot(String url, FinderCallBack findCallBack, Map<String, String> params) {
        JsonTourBusResult model;
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();

            model = mOkHttpClientManager.sendHttpPost(url, JsonTourBusResult.class, params);
            Logger.json(new Gson().toJson(model));
            if (model.result.equals("00")) {
                doUi(true, 30, model, findCallBack);
            } else {
                model.rcontent = "获取数据失败";
                doUi(false, 30, model, findCallBack);
            }
        } catch (Exception e) {
            JsonBusResult bModel = new JsonBusResult();
            bModel.rcontent = "获取数据失败";
            doUi(false, 30, bModel, findCallBack);
            e.printStackTrace();
        }

    }

    /**
     * Same sendHttpPost flow into JsonTourLineResult, reported with request code 31. The exception
     * path also sends a JsonBusResult.
     */
    @Override
    @Background(id = "31")
    public void getTourLine(String url, FinderCallBack findCallBack, Map<String, String> params) {
        JsonTourLineResult model;
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();

            model = mOkHttpClientManager.sendHttpPost(url, JsonTourLineResult.class, params);
            Logger.json(new Gson().toJson(model));
            if (model.result.equals("00")) {
                doUi(true, 31, model, findCallBack);
            } else {
                model.rcontent = "获取数据失败";
                doUi(false, 31, model, findCallBack);
            }
        } catch (Exception e) {
            JsonBusResult bModel = new JsonBusResult();
            bModel.rcontent = "获取数据失败";
            doUi(false, 31, bModel, findCallBack);
            e.printStackTrace();
        }
    }

    /**
     * Same sendHttpPost flow into JsonTourLineDetailResult, reported with request code 32. A
     * non-"00" status overwrites rcontent, and the exception path sends a JsonBusResult.
     */
    @Override
    @Background(id = "32")
    public void getTourLineDetail(String url, FinderCallBack findCallBack, Map<String, String> params) {
        JsonTourLineDetailResult model;
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();

            model = mOkHttpClientManager.sendHttpPost(url, JsonTourLineDetailResult.class, params);
            Logger.json(new Gson().toJson(model));
            if (model.result.equals("00")) {
                doUi(true, 32, model, findCallBack);
            } else {
                model.rcontent = "获取数据失败";
                doUi(false, 32, model, findCallBack);
            }
        } catch (Exception e) {
            JsonBusResult bModel = new JsonBusResult();
            bModel.rcontent = "获取数据失败";
            doUi(false, 32, bModel, findCallBack);
            e.printStackTrace();
        }
    }

    /**
     * Sends Map<String, Object> params through postJson, which returns the raw reply string. Gson
     * then maps that string to FindRouteResult here, and the method reports with request code 33.
     * The raw string is logged rather than a re-serialized model. A null reply makes Gson return
     * null, which throws at model.result and reaches the catch block. A malformed reply throws
     * inside fromJson before anything is logged.
     */
    @Override
    @Background(id = "33")
    public void getFindRoute(String url, FinderCallBack findCallBack, Map<String, Object> params) {
        FindRouteResult model;
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();
            String json = mOkHttpClientManager.postJson(url, params);
            Gson gson = new Gson();
            model = gson.fromJson(json, FindRouteResult.class);
            Logger.json(json);
            if (model.result.equals("00")) {
                doUi(true, 33, model, findCallBack);
            } else {
                model.rcontent = "获取数据失败";
                doUi(false, 33, model, findCallBack);
            }
        } catch (Exception e) {
            JsonBusResult bModel = new JsonBusResult();
            bModel.rcontent = "获取数据失败";
            doUi(false, 33, bModel, findCallBack);
            e.printStackTrace();
        }
    }

    /**
     * Same postJson-then-Gson flow, mapping to AroundStationResult and reporting with request code
     * 34. The exception path sends a JsonBusResult with a fixed failure text.
     */
    @Override
    @Background(id = "34")
    public void getFindStation(String url, FinderCallBack findCallBack, Map<String, Object> params) {
        AroundStationResult model;
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();
            String json = mOkHttpClientManager.postJson(url, params);
            Gson gson = new Gson();
            model = gson.fromJson(json, AroundStationResult.class);

            Logger.json(json);
            if (model.result.equals("00")) {
                doUi(true, 34, model, findCallBack);
            } else {
                model.rcontent = "获取数据失败";
                doUi(false, 34, model, findCallBack);
            }
        } catch (Exception e) {
            JsonBusResult bModel = new JsonBusResult();
            bModel.rcontent = "获取数据失败";
            doUi(false, 34, bModel, findCallBack);
            e.printStackTrace();
        }
    }

    /**
     * Same postJson-then-Gson flow as getFindRoute, into the same FindRouteResult type but
     * reported with request code 35. Callers tell the two apart only by code.
     */
    @Override
    @Background(id = "35")
    public void getFindStationRoute(String url, FinderCallBack findCallBack, Map<String, Object> params) {

        FindRouteResult model;
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();
            String json = mOkHttpClientManager.postJson(url, params);
            Gson gson = new Gson();
            model = gson.fromJson(json, FindRouteResult.class);
            Logger.json(json);
            if (model.result.equals("00")) {
                doUi(true, 35, model, findCallBack);
            } else {
                model.rcontent = "获取数据失败";
                doUi(false, 35, model, findCallBack);
            }
        } catch (Exception e) {
            JsonBusResult bModel = new JsonBusResult();
            bModel.rcontent = "获取数据失败";
            doUi(false, 35, bModel, findCallBack);
            e.printStackTrace();
        }
    }

    /**
     * Same postJson-then-Gson flow, mapping to TurnRouteResult and reporting with request code 36.
     * A non-"00" status overwrites rcontent.
     */
    @Override
    @Background(id = "36")
    public void getRouteDirection(String url, FinderCallBack findCallBack, Map<String, Object> params) {
        TurnRouteResult model;
        try {

            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();
            String json = mOkHttpClientManager.postJson(url, params);
            Gson gson = new Gson();
            model = gson.fromJson(json, TurnRouteResult.class);
            Logger.json(json);
            if (model.result.equals("00")) {
                doUi(true, 36, model, findCallBack);
            } else {
                model.rcontent = "获取数据失败";
                doUi(false, 36, model, findCallBack);
            }
        } catch (Exception e) {
            JsonBusResult bModel = new JsonBusResult();
            bModel.rcontent = "获取数据失败";
            doUi(false, 36, bModel, findCallBack);
            e.printStackTrace();
        }
    }

    /**
     * Same postJson-then-Gson flow, mapping to JsonRouteDetailResult and reporting with request
     * code 37.
     */
    @Override
    @Background(id = "37")
    public void getRouteDetail(String url, FinderCallBack findCallBack, Map<String, Object> params) {
        JsonRouteDetailResult model;
        try {

            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();
            String json = mOkHttpClientManager.postJson(url, params);
            Gson gson = new Gson();
            model = gson.fromJson(json, JsonRouteDetailResult.class);
            Logger.json(json);
            if (model.result.equals("00")) {
                doUi(true, 37, model, findCallBack);
            } else {
                model.rcontent = "获取数据失败";
                doUi(false, 37, model, findCallBack);
            }
        } catch (Exception e) {
            JsonBusResult bModel = new JsonBusResult();
            bModel.rcontent = "获取数据失败";
            doUi(false, 37, bModel, findCallBack);
            e.printStackTrace();
        }
    }

    /**
     * Same postJson-then-Gson flow, mapping to JsonBusRealTimeResult and reporting with request
     * code 38. The exception path sends a JsonBusResult.
     */
    @Override
    @Background(id = "38")
    public void getBusRealTime(String url, FinderCallBack findCallBack, Map<String, Object> params) {
        JsonBusRealTimeResult model;
        try {

            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();
            String json = mOkHttpClientManager.postJson(url, params);
            Gson gson = new Gson();
            model = gson.fromJson(json, JsonBusRealTimeResult.class);
            Logger.json(json);
            if (model.result.equals("00")) {
                doUi(true, 38, model, findCallBack);
            } else {
                model.rcontent = "获取数据失败";
                doUi(false, 38, model, findCallBack);
            }
        } catch (Exception e) {
            JsonBusResult bModel = new JsonBusResult();
            bModel.rcontent = "获取数据失败";
            doUi(false, 38, bModel, findCallBack);
            e.printStackTrace();
        }
    }

    /**
     * Same postJson-then-Gson flow, mapping to JsonBDRouteDetailResult and reporting with request
     * code 39.
     */
    @Override
    @Background(id = "39")
    public void getBDRouteDetail(String url, FinderCallBack findCallBack, Map<String, Object> params) {
        JsonBDRouteDetailResult model;
        try {

            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();
            String json = mOkHttpClientManager.postJson(url, params);
            Gson gson = new Gson();
            model = gson.fromJson(json, JsonBDRouteDetailResult.class);
            Logger.json(json);
            if (model.result.equals("00")) {
                doUi(true, 39, model, findCallBack);
            } else {
                model.rcontent = "获取数据失败";
                doUi(false, 39, model, findCallBack);
            }
        } catch (Exception e) {
            JsonBusResult bModel = new JsonBusResult();
            bModel.rcontent = "获取数据失败";
            doUi(false, 39, bModel, findCallBack);
            e.printStackTrace();


        }
    }

    /**
     * Form-posts the params, then maps the returned string with Gson into JsonCheckVersionResult,
     * reported with request code 40. A non-"00" status is treated as no newer version and carries
     * a fixed text saying so. On exception a JsonBusResult is sent without that text, so handlers
     * can tell the two failure kinds apart only by the model's type.
     */
    @Override
    @Background(id = "40")
    public void getCheckVersion(String url, FinderCallBack findCallBack, Map<String, String> params) {
        JsonCheckVersionResult model;
        try {

            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();
            String json = mOkHttpClientManager.formPost(url, params);
            Gson gson = new Gson();
            model = gson.fromJson(json, JsonCheckVersionResult.class);
            Logger.json(json);
            if (model.result.equals("00")) {
                doUi(true, 40, model, findCallBack);
            } else {
                model.rcontent = "未检查到新版本";
                doUi(false, 40, model, findCallBack);
            }
        } catch (Exception e) {
            JsonBusResult bModel = new JsonBusResult();
            bModel.rcontent = "";
            doUi(false, 40, bModel, findCallBack);
            e.printStackTrace();
        }
    }

    /**
     * Same postJson-then-Gson flow, mapping to JsonBDRouteListResult and reporting with request
     * code 41.
     */
    @Override
    @Background(id = "41")
    public void getBDRouteList(String url, FinderCallBack findCallBack, Map<String, Object> params) {
        JsonBDRouteListResult model;
        try {

            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();
            String json = mOkHttpClientManager.postJson(url, params);
            Gson gson = new Gson();
            model = gson.fromJson(json, JsonBDRouteListResult.class);
            Logger.json(json);
            if (model.result.equals("00")) {
                doUi(true, 41, model, findCallBack);
            } else {
                model.rcontent = "获取数据失败";
                doUi(false, 41, model, findCallBack);
            }
        } catch (Exception e) {
            JsonBusResult bModel = new JsonBusResult();
            bModel.rcontent = "获取数据失败";
            doUi(false, 41, bModel, findCallBack);
            e.printStackTrace();
        }
    }

    /**
     * GET mapped by the manager to TopNewsResult, reported with request code 42. Like getNews, a
     * non-"00" reply keeps the server's rcontent, and only exceptions supply a fixed message, in a
     * JsonNewsResult.
     */
    @Override
    @Background(id = "42")
    public void getTopNews(String url, FinderCallBack findCallBack) {
        TopNewsResult model;
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();
            model = mOkHttpClientManager.sendHttpGet(url, TopNewsResult.class);
            Logger.json(new Gson().toJson(model));
            if (model.result.equals("00")) {
                doUi(true, 42, model, findCallBack);
            } else {
                doUi(false, 42, model, findCallBack);
            }
        } catch (Exception e) {
            JsonNewsResult bModel = new JsonNewsResult();
            bModel.rcontent = "获取数据失败";
            doUi(false, 42, bModel, findCallBack);
            e.printStackTrace();
        }
    }

    /**
     * GET mapped to JsonGongGaoResult, reported with request code 43. The failure handling matches
     * getTopNews, including the JsonNewsResult sent on exception.
     */
    @Override
    @Background(id = "43")
    public void getPanelNews(String url, FinderCallBack findCallBack) {
        JsonGongGaoResult model;
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();
            model = mOkHttpClientManager.sendHttpGet(url, JsonGongGaoResult.class);
            Logger.json(new Gson().toJson(model));
            if (model.result.equals("00")) {
                doUi(true, 43, model, findCallBack);
            } else {
                doUi(false, 43, model, findCallBack);
            }
        } catch (Exception e) {
            JsonNewsResult bModel = new JsonNewsResult();
            bModel.rcontent = "获取数据失败";
            doUi(false, 43, bModel, findCallBack);
            e.printStackTrace();
        }
    }

    /**
     * Same postJson-then-Gson flow, mapping to JsonSmsCodeResult and reporting with request code
     * 44. A non-"00" status replaces the server's text with a fixed failure message.
     */
    @Override
    @Background(id = "44")
    public void getSmsCode(String url, FinderCallBack findCallBack, Map<String, Object> params) {
        JsonSmsCodeResult model;
        try {

            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();
            String json = mOkHttpClientManager.postJson(url, params);
            Gson gson = new Gson();
            model = gson.fromJson(json, JsonSmsCodeResult.class);
            Logger.json(json);
            if (model.result.equals("00")) {
                doUi(true, 44, model, findCallBack);
            } else {
                model.rcontent = "获取数据失败";
                doUi(false, 44, model, findCallBack);
            }
        } catch (Exception e) {
            JsonBusResult bModel = new JsonBusResult();
            bModel.rcontent = "获取数据失败";
            doUi(false, 44, bModel, findCallBack);
            e.printStackTrace();
        }
    }


    /**
     * Posts params with postJson and maps the reply into JsonRouteDetailResult, the same type
     * getRouteDetail uses, reporting with request code 45. Only result and rcontent are read here.
     */
    @Override
    @Background(id = "45")
    public void statAppAccess(String url, FinderCallBack findCallBack, Map<String, Object> params) {
        JsonRouteDetailResult model;
        try {

            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();
            String json = mOkHttpClientManager.postJson(url, params);
            Gson gson = new Gson();
            model = gson.fromJson(json, JsonRouteDetailResult.class);
            Logger.json(json);
            if (model.result.equals("00")) {
                doUi(true, 45, model, findCallBack);
            } else {
                model.rcontent = "获取数据失败";
                doUi(false, 45, model, findCallBack);
            }
        } catch (Exception e) {
            JsonBusResult bModel = new JsonBusResult();
            bModel.rcontent = "获取数据失败";
            doUi(false, 45, bModel, findCallBack);
            e.printStackTrace();
        }
    }

    /**
     * Same postJson flow into JsonRouteDetailResult, reported with request code 46. On exception
     * the method only prints the stack trace and never calls the callback, so a thrown error
     * produces no reply at all for this code.
     */
    @Override
    @Background(id = "46")
    public void statMenuClick(String url, FinderCallBack findCallBack, Map<String, Object> params) {
        JsonRouteDetailResult model;
        try {

            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();
            String json = mOkHttpClientManager.postJson(url, params);
            Gson gson = new Gson();
            model = gson.fromJson(json, JsonRouteDetailResult.class);
            Logger.json(json);
            if (model.result.equals("00")) {
                doUi(true, 46, model, findCallBack);
            } else {
                model.rcontent = "获取数据失败";
                doUi(false, 46, model, findCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same postJson-then-Gson flow into FindRouteResult, reported with request code 47. It shares
     * its result type with codes 33, 35 and 49.
     */
    @Override
    @Background(id = "47")
    public void findStationRouteByName(String url, FinderCallBack findCallBack, Map<String, Object> params) {
        FindRouteResult model;
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();
            String json = mOkHttpClientManager.postJson(url, params);
            Gson gson = new Gson();
            model = gson.fromJson(json, FindRouteResult.class);
            Logger.json(json);
            if (model.result.equals("00")) {
                doUi(true, 47, model, findCallBack);
            } else {
                model.rcontent = "获取数据失败";
                doUi(false, 47, model, findCallBack);
            }
        } catch (Exception e) {
            JsonBusResult bModel = new JsonBusResult();
            bModel.rcontent = "获取数据失败";
            doUi(false, 47, bModel, findCallBack);
            e.printStackTrace();
        }
    }

    /**
     * Same postJson-then-Gson flow into JsonLineEtaResult, reported with request code 48. The
     * exception path sends a JsonBusResult with a fixed failure text.
     */
    @Override
    @Background(id = "48")
    public void getLineEta(String url, FinderCallBack findCallBack, Map<String, Object> params) {
        JsonLineEtaResult model;
        try {

            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();
            String json = mOkHttpClientManager.postJson(url, params);
            Gson gson = new Gson();
            model = gson.fromJson(json, JsonLineEtaResult.class);
            Logger.json(json);
            if (model.result.equals("00")) {
                doUi(true, 48, model, findCallBack);
            } else {
                model.rcontent = "获取数据失败";
                doUi(false, 48, model, findCallBack);
            }
        } catch (Exception e) {
            JsonBusResult bModel = new JsonBusResult();
            bModel.rcontent = "获取数据失败";
            doUi(false, 48, bModel, findCallBack);
            e.printStackTrace();


        }
    }

    /**
     * Same postJson-then-Gson flow into FindRouteResult, reported with request code 49.
     */
    @Override
    @Background(id = "49")
    public void scanZpbh(String url, FinderCallBack findCallBack, Map<String, Object> params) {
        FindRouteResult model;
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();
            String json = mOkHttpClientManager.postJson(url, params);
            Gson gson = new Gson();
            model = gson.fromJson(json, FindRouteResult.class);
            Logger.json(json);
            if (model.result.equals("00")) {
                doUi(true, 49, model, findCallBack);
            } else {
                model.rcontent = "获取数据失败";
                doUi(false, 49, model, findCallBack);
            }
        } catch (Exception e) {
            JsonBusResult bModel = new JsonBusResult();
            bModel.rcontent = "获取数据失败";
            doUi(false, 49, bModel, findCallBack);
            e.printStackTrace();
        }
    }

    /**
     * Same postJson-then-Gson flow into JsonWeatherResult, reported with request code 50. Unlike
     * most of the JSON-post methods, its exception path sends the same model type as success, so
     * failure handlers can cast without a type check.
     */
    @Override
    @Background(id = "50")
    public void getWeather(String url, FinderCallBack findCallBack, Map<String, Object> params) {
        JsonWeatherResult model;
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();
            String json = mOkHttpClientManager.postJson(url, params);
            Gson gson = new Gson();
            model = gson.fromJson(json, JsonWeatherResult.class);
            Logger.json(json);
            if (model.result.equals("00")) {
                doUi(true, 50, model, findCallBack);
            } else {
                model.rcontent = "获取数据失败";
                doUi(false, 50, model, findCallBack);
            }
        } catch (Exception e) {
            JsonWeatherResult bModel = new JsonWeatherResult();
            bModel.rcontent = "获取数据失败";
            doUi(false, 50, bModel, findCallBack);
            e.printStackTrace();
        }
    }

    /**
     * Same postJson-then-Gson flow into JsonLunDuResult, reported with request code 51. Like
     * getWeather, its exception path keeps the success type.
     */
    @Override
    @Background(id = "51")
    public void getLunDu(String url, FinderCallBack findCallBack, Map<String, Object> params) {
        JsonLunDuResult model;
        try {
            OkHttpClientManager mOkHttpClientManager = OkHttpClientManager.getInstance();
            String json = mOkHttpClientManager.postJson(url, params);
            Gson gson = new Gson();
            model = gson.fromJson(json, JsonLunDuResult.class);
            Logger.json(json);
            if (model.result.equals("00")) {
                doUi(true, 51, model, findCallBack);
            } else {
                model.rcontent = "获取数据失败";
                doUi(false, 51, model, findCallBack);
            }
        } catch (Exception e) {
            JsonLunDuResult bModel = new JsonLunDuResult();
            bModel.rcontent = "获取数据失败";
            doUi(false, 51, bModel, findCallBack);
            e.printStackTrace();
        }
    }

    /**
     * The generated subclass posts this call to the main thread, so callbacks can touch views even
     * though every caller runs on a worker or OkHttp thread. isSuccess selects onFindDataCallBack
     * or onFailedCallBack, and the request code and model pass through unchanged. A null fCallBack
     * throws on the UI thread, not in the worker's try block.
     */
    @UiThread
    void doUi(boolean isSuccess, int requestCode, JsonBaseModel jBaseModel, FinderCallBack fCallBack) {
        if (isSuccess) {
            fCallBack.onFindDataCallBack(requestCode, jBaseModel);
        } else {
            fCallBack.onFailedCallBack(requestCode, jBaseModel);
        }
    }

    /**
     * String counterpart of the model overload, used by the hand-parsed methods and downLoadImage.
     * The compiler picks it whenever the third argument is a String, such as a nested result
     * value, rcontent, reason or a fixed message.
     */
    @UiThread
    void doUi(boolean isSuccess, int requestCode, String strJson, FinderCallBack fCallBack) {
        if (isSuccess) {
            fCallBack.onFindDataCallBack(requestCode, strJson);
        } else {
            fCallBack.onFailedCallBack(requestCode, strJson);
        }
    }
}
