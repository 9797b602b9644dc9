/*
 * Defines a login message and its nested payload as kotlinx.serialization classes that map Kotlin
 * properties to snake_case JSON keys.
 */
package com.taptap.sdk.login.internal.handlers.cloud

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The id property is serialized under message_id, and all three fields are required when decoding.
 */
@Serializable
data class CloudLoginMessage(
    @SerialName("type")
    val type: String,
    @SerialName("message_id")
    val id: String,
    @SerialName("data")
    val data: Data
) {
    /**
     * Here id is serialized as state; only codeChallenge has a default, so it alone may be absent
     * from input.
     */
    @Serializable
    data class Data(
        @SerialName("client_id")
        val clientId: String,
        @SerialName("scopes")
        val scopes: Array<String>,
        @SerialName("state")
        val id: String,
        @SerialName("sdk_version")
        val sdkVersion: String,
        @SerialName("portrait")
        val isPortrait: Boolean,
        @SerialName("sdk_info")
        val sdkInfo: String,
        @SerialName("response_type")
        val responseType: String,
        @SerialName("code_challenge")
        val codeChallenge: String? = null,
        @SerialName("code_challenge_method")
        val method: String
    )
}
