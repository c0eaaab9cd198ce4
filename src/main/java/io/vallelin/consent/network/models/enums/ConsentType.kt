package io.vallelin.consent.network.models.enums

/**
 * The user's answer to a consent request; the ordinal is the API's `consent_type`.
 */
enum class ConsentType {
    CONSENTED,
    NON_CONSENT,
    NO_RECORD
}
