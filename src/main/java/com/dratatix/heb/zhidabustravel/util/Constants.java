/*
 * Server roots, share texts and endpoint paths for the bus app. Some paths are bare, such as
 * "/findRoute", and others are already prefixed with BASE_URL, but none of them carries a host.
 * Only METRO_URL and METRO_DOWNLOAD_URL join a root to a path. Constants that end in "?" are meant
 * to have a query string appended.
 */
package com.dratatix.heb.zhidabustravel.util;

public class Constants {


    /**
     * ROOT_URL and both ROOT_URL_TEMP_JINGDIAN roots hold the same value, so switching between
     * them changes nothing.
     */
    public static final String ROOT_URL_HEB = "http://app.transit.example";
    public static final String ROOT_URL = "http://203.0.113.14:48808";
    public static final String ROOT_URL_TEMP_JINGDIAN = "http://203.0.113.14:48808";
    public static final String ROOT_URL_TEMP_JINGDIAN_IMG = "http://203.0.113.14:48808";





    /**
     * The four SHOW_SHARE_* fields together form one share: title, text, download link and icon
     * link.
     */
    public static final String SHOW_SHARE_CONTENT_TXT = "一款查看实时公交信息，帮助市民出行便捷的App。";
    public static final String SHOW_SHARE_DOWNLOAD_URL = "http://downloads.example/download.php?filename=download/app/dalian-chuxingtong.apk";
    public static final String SHOW_SHARE_TITLE_IMG_URL = "http://downloads.example/download.php?filename=download/app/dalian_icon.png";
    public static final String SHOW_SHARE_TITLE_TXT = "大连交通出行App";

    /**
     * Unlike the other roots, this one ends in "/" and uses the same port as ROOT_URL_DL.
     */
    public static final String QRCODE_URL= "http://203.0.113.14:8888/ZDDLJTJ/";

    //大连的环境
    public static final String ROOT_URL_DL = "http://203.0.113.14:8888";
    /**
     * BASE_URL_DL, BASE_URL_JINDDIAN and BASE_URL are the same string, so a path resolves the same
     * whichever base it uses, e.g. USER_GET is "/busQInterface/v1.0/getUser".
     */
    public static final String BASE_URL_DL = "/busQInterface/v1.0";
    //智慧旅游
    public static final String BASE_URL_JINDDIAN = "/busQInterface/v1.0";
    //交通
    public static final String BASE_URL = "/busQInterface/v1.0";
    /**
     * Holds only the path segment with no base prefix, so a root and base must be joined to it
     * before it forms a URL.
     */
    public static final String GET_CHECK_VERSION = "/getCheckVersion";
    /**
     * 查询线路
     */

    public static final String GET_FIND_ROUTE = "/findRoute";



    /**
     * These concatenations are compile-time constants and are inlined into the classes that use
     * them, so changing BASE_URL means recompiling those classes.
     */
    public static final String USER_GET = BASE_URL+"/getUser";
    public static final String USER_REGRISER = BASE_URL+"/addUser";
    public static final String USER_SAVE = BASE_URL+"/saveUser";

    public static final String  LOGIN = BASE_URL+"/loginUser";


    /**
     * 获取旅游线路
     */
    public static final String  GET_TOUR_LINE = BASE_URL+"/getTourLine";
    public static final String  ADD_FAVORITE = BASE_URL+"/addFavoritePojo";
    public static final String  GET_FAVORITE_LIST= BASE_URL+"/getFavoritePojo";


    /**
     *修改密码
     */
    public static final String UPDATE_PASSWORD = BASE_URL+"/updatePassword";

    /**
     * 上传服务
     */
    public static final String UPLOAD_FILE_URL = BASE_URL+"/uploadFile?";

    /**
     * Same value as UPLOAD_FILE_URL.
     */
    public static final String UPLOAD_URL = BASE_URL+"/uploadFile?";


    /**
     *线路信息
     */
    public static final String LINE_INFO_URL = BASE_URL+"/lineInfo?";

    /**
     *公交信息
     */
    public static final String BUS_POSITION_URL = BASE_URL+"/oneBusStation?";


    //*******************************************************全国*************************************************************//


