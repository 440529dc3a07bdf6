package com.dratatix.heb.zhidabustravel.model.json;

import java.util.List;

/**
 * The reply to lineInfo: one line with both directions' ends, track points and stations.
 */
public class JsonLineResult extends JsonBaseModel {

    public ResponseBody responseBody;

    public static class ResponseBody {
        public String lineUuid;
        public String lineName;
        public String lineCompany;
        public String lineContent;
        //单程票价
        public String singlePrice;
        public String price;
        //每个方向的首末班和起终点
        public List<JsonLineInfoData> lineEtc;
        public List<JsonLineGpsData> gpsStatus;
        public List<JsonLineStationData> stations;
    }
}
