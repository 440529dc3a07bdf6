/*
 * Builds the signed request URL for one line's bus-station query. toUrl hashes the unencoded query
 * plus v_password with MD5Util, then appends the URL-encoded query and that hash to the server
 * address. getEncodeContent encodes the line fields only long enough to render the query and then
 * puts the raw values back, so repeated toUrl calls give the same URL.
 */
package com.dratatix.heb.zhidabustravel.model.post;

import com.dratatix.heb.zhidabustravel.util.MD5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PostBusModel extends PostBaseModel{

    //线路的uuid
    public String v_line_uuid;
    //行驶方向标志
    public String v_line_dir;
    public String v_line_bdid;

    @Override
    public String getSignContent() {
        return "/busQInterface/v1.0/oneBusStation?"
                +"v_mid=" + v_mid
                +"&v_line_uuid=" + v_line_uuid
                +"&v_line_dir=" + v_line_dir
                +"&v_line_bdid=" + v_line_bdid;
    }

    @Override
    public String getEncodeContent() {

        // Raw values are saved so the fields can be restored after encoding; for example a
        // v_line_uuid of "a b&c" is rendered as "a+b%26c" but reads "a b&c" again afterwards.
        String uuid = v_line_uuid, dir = v_line_dir, bdid = v_line_bdid;
        try{
            v_line_uuid = URLEncoder.encode(v_line_uuid, "UTF-8");
            v_line_dir = URLEncoder.encode(v_line_dir, "UTF-8");
            v_line_bdid = URLEncoder.encode(v_line_bdid, "UTF-8");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }

        // getSignContent reads the fields, so it must run while they hold the encoded text and
        // before they are restored.
        String content = getSignContent();
        v_line_uuid = uuid;
        v_line_dir = dir;
        v_line_bdid = bdid;
        return content;

    }

    @Override
    public String toUrl() {
        StringBuffer buffer = new StringBuffer();
        // The hash covers the query with unencoded values, followed directly by the password,
        // while the URL below carries the encoded form.
        buffer.append(getSignContent()).append(v_password);
        v_signMsg = MD5Util.getMd5(buffer.toString());

        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("http://203.0.113.14:48808");
        urlBuffer.append(getEncodeContent()).append("&v_signMsg=").append(v_signMsg);
        return urlBuffer.toString();
    }

}
