/*
 * A one-argument function that returns null for any argument or kind; the companion shares two
 * instances.
 */
package app.transfer

class EmptyLambda(val kind: Int) : Function1<Any?, Any?> {
    companion object {
        val CompanionLambda = EmptyLambda(0)
        val CompanionLambda2 = EmptyLambda(1)
    }

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> null
            else -> null
        }
    }
}
