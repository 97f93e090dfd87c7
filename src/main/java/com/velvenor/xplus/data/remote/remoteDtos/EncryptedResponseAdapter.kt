/*
 * Moshi adapter that builds an EncryptedResponse by reading the object one field at a time, so
 * data may arrive as a string, a JSON null or any nested value.
 */
package com.velvenor.xplus.data.remote.remoteDtos

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

/**
 * Reads an EncryptedResponse whose data is either a string (encrypted or not) or plain JSON; JSON
 * is handed on as its text, for Gson to parse. Absent keys read as false, null and "".
 */
class EncryptedResponseAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): EncryptedResponse {
        var success = false
        var message: String? = null
        var isEncrypted = false
        var data = ""
        var forceLogout = false
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys go through skipValue so the reader stays on the next name; nextBoolean
            // throws on a non-boolean such as null.
            when (reader.nextName()) {
                "success" -> success = reader.nextBoolean()
                "message" -> message = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else reader.nextString()
                "is_encrypted" -> isEncrypted = reader.nextBoolean()
                "data" -> data = when (reader.peek()) {
                    JsonReader.Token.STRING -> reader.nextString()
                    JsonReader.Token.NULL -> reader.nextNull<String>().orEmpty()
                    else -> reader.nextSource().use { it.readUtf8() }
                }
                "force_logout" -> forceLogout = reader.nextBoolean()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return EncryptedResponse(success, message, isEncrypted, data, forceLogout)
    }
}
