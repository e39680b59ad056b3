package com.app.crypto;

import android.util.Base64;

public class Codec {

	/**
	 * Decodes Base64 text; flags as in android.util.Base64 (0 = default).
	 */
	public static byte[] decode(String str, int flags) {
		return Base64.decode(str, flags);
	}
}
