/*
 * One step of a saved route, serialized together with its RouteLineData; when not set, int fields
 * default to 0 and text and list fields to null.
 */
package com.dratatix.heb.zhidabustravel.model.db;

import java.io.Serializable;
import java.util.List;

/**
 * 换乘方案中的一步：type 0 步行，1 公交
 */
public class RouteStepData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Because an unset int is 0, a step whose type was never assigned reads as a walking step.
     */
    public int type;
    public int step_type;
    public String instruction;
    public String uid;
    public String bus_name;
    public String entrance;
    public String exit;
    public int num;
    public String bus_uid;
    public String entrance_station;
    public String exit_station;
    public int station_num;
    /** 途经站点 */
    public List<String> stations;
}
