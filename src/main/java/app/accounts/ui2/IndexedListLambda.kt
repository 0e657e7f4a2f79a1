package app.accounts.ui2

/**
 * Maps an index of this list to [transform] of the item at that index,
 * as a lazy list asks for it when building item keys.
 *
 * @param kind which call site the mapping belongs to; it does not change the result
 * @param transform the function applied to the item at the index
 */
fun <T> List<T>.indexedItems(kind: Int, transform: (T) -> Any) = object : (Int) -> Any {
  // Throws IndexOutOfBoundsException if the index is outside this list, so the caller's item count
  // must match its size.
  override fun invoke(index: Int) = transform(this@indexedItems[index])
}
