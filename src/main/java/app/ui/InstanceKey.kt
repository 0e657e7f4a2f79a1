/*
 * Builds a colon-joined key from the class, the qualifier's `a` value (empty when qualifier is
 * null) and the scope qualifier.
 */
package app.ui

import kotlin.reflect.KClass

import app.value.a_2
import app.value.b_2

internal fun buildInstanceKey(clazz: KClass<*>, qualifier: a_2?, scopeQualifier: a_2): String {
    return buildString {
        append(v8.a_2.a(clazz))
        append(":")
        append((qualifier as b_2?)?.a ?: "")
        append(":")
        append(scopeQualifier)
    }
}
