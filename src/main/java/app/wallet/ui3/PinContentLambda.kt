/*
 * Draws one of two PIN-gated screens as a composable lambda, chosen by the constructor that built
 * it; the third argument is the composer. Kind 0, built with the settings view model, shows a PIN
 * pad while the second argument is null and the recovery words once it holds a phrase. Kind 1,
 * built with the recovery view model, shows a key list when the second argument is true and a PIN
 * prompt otherwise. In each PIN branch the digit and clear handlers are kept in the composer's
 * remembered slots and reused across calls, so taps keep reaching the same pin and confirm states.
 */
package app.wallet.ui3

import androidx.lifecycle.ViewModel
import app.callbacks.TransitionStringBuilder
import app.functions.ClearTextAction
import app.ui.RecoveryScreens
import app.ui.keyList
import app.ui.pinPrompt
import app.wallet.callback.ActionCallback
import kotlinx.coroutines.CoroutineScope
import runtime.Composer
import runtime.ComposerCache
import runtime.ListState
import androidx.compose.runtime.MutableState

class PinContentLambda : (Any?, Any?, Any?, Any?) -> Unit {
    /**
     * 0 from the WalletSettings constructor and 1 from the WalletRecoveryViewModel one; the casts
     * of viewModel and source in invoke depend on this pairing.
     */
    private val kind: Int
    private val scope: CoroutineScope
    private val viewModel: ViewModel
    /**
     * For kind 0, the caller's captured value, which must be a () -> Unit when the words screen
     * shows. For kind 1, the ListState whose value feeds keyList.
     */
    private val source: Any?
    private val pin: MutableState<String>
    /**
     * Its value is handed to the screens as a nullable String beside the pin. PinDigitHandler sets
     * it to null on every digit.
     */
    private val confirm: MutableState<Any?>
    private val error: MutableState<Any?>

    constructor(pin: MutableState<String>, confirm: MutableState<Any?>, error: MutableState<Any?>, captured: Any?, scope: CoroutineScope, viewModel: WalletSettings) {
        kind = 0
        this.scope = scope
        this.viewModel = viewModel
        this.source = captured
        this.pin = pin
        this.confirm = confirm
        this.error = error
    }

    constructor(scope: CoroutineScope, viewModel: WalletRecoveryViewModel, pin: MutableState<String>, confirm: MutableState<Any?>, error: MutableState<Any?>, uiState: ListState<*>) {
        kind = 1
        this.scope = scope
        this.viewModel = viewModel
        this.source = uiState
        this.pin = pin
        this.confirm = confirm
        this.error = error
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        when (kind) {
            0 -> {
                val composer = p3 as Composer
                // Only used by the words screen, which receives bits taken from it.
                val flags = p4 as Int
                val seedPhrase = p2 as String?
                if (seedPhrase == null) {
                    composer.startReplaceGroup(-402190836)
                    val value = pin.value
                    val value2 = confirm.value as String?
                    composer.startReplaceGroup(-12970212)
                    // `or` rather than `||`, so both changed() calls run on every pass.
                    val changed = composer.changed(scope) or composer.changed(viewModel)
                    // Cannot fail for kind 0, whose only constructor takes a WalletSettings.
                    val captured = viewModel as WalletSettings
                    val localRemember = composer.rememberedValue()
                    // A new handler is built only when the scope or view model changed or nothing
                    // is stored yet; otherwise the stored one is reused.
                    val onDigit = if (changed || localRemember == ComposerCache.EMPTY) {
                        // Kind 0 makes the handler call VerifyPinAction once six digits are
                        // entered.
                        val localWrapper = PinDigitHandler(scope, pin, confirm, captured, error, 0)
                        composer.updateRememberedValue(localWrapper)
                        localWrapper
                    } else localRemember
                    val localRemember2 = TransitionStringBuilder.switchGroupAndRemember(composer, false, -12947333)
                    // No changed() check guards this, so once stored, the same ClearTextAction
                    // holding these pin and confirm states is reused.
                    val onClear = if (localRemember2 == ComposerCache.EMPTY) {
                        val localWrapper2 = ClearTextAction(pin, confirm, 1)
                        composer.updateRememberedValue(localWrapper2)
                        localWrapper2
                    } else localRemember2
                    // Closes the inner group around the remembered callbacks; the outer group
                    // closes after the screen call.
                    composer.endGroup(false)
                    RecoveryScreens.pinEntryScreen(value, value2, onDigit as (Any?) -> Unit, onClear as () -> Unit, composer, 3072)
                    composer.endGroup(false)
                } else {
                    composer.startReplaceGroup(-401267563)
                    // The flags are shifted right by 3 and masked with 14, so 112 gives 14 and 8
                    // gives 0.
                    RecoveryScreens.recoveryWordsScreen(seedPhrase, source as () -> Unit, composer, flags shr 3 and 14)
                    composer.endGroup(false)
                }
            }
            else -> {
                val composer = p3 as Composer
                // True shows the key list and false shows the PIN prompt.
                if (p2 as Boolean) {
                    composer.startReplaceGroup(1286848202)
                    // Source holds the ListState from the second constructor; its value must be a
                    // List.
                    val value = (source as ListState<*>).value as List<*>
                    composer.startReplaceGroup(-235581618)
                    val changed = composer.changed(viewModel as WalletRecoveryViewModel)
                    val localRemember = composer.rememberedValue()
                    // Rebuilt when the view model changes, so the callback always refers to the
                    // current one.
                    val onSelect = if (changed || localRemember == ComposerCache.EMPTY) {
                        val localWrapper = ActionCallback(viewModel as WalletRecoveryViewModel, 11)
                        composer.updateRememberedValue(localWrapper)
                        localWrapper
                    } else localRemember
                    composer.endGroup(false)
                    keyList(value, onSelect as (Any?) -> Unit, composer, 0)
                    composer.endGroup(false)
                } else {
                    composer.startReplaceGroup(1285891945)
                    val value = pin.value
                    val value2 = confirm.value as String?
                    composer.startReplaceGroup(-235610593)
                    val changed = composer.changed(scope) or composer.changed(viewModel as WalletRecoveryViewModel)
                    val localRemember = composer.rememberedValue()
                    val onDigit = if (changed || localRemember == ComposerCache.EMPTY) {
                        // Passes kind, which is 1 here, so the handler uses PinConfirmAction.
                        val localWrapper = PinDigitHandler(scope, pin, confirm, viewModel as WalletRecoveryViewModel, error, kind)
                        composer.updateRememberedValue(localWrapper)
                        localWrapper
                    } else localRemember
                    val localRemember2 = TransitionStringBuilder.switchGroupAndRemember(composer, false, -235586722)
                    val onClear = if (localRemember2 == ComposerCache.EMPTY) {
                        val localWrapper2 = ClearTextAction(pin, confirm, 2)
                        composer.updateRememberedValue(localWrapper2)
                        localWrapper2
                    } else localRemember2
                    composer.endGroup(false)
                    pinPrompt(value, value2, onDigit as (Any?) -> Unit, onClear as () -> Unit, composer, 3072)
                    composer.endGroup(false)
                }
            }
        }
    }
}
