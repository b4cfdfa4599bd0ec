/*
 * The MIME decoder ignores line breaks and other non-alphabet characters.
 */
package com.license.util;

import java.util.Base64;

/**
 * 授权文本的解码：Base64
 */
public class TextDecoder {

	public static byte[] decode(String text) {
		return Base64.getMimeDecoder().decode(text);
	}
}
