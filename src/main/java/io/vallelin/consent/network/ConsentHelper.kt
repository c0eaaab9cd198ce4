package io.vallelin.consent.network

import io.vallelin.consent.network.models.enums.UiElement

/* ktlint-disable */
fun List<UiElement>?.nullIfEmpty() = takeIf { !isNullOrEmpty() }
