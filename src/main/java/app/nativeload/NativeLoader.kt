package app.nativeload

import cleanup.RefCleaner
import com.sun.jna.Native
import runtime.CleanerHolder
import support.FallbackCleaner

import java.lang.ref.Cleaner

object NativeLoader {
    // Uses java.lang.ref.Cleaner when the runtime has it, otherwise the fallback cleaner.
    val cleanerFactory: () -> Any = {
        try {
            Class.forName("java.lang.ref.Cleaner")
            // The cleaner is built before Cleaner.create() runs, so a failure in that call skips
            // the return.
            val cleaner = RefCleaner(12)
            Cleaner.create()
            cleaner
        } catch (e: ClassNotFoundException) {
            // Reached only when the Cleaner class cannot be found.
            val cleaner = FallbackCleaner(12)
            CleanerHolder.instance
            cleaner
        }
    }

    // The uniffi.component.uniffi_yttrium.libraryOverride property may name another library to load.
    val libraryLoader: () -> YttriumLibrary = {
        val libraryName = synchronized(NativeLoader::class.java) {
            // The override is read under the class lock; without it the default library name is
            // loaded.
            System.getProperty("uniffi.component.uniffi_yttrium.libraryOverride") ?: "uniffi_yttrium"
        }
        Native.o(YttriumLibrary::class.java, libraryName)
    }
}
