/*
 * Holds one shared ContentLambda wrapping ActionLambdas.backspaceContent under a fixed integer
 * key.
 */
package app.functions;

import lambdas.ContentLambda;

public abstract class ShapeSchemeHolder {

    public static final ContentLambda backspace;

    static {
        ContentLambda lambda = new ContentLambda(false, 279239831, ActionLambdas.backspaceContent);
        backspace = lambda;
    }
}
