/*
 * Reads and writes a JSON object with one required property, streams, and hands the list itself to
 * a List<Stream> adapter obtained from Moshi.
 */
package com.velvenor.xplus.data.remote.remoteDtos

import com.velvenor.xplus.data.remote.remoteDtos.BulkFavouritesRequest.Stream
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi looks this class up by name for BulkFavouritesRequest (@JsonClass(generateAdapter = true));
 * each stream goes through BulkFavouritesRequest_StreamJsonAdapter.
 */
class BulkFavouritesRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BulkFavouritesRequest>() {
  /**
   * selectName returns 0 for "streams" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("streams")

  private val listOfStreamAdapter: JsonAdapter<List<Stream>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Stream::class.java), emptySet(),
      "streams")

  override fun toString(): String = "GeneratedJsonAdapter(${"BulkFavouritesRequest"})"

  override fun fromJson(reader: JsonReader): BulkFavouritesRequest {
    var streams: List<Stream>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null throws JsonDataException; if streams appears twice, the later value
        // wins.
        0 -> streams = listOfStreamAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streams",
            "streams", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching the end of the object without streams throws, so the constructor always receives a
    // list.
    return BulkFavouritesRequest(
        streams = streams ?: throw Util.missingProperty("streams", "streams", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BulkFavouritesRequest?) {
    // This adapter writes only non-null requests; a nullable value needs a nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("streams")
    listOfStreamAdapter.toJson(writer, value_.streams)
    writer.endObject()
  }
}
