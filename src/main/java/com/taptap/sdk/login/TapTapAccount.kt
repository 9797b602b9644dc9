/*
 * Pairs a token with user IDs and optional profile fields.
 */
package com.taptap.sdk.login

data class TapTapAccount(
    val accessToken: AccessToken,
    val openid: String,
    val unionid: String,
    val name: String?,
    val avatar: String?,
    val email: String?
)
