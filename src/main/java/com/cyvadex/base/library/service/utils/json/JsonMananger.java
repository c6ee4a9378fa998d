/*
 * Converts between JSON and beans through fastjson. Parse errors become HttpException, so a
 * malformed reply fails a request the same way a network error does.
 */
package com.cyvadex.base.library.service.utils.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvadex.base.library.service.network.http.HttpException;

import java.util.List;

/**
 * JSON与对象互转，按JavaBean属性名映射
 */
public class JsonMananger {

    public static <T> T jsonToBean(String json, Class<T> clazz) throws HttpException {
        try {
            // Throws HttpException only for fastjson's JSONException; other runtime exceptions
            // pass through.
            return JSON.parseObject(json, clazz);
        } catch (JSONException e) {
            throw new HttpException(e);
        }
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazz) throws HttpException {
        try {
            return JSON.parseArray(json, clazz);
        } catch (JSONException e) {
            throw new HttpException(e);
        }
    }

    public static String beanToJson(Object bean) {
        return JSON.toJSONString(bean);
    }
}
