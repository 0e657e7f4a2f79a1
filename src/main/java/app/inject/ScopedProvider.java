package app.inject;

import providers.Provider2;

/**
 * Marker type for providers whose result is kept for their scope.
 */
public interface ScopedProvider extends Provider2 {
}
