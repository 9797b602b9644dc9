/*
 * Checks that migrate turns the stored token JSON and profile JSON into an account. It also checks
 * that migrate returns null instead of throwing when either text is empty, is not JSON or lacks a
 * required key.
 */
package com.taptap.sdk.login.internal.legacy

import com.taptap.sdk.login.AccessToken
import com.taptap.sdk.login.TapTapAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MigrationHelperTest {
    /**
     * Keys are snake_case, and scope holds space-separated names that become the token's scope
     * set.
     */
    private val token =
        """{"kid":"k1","token_type":"mac","mac_key":"secret","mac_algorithm":"hmac-sha-1","scope":"public_profile user_friends"}"""
    private val profile =
        """{"openid":"o1","unionid":"u1","name":"Ann","avatar":"https://a/p.png","email":"ann@example.com"}"""

    @Test
    fun migratesTokenAndProfile() {
        val accessToken = AccessToken("k1", "mac", "secret", "hmac-sha-1", setOf("public_profile", "user_friends"))
        assertEquals(
            TapTapAccount(accessToken, "o1", "u1", "Ann", "https://a/p.png", "ann@example.com"),
            MigrationHelper.migrate(token, profile)
        )
    }

    @Test
    fun badTokenGivesNull() {
        // Empty text, broken JSON and a token without kid each give null.
        assertNull(MigrationHelper.migrate("", profile))
        assertNull(MigrationHelper.migrate("{not json", profile))
        assertNull(MigrationHelper.migrate(token.replace("\"kid\"", "\"id\""), profile))
    }

    @Test
    fun badProfileGivesNullAndOptionalFieldsStayNull() {
        assertNull(MigrationHelper.migrate(token, ""))
        assertNull(MigrationHelper.migrate(token, "{not json"))
        // A profile without openid gives null, while one with only openid and unionid still
        // migrates, with name, avatar and email left null.
        assertNull(MigrationHelper.migrate(token, """{"unionid":"u1"}"""))
        val account = MigrationHelper.migrate(token, """{"openid":"o1","unionid":"u1"}""")!!
        assertEquals(listOf("o1", null, null, null), listOf(account.openid, account.name, account.avatar, account.email))
    }
}
