/*
 * Writes one value to a file through Signer.write, using an okio read-write handle wrapped in a
 * buffered sink, and refuses to run once the inherited isClosed flag is set.
 */
package app.io

import app.signing.Signer
import okio.FileSystem
import okio.Path
import okio.buffer

class FileWriter(
    fileSystem: FileSystem,
    file: Path
) : FileSinkBase(fileSystem, file) {

    suspend fun writeFile(data: Any?) {

        // Checked on every call, so a closed writer fails before the file is opened.
        if (isClosed.get()) {
            throw IllegalStateException("This scope has already been closed.")
        }

        fileSystem.openReadWrite(file).use { sinkFile ->
            sinkFile.sink().buffer().also { bufferedSink ->
                bufferedSink.use { sink ->
                    Signer.write(data, sink)
                    sinkFile.flush()
                }
            }
        }
    }
}
