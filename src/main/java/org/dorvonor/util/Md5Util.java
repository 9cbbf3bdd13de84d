/*
 * Gives the MD5 digest of a string, as 32 lowercase hex characters, which FileUtil uses to build
 * cache file names.
 */
package org.dorvonor.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    public static String md5Hex(String src) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bs = md5.digest(src.getBytes());
            // BigInteger drops leading zero bytes; a digest starting with 0x00 gives 30 digits,
            // and the loop below prepends two zeros.
            String hex = new BigInteger(1, bs).toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException(ex);
        }
    }
}
