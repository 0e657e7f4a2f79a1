/*
 * Wraps a ScopedProvider so that once a get completes, later calls return the cached value without
 * touching the delegate, which is then released.
 */
package app.inject;

public final class MemoizedProvider implements ScopedProvider {
    /**
     * Sentinel distinct from any delegate result, including null, that marks an empty cache.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile ScopedProvider delegate;

    public volatile Object cached;

    public static ScopedProvider of(ScopedProvider delegate) {
        // Returns an already memoized provider unchanged, avoiding a second layer of caching.
        if (delegate instanceof MemoizedProvider) {
            return delegate;
        }
        MemoizedProvider provider = new MemoizedProvider();
        provider.cached = UNINITIALIZED;
        provider.delegate = delegate;
        return provider;
    }

    // Double-checked initialization; the delegate is released once its value is cached.
    @Override
    public final Object get() {
        Object current = this.cached;
        Object uninitialized = UNINITIALIZED;
        if (current == uninitialized) {
            Object value;
            synchronized (this) {
                value = this.cached;
                if (value == uninitialized) {
                    value = this.delegate.get();
                    // A reentrant get from the same thread may already have filled the cache; a
                    // different result from that inner call means two values for one scope, so it
                    // throws.
                    Object reentrant = this.cached;
                    if (reentrant != uninitialized && reentrant != value) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + reentrant + " & " + value + ". This is likely due to a circular dependency.");
                    }
                    this.cached = value;
                    this.delegate = null;
                }
            }
            return value;
        }
        return current;
    }
}
