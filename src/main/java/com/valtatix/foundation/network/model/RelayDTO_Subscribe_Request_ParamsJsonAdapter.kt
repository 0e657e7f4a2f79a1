/*
 * Converts subscribe request parameters, a single "topic" field, between JSON and
 * RelayDTO.Subscribe.Request.Params. The topic is read and written through the Moshi adapter
 * registered for Topic with the TopicAdapter qualifier.
 */
package com.valtatix.foundation.network.model

import com.valtatix.foundation.common.adapters.TopicAdapter
import com.valtatix.foundation.common.model.Topic
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@kotlin.OptIn(ExperimentalStdlibApi::class)
class RelayDTO_Subscribe_Request_ParamsJsonAdapter(moshi: Moshi) :
    JsonAdapter<RelayDTO.Subscribe.Request.Params>() {
    private val options: JsonReader.Options = JsonReader.Options.of("topic")

    /**
     * Requesting the qualifier annotation makes Moshi pick the adapter bound to it, not a default
     * adapter for Topic.
     */
    private val topicAtQualifierAdapter: JsonAdapter<Topic> = moshi.adapter(
        Topic::class.java,
        setOf(TopicAdapter.Qualifier()),
        "topic"
    )

    /**
     * 55 is the exact length: 21 + 33 for the type name + 1.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(")
        append("RelayDTO.Subscribe.Request.Params")
        append(')')
    }

    override fun fromJson(reader: JsonReader): RelayDTO.Subscribe.Request.Params {
        var topic: Topic? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null topic throws here; a repeated key keeps the last value.
                    topic = topicAtQualifierAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topic", "topic", reader)

                }
                -1 -> {
                    // Unknown keys are skipped along with their values, however deeply nested.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The constructor has no defaults to apply, so a missing topic throws missingProperty.
        return RelayDTO.Subscribe.Request.Params(
            topic = topic ?: throw Util.missingProperty("topic", "topic", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: RelayDTO.Subscribe.Request.Params?) {
        // Only non-null objects are written; nullable use needs nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("topic")
        topicAtQualifierAdapter.toJson(writer, value_.topic)
        writer.endObject()
    }
}
