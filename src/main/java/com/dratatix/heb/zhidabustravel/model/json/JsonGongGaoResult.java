/*
 * Maps the announcement reply through three nested levels, reply to body to data to list. The
 * fields are private and have no setters, so only a reader that writes fields directly can fill
 * them.
 */
package com.dratatix.heb.zhidabustravel.model.json;

import java.util.List;

/**
 * The reply to getPanelNews: the announcements under responseBody.data.data.
 */
public class JsonGongGaoResult extends JsonBaseModel {

    /**
     * Null when the reply carries no responseBody. Callers walk
     * getResponseBody().getData().getData(), and any step of that can be null.
     */
    private ResponseBodyBean responseBody;

    public ResponseBodyBean getResponseBody() {
        return responseBody;
    }

    public static class ResponseBodyBean {
        private DataBeanX data;

        public DataBeanX getData() {
            return data;
        }

        public static class DataBeanX {
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {
                private String id;
                private String title;
                private String content;
                /**
                 * The time the announcement was added, kept as the string the server sends,
                 * unparsed.
                 */
                private String timeadded;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getContent() {
                    return content;
                }

                public String getTimeadded() {
                    return timeadded;
                }
            }
        }
    }
}
