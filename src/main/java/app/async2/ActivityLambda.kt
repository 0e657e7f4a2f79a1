/*
 * Returns, according to kind, a SavedStateViewModelFactory for the activity, the result of
 * reportFullyDrawn, a LoadChainsLambda on the fully-drawn executor, or a new back dispatcher.
 */
package app.async2

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.SavedStateViewModelFactory
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ActivityLambda(val activity: HostActivity, val kind: Int) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? = when (this.kind) {
        0 -> SavedStateViewModelFactory(activity.application, activity, activity.intent?.getExtras())
        1 -> activity.reportFullyDrawn()
        // The inner kind-1 lambda makes the chain call reportFullyDrawn through this same class.
        2 -> LoadChainsLambda(activity.fullyDrawnExecutor, ActivityLambda(activity, 1))
        else -> {
            val backDispatcher = BackDispatcher(DispatcherLambda(activity, 1))
            if (Build.VERSION.SDK_INT >= 33) {
                // the observer has to be registered on the main thread
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    // The posted TaskRunnable of type 0 adds the same observer later, so the
                    // dispatcher is returned before it is registered.
                    Handler(Looper.getMainLooper()).post(TaskRunnable(0, activity, backDispatcher))
                } else {
                    activity.lifecycleRegistry.addObserver(BackCallback(backDispatcher, activity))
                }
            }
            backDispatcher
        }
    }
}
