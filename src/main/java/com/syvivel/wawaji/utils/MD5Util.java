/*
 * Builds an uppercase hex MD5 string of a text's bytes, returning null if hashing throws.
 */
package com.syvivel.wawaji.utils;

import java.security.MessageDigest;

public class MD5Util {

    private static char[] sHexDigits = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * md5签名
     */
    public static String getMD5(String content) {
        String result = null;
        try {
            // getBytes uses the platform default charset, so the same text can hash differently on
            // another encoding.
            byte[] btInput = content.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdMd5 = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdMd5.update(btInput);
            // 获得密文
            byte[] md = mdMd5.digest();
            // 把密文转换成十六进制的字符串形式
            int length = md.length;
            // The 16 digest bytes give 32 characters, two per byte.
            char str[] = new char[length * 2];
            int k = 0;
            for (int i = 0; i < length; i++) {
                byte byte0 = md[i];
                // The mask undoes sign extension: byte 0xA5 becomes int 0xFFFFFFA5, shifts to
                // 0x0FFFFFFA, and masks to 0xA, giving 'A'; the low nibble gives '5'.
                str[k++] = sHexDigits[byte0 >>> 4 & 0xf];
                str[k++] = sHexDigits[byte0 & 0xf];
            }
            result = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
