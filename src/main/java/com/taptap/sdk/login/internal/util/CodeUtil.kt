/*
 * Holds helpers for PKCE login and for MAC-signed request headers. getCodeChallenge hashes the
 * verifier with SHA-256 and encodes it as unpadded URL-safe Base64, and it returns null for an
 * empty verifier. getAuthorization signs a newline-joined string of timestamp, nonce, method,
 * path, host and port with HMAC-SHA1 under macKey. It then emits the result as a "MAC" header.
 */
package com.taptap.sdk.login.internal.util

import android.text.TextUtils
import android.util.Base64
import com.taptap.sdk.kit.internal.http.TapHttpUtil
import com.taptap.sdk.kit.internal.http.TapTime
import java.net.MalformedURLException
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

/**
 * PKCE 模式登录需要
 */
object CodeUtil {
    /**
     * 对 [codeVerifier] 进行签名，具体操作为 sha256()
     */
    fun getCodeChallenge(codeVerifier: String): String? = getEncodeStr(getSignCode(codeVerifier))

    /**
     * 构造 authorization 字段
     */
    fun getAuthorization(
        urlString: String,
        method: String,
        kid: String,
        macKey: String
    ): String? {
        return try {
            val url: URL = URL(urlString)
            val time: String? = time
            val randomString: String? = TapHttpUtil.getRandomString(5)
            val host: String = url.host
            val uri: String = url.file
            // The port comes from the URL, else from the scheme.
            val portStr = if (url.port != -1) url.port.toString()
                else if (urlString.startsWith("https")) "443" else "80"
            // This require throws IllegalArgumentException, which the MalformedURLException
            // handler does not catch, so it reaches the caller.
            require(!(host.isEmpty() || uri.isEmpty())) { "Cannot parse url $urlString" }

            // uri comes from url.file, so it includes any query string. The message ends with two
            // newlines, leaving an empty final field.
            val msg: String = time + '\n' + randomString + '\n' + method + '\n' + uri + '\n' +
                host + '\n' + portStr + "\n\n"
            val mac: String = TapHttpUtil.secret(macKey, msg, "HmacSHA1")
            val spec = mapOf(
                "id" to kid,
                "ts" to time,
                "nonce" to randomString,
                "mac" to mac
            )
            // mapOf keeps insertion order, so the output is always MAC
            // id="…",ts="…",nonce="…",mac="…" in that order.
            spec.toList().joinToString(",", "MAC ") { (k, v) -> "$k=\"$v\"" }
        } catch (exception: MalformedURLException) {
            exception.printStackTrace()
            null
        }
    }

    /**
     * Time is in whole seconds, zero-padded to ten digits; for example, 5 seconds formats as
     * "0000000005".
     */
    private val time: String
        get() = String.format(Locale.US, "%010d", TapTime.currentTimeInMillis / 1000)

    /**
     * base64 encode
     */
    private fun getEncodeStr(signCode: ByteArray?): String? {
        // URL_SAFE uses '-' and '_' in place of '+' and '/'. A 32-byte SHA-256 digest therefore
        // encodes to 43 characters with no padding.
        return if (null == signCode) null else String(
            Base64.encode(signCode, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        )
    }

    /**
     * 对 [codeVerifier] 进行 sha256() 签名
     */
    private fun getSignCode(codeVerifier: String): ByteArray? {
        if (TextUtils.isEmpty(codeVerifier)) {
            return null
        }
        var signCode: ByteArray? = null
        try {
            val messageDigest: MessageDigest = MessageDigest.getInstance("SHA-256")
            messageDigest.update(codeVerifier.toByteArray())
            signCode = messageDigest.digest()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return signCode
    }
}
