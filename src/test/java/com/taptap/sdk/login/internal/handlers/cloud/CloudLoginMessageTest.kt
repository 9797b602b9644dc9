/*
 * Encodes a cloud login message, checks the JSON key names on the raw tree, then decodes the text
 * and checks that the fields came back. The outer id is written as message_id and the data id as
 * state, so renaming a property keeps the wire format only if its serial name stays.
 */
package com.taptap.sdk.login.internal.handlers.cloud

import com.taptap.sdk.kit.internal.json.TapJson
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CloudLoginMessageTest {

    @Test
    fun writesAndReadsUnderSerialNames() {
        val message = CloudLoginMessage(
            "login", "m-1",
            CloudLoginMessage.Data("c-1", arrayOf("public_profile"), "s-1", "4.0.0", true, "{}", "code", "ch", "S256")
        )
        val text = TapJson.json.encodeToString(CloudLoginMessage.serializer(), message)
        val json = TapJson.json.parseToJsonElement(text) as JsonObject
        assertEquals("m-1", json.getValue("message_id").jsonPrimitive.content)
        assertEquals("s-1", json.getValue("data").jsonObject.getValue("state").jsonPrimitive.content)
        val back = TapJson.json.decodeFromString(CloudLoginMessage.serializer(), text)
        // Scopes is an array, which equals compares by reference, so it is checked element by
        // element below instead of comparing whole messages.
        assertEquals(listOf("m-1", "s-1"), listOf(back.id, back.data.id))
        assertArrayEquals(message.data.scopes, back.data.scopes)
    }
}
