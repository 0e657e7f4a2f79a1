/*
 * Reusable composable lambda that ignores its scope and flags and renders LockScreen with a null
 * first argument, reusing the given Composer.
 */
package app.wallet.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import app.ui.LockScreen

class AnimatedVisibilityLambda : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
	override fun invoke(
		p1: AnimatedVisibilityScope,
		p2: Composer,
		p3: Int,
	) {
		LockScreen(null, p2, 0)
	}

	companion object {
		@JvmField
		val INSTANCE = AnimatedVisibilityLambda()
	}
}
