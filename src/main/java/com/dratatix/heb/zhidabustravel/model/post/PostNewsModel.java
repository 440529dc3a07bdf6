/*
 * Builds the signed request URL for broadcast news, fetching v_count items starting at id v_id.
 * toUrl hashes the query plus v_password with MD5Util and appends the query and "&v_signMsg=" with
 * the hash to the server address. getEncodeContent applies no encoding. getSignMsg is a separate
 * signer: it joins the endpoint address without its '?', the current time and finalKey, signs that
 * text with Security and returns the result as hex text.
 */
package com.dratatix.heb.zhidabustravel.model.post;

import com.dratatix.heb.zhidabustravel.security.Security;
import com.dratatix.heb.zhidabustravel.util.MD5Util;
import com.dratatix.heb.zhidabustravel.util.StringUtil;
import com.dratatix.heb.zhidabustravel.util.logger.Logger;

import java.text.SimpleDateFormat;

public class PostNewsModel extends PostBaseModel {

    //每次请求的消息条数
    public int v_count;
    //消息id
    public int v_id;

    @Override
    public String getSignContent() {
        return "/busQInterface/v1.0/newsBroadcast?v_mid="+v_mid+"&v_count="+v_count+"&v_id="+v_id;
    }

    public String getSignMsg() {

        // get signer
        Security vrv_security = Security.instance();

        String vrv_serveruri = "http://203.0.113.14:48808/busQInterface/v1.0/newsBroadcast?";
        // strip the trailing '?'
        vrv_serveruri=vrv_serveruri.substring(0,
                vrv_serveruri.length() - 1);
        // get time
        String vrv_time = getTime();
        // The source is the address, then the yyyy-MM-dd HH:mm:ss time, then the key, with no
        // separators between them.
        String vrv_source = vrv_serveruri + vrv_time + this.finalKey;
        // The logged text leaves out finalKey.
        Logger.d("sign string = " + vrv_serveruri + vrv_time);
        byte[] vrv_byresult = vrv_security.sign(vrv_source);
        String vrv_result = StringUtil
                .convertHexBytesToString(vrv_byresult, vrv_byresult.length);


        return vrv_result;
    }


    @Override
    public String getEncodeContent() {
        // Nothing is encoded here: v_count and v_id are ints, and v_mid goes in as it stands, so
        // the sent query matches the signed one.
        return getSignContent();
    }

    @Override
    public String toUrl() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getSignContent()).append(v_password);
        v_signMsg = MD5Util.getMd5(buffer.toString());

        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("http://203.0.113.14:48808");
        urlBuffer.append(getEncodeContent());
        urlBuffer.append("&v_signMsg="+ v_signMsg);

        return urlBuffer.toString();
    }

    // 返回签名时的时间，格式为yyyy-MM-dd HH:mm:ss
    public String getTime()
    {
        SimpleDateFormat sdf;
        // Returned empty if the format call throws.
        String vrv_time = "";

        try
        {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            vrv_time = sdf.format(System.currentTimeMillis());
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }

        return vrv_time;
    }
}
