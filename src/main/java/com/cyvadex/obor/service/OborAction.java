/*
 * Wraps the app's web-service calls. Each public method builds a request, POSTs it through the
 * inherited httpManager to the address that getURL derives from a WebMethodUtil path, logs the
 * exchange under TAG, and turns the reply text into a typed result with jsonToBean. The first
 * group of methods serializes a caller-supplied Serializable to a JSON body and removes every
 * {"d":null} fragment from the reply before parsing. The later group sends URL-encoded form pairs
 * and parses the reply unchanged; in most of them a "type" pair holds a WebMethodUtil constant,
 * and in four of them the caller supplies it. The methods share no mutable state beyond the
 * inherited context and HTTP manager, so they can be called in any order. A method returns null
 * instead of a result when the text left to parse is empty, so callers must check for null as well
 * as handle HttpException.
 */
package com.cyvadex.obor.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyvadex.base.library.service.BaseAction;
import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.base.library.service.network.http.HttpException;
import com.cyvadex.base.library.service.utils.json.JsonMananger;
import com.cyvadex.common.library.webapi.base.BookAsyncTaskRetInfoVO;
import com.cyvadex.common.library.webapi.base.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.library.webapi.vo.response.GetAboutRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetAllHotDataRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetCollectionListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetDicListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetH5ListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetHomeDataRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetLevelListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetLibraryInfoRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetLibraryListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetLibrarySearchRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetNewsExpertListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetNewsHotRankRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetNewsInfoRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetNewsListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetNewsLunboRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetSearchRecordListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetVersionInfoRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetVideoInfoRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetVideoListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.SetConnectionServerRetInfo;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * The class is top-level and declares none of getURL, jsonToBean, mContext or httpManager, so all
 * four come from BaseAction. This class adds only the per-endpoint steps: choosing the path,
 * building the body, and choosing the result class.
 */
public class OborAction extends BaseAction {
    /**
     * Each JSON request uses this value twice: it is set on the StringEntity and passed as the
     * content type argument of httpManager.post.
     */
    private final String CONTENT_TYPE = "application/json";
    /**
     * This is the header value for the form-encoded requests. Its charset matches the literal
     * "UTF-8" each UrlEncodedFormEntity is built with, so the declared encoding and the actual
     * encoding agree.
     */
    private final String CONTENT_FORM_TYPE = "application/x-www-form-urlencoded; charset=utf-8";
    /**
     * Only the JSON methods use this charset, for their StringEntity. The form methods pass the
     * literal "UTF-8", so changing this field changes only the JSON group.
     */
    private final String ENCODING = "utf-8";
    /**
     * Every Log.d call here uses this tag, so filtering the log on OborAction shows the URL,
     * request parameters and raw reply of every endpoint.
     */
    private final String TAG = "OborAction";

    /**
     * The context is handed straight to BaseAction. Every request later passes the inherited
     * mContext to httpManager.post.
     */
    public OborAction(Context context) {
        super(context);
    }

