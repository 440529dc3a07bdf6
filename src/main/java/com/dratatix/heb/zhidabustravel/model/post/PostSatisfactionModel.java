/*
 * Builds the signed request URL that submits a satisfaction survey for a line, with ratings for
 * waiting, convenience, staff attitude, information, comfort and cleanliness, plus comments, score
 * and user contact. toUrl first hashes the plain query plus v_password with MD5Util. It then calls
 * getEncodeContent, which URL-encodes all thirteen survey fields in place, and appends the encoded
 * query and the hash to the server address.
 */
package com.dratatix.heb.zhidabustravel.model.post;

import com.dratatix.heb.zhidabustravel.util.MD5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PostSatisfactionModel extends PostBaseModel{

    //线路
    public String line;
    //天气状况
    public String weather;
    //等车时间
    public String waitingTime;
    //乘车便利
    public String convenience;
    //司乘人员服务态度
    public String attitude;
    //乘车信息提示
    public String information;
    //乘车舒适度
    public String comfortability;
    //候车环境
    public String waitingEnvironment;
    //车厢卫生情况
    public String sanitationEnvironment;
    //评论
    public String comments;
    //评分
    public String score;
    //用户名
    public String userName;
    //用户电话
    public String userPhone;

    @Override
    public String getSignContent() {

        StringBuffer url = new StringBuffer();

        // This parameter order fixes both the signed text and the sent query; the two line up
        // because this single method renders both.
        url.append("/busQInterface/v1.0/appSatisfaction?")
                .append("v_mid=").append(v_mid)
                .append("&line=").append(line)
                .append("&weather=").append(weather)
                .append("&waitingTime=").append(waitingTime)
                .append("&convenience=").append(convenience)
                .append("&attitude=").append(attitude)
                .append("&information=").append(information)
                .append("&comfortability=").append(comfortability)
                .append("&waitingEnvironment=").append(waitingEnvironment)
                .append("&sanitationEnvironment=").append(sanitationEnvironment)
                .append("&comments=").append(comments)
                .append("&score=").append(score)
                .append("&userName=").append(userName)
                .append("&userPhone=").append(userPhone);

        return url.toString();
    }

    @Override
    public String getEncodeContent() {
        // After this call the fields hold encoded text, for example "a b" as "a+b", and
        // getSignContent then renders that encoded form. v_mid is not encoded.
        try{
            // A null field makes URLEncoder.encode throw NullPointerException, which is not caught
            // here, so any fields before it stay encoded.
            line = URLEncoder.encode(line, "UTF-8");
            weather = URLEncoder.encode(weather, "UTF-8");
            waitingTime = URLEncoder.encode(waitingTime, "UTF-8");
            convenience = URLEncoder.encode(convenience, "UTF-8");
            attitude = URLEncoder.encode(attitude, "UTF-8");
            information = URLEncoder.encode(information, "UTF-8");
            comfortability = URLEncoder.encode(comfortability, "UTF-8");
            waitingEnvironment = URLEncoder.encode(waitingEnvironment, "UTF-8");
            sanitationEnvironment = URLEncoder.encode(sanitationEnvironment, "UTF-8");
            comments = URLEncoder.encode(comments, "UTF-8");
            score = URLEncoder.encode(score, "UTF-8");
            userName = URLEncoder.encode(userName, "UTF-8");
            userPhone = URLEncoder.encode(userPhone, "UTF-8");

        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }

        return getSignContent();
    }

    @Override
    public String toUrl() {
        StringBuffer buffer = new StringBuffer();
        // Signing has to come before getEncodeContent, which changes the fields the query is built
        // from.
        buffer.append(getSignContent()).append(v_password);
        v_signMsg = MD5Util.getMd5(buffer.toString());

        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("http://203.0.113.14:48808");
        urlBuffer.append(getEncodeContent()).append("&v_signMsg=").append(v_signMsg);

        return urlBuffer.toString();
    }
}
