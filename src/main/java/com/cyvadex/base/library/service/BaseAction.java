/*
 * Base for classes that call the server: the constructor gets the shared SyncHttpClient and a
 * PreferenceUtil from the Context, the JSON helpers hand straight to JsonMananger, and getURL
 * builds full request URLs from WebMethodUtil paths.
 */
package com.cyvadex.base.library.service;

import android.content.Context;

import com.cyvadex.base.library.service.network.http.HttpException;
import com.cyvadex.base.library.service.network.http.SyncHttpClient;
import com.cyvadex.base.library.service.utils.json.JsonMananger;
import com.cyvadex.common.library.util.PreferenceUtil;

import java.util.List;

/**
 * Controller基类
 */
public class BaseAction {
    protected Context mContext;
    protected SyncHttpClient httpManager;
    protected PreferenceUtil util;
    /**
     * Fixed when WebMethodUtil first loads, like every server root there, so a later change to the
     * obor.server property is not seen.
     */
    public static final String ADDRESS = WebMethodUtil.Mapping_Server_url;

    public BaseAction(Context context) {
        this.mContext = context;
        this.httpManager = SyncHttpClient.getInstance(context);
        this.util = new PreferenceUtil(context);
    }


    public <T> T jsonToBean(String json, Class<T> clazz)
            throws HttpException {
        return JsonMananger.jsonToBean(json, clazz);
    }

    public <T> List<T> jsonToList(String json, Class<T> clazz)
            throws HttpException {
        return JsonMananger.jsonToList(json, clazz);
    }

    public String BeanTojson(Object bean)
            throws HttpException {
        return JsonMananger.beanToJson(bean);
    }


    /**
     * 按接口选择服务器地址；若URL末尾以/结尾，直接拼加；若不是以/结尾，先给其加上/再拼加
     *
     * @param baseURL 接口路径
     * @param params  追加的路径段
     * @return 完整URL
     */
    protected String getURL(String baseURL, String... params) {
        // The root is picked by substring and the first match wins: either .asmx marker uses
        // Mapping_Server_url, OBOR_DATA_INTERFACE uses the data server, and anything else, such as
        // LOGIN_INTERFACE or a bare method name, uses the book server.
        StringBuilder sb = null;
        if (baseURL.contains(WebMethodUtil.COMMON_INTERFACE) || baseURL.contains(WebMethodUtil.DATA_INTERFACE)) {
            sb = new StringBuilder(WebMethodUtil.Mapping_Server_url).append(baseURL);
        } else  if (baseURL.contains(WebMethodUtil.OBOR_DATA_INTERFACE)) {
            sb = new StringBuilder(WebMethodUtil.Mapping_Server_data_url).append(baseURL);
        } else {
            sb = new StringBuilder(WebMethodUtil.Mapping_Server_book_url).append(baseURL);
        }
        // A slash is added only when the text so far lacks one: base x with params a, "", b grows
        // to x/a, then x/a/, then x/a/b.
        if (params != null) {
            for (String param : params) {
                if (!sb.toString().endsWith("/")) sb.append("/");
                sb.append(param);
            }
        }
        return sb.toString();
    }

    /**
     * The empty array skips the segment loop, so only the root and baseURL are joined.
     */
    protected String getURL(String baseURL) {
        return getURL(baseURL, new String[0]);
    }


}
