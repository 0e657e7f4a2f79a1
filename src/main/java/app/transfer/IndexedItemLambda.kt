/*
 * Returns the callback's result for items[index]; an out-of-range index throws.
 */
package app.transfer

class IndexedItemLambda(val callback: (Any?) -> Any?, val items: ArrayList<Any?>, val kind: Int) : Function1<Int, Any?> {
    override fun invoke(it: Int): Any? {
        val listItem = items[it]
        return callback(listItem)
    }
}
