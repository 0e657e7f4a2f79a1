/*
 * Renders one of four composable bodies from a single Function3, with the integer variant fixed at
 * construction choosing the branch in invoke. The six untyped constructor slots are cast inside
 * each branch to what that branch needs: the onboarding view model and state holders for the
 * wallet import form, a coroutine scope plus RecoveryFlow or PrivateKeyFlow for the stage hosts,
 * and a CustomTokenForm with callbacks for the token sheet. Each branch first tests the changed
 * bit mask and calls Q() instead of rendering when the mask and D() allow it. Callbacks are stored
 * through M() and f0 so later passes can reuse them. Groups opened with V are closed by q(false),
 * and those opened with Z by q(true).
 */
package app.onboarding

import A0.S1_2
import A0.Y0_2
import A0.Y1_2
import A0.e3_2
import A0.j3_2
import A0.s3_2
import A0.t3_2
import A4.P7_2
import E0.e1_2
import E0.f0_2
import E0.k0_2
import E1.K_2
import animation.TransitionLambda
import backup.PrivateKeyFlow
import backup.RecoveryFlow
import backup.StageContent
import backup.StageTransition
import components.Buttons
import components.TabsContent
import feedback.MessageCardContent
import fields.TextFields
import app.layout.L_2
import app.layout.V_2
import kotlinx.coroutines.CoroutineScope
import networks.Network
import shared.ImportAction
import shared.StateValueSetter
import shared.TrailingActionContent
import shared.VisibilityToggleContent
import theme.AppColors
import tokens.CustomTokenComposables
import app.tokens.CustomTokenForm
import tokens.TokenFieldChange
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4

/**
 * Shared composable content lambda; [variant] selects what is rendered:
 * 0 = wallet import form, 1 = recovery stage, 2 = private key stage,
 * anything else = custom token import sheet.
 */
