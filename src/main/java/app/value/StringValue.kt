/*
 * Wraps a string as a ValueType whose equality, hash and text form all come from the wrapped
 * string.
 */
package app.value

class StringValue(val value: String) : ValueType {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StringValue) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String = value
}
