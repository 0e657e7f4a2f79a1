package app.compat

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

/**
 * Runtime check for Android 13 (API 33) or newer, including Tiramisu preview builds on API 32.
 */
object SdkCompat {
    // Reads the SDK extension versions once on devices running API 30 or newer.
    init {
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 30) {
            // Each read is guarded by API 30 because extension versions are only queried at that
            // level or newer; the reads run once, when the object is first used.
            SdkExtensions.getExtensionVersion(30)
        }
        if (sdk >= 30) {
            SdkExtensions.getExtensionVersion(31)
        }
        if (sdk >= 30) {
            SdkExtensions.getExtensionVersion(33)
        }
        if (sdk >= 30) {
            SdkExtensions.getExtensionVersion(1000000)
        }
    }

    fun isAtLeastTiramisu(): Boolean {
    if (Build.VERSION.SDK_INT >= 33) return true
    // Preview builds on API 32 report a codename other than "REL"; a codename at or after
    // "TIRAMISU" in upper-case order counts as API 33.
    return Build.VERSION.SDK_INT >= 32 && Build.VERSION.CODENAME != "REL" &&
        Build.VERSION.CODENAME.uppercase(Locale.ROOT) >= "Tiramisu".uppercase(Locale.ROOT)
    }
}
