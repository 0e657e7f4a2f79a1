/*
 * Creates view models in two modes. Mode 0 fills a view model component with fourteen switching
 * providers, maps fixed class names to them, builds the one matching the requested class, and ties
 * a fresh lifecycle's cleanup to it. Other modes find the Application behind the activity's
 * context and return an object built from a retained-component builder and a holder of the
 * creation extras. The constructor's context must suit the mode: an s_2 for mode 0 and a
 * MainActivity otherwise.
 */
package app.viewmodel

import A2.d_2
import A4.V6_2
import B.s_2
import B7.a_2
import H2.r_2
import Z6.e_2
import Z6.f_2
import Z6.h_2
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.Q_2
import androidx.lifecycle.X_2
import androidx.lifecycle.Z_2
import app.di.ApplicationComponent
import app.di.RetainedComponentBuilder
import app.di.SwitchingProvider
import app.di.ViewModelComponent
import com.zalvador.wallet.MainActivity
import java.io.Closeable
import java.util.Collections
import v0.j_2

/**
 * Mode 0 creates injected view models looked up by class name;
 * any other mode creates the holder of the activity-retained component.
 */
class HiltViewModelFactory(
    private val context: Any,
    private val mode: Int
) : Z_2 {

    @Suppress("UNCHECKED_CAST")
    override fun b(modelClass: Class<*>?, extras: d_2): X_2 {
        // Only 0 selects the first branch, so every other value, negative ones included, builds
        // the retained-component holder.
        return when (mode) {
            0 -> {
                // A new h_2 is made for each view model, and its a method becomes the closeable
                // that is registered with the view model below.
                val lifecycle = h_2()
                // In mode 0 the context must be an s_2 whose b field holds the
                // ApplicationComponent, or these casts throw ClassCastException.
                val holder = context as s_2
                Q_2.e(extras)
                val component = holder.b as ApplicationComponent
                val viewModelComponent = ViewModelComponent()
                // Each provider gets its own index from 0 to 13 and the same second argument, 1.
                // Index n is bound below to the n-th class name.
                viewModelComponent.provider0 = SwitchingProvider(component, 0, 1)
                viewModelComponent.provider1 = SwitchingProvider(component, 1, 1)
                viewModelComponent.provider2 = SwitchingProvider(component, 2, 1)
                viewModelComponent.provider3 = SwitchingProvider(component, 3, 1)
                viewModelComponent.provider4 = SwitchingProvider(component, 4, 1)
                viewModelComponent.provider5 = SwitchingProvider(component, 5, 1)
                viewModelComponent.provider6 = SwitchingProvider(component, 6, 1)
                viewModelComponent.provider7 = SwitchingProvider(component, 7, 1)
                viewModelComponent.provider8 = SwitchingProvider(component, 8, 1)
                viewModelComponent.provider9 = SwitchingProvider(component, 9, 1)
                viewModelComponent.provider10 = SwitchingProvider(component, 10, 1)
                viewModelComponent.provider11 = SwitchingProvider(component, 11, 1)
                viewModelComponent.provider12 = SwitchingProvider(component, 12, 1)
                viewModelComponent.provider13 = SwitchingProvider(component, 13, 1)
                val factories = V6_2.a(e_2::class.java, viewModelComponent) as ViewModelComponent
                val mapBuilder = r_2(1)
                // Keys are the class names of the view models
                val bindings = mapBuilder.a
                bindings.put("d6.E", factories.provider0)
                bindings.put("e6.p", factories.provider1)
                bindings.put("k6.k", factories.provider2)
                bindings.put("g6.f", factories.provider3)
                bindings.put("h6.M", factories.provider4)
                bindings.put("i6.j", factories.provider5)
                bindings.put("r6.W", factories.provider6)
                bindings.put("k6.x", factories.provider7)
                bindings.put("l6.u", factories.provider8)
                bindings.put("o6.o", factories.provider9)
                bindings.put("n6.H", factories.provider10)
                bindings.put("l6.A", factories.provider11)
                bindings.put("o6.A", factories.provider12)
                bindings.put("s6.K", factories.provider13)
                val builtBindings = mapBuilder.a
                // Both reads of mapBuilder.a give the same map filled above. It is wrapped
                // read-only, and an empty map is used instead only when nothing was put into it.
                val viewModelMap: Map<Any?, Any?> =
                    if (builtBindings.isEmpty()) Collections.emptyMap() else Collections.unmodifiableMap(builtBindings)
                // A null class fails here with IllegalArgumentException, before any lookup.
                if (modelClass == null) {
                    throw IllegalArgumentException("Key must be a class")
                }
                // Lookup uses Class.name, so a class named k6.k resolves to provider2, the
                // SwitchingProvider with index 2, and a class that is not listed yields null.
                val provider = viewModelMap[modelClass.name] as a_2?
                val creationCallback = extras.T(f_2.d) as Function1<Any?, Any?>?
                V6_2.a(e_2::class.java, viewModelComponent) as ViewModelComponent
                val assistedFactory = Collections.emptyMap<Any?, Any?>()[modelClass]
                val viewModel: X_2
                // Without an assisted factory, a creation callback found in the extras is
                // rejected, and a class with no provider fails with IllegalStateException.
                if (assistedFactory == null) {
                    if (creationCallback != null) {
                        throw IllegalStateException(
                            j_2.f(modelClass, StringBuilder("Found creation callback but class "),
                                " does not have an assisted factory specified in @HiltViewModel.")
                        )
                    }
                    if (provider == null) {
                        throw IllegalStateException(
                            j_2.f(modelClass, StringBuilder("Expected the @HiltViewModel-annotated class "),
                                " to be available in the multi-binding of @HiltViewModelMap but none was found.")
                        )
                    }
                    viewModel = provider.get() as X_2
                } else {
                    if (provider != null) {
                        throw AssertionError(
                            j_2.f(modelClass, StringBuilder("Found the @HiltViewModel-annotated class "),
                                " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.")
                        )
                    }
                    if (creationCallback == null) {
                        throw IllegalStateException(
                            j_2.f(modelClass, StringBuilder("Found @HiltViewModel-annotated class "),
                                " using @AssistedInject but no creation callback was provided in CreationExtras.")
                        )
                    }
                    viewModel = creationCallback.invoke(assistedFactory) as X_2
                }
                // Clearing the view model also clears its lifecycle
                val closeable = Closeable(lifecycle::a)
                // If the view model's a field is null, the closeable is not registered anywhere
                // and the lifecycle is never cleared through it.
                val impl = viewModel.a
                if (impl != null) {
                    // When impl.d is set, the closeable goes straight to C2.c_2.a instead of being
                    // kept in impl.c.
                    if (impl.d) {
                        C2.c_2.a(closeable)
                    } else {
                        // impl.a serves as the lock guarding impl.c, so registrations from
                        // different threads do not interleave.
                        synchronized(impl.a) {
                            impl.c.add(closeable)
                        }
                    }
                }
                viewModel
            }
            else -> {
                // The holder keeps the creation extras in its b field and is passed, together with
                // the builder, to the returned object.
                val holder = s_2(27, false)
                holder.b = extras
                // In this mode the context must be a MainActivity, or the cast throws.
                val activity: Context = context as MainActivity
                val applicationContext = activity.applicationContext
                val application: Application
                if (applicationContext is Application) {
                    application = applicationContext
                } else {
                    // Unwraps ContextWrapper layers through baseContext. A wrapper whose base is
                    // the Application stops after one step. Reaching anything that is neither a
                    // wrapper nor an Application, null included, throws IllegalStateException.
                    var current: Context? = applicationContext
                    do {
                        if (current !is ContextWrapper) {
                            throw IllegalStateException("Could not find an Application in the given context: $applicationContext")
                        }
                        current = current.baseContext
                    } while (current !is Application)
                    application = current as Application
                }
                // The ApplicationComponent comes from V6_2.a with a7.c_2 and the application, and
                // its component field feeds the retained-component builder.
                val component = (V6_2.a(a7.c_2::class.java, application) as ApplicationComponent).component
                val builder = RetainedComponentBuilder(component)
                a7.d_2(builder, holder)
            }
        }
    }
}