    /**
     * 服务器分配(InterfaceSys)
     */
    public SetConnectionServerRetInfo setConnectionServer(Serializable info)
            throws HttpException {
        // A WebMethodUtil constant names the endpoint, and the inherited getURL turns it into the
        // address that gets posted to. Per the log labels, this method and getVersion reach
        // interface_sys.asmx.
        String path = WebMethodUtil.set_connectionServer;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        // The whole info bean becomes the request body, so every field the endpoint needs must
        // already be set on it before the call. Its serialized field names are exactly what the
        // server receives.
        String params = JsonMananger.beanToJson(info);
        StringEntity paramEntity = null;
        try {
            // The entity is built with an explicit utf-8 charset so non-ASCII text in the bean
            // keeps its characters on the wire. Java requires every runtime to support UTF-8, so
            // in practice the catch below is not reached.
            paramEntity = new StringEntity(params, ENCODING);
            paramEntity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "interface_sys.asmx/set_connectionServer接口：params:" + params);
        // httpManager.post hands back the reply text as its return value, so this method waits for
        // the reply. HttpException is not caught here and reaches the caller.
        result = httpManager.post(mContext, url, paramEntity, CONTENT_TYPE);
        // String.replace removes every occurrence, not just a whole-body match. A reply of
        // {"d":null} becomes "" and leads to a null return. A reply of {"code":0}{"d":null}
        // becomes {"code":0} and is parsed. The same step follows every JSON post in this class.
        result = result.replace("{\"d\":null}", "");
        Log.d(TAG, "interface_sys.asmx/set_connectionServer接口：result:" + result);
        // TextUtils.isEmpty is true for both null and zero length. Here it separates a
        // stripped-away reply, which gives null, from one that still has content to parse.
        if (!TextUtils.isEmpty(result)) {
            // The class literal decides the returned type. The JSON methods differ only in the
            // path constant, the log label and this class, so a change to the shared steps must be
            // repeated in each of them.
            return jsonToBean(result, SetConnectionServerRetInfo.class);
        } else
            return null;
    }

    /**
     * 应用版本信息(InterfaceSys)
     */
    public GetVersionInfoRetInfo getVersion(Serializable info)
            throws HttpException {
        // The steps are the same as in setConnectionServer, from bean-to-JSON through the
        // {"d":null} stripping. Only the path, the log label and the result class
        // GetVersionInfoRetInfo differ.
        String path = WebMethodUtil.get_AppEdition;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        String params = JsonMananger.beanToJson(info);
        StringEntity paramEntity = null;
        try {
            paramEntity = new StringEntity(params, ENCODING);
            paramEntity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "interface_sys.asmx/get_AppEdition接口：params:" + params);
        result = httpManager.post(mContext, url, paramEntity, CONTENT_TYPE);
        result = result.replace("{\"d\":null}", "");
        Log.d(TAG, "interface_sys.asmx/get_AppEdition接口：result:" + result);
        if (!TextUtils.isEmpty(result)) {
            return jsonToBean(result, GetVersionInfoRetInfo.class);
        } else
            return null;
    }

    /**
     * 字典列表
     */
    public GetDicListRetInfo getDicList(Serializable info) throws HttpException {
        // From here through getAbout, the log labels name interface_data.asmx as the service,
        // where the two methods above name interface_sys.asmx. The code path is otherwise
        // identical.
        String path = WebMethodUtil.get_DicList;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        String params = JsonMananger.beanToJson(info);
        StringEntity paramEntity = null;
        try {
            paramEntity = new StringEntity(params, ENCODING);
            paramEntity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "interface_data.asmx/get_DicList接口：params:" + params);
        result = httpManager.post(mContext, url, paramEntity, CONTENT_TYPE);
        result = result.replace("{\"d\":null}", "");
        Log.d(TAG, "interface_data.asmx/get_DicList接口：result:" + result);
        if (!TextUtils.isEmpty(result)) {
            return jsonToBean(result, GetDicListRetInfo.class);
        } else
            return null;
    }

    /**
     * 新闻列表
     */
    public GetNewsListRetInfo getNewsList(Serializable info)
            throws HttpException {
        String path = WebMethodUtil.get_NewsList;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        String params = JsonMananger.beanToJson(info);
        StringEntity paramEntity = null;
        try {
            paramEntity = new StringEntity(params, ENCODING);
            paramEntity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "interface_data.asmx/get_NewsList接口：params:" + params);
        result = httpManager.post(mContext, url, paramEntity, CONTENT_TYPE);
        // The stripping runs before the empty check, so an endpoint that answers only {"d":null}
        // yields null from this method rather than an empty GetNewsListRetInfo.
        result = result.replace("{\"d\":null}", "");
        Log.d(TAG, "interface_data.asmx/get_NewsList接口：result:" + result);
        if (!TextUtils.isEmpty(result)) {
            return jsonToBean(result, GetNewsListRetInfo.class);
        } else
            return null;
    }

