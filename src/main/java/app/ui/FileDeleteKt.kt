/*
 * Recursively empties a directory through an okio FileSystem. Subdirectories are emptied before
 * they are deleted, and failures don't stop the walk: the first IOException is rethrown after all
 * entries have been tried.
 */
package app.ui

import java.io.FileNotFoundException
import java.io.IOException
import okio.FileSystem
import okio.Path

// Deletes everything inside the directory, keeping the directory itself.
fun FileSystem.deleteContents(path: Path) {
    var exception: IOException? = null
    // A directory that does not exist counts as already empty, so the function returns without an
    // error.
    val entities = try {
        list(path)
    } catch (e: FileNotFoundException) {
        return
    }
    for (entity in entities) {
        try {
            if (metadata(entity).isDirectory) {
                deleteContents(entity)
            }
            delete(entity)
        } catch (ex: IOException) {
            // Only the first failure is kept, and later failures are dropped.
            if (exception == null) exception = ex
        }
    }
    if (exception != null) { throw exception }
}
