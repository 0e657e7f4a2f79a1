// The SDK stand-in's models: only the fields and constructors its JSON adapters use.
package com.valtatix.foundation.common.adapters

import com.squareup.moshi.JsonQualifier

object TopicAdapter {
    @Retention(AnnotationRetention.RUNTIME) @JsonQualifier annotation class Qualifier
}

object SubscriptionIdAdapter {
    @Retention(AnnotationRetention.RUNTIME) @JsonQualifier annotation class Qualifier
}
