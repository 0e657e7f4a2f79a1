/*
 * Two shared ContentLambda instances built once at class initialisation: one wraps the CLOSE_ICON
 * slot factory, the other ActionLambdas.cancelButton, each under its own fixed integer key.
 */
package app.functions;

import lambdas.ContentLambda;

public abstract class TypographyHolder {

    public static final ContentLambda closeIcon;
    public static final ContentLambda cancelButton;

    static {
        ContentLambda lambda = new ContentLambda(false, 1127233117, ComposeSlotFactory.CLOSE_ICON);
        closeIcon = lambda;
        ContentLambda lambda2 = new ContentLambda(false, -222333868, ActionLambdas.cancelButton);
        cancelButton = lambda2;
    }
}
