/*
 * Builds the signed request URL for one line's details by uuid. toUrl rewrites uuid "30092" to
 * "BRT" and hashes the plain query plus v_password with MD5Util. It then encodes v_line_uuid in
 * place and appends the encoded query and the hash to the server address.
 */
package com.dratatix.heb.zhidabustravel.model.post;

import com.dratatix.heb.zhidabustravel.util.MD5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PostLineModel extends PostBaseModel{

    //线路的uuid
    public String v_line_uuid;

    @Override
    public String getSignContent() {
        return "/busQInterface/v1.0/lineInfo?"
                +"v_mid=" + v_mid
                +"&v_line_uuid=" + v_line_uuid;
    }

    @Override
    public String getEncodeContent() {

        try{
            // The encoded value stays in the field after return, so a later getSignContent call
            // renders the encoded uuid.
            v_line_uuid = URLEncoder.encode(v_line_uuid, "UTF-8");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }

        return getSignContent();

    }

    @Override
    public String toUrl() {
        // The rewrite is kept in the field, so the object holds "BRT" after the call, and both the
        // hash and the URL use "BRT".
        if("30092".equals(v_line_uuid)){//30092 映射为 BRT
            v_line_uuid = "BRT";
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(getSignContent()).append(v_password);
        v_signMsg = MD5Util.getMd5(buffer.toString());

        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("http://203.0.113.14:48808");
        urlBuffer.append(getEncodeContent()).append("&v_signMsg=").append(v_signMsg);
        return urlBuffer.toString();
    }
}
