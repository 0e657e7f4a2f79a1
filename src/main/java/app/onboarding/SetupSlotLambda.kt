/*
 * Supplies three slot bodies from one class, picked by the kind given at construction, with one
 * companion instance each for kinds 0, 1 and 2. Each body casts its composer and change flags out
 * of the untyped arguments, then either calls composer.Q() when the flags and composer.D() allow
 * it, or runs its own content. The body then returns Unit. Kind 2, like any other value that is
 * not 0 or 1, takes the else branch.
 */
package app.onboarding

import A0.j3_2
import A0.s3_2
import A0.t3_2
import theme.AppColors
import ui.ScreenTitle

// Composable slot bodies: 0 = copy button label, 1 = recovery phrase warning card, else = import button label
class SetupSlotLambda(val kind: Int) : Function3<Any?, Any?, Any?, Any> {
    /**
     * The receiver is never read; composerArg must be an E0.o_2 and changedArg a Number, or the
     * casts throw ClassCastException.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any {
        return when (kind) {
            0 -> {
                val composer = composerArg as E0.o_2
                val changed = (changedArg as Number).toInt()
                // Skip when the inputs are unchanged and the composer allows skipping
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.Q()
                } else {
                    // The 30-second wording is only label text; this class makes no timer or
                    // clipboard call.
                    j3_2.b(
                        "Copy to Clipboard (clears in 30s)", null, AppColors.accent, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, (composer.k(t3_2.a) as s3_2).k, composer, 390, 0, 65530
                    )
                }
                // Function3 here returns Any, so each branch ends by yielding Unit.
                Unit as Any
            }

            1 -> {
                val composer = composerArg as E0.o_2
                val changed = (changedArg as Number).toInt()
                // Worked values: changed = 16 gives 16 and 0x11 = 16, so composer.Q() runs if
                // composer.D() is true; changed = 17 gives 17 and changed = 0 gives 0, so the body
                // runs.
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.Q()
                } else {
                    val padding = 20f
                    val modifier = Q0.l_2.a
                    // The 20f padding wraps the whole block, while the bare modifier is kept for
                    // the gaps between the lines below.
                    val paddedModifier = androidx.compose.foundation.layout.b_2.i(modifier, padding)
                    val measurePolicy = k0.r_2.a(k0.j_2.c, Q0.b_2.m, composer, 0)
                    val compositeKeyHash = composer.P
                    val localMap = composer.m()
                    val materializedModifier = Q0.a_2.c(composer, paddedModifier)
                    val constructor = p1.k_2.b
                    // Emit the column layout node
                    composer.Z()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.i0()
                    }
                    E0.d_2.H(composer, measurePolicy, p1.k_2.f)
                    E0.d_2.H(composer, localMap, p1.k_2.e)
                    val setCompositeKeyHash = p1.k_2.g
                    if (composer.O || composer.M() != compositeKeyHash) {
                        b0.u_2.t(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    E0.d_2.H(composer, materializedModifier, p1.k_2.d)
                    // The three lines share the same gap of 12f between them and always appear in
                    // this fixed order.
                    ScreenTitle("Store your recovery phrase offline in a safe place", composer, 6)
                    val gap = 12f
                    k0.c_2.a(composer, androidx.compose.foundation.layout.c_2.e(modifier, gap))
                    ScreenTitle("Never share it with anyone — not even our team", composer, 6)
                    k0.c_2.a(composer, androidx.compose.foundation.layout.c_2.e(modifier, gap))
                    ScreenTitle("If you lose it, you lose access to your wallet forever", composer, 6)
                    composer.q(true)
                }
                Unit as Any
            }

            else -> {
                val composer = composerArg as E0.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.Q()
                } else {
                    // Unlike kind 0, this label passes 0L instead of AppColors.accent and takes
                    // field h of the typography value rather than k.
                    val style = (composer.k(t3_2.a) as s3_2).h
                    j3_2.b(
                        "Import Existing Wallet", null, 0L, 0L, D1.k_2.f, null, 0L, null, 0L, 0, false, 0, 0, style,
                        composer, 196614, 0, 65502
                    )
                }
                Unit as Any
            }
        }
    }

    /**
     * Each kind has one shared instance; a new SetupSlotLambda with any unlisted kind would fall
     * into the else branch.
     */
    companion object {
        @JvmField
        val copyButtonContent = SetupSlotLambda(0)

        @JvmField
        val warningCardContent = SetupSlotLambda(1)

        @JvmField
        val importButtonContent = SetupSlotLambda(2)
    }
}
