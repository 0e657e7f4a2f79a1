/*
 * Single-argument function that ignores its input and always returns null.
 */
package app.accounts.ui2

object NullResultLambda : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
