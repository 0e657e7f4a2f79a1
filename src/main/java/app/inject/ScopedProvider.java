/*
 * Narrows the Dagger Provider type to the providers that MemoizedProvider accepts and implements.
 */
package app.inject;

import dagger.internal.Provider;

public interface ScopedProvider extends Provider {
}
