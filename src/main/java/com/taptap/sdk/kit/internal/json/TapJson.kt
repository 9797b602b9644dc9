package com.taptap.sdk.kit.internal.json

import kotlinx.serialization.json.Json

object TapJson {
    /**
     * The one [Json] that the library reads and writes with.
     */
    val json: Json = Json
}
