/*
 * Checks that WorkFrequencyEnforcer, given a key, a preferences file and a two-hour period, lets
 * work run once and then refuses until strictly more than the period has passed.
 */
package io.vallelin.common.work;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkFrequencyEnforcerTest {

	@Test
	public void runsOncePerPeriod() {
		WorkFrequencyEnforcer enforcer = new WorkFrequencyEnforcer("INIT",
				RuntimeEnvironment.getApplication().getSharedPreferences("enforcer", 0), 2, TimeUnit.HOURS);
		long t0 = 1_700_000_000_000L;
		assertTrue(enforcer.shouldRun(t0));
		// Exactly two hours after t0 is still refused; one millisecond later runs.
		assertFalse(enforcer.shouldRun(t0 + TimeUnit.HOURS.toMillis(2)));
		assertTrue(enforcer.shouldRun(t0 + TimeUnit.HOURS.toMillis(2) + 1));
	}
}
