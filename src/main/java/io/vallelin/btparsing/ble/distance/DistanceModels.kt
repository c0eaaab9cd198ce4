package io.vallelin.btparsing.ble.distance

/**
 * The calibrated devices, the default model first.
 */
internal fun loadModels(): List<DistanceModel> = listOf(
        loadDefaultModel(),
        DistanceModel(false, 0.54992, "KOT49H", 6.9476, "Nexus 4", 0.42093, "4.4.2", "LGE"),
        DistanceModel(false, 0.0, "LXG22.67-7.1", 6.170094565, "Moto X Pro", 0.9401940951, "5.0.2", "XT1115"),
        DistanceModel(false, -0.45324519, "MPE24.49-18", 8.235367435, "XT1092", 0.1862616782, "6.0", "Motorola"))

internal fun loadDefaultModel(): DistanceModel =
        DistanceModel(true, 0.54992, "LPV79", 6.9476, "Nexus 5", 0.42093, "4.4.2", "LGE")

/**
 * The device given to [DistanceModel.get]; it is only compared, so its coefficients are zero.
 */
internal fun loadThisDeviceModel(): DistanceModel =
        DistanceModel(false, 0.0, DistanceModel.buildNumber, 0.0, DistanceModel.model, 0.0,
                DistanceModel.buildVersionRelease, DistanceModel.manufacturer)
