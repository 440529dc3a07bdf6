/*
 * Builds the signed request URL that submits a trip rating for a line, with rider, trip times,
 * stations, score and comment text. toUrl signs the plain query by passing the query plus
 * v_password to MD5Util, then appends the URL-encoded query and the signature to the server
 * address. getEncodeContent encodes the text fields, renders the query and restores every field
 * from a saved array, so the object reads the same after each call.
 */
package com.dratatix.heb.zhidabustravel.model.post;

import com.dratatix.heb.zhidabustravel.util.MD5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PostEvaluateModel extends PostBaseModel{

    //线路的uuid
    public String v_line_uuid;
    //行驶方向标志
    public String v_line_dir;
    public String v_line_bdid;
    //用户姓名
    public String userName;
    //用户号码
    public String userPhone;
    //搭乘日期
    public String takebusDate;
    //上车时间
    public String onTime;
    //下车时间
    public String outTime;
    //上车站点
    public String onStationName;
    //下车站点
    public String outStationName;
    //评分
    public int score;
    //评论
    public String evaluate;

    @Override
    public String getSignContent() {
        String url = "/busQInterface/v1.0/appEvaluate?"
                +"v_mid=" + v_mid
                +"&v_line_uuid=" + v_line_uuid
                +"&v_line_dir=" + v_line_dir
                +"&v_line_bdid=" + v_line_bdid
                +"&userName=" + userName
                +"&userPhone=" + userPhone
                +"&takebusDate=" + takebusDate
                +"&onTime=" + onTime
                +"&outTime=" + outTime
                +"&onStationName=" + onStationName
                +"&outStationName=" + outStationName
                +"&score=" + score
                +"&evaluate=" + evaluate;

        return url;
    }

    @Override
    public String getEncodeContent() {
        // The order of this array must match the restore assignments below, from index 0 for
        // v_line_uuid to index 10 for evaluate; score is left out because an int needs no
        // encoding.
        String[] raw = {v_line_uuid, v_line_dir, v_line_bdid, userName, userPhone, takebusDate,
                onTime, outTime, onStationName, outStationName, evaluate};
        try{
            // A null field makes URLEncoder.encode throw NullPointerException, which this catch
            // does not handle, so any fields encoded before it stay encoded.
            v_line_uuid = URLEncoder.encode(v_line_uuid, "UTF-8");
            v_line_dir = URLEncoder.encode(v_line_dir, "UTF-8");
            v_line_bdid = URLEncoder.encode(v_line_bdid, "UTF-8");
            userName = URLEncoder.encode(userName, "UTF-8");
            userPhone = URLEncoder.encode(userPhone, "UTF-8");
            takebusDate = URLEncoder.encode(takebusDate, "UTF-8");
            onTime = URLEncoder.encode(onTime, "UTF-8");
            outTime = URLEncoder.encode(outTime, "UTF-8");
            onStationName = URLEncoder.encode(onStationName, "UTF-8");
            outStationName = URLEncoder.encode(outStationName, "UTF-8");
            evaluate = URLEncoder.encode(evaluate, "UTF-8");

        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }

        // The query is rendered while the fields hold encoded values; restoring them afterwards
        // means the next getSignContent call in toUrl works on raw text again.
        String content = getSignContent();
        v_line_uuid = raw[0]; v_line_dir = raw[1]; v_line_bdid = raw[2];
        userName = raw[3]; userPhone = raw[4]; takebusDate = raw[5];
        onTime = raw[6]; outTime = raw[7]; onStationName = raw[8];
        outStationName = raw[9]; evaluate = raw[10];
        return content;
    }

    @Override
    public String toUrl() {
        StringBuffer buffer = new StringBuffer();
        // The signature input is the raw query with the password appended directly, as in
        // "...&evaluate=good" followed by v_password.
        buffer.append(getSignContent()).append(v_password);
        v_signMsg = MD5Util.getMd5(buffer.toString());

        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("http://203.0.113.14:48808");
        urlBuffer.append(getEncodeContent()).append("&v_signMsg=").append(v_signMsg);
        return urlBuffer.toString();
    }
}
