/*
 * Builds the signed request URL that sends user feedback with OS version, name, phone and message
 * text. toUrl first hashes the plain query plus v_password with MD5Util. It then has
 * getEncodeContent encode the four fields in place and appends the encoded query and the hash to
 * the server address.
 */
package com.dratatix.heb.zhidabustravel.model.post;

import com.dratatix.heb.zhidabustravel.util.MD5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PostFeedbackModel extends PostBaseModel{

    //系统版本
    public String v_osversion;
    //姓名
    public String v_name;
    //手机号
    public String v_phone;
    //反馈内容
    public String v_content;

    @Override
    public String getSignContent() {
        StringBuffer url = new StringBuffer();

        url.append("/busQInterface/v1.0/appFeedBack?")
                .append("v_mid=").append(v_mid)
                .append("&v_osversion=").append(v_osversion)
                .append("&v_name=").append(v_name)
                .append("&v_phone=").append(v_phone)
                .append("&v_content=").append(v_content);

        return url.toString();
    }

    @Override
    public String getEncodeContent() {
        // The fields are encoded in place and not restored, so after this call getSignContent
        // returns encoded text, for example "a b" as "a+b". toUrl signs before this runs so that
        // the hash covers the raw values.
        try{
            v_osversion = URLEncoder.encode(v_osversion, "UTF-8");
            v_name = URLEncoder.encode(v_name, "UTF-8");
            v_phone = URLEncoder.encode(v_phone, "UTF-8");
            v_content = URLEncoder.encode(v_content, "UTF-8");

        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }

        return getSignContent();
    }

    @Override
    public String toUrl() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getSignContent()).append(v_password);
        v_signMsg = MD5Util.getMd5(buffer.toString());

        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("http://203.0.113.14:48808");
        urlBuffer.append(getEncodeContent()).append("&v_signMsg=").append(v_signMsg);
        return urlBuffer.toString();
    }
}
