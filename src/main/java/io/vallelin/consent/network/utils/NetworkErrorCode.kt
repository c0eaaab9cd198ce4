/*
 * Lists the API error codes, each paired with a readable message; the 10000s hold undefined
 * failures, the 11000s empty or invalid request fields, and the 50000s the state or content of a
 * consent record.
 */
package io.vallelin.consent.network.utils

enum class NetworkErrorCode(
    val errorMesage: String,
    val errorCode: Int
){
        UNDEFINED_EXCEPTION("Undefined Exception", 10000),
        UNDEFINED_ERROR("Undefined Error", 10001),

        /**
         * Within the 11000s most fields take a block of ten; where a field has both cases, the
         * base code means empty and base plus one means invalid, e.g. 11040 and 11041 for country
         * code.
         */
        API_KEY_EMPTY("apiKey cannot be empty", 11000),
        ADVERTISER_ID_INVALID("advertiserId is invalid", 11010),

        UI_ELEMENTS_EMPTY("uiElements cannot be empty", 11020),
        UI_ELEMENTS_INVALID("uiElements are invalid", 11021),
        
        API_IP_EMPTY("apiIp cannot be empty", 11030),

        API_COUNTY_CODE_EMPTY("apiCountryCode cannot be empty", 11040),
        COUNTRY_CODE_INVALID("countryCode is invalid", 11041),
        
        API_SUBDIVISION_CODE_EMPTY("apiSubdivisionCode cannot be empty", 11050),
        SUB_DIVISION_CODE_INVALID("subdivisionCode is invalid", 11051),

        CONSENT_TYPE_INVALID("consentType is invalid", 11060),

        RESPONDED_AT_INVALID("respondedAt is invalid. System clock may be incorrectly set.", 11070),

        /**
         * Latitude and longitude share the 11080 block, one code each.
         */
        LATITUDE_INVALID("latitude is invalid", 11080),
        LONGITUDE_INVALID("longitude is invalid", 11081),

        CONSENT_RECORD_UNCHANGED("provided consent record is unchanged", 50010),
        RECONSENT_NOT_REQUIRED("reconsent is not required", 50020),
        RESPONDED_AT_BEFORE_JURISDICTION_EPOCH("respondedAt is less than jurisdiction epoch", 50030),
        /**
         * 50041 narrows 50040: without metadata ids, the publisher elements must be valid JSON.
         */
        UI_METADATA_OR_PUBLISHER_ELEMENTS_REQUIRED("must provide uiElementMetaDatas or publisherElement", 50040),
        VALID_PUBLISHER_ELEMENTS_JSON_REQUIRED_IF_NOT_PROVIDING_METADATA_IDS("valid publisherElements json is required when not providing metadata id's", 50041)
}
