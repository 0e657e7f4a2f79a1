/*
 * Launches the camera permission prompt through the supplied launcher only while the shared
 * granted state is still false.
 */
package app.functions

import android.Manifest
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState

class CameraPermissionRequester(
    val cameraGranted: MutableState<Boolean>,
    val permissionLauncher: ActivityResultLauncher<String>,
) {
    suspend fun request() {
        if (!cameraGranted.value) permissionLauncher.launch(Manifest.permission.CAMERA)
    }
}
