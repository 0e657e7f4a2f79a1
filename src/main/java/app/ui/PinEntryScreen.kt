/*
 * Shows a PIN setup screen driven by the state flow of SetupViewModel: each emitted state redraws
 * a badge, a step indicator, dots for the digits typed so far, any error text, and either a keypad
 * or a spinner. Key presses go to the view model's onDigit and onDelete, which produce the next
 * state. When that state reports success, the screen calls onPasswordSet.
 */
package app.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.accounts.ui.StepIndicator
import app.functions.KeypadComposables
import app.onboarding.PinStep
import app.onboarding.SetupViewModel
import app.ui.icons.ScreenIcons
import app.ui.wrappers.AppColors

/**
 * The caller supplies the navigation step through onPasswordSet, while the view model defaults to
 * the Hilt-scoped instance for this destination.
 */
@Composable
fun PinEntryScreen(
    onPasswordSet: () -> Unit,
    viewModel: SetupViewModel = hiltViewModel()
) {
    // Collecting the state as Compose state makes every new emission recompose the whole screen.
    val state by viewModel.stateFlow.collectAsState()

    // Leave the screen once the PIN has been stored
    LaunchedEffect(state.success) {
        // The effect is keyed on success, so it runs when that value changes, not on every
        // recomposition; comparing with true also treats a null value as not done.
        if (state.success == true) {
            onPasswordSet()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background)
            .statusBarsPadding()
            .navigationBarsPadding(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Icon badge
            Box(
                modifier = Modifier
                    .size(72.dp)
                    .background(AppColors.primary.copy(alpha = 0.15f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = ScreenIcons.pinIcon(),
                    contentDescription = null,
                    modifier     = Modifier.size(36.dp),
                    tint         = AppColors.primary
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            // Step indicator
            AnimatedContent(
                targetState = state.step,
                transitionSpec = { fadeIn() togetherWith fadeOut() },
                label = "step"
            ) { step ->
                StepIndicator(currentStep = step)
            }

            Spacer(modifier = Modifier.height(36.dp))

            // PIN dots
            KeypadComposables.pinDots(
                count = (if (state.step == PinStep.ENTER) state.pin else state.confirmPin).length,
                isError = state.shake
            )

            Spacer(modifier = Modifier.height(10.dp))

            // Error
            if (state.error != null) {
                Text(
                    text  = state.error!!,
                    color = AppColors.error,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall
                )
            } else {
                // The spacer keeps some height in place when there is no error, so the keypad
                // below shifts less when a message appears.
                Spacer(modifier = Modifier.height(16.dp))
            }

            Spacer(modifier = Modifier.height(20.dp))

            // Loading indicator
            if (state.isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(40.dp),
                    color = AppColors.primary
                )
            } else {
                KeypadComposables.keypad(onDigit = viewModel::onDigit, onDelete = viewModel::onDelete)
            }
        }
    }
}
