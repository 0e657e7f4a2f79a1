/*
 * A no-argument predicate that returns false, shared through DEFAULT_FALSE.
 */
package defaults

class AlwaysFalseLambda : () -> Boolean {
    override fun invoke(): Boolean = false

    companion object {
        @JvmField val DEFAULT_FALSE: AlwaysFalseLambda = AlwaysFalseLambda()
    }
}
