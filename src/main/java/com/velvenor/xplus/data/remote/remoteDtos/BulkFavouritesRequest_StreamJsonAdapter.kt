/*
 * Moshi JsonAdapter that reads and writes BulkFavouritesRequest.Stream as a JSON object with
 * snake_case keys. fromJson matches each key against options by index and delegates the value to a
 * per-type adapter fetched from Moshi at construction. It builds the Stream only after the object
 * closes. toJson writes the three fields in a fixed order.
 */
package com.velvenor.xplus.data.remote.remoteDtos

import com.velvenor.xplus.data.remote.remoteDtos.BulkFavouritesRequest.Stream
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BulkFavouritesRequest_StreamJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Stream>() {
  /**
   * selectName returns a position in this list, so the 0, 1 and 2 branches in fromJson must stay
   * aligned with this name order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("category_id", "stream_id",
      "stream_type")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "categoryId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "streamId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "streamType")

  override fun toString(): String = "GeneratedJsonAdapter(${"BulkFavouritesRequest.Stream"})"

  override fun fromJson(reader: JsonReader): Stream {
    // Nullable locals tell a key that never appeared apart from one that did. If a key repeats,
    // its last value wins.
    var categoryId: Int? = null
    var streamId: Long? = null
    var streamType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a known key fails at once through unexpectedNull instead of
        // being treated as absent.
        0 -> categoryId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryId",
            "category_id", reader)
        1 -> streamId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streamId",
            "stream_id", reader)
        2 -> streamType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streamType",
            "stream_type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared throws missingProperty, so all three fields are required. For
    // example, {"category_id":1,"stream_id":2} fails on stream_type.
    return Stream(
        categoryId = categoryId ?: throw Util.missingProperty("categoryId", "category_id", reader),
        streamId = streamId ?: throw Util.missingProperty("streamId", "stream_id", reader),
        streamType = streamType ?: throw Util.missingProperty("streamType", "stream_type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Stream?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("category_id")
    intAdapter.toJson(writer, value_.categoryId)
    writer.name("stream_id")
    longAdapter.toJson(writer, value_.streamId)
    writer.name("stream_type")
    stringAdapter.toJson(writer, value_.streamType)
    writer.endObject()
  }
}
