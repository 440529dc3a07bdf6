package com.dratatix.heb.zhidabustravel.nfc.tech;

import android.nfc.tech.IsoDep;

import java.io.IOException;

/**
 * ISO 7816-4 commands to a contactless card over IsoDep, and the card's answers.
 */
public class IsoBase {

    /**
     * A card's answer: the data, then the two status bytes (90 00 when the command succeeded).
     */
    public static class Response {
        private final byte[] bytes;

        public Response(byte[] bytes) {
            this.bytes = bytes;
        }

        public boolean isOkey() {
            int n = bytes.length;
            return n >= 2 && bytes[n - 2] == (byte) 0x90 && bytes[n - 1] == 0x00;
        }

        /**
         * The data without the status bytes.
         */
        public byte[] getBytes() {
            byte[] data = new byte[Math.max(bytes.length - 2, 0)];
            System.arraycopy(bytes, 0, data, 0, data.length);
            return data;
        }

        /**
         * The whole answer, status bytes last, in upper-case hex.
         */
        @Override
        public String toString() {
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        }
    }

    /**
     * A card in the field, spoken to through IsoDep (connected by the caller).
     */
    public static class Tag {
        private final IsoDep isoDep;

        public Tag(IsoDep isoDep) {
            this.isoDep = isoDep;
        }

        public Response selectByID(byte... id) {
            return command(0x00, 0xA4, 0x00, 0x00, id, false);
        }

        public Response selectByName(byte... name) {
            return command(0x00, 0xA4, 0x04, 0x00, name, true);
        }

        /**
         * Reads the current file, the one the last selection left current.
         */
        public Response readFile() {
            return command(0x00, 0xB0, 0x00, 0x00, null, true);
        }

        /**
         * Reads the transparent file with this short file identifier.
         */
        public Response readBinary(int sfi) {
            return command(0x00, 0xB0, 0x80 | sfi, 0x00, null, true);
        }

        /**
         * GET BALANCE of the electronic purse (isEP) or the electronic deposit: four bytes, in fen.
         */
        public Response getBalance(boolean isEP) {
            return transceive(new byte[]{(byte) 0x80, 0x5C, 0x00, (byte) (isEP ? 0x02 : 0x01), 0x04});
        }

        /**
         * Reads record number index (1 is the latest) of the record file with this short file
         * identifier.
         */
        public Response readRecord(int sfi, int index) {
            return command(0x00, 0xB2, index, (sfi << 3) | 0x04, null, true);
        }

        private Response command(int cla, int ins, int p1, int p2, byte[] data, boolean le) {
            int n = data == null ? 0 : data.length;
            byte[] apdu = new byte[4 + (n > 0 ? 1 + n : 0) + (le ? 1 : 0)];
            apdu[0] = (byte) cla;
            apdu[1] = (byte) ins;
            apdu[2] = (byte) p1;
            apdu[3] = (byte) p2;
            if (n > 0) {
                apdu[4] = (byte) n;
                System.arraycopy(data, 0, apdu, 5, n);
            }
            return transceive(apdu);
        }

        /**
         * A card taken away mid-way answers 6F00, no precise diagnosis.
         */
        private Response transceive(byte[] apdu) {
            try {
                return new Response(isoDep.transceive(apdu));
            } catch (IOException e) {
                return new Response(new byte[]{0x6F, 0x00});
            }
        }
    }
}
