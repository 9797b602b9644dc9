/*
 * Checks the PKCE challenge and the MAC Authorization header. The header's mac is recomputed here
 * with HmacSHA1, using the header's own ts and nonce.
 */
package com.taptap.sdk.login.internal.util

import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CodeUtilTest {

    @Test
    fun codeChallengeIsRfc7636Example() {
        assertEquals(
            "E9Melhoa2OwvFrEMTJguCHaoeK1t8URWbuGJSstw-cM",
            CodeUtil.getCodeChallenge("dBjftJeZ4CVP-mB92K27uhbUJU1p1r_wW1gFWFOEjXk")
        )
    }

    @Test
    fun emptyVerifierGivesNull() {
        // An empty verifier gives null instead of a challenge.
        assertNull(CodeUtil.getCodeChallenge(""))
    }

    @Test
    fun authorizationSignsHttpsRequest() {
        assertSigned("https://api.example.com/account/v1?client_id=abc", "/account/v1?client_id=abc", "443")
    }

    @Test
    fun authorizationEdgeCases() {
        assertNull(CodeUtil.getAuthorization("not a url", "GET", "kid", "key"))
        // Without an explicit port the default is signed: 80 for http and 443 for https. An
        // explicit port such as 8443 is used as written.
        assertSigned("http://api.example.com/token", "/token", "80")
        // The host appearing in the query must stay in the signed URI.
        assertSigned("https://api.example.com:8443/search?q=api.example.com", "/search?q=api.example.com", "8443")
        assertThrows(IllegalArgumentException::class.java) {
            // A URL with no path throws instead of returning null.
            CodeUtil.getAuthorization("https://api.example.com", "GET", "kid", "key")
        }
    }

    private fun assertSigned(url: String, uri: String, port: String) {
        val header = CodeUtil.getAuthorization(url, "GET", "kid-1", "mac-key")!!
        val values = Regex("""(\w+)="([^"]*)"""").findAll(header.removePrefix("MAC "))
            .associate { it.groupValues[1] to it.groupValues[2] }
        assertEquals("kid-1", values["id"])
        // The signed text ends with an empty line after the port, for example ts, nonce, GET,
        // /token, api.example.com, 80, then two newlines.
        val text = "${values["ts"]}\n${values["nonce"]}\nGET\n$uri\napi.example.com\n$port\n\n"
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec("mac-key".toByteArray(), "HmacSHA1"))
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(text.toByteArray())), values["mac"])
    }
}
