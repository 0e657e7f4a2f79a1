/*
 * Matches a fixed query string against spans of text and also serves as a query filter.
 * handleMatch compares the span from start to end with query, flags info and returns false on
 * equality, and returns true otherwise. As a filter it returns itself as its result, gives query
 * as its query string and binds nothing.
 */
package app.db

import android.text.TextUtils
import app.text.MatchCallback
import app.text.MatchInfo

class QueryMatcher(@JvmField val query: String) : QueryFilter, MatchCallback {
    /**
     * The flag argument is ignored, so this behaves exactly like the one-argument constructor.
     */
    constructor(query: String, flag: Boolean) : this(query)

    override fun getResult(): Any {
        return this
    }

    override fun handleMatch(sequence: CharSequence, start: Int, end: Int, info: MatchInfo): Boolean {
        if (TextUtils.equals(sequence.subSequence(start, end), query)) {
            // keeps the two low flag bits and sets the match bit
            info.flags = info.flags and 3 or 4
            return false
        }
        return true
    }

    override fun queryString(): String {
        return query
    }

    override fun bind(statement: QueryStatement) {
    }

}
