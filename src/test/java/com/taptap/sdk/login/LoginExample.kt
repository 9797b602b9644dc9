/*
 * Runs the PKCE, request-signing, migration and cloud-message helpers in turn. The cloud message
 * reuses the challenge computed first, so that step must come before the message is built. Nothing
 * is asserted: each result is only printed.
 */
package com.taptap.sdk.login

import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.login.internal.handlers.cloud.CloudLoginMessage
import com.taptap.sdk.login.internal.legacy.MigrationHelper
import com.taptap.sdk.login.internal.util.CodeUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The README's example: calls each job on sample input and prints what comes back. */
@RunWith(RobolectricTestRunner::class)
class LoginExample {

    @Test
    fun run() {
        val verifier = "dBjftJeZ4CVP-mB92K27uhbUJU1p1r_wW1gFWFOEjXk"
        // Uses the same verifier as CodeUtilTest, so the printed challenge should equal the value
        // that test expects.
        val challenge = CodeUtil.getCodeChallenge(verifier)
        println("PKCE challenge: $challenge")
        // A null here means the URL did not parse, as CodeUtilTest checks.
        println("Authorization: " + CodeUtil.getAuthorization("https://open.example.com/account/v1?client_id=c-1", "GET", "kid-1", "mac-key"))
        val account = MigrationHelper.migrate(
            """{"kid":"kid-1","token_type":"mac","mac_key":"mac-key","mac_algorithm":"hmac-sha-1","scope":"public_profile user_friends"}""",
            """{"openid":"o-1","unionid":"u-1","name":"Ann","avatar":"https://example.com/a.png"}"""
        )
        println("Migrated account: $account")
        // The PKCE challenge from above goes into the message data, next to its method S256.
        val message = CloudLoginMessage(
            "login", "m-1",
            CloudLoginMessage.Data("c-1", arrayOf("public_profile"), "s-1", "4.0.0", true, "{}", "code", challenge, "S256")
        )
        val text = TapJson.json.encodeToString(CloudLoginMessage.serializer(), message)
        println("Cloud login message: $text")
        // Decoding the encoded text shows the round trip. Scopes is an array, so it is printed
        // through toList to show its elements.
        val back = TapJson.json.decodeFromString(CloudLoginMessage.serializer(), text)
        println("Read back: id=${back.id}, state=${back.data.id}, scopes=${back.data.scopes.toList()}, challenge=${back.data.codeChallenge}")
    }
}
