/*
 * Callable reference that opens a given URL string by passing it, with the Context held since
 * construction, to openUrl.
 */
package app.dapps

import android.content.Context
import app.ui.openUrl
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

internal class DiscoveryOpenRef(private val context: Context) :
    FunctionReferenceImpl(1, Intrinsics.Kotlin::class.java, "open", "DiscoveryScreen\$open(Landroid/content/Context;Ljava/lang/String;)V", 0),
    (String) -> Any? {
    override fun invoke(p1: String) {
        openUrl(context, p1)
    }
}
