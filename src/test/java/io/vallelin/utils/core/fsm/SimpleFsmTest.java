/*
 * Checks the order of SimpleFsm's callbacks: a transition exits the current state before entering
 * the new one, events go only to the current state, and an event sent before any state is dropped.
 */
package io.vallelin.utils.core.fsm;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SimpleFsmTest {

	/**
	 * Shared log of every State callback, in call order.
	 */
	private final List<String> calls = new ArrayList<>();

	private class State implements StateContract {
		final String name;
		State(String name) { this.name = name; }
		@Override public void onEnter(FsmOwnerContract owner) { calls.add(name + " enter"); }
		@Override public void onEvent(FsmOwnerContract owner, Object event) { calls.add(name + " " + event); }
		@Override public void onExit(FsmOwnerContract owner) { calls.add(name + " exit"); }
	}

	@Test
	public void transitionExitsTheOldStateAndEventsGoToTheCurrentOne() {
		// The one-element array lets the owner lambda return the machine being built, which a
		// plain local could not while it is still being assigned.
		SimpleFsm[] fsm = new SimpleFsm[1];
		fsm[0] = new SimpleFsm(() -> fsm[0]);
		fsm[0].handleEvent("lost"); // no state yet: dropped
		fsm[0].transition(new State("a"));
		fsm[0].handleEvent("e1");
		fsm[0].transition(new State("b"));
		fsm[0].handleEvent("e2");
		assertEquals(Arrays.asList("a enter", "a e1", "a exit", "b enter", "b e2"), calls);
	}
}
