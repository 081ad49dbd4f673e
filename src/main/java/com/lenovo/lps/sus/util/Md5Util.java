/*
 * Computes MD5 digests as uppercase hex strings: over an installed package's signing certificates,
 * over a file's contents, and over a string. getSignatureMd5 and md5file format through toHex and
 * return null after logging when anything throws. getStringMD5 formats its bytes on its own.
 */
package com.lenovo.lps.sus.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
        '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    private static String digestAlgorithm = "MD5";

    public static String getSignatureMd5(Context context,String pkgToBeGenerated) {
        String digest = null;
        try {
            Signature[] signs = context.getPackageManager().getPackageInfo(
                    pkgToBeGenerated, PackageManager.GET_SIGNATURES).signatures;
            MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
            md.reset();
			// All signatures feed one digest in array order, so a package with two signatures
			// yields one hash over both rather than two hashes.
			for (int i = 0; i < signs.length; i++) {
			    md.update(signs[i].toByteArray());
			}
			digest = toHex(md.digest());
        } catch (Exception e) {
			SusLog.debugLog("getCretMD5 error!" + e.getMessage());
		}
        return digest;
    }

    public static String md5file(String path) {
        byte[] buffer = new byte[1024];
        String digest = null;
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
            md.reset();
            int size = 0;
            // read returns -1 at end of file, which ends the loop; an empty file gives the digest
            // of empty input.
            while ((size = in.read(buffer)) > 0) {
                md.update(buffer, 0, size);
            }
            digest = toHex(md.digest());
        } catch (Exception e) {
            SusLog.debugLog("md5sum error!" + e.getMessage());
        } finally {
            // Closing in finally releases the file on success and failure alike, and a close error
            // is swallowed without changing the returned value.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {}
            }
        }
        return digest;
    }

    /**
     * Turns array of bytes into string representing each byte as unsigned hex
     * number.
     *
     * @param hash
     *            Array of bytes to convert to hex-string
     * @return Generated hex string
     */
    public static String toHex(byte hash[]) {
        StringBuilder buf = new StringBuilder(hash.length * 2);
        int i;

        for (i = 0; i < hash.length; i++) {
            // Each byte becomes two digits, high nibble first: for 0x3A, (0x3A & 0xf0) >>> 4 = 3
            // gives '3' and 0x3A & 0x0f = 10 gives 'A'; masking first keeps the index within 0 to
            // 15 even for negative bytes.
            buf.append(HEX_DIGITS[(hash[i] & 0xf0) >>> 4]);
            buf.append(HEX_DIGITS[hash[i] & 0x0f]);
        }

        return buf.toString();
    }

    public static String getStringMD5(String s) {  
        MessageDigest messageDigest=null;  
        try {  
            messageDigest = MessageDigest.getInstance("MD5");  
        } catch (NoSuchAlgorithmException e) {  
        }  
        // A null input, or no MD5 provider, returns null instead of throwing.
        if(messageDigest==null||s==null)  
            return null;  
        // getBytes with no argument encodes using the platform default charset.
        messageDigest.update(s.getBytes());//update(byte[])  
        byte[] byteArray = messageDigest.digest();  
        StringBuffer md5StrBuff = new StringBuffer();  
        for (int i = 0; i < byteArray.length; i++) {  
            md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));  
        }  
        return md5StrBuff.toString().toUpperCase();  
    }
}
