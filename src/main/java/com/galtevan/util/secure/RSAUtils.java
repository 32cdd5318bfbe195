/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 text and returns Base64 without
 * line breaks. encryptByPublicKey decodes the key through loadPublicKey, encrypts the bytes chunk
 * by chunk in encryptBlocks, and encodes the joined ciphertext.
 */
package com.galtevan.util.secure;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    public static String encryptByPublicKey(String publicPem, String data) throws Exception {
        return Base64.encodeToString(encryptBlocks(loadPublicKey(publicPem), data.getBytes("UTF-8")), Base64.NO_WRAP);
    }

	/**
     * 得到公钥
     * 
     * @param publicKeyStr 密钥字符串（经过base64编码）
     * @throws Exception
     */
	private static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
        // The key string must be Base64 of an X.509 SubjectPublicKeyInfo structure.
        byte[] buffer = Base64.decode(publicKeyStr, Base64.NO_WRAP);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
        return keyFactory.generatePublic(keySpec);
    }  

	/**
	 * <p>
	 * 公钥分段加密
	 * </p>
	 * 
	 * @param publicKey
	 *            公钥
	 * @param plainTextData
	 *            明文
	 * @throws Exception
	 */
	private static byte[] encryptBlocks(Key publicKey, byte[] plainTextData) throws Exception {  
	    try {
	    	Cipher cipher = null;  
	        cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");  
	    	// 使用默认提供程序  
	        cipher.init(Cipher.ENCRYPT_MODE, publicKey);  
	    	int inputLen = plainTextData.length;

	    	// PKCS#1 v1.5 padding takes 11 bytes, so 117 fits a 128-byte modulus; 250 input bytes
	    	// become chunks of 117, 117 and 16, each encrypted to one full-length block.
	    	int blockLen = 117;// 块最大长度不超过117  
	    	// 加密后所得到的字节数组      
	    	ByteArrayOutputStream out;      
	    	out = new ByteArrayOutputStream();
	    	  
	    	int i = 0; // 循环分段加密  
	    	// Empty input skips the loop and yields an empty array, which becomes an empty string.
	    	while (inputLen - i * blockLen > 0) {  
	    	    byte[] encryptBlock;           
	    	    if ((inputLen - i * blockLen) > blockLen)   
	                encryptBlock = cipher.doFinal(plainTextData, i * blockLen, blockLen);         
	    	    else   
	    	        encryptBlock = cipher.doFinal(plainTextData, i * blockLen, inputLen - i * blockLen); 
	            out.write(encryptBlock, 0, encryptBlock.length); 
	            i++;  
	    	}  
	    	byte[] encryptedData = out.toByteArray();       
	    	out.close();       
	    	return encryptedData;  
	    } catch (Exception e) {
	    	// Any failure is rethrown as a plain Exception carrying only the original message.
	    	throw new Exception(e.getMessage());  
	    }  
	}  
}
