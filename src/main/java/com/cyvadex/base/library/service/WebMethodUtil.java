/*
 * Constants for the service layer, all fixed when the class loads: server roots read from the
 * obor.server system property with built-in fallbacks, the interface markers BaseAction.getURL
 * uses to pick a root, module code groups, and pairs of an int request code with a path or method
 * name. Request codes start at 101, while the local JUMP codes at the end use 1 to 10, so the two
 * ranges never overlap.
 */
package com.cyvadex.base.library.service;

/**
 * WebService 方法
 */
public class WebMethodUtil {


    // mapping地址；系统属性 obor.server（如 http://127.0.0.1:8090/）把它们都指向这台机器
    public static final String Mapping_Server_url = System.getProperty("obor.server", "http://203.0.113.10:8084/");
    /**
     * The fallback here is a host name with no port; getURL uses this root for every path that
     * matches no interface marker.
     */
    public static final String Mapping_Server_book_url = System.getProperty("obor.server", "http://catalog.example/");
    public static final String Mapping_Server_data_url = System.getProperty("obor.server", "http://203.0.113.20:30000/");
    /**
     * Same lookup and fallback as Mapping_Server_url, but the regex removes one trailing slash,
     * and a value that has none is kept unchanged.
     */
    public static final String Mapping_Server_image_url = System.getProperty("obor.server", "http://203.0.113.10:8084/").replaceAll("/$", "");


    //Book的
    public static final String COMMON_INTERFACE = "interface_sys.asmx/";
    public static final String DATA_INTERFACE = "interface_data.asmx/";
    /**
     * Matched with contains, so any path holding this text goes to the data server root.
     */
    public static final String OBOR_DATA_INTERFACE = "LyricalApp.ashx";
    /**
     * These three paths contain none of the markers, so getURL resolves them against the book
     * server root.
     */
    public static final String LOGIN_INTERFACE = "Ashx/LoginOperating.ashx";
    public static final String BOOK_INTERFACE = "Ashx/PhoneType.ashx";
    public static final String COLLECTION_INTERFACE = "Ashx/PhoneCollection.ashx";


    //模块需要的code和key

    /******-----获取图书/资源/音频/视频/综合服务-----******/
    public static final String model_library = "model_library";//图书
    /**
     * Each module group is a name, a codeid and a codekey, and the first four also have a type
     * method name; codeids repeat across groups, with 3 used by both audio and plan and 4 by both
     * video and wisdom.
     */
    public static final String model_library_codeid = "1";//图书
    public static final String model_library_codekey = "数字图书";
    public static final String model_library_type = "GetDigBooklistInfoApp";
    public static final String model_resources = "model_resources";//资源
    public static final String model_resources_codeid = "2";
    public static final String model_resources_codekey = "一带一路图书";
    public static final String model_resources_type = "GetYiDaiBooklistInfoApp";
    public static final String model_audio = "model_audio";//音频
    public static final String model_audio_codeid = "3";
    public static final String model_audio_codekey = "音频";
    public static final String model_audio_type = "GetMP3listInfoApp";
    public static final String model_video = "model_video";//视频
    public static final String model_video_codeid = "4";
    public static final String model_video_codekey = "视频";
    public static final String model_video_type = "GetMP4listInfoApp";

    /**
     * Code and key are both the string 999, outside the 1 to 7 module range.
     */
    public static final String hot_rank_codeid = "999";
    public static final String hot_rank_codekey = "999";

    public static final String model_plan = "model_plan";//方案
    public static final String model_plan_codeid = "3";
    /**
     * The later groups use four-letter keys, and news_expert_codekey begins with the wisdom key
     * AAAC followed by two more letters.
     */
    public static final String model_plan_codekey ="AAAB" ;

    public static final String model_wisdom = "model_wisdom";//智库
    public static final String model_wisdom_codeid = "4";
    public static final String model_wisdom_codekey ="AAAC" ;

    public static final String model_opinion = "model_opinion";//舆情
    public static final String model_opinion_codeid = "5";
    public static final String model_opinion_codekey ="AAAD" ;

    public static final String model_action = "model_action";//金字塔行动
    public static final String model_action_codeid = "6";
    public static final String model_action_codekey ="AAAE" ;

    public static final String model_service = "model_service";//综合服务
    public static final String model_service_codeid = "7";
    public static final String model_service_codekey ="AAAF" ;

    public static final String news_expert_codeid = "16";//专家
    public static final String news_expert_codekey ="AAACAA" ;

    public static final int pageSize = 30;


    public static final int BANNER_width = 15;
    public static final int BANNER_height = 7;

    // 接口


    /*******************客户端通用部分**********************/
    /**
     * 版本检测
     */
    public static final int GETVIERSION =  102;
    public static final int GETVIERSIONINFO =  103;
    /**
     * Prefixed with COMMON_INTERFACE, so getURL sends it to Mapping_Server_url; both GETVIERSION
     * and GETVIERSIONINFO sit beside this single path.
     */
    public static final String get_AppEdition = COMMON_INTERFACE + "get_AppEdition";

    /**
     * 动态接入
     */
    public static final int SETCONNECTIONSERVER =  101;
    public static final String set_connectionServer = COMMON_INTERFACE + "set_connectionServer";

    /**
     * 字典
     */
    public static final int GETDISLIST =  201;
    /**
     * Worked case: getURL(get_DicList) matches DATA_INTERFACE and gives Mapping_Server_url
     * followed by interface_data.asmx/get_DicList.
     */
    public static final String get_DicList = DATA_INTERFACE + "get_DicList";


    /******----登录相关------******/
    /**
     * 注册
     */
    public static final int REGISTER =  301;
    /**
     * From here the names have no interface prefix; passed to getURL on their own they contain no
     * marker and resolve to the book server root followed by the name.
     */
    public static final String CreateRegisteredApp = "CreateRegisteredApp";

