/*
 * Defines int tags, each naming one kind of request or action the app performs according to the
 * comment above it. They cover bus position and line lookups, news, feedback, votes, registration,
 * login and passwords, favourites, saved addresses, metro map download, scenic spots and tour
 * lines, route, station and real-time queries, version checks, SMS codes, usage statistics,
 * scanning, weather and ferry information. The numbers run upward from 1, with a jump from 24 to
 * 30.
 */
package com.dratatix.heb.zhidabustravel.common;

/**
 * Every member is a static final int, so each value is a compile-time constant copied into the
 * code that reads it; changing a number means recompiling every class that uses it, or older
 * classes keep the old value.
 */
public class FinderType {
	// 标注类型
	// 公交站点查询
	public static final int BUS_POSITION_FIND = 1;
	// 公交线路查询
	public static final int LINE_INFO_FIND = 2;
	// 公告接收
	public static final int NEWS_FIND = 3;
	// 反馈提交
	public static final int FEEDBACK_FIND = 4;
	// 投票查询
	public static final int EVALUATE_FIND = 5;
	// 满意度查询
	public static final int SATISFACTION_FIND = 6;
	// 上传查询
	public static final int UPLOAD_FIND = 7;
	// 用户注册
	public static final int USER_REGISTER = 8;
	// 设置答案回调
	public static final int SET_ANSWER = 9;
	// 是否回答过答案回调
	public static final int IS_ANSWER = 10;
	// 更新密码
	public static final int UPDATE_PASSWORD = 11;
	// 登录
	public static final int LOGIN = 12;
	// 保存用户信息
	public static final int USER_SAVE = 13;
	// 获取用户名和密码
	public static final int USER_GET = 14;
	// 添加到线路收藏
	public static final int ADD_FAVORITE = 15;
	// 收藏列表
	public static final int GET_FAVORITE_LIST = 16;
	// 删除收藏
	public static final int DEL_FAVORITE = 17;
	// 获取收藏
	public static final int GET_FAVORITE = 18;
	// 添加常用地址
	public static final int ADD_LOCATION = 19;
	// 获取常用地址
	public static final int GET_LOCATION = 20;
	// 删除常用地址
	public static final int DEL_LOCATION = 21;
	// 获取公交列表
	public static final int GET_BUS_LIST = 22;
	// 下载地铁图
	public static final int DOWNLOAD_METRO_IMAGE = 23;
	// 提交站点信息
	public static final int POST_STATION_INFO = 24;
	// 获取候车亭信息
	public static final int GET_HOUCHETING_INFO = 24;
	// 获取景点信息
	public static final int GET_SCENIC_SPOT_INFO = 30;
	// 获取旅游线路列表
	public static final int GET_TOUR_LINE_INFO = 31;
	// 获取旅游线路详情
	public static final int GET_TOUR_LINE_DETAIL_INFO = 32;
	// 获取路线查询列表
	public static final int GET_FIND_ROUTE_INFO = 33;
	// 查询站点信息
	public static final int GET_FIND_STATION_INFO = 34;
	// 查询杆路线
	public static final int GET_FIND_STATION_ROUTE_INFO = 35;
	// 查询路线方向
	public static final int GET_ROUTE_DIRECTION_INFO= 36;
	// 查询线路详情
	public static final int GET_ROUTE_DETAIL_INFO= 37;
	// 查询实时信息
	public static final int GET_BUS_REAL_TIME_INFO = 38;
	// 查询百度路线详情
	public static final int GET_BD_ROUTE_DETAIL_INFO = 39;
	// 查询检查更新（地铁图，站点经纬度）
	public static final int GET_CHECK_VERSION_INFO = 40;
	// 查询百度线路列表
	public static final int GET_BD_ROUTE_LIST_INFO = 41;
	// 获取顶部新闻列表
	public static final int GET_TOP_NEWS = 42;
	// 获取公告内容（手风琴）
	public static final int GET_PANEL_NEWS = 43;
	// 获取短信验证码
	public static final int GET_SMS_CODE = 44;
	// 记录app的打开量
	public static final int STAT_APP_ACCESS = 45;
	// 记录菜单的点击量
	public static final int STAT_MENU_CLICK = 46;
	// 搜索站点途径路线
	public static final int FIND_STATION_ROUTE_BY_NAME = 47;
	// 线路查车
	public static final int GET_LINE_ETA = 48;
	// 扫一扫接口
	public static final int SCAN_ZPBH = 49;
	// 天气信息
	public static final int GET_WEATHER_INFO = 50;
	// 轮渡信息
	public static final int GET_LUN_DU_INFO = 51;

}
