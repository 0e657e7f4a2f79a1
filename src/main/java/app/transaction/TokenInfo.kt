package app.transaction

/** A click that hands its captured text to [action] (kind 0: the details sheet's explorer link). */
class TokenInfo(private val kind: Int, private val text: String, private val action: (String) -> Unit) : () -> Unit {
    /**
     * Every kind behaves the same here: action receives the captured text.
     */
    override fun invoke() = action(text)
}
