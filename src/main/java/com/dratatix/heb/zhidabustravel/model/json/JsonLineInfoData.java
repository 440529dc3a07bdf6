package com.dratatix.heb.zhidabustravel.model.json;

/**
 * One direction of a line: 0 up, 1 down.
 */
public class JsonLineInfoData {
    public int lineDir;
    //首班车
    public String lineStart;
    //末班车
    public String lineEnd;
    //起点站
    public String lineQdname;
    //终点站
    public String lineZdname;
    public int lineMeter;
    public int lineStatnum;
}
