package com.cyvadex.obor.common;

import android.text.TextUtils;
import android.util.Log;

import com.cyvadex.base.library.service.WebMethodUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 公用类
 */
@SuppressWarnings("ALL")
public class Const {
    /**
     * 通过域名读取信息图片
     */
    public static final String getPictureNewsDir(String string) {
        String picDir = "";
        if (!TextUtils.isEmpty(string)) {
            // Only a path that starts exactly with /upload is prefixed, so "/upload/a.jpg" becomes
            // the image server base followed by "/upload/a.jpg". Full URLs come back unchanged,
            // and null or empty input gives "".
            if (string.indexOf("/upload") == 0) {
                picDir = WebMethodUtil.Mapping_Server_image_url + string;
            }else {
                picDir = string;
            }
        }
        return picDir;
    }

    /**
     * 补全视频地址的协议头并进行URL编码
     */
    public static final String getPictureVideoDir(String string) {
        String picDir = "";
        if (!TextUtils.isEmpty(string)) {
            if (string.indexOf("http://")!=0 && string.indexOf("https://")!=0){
                string = "http://" + string;
            }
             picDir = string;
        }
        Log.d("OborAction","first:"+picDir);
        try {
            picDir = URLEncoder.encode(picDir,"UTF-8");
            // Only characters outside the address syntax stay encoded: the query's ? = &, an
            // existing %XX escape (%25 goes back last) and spaces as %20 rather than +.
            picDir = picDir.replace("%3A",":").replace("%2F","/").replace("%3F","?").replace("%3D","=")
                    .replace("%26","&").replace("%25","%").replace("+","%20");
            Log.d("OborAction","encode:"+picDir);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return  picDir;
    }
}
