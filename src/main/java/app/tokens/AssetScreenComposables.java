/*
 * Creates six ComposableBlock constants at class load. Each wraps a shared TokenScreenContent or
 * TokenScreenSlots instance, with false and a distinct int key. What a block draws is set by that
 * wrapped instance, so read the third argument rather than the field name. Callers only read these
 * fields, and no other state is kept.
 */
package app.tokens;

import app.compose.ComposableBlock;

public abstract class AssetScreenComposables {
    public static final ComposableBlock assetTitleLambda;
    public static final ComposableBlock assetBackLambda;
    public static final ComposableBlock assetRowLambda;
    public static final ComposableBlock assetActionLambda;
    public static final ComposableBlock assetIconLambda;
    public static final ComposableBlock assetFooterLambda;

    static {
        assetTitleLambda = new ComposableBlock(false, -645713443, TokenScreenContent.allAssetsTitle);
        assetBackLambda = new ComposableBlock(false, -622808644, TokenScreenContent.backIcon);
        assetRowLambda = new ComposableBlock(false, 81932171, TokenScreenContent.manageTokensButton);
        assetActionLambda = new ComposableBlock(false, -1579368163, TokenScreenSlots.coinsSection);
        assetIconLambda = new ComposableBlock(false, -1110394796, TokenScreenSlots.tokensSection);
        assetFooterLambda = new ComposableBlock(false, 1052907413, TokenScreenSlots.emptyState);
    }
}
