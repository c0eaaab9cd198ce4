/*
 * JSON key under which a consent status response lists its statuses.
 */
package io.vallelin.consent.network.models.specs

const val CONSENT_STATUSES_SERIALIZED_NAME = "statuses"
