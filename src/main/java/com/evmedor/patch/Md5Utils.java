/*
 * Computes a file's MD5 digest as a lowercase hex string: getFileMd5 streams the file through
 * MessageDigest in 8192-byte chunks, and bytesToHex maps each digest byte to two characters from a
 * table the static block fills.
 */
package com.evmedor.patch;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils {
    private static char[] HEX_DIGITS = new char[16];

    public Md5Utils() {
    }

    public static String getFileMd5(String path) throws Exception {
        File file = new File(path);
        InputStream fis = new FileInputStream(file);
        byte[] buffer = new byte[8192];
        MessageDigest md5 = MessageDigest.getInstance("MD5");

        int numRead;
        // read returns -1 at end of file, and only the numRead bytes actually read are fed, since
        // the last chunk is usually partial.
        while((numRead = fis.read(buffer)) != -1) {
            md5.update(buffer, 0, numRead);
        }

        fis.close();
        return bytesToHex(md5.digest());
    }

    protected static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);

        for(int i = 0; i < bytes.length; ++i) {
            // High nibble first: byte 0xA7 gives (0xA7 & 240) >>> 4 = 10, so 'a', then 0xA7 & 15 =
            // 7, giving "a7".
            sb.append(HEX_DIGITS[(bytes[i] & 240) >>> 4]);
            sb.append(HEX_DIGITS[bytes[i] & 15]);
        }

        return sb.toString();
    }

    static {
        HEX_DIGITS[0] = '0';
        HEX_DIGITS[1] = '1';
        HEX_DIGITS[2] = '2';
        HEX_DIGITS[3] = '3';
        HEX_DIGITS[4] = '4';
        HEX_DIGITS[5] = '5';
        HEX_DIGITS[6] = '6';
        HEX_DIGITS[7] = '7';
        HEX_DIGITS[8] = '8';
        HEX_DIGITS[9] = '9';
        HEX_DIGITS[10] = 'a';
        HEX_DIGITS[11] = 'b';
        HEX_DIGITS[12] = 'c';
        HEX_DIGITS[13] = 'd';
        HEX_DIGITS[14] = 'e';
        HEX_DIGITS[15] = 'f';
    }
}
