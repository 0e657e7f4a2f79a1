/*
 * Acts as a value key pairing a reflective Type with an annotation array. It compares and hashes
 * the array by content, so keys built from separate but equal arrays are equal.
 */
package app.events

import java.lang.reflect.Type

class MessageAdapterKey(@JvmField val type: Type,
    @JvmField val annotations: Array<Annotation>
) {
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        // The exact class is compared, so an instance of a subclass is never equal.
        if(other == null || other::class.java != MessageAdapterKey::class.java) return false
        return (other as MessageAdapterKey).let{
            // Each entry is true when that part differs. all { !it } holds only when both type and
            // annotations match.
            arrayOf(!(this.type == it.type),
                !(this.annotations.contentEquals(it.annotations))).all{
                    !it
            }
        }
    }

    override fun hashCode(): Int {
        return type.hashCode() * 31 + annotations.contentHashCode()
    }
    override fun toString(): String {
        return ("MessageAdapterKey(type=${type}, annotations=${annotations.contentToString()})" )
    }
}
