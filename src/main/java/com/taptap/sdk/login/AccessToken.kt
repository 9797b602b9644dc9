/*
 * Holds the MAC credentials and granted scopes of a login token.
 */
package com.taptap.sdk.login

data class AccessToken(
    val kid: String,
    val tokenType: String,
    val macKey: String,
    val macAlgorithm: String,
    val scopes: Set<String>
)