    /**
     * 新闻信息
     */
    public GetNewsInfoRetInfo getNewsInfo(Serializable info)
            throws HttpException {
        String path = WebMethodUtil.get_NewsInfo;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        String params = JsonMananger.beanToJson(info);
        StringEntity paramEntity = null;
        try {
            paramEntity = new StringEntity(params, ENCODING);
            paramEntity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "interface_data.asmx/get_NewsInfo接口：params:" + params);
        result = httpManager.post(mContext, url, paramEntity, CONTENT_TYPE);
        result = result.replace("{\"d\":null}", "");
        Log.d(TAG, "interface_data.asmx/get_NewsInfo接口：result:" + result);
        if (!TextUtils.isEmpty(result)) {
            return jsonToBean(result, GetNewsInfoRetInfo.class);
        } else
            return null;
    }

    /**
     * 获取搜索历史记录列表
     */
    public GetSearchRecordListRetInfo getSearchRecordList(Serializable info)
            throws HttpException {
        // The query data for this endpoint comes only from the info bean; the method adds nothing
        // to it before serialization.
        String path = WebMethodUtil.get_SeachRecordList;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        String params = JsonMananger.beanToJson(info);
        StringEntity paramEntity = null;
        try {
            paramEntity = new StringEntity(params, ENCODING);
            paramEntity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "interface_data.asmx/get_SeachRecordList接口：params:" + params);
        result = httpManager.post(mContext, url, paramEntity, CONTENT_TYPE);
        result = result.replace("{\"d\":null}", "");
        Log.d(TAG, "interface_data.asmx/get_SeachRecordList接口：result:" + result);
        if (!TextUtils.isEmpty(result)) {
            return jsonToBean(result, GetSearchRecordListRetInfo.class);
        } else
            return null;
    }

    /**
     * 清空搜索历史记录
     */
    public CommonAsyncTaskRetInfoVO setSearchRecordClear(Serializable info)
            throws HttpException {
        // The body goes through the same JSON steps as the read methods above.
        String path = WebMethodUtil.set_SeachRecordClear;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        String params = JsonMananger.beanToJson(info);
        StringEntity paramEntity = null;
        try {
            paramEntity = new StringEntity(params, ENCODING);
            paramEntity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "interface_data.asmx/set_SeachRecordClear接口：params:" + params);
        result = httpManager.post(mContext, url, paramEntity, CONTENT_TYPE);
        result = result.replace("{\"d\":null}", "");
        Log.d(TAG, "interface_data.asmx/set_SeachRecordClear接口：result:" + result);
        if (!TextUtils.isEmpty(result)) {
            // The reply is parsed into the shared CommonAsyncTaskRetInfoVO rather than into an
            // endpoint-specific class like the other JSON methods use.
            return jsonToBean(result, CommonAsyncTaskRetInfoVO.class);
        } else
            return null;
    }

    /**
     * 新闻轮播
     */
    public GetNewsLunboRetInfo getNewsLunbo(Serializable info)
            throws HttpException {
        String path = WebMethodUtil.get_NewsLunbo;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        String params = JsonMananger.beanToJson(info);
        StringEntity paramEntity = null;
        try {
            paramEntity = new StringEntity(params, ENCODING);
            paramEntity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "interface_data.asmx/get_NewsLunbo接口：params:" + params);
        result = httpManager.post(mContext, url, paramEntity, CONTENT_TYPE);
        result = result.replace("{\"d\":null}", "");
        Log.d(TAG, "interface_data.asmx/get_NewsLunbo接口：result:" + result);
        if (!TextUtils.isEmpty(result)) {
            return jsonToBean(result, GetNewsLunboRetInfo.class);
        } else
            return null;
    }

