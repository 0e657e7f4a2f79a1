/*
 * Builds the body for one PIN step: between composer.Z() and composer.q(true) it passes a title
 * string and a hint string to j3_2.b, both chosen by comparing the given step with
 * SetPasswordStep.ENTER. ENTER gets the create strings and every other step gets the confirm
 * strings. The class holds no fields, so the one companion instance serves every call.
 */
package app.onboarding

import A0.j3_2
import A0.s3_2
import A0.t3_2
import theme.AppColors

// Animated content for each PIN step: title and hint in a centered column
class PinStepContent : Function4<d0.j_2, SetPasswordStep, E0.o_2, Int, Unit> {
    override fun invoke(scope: d0.j_2, step: SetPasswordStep, composer: E0.o_2, changed: Int) {
        val measurePolicy = k0.r_2.a(k0.j_2.c, Q0.b_2.n, composer, 48)
        val compositeKeyHash = composer.P
        val localMap = composer.m()
        val modifier = Q0.l_2.a
        val materializedModifier = Q0.a_2.c(composer, modifier)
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
        // b0.u_2.t runs when composer.O is true or when composer.M() differs from the hash read at
        // the start; otherwise it is skipped.
        if (composer.O || composer.M() != compositeKeyHash) {
            b0.u_2.t(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        E0.d_2.H(composer, materializedModifier, p1.k_2.d)
        val enterStep = SetPasswordStep.ENTER
        // Any step other than ENTER, not only a confirm step, takes the second string here and
        // again for the hint below.
        val title = if (step == enterStep) "Create PIN" else "Confirm PIN"
        val typographyLocal = t3_2.a
        val titleStyle = (composer.k(typographyLocal) as s3_2).f
        j3_2.b(
            title, null, AppColors.title, 0L, D1.k_2.g, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer,
            196992, 0, 65498
        )
        // Called between the title and the hint, with 6f as the second argument to c_2.e on the
        // bare modifier.
        k0.c_2.a(composer, androidx.compose.foundation.layout.c_2.e(modifier, 6f))
        val subtitle =
            if (step == enterStep) "Choose a 6-digit PIN to secure your wallet" else "Enter your PIN again to confirm"
        val subtitleStyle = (composer.k(typographyLocal) as s3_2).k
        val subtitleColor = AppColors.subtitle
        j3_2.b(
            subtitle, androidx.compose.foundation.layout.b_2.k(modifier, 40f, 0.0f, 2), subtitleColor, 0L, null, null,
            0L, J1.i(3), 0L, 0, false, 0, 0, subtitleStyle, composer, 432, 0, 65016
        )
        composer.q(true)
    }

    companion object {
        @JvmField
        val instance = PinStepContent()
    }
}
