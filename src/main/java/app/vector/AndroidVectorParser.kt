package app.vector

import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import org.xmlpull.v1.XmlPullParser
import pathparsing.PathBuffer
import xmlattrs.XmlAttributes

/**
 * A wrapper around an [XmlResourceParser] which stores extra information while parsing.
 */
class AndroidVectorParser(xmlParser: XmlResourceParser) {
    @JvmField
    val xmlParser: XmlPullParser = xmlParser

    @JvmField
    var config = 0

    @JvmField
    val pathData = PathBuffer(9, false).also { it.values = FloatArray(64) }

    /**
     * Extracts a float attribute value and keeps track of the resources used.
     *
     * @param array The array to extract the float from
     * @param index The index of the value
     * @param defaultValue The default value
     *
     * @return The float value
     */
    fun readFloat(array: TypedArray, name: String, index: Int, defaultValue: Float): Float {
        // The attribute is looked up on the parser by name before the typed array is read, so an
        // absent attribute yields defaultValue even if the array holds a value at that index.
        val hasAttribute = XmlAttributes.hasAttribute(xmlParser, name)
        val v = if (hasAttribute) array.getFloat(index, defaultValue) else defaultValue
        // Changing configurations are merged even when the attribute is absent.
        addConfig(array.changingConfigurations)
        return v
    }

    /**
     * Adds new configuration flags to the currently declared ones.
     */
    fun addConfig(configs: Int) {
        // Flags are OR-ed in, so config only ever gains bits for the life of this parser.
        config = config or configs
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidVectorParser) return false
        if ((xmlParser != other.xmlParser)) return false
        return ((config == other.config))
    }

    override fun hashCode(): Int {
        var result = xmlParser.hashCode()
        result = (31 * result + config.hashCode())
        return result
    }

    override fun toString(): String {
        return "AndroidVectorParser(xmlParser=${xmlParser}, config=${config})"
    }
}
