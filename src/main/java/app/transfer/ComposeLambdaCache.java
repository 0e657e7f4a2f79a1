/*
 * Holds one ComposableBlock per transfer-screen fragment. Each block pairs false and a fixed
 * integer key with a lambda from ComposableLambdaSwitch, SectionLambdaSwitch or
 * PlaceholderItemLambda. The blocks are created once when the class initializes, so callers such
 * as LoadChainsLambda's button get the same instance on every call.
 */
package app.transfer;

import lambdas.ComposableBlock;

public abstract class ComposeLambdaCache {
    /**
     * All fifteen keys in this class differ from one another; apart from the key, only the wrapped
     * lambda varies between fields.
     */
    public static final ComposableBlock backLambda =
            new ComposableBlock(false, -682976363, ComposableLambdaSwitch.backLabel);

    public static final ComposableBlock closeLambda =
            new ComposableBlock(false, -1476927580, ComposableLambdaSwitch.closeLabel);

    public static final ComposableBlock searchLambda =
            new ComposableBlock(false, 1870170882, ComposableLambdaSwitch.searchHint);

    public static final ComposableBlock nftLambda =
            new ComposableBlock(false, 1735588193, ComposableLambdaSwitch.nftTabContent);

    public static final ComposableBlock allLambda =
            new ComposableBlock(false, -43351941, ComposableLambdaSwitch.allLabel);

    /**
     * Wraps PlaceholderItemLambda.instance rather than a ComposableLambdaSwitch variant.
     */
    public static final ComposableBlock codeLambda =
            new ComposableBlock(false, -2139317000, PlaceholderItemLambda.instance);

    /**
     * The three pending blocks wrap SectionLambdaSwitch instances: nftsSection here, then
     * myWalletsHeader and cancelButton further down.
     */
    public static final ComposableBlock pendingIntentLambda =
            new ComposableBlock(false, -577474760, SectionLambdaSwitch.nftsSection);

    public static final ComposableBlock invalidAddressLambda =
            new ComposableBlock(false, 744843916, ComposableLambdaSwitch.invalidAddressHint);

    public static final ComposableBlock recipientLambda =
            new ComposableBlock(false, -1824441025, ComposableLambdaSwitch.recipientLabel);

    public static final ComposableBlock addressLambda =
            new ComposableBlock(false, 55085598, ComposableLambdaSwitch.addressPlaceholder);

    public static final ComposableBlock scanQrLambda =
            new ComposableBlock(false, -200357089, ComposableLambdaSwitch.scanQrLabel);

    public static final ComposableBlock secondPendingLambda =
            new ComposableBlock(false, -1264962176, SectionLambdaSwitch.myWalletsHeader);

    public static final ComposableBlock thirdPendingLambda =
            new ComposableBlock(false, 222866263, SectionLambdaSwitch.cancelButton);

    public static final ComposableBlock placeholderLambda =
            new ComposableBlock(false, -1030632910, ComposableLambdaSwitch.placeholderContent);

    public static final ComposableBlock iconLambda =
            new ComposableBlock(false, -328714711, ComposableLambdaSwitch.iconContent);
}
