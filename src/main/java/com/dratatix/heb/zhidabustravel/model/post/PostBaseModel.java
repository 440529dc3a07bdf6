/*
 * Base for request models. Each subclass builds a signing string from the shared credential fields
 * and its own parameters, a URL-encoded copy of that string, and a full request URL.
 */
package com.dratatix.heb.zhidabustravel.model.post;

public abstract class PostBaseModel {

    //用户名
    public String v_mid = "YOUR_MID";
    //密码
    public String v_password = "YOUR_PASSWORD";
    //签名
    public String v_signMsg;
    //日期
    public String date;
    //签名串
    public String signMsg;
    //签名用的密钥
    public String finalKey = "YOUR_FINAL_KEY";

    //拼接签名串
    public abstract String getSignContent();
    //转成接口需要的URL编码
    public abstract String getEncodeContent();
    //生成接口url
    public abstract String toUrl();

}