class OnboardingScreenLambda(
    private val owner: Any?,
    private val handler: Any?,
    private val primary: Any?,
    private val secondary: Any?,
    private val tertiary: Any?,
    private val extra: Any?,
    private val variant: Int,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Fixes variant 1, the recovery stage. Its argument order differs from the private-key
     * constructor: here owner and handler come last. extra may be any Function0 and reaches
     * StageContent as onDone.
     */
    constructor(
        primary: f0_2,
        secondary: f0_2,
        tertiary: f0_2,
        extra: Function0<*>,
        owner: CoroutineScope,
        handler: RecoveryFlow,
    ) : this(owner, handler, primary, secondary, tertiary, extra, 1)

    /**
     * Fixes variant 2, the private-key stage, with owner and handler second and third. The branch
     * casts extra to e1_2, so the value passed here must also be an e1_2 or that cast throws.
     */
    constructor(
        primary: f0_2,
        owner: CoroutineScope,
        handler: PrivateKeyFlow,
        secondary: f0_2,
        tertiary: f0_2,
        extra: f0_2,
    ) : this(owner, handler, primary, secondary, tertiary, extra, 2)

    /**
     * Three shared values are read before branching. Q0.b_2.m is passed to each k0.r_2.a column
     * policy. Q0.l_2.a is the base that every spacer and field modifier chain starts from.
     * E0.k_2.a is the sentinel that each cached M() read is compared against.
     */
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?) {
        val start = Q0.b_2.m
        val modifier = Q0.l_2.a
        val empty = E0.k_2.a
        when (variant) {
            0 -> {
                val padding = scopeArg as L_2
                val composer = composerArg as E0.o_2
                // changed carries bit flags. When bits 1 and 2 are clear, f(padding) adds 4 or 2.
                // Example: changed 16 with f false gives 18, and 18 and 0x13 is 18, so Q() runs if
                // D() is true. With f true it becomes 20, which masks to 16, so the content
                // renders. A changed of 0 with f false gives 2, which also renders.
                val changed = (changedArg as Number).toInt()
                // skip when the padding is unchanged and the composer may skip
                if (((if ((changed and 6) == 0) changed or (if (composer.f(padding)) 4 else 2) else changed) and 0x13) == 18 && composer.D()) {
                    composer.Q()
                } else {
                    val contentModifier = androidx.compose.foundation.layout.b_2.h(androidx.compose.foundation.layout.c_2.b, padding)
                    // This same 24f feeds both the outer modifier chain and the spacer after the
                    // tab row.
                    val spacing = 24f
                    val scrollModifier = B4.k_2.b(
                        k0.c_2.b(androidx.compose.foundation.layout.b_2.i(contentModifier, spacing)),
                        B4.k_2.a(composer),
                    )
                    // The six slots are reinterpreted for this form. owner is the view model and
                    // handler holds the selected tab index. The four f0_2 holders carry the phrase
                    // text, the key text, the key visibility flag and the OnboardingState.
                    val viewModel = owner as OnboardingViewModel
                    val selectedTab = handler as k0_2
                    val phraseState = primary as f0_2
                    val keyState = secondary as f0_2
                    val keyVisibleState = tertiary as f0_2
                    val uiState = extra as f0_2
                    // The column's policy is built from k0.j_2.c and the shared start value. With
                    // the hash, locals and materialized modifier it is then written into the node
                    // through E0.d_2.H.
                    val measurePolicy = k0.r_2.a(k0.j_2.c, start, composer, 0)
                    val keyHash = composer.P
                    val locals = composer.m()
                    val materialized = Q0.a_2.c(composer, scrollModifier)
                    val factory = p1.k_2.b
                    // Opens the form column. O decides whether l(factory) or i0() runs. The group
                    // stays open until the q(true) after the import button.
                    composer.Z()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.i0()
                    }
                    E0.d_2.H(composer, measurePolicy, p1.k_2.f)
                    E0.d_2.H(composer, locals, p1.k_2.e)
                    val setHash = p1.k_2.g
                    // The hash is re-applied through b0.u_2.t only when O is set or the value from
                    // M() differs from keyHash.
                    if (composer.O || composer.M() != keyHash) {
                        b0.u_2.t(keyHash, composer, keyHash, setHash)
                    }
                    E0.d_2.H(composer, materialized, p1.k_2.d)
                    val tabIndex = selectedTab.e()
                    val surface = AppColors.surface
                    val accent = AppColors.accent
                    // The tab row gets the current index, the surface and accent colours, and a
                    // TabsContent slot built around the same selectedTab holder.
                    e3_2.a(
                        tabIndex, null, surface, accent, null, null,
                        M0.s_2.b(-1423806984, TabsContent(selectedTab, 1), composer), composer, 1576320,
                    )
                    k0.c_2.a(composer, androidx.compose.foundation.layout.c_2.e(modifier, spacing))
                    val tab = selectedTab.e()
                    // Tab 0 shows the phrase input and tab 1 the key input. Any other index opens
                    // and at once closes an empty V group, so nothing is drawn but the group
                    // pairing stays balanced.
                    if (tab != 0) {
                        if (tab != 1) {
                            composer.V(461742476)
                            composer.q(false)
                        } else {
                            composer.V(460049721)
                            val bodyStyle = (composer.k(t3_2.a) as s3_2).k
                            // This is only guidance text; nothing in this branch checks the key's
                            // length or characters.
                            j3_2.b(
                                "Enter your private key (64 hex characters).", null, AppColors.textSecondary, 0L,
                                null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 390, 0, 65530,
                            )
                            k0.c_2.a(composer, androidx.compose.foundation.layout.c_2.e(modifier, 16f))
                            val key = keyState.value as String
                            val fieldModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                            // keyVisibleState drives the key field's transformation: true selects
                            // the shared E1.J_2.a, and false builds a new E1.u_2 on each pass.
                            // VisibilityToggleContent, placed in the trailing slot, gets the same
                            // state holder.
                            val transformation: K_2 = if (keyVisibleState.value as Boolean) E1.J_2.a else E1.u_2()
                            val border = AppColors.border
                            val textColor = AppColors.textPrimary
                            // This colour set is built the same way for the phrase field, from
                            // textPrimary, surface, accent and border.
                            val colors = S1_2.c(
                                textColor, textColor, 0L, surface, surface, 0L, accent, 0L, accent, border, 0L, 0L,
                                0L, composer, 2147477196,
                            )
                            val shape = q0.f_2.b(12f)
                            composer.V(-539336850)
                            // Unlike the import action, no input is compared here. The only
                            // condition for building and storing a new StateValueSetter is M()
                            // returning the empty sentinel.
                            var cached = composer.M()
                            if (cached === empty) {
                                cached = StateValueSetter(keyState, 7)
                                composer.f0(cached)
                            }
                            val onKeyChange = cached as Function1<*, *>
                            composer.q(false)
                            Y1_2.a(
                                key, onKeyChange, fieldModifier, false, null, null, OnboardingComposables.keyFieldHint,
                                null, M0.s_2.b(-1013857928, VisibilityToggleContent(keyVisibleState, 4), composer),
                                null, false, transformation, null, null, false, 0, 0, shape, colors, composer,
                                817889712, 0, 2080120,
                            )
                            composer.q(false)
                        }
                    } else {
                        composer.V(458567797)
                        val bodyStyle = (composer.k(t3_2.a) as s3_2).k
                        // Again only guidance text: the 12 or 24 word count is not checked by this
                        // branch.
                        j3_2.b(
                            "Enter your 12 or 24-word recovery phrase, separated by spaces.", null,
                            AppColors.textSecondary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle,
                            composer, 390, 0, 65530,
                        )
                        k0.c_2.a(composer, androidx.compose.foundation.layout.c_2.e(modifier, 16f))
                        val phrase = phraseState.value as String
                        // The phrase field is full width and gets a fixed 140f height, while the
                        // key field sets only full width.
                        val fieldModifier = androidx.compose.foundation.layout.c_2.e(
                            androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), 140f,
                        )
                        val border = AppColors.border
                        val textColor = AppColors.textPrimary
                        val colors = S1_2.c(
                            textColor, textColor, 0L, surface, surface, 0L, accent, 0L, accent, border, 0L, 0L, 0L,
                            composer, 2147477196,
                        )
                        val shape = q0.f_2.b(12f)
                        composer.V(-539383828)
                        // This uses the same cache pattern as the key setter, but wraps
                        // phraseState with code 6 instead of keyState with 7.
                        var cached = composer.M()
                        if (cached === empty) {
                            cached = StateValueSetter(phraseState, 6)
                            composer.f0(cached)
                        }
                        val onPhraseChange = cached as Function1<*, *>
                        composer.q(false)
                        Y1_2.a(
                            phrase, onPhraseChange, fieldModifier, false, null, null,
                            OnboardingComposables.phraseFieldHint, null, null, null, false, null, null, null, false,
                            0, 0, shape, colors, composer, 12583344, 0, 2097016,
                        )
                        composer.q(false)
                    }
                    val gap = 16f
                    k0.c_2.a(composer, androidx.compose.foundation.layout.c_2.e(modifier, gap))
                    composer.V(-539291630)
                    // The error card and its trailing gap appear only while OnboardingState.error
                    // is non-null. The V group around them opens either way, so the group sequence
                    // does not depend on the error.
                    if ((uiState.value as OnboardingState).error != null) {
                        val cardColors = Y0_2.h(X0.u_2.b(0.15f, AppColors.error), composer)
                        Y0_2.b(
                            null, q0.f_2.b(8f), cardColors, null,
                            M0.s_2.b(-801707997, MessageCardContent(uiState, 2), composer), composer, 196608, 25,
                        )
                        k0.c_2.a(composer, androidx.compose.foundation.layout.c_2.e(modifier, gap))
                    }
                    composer.q(false)
                    k0.c_2.a(composer, k0.u_2.a(1.0f))
                    composer.V(-539269016)
                    // Unlike the field setters, the import action is also rebuilt whenever
                    // h(viewModel) reports true, not only on an empty slot. The tab and text
                    // holders it captures are not compared.
                    val viewModelChanged = composer.h(viewModel)
                    var cached = composer.M()
                    if (viewModelChanged || cached === empty) {
                        cached = ImportAction(viewModel, selectedTab, phraseState, keyState, 4)
                        composer.f0(cached)
                    }
                    val onImport = cached as Function0<*>
                    composer.q(false)
                    // The fourth argument is the negation of isLoading and the fifth is isLoading
                    // itself, so the two are always opposite. Each reads uiState.value anew.
                    Buttons.primaryButton(
                        "Import Wallet", onImport, null, !(uiState.value as OnboardingState).isLoading,
                        (uiState.value as OnboardingState).isLoading, null, composer, 6, 36,
                    )
                    // Closes the form column opened by Z().
                    composer.q(true)
                }
            }
            1 -> {
                val padding = scopeArg as L_2
                val composer = composerArg as E0.o_2
                val changed = (changedArg as Number).toInt()
                // This is the same skip test as the form branch, with padding as the only input
                // checked through f().
                if (((if ((changed and 6) == 0) changed or (if (composer.f(padding)) 4 else 2) else changed) and 0x13) == 18 && composer.D()) {
                    composer.Q()
                } else {
                    // The String held in primary is the target value for P7_2.b. The same primary
                    // holder is passed again as stageState to StageContent.
                    val stage = (primary as f0_2).value as String
                    val stageModifier = androidx.compose.foundation.layout.b_2.h(modifier, padding)
                    composer.V(-1907256574)
                    var cached = composer.M()
                    // TransitionLambda(29) depends on no input, so it is built only while the slot
                    // is empty.
                    if (cached === empty) {
                        cached = TransitionLambda(29)
                        composer.f0(cached)
                    }
                    val transition = cached as Function1<*, *>
                    composer.q(false)
                    val scope = owner as CoroutineScope
                    val recoveryFlow = handler as RecoveryFlow
                    val onDone = extra as Function0<*>
                    val secondState = secondary as f0_2
                    val thirdState = tertiary as f0_2
                    val stageState = primary as f0_2
                    // P7_2.b gets the stage value, the padded modifier, the cached transition and
                    // the label "recovery_stage". StageContent receives the other two holders, the
                    // stage holder, onDone, the scope and the RecoveryFlow.
                    P7_2.b(
                        stage, stageModifier, transition, null, "recovery_stage", null,
                        M0.s_2.b(
                            -836520440,
                            StageContent(secondState, thirdState, stageState, onDone, scope, recoveryFlow),
                            composer,
                        ),
                        composer, 1597824, 40,
                    )
                }
            }
            2 -> {
                val padding = scopeArg as L_2
                val composer = composerArg as E0.o_2
                val changed = (changedArg as Number).toInt()
                if (((if ((changed and 6) == 0) changed or (if (composer.f(padding)) 4 else 2) else changed) and 0x13) == 18 && composer.D()) {
                    composer.Q()
                } else {
                    // Here the stage key is a Boolean read from primary rather than a String, and
                    // StageTransition(0) fills the cached transition role.
                    val stage = (primary as f0_2).value as Boolean
                    val stageModifier = androidx.compose.foundation.layout.b_2.h(modifier, padding)
                    composer.V(1766946885)
                    var cached = composer.M()
                    if (cached === empty) {
                        cached = StageTransition(0)
                        composer.f0(cached)
                    }
                    val transition = cached as Function1<*, *>
                    composer.q(false)
                    val scope = owner as CoroutineScope
                    val privateKeyFlow = handler as PrivateKeyFlow
                    val secondState = secondary as f0_2
                    val thirdState = tertiary as f0_2
                    val stageState = primary as f0_2
                    val extraState = extra as e1_2
                    // This host is labelled "pk_stage". StageContent is called here with scope and
                    // flow first, the reverse of the recovery branch, and with extraState last.
                    P7_2.b(
                        stage, stageModifier, transition, null, "pk_stage", null,
                        M0.s_2.b(
                            -62148873,
                            StageContent(scope, privateKeyFlow, secondState, thirdState, stageState, extraState),
                            composer,
                        ),
                        composer, 1597824, 40,
                    )
                }
            }
            else -> {
                val sheetScope = scopeArg as k0.u_2
                val composer = composerArg as E0.o_2
                val changed = (changedArg as Number).toInt()
                // The sheet branch uses a different mask and no f() check: it skips only when
                // changed and 0x11 equals 16 and D() is true. For example, 16 skips, while 17 or 0
                // render.
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.Q()
                } else {
                    val sheetModifier = androidx.compose.foundation.layout.b_2.l(
                        androidx.compose.foundation.layout.b_2.k(
                            androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), 20f, 0.0f, 2,
                        ),
                        0.0f, 0.0f, 0.0f, 28f, 7,
                    )
                    // Sections of the sheet are 14f apart. The header uses 2f and the two rows use
                    // 12f.
                    val sectionSpacing = k0.j_2.h(14f)
                    // In this branch owner is the form and handler the four-argument field
                    // callback. primary is the network named in the subtitle. The three Function0
                    // slots serve the address trailing action, cancel and import.
                    val form = owner as CustomTokenForm
                    val onFieldChange = handler as Function4<*, *, *, *, *>
                    val network = primary as Network
                    val onAddressAction = secondary as Function0<*>
                    val onCancel = tertiary as Function0<*>
                    val onImport = extra as Function0<*>
                    val columnPolicy = k0.r_2.a(sectionSpacing, start, composer, 6)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = Q0.a_2.c(composer, sheetModifier)
                    val factory = p1.k_2.b
                    // Opens the outer sheet column. It stays open until the final q(true) and
                    // encloses the header, the fields, the error line and the buttons.
                    composer.Z()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.i0()
                    }
                    // The four setter keys from p1.k_2 are kept in locals. Each nested header and
                    // row group then writes them in the same order: policy, locals, the hash when
                    // needed, and the modifier.
                    val setPolicy = p1.k_2.f
                    E0.d_2.H(composer, columnPolicy, setPolicy)
                    val setLocals = p1.k_2.e
                    E0.d_2.H(composer, columnLocals, setLocals)
                    val setHash = p1.k_2.g
                    if (composer.O || composer.M() != columnHash) {
                        b0.u_2.t(columnHash, composer, columnHash, setHash)
                    }
                    val setModifier = p1.k_2.d
                    E0.d_2.H(composer, columnModifier, setModifier)
                    // header: title and network line
                    val headerPolicy = k0.r_2.a(k0.j_2.h(2f), start, composer, 6)
                    val headerHash = composer.P
                    val headerLocals = composer.m()
                    val headerModifier = Q0.a_2.c(composer, modifier)
                    // The header column nests inside the sheet. The q(true) after the subtitle
                    // closes it before the address field.
                    composer.Z()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.i0()
                    }
                    E0.d_2.H(composer, headerPolicy, setPolicy)
                    E0.d_2.H(composer, headerLocals, setLocals)
                    if (composer.O || composer.M() != headerHash) {
                        b0.u_2.t(headerHash, composer, headerHash, setHash)
                    }
                    E0.d_2.H(composer, headerModifier, setModifier)
                    val titleColor = AppColors.textPrimary
                    val titleWeight = D1.k_2.f
                    val typography = t3_2.a
                    j3_2.b(
                        "Import Custom Token", null, titleColor, 0L, titleWeight, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.k(typography) as s3_2).h, composer, 196614, 0, 65498,
                    )
                    // The subtitle reads only the network's name and symbol.
                    j3_2.b(
                        s.p_2.f("Adding on ", network.name, " (", network.symbol, ")"), null,
                        AppColors.textSecondary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.k(typography) as s3_2).l, composer, 0, 0, 65530,
                    )
                    composer.q(true)
                    val address = form.contractAddress
                    composer.V(699752542)
                    // Each field's change wrapper is rebuilt when f(onFieldChange) reports true or
                    // the slot is empty. The index passed (0 here, 1 symbol, 2 decimals, 3 name)
                    // keeps the four wrappers apart while they share one callback.
                    val addressHandlerChanged = composer.f(onFieldChange)
                    var addressChange = composer.M()
                    if (addressHandlerChanged || addressChange === empty) {
                        addressChange = TokenFieldChange(onFieldChange, 0)
                        composer.f0(addressChange)
                    }
                    val onAddressChange = addressChange as Function1<*, *>
                    composer.q(false)
                    // Only the address field gets a trailing slot, built from
                    // TrailingActionContent with onAddressAction and the form. It also passes true
                    // where the other fields pass false.
                    TextFields.labeledTextField(
                        address, onAddressChange, "Contract address", "0x\u2026", null, 0, true,
                        M0.s_2.b(-654142282, TrailingActionContent(3, onAddressAction, form), composer),
                        composer, 14159232, 48,
                    )
                    // symbol and decimals side by side
                    val rowGap = 12f
                    val rowSpacing = k0.j_2.h(rowGap)
                    val centerVertically = Q0.b_2.j
                    // Symbol and decimals share a row from app.layout.T_2.a with 12f gaps and
                    // centerVertically. The q(true) after the decimals field closes it.
                    val rowPolicy = app.layout.T_2.a(rowSpacing, centerVertically, composer, 6)
                    val rowHash = composer.P
                    val rowLocals = composer.m()
                    val rowModifier = Q0.a_2.c(composer, modifier)
                    composer.Z()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.i0()
                    }
                    E0.d_2.H(composer, rowPolicy, setPolicy)
                    E0.d_2.H(composer, rowLocals, setLocals)
                    if (composer.O || composer.M() != rowHash) {
                        b0.u_2.t(rowHash, composer, rowHash, setHash)
                    }
                    E0.d_2.H(composer, rowModifier, setModifier)
                    val symbol = form.symbol
                    composer.V(89450717)
                    val symbolHandlerChanged = composer.f(onFieldChange)
                    var symbolChange = composer.M()
                    if (symbolHandlerChanged || symbolChange === empty) {
                        symbolChange = TokenFieldChange(onFieldChange, 1)
                        composer.f0(symbolChange)
                    }
                    val onSymbolChange = symbolChange as Function1<*, *>
                    composer.q(false)
                    // Symbol gets V_2.a() as its modifier, the same value passed to both action
                    // buttons.
                    TextFields.labeledTextField(
                        symbol, onSymbolChange, "Symbol", "USDT", V_2.a(), 0, false, null, composer, 3456, 224,
                    )
                    val decimals = form.decimals
                    // Decimals is sized from 110f, and it passes 3 where the other fields pass 0.
                    val decimalsModifier = androidx.compose.foundation.layout.c_2.n(modifier, 110f)
                    composer.V(89460121)
                    val decimalsHandlerChanged = composer.f(onFieldChange)
                    var decimalsChange = composer.M()
                    if (decimalsHandlerChanged || decimalsChange === empty) {
                        decimalsChange = TokenFieldChange(onFieldChange, 2)
                        composer.f0(decimalsChange)
                    }
                    val onDecimalsChange = decimalsChange as Function1<*, *>
                    composer.q(false)
                    TextFields.labeledTextField(
                        decimals, onDecimalsChange, "Decimals", "18", decimalsModifier, 3, false, null, composer,
                        224640, 192,
                    )
                    composer.q(true)
                    val name = form.name
                    composer.V(699802846)
                    val nameHandlerChanged = composer.f(onFieldChange)
                    var nameChange = composer.M()
                    if (nameHandlerChanged || nameChange === empty) {
                        nameChange = TokenFieldChange(onFieldChange, 3)
                        composer.f0(nameChange)
                    }
                    val onNameChange = nameChange as Function1<*, *>
                    composer.q(false)
                    TextFields.labeledTextField(
                        name, onNameChange, "Name (optional)", "Tether USD", null, 0, false, null, composer, 3456,
                        240,
                    )
                    // The error line renders only when form.error is non-null, inside a V group
                    // that opens regardless.
                    composer.V(699807743)
                    val error = form.error
                    if (error != null) {
                        j3_2.b(
                            error, null, AppColors.error, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            (composer.k(typography) as s3_2).l, composer, 0, 0, 65530,
                        )
                    }
                    composer.q(false)
                    // action buttons
                    val buttonSpacing = k0.j_2.h(rowGap)
                    val buttonRowModifier = androidx.compose.foundation.layout.b_2.l(modifier, 0.0f, 4f, 0.0f, 0.0f, 13)
                    val buttonPolicy = app.layout.T_2.a(buttonSpacing, centerVertically, composer, 6)
                    val buttonHash = composer.P
                    val buttonLocals = composer.m()
                    val buttonModifier = Q0.a_2.c(composer, buttonRowModifier)
                    composer.Z()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.i0()
                    }
                    E0.d_2.H(composer, buttonPolicy, setPolicy)
                    E0.d_2.H(composer, buttonLocals, setLocals)
                    if (composer.O || composer.M() != buttonHash) {
                        b0.u_2.t(buttonHash, composer, buttonHash, setHash)
                    }
                    E0.d_2.H(composer, buttonModifier, setModifier)
                    // Cancel goes through Y0_2.g with CustomTokenComposables.cancelButtonContent
                    // and onCancel as its action.
                    Y0_2.g(
                        onCancel, V_2.a(), false, null, null, null, CustomTokenComposables.cancelButtonContent,
                        composer, 805306368, 508,
                    )
                    // Unlike the wallet form, the two flags that follow the modifier are both
                    // fixed to false rather than derived from a loading state.
                    Buttons.primaryButton("Import", onImport, V_2.a(), false, false, null, composer, 6, 56)
                    // The first q(true) closes the button row and the second closes the outer
                    // sheet column, in that nesting order.
                    composer.q(true)
                    composer.q(true)
                }
            }
        }
    }
}
