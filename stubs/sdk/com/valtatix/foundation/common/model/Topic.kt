// The SDK stand-in's models: only the fields and constructors its JSON adapters use.
package com.valtatix.foundation.common.model

data class Topic(val value: String)

data class SubscriptionId(val id: String)
