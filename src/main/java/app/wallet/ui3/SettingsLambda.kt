/*
 * Composable lambdas for two entries of the About area of settings. The second argument is the
 * composer and the third an Int of flags.
 */
package app.wallet.ui3

import actions.SettingsAction
import app.accounts.ui.SettingsIcons
import app.ui.SettingsComposables
import runtime.Composer
import runtime.ComposerCache

// kind 0 draws the "Version" row, any other kind the "About" section header.
class SettingsLambda(private val kind: Int) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> {
                val composer = p2 as Composer
                // Skips only when bit 4 is set, bit 0 is clear and the composer is skipping. With
                // flags 16, 16 and 17 gives 16, so it can skip; with 17 it always draws.
                if (p3 as Int and 17 == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val icon = SettingsIcons.versionIcon()
                    composer.startReplaceGroup(-1024280836)
                    var onClick = composer.rememberedValue()
                    // The SettingsAction is created only while the slot is empty, then reused from
                    // the composer on later passes.
                    if (onClick == ComposerCache.EMPTY) {
                        onClick = SettingsAction(4)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endGroup(false)
                    SettingsComposables.showSettingsItem(icon, "Version", MenuPreviewContent.versionContent, onClick as () -> Unit, composer, 3504, 0)
                }
            }
            else -> {
                val composer = p2 as Composer
                if (p3 as Int and 17 == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    SettingsComposables.showSectionHeader("About", MenuPreviewContent.aboutContent, composer, 54)
                }
            }
        }
    }

    companion object {
        /**
         * Kind 0, so this instance draws the Version row; ITEM is kind 1 and draws the header.
         */
        val SECTION: SettingsLambda = SettingsLambda(0)
        val ITEM: SettingsLambda = SettingsLambda(1)
    }
}