    /**
     * 忘记密码
     */
    public static final int FORGETPWD =  313;
    /**
     * Codes in this group run from 301 to 313 but are not declared in order: FORGETPWD is 313,
     * while 311 and 312 come further down.
     */
    public static final String Forget_password = "Forget_password";

    /**
     * 登录
     */
    public static final int LOGIN =  302;
    public static final String LoginIsApp = "LoginIsApp";

    /**
     * 修改密码
     */
    public static final int UPDATEPWD =  303;
    public static final String UpdateUserPassWord = "UpdateUserPassWord";

    /**
     * 获取用户等级信息
     */
    public static final int GETLEVELINFO =  304;
    public static final String GetLevelInfoApp = "GetLevelInfoApp";

    /**
     * 获取列表
     */
    public static final int GETVIDEOLIST =  305;
    public static final String GetAllcelltionInfo = "GetAllcelltionInfo";

    /**
     * 根据数据流水号get MP3 的info详情
     */
    public static final int GETMP3INFO =  306;
    public static final String GetMP3InfoApp = "GetMP3InfoApp";

    /**
     * 根据数据流水号get MP4 的info详情
     */
    public static final int GETMP4INFO =  307;
    public static final String GetMP4InfoApp = "GetMP4InfoApp";

    /**
     * 获取图书/资源/音频/视频/综合服务的列表
     */
    public static final int GETLIBRARYLIST =  308;
    public static final String GetDigBookInfoApp = "GetDigBookInfoApp";
    /**
     * These two method names share the single code GETLIBRARYLIST, and GETLIBRARYDETAIL just below
     * has a code but no name beside it.
     */
    public static final String GetYiDaiBookInfoApp = "GetYiDaiBookInfoApp";

    /**
     * 设置图书/资源/音频/视频/综合服务的列表的收藏
     */
    public static final int SETCOLLECTION =  309;
    public static final String CollectionBtnApp = "CollectionBtnApp";

    /**
     * 获取图书/资源/音频/视频/综合服务的DETAIL详情
     */
    public static final int GETLIBRARYDETAIL =  310;

    /**
     * 获取全部收藏
     */
    public static final int GETALLCOLLECTION =  312;
    /**
     * GetAllHotUrl is paired with GETALLCOLLECTION, while GETALLHOTURL (401) is paired with
     * get_NewsRedianList.
     */
    public static final String GetAllHotUrl = "GetAllHotUrl";

    /**
     * 首页获取内容
     */
    public static final int GETHOMEDATA =  311;
    public static final String GetHomeDataApp = "GetHomeDataApp";


    //--------------------------------------------------------------------------------------
    /**
     * 资讯新闻轮播
     */
    public static final int GETNEWSLUNBO =  206;
    /**
     * Codes 206 to 210 continue the 201 to 205 run used by the dictionary and the news entries.
     */
    public static final String get_NewsLunbo = DATA_INTERFACE + "get_NewsLunbo";



    /**
     * 热点
     */
    public static final int GETHOTRANK =  207;
    /**
     * A bare name, unlike its DATA_INTERFACE neighbours, so getURL used alone would send it to the
     * book server.
     */
    public static final String SearchAppByword = "SearchAppByword";



    /**
     * 专家
     */
    public static final int GETEXPERTLIST =  208;
    public static final String get_NewsZhuanjiaList = DATA_INTERFACE + "get_NewsZhuanjiaList";



    /**
     * 维客
     */
    public static final int GETH5LIST =  209;
    public static final String get_H5PageList = DATA_INTERFACE + "get_H5PageList";



    /**
     * 关于我们
     */
    public static final int GETABOUT =  210;
    public static final String get_AboutMe = DATA_INTERFACE + "get_AboutMe";



    /**
     * 资讯新闻列表
     */
    public static final int GETNEWSLIST =  202;
    public static final String get_NewsList = DATA_INTERFACE + "get_NewsList";


    /**
     * 资讯新闻详情
     */
    public static final int GETNEWSINFO =  203;
    public static final String get_NewsInfo = DATA_INTERFACE + "get_NewsInfo";



    /**
     * 搜索记录
     */
    public static final int GETSEARCHRECORDLIST =  204;
    public static final String get_SeachRecordList = DATA_INTERFACE + "get_SeachRecordList";


    /**
     * 清空记录
     */
    public static final int SETSEARCHRECORDCLEAR =  205;
    public static final String set_SeachRecordClear = DATA_INTERFACE + "set_SeachRecordClear";





    /**
     * 热点链接
     */
    public static final int GETALLHOTURL =  401;
    /**
     * The only request code in the 400 range.
     */
    public static final String get_NewsRedianList = DATA_INTERFACE + "get_NewsRedianList";




    //--------------------------------本地数据跳转消息------------------------------------------
    //更新新闻列表
    public static final int JUMP_news_refresh = 2;
    //更新新闻列表成功
    public static final int JUMP_news_refresh_succ = 3;
    //更新新闻列表失败
    public static final int JUMP_news_refresh_fail = 4;
    //跳转到新闻列表
    public static final int JUMP_news_list_back = 5;

    //更新收藏列表
    public static final int JUMP_library_collection = 6;

    //跳转到热点新闻
    public static final int JUMP_news_hot_refresh = 7;

    //跳转到专家新闻
    public static final int JUMP_news_expert_refresh = 8;

    //新闻redian
    public static final int JUMP_data_new_refresh = 9;

    //统计
    public static final int JUMP_data_count_refresh = 10;

    //跳转到首页新闻
    public static final int JUMP_news_tab = 1;
}
