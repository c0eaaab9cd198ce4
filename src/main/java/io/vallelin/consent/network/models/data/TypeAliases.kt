package io.vallelin.consent.network.models.data

typealias ConsentTypeInt = Int

typealias AndroidIdString = String

typealias Timestamp = Long
