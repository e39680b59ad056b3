package com.app.crypto;

import android.util.Base64;

public class Codec {

	/**
	 * Decodes Base64 text; flags as in android.util.Base64 (0 = default).
	 * Text that is not Base64 gives an empty array.
	 */
	public static byte[] decode(String str, int flags) {
		try {
			return Base64.decode(str, flags);
		} catch (IllegalArgumentException e) {
			return new byte[0];
		}
	}
}
