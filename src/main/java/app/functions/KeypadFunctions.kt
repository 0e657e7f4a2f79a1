package app.functions

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.ui.wrappers.AppColors

/** KeypadComposables.keypad under the name and parameters the lock screen calls; onBio puts a biometric key in the extra slot. */
@Composable
fun keypad(onKey: (Int) -> Unit, onDel: () -> Unit, onBio: (() -> Unit)? = null) =
    KeypadComposables.keypad(onKey, onDel, onBio?.let { bio ->
        { KeypadComposables.keyButton(bio) { Icon(Icons.Filled.Fingerprint, "Biometric unlock", tint = AppColors.primary) } }
    })

/** KeypadComposables.pinDots under the name the lock screen calls. */
@Composable
fun pinDots(count: Int, shake: Boolean) = KeypadComposables.pinDots(count, shake)
