package com.dratatix.heb.zhidabustravel.model.db;

import java.io.Serializable;

/**
 * 站点下的一条线路：name 线路名，detail 说明，uid 为 ";" 分隔的百度线路 uid
 */
public class LineModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String detail;
    public String uid;
}
