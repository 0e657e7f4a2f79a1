/*
 * Shows the title and hint for the PIN setup step. PinStep.ENTER gets the create wording, and any
 * other step gets the confirm wording.
 */
package app.accounts.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.onboarding.PinStep
import app.ui.theme.AppColors

/**
 * Title and hint of the PIN setup's current step, in a centered column: the content
 * app/onboarding/PinStepContent.kt draws in compiled form.
 */
@Composable
fun StepIndicator(currentStep: PinStep) {
    val step = currentStep
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        val enterStep = PinStep.ENTER
        // Only ENTER counts as creating; every other PinStep value, including any added later,
        // gets "Confirm PIN".
        val title = if (step == enterStep) "Create PIN" else "Confirm PIN"
        Text(title, color = AppColors.title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.height(6.dp))
        val subtitle =
            if (step == enterStep) "Choose a 6-digit PIN to secure your wallet" else "Enter your PIN again to confirm"
        // The 40dp side padding and centred alignment make the hint wrap into a narrow centred
        // block under the title.
        Text(
            subtitle, Modifier.padding(horizontal = 40.dp), color = AppColors.subtitle,
            textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium,
        )
    }
}
