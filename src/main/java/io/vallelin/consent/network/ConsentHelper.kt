/*
 * Implements the consent contract over a repository of flow-returning API calls, providers of the
 * GAID and location, and a preferences store that keeps the consents already submitted, keyed by
 * GAID. Failures inside the API calls and empty responses become result objects with a throwable
 * and an info message instead of exceptions. needsUserConsent checks the GAID, the UI elements and
 * the local record before it asks the API for consent statuses. submitConsent chooses recommended
 * or publisher metadata from the first shown item, then, under a mutex, uses the local record and
 * the statuses to decide whether to call the API, and saves submissions the API accepts.
 */
package io.vallelin.consent.network

import androidx.annotation.VisibleForTesting
import io.vallelin.consent.network.contracts.ConsentContract
import io.vallelin.consent.network.contracts.GeocoderAddressContract
import io.vallelin.consent.network.contracts.ProvidersContract
import io.vallelin.consent.network.logging.xLog
import io.vallelin.consent.network.models.api.request.RecommendedUiInfoRequest
import io.vallelin.consent.network.models.data.ConsentStatus
import io.vallelin.consent.network.models.data.GaidConsentSubmitted
import io.vallelin.consent.network.models.data.PublisherUiMetadata
import io.vallelin.consent.network.models.data.RecommendedUiMetadata
import io.vallelin.consent.network.models.data.request.ConsentUpdate
import io.vallelin.consent.network.models.data.result.ConsentStatusesResult
import io.vallelin.consent.network.models.data.result.CurrentJurisdictionInfoResult
import io.vallelin.consent.network.models.data.result.NeedsConsentResult
import io.vallelin.consent.network.models.data.result.RecommendedUiInfoResult
import io.vallelin.consent.network.models.data.result.SubmitConsentResult
import io.vallelin.consent.network.models.data.result.toCoordinates
import io.vallelin.consent.network.models.data.uiElementEnumList
import io.vallelin.consent.network.models.enums.ConsentType
import io.vallelin.consent.network.models.enums.UiElement
import io.vallelin.consent.network.models.enums.isExactlySame
import io.vallelin.consent.network.models.specs.UiMetadataContract
import io.vallelin.consent.network.models.specs.toPublisherUiMetadataList
import io.vallelin.consent.network.models.specs.toRecommendedUiMetadataList
import io.vallelin.consent.network.models.specs.toUiElementList
import io.vallelin.consent.network.models.specs.toUiMetadataIds
import io.vallelin.consent.network.repositories.ConsentRepositoryContract
import io.vallelin.consent.network.utils.NetworkException
import io.vallelin.utils.core.geocoding.GeocoderAddress
import io.vallelin.utils.core.persistence.SharedPreferences
import io.vallelin.utils.core.serialization.Serializer
import java.util.Locale
import kotlinx.coroutines.flow.toCollection
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Convenience for calling the Consent API.
 *
 * Wrapping the API calls in this single helper assures that API responses can be represented as:
 * @see CurrentJurisdictionInfoResult
 * @see NeedsConsentResult
 * @see ConsentStatusesResult
 * @see SubmitConsentResult
 */
