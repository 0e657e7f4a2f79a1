/*
 * Holds one shared ContentLambda wrapping the SEPARATOR slot factory under a fixed integer key,
 * built once at class initialisation.
 */
package app.functions;

import lambdas.ContentLambda;

public abstract class ColorSchemeHolder {

    public static final ContentLambda separator;

    static {
        ContentLambda lambda = new ContentLambda(false, 153198782, ComposeSlotFactory.SEPARATOR);
        separator = lambda;
    }
}
