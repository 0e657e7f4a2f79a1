/*
 * Converts a request's data value into another form, picked by kind: bytes become a ByteBuffer, a
 * Uri becomes a File, a WebUrl becomes its string, and a resource id becomes a resource Uri. Kind
 * 4 rewrites a named resource Uri so that it refers to the numeric id, and any other kind parses a
 * string into a Uri. Most branches return null when the input cannot be mapped. Kind 4 throws
 * instead when the named resource does not exist.
 */
package app.uri

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import imaging.BitmapDefaults
import request.RequestContext
import urls.WebUrl
import java.io.File
import java.nio.ByteBuffer

/**
 * Maps a request's data object to another form, chosen by [kind].
 */
class DataMapper(
    @JvmField val kind: Int
) {

    fun map(data: Any?, requestContext: RequestContext): Any? {
        return when (kind) {
            // The buffer is backed by the same array, so later changes to the bytes show through
            // it.
            0 -> ByteBuffer.wrap(data as ByteArray)
            1 -> {
                data as Uri
                // Only a path starting with '/' that has at least one segment qualifies, so "/"
                // alone and relative paths give null.
                when {
                    // Reserved uris are never mapped to a file.
                    BitmapDefaults.isReservedUri(data) -> null
                    (data.scheme == null || data.scheme == ContentResolver.SCHEME_FILE) &&
                        data.path.orEmpty().startsWith('/') &&
                        data.pathSegments.firstOrNull() != null -> {
                        if (data.scheme == ContentResolver.SCHEME_FILE) data.path?.let(::File)
                        else File(data.toString())
                    }
                    else -> null
                }
            }
            2 -> {
                val s = data as WebUrl
                s.value
            }
            3 -> {
                val id = (data as Number).toInt()
                val context = requestContext.context
                try {
                    // Looking up the entry name checks that the id exists; an unknown id throws
                    // NotFoundException, which becomes null.
                    val name = context.resources.getResourceEntryName(id)
                    if (name == null) {
                        null
                    } else {
                        Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/$id")
                    }
                } catch (e: Resources.NotFoundException) {
                    null
                }
            }
            4 -> {
                data as Uri
                if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
                    val authority = data.authority

                    if (authority != null && !authority.isBlank() && data.pathSegments.size == 2) {
                        val resources =
                            requestContext.context.packageManager
                                .getResourcesForApplication(authority)
                        val resId =
                            resources.getIdentifier(
                                data.pathSegments[1],
                                data.pathSegments[0], // type
                                authority,
                            )
                        // An id of 0 means that no resource matched, and error() throws
                        // IllegalStateException with the Uri in the message.
                        if (resId == 0) {
                            error("Invalid android.resource URI: $data")
                        }

                        Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$authority/$resId")
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
            else -> Uri.parse(data as String)
        }
    }
}
