package com.raltatia.sdk.current.common.annotations;

/**
 * Marks a class or member that the SDK exposes to its host.
 */
public @interface Expose {
}