    /**
     * 新闻热点榜单
     */
    public GetNewsHotRankRetInfo getNewsHotRank(Serializable info)
            throws HttpException {
        // The method name and the path constant differ here. The endpoint is reached through
        // WebMethodUtil.get_NewsRedianList, and the result is read as GetNewsHotRankRetInfo.
        String path = WebMethodUtil.get_NewsRedianList;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        String params = JsonMananger.beanToJson(info);
        StringEntity paramEntity = null;
        try {
            paramEntity = new StringEntity(params, ENCODING);
            paramEntity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "interface_data.asmx/get_NewsRedianList接口：params:" + params);
        result = httpManager.post(mContext, url, paramEntity, CONTENT_TYPE);
        result = result.replace("{\"d\":null}", "");
        Log.d(TAG, "interface_data.asmx/get_NewsRedianList接口：result:" + result);
        if (!TextUtils.isEmpty(result)) {
            return jsonToBean(result, GetNewsHotRankRetInfo.class);
        } else
            return null;
    }

    /**
     * 新闻专家列表
     */
    public GetNewsExpertListRetInfo getNewsExpert(Serializable info)
            throws HttpException {
        // The path constant is get_NewsZhuanjiaList, and the result is read as
        // GetNewsExpertListRetInfo. The flow is the same as the other JSON methods.
        String path = WebMethodUtil.get_NewsZhuanjiaList;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        String params = JsonMananger.beanToJson(info);
        StringEntity paramEntity = null;
        try {
            paramEntity = new StringEntity(params, ENCODING);
            paramEntity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "interface_data.asmx/get_NewsZhuanjiaList接口：params:" + params);
        result = httpManager.post(mContext, url, paramEntity, CONTENT_TYPE);
        result = result.replace("{\"d\":null}", "");
        Log.d(TAG, "interface_data.asmx/get_NewsZhuanjiaList接口：result:" + result);
        if (!TextUtils.isEmpty(result)) {
            return jsonToBean(result, GetNewsExpertListRetInfo.class);
        } else
            return null;
    }

    /**
     * H5页面列表
     */
    public GetH5ListRetInfo getH5List(Serializable info) throws HttpException {
        // Apart from the path constant get_H5PageList and the result class, this method follows
        // the same JSON flow as the ones above it.
        String path = WebMethodUtil.get_H5PageList;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        String params = JsonMananger.beanToJson(info);
        StringEntity paramEntity = null;
        try {
            paramEntity = new StringEntity(params, ENCODING);
            paramEntity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "interface_data.asmx/get_H5PageList接口：params:" + params);
        result = httpManager.post(mContext, url, paramEntity, CONTENT_TYPE);
        result = result.replace("{\"d\":null}", "");
        Log.d(TAG, "interface_data.asmx/get_H5PageList接口：result:" + result);
        if (!TextUtils.isEmpty(result)) {
            return jsonToBean(result, GetH5ListRetInfo.class);
        } else
            return null;
    }

    /**
     * 关于我们
     */
    public GetAboutRetInfo getAbout(Serializable info) throws HttpException {
        // This is the last JSON-body method; all methods after it send form-encoded pairs instead.
        String path = WebMethodUtil.get_AboutMe;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        String params = JsonMananger.beanToJson(info);
        StringEntity paramEntity = null;
        try {
            paramEntity = new StringEntity(params, ENCODING);
            paramEntity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "interface_data.asmx/get_AboutMe接口：params:" + params);
        result = httpManager.post(mContext, url, paramEntity, CONTENT_TYPE);
        result = result.replace("{\"d\":null}", "");
        Log.d(TAG, "interface_data.asmx/get_AboutMe接口：result:" + result);
        if (!TextUtils.isEmpty(result)) {
            return jsonToBean(result, GetAboutRetInfo.class);
        } else
            return null;
    }


