/*
 * Declares a chainable contract for registering an object supplier for a dependency class.
 */
package app.binding;

import suppliers.ObjectSupplier;

public interface BindingFactory {

    BindingFactory bind(Class<?> dependency, ObjectSupplier objectSupplier);
}
