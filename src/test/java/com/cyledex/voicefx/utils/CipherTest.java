package com.cyledex.voicefx.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CipherTest {

	@Test
	public void decodeUndoesEncodeAndKeepsOtherCharacters() {
		String s = "MIIBIjAN+/=09 xyz";
		assertEquals("DZZSZaRE+/=09 opq", Cipher.encode(s, 17));
		assertEquals(s, Cipher.decode(Cipher.encode(s, 21), 21));
		// negative and large shifts wrap within the letter's own case
		assertEquals("Xa", Cipher.encode("Ad", -3));
		assertEquals("Dg", Cipher.encode("Ad", 29));
	}
}
