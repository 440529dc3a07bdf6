package com.dratatix.heb.zhidabustravel.model.json;

import java.io.Serializable;

/**
 * A recommended tour; cost is its length in minutes. Passed on in intents.
 */
public class JsonTourLineData implements Serializable {
    private String id;
    private String name;
    private String titleImgUrl;
    private int cost;
    private int score;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitleImgUrl() {
        return titleImgUrl;
    }

    public int getCost() {
        return cost;
    }

    public int getScore() {
        return score;
    }
}
