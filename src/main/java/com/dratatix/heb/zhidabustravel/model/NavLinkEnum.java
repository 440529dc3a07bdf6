package com.dratatix.heb.zhidabustravel.model;

/**
 * 导航链接枚举
 */
public enum NavLinkEnum {/** 线路查询 */
/**
 * ordinal() follows declaration order, so reordering the constants changes each constant's
 * ordinal.
 */
LINE,
/** 站点查询*/
 STATION,/** 公交导航 */
 NAVIGATION,/** 位置分享 */
 POSITION,/** 在线问答 */
 QUESTION,/** 评价举报 */
 EVALUATE,
 LUNDU,/** 消息提醒 */
 MESSAGE,/** 周边查询 */
 AROUND,/** 我的收藏 */
 COLLECTION
}
