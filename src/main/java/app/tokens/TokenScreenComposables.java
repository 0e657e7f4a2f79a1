/*
 * Builds eleven ComposableBlock constants at class load. Each wraps one shared TokenScreenContent
 * or TokenScreenSlots instance, with false and a distinct int key. Several field names differ from
 * what they wrap: for example, tokenRowLambda wraps searchIcon and tokenAddLambda wraps
 * removeButton. When reusing one, go by the third constructor argument.
 */
package app.tokens;

import app.compose.ComposableBlock;

public abstract class TokenScreenComposables {
    public static final ComposableBlock manageTokensTitleLambda;
    public static final ComposableBlock backButtonLambda;
    public static final ComposableBlock importCustomTokenLambda;
    public static final ComposableBlock tokenSearchLambda;
    public static final ComposableBlock tokenSearchIconLambda;
    public static final ComposableBlock searchFieldLambda;
    public static final ComposableBlock tokenRowLambda;
    public static final ComposableBlock tokenRemoveLambda;
    public static final ComposableBlock tokenAddLambda;
    public static final ComposableBlock tokenSectionLambda;
    public static final ComposableBlock tokenFooterLambda;

    static {
        manageTokensTitleLambda = new ComposableBlock(false, -341820485, TokenScreenContent.manageTokensTitle);
        backButtonLambda = new ComposableBlock(false, 7123994, TokenScreenContent.backButton);
        importCustomTokenLambda = new ComposableBlock(false, 785166953, TokenScreenContent.importCustomTokenButton);
        tokenSearchLambda = new ComposableBlock(false, -1878196623, TokenScreenSlots.nativeSection);
        tokenSearchIconLambda = new ComposableBlock(false, 511567016, TokenScreenSlots.sectionHeader);
        searchFieldLambda = new ComposableBlock(false, -748850027, TokenScreenContent.searchByNameField);
        tokenRowLambda = new ComposableBlock(false, -1021286314, TokenScreenContent.searchIcon);
        tokenRemoveLambda = new ComposableBlock(false, 1082359823, TokenScreenContent.clearButton);
        tokenAddLambda = new ComposableBlock(false, 231983635, TokenScreenContent.removeButton);
        tokenSectionLambda = new ComposableBlock(false, -533831969, TokenScreenSlots.importButton);
        tokenFooterLambda = new ComposableBlock(false, 1440332845, TokenScreenSlots.cancelButton);
    }
}
