/*
 * Applies a Caesar shift of n places to each letter, keeping its case and copying every other
 * character unchanged. decode shifts by 26 - n, which reverses encode.
 */
package com.cyledex.voicefx.utils;

//---------------------------------------------------------------------------------------------------------------
//
// Cipher
//
// --------------------------------------------------------------------------------------------------------------

public class Cipher {

	public static String encode(String s, int n) {
		// Maps n into 1..51 so the sum below is never negative. For example, n = -3 gives 23,
		// which is three places back.
		n = n % 26 + 26; //If n is greater than 26 or negative
		StringBuilder encoded = new StringBuilder();

		for (char i : s.toCharArray()) {
			if (Character.isLetter(i)) {
				if (Character.isUpperCase(i)) {
					encoded.append((char) ('A' + (i - 'A' + n) % 26));
				} else {
					encoded.append((char) ('a' + (i - 'a' + n) % 26));
				}
			} else {
				encoded.append(i);
			}
		}
		return encoded.toString();

	}

	public static String decode(String s, int n) {
		return encode(s, 26 - n);
	}

}
