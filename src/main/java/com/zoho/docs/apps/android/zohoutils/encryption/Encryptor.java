package com.zoho.docs.apps.android.zohoutils.encryption;

import android.util.Base64;
import android.util.Log;

import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>
 * Description : Provide Encryption and Decryption support for Zohodocs
 * </p>
 */

public enum Encryptor {
	INSTANCE;

	private final int iteration_count = 1000;
	private final int key_length = 256;

	private final String pbe_algorithm = "PBEWithSHA256And256BitAES-CBC-BC";

	 private final String provider = "BC";

	private final String encryption_algorithm = "AES";

	private byte[] salt = new byte[] {0, 0, 0};

	private static SecretKey secretKey = null;

	/**
	 * <p>
	 * encryption method to convert to system understanding format
	 * </p>
	 * 
	 * @param plainText to be convert to code
	 *            
	 * @return code of system understanding text
	 */
	public String encrypte(String plainText) throws NoSuchAlgorithmException,
			NoSuchProviderException, InvalidKeySpecException{		

		if (secretKey == null) {
			throw new IllegalArgumentException(
					"Trying to access the Encryptor without open the encryption.Please open the Encryptor first.");
		} else if (plainText == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(encryption_algorithm);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			byte[] buf = cipher.doFinal(plainText.getBytes("UTF-8"));
			String base64_cipherString = Base64.encodeToString(buf,
					Base64.DEFAULT);
			return base64_cipherString;
		} catch (NoSuchAlgorithmException e) {
			ZDocsUtil.INSTANCE.printLog(Log.DEBUG,getClass().toString(), "-----Check Encryptor NoSuchAlgorithmException:" + e.toString());
		} catch (NoSuchPaddingException e) {
			ZDocsUtil.INSTANCE.printLog(Log.DEBUG,getClass().toString(), "-----Check Encryptor NoSuchPaddingException:" + e.toString());
		} catch (InvalidKeyException e) {
			ZDocsUtil.INSTANCE.printLog(Log.DEBUG,getClass().toString(), "-----Check Encryptor InvalidKeyException:" + e.toString());
		} catch (IllegalBlockSizeException e) {
			ZDocsUtil.INSTANCE.printLog(Log.DEBUG,getClass().toString(), "-----Check Encryptor IllegalBlockSizeException:" + e.toString());
		} catch (BadPaddingException e) {
			ZDocsUtil.INSTANCE.printLog(Log.DEBUG,getClass().toString(), "-----Check Encryptor BadPaddingException:" + e.toString());
		} catch (UnsupportedEncodingException e) {
			ZDocsUtil.INSTANCE.printLog(Log.DEBUG,getClass().toString(), "-----Check Encryptor UnsupportedEncodingException:" + e.toString());
		}
		
		return null;
	}

	/**
	 * <p>
	 * Decrypt Method to decrypt the secure code to normal text to understand
	 * </p>
	 * 
	 * @param code
	 *            secret data to be decrypt
	 * @return readable normal text
	 */
	public String decrypt(String code) {
		try {
			if (secretKey == null) {
				throw new IllegalArgumentException(
						"Trying to access the Encryptor without open the encryption.Please open the Encryptor first.");

			}
			Cipher cipher = Cipher.getInstance(encryption_algorithm);
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			byte[] decrypted_bytes = cipher.doFinal(base64Decryption(code
					.getBytes("UTF-8")));
			return new String(decrypted_bytes);
		} catch (NoSuchAlgorithmException e) {
			ZDocsUtil.INSTANCE.printLog(Log.DEBUG,getClass().toString(), "-----Check Encryptor decrypt NoSuchAlgorithmException:" + e.toString());
		} catch (NoSuchPaddingException e) {
			ZDocsUtil.INSTANCE.printLog(Log.DEBUG,getClass().toString(), "-----Check Encryptor decrypt NoSuchPaddingException:" + e.toString());
		} catch (InvalidKeyException e) {
			ZDocsUtil.INSTANCE.printLog(Log.DEBUG,getClass().toString(), "-----Check Encryptor decrypt InvalidKeyException:" + e.toString());
		} catch (IllegalBlockSizeException e) {
			ZDocsUtil.INSTANCE.printLog(Log.DEBUG,getClass().toString(), "-----Check Encryptor decrypt IllegalBlockSizeException:" + e.toString());
		} catch (BadPaddingException e) {
			ZDocsUtil.INSTANCE.printLog(Log.DEBUG,getClass().toString(), "-----Check Encryptor decrypt BadPaddingException:" + e.toString());
		} catch (UnsupportedEncodingException e) {
			ZDocsUtil.INSTANCE.printLog(Log.DEBUG,getClass().toString(), "-----Check Encryptor decrypt UnsupportedEncodingException:" + e.toString());
		} 
		
		return null;
	}

	/**
	 * <p>
	 * Decode the given byte[] using Base64 algorithm.
	 * </p>
	 * 
	 * @param data_bytes
	 *            the binary data that need to be decode.
	 * @return a decoded data(byte[]) using Base64 algorithm.
	 */
	private byte[] base64Decryption(byte[] data_bytes) {
		return Base64.decode(data_bytes, Base64.DEFAULT);
	}

	/**
	 * <p>
	 * Convert the given string to Secret key using PBE with SHA-256 algorithm.
	 * </p>
	 * 
	 * @param password
	 *            password that can used to generate the Secret Key.
	 * @return SecretKey
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 * @throws InvalidKeySpecException
	 */
	private SecretKey getSecretKey(String password)
			throws NoSuchAlgorithmException, NoSuchProviderException,
			InvalidKeySpecException {

		PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt,
				iteration_count, key_length);
		SecretKey key = SecretKeyFactory.getInstance(pbe_algorithm, provider)
				.generateSecret(pbeKeySpec);
		return new SecretKeySpec(key.getEncoded(), pbe_algorithm);
	}

	/**
	 * <p>
	 * Initialize and open the encryption for encode and decode data. According
	 * to the given password, it create the SecretKey for AES algorithm.
	 * </p>
	 * 
	 * @param password
	 *            key to enable the encryption.
	 * @return true, if password is sucessfully initialized.
	 */
	public boolean openEncryption(String password) {
		if (password != null) {
			try {
				secretKey = getSecretKey(password);
				return true;
			} catch (NoSuchAlgorithmException e) {
				ZDocsUtil.INSTANCE.printLog(Log.DEBUG,getClass().toString(), "-----Check Encryptor getSecretKey NoSuchAlgorithmException:" + e.toString());
			} catch (NoSuchProviderException e) {
				ZDocsUtil.INSTANCE.printLog(Log.DEBUG,getClass().toString(), "-----Check Encryptor getSecretKey NoSuchProviderException:" + e.toString());
			} catch (InvalidKeySpecException e) {
				ZDocsUtil.INSTANCE.printLog(Log.DEBUG,getClass().toString(), "-----Check Encryptor getSecretKey InvalidKeySpecException:" + e.toString());
			}
		}
		return false;
	}
}
