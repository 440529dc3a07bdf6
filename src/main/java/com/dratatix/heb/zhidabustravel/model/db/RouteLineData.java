/*
 * A public-field Serializable snapshot of a route, stored whole in DBCollectModel's data column.
 * Its instructions and steps lists are serialized with it, so RouteStepData must stay Serializable
 * too.
 */
package com.dratatix.heb.zhidabustravel.model.db;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏的换乘方案。type 是 "transit"、"drive" 或 "walk"
 */
public class RouteLineData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String start;
    public String end;
    public String city;
    public String title;
    public String description;
    public String type;
    public List<String> instructions;
    public List<RouteStepData> steps;
    public String start_station;
    public String end_station;
    public String route_type;
}
