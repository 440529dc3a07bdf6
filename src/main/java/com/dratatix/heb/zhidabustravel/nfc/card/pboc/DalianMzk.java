/*
 * Reads a card by selecting the master file and then the EP directory by ID, reading the
 * card-number file, the 0x15 binary file, the balance and the 0x18 log records. Intermediate
 * results are published through static CardIso fields (parm_card_no, card_message, isDuanDian,
 * fail_info) for other code to read. A card object is built only when info is non-empty and OK,
 * parm_card_no is non-empty and the balance is OK. When a selection fails, the last four
 * characters of a repeated selection's response go to fail_info and null is returned.
 */
package com.dratatix.heb.zhidabustravel.nfc.card.pboc;

import android.content.res.Resources;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.nfc.data.CardIso;
import com.dratatix.heb.zhidabustravel.nfc.tech.IsoBase;
import com.dratatix.heb.zhidabustravel.nfc.util.LogManager;

import java.util.ArrayList;

public class DalianMzk extends PbocCard {

    private static String TAG = "DalianMzk";

    /**
     * Public and static: each load overwrites it with the tag being read.
     */
    public static IsoBase.Tag mTag;

    /**
     * Static, so it holds the card-number response of the most recent load.
     */
    private static IsoBase.Response CARD_NO;

    /**
     * 私有构造函数
     *
     * @param android_tag 标签
     * @param res         资源
     */
    private DalianMzk(IsoBase.Tag android_tag, Resources res) {
        super(android_tag);
        name = res.getString(R.string.name_cac);
    }

    /**
     * 根据标签创建卡片对象
     * <p>返回的非{@code null}结果对象可直接读取相关数据</p>
     * <p>使用前需要判断标签的类型，返回{@code null}时说明不能识别</p>
     *
     * @param tag 标签
     * @return 卡对象，空对象表示不能读取
     */
    static final DalianMzk load(IsoBase.Tag tag, Boolean isReadCardType, Resources res) {
        String selectby = "";
        mTag = tag;
        IsoBase.Response info, cash;
        ArrayList<byte[]> log;
        String cardNo = "";    //卡号
        String head = "";      //卡号前缀
        String card16 = "";    //卡号后十位
        DalianMzk card = null;
        IsoBase.Response selectEP = tag.selectByID(DFI_MF);
        if (selectEP.isOkey()) {
            selectEP = tag.selectByID(DFI_EP);
            if (selectEP.isOkey()) {
                CARD_NO = tag.readFile();
                // The number is stored only when the response has at least 16 characters;
                // otherwise parm_card_no keeps whatever value CardIso already held.
                if (CARD_NO.toString().length() > 15) {
                    CardIso.parm_card_no = CARD_NO.toString().substring(0, 16);
                }
                LogManager.println(TAG, "  parm_card_no :　" + CardIso.parm_card_no);
                info = tag.readBinary(0x15);
                // card_message starts as the info string and then gets ":" appended when info is
                // OK, or ":0000" when it is not.
                CardIso.card_message = info.toString();
                cash = tag.getBalance(true);   //读余额

                LogManager.println(TAG + " 读卡余额 :　" + cash.toString() + " INFO :　" + info.toString() + "INFO.isok  " + info.isOkey());

                log = readLog(tag, 0x18);
                String openCity = "";

                if (info.isOkey()) {
                    CardIso.card_message = CardIso.card_message + ":";
                    if (!openCity.equals("") && openCity.equals("0000")) {
                        head = info.toString().substring(4, 8);
                    }
                } else {
                    CardIso.card_message = CardIso.card_message + ":" + "0000";
                    if (info.isOkey()) {
                        head = info.toString().substring(4, 8);
                    }
                }

                /**
                 * 第二次读卡.
                 */
                try {
                    LogManager.println(TAG, "第二次读卡余额");
                    // After a 500 ms pause the balance is read again, but isDuanDian is decided
                    // from the first response, cash.
                    Thread.sleep(500);
                    tag.getBalance(true);   //读余额
                    LogManager.println(TAG, "CardIso.isDuanDian" + CardIso.isDuanDian);
                    if (!cash.isOkey()) {
                        LogManager.println(TAG, "此卡为断电卡");
                        CardIso.isDuanDian = true;
                    }
                    LogManager.println(TAG, "CardIso.isDuanDian-----" + CardIso.isDuanDian);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (!info.toString().equals("") && info.isOkey() && !CardIso.parm_card_no.equals("") && cash.isOkey()) {
                    // Needs an info string of at least 40 characters. The seven hex digits become
                    // decimal and are padded to ten, e.g. "0ABCDEF" gives 11259375 and then
                    // "0011259375"; with the two characters from 30 to 32, say "21", the number
                    // becomes "210011259375".
                    card16 = info.toString().substring(33, 40);
                    String str = info.toString().substring(30, 32);
                    card16 = Long.parseLong(card16, 16) + "";
                    card16 = addZeroTen(card16);
                    cardNo = str + card16;
                    card = new DalianMzk(tag, res);
                    card.ParseCard(cardNo);
                    card.parseBalance(cash);
                    card.parseInfo(info, 4, false);
                    card.parseLog(log);

                    if (isReadCardType) {   //卡类型
                        // The card type comes from the DFI_EF selection response; DFI_EP is
                        // selected again afterwards so the tag is back in the EP directory.
                        selectEP = tag.selectByID(DFI_EF);
                        String cardStr = selectEP.toString();

                        LogManager.println(TAG + " 卡类型 指令返回 :  " + cardStr);
                        card.parseCardType(cardStr);
                        tag.selectByID(DFI_EP);
                    }
                    // Cleared on success so a failure code from an earlier read does not remain.
                    CardIso.fail_info = "";

                } else {
                    LogManager.println(TAG + " INFO = null");
                }
            } else {
                selectby = tag.selectByID(DFI_EP).toString();
                // Takes the last four characters of the response string, so the response must have
                // at least four characters.
                selectby = selectby.substring(selectby.length() - 4, selectby.length());
                LogManager.println(TAG + "卡片异常: 发指令(1001)返回  " + selectby);
                CardIso.fail_info = selectby;
            }
        } else {
            selectby = tag.selectByID(DFI_MF).toString();
            selectby = selectby.substring(selectby.length() - 4, selectby.length());
            LogManager.println(TAG + "卡片异常: 发指令(3F00)返回  " + selectby);
            CardIso.fail_info = selectby;
        }

        return card;
    }

    /**
     * 左侧补零至10位
     *
     * @param str 十进制的卡号后10位
     * @return 补零后的字符串
     */
    public static String addZeroTen(String str) {
        // Strings of ten or more characters are returned unchanged; "12345" becomes "0000012345".
        while (str.length() < 10) {
            str = "0" + str;
        }
        return str;
    }
}
