/*
 * Three shared ContentLambda instances, each wrapping one ActionLambdas button slot under its own
 * fixed integer key and built once when the class initialises.
 */
package app.functions;

import lambdas.ContentLambda;

public abstract class ElevationHolder {

    public static final ContentLambda clearButton;
    public static final ContentLambda explorerButton;
    public static final ContentLambda dismissButton;

    static {
        ContentLambda lambda = new ContentLambda(false, -471981813, ActionLambdas.clearButton);
        clearButton = lambda;
        ContentLambda lambda2 = new ContentLambda(false, -1526487202, ActionLambdas.explorerButton);
        explorerButton = lambda2;
        ContentLambda lambda3 = new ContentLambda(false, 1641387680, ActionLambdas.dismissButton);
        dismissButton = lambda3;
    }
}
