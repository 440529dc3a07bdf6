// Stands in for a Dalian or a Chang'an Tong transit card (a PBOC electronic purse) held to the phone: answers the reader's APDUs from the number, balance and trips it holds.
package card;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The card's files: the master file 3F00 and, under it, the purse application 1001. Selecting the
 * purse leaves its card-number file current (the number in 8 BCD bytes); in the purse, short file
 * 0x15 is the public file, whose application serial number ends in byte 15 (the number's first two
 * characters, as hex) and bytes 16 to 19 (the other ten, in binary); 0x18 holds the trips, 23 bytes
 * each, latest first. A Chang'an Tong card's purse is selected by name only, after the payment
 * environment; its number is bytes 16 to 19 of 0x15, least significant first.
 */
public class TransitCard {
    private static final byte[] PSE = "1PAY.SYS.DDF01".getBytes();
    private static final byte[] CHANGAN_TONG = {(byte) 0xA0, 0x00, 0x00, 0x00, 0x03, (byte) 0x86, (byte) 0x98, 0x07, 0x01};

    private final String number;
    private final int balance;
    private final boolean purse;
    private boolean changanTong;
    private final List<byte[]> trips = new ArrayList<>();
    private String current = "";

    /**
     * @param number  two hex digits, then ten decimal ones below 2^28, as the app shows it
     * @param balance in fen
     * @param purse   false for a card whose purse application cannot be selected
     */
    public TransitCard(String number, int balance, boolean purse) {
        this.number = number;
        this.balance = balance;
        this.purse = purse;
    }

    /**
     * A Chang'an Tong card.
     *
     * @param number decimal, below 2^32
     */
    public static TransitCard changanTong(String number, int balance) {
        TransitCard card = new TransitCard(number, balance, false);
        card.changanTong = true;
        return card;
    }

    /**
     * Adds an older trip: when ("yyyyMMddHHmm"), a top-up or a ride, the amount in fen.
     */
    public TransitCard trip(String when, boolean topUp, int amount) {
        byte[] r = new byte[23];
        r[1] = (byte) (trips.size() + 1);
        put(r, 5, amount);
        r[9] = (byte) (topUp ? 0x02 : 0x06);
        System.arraycopy(bcd(when + "00"), 0, r, 16, 7);
        trips.add(r);
        return this;
    }

    public byte[] transceive(byte[] apdu) {
        int ins = apdu[1] & 0xFF, p1 = apdu[2] & 0xFF, p2 = apdu[3] & 0xFF;
        boolean inPurse = current.equals("1001");
        switch (ins) {
            case 0xA4:
                if (p1 == 0x04) {
                    byte[] name = Arrays.copyOfRange(apdu, 5, 5 + apdu[4]);
                    boolean pse = Arrays.equals(name, PSE);
                    if (!changanTong || !pse && !(Arrays.equals(name, CHANGAN_TONG) && current.equals("PSE"))) {
                        return status(0x6A82);
                    }
                    current = pse ? "PSE" : "1001";
                    return ok(new byte[]{0x6F, 0x00});
                }
                if (p1 != 0x00) {
                    return status(0x6A82);
                }
                String fid = String.format("%02X%02X", apdu[5], apdu[6]);
                if (!fid.equals("3F00") && !(fid.equals("1001") && purse && !current.isEmpty())) {
                    return status(0x6A82);
                }
                current = fid;
                return ok(new byte[]{0x6F, 0x04, (byte) 0x83, 0x02, apdu[5], apdu[6]});
            case 0xB0:
                if (!inPurse) {
                    return status(0x6986);
                }
                if (p1 == 0x00) {
                    return ok(bcd(String.format("%16s", number).replace(' ', '0')));
                }
                if (p1 != (0x80 | 0x15)) {
                    return status(0x6A82);
                }
                byte[] file = new byte[30];
                file[8] = 0x01;
                if (changanTong) {
                    long n = Long.parseLong(number);
                    for (int i = 0; i < 4; i++) {
                        file[16 + i] = (byte) (n >> (8 * i));
                    }
                    return ok(file);
                }
                file[15] = (byte) Integer.parseInt(number.substring(0, 2), 16);
                put(file, 16, Integer.parseInt(number.substring(2)));
                return ok(file);
            case 0x5C:
                if (!inPurse) {
                    return status(0x6985);
                }
                byte[] cash = new byte[4];
                put(cash, 0, balance);
                return ok(cash);
            case 0xB2:
                if (!inPurse || p2 >> 3 != 0x18) {
                    return status(0x6A82);
                }
                return p1 >= 1 && p1 <= trips.size() ? ok(trips.get(p1 - 1)) : status(0x6A83);
            default:
                return status(0x6D00);
        }
    }

    private static void put(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (24 - 8 * i));
        }
    }

    private static byte[] bcd(String digits) {
        byte[] b = new byte[digits.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static byte[] ok(byte[] data) {
        byte[] r = new byte[data.length + 2];
        System.arraycopy(data, 0, r, 0, data.length);
        r[data.length] = (byte) 0x90;
        return r;
    }

    private static byte[] status(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }
}
