/*
 * Builds twenty-three ComposableLambda wrappers once, at class initialization, for screens to use
 * as ready-made content. Each wrapper gets false, its own integer key (all distinct here) and one
 * content function. Twenty of them wrap the AddChainLambdas instances, each used exactly once, and
 * three wrap SessionListContent members. What a field shows is fixed by the lambda it wraps, not
 * by its name: rpcUrlText, for example, wraps index 10, which renders "WalletConnect".
 */
package app.data.model;

import lambdas.ComposableLambda;

/**
 * Abstract and made up only of static members, so it cannot be instantiated directly and is used
 * through its fields.
 */
public abstract class AddChainTexts {
    /**
     * Each field is final and assigned exactly once in the static block; reading any of them first
     * runs that block, which in turn initializes AddChainLambdas and SessionListContent.
     */
    public static final ComposableLambda wcUrlText;
    public static final ComposableLambda rpcUrlText;
    public static final ComposableLambda httpsUrlText;
    public static final ComposableLambda networkNameText;
    public static final ComposableLambda chainExampleText;
    public static final ComposableLambda symbolText;
    public static final ComposableLambda ethText;
    public static final ComposableLambda decimalsText;
    public static final ComposableLambda explorerUrlText;
    public static final ComposableLambda placeholderText;
    public static final ComposableLambda walletConnectText;
    public static final ComposableLambda rejectText;
    public static final ComposableLambda pasteUriText;
    public static final ComposableLambda closeText;
    public static final ComposableLambda backText;
    public static final ComposableLambda disconnectAllText;
    public static final ComposableLambda pasteUriLabelText;
    public static final ComposableLambda scanQrText;
    public static final ComposableLambda disconnectText;
    public static final ComposableLambda addChainText;
    public static final ComposableLambda saveText;
    public static final ComposableLambda cancelText;
    public static final ComposableLambda errorText;

    static {
        // wc:...
        wcUrlText = new ComposableLambda(false, 5308399, AddChainLambdas.wcUrlLambda);
        // WalletConnect
        rpcUrlText = new ComposableLambda(false, -1758849435, AddChainLambdas.walletConnectLambda);
        // Back
        httpsUrlText = new ComposableLambda(false, -347145050, AddChainLambdas.disconnectAllLambda);
        // Disconnect All
        networkNameText = new ComposableLambda(false, 898409454, AddChainLambdas.pasteUriIconLambda);
        // Paste URI
        chainExampleText = new ComposableLambda(false, 750301075, AddChainLambdas.scanQrLambda);
        // Scan QR
        symbolText = new ComposableLambda(false, -1693466798, AddChainLambdas.disconnectLambda);
        // This wrapper and the next one, along with placeholderText, are the only three not built
        // from AddChainLambdas; their content comes from SessionListContent.
        ethText = new ComposableLambda(false, 606991118, SessionListContent.EmptySessionsItem);
        decimalsText = new ComposableLambda(false, -1913648219, SessionListContent.ActiveSessionsHeader);
        // Disconnect
        explorerUrlText = new ComposableLambda(false, 329530808, AddChainLambdas.addChainLambda);
        // placeholderText wraps a SessionListContent member; the placeholder-URL lambda is held by
        // disconnectText instead.
        placeholderText = new ComposableLambda(false, 967062704, SessionListContent.CancelButton);
        // RPC URL *
        walletConnectText = new ComposableLambda(false, 1923079537, AddChainLambdas.rpcUrlLambda);
        // https://...
        rejectText = new ComposableLambda(false, 858112306, AddChainLambdas.httpsUrlLambda);
        // Network Name
        pasteUriText = new ComposableLambda(false, 1702342682, AddChainLambdas.networkNameLambda);
        // e.g. My Chain
        closeText = new ComposableLambda(false, 471050139, AddChainLambdas.chainExampleLambda);
        // Symbol
        backText = new ComposableLambda(false, 564933302, AddChainLambdas.symbolLambda);
        // ETH
        disconnectAllText = new ComposableLambda(false, -1904398217, AddChainLambdas.ethLambda);
        // Decimals
        pasteUriLabelText = new ComposableLambda(false, -55660705, AddChainLambdas.decimalsLambda);
        // Explorer URL
        scanQrText = new ComposableLambda(false, 1584705913, AddChainLambdas.explorerUrlLambda);
        // https://...
        disconnectText = new ComposableLambda(false, 353413370, AddChainLambdas.placeholderUrlLambda);
        // Separator
        addChainText = new ComposableLambda(false, -6355362, AddChainLambdas.rejectButtonLambda);
        // Reject
        saveText = new ComposableLambda(false, -1075965497, AddChainLambdas.pasteUriLambda);
        // Separator
        cancelText = new ComposableLambda(false, -137927856, AddChainLambdas.closeButtonLambda);
        // Close
        errorText = new ComposableLambda(false, 1046306695, AddChainLambdas.backButtonLambda);
    }
}