data class ConsentHelper(
    internal val consentRepository: ConsentRepositoryContract,
    internal val providersContract: ProvidersContract,
    val serializer: Serializer,
    val consentSharedPreferences: SharedPreferences,
    /**
     * True if a consent that was already submitted with the same metadata and consent type
     * for the same GAID should not be submitted again, unless reconsent is required.
     */
    val preventSameSubmitConsent: Boolean,
    val installationTime: Long,
    /**
     * When true, the user's most recent latitude/longitude is converted into a [GeocoderAddress]
     * by [ProvidersContract.fromLocation]; otherwise only latitude/longitude are set.
     */
    val useGeocoder: Boolean,
    /**
     * Used when there is no latitude/longitude or no address could be made from it.
     */
    private var fallbackGeocoderAddress: GeocoderAddress? = GeocoderAddress()
) : ConsentContract, GeocoderAddressContract {

    /**
     * Held for the whole of the internal submitConsent, so the local-record check, the API call
     * and the save of one submission finish before another starts. When preventSameSubmitConsent
     * is true, a quick second call can then find the record the first one saved.
     */
    private val submitConsentMutex: Mutex = Mutex()

    /**
     * @return the address of the user's most recent latitude/longitude, or [fallbackGeocoderAddress]
     * if there is no latitude/longitude or no address could be made from it.
     */
    override fun getGeocoderAddressOrNull(): GeocoderAddress? {
        // Examples: with no recent pair, the result is fallbackGeocoderAddress. With useGeocoder
        // true and fromLocation returning null, it is also the fallback. With useGeocoder false,
        // the pair goes straight into a new GeocoderAddress, so that path never reaches the
        // fallback.
        return providersContract.provideMostRecentLatLngPair()?.let { stringDoublePair ->

            val address = if (useGeocoder) {
                providersContract.fromLocation(stringDoublePair.first, stringDoublePair.second)
            } else {
                GeocoderAddress(latitude = stringDoublePair.first, longitude = stringDoublePair.second)
            }
            address ?: fallbackGeocoderAddress
        } ?: fallbackGeocoderAddress
    }


    /**
     * Convenience for retrieving recommended uiElements for the user's current jurisdiction, based
     * on the default locale and the user's address. This should be called and displayed to the
     * end user in whatever way you want.
     *
     * @return [RecommendedUiInfoResult]
     */
    override suspend fun getRecommendedUiInfo(): RecommendedUiInfoResult =
        RecommendedUiInfoResult(
            throwable = Throwable("Failed to retrieve recommendedUiElements"),
            infoMessage = "There was an unknown error, report this to the team."
        ).run {

            // The default result above is the receiver here, so the failure branch copies it and
            // puts the caught exception into its throwable.
            runCatching {
                val geocoderAddress = getGeocoderAddressOrNull()

                val recommendedUiInfoRequest = RecommendedUiInfoRequest(
                    Locale.getDefault(),
                    geocoderAddress
                )

                // toCollection gathers the whole flow before first() is taken, so an empty flow
                // makes first() throw NoSuchElementException, which ends in getOrElse. The copy
                // sets geoAddress to the address sent in the request and clears any throwable the
                // repository's result held.
                consentRepository.getRecommendedUiInfo(
                    recommendedUiInfoRequest = recommendedUiInfoRequest
                )
                    .toCollection(ArrayList())
                    .first()
                    .copy(geoAddress = geocoderAddress, throwable = null)

            }.getOrElse { throwable ->

                copy(
                    throwable = throwable,
                    infoMessage = "There was an error calling the API. Try again later."
                )
            }
        }

    /**
     * Just a convenience, this wraps the result of [getRecommendedUiInfo].
     */
    override suspend fun getCurrentJurisdictionInfo(): CurrentJurisdictionInfoResult {
        return CurrentJurisdictionInfoResult(recommendedUiInfoResult = getRecommendedUiInfo())
    }

    /**
     * Retrieves the consent statuses of the current GAID.
     *
     * @return [ConsentStatusesResult], which is a convenience wrapper for the List<[ConsentStatus]>
     * returned from the API call.
     */
    override suspend fun getUserConsentStatuses(): ConsentStatusesResult {

        // Three outcomes are possible. With no GAID, the result carries no gaid. With an empty
        // flow, the error result still carries the GAID. An exception from the repository is
        // logged at error level and becomes a result holding that throwable. currentGaidOrNull
        // itself runs outside runCatching, so an exception from it reaches the caller.
        return providersContract.currentGaidOrNull()?.let<String, ConsentStatusesResult> { gaid ->

            runCatching {

                consentRepository.getUserConsentStatuses(gaid = gaid).toCollection(ArrayList()).firstOrNull()
                    ?: ConsentStatusesResult(
                        gaid = gaid,
                        throwable = Throwable("There was an unknown error getting user consent statuses, " +
                                "this should not happen. Report this to the team."),
                        infoMessage = "There was an unknown error getting user consent statuses, " +
                                "this should not happen. Report this to the team."
                    )
            }.onFailure { throwable ->

                xLog.e("There was an error getting user consent statuses $throwable")
                xLog.e(throwable)

            }.getOrElse { throwable ->

                ConsentStatusesResult(
                    gaid = gaid,
                    throwable = throwable,
                    infoMessage = "There was an error calling the api."
                )
            }

        } ?: ConsentStatusesResult(
            throwable = Throwable("The current GAID was null, even though we fallback to the most recent non-null GAID. Try again later."),
            infoMessage = "The current GAID was null, even though we fallback to the most recent non-null GAID. Try again later."
        )
    }

    /**
     * Determines if consent is needed based on User's current uiElements and current
     * jurisdiction compared to consent stored locally and the user's consent statuses.
     * @see [ConsentContract.needsUserConsent]
     *
     * @return [NeedsConsentResult] right away, but could also call
     * [ConsentHelper.getUserConsentStatuses] and use its [ConsentStatusesResult] in
     * order to determine if the end user needs to consent again.
     *
     * NOTE: This does NOT call [submitConsent] either. You need to manually call that
     * yourself, as consent can't be submitted without end users viewing and interacting with
     * what's displayed to them.
     */
    override suspend fun needsUserConsent(uiMetadataList: List<UiMetadataContract>): NeedsConsentResult {

        // An empty list returns at once with needsConsent true and makes no status request; the
        // GAID is still read so the result can name it.
        return if (uiMetadataList.isEmpty()) {

            val errorMessage = "uiMetadata list was empty"

            NeedsConsentResult(
                needsConsent = true,
                gaid = providersContract.currentGaidOrNull(),
                infoMessage = errorMessage,
                throwable = Throwable(errorMessage)
            )

        } else {
            needsUserConsent(currentUiInfo = CurrentUiInfo(uiMetadataList))
        }
    }

    /**
     * The internal impl of previous [needsUserConsent]
     */
    @VisibleForTesting
    suspend fun needsUserConsent(
        currentUiInfo: CurrentUiInfo,
        consentStatusesResultOrNull: ConsentStatusesResult? = null
    ): NeedsConsentResult {

        // Read before runCatching, so an exception from the provider reaches the caller instead of
        // becoming the getOrElse result.
        val gaidOrNull = providersContract.currentGaidOrNull()
        val currentUiElementsList = currentUiInfo.uiElementsList

        return runCatching {
            // The branches are tried in order, so the cheap checks on GAID, elements and local
            // record all run before any network call. An exception in any branch ends in getOrElse
            // with needsConsent true.
            when {
                gaidOrNull == null -> {

                    val errorMessage = "Gaid was null, even though the most recent non-null " +
                            "GAID is used as a fallback, so try again later."

                    NeedsConsentResult(
                        needsConsent = true,
                        uiElements = currentUiElementsList,
                        gaid = null,
                        infoMessage = errorMessage,
                        throwable = Throwable(errorMessage)
                    )
                }
                currentUiElementsList.isNullOrEmpty() -> {

                    val errorMessage = "UiElementsList is null or empty. $currentUiInfo"

                    NeedsConsentResult(
                        needsConsent = true,
                        uiElements = currentUiElementsList,
                        gaid = gaidOrNull,
                        infoMessage = errorMessage,
                        throwable = Throwable(errorMessage)
                    )
                }
                // A record matches when it is the most recent one for this GAID whose elements
                // contain all the current elements. Without such a record, the API is never asked
                // and consent is reported as needed.
                getGaidSubmittedMatchingContainsAllInLocalStorage(gaidOrNull, currentUiElementsList) == null -> {

                    // This acts as a first-pass before hitting network
                    NeedsConsentResult(
                        needsConsent = true,
                        uiElements = currentUiElementsList,
                        gaid = gaidOrNull,
                        infoMessage = "There is no record of consent in local storage for " +
                                "${currentUiInfo.uiMetadataContractList}, so consent is needed."
                    )
                }
                else -> {
                    // A caller may pass statuses in to skip the request.
                    val userConsentStatusResult = consentStatusesResultOrNull ?: getUserConsentStatuses()

                    // This is a containment match, not an exact one: a status for [A, B, C]
                    // satisfies current elements [A, B], but a status for [A] alone does not.
                    val matchingConsentStatus = getConsentStatusContainingUiElementsAndGaidOrNull(
                        gaidOrNull, currentUiElementsList, userConsentStatusResult.statuses
                    )
                    when {
                        // needsConsent takes the value of isSuccessful. A successful fetch with no
                        // match asks for consent, while a result whose isSuccessful is false gives
                        // needsConsent false and carries its throwable along.
                        matchingConsentStatus == null -> {
                            NeedsConsentResult(
                                needsConsent = userConsentStatusResult.isSuccessful,
                                uiElements = currentUiElementsList,
                                gaid = gaidOrNull,
                                infoMessage = "There were no ConsentStatuses that matched the " +
                                        "${currentUiInfo.uiMetadataContractList}, so we need consent.",
                                throwable = userConsentStatusResult.throwable
                            )
                        }
                        else -> { // A matching consent status exists, so consent is needed only if reconsent is required.

                            // A null reconsentRequired counts as false here, so consent is needed
                            // only when the matched status sets it to true.
                            NeedsConsentResult(

                                needsConsent = matchingConsentStatus?.reconsentRequired == true,

                                uiElements = currentUiElementsList,

                                gaid = gaidOrNull,

                                consentStatus = matchingConsentStatus,

                                infoMessage =

                                if (matchingConsentStatus?.reconsentRequired == true)
                                    "The matching consent status either required reconsent by jurisdictional " +
                                            "law or it was made before the installation of the app."

                                else
                                    "Reconsent is not required."
                            )
                        }
                    }

                }

            }

        }.getOrElse { throwable ->
            NeedsConsentResult(
                needsConsent = true,
                uiElements = currentUiElementsList,
                gaid = gaidOrNull,
                infoMessage = "There was an error: $throwable",
                throwable = throwable
            )
        }
    }


    override suspend fun submitConsent(
        shownUiMetadataList: List<UiMetadataContract>,
        consentType: ConsentType
    ): SubmitConsentResult {

        // The type of the first shown item decides the path. If it is a PublisherUiMetadata, the
        // whole list goes in as publisher metadata; otherwise the whole list is converted to
        // recommended metadata. An empty list returns an error result without taking the mutex or
        // calling the API.
        return shownUiMetadataList.firstOrNull()?.let { uiMetadataContract ->

            when (uiMetadataContract) {

                is PublisherUiMetadata -> submitConsent(
                    recommendedUiMetadataList = null,
                    publisherUiMetadata = shownUiMetadataList.toPublisherUiMetadataList(),
                    consentType = consentType
                )


                else -> submitConsent(
                    recommendedUiMetadataList = shownUiMetadataList.toRecommendedUiMetadataList(),
                    publisherUiMetadata = null,
                    consentType = consentType
                )
            }

        } ?: SubmitConsentResult(
            gaid = providersContract.currentGaidOrNull(),
            coordinates = getGeocoderAddressOrNull()?.toCoordinates(),
            infoMessage = "Empty lists are not allowed. shownUiMetadataList = $shownUiMetadataList",
            throwable = Throwable("Empty lists are not allowed. shownUiMetadataList = $shownUiMetadataList"),
            uiElements = shownUiMetadataList.toUiElementList(),
            uiMetadataList = shownUiMetadataList
        )

    }

    /**
     * NOTE: [recommendedUiMetadataList] takes precedence over [publisherUiMetadata].
     * No need to submit again for same elements/metadata. This here is mostly to prevent
     * submitting the same data when the end user clicks multiple times, but also checks the
     * user's consent statuses to see if reconsent is required.
     */
    @VisibleForTesting
    @Suppress("LongParameterList", "ComplexMethod")
    internal suspend fun submitConsent(
        recommendedUiMetadataList: List<RecommendedUiMetadata>?,
        publisherUiMetadata: List<PublisherUiMetadata>?,
        consentType: ConsentType
    ): SubmitConsentResult = submitConsentMutex.withLock {

        // When both lists are given, recommendedUiMetadataList wins. With neither, the metadata
        // and element lists are empty, but the code still goes on to the GAID check.
        val uiMetadataList: List<UiMetadataContract> = recommendedUiMetadataList ?: publisherUiMetadata ?: emptyList()
        val uiElementsList = uiMetadataList.toUiElementList()

        // A failure in the location provider becomes null here instead of escaping the lock; a
        // null address only leaves out coordinates and geoData.
        val geocoderAddress = runCatching { getGeocoderAddressOrNull() }.getOrNull()

        // A GAID provider that throws is treated the same as one returning null, so the call ends
        // in the first branch below.
        val gaidOrNull = runCatching { providersContract.currentGaidOrNull() }.getOrNull()

        when {
            gaidOrNull == null -> {
                SubmitConsentResult(
                    gaid = gaidOrNull,
                    coordinates = geocoderAddress?.toCoordinates(),
                    infoMessage = "The current GAID was null, even though we fallback " +
                            "to the most recent non-null GAID. Try again later.",
                    throwable = Throwable("The current GAID was null, even " +
                            "though we fallback to the most recent non-null " +
                            "GAID. Try again later."),
                    uiElements = uiElementsList,
                    uiMetadataList = uiMetadataList
                )
            }
            else -> { // Determine if reconsent is required

                // Returns null at once when preventSameSubmitConsent is false, which makes
                // reconsentRequired true below and so sends every submission.
                val matchingGaidSubmittedOrNull = getMatchingGaidSubmittedWithSameConsentTypeOrNull(
                    preventSameSubmitConsent, uiMetadataList, consentType, gaidOrNull)

                // Uses the exact match, unlike the containment match in needsUserConsent. A failed
                // status request gives null statuses and therefore no match.
                val matchingConsentStatusOrNull = getConsentStatusExactlyMatchingUiElementsAndGaidOrNull(
                    gaidOrNull,
                    uiElementsList,
                    runCatching { getUserConsentStatuses().statuses }.getOrNull()
                )

                // When no consent is stored locally pertaining to the metadata, reconsent is always required.
                val reconsentRequired = matchingGaidSubmittedOrNull?.let { matchingConsentStatusOrNull?.reconsentRequired == true } ?: true

                // Worked cases: with no local record, reconsentRequired is true and the API is
                // called. With a local record and a matched status whose reconsentRequired is
                // true, the API is also called. With a local record and no matched status, or a
                // status that does not require reconsent, the call returns
                // ALREADY_SUBMITTED_CONSENT_MESSAGE and makes no request.
                when {
                    reconsentRequired.not() -> {
                        SubmitConsentResult(
                            gaid = gaidOrNull,
                            coordinates = geocoderAddress?.toCoordinates(),
                            infoMessage = ALREADY_SUBMITTED_CONSENT_MESSAGE,
                            uiMetadataList = uiMetadataList,
                            uiElements = uiElementsList
                        )
                    }
                    else -> {
                        // Taken once, so the request's respondedAt and the saved local record hold
                        // the same time; the local records are later sorted by that time.
                        val timeRespondedToConsentRequest = System.currentTimeMillis()

                        runCatching {
                            val consentUpdate = ConsentUpdate(
                                gaid = gaidOrNull,
                                uiElements = uiElementsList,
                                uiElementMetadataIds = uiMetadataList.toUiMetadataIds(),
                                consentType = consentType,
                                respondedAt = timeRespondedToConsentRequest,
                                locale = Locale.getDefault().toString(),
                                publisherElements = publisherUiMetadata,
                                reconsent = reconsentRequired,
                                sdkVersion = providersContract.provideSdkVersion(),
                                geoData = geocoderAddress
                            )
                            // The first element of the response counts as success and leads to the
                            // local save; its content is not examined. An empty flow gives the
                            // unknown-failure result and saves nothing.
                            consentRepository.sendUserConsent(consentUpdate)
                                .toCollection(ArrayList())
                                .firstOrNull()?.let {

                                    saveSubmittedConsentToPrefs(

                                        GaidConsentSubmitted.from(
                                            uiMetadataContractList = uiMetadataList,
                                            consentType = consentType,
                                            gaid = gaidOrNull,
                                            respondedAt = timeRespondedToConsentRequest))

                                    SubmitConsentResult(
                                        gaid = gaidOrNull,
                                        coordinates = geocoderAddress?.toCoordinates(),
                                        infoMessage = "Successfully submitted consent",
                                        uiElements = uiElementsList,
                                        uiMetadataList = uiMetadataList,
                                    )

                                } ?: SubmitConsentResult(
                                gaid = gaidOrNull,
                                coordinates = geocoderAddress?.toCoordinates(),
                                infoMessage = "Failed to submit consent for unknown reasons, " +
                                        "report this to the team if you see it.",
                                throwable = Throwable(message =
                                "Failed to submit consent for unknown reasons, " +
                                        "report this to the team if you see it."),
                                uiElements = uiElementsList,
                                uiMetadataList = uiMetadataList
                            )
                        }.getOrElse { throwable ->

                            SubmitConsentResult(
                                gaid = gaidOrNull,
                                coordinates = geocoderAddress?.toCoordinates(),
                                infoMessage = "There was an error when making the API call.",
                                throwable = throwable, uiMetadataList = uiMetadataList,
                                uiElements = uiElementsList
                            ).run {

                                // Error codes at ordinals 15 and 16 mean the API already has this consent,
                                // so the submitted consent is saved locally as well.
                                if (throwable is NetworkException &&
                                    throwable.asNetworkErrorCodeOrNull()?.ordinal.let { it == 15 || it == 16 }
                                ) {
                                    // Reached only for a NetworkException whose code ordinal is 15
                                    // or 16. A null code gives a null ordinal, which matches
                                    // neither, so any other error returns the plain error result.
                                    saveSubmittedConsentToPrefs(
                                        GaidConsentSubmitted.from(
                                            uiMetadataContractList = uiMetadataList,
                                            consentType = consentType,
                                            gaid = gaidOrNull,
                                            respondedAt = timeRespondedToConsentRequest))

                                    // The throwable is cleared, so callers see this outcome as
                                    // success. The info message is the exception's errorMessage
                                    // when it has one, otherwise the fixed text.
                                    copy(infoMessage = throwable.errorMessage ?:
                                    "We're trying to submit the same consent for the same " +
                                            "uiElements/jurisdiction, which is not necessary.",
                                        throwable = null)

                                } else this
                            }
                        }
                    }
                }
            }
        }
    }

    @VisibleForTesting
    fun getConsentStatusContainingUiElementsAndGaidOrNull(
        gaid: String,
        uiElements: List<UiElement>?,
        consentStatuses: List<ConsentStatus>?
    ): ConsentStatus? {

        // Null elements or null statuses give null, and a status whose uiElements is null never
        // matches. Example with GAID g1 and elements [A]: a status for g1 with [A, B] matches,
        // while one with [A, B] for another GAID does not.
        return if (uiElements == null || consentStatuses == null) null
        else {

            consentStatuses.firstOrNull { consentStatus ->

                consentStatus.uiElements?.containsAll(uiElements) == true &&
                        consentStatus.gaid == gaid
            }
        }
    }

    @VisibleForTesting
    fun getConsentStatusExactlyMatchingUiElementsAndGaidOrNull(
        gaid: String,
        uiElements: List<UiElement>?,
        consentStatuses: List<ConsentStatus>?
    ): ConsentStatus? {

        // The null rules are the same as in the containment variant, but the lists are compared
        // with isExactlySame, so a status with extra elements is not chosen over the exact set.
        return if (uiElements == null || consentStatuses == null) null
        else {

            consentStatuses.firstOrNull { consentStatus ->

                consentStatus.uiElements?.isExactlySame(uiElements) == true &&
                        consentStatus.gaid == gaid
            }
        }
    }

    @VisibleForTesting
    internal fun saveSubmittedConsentToPrefs(consent: GaidConsentSubmitted) {

        // Read, append and write happen under this object's monitor, the same one @Synchronized
        // takes on the reader. Two saves therefore cannot both read the old set and drop each
        // other's record.
        synchronized(this@ConsentHelper) {

            val toSaveGaidConsentSubmittedList = getSubmittedConsentFromPrefsSortedByDescending(consent.gaid)

            toSaveGaidConsentSubmittedList.add(consent)

            // The whole set under the GAID key is rewritten. Entries that failed to deserialize on
            // the read are not carried over, and records that serialize to the same string
            // collapse into one.
            consentSharedPreferences.edit()
                .putStringSet(
                    /* gaid = */ consent.gaid,
                    /* values = */ toSaveGaidConsentSubmittedList
                        .map { gaidConsent -> gaidConsent.serialize(serializer) }.toSet()
                ).commit()
        }
    }

    @VisibleForTesting
    internal fun getMatchingGaidSubmittedWithSameConsentTypeOrNull(
        preventSameSubmitConsent: Boolean,
        uiMetadataList: List<UiMetadataContract>,
        consentType: ConsentType,
        gaid: String
    ) = when {

        // With the flag on, the result is the most recent record for this GAID that matches the
        // shown metadata, the consent type and the GAID. The consent type is compared by its
        // ordinal, so the order of ConsentType's constants matters to this match.
        preventSameSubmitConsent.not() -> null

        else -> getSubmittedConsentFromPrefsSortedByDescending(gaid).firstOrNull { gaidConsentSubmitted ->

            gaidConsentSubmitted.isSameWithConsentType(
                uiMetadataShownToCompare = uiMetadataList,
                consentTypeIntToCompare = consentType.ordinal,
                gaidToCompare = gaid
            )
        }
    }

    @VisibleForTesting
    internal fun getGaidSubmittedMatchingContainsAllInLocalStorage(gaid: String, uiElements: List<UiElement>): GaidConsentSubmitted? {

        // The whole list for the GAID is logged at debug level before matching. No consent type is
        // passed to the check, so a record matches whatever type it was saved with.
        return getSubmittedConsentFromPrefsSortedByDescending(gaid).run {

            xLog.d("Gaid to match is $gaid, gaid from prefs is $this")

            firstOrNull { it.containsAllUiElementsWithAnyConsentType(uiElements, gaid) }
        }
    }

    /**
     * Stored string sets have no order, so the records are sorted by respondedAt here and
     * collected into a linked set that keeps that order. Entries that do not deserialize are
     * dropped, and a missing key gives an empty set.
     */
    @Suppress("ComplexMethod")
    /**
     * Reads the consents submitted for [gaid] from preferences, most recent response first.
     */
    @Synchronized
    internal fun getSubmittedConsentFromPrefsSortedByDescending(gaid: String): HashSet<GaidConsentSubmitted> =

        consentSharedPreferences.getStringSet(gaid, setOf()).orEmpty()
            .map { GaidConsentSubmitted.deserialize(serializer, it) }
            .filterNotNull()
            .sortedByDescending { it.respondedAt }
            .mapTo(linkedSetOf()) { it }


    /**
     * A status with null uiElements is compared as if it had no elements.
     */
    @VisibleForTesting
    internal fun areSameUiElements(
        gaidConsentSubmitted: GaidConsentSubmitted,
        consentStatus: ConsentStatus
    ): Boolean =
        gaidConsentSubmitted.uiElementEnumList().isExactlySame(consentStatus.uiElements ?: emptyList())


    companion object {
        /**
         * Message of a [SubmitConsentResult] when the consent was already submitted and reconsent
         * is not required.
         */
        internal const val ALREADY_SUBMITTED_CONSENT_MESSAGE =
            "You've already submitted this consent to the API and reconsent is not required, " +
                    "so no need to submit again."
    }
}

/* ktlint-disable */
fun List<UiElement>?.nullIfEmpty() = takeIf { !isNullOrEmpty() }
