/*
 * Holds an RSA key pair and uses it to sign, verify, encrypt and decrypt. The constructor parses a
 * Base64 PKCS#8 private key and a PEM X.509 certificate into the two key fields. init builds the
 * shared instance that instance() returns, so instance() gives null until init runs and again
 * after destroy. Encryption uses the certificate's public key and decryption the private key, and
 * both go block by block through splitArray so input longer than one RSA block works.
 */
package com.dratatix.heb.zhidabustravel.security;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class Security {

    /**
     * Used by both sign and verify, so a signature only checks out when both sides use this
     * algorithm.
     */
    public static final String SIGN_ALGORITHMS = "MD5withRSA";

    private static Security instance;

    /**
     * Stays null if the key fails to parse; sign and decrypt then fail inside their try and return
     * null.
     */
    public PrivateKey privateKey = null;
    /**
     * Stays null if the certificate fails to parse; verify then returns false and encrypt returns
     * null.
     */
    public PublicKey publicKey = null;

    public Security() {
        String priKey = "YOUR_PKCS8_PRIVATE_KEY_BASE64";

        String pubKey = "-----BEGIN CERTIFICATE-----\n" +
                "MIICVTCCAb4CCQCwLv1EOFb1HzANBgkqhkiG9w0BAQUFADBvMQswCQYDVQQGEwJD\n" +
                "TjELMAkGA1UECBMCQ04xDzANBgNVBAcTBkRhbGlhbjESMBAGA1UEChMJemRwYXlt\n" +
                "ZW50MRIwEAYDVQQLEwl6ZHBheW1lbnQxGjAYBgNVBAMTEWFwcC56ZHBheW1lbnQu\n" +
                "Y29tMB4XDTE2MDYyNzA3NDYxMFoXDTI2MDYyNTA3NDYxMFowbzELMAkGA1UEBhMC\n" +
                "Q04xCzAJBgNVBAgTAkNOMQ8wDQYDVQQHEwZEYWxpYW4xEjAQBgNVBAoTCXpkcGF5\n" +
                "bWVudDESMBAGA1UECxMJemRwYXltZW50MRowGAYDVQQDExFhcHAuemRwYXltZW50\n" +
                "LmNvbTCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAx+iXgVRoxSOju50QqDeQ\n" +
                "GuudWh8+NS6c+1dXxCrHfz0jxHlu3+DlPQE2FcnHlAfu9wdn0wQwT+4maURquClU\n" +
                "5w2r+AAOG/Xs6wmG1kNFpN0R6mVI6OpNuvzQdcQJt2EmNkhUNGsSP9D45WV4akos\n" +
                "wHQ89ZSUSUWG2zupyF+mIEsCAwEAATANBgkqhkiG9w0BAQUFAAOBgQAh9r0iJ+E2\n" +
                "Z72s+VsVs+02OSwH7kpiiqm6WOZQW0nUvfOKSjz0x9NzWs9Fhg19c8ilinbtHuAa\n" +
                "l9NlN6r+fKnPnGVA9Hqpc8kB/72NuAh/lhiZ3yRqaWAv7D5ixKCH9B/DlQ7dVNQq\n" +
                "hU+szUIB5+eYycm4GQdGgCzyR8+LMZ3NbQ==\n" +
                "-----END CERTIFICATE-----";

        try {
            byte[] decode = Base64.decode(priKey, Base64.DEFAULT);
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(decode);
            final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            privateKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // The text keeps its BEGIN/END markers, which the X.509 certificate factory accepts as
            // Base64 PEM input.
            X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(pubKey.getBytes()));
            publicKey = cert.getPublicKey();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static Security instance() {
        return instance;
    }

    /**
     * The context is not used; each call replaces the shared instance with a newly built one.
     */
    public static void init(Context context) {
        instance = new Security();
    }

    public static void destroy() {
        instance = null;
    }

    public byte[] sign(String content) {
        try {
            // The result is the raw signature bytes, not Base64, or null on any failure.
            final Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(privateKey);
            signature.update(content.getBytes("UTF-8"));
            return signature.sign();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean verify(String content, String strSign) {
        try {
            final Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(publicKey);
            signature.update(content.getBytes());
            // strSign must be Base64 text; any failure, including bad Base64, yields false.
            return signature.verify(Base64.decode(strSign, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public byte[] encrypt(byte[] bytes) {
        byte[] encrypted = null;
        try {
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding takes 11 bytes of each block, so a plaintext chunk holds at most
            // blockSize - 11. With a 1024-bit modulus, blocks are 128 bytes and chunks 117, so 300
            // input bytes become chunks of 117, 117 and 66 (zero-padded to 117), giving 384 output
            // bytes.
            int blockSize = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8;
            byte[][] datas = splitArray(bytes, blockSize - 11);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                for (byte[] data : datas) {
                    bos.write(cipher.doFinal(data));
                }
                encrypted = bos.toByteArray();
                bos.close();
            } catch (IOException e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    public byte[] decrypt(byte[] bytes) {
        byte[] decrypted = null;
        try {
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            int blockSize = ((RSAPrivateKey) privateKey).getModulus().bitLength() / 8;
            byte[][] datas = splitArray(bytes, blockSize);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                for (int i = 0; i < datas.length; i++) {
                    byte[] data = datas[i];
                    byte[] out = cipher.doFinal(data);
                    // Only the last block can carry the zeros splitArray added during encrypt, so
                    // trailing 0x00 bytes are trimmed there. In the example above, the last block
                    // decrypts to 66 data bytes plus 51 zeros, and 66 are kept. Data that itself
                    // ends in zero bytes loses them too.
                    if (i == datas.length - 1) {// 避免乱码掺杂进去
                        int end = out.length;
                        while (end > 0 && out[end - 1] == 0x00) {
                            end--;
                        }
                        bos.write(out, 0, end);
                    } else {
                        bos.write(out);
                    }
                }
                decrypted = bos.toByteArray();
                bos.close();
            } catch (IOException e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    /**
     * 切割字节数组。
     *
     * @param size 块大小
     */
    public byte[][] splitArray(byte[] data, int size) {
        // Yields ceil(length / size) arrays, each exactly size bytes, with the last one holding
        // the remainder followed by zeros. For length 300 and size 117: d=2, r=66, len=3. Empty
        // data gives an empty result, and a size of 0 throws ArithmeticException.
        int d = data.length / size;
        int r = data.length % size;
        int len = d + (r != 0 ? 1 : 0);
        byte[][] arrs = new byte[len][];
        for (int i = 0; i < len; i++) {
            byte[] arr = new byte[size];
            if ((i == len - 1) && (r != 0)) {// 最后一组
                System.arraycopy(data, i * size, arr, 0, r);
            } else {
                System.arraycopy(data, i * size, arr, 0, size);
            }
            arrs[i] = arr;
        }
        return arrs;
    }
}