    /**
     *  获取相关站点的详细信息
     */
    public static final String GET_FIND_STATION = "/findStation";

    /**
     *  查询站点路径
     */
    public static final String GET_FIND_STATION_ROUTE = "/findStationRoute";

    //*********************************大连市静态数据*****************************************

    /**
     *  查询线路列表(大连本地静态数据)
     */
    public static final String GET_BD_ROUTE_LIST = "/getBdRouteList";
    /**
     *  查询线路信息(大连本地静态数据)
     */
    public static final String GET_BD_ROUTE_DETAIL = "/getBdRouteDetail";

    /**
     * 按名称搜索线路或站点(大连本地静态数据)
     */
    public static final String FIND_STATION_ROUTE_BY_NAME = "/findStationRouteByName";


    /**
     *  查询线路(大连本地静态数据)
     */
    public static final String GET_ROUTE_DETAIL = "/getRouteDetail";

    /**
     * 获取路线方向(大连本地静态数据)
     */
    public static final String GET_ROUTE_DIRECTION = "/getRouteDirection";


    /**
     * 实时公交位置
     */

    public static final String GET_BUS_REAL_TIME = "/getBusRealTime";

    /**
     * 获得线路的到达时间
     */
    public static final String GET_LINE_ETA = "/getLineEta";


    /**
     * 查询轮渡信息
     */
    public static final String GET_LUN_DU_INFO = "/h5/searchFerry";

    
    /**
     * 获取天气
     */
    public static final String GET_WEATHER_INFO = "/h5/getWeather";

    /**
     * Like the ferry and weather paths, this sits under "/h5" rather than BASE_URL.
     */
    public static final String SCAN_ZPBH = "/h5/scanZpbh";


    /**
     * 获取短信验证码
     */

    public static final String GET_SMS_CODE= "/sms";



    /**
     *  是否回答过问题
     */
    public static final String IS_ANSWER = BASE_URL+"/isAnswer";
    /**
     *  点击问题选项
     */
    public static final String SET_ANSWER = BASE_URL+"/setAnswer";

    /**
     * The trailing "?" lets parameters be appended directly, e.g. EVALUATE_URL + "a=1" gives
     * "/busQInterface/v1.0/appEvaluate?a=1".
     */
    public static final String EVALUATE_URL = BASE_URL+"/appEvaluate?";
    /**
     *  点击意见反馈
     */
    public static final String FEEDBACK_URL = BASE_URL+"/appFeedBack?";

    /**
     * 顶部滚动新闻
     */
    public static final String GET_TOP_NEWS_URL =BASE_URL+"/getTopNews?";

    /**
     * 查询最新news列表
     */
    public static final String NEWS_URL =BASE_URL+"/newsBroadcast?";

    /**
     * 面板新闻
     */
    public static final String GET_PANEL_NEWS_URL =BASE_URL+"/getPanelNews?";


    /**
     * 景区数据
     */
    public static final String GET_SCENIC_SPOT =BASE_URL_JINDDIAN+"/getScenicSpot";

    /**
     * The four location paths share BASE_URL, and GET_NEW_STATION uses the same "/findStation"
     * segment as GET_FIND_STATION with that prefix added.
     */
    public static final String ADD_LOCATION = BASE_URL+"/addLocation";
    public static final String DEL_LOCATION = BASE_URL+"/delLocation";
    public static final String GET_HCT_INFO = BASE_URL+"/getHct";
    public static final String GET_LOCATION = BASE_URL+"/getLocation";

    /**
     *新站点名称
     */
    public static final String GET_NEW_STATION = BASE_URL+"/findStation";

    /**
     * 统计
     */
    public static final String STAT_APP_ACCESS = "/statAppAccess";

    /**
     * 点击事件
     */
    public static final String STAT_MENU_CLICK = "/statMenuClick";


    /**
     * The metro page is built on ROOT_URL_DL, while the download image is built on ROOT_URL, so
     * the two point at different ports.
     */
    public static final String METRO_URL= ROOT_URL_DL+"/metro/metro.html";
    public static final String METRO_DOWNLOAD_URL= ROOT_URL+"/metro/images/test_download_20171102.png";
}