    /**
     * 注册
     */
    public BookAsyncTaskRetInfoVO register(String email) throws HttpException {
        // The form-style requests start here. The body is a list of name/value pairs rather than a
        // serialized bean, and the reply is parsed with no {"d":null} stripping.
        String path = WebMethodUtil.BOOK_INTERFACE;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("emailAdress", email));
        // Several methods post to the same BOOK_INTERFACE path, and their requests differ in this
        // type value and in their other pairs. The type constant is therefore what separates a
        // registration from a login on the wire.
        params.add(new BasicNameValuePair("type", WebMethodUtil.CreateRegisteredApp));
        Log.d(TAG, "注册接口：params:" + params.toString());
        UrlEncodedFormEntity paramEntity1 = null;
        try {
            // The pairs are encoded in list order with form encoding. For example, a space in a
            // value becomes + and an @ becomes %40, giving a body like
            // emailAdress=a%40b.c&type=....
            paramEntity1 = new UrlEncodedFormEntity(params, "UTF-8");
            // The post sits inside the try. If building the entity threw, the request would not be
            // sent, result would stay null, and the method would return null below.
            result = httpManager.post(mContext, url, paramEntity1, CONTENT_FORM_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "注册result:" + result);
        // In this group, result is checked directly with TextUtils.isEmpty. No String method runs
        // on it first, so a null reply simply leads to a null return.
        if (!TextUtils.isEmpty(result)) {
            return jsonToBean(result, BookAsyncTaskRetInfoVO.class);
        } else
            return null;
    }

    /**
     * 忘记密码
     */
    public BookAsyncTaskRetInfoVO forgetPwd(String email) throws HttpException {
        // This request posts to LOGIN_INTERFACE, not BOOK_INTERFACE as register does. Its pairs
        // have the same keys as register's, emailAdress and type; only the type constant differs.
        String path = WebMethodUtil.LOGIN_INTERFACE;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("emailAdress", email));
        params.add(new BasicNameValuePair("type", WebMethodUtil.Forget_password));
        Log.d(TAG, "忘记密码接口：params:" + params.toString());
        UrlEncodedFormEntity paramEntity1 = null;
        try {
            paramEntity1 = new UrlEncodedFormEntity(params, "UTF-8");
            result = httpManager.post(mContext, url, paramEntity1, CONTENT_FORM_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "忘记密码result:" + result);
        if (!TextUtils.isEmpty(result)) {
            return jsonToBean(result, BookAsyncTaskRetInfoVO.class);
        } else
            return null;
    }

