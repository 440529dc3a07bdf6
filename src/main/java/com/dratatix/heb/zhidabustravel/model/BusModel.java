/*
 * Holds a coach query result as a title plus a list of trips, each trip a nested bean with four
 * text fields. Both levels are Serializable, so a whole result, trips included, can be serialized
 * as one object.
 */
package com.dratatix.heb.zhidabustravel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 长途客车查询结果：title 与班次列表
 */
public class BusModel implements Serializable {
    /**
     * Fixing the version at 1 stops Java serialization from computing one from the class shape, so
     * compatible field changes still read older serialized forms.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private List<ListBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the list as stored, which is null until setList is called, so callers that iterate
     * must check it.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 一个班次：出发站、到达站、发车时间、票价
     */
    public static class ListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String start;
        private String arrive;
        /**
         * The departure time is text, so no format is checked or enforced here.
         */
        private String date;
        /**
         * The price is kept as text, so parse it before doing any arithmetic with it.
         */
        private String price;

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getArrive() {
            return arrive;
        }

        public void setArrive(String arrive) {
            this.arrive = arrive;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
