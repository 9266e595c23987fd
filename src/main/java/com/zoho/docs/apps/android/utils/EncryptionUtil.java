/*
 * Converts strings to and from Base64 using Android's Base64 with DEFAULT flags. encrypt encodes
 * the message's platform-default bytes, and decrypt decodes the text and reads the bytes as UTF-8.
 * Both return an empty string if any exception is thrown.
 */
package com.zoho.docs.apps.android.utils;

import android.util.Base64;

public class EncryptionUtil {

    /**
     * DEFAULT flags wrap the output and end it with a line break, so the result can contain
     * newline characters; decrypt accepts them back.
     */
    public static String encrypt(String message) {
        String encryptedString = "";
        try {
            byte[] encoded = Base64.encode(message.getBytes(), Base64.DEFAULT);
            encryptedString =  new String(encoded, "UTF-8");
        } catch (Exception e) {

        }
        return encryptedString;
    }

    /**
     * Malformed Base64 makes decode throw IllegalArgumentException, which is caught, so the caller
     * gets an empty string.
     */
    public static String decrypt(String encodedString) {
        String decryptedData = "";
        try {
            byte[] decryptedDataByte = Base64.decode(encodedString, Base64.DEFAULT);
            decryptedData =  new String(decryptedDataByte, "UTF-8");
        } catch (Exception e) {
        }
        return decryptedData;
    }
}
