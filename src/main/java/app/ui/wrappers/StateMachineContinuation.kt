/*
 * Resumes a suspended owner.a call: invokeSuspend stores the raw result, marks resultFlags and
 * calls owner.a again with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.wrappers

import A0.x0
import kotlin.coroutines.jvm.internal.ContinuationImpl

class StateMachineContinuation(@JvmField val owner: x0,
                               completion: ContinuationImpl
) : ContinuationImpl(completion) {
    @JvmField var cachedState: x0? = null
    @JvmField var pendingValue: j0.i? = null
    @JvmField var lastResult: Any? = null
    @JvmField var resultFlags: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        lastResult = result.value
        // Only the sign bit is set; other bits of resultFlags are kept.
        resultFlags = resultFlags or Int.MIN_VALUE
        return owner.a(null, this)
    }

}