    /**
     * 登录
     */
    public BookAsyncTaskRetInfoVO login(String account, String pwd) throws HttpException {
        // Login shares the BOOK_INTERFACE path with register and updatePwd. It sends account and
        // password, plus the LoginIsApp type constant.
        String path = WebMethodUtil.BOOK_INTERFACE;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("account", account));
        params.add(new BasicNameValuePair("password", pwd));
        params.add(new BasicNameValuePair("type", WebMethodUtil.LoginIsApp));
        // the password is kept out of the log
        Log.d(TAG, "登录接口：params:account=" + account);
        UrlEncodedFormEntity paramEntity1 = null;
        try {
            paramEntity1 = new UrlEncodedFormEntity(params, "UTF-8");
            result = httpManager.post(mContext, url, paramEntity1, CONTENT_FORM_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // The full reply text is logged before parsing.
        Log.d(TAG, "登录result:" + result);
        if (!TextUtils.isEmpty(result)) {
            // Login, register, forgetPwd, updatePwd and setCollection all parse their reply into
            // BookAsyncTaskRetInfoVO. A change to that class touches all five calls.
            return jsonToBean(result, BookAsyncTaskRetInfoVO.class);
        } else
            return null;
    }

    /**
     * 修改密码
     */
    public BookAsyncTaskRetInfoVO updatePwd(String account, String oldPwd, String pwd) throws HttpException {
        // The same BOOK_INTERFACE path is used here, with UpdateUserPassWord as the type constant.
        String path = WebMethodUtil.BOOK_INTERFACE;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("account", account));
        params.add(new BasicNameValuePair("oldpassword", oldPwd));
        params.add(new BasicNameValuePair("newpassword", pwd));
        // The account, old password and new password go out together in one request. The method
        // does no comparison of the two passwords before sending.
        params.add(new BasicNameValuePair("type", WebMethodUtil.UpdateUserPassWord));
        // the passwords are kept out of the log
        Log.d(TAG, "修改密码接口：params:account=" + account);
        UrlEncodedFormEntity paramEntity1 = null;
        try {
            paramEntity1 = new UrlEncodedFormEntity(params, "UTF-8");
            result = httpManager.post(mContext, url, paramEntity1, CONTENT_FORM_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "修改密码result:" + result);
        if (!TextUtils.isEmpty(result)) {
            return jsonToBean(result, BookAsyncTaskRetInfoVO.class);
        } else
            return null;
    }

    /**
     * 列表分类
     */
    public GetLevelListRetInfo getLevelInfo(String cate) throws HttpException {
        // The result class is GetLevelListRetInfo, and the request carries only two pairs.
        String path = WebMethodUtil.BOOK_INTERFACE;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        List<NameValuePair> params = new ArrayList<>();
        // The caller's cate is sent under the key catety, as written; the server receives exactly
        // this key.
        params.add(new BasicNameValuePair("catety", cate));
        params.add(new BasicNameValuePair("type", WebMethodUtil.GetLevelInfoApp));
        Log.d(TAG, "列表分类接口：params:" + params.toString());
        UrlEncodedFormEntity paramEntity1 = null;
        try {
            paramEntity1 = new UrlEncodedFormEntity(params, "UTF-8");
            result = httpManager.post(mContext, url, paramEntity1, CONTENT_FORM_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "列表分类result:" + result);
        if (!TextUtils.isEmpty(result)) {
            return jsonToBean(result, GetLevelListRetInfo.class);
        } else
            return null;
    }

    /**
     * 音频/视频列表
     */
    public GetVideoListRetInfo getVideoOrAudio(String type, String num, String ty, String account) throws HttpException {
        // Here the type pair comes from the caller rather than a WebMethodUtil constant, so the
        // caller chooses which list BOOK_INTERFACE returns.
        String path = WebMethodUtil.BOOK_INTERFACE;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", type));
        // The num key carries a page value; getLibraryList passes its page argument under this
        // same key.
        params.add(new BasicNameValuePair("num", num));
        // The literal 30 is also sent as showNumber by getLibraryList, getCollectionList and
        // getSearchData. Callers cannot change it, so all four list requests ask with the same
        // value.
        params.add(new BasicNameValuePair("showNumber", "30"));
        params.add(new BasicNameValuePair("ty", ty));
        params.add(new BasicNameValuePair("account", account));
        Log.d(TAG, "音频/视频列表接口：params:" + params.toString());
        UrlEncodedFormEntity paramEntity1 = null;
        try {
            paramEntity1 = new UrlEncodedFormEntity(params, "UTF-8");
            result = httpManager.post(mContext, url, paramEntity1, CONTENT_FORM_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "音频/视频列表result:" + result);
        if (!TextUtils.isEmpty(result)) {
            return jsonToBean(result, GetVideoListRetInfo.class);
        } else
            return null;
    }

    /**
     * 视频信息
     */
    public GetVideoInfoRetInfo getVideoInfo(String type, String id, String account) throws HttpException {
        // This detail lookup posts to COLLECTION_INTERFACE, unlike the list call above it, which
        // uses BOOK_INTERFACE. Type, id and account all come from the caller.
        String path = WebMethodUtil.COLLECTION_INTERFACE;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("account", account));
        Log.d(TAG, "视频信息接口：params:" + params.toString());
        UrlEncodedFormEntity paramEntity1 = null;
        try {
            paramEntity1 = new UrlEncodedFormEntity(params, "UTF-8");
            result = httpManager.post(mContext, url, paramEntity1, CONTENT_FORM_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "视频信息result:" + result);
        if (!TextUtils.isEmpty(result)) {
            return jsonToBean(result, GetVideoInfoRetInfo.class);
        } else
            return null;
    }

    /**
     * 图书列表
     */
    public GetLibraryListRetInfo getLibraryList(String type, String page, String ty, String account) throws HttpException {
        // The keys and their order match getVideoOrAudio, with page sent under num. The two
        // methods differ only in the result class used to parse the reply.
        String path = WebMethodUtil.BOOK_INTERFACE;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("num", page));
        params.add(new BasicNameValuePair("showNumber", "30"));
        params.add(new BasicNameValuePair("ty", ty));
        params.add(new BasicNameValuePair("account", account));
        Log.d(TAG, "图书列表接口：params:" + params.toString());
        UrlEncodedFormEntity paramEntity1 = null;
        try {
            paramEntity1 = new UrlEncodedFormEntity(params, "UTF-8");
            result = httpManager.post(mContext, url, paramEntity1, CONTENT_FORM_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "图书列表result:" + result);
        if (!TextUtils.isEmpty(result)) {
            return jsonToBean(result, GetLibraryListRetInfo.class);
        } else
            return null;
    }

    /**
     * 图书详情
     */
    public GetLibraryInfoRetInfo getLibraryInfo(String type, String id, String account) throws HttpException {
        // This follows the same request shape and path as getVideoInfo; only the result class
        // GetLibraryInfoRetInfo differs.
        String path = WebMethodUtil.COLLECTION_INTERFACE;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("account", account));
        Log.d(TAG, "图书详情接口：params:" + params.toString());
        UrlEncodedFormEntity paramEntity1 = null;
        try {
            paramEntity1 = new UrlEncodedFormEntity(params, "UTF-8");
            result = httpManager.post(mContext, url, paramEntity1, CONTENT_FORM_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "图书详情result:" + result);
        if (!TextUtils.isEmpty(result)) {
            return jsonToBean(result, GetLibraryInfoRetInfo.class);
        } else
            return null;
    }

    /**
     * 图书收藏
     */
    public BookAsyncTaskRetInfoVO setCollection(String id, String caid, String account) throws HttpException {
        String path = WebMethodUtil.COLLECTION_INTERFACE;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        List<NameValuePair> params = new ArrayList<>();
        // The type is fixed to CollectionBtnApp, so the caller supplies only which item to act on
        // and for which account.
        params.add(new BasicNameValuePair("type", WebMethodUtil.CollectionBtnApp));
        params.add(new BasicNameValuePair("id", id));
        // The caller's caid goes out under the key bookCa, alongside the id and account.
        params.add(new BasicNameValuePair("bookCa", caid));
        params.add(new BasicNameValuePair("account", account));
        Log.d(TAG, "图书收藏接口：params:" + params.toString());
        UrlEncodedFormEntity paramEntity1 = null;
        try {
            paramEntity1 = new UrlEncodedFormEntity(params, "UTF-8");
            result = httpManager.post(mContext, url, paramEntity1, CONTENT_FORM_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "图书收藏result:" + result);
        if (!TextUtils.isEmpty(result)) {
            return jsonToBean(result, BookAsyncTaskRetInfoVO.class);
        } else
            return null;
    }

    /**
     * 图书收藏列表
     */
    public GetCollectionListRetInfo getCollectionList(String page, String account) throws HttpException {
        // This list posts to BOOK_INTERFACE with GetAllcelltionInfo as its type. Only the page and
        // account vary per call.
        String path = WebMethodUtil.BOOK_INTERFACE;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", WebMethodUtil.GetAllcelltionInfo));
        params.add(new BasicNameValuePair("num", page));
        params.add(new BasicNameValuePair("showNumber", "30"));
        params.add(new BasicNameValuePair("account", account));
        Log.d(TAG, "图书收藏列表接口：params:" + params.toString());
        UrlEncodedFormEntity paramEntity1 = null;
        try {
            paramEntity1 = new UrlEncodedFormEntity(params, "UTF-8");
            result = httpManager.post(mContext, url, paramEntity1, CONTENT_FORM_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "图书收藏列表result:" + result);
        if (!TextUtils.isEmpty(result)) {
            return jsonToBean(result, GetCollectionListRetInfo.class);
        } else
            return null;
    }

    /**
     * 首页数据展示
     */
    public GetHomeDataRetInfo getHomeData() throws HttpException {
        // This method takes no arguments, so every call sends the same body.
        String path = WebMethodUtil.BOOK_INTERFACE;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        List<NameValuePair> params = new ArrayList<>();
        // The encoded body is a single type pair holding the GetHomeDataApp constant.
        params.add(new BasicNameValuePair("type", WebMethodUtil.GetHomeDataApp));
        Log.d(TAG, "首页数据展示接口：params:" + params.toString());
        UrlEncodedFormEntity paramEntity1 = null;
        try {
            paramEntity1 = new UrlEncodedFormEntity(params, "UTF-8");
            result = httpManager.post(mContext, url, paramEntity1, CONTENT_FORM_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "首页数据展示result:" + result);
        if (!TextUtils.isEmpty(result)) {
            return jsonToBean(result, GetHomeDataRetInfo.class);
        } else
            return null;
    }

    /**
     * 搜索
     */
    public GetLibrarySearchRetInfo getSearchData(String page, String kind) throws HttpException {
        // The search posts to COLLECTION_INTERFACE with the SearchAppByword type, and no account
        // pair is sent.
        String path = WebMethodUtil.COLLECTION_INTERFACE;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", WebMethodUtil.SearchAppByword));
        params.add(new BasicNameValuePair("num", page));
        params.add(new BasicNameValuePair("showNumber", "30"));
        // The caller's kind is sent under the key word. Form encoding percent-escapes it as UTF-8,
        // so non-ASCII search text reaches the server byte for byte.
        params.add(new BasicNameValuePair("word", kind));
        Log.d(TAG, "搜索接口：params:" + params.toString());
        UrlEncodedFormEntity paramEntity1 = null;
        try {
            paramEntity1 = new UrlEncodedFormEntity(params, "UTF-8");
            result = httpManager.post(mContext, url, paramEntity1, CONTENT_FORM_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "搜索result:" + result);
        if (!TextUtils.isEmpty(result)) {
            return jsonToBean(result, GetLibrarySearchRetInfo.class);
        } else
            return null;
    }

    /**
     * 最新资讯
     */
    public GetAllHotDataRetInfo getAllHotData() throws HttpException {
        // This is the only method that posts to OBOR_DATA_INTERFACE. Like getHomeData, it takes no
        // arguments and sends just the type pair.
        String path = WebMethodUtil.OBOR_DATA_INTERFACE;
        String url = getURL(path);
        Log.d(TAG, "url:" + url);

        String result = null;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", WebMethodUtil.GetAllHotUrl));
        Log.d(TAG, "最新资讯接口：params:" + params.toString());
        UrlEncodedFormEntity paramEntity1 = null;
        try {
            paramEntity1 = new UrlEncodedFormEntity(params, "UTF-8");
            result = httpManager.post(mContext, url, paramEntity1, CONTENT_FORM_TYPE);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d(TAG, "最新资讯result:" + result);
        if (!TextUtils.isEmpty(result)) {
            // As with every form method, an empty or null reply returns null instead of an empty
            // GetAllHotDataRetInfo.
            return jsonToBean(result, GetAllHotDataRetInfo.class);
        } else
            return null;
    }
}
