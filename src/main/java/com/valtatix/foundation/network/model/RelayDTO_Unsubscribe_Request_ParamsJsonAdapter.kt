/*
 * Converts an unsubscribe request's params between a JSON object and a Params value, mapping the
 * JSON key "topic" to topic and "id" to subscriptionId. Reading accepts keys in any order, hands
 * each value to a Moshi adapter chosen by a qualifier annotation, skips unknown keys, and throws
 * when either known key is null or absent. Writing emits both keys in a fixed order through the
 * same two adapters.
 */
package com.valtatix.foundation.network.model

import com.valtatix.foundation.common.adapters.SubscriptionIdAdapter
import com.valtatix.foundation.common.adapters.TopicAdapter
import com.valtatix.foundation.common.model.SubscriptionId
import com.valtatix.foundation.common.model.Topic
import com.valtatix.foundation.network.model.RelayDTO.Unsubscribe.Request.Params
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RelayDTO_Unsubscribe_Request_ParamsJsonAdapter(moshi: Moshi) : JsonAdapter<Params>() {
  /**
   * selectName returns 0 for "topic", 1 for "id" and -1 for any other key, so the when branches
   * below depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("topic", "id")

  /**
   * Passing the qualifier set makes Moshi return the adapter registered for that qualifier rather
   * than a plain class adapter for Topic.
   */
  private val topicAtQualifierAdapter: JsonAdapter<Topic> = moshi.adapter(Topic::class.java,
      setOf(TopicAdapter.Qualifier()), "topic")

  private val subscriptionIdAtQualifierAdapter: JsonAdapter<SubscriptionId> =
      moshi.adapter(SubscriptionId::class.java, setOf(SubscriptionIdAdapter.Qualifier()),
      "subscriptionId")

  public override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("RelayDTO.Unsubscribe.Request.Params").append(')')
  }

  public override fun fromJson(reader: JsonReader): Params {
    var topic: Topic? = null
    var id: SubscriptionId? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> topic = topicAtQualifierAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topic", "topic", reader)
        // If a key appears twice, the later value replaces the earlier one, and a JSON null throws
        // instead of being kept.
        1 -> id = subscriptionIdAtQualifierAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subscriptionId", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its variable null, which turns into a missingProperty error
    // here.
    return Params(
        topic = topic ?: throw Util.missingProperty("topic", "topic", reader),
        subscriptionId = id ?: throw Util.missingProperty("subscriptionId", "id", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Params?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("topic")
    topicAtQualifierAdapter.toJson(writer, value_.topic)
    writer.name("id")
    subscriptionIdAtQualifierAdapter.toJson(writer, value_.subscriptionId)
    writer.endObject()
  }
}
