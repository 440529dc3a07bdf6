/*
 * Recognises a card by selecting the payment directory and then a service application by name, and
 * only when both succeed builds a card object filled from the 0x15 binary file, a balance query
 * and the 0x18 log records. The private constructor means load is the only way to get an instance,
 * so a null result tells the caller the tag is not this card.
 */
package com.dratatix.heb.zhidabustravel.nfc.card.pboc;

import android.content.res.Resources;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.nfc.tech.IsoBase;

import java.util.ArrayList;

/**
 * 长安通卡
 */
final class ChanganTong extends PbocCard {
    /**
     * 应用标识(AID)
     */
    private static final byte[] DFN_SRV = {(byte) 0xA0, 0x00, 0x00, 0x00, 0x03, (byte) 0x86, (byte) 0x98, 0x07, 0x01};

    /**
     * 私有构造函数
     *
     * @param android_tag 标签
     * @param res         资源
     */
    private ChanganTong(IsoBase.Tag android_tag, Resources res) {
        super(android_tag);
        name = res.getString(R.string.name_cac);
    }

    /**
     * 根据标签创建卡片对象
     * <p>返回的非{@code null}结果对象可直接读取相关数据</p>
     * <p>使用前需要判断标签的类型，返回{@code null}时说明不能识别</p>
     *
     * @param tag 标签
     *
     * @return 卡对象，空对象表示不能读取
     */
    static final ChanganTong load(IsoBase.Tag tag, Resources res) {
        ChanganTong card = null;
        IsoBase.Response info, cash;
        ArrayList<byte[]> log;
        // The && short-circuits, so the service application is only selected after the payment
        // directory answered OK; if either fails, null is returned and nothing is read.
        if (tag.selectByName(DFN_PSE).isOkey() && tag.selectByName(DFN_SRV).isOkey()) {
            // All data is read from the tag first and only then parsed into the new object, so a
            // card object never exists half-filled from a failed selection.
            info = tag.readBinary(0x15);
            cash = tag.getBalance(true);
            log = readLog(tag, 0x18);
            card = new ChanganTong(tag, res);
            card.parseBalance(cash);
            card.parseInfo(info, 4, false);
            card.parseLog(log);
        }
        return card;
    }
}
