package io.vallelin.locs.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class WorldDataHelperTest {

	@Test
	public void countryNameGivesItsTwoLetterCodeOnlyOnAnExactMatch() {
		// CountryUtils fills a geocoded address's missing country code from its name this way
		WorldData data = WorldDataHelper.INSTANCE.getInstance();
		assertEquals("RE", data.getTwoLetterCountryCodeIfMatches("Réunion"));
		assertNull(data.getTwoLetterCountryCodeIfMatches("reunion"));
	}
}
