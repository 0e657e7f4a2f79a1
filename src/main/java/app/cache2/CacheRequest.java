/*
 * Immutable pairing of an ImageCache with a ChainCallLambda, both fixed at construction.
 */
package app.cache2;

import chain.ChainCallLambda;

public final class CacheRequest {

    public final ImageCache imageCache;

    public final ChainCallLambda chainCall;

    public CacheRequest(ImageCache imageCache, ChainCallLambda jc) {
        this.imageCache = imageCache;
        this.chainCall = jc;
    }
}
