/*
 * Parses a fixed Base64 X.509 RSA public key once, when the class loads, and uses it to encrypt
 * strings into Base64 text. The static block decodes PUBLIC_KEY into the shared publicKey field.
 * encrypt reads that field on every call, so if parsing threw, the field is still null when
 * encrypt runs. Encryption uses PKCS#1 v1.5 padding. The resulting ciphertext is Base64-encoded
 * without line breaks.
 */
package com.edu.android.common.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Rsa工具
 *
 */
public class RsaUtils {

    private static String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDSovT1rrwzrGoMCFb6z8e+5lzVdAD5o8krGIwdfxrVE2OnMijUZdkQk7etPJvZ2JOVXghthAGUUJkDUE8n2ZMNFKPjMrQJI49ewVzqWOKOvgU6Iu60Sn0xpeietP1wWXBkszdV1WfNBJUo2hhPDnIPMGzzdfLW5rMu+tczeUriJQIDAQAB";
    /**
     * Assigned only when generatePublic succeeds in the static block; otherwise it keeps its
     * default null.
     */
    private static PublicKey publicKey;

    /**
     * 读取公钥
     * 
     */
    static {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] publicKeyBytes = Base64Utils.decode(PUBLIC_KEY, Base64.NO_WRAP);
            // Logs only the first three decoded bytes, as a quick check that the Base64 decoding
            // produced data.
            L.d("RsaUtils", "publicKeyBytes = " + publicKeyBytes[0] + publicKeyBytes[1] + publicKeyBytes[2]);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes); 
            publicKey = keyFactory.generatePublic(keySpec);
            L.d("RsaUtils", publicKey.toString());
        } catch (InvalidKeySpecException gse) {
            L.e("RsaUtils", gse);
        } catch (NoSuchAlgorithmException nsae) {
        	
        }
    }

    /**
     * 加密,得到String类型的加密数据
     * 
     * @param str
     *            要加密的字符串
     * @return Base64编码的密文
     */
    public static String encrypt(String str) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException {
        
        // The cipher is taken from the registered providers in order of preference, so no
        // single named provider needs to be present.
        Cipher ci = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
        // A new Cipher is created and initialised on each call, so concurrent callers never share
        // cipher state.
        ci.init(Cipher.ENCRYPT_MODE, publicKey);
        
        // getBytes() without a charset uses the platform default encoding. With PKCS#1 v1.5
        // padding, the input may be at most the key's modulus length minus 11 bytes; longer input
        // makes doFinal throw IllegalBlockSizeException.
        byte[] result = ci.doFinal(str.getBytes());
        // NO_WRAP keeps the Base64 output on a single line with no newline characters.
        return Base64Utils.encodeToString(result, Base64.NO_WRAP);
    }
    
}
