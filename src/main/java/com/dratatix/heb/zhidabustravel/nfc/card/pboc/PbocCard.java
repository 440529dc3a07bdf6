package com.dratatix.heb.zhidabustravel.nfc.card.pboc;

import android.content.res.Resources;
import android.nfc.tech.IsoDep;

import com.dratatix.heb.zhidabustravel.nfc.data.CardIso;
import com.dratatix.heb.zhidabustravel.nfc.data.IsoDepCard;
import com.dratatix.heb.zhidabustravel.nfc.tech.IsoBase;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A PBOC transit card (electronic purse): its number, balance and trips, read into an IsoDepCard.
 */
public class PbocCard {
    /** The payment system environment, by name. */
    protected static final byte[] DFN_PSE = "1PAY.SYS.DDF01".getBytes();
    /** The master file, the purse application under it, and the purse's public file. */
    protected static final byte[] DFI_MF = {0x3F, 0x00};
    protected static final byte[] DFI_EP = {0x10, 0x01};
    protected static final byte[] DFI_EF = {0x00, 0x15};

    protected String name;
    protected final IsoDepCard isoDepCard = new IsoDepCard();

    protected PbocCard(IsoBase.Tag tag) {
    }

    /**
     * Reads the card on this tag as a Dalian card, else as a Chang'an Tong card. Null when neither
     * reads; CardIso.fail_info then holds the status the card answered, if any.
     */
    public static IsoDepCard load(android.nfc.Tag tag, Resources res) {
        CardIso.fail_info = "";
        IsoDep isoDep = IsoDep.get(tag);
        if (isoDep == null) {
            return null;
        }
        try {
            isoDep.connect();
            IsoBase.Tag card = new IsoBase.Tag(isoDep);
            PbocCard read = DalianMzk.load(card, false, res);
            if (read == null) {
                read = ChanganTong.load(card, res);
            }
            if (read == null) {
                return null;
            }
            read.isoDepCard.setName(read.name);
            return read.isoDepCard;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                isoDep.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The records of a record file, latest first, up to the first one the card does not have.
     */
    protected static ArrayList<byte[]> readLog(IsoBase.Tag tag, int sfi) {
        ArrayList<byte[]> log = new ArrayList<byte[]>();
        for (int i = 1; i <= 10; i++) {
            IsoBase.Response record = tag.readRecord(sfi, i);
            if (!record.isOkey()) {
                break;
            }
            log.add(record.getBytes());
        }
        return log;
    }

    protected void ParseCard(String cardNo) {
        isoDepCard.setCard_no(cardNo);
    }

    /**
     * Four bytes, in fen, shown in yuan.
     */
    protected void parseBalance(IsoBase.Response cash) {
        if (cash.isOkey()) {
            isoDepCard.setBalance(String.format("%.2f", toInt(cash.getBytes(), 0, 4, true) / 100.0));
        }
    }

    /**
     * The public file: when no card number was read yet, the last dec bytes of the application
     * serial number (bytes 10 to 19) give it, in decimal.
     */
    protected void parseInfo(IsoBase.Response info, int dec, boolean bigEndian) {
        if (info.isOkey() && isoDepCard.getCard_no() == null) {
            isoDepCard.setCard_no(String.valueOf(toInt(info.getBytes(), 20 - dec, dec, bigEndian) & 0xFFFFFFFFL));
        }
    }

    /**
     * Trip records of 23 bytes: amount (bytes 5 to 8, fen), kind (9: 1 or 2 a top-up), date and
     * time (16 to 22, BCD). One line each.
     */
    protected void parseLog(ArrayList<byte[]> log) {
        StringBuilder lines = new StringBuilder();
        for (byte[] r : log) {
            String t = hex(r, 16, 7);
            lines.append(String.format("%s-%s-%s %s:%s %s %.2f\n", t.substring(0, 4), t.substring(4, 6),
                    t.substring(6, 8), t.substring(8, 10), t.substring(10, 12),
                    r[9] == 1 || r[9] == 2 ? "充值" : "消费", toInt(r, 5, 4, true) / 100.0));
        }
        isoDepCard.setHisList(lines.toString());
    }

    /**
     * The type as the card answers it (the answer's data, in hex).
     */
    protected void parseCardType(String answer) {
        isoDepCard.setCardType(answer.length() > 4 ? answer.substring(0, answer.length() - 4) : "");
        CardIso.card_type = isoDepCard.getCardType();
    }

    private static int toInt(byte[] b, int from, int n, boolean bigEndian) {
        int v = 0;
        for (int i = 0; i < n; i++) {
            v = (v << 8) | (b[bigEndian ? from + i : from + n - 1 - i] & 0xFF);
        }
        return v;
    }

    private static String hex(byte[] b, int from, int n) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i < from + n; i++) {
            s.append(String.format("%02X", b[i] & 0xFF));
        }
        return s.toString();
    }
}
