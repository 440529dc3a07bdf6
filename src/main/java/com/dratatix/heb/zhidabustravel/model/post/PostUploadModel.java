/*
 * Builds the signed request URL for the file upload tied to one evaluation id. toUrl hashes the
 * plain query plus v_password with MD5Util. It then appends the query, with evaluateId
 * URL-encoded, and the hash to the server address. getEncodeContent restores evaluateId
 * afterwards, so the object reads the same after each call.
 */
package com.dratatix.heb.zhidabustravel.model.post;

import com.dratatix.heb.zhidabustravel.util.MD5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PostUploadModel extends PostBaseModel{

    //评价id
    public String evaluateId;

    @Override
    public String getSignContent() {
        StringBuffer url = new StringBuffer();

        url.append("/busQInterface/v1.0/uploadFile?")
                .append("v_mid=").append(v_mid)
                .append("&evaluateId=").append(evaluateId);

        return url.toString();
    }

    @Override
    public String getEncodeContent() {
        // Saved so the field can be put back after the encoded query is rendered; for example "a
        // b" is sent as "a+b" but reads "a b" again afterwards.
        String rawId = evaluateId;
        try{
            evaluateId = URLEncoder.encode(evaluateId, "UTF-8");

        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }

        String content = getSignContent();
        evaluateId = rawId;
        return content;
    }

    @Override
    public String toUrl() {
        StringBuffer buffer = new StringBuffer();
        // The hash covers the query with the raw evaluateId followed directly by the password.
        buffer.append(getSignContent()).append(v_password);
        v_signMsg = MD5Util.getMd5(buffer.toString());

        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("http://203.0.113.14:48808");
        urlBuffer.append(getEncodeContent()).append("&v_signMsg=").append(v_signMsg);
        return urlBuffer.toString();
    }
}
