package com.zalvador.wallet

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.FragmentActivity
import app.ui.LockScreen
import auth.AuthState

/**
 * The lock overlay (the content app/wallet/ui/AnimatedVisibilityLambda.kt draws): LockScreen over the
 * app while the auth state is LOCKED and a vault is stored, so onboarding, which has no vault yet,
 * never shows it.
 */
@Composable
fun LockOverlay(activity: FragmentActivity) {
    // The cast throws if the activity is not a MainActivity.
    val repository = (activity as MainActivity).authRepository
    val authState by repository.authState.collectAsState()
    // The vault check is a plain preference read. It is evaluated again only when authState
    // changes or something else recomposes.
    AnimatedVisibility(
        visible = authState == AuthState.LOCKED && repository.securePrefs.prefs.contains("vault_ciphertext"),
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        LockScreen()
    }
}
