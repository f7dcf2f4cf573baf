/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the digest as lowercase hex.
 */
package com.pelrimex.xlpay.sdk.http;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @ClassName: MD5CryptImpl
 * @Description: MD5 摘要，输出 32 位小写十六进制
 */
public class MD5CryptImpl {

	public String cryptMd5(String source) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(source.getBytes(Charset.forName("UTF-8")));
			StringBuffer sb = new StringBuffer();
			for (byte d : digest) {
				// Masking to 0..255 removes the sign of Java bytes. Values below 0x10 get a
				// leading zero so that each byte gives two digits: 0x0a becomes "0a", not "a".
				int b = d & 0xFF;
				if (b < 0x10) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so the checked exception is rethrown as
			// unchecked.
			throw new IllegalStateException(e);
		}
	}
}
