/*
 * Rebuilds a logged-in account from two legacy JSON strings, one holding the access token and one
 * holding the user profile. The token is parsed first, and migrate returns null without reading
 * the profile when the token string is empty, malformed, or lacks any of its five required keys.
 * The profile is then parsed the same way: openid and unionid are required, while name, avatar and
 * email become null when their keys are absent. Parse errors are logged through TapLogger, and
 * missing keys are absorbed by runCatching.
 */
package com.taptap.sdk.login.internal.legacy

import android.text.TextUtils
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.login.AccessToken
import com.taptap.sdk.login.TapTapAccount
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

object MigrationHelper {

    /**
     * Builds a [TapTapAccount] from the legacy token and profile JSON strings.
     */
    fun migrate(tokenString: String, profileString: String): TapTapAccount? {
        // parse token
        val jsonObject: JsonObject? = if (tokenString.isEmpty()) {
            null
        } else {
            try {
                TapJson.json.decodeFromString<JsonObject>(tokenString)
            } catch (e: Exception) {
                TapLogger.loge("TapJson", throwable = e)
                null
            }
        }
        val accessToken =
            jsonObject?.let {
                // getValue throws on a missing key and jsonPrimitive throws on a non-primitive
                // value, so runCatching turns either case into a null token.
                runCatching {
                    AccessToken(
                        it.getValue("kid").jsonPrimitive.content,
                        it.getValue("token_type").jsonPrimitive.content,
                        it.getValue("mac_key").jsonPrimitive.content,
                        it.getValue("mac_algorithm").jsonPrimitive.content,
                        convertScopeStringToSet(
                            it.getValue("scope").jsonPrimitive.content
                        )
                    )
                }.getOrNull()
            }

        // no token means not login
        if (jsonObject == null || accessToken == null) {
            return null
        }

        // parse profile
        val profile: JsonObject? = if (profileString.isEmpty()) {
            null
        } else {
            try {
                TapJson.json.decodeFromString<JsonObject>(profileString)
            } catch (e: Exception) {
                TapLogger.loge("TapJson", throwable = e)
                null
            }
        }

        // A null profile yields null here too, so a valid token alone never produces an account.
        return profile?.let {
            runCatching {
                TapTapAccount(
                    accessToken,
                    it.getValue("openid").jsonPrimitive.content,
                    it.getValue("unionid").jsonPrimitive.content,
                    it["name"]?.jsonPrimitive?.content,
                    it["avatar"]?.jsonPrimitive?.content,
                    it["email"]?.jsonPrimitive?.content
                )
            }.getOrNull()
        }
    }

    private fun convertScopeStringToSet(scopesString: String): Set<String> {
        var scopes: MutableSet<String> = HashSet()
        if (!TextUtils.isEmpty(scopesString)) {
            try {
                // Scopes are split on whitespace runs and a trailing empty piece is dropped, so
                // "basic_info public_profile " becomes {basic_info, public_profile}. An empty
                // string gives an empty set.
                scopes = HashSet(
                    scopesString.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }
                )
            } catch (ignored: Exception) {
            }
        }
        return scopes
    }
}
