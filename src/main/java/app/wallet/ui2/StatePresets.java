/*
 * Builds eight composable lambdas once, during class initialization. Each one wraps one
 * ActionLambda entry with a fixed integer key and false as its first argument. Because they are
 * static final, every use of a preset refers to the same instance.
 */
package app.wallet.ui2;

public abstract class StatePresets {
    public static final lambdas.ComposableLambda presetCancelled;
    public static final lambdas.ComposableLambda presetClosed;
    public static final lambdas.ComposableLambda presetEmpty;
    public static final lambdas.ComposableLambda presetError;
    public static final lambdas.ComposableLambda presetIdle;
    public static final lambdas.ComposableLambda presetLoading;
    public static final lambdas.ComposableLambda presetReady;
    public static final lambdas.ComposableLambda presetRetry;

    static {
        // The field names do not describe what is wrapped; for example, presetIdle wraps
        // copyAddress. Go by the wrapped action, not the name.
        presetIdle = new lambdas.ComposableLambda(false, -823092949, ActionLambda.copyAddress);
        presetLoading = new lambdas.ComposableLambda(false, -1759569840, ActionLambda.scan);
        presetReady = new lambdas.ComposableLambda(false, 99241223, ActionLambda.settings);
        presetError = new lambdas.ComposableLambda(false, 307377459, ActionLambda.settingsFallback);
        presetEmpty = new lambdas.ComposableLambda(false, 649236679, ActionLambda.hideToken);
        presetRetry = new lambdas.ComposableLambda(false, -1582699573, ActionLambda.closeIcon);
        presetCancelled = new lambdas.ComposableLambda(false, -1276116930, ActionLambda.cancel);
        presetClosed = new lambdas.ComposableLambda(false, 1316792898, ActionLambda.deleteIcon);
    }
}
