/*
 * A one-argument function that ignores its input and returns null; NULL_INSTANCE is one shared
 * instance.
 */
package app.functions

import kotlin.jvm.internal.Lambda

class NullResultLambda(arity: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    override fun invoke(p1: Any?): Nothing? = null

    companion object {
        @JvmField
        val NULL_INSTANCE: NullResultLambda = NullResultLambda(1)
    }
}
