/*
 * Checks MyInetAddressValidator on address literals: IPv4 octets above 255 or with a leading zero
 * fail, IPv6 with one :: compression, an IPv4 tail or a zone id passes, and a hostname fails
 * isValid.
 */
package io.vallelin.utils.core.inet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MyInetAddressValidatorTest {

	private final MyInetAddressValidator validator = MyInetAddressValidator.getInstance();

	@Test
	public void acceptsAddressLiteralsOnly() {
		assertTrue(validator.isValidInet4Address("203.0.113.255"));
		assertFalse(validator.isValidInet4Address("203.0.113.256"));
		assertFalse(validator.isValidInet4Address("203.0.113.01"));
		assertTrue(validator.isValidInet6Address("2001:db8::ff00:42:8329"));
		assertTrue(validator.isValidInet6Address("::ffff:192.0.2.1"));
		assertTrue(validator.isValidInet6Address("fe80::1%eth0"));
		// A second :: is rejected, as is a seven-group address without ::.
		assertFalse(validator.isValidInet6Address("2001:db8::1::2"));
		assertFalse(validator.isValidInet6Address("1:2:3:4:5:6:7"));
		assertFalse(validator.isValid("example.com"));
	}
}
