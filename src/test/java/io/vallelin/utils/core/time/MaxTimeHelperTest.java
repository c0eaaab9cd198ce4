package io.vallelin.utils.core.time;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MaxTimeHelperTest {

	private static final long DAY = 86_400_000L;

	@Test
	public void overOnlyPastTheFullPeriodAndAlwaysWhenNeverRun() {
		MaxTimeHelper helper = new MaxTimeHelper(1_000L, 1, TimeUnit.DAYS);
		assertFalse(helper.isOverMaxTime(1_000L + DAY));
		assertTrue(helper.isOverMaxTime(1_000L + DAY + 1));
		// a start time of 0 means never run: the class is over at once, the plain function is not
		assertTrue(new MaxTimeHelper(0L, 1, TimeUnit.DAYS).isOverMaxTime(1L));
		assertFalse(MaxTimeHelperKt.isOverMaxTime(0L, 1, TimeUnit.DAYS, 1L));
	}
}
