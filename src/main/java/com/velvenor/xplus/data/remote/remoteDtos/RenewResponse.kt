/*
 * Gson builds this by reflection, so a key missing from the config leaves a non-null field null at
 * run time.
 */
package com.velvenor.xplus.data.remote.remoteDtos

/**
 * Remote Config "renewlist", parsed with Gson: {"status": .., "testList": [host keys], "qrCode": {"image": url}}.
 */
data class RenewResponse(
    val status: Boolean,
    val testList: List<String>,
    val qrCode: QrCode
) {
    data class QrCode(
        val image: String
    )
}
