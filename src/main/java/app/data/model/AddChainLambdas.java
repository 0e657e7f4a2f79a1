/*
 * Supplies twenty shared blocks of composable content, each a Function2 that takes a Composer and
 * a number of changed flags. One class serves all of them: the constructor stores an index, and
 * invoke switches on it to emit one of three things, a fixed Text, a Separator, or an Icon with a
 * content description and tint. The static instances are the entry points, and AddChainTexts wraps
 * each one. Every call returns Unit.INSTANCE, so the only effect is what gets emitted into the
 * composer.
 */
package app.data.model;

import accounts.DisconnectIconKt;
import clipboard.PasteIconKt;
import compose.Composer;
import app.functions.ButtonComposables;
import qr.ScanQrIconKt;
import theme.AppColors;
import app.ui.ArrowBackIconKt;
import app.ui.wrappers.Icon;
import wrappers.Text;

import com.fasterxml.jackson.databind.deser.std.d0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Implements the raw Function2 interface, so both arguments arrive as Object and are cast inside
 * each branch; passing anything other than a Composer and a Number throws ClassCastException.
 */
public final class AddChainLambdas implements Function2 {
    /**
     * Indices 0 through 10 each render one Text: 0, 2, 4, 6 and 9 are hint strings tinted with
     * AppColors.placeholderColor, and the rest are labels in the default color.
     */
    public static final AddChainLambdas wcUrlLambda = new AddChainLambdas(0);
    public static final AddChainLambdas rpcUrlLambda = new AddChainLambdas(1);
    public static final AddChainLambdas httpsUrlLambda = new AddChainLambdas(2);
    public static final AddChainLambdas networkNameLambda = new AddChainLambdas(3);
    public static final AddChainLambdas chainExampleLambda = new AddChainLambdas(4);
    public static final AddChainLambdas symbolLambda = new AddChainLambdas(5);
    public static final AddChainLambdas ethLambda = new AddChainLambdas(6);
    public static final AddChainLambdas decimalsLambda = new AddChainLambdas(7);
    public static final AddChainLambdas explorerUrlLambda = new AddChainLambdas(8);
    public static final AddChainLambdas placeholderUrlLambda = new AddChainLambdas(9);
    public static final AddChainLambdas walletConnectLambda = new AddChainLambdas(10);
    /**
     * Index 11 renders a Separator, and index 12 renders the icon whose content description is
     * "Reject"; what an instance shows is decided by the switch in invoke.
     */
    public static final AddChainLambdas rejectButtonLambda = new AddChainLambdas(11);
    public static final AddChainLambdas pasteUriLambda = new AddChainLambdas(12);
    /**
     * Index 13 is a second Separator, identical to index 11; index 14 makes the same d0_2.a() call
     * as index 12 but gives the description "Close".
     */
    public static final AddChainLambdas closeButtonLambda = new AddChainLambdas(13);
    public static final AddChainLambdas backButtonLambda = new AddChainLambdas(14);
    /**
     * Index 15 is the only icon that passes 0L as its color, and its trailing values are 48 and 12
     * instead of the 3120 and 4 used by the other icons.
     */
    public static final AddChainLambdas disconnectAllLambda = new AddChainLambdas(15);
    /**
     * Indices 16 to 18 are icons tinted dangerColor ("Disconnect All"), primaryColor ("Paste URI")
     * and accentColor ("Scan QR").
     */
    public static final AddChainLambdas pasteUriIconLambda = new AddChainLambdas(16);
    public static final AddChainLambdas scanQrLambda = new AddChainLambdas(17);
    public static final AddChainLambdas disconnectLambda = new AddChainLambdas(18);
    /**
     * Index 19 has no case of its own; it drops through to the block after the switch, which
     * renders the Disconnect icon, as does any index outside 0 to 18.
     */
    public static final AddChainLambdas addChainLambda = new AddChainLambdas(19);

    // Each index renders one piece of content; skipped while the composer can reuse the previous output
    @Override
    public final Object invoke(Object composer, Object changed) {
        // Every case returns from inside itself, so control leaves the switch only for indices
        // that have no case.
        switch (index) {
            case 0: {
                    Composer $composer = (Composer) composer;
                    int $changed = ((Number) changed).intValue();
                    // Content is emitted unless the low two bits of $changed equal 2 and the
                    // composer reports skipping. For example, changed = 6 gives 6 & 3 = 2, so
                    // while skipping it calls skipToGroupEnd instead; changed = 0 or 1 always
                    // emits.
                    if (!(($changed & 0x3) == 2 && $composer.getSkipping())) {
                        // The hint texts pass AppColors.placeholderColor as the color along with
                        // the trailing values 390 and 131066, while the plain labels pass 0L with
                        // 6 and 131070.
                        Text.Text("wc:...", null, AppColors.placeholderColor, 0L, null, null, 0L, null, 0L, 0, false,
                                0, 0, null, $composer, 390, 0, 131066);
                    } else
                        $composer.skipToGroupEnd();
                    // Both the emit path and the skip path reach this return, because Function2
                    // must produce an object.
                    return Unit.INSTANCE;}
            case 1: {
                    Composer $composer = (Composer) composer;
                    int $changed = ((Number) changed).intValue();
                    if (!(($changed & 0x3) == 2 && $composer.getSkipping())) {
                        Text.Text("RPC URL *", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 6, 0,
                                131070);
                    } else {
                        $composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;}
            case 2: {
                    Composer $composer = (Composer) composer;
                    int $changed = ((Number) changed).intValue();
                    if (!(($changed & 0x3) == 2 && $composer.getSkipping())) {
                        Text.Text("https://...", null, AppColors.placeholderColor, 0L, null, null, 0L, null, 0L, 0,
                                false, 0, 0, null, $composer, 390, 0, 131066);
                    } else
                        $composer.skipToGroupEnd();
                    return Unit.INSTANCE;}
            case 3: {
                    Composer $composer = (Composer) composer;
                    int $changed = ((Number) changed).intValue();
                    if (!(($changed & 0x3) == 2 && $composer.getSkipping())) {
                        Text.Text("Network Name", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 6, 0,
                                131070);
                    } else {
                        $composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;}
            case 4: {
                    Composer $composer = (Composer) composer;
                    int $changed = ((Number) changed).intValue();
                    if (!(($changed & 0x3) == 2 && $composer.getSkipping())) {
                        Text.Text("e.g. My Chain", null, AppColors.placeholderColor, 0L, null, null, 0L, null, 0L, 0,
                                false, 0, 0, null, $composer, 390, 0, 131066);
                    } else
                        $composer.skipToGroupEnd();
                    return Unit.INSTANCE;}
            case 5: {
                    Composer $composer = (Composer) composer;
                    int $changed = ((Number) changed).intValue();
                    if (!(($changed & 0x3) == 2 && $composer.getSkipping())) {
                        Text.Text("Symbol", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                    } else
                        $composer.skipToGroupEnd();
                    return Unit.INSTANCE;}
            case 6: {
                    Composer $composer = (Composer) composer;
                    int $changed = ((Number) changed).intValue();
                    if (!(($changed & 0x3) == 2 && $composer.getSkipping())) {
                        Text.Text("ETH", null, AppColors.placeholderColor, 0L, null, null, 0L, null, 0L, 0, false,
                                0, 0, null, $composer, 390, 0, 131066);
                    } else
                        $composer.skipToGroupEnd();
                    return Unit.INSTANCE;}
            case 7: {
                    Composer $composer = (Composer) composer;
                    int $changed = ((Number) changed).intValue();
                    if (!(($changed & 0x3) == 2 && $composer.getSkipping())) {
                        Text.Text("Decimals", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                    } else
                        $composer.skipToGroupEnd();
                    return Unit.INSTANCE;}
            case 8: {
                    Composer $composer = (Composer) composer;
                    int $changed = ((Number) changed).intValue();
                    if (!(($changed & 0x3) == 2 && $composer.getSkipping())) {
                        Text.Text("Explorer URL", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 6, 0,
                                131070);
                    } else
                        $composer.skipToGroupEnd();
                    return Unit.INSTANCE;}
            case 9: {
                    Composer $composer = (Composer) composer;
                    int $changed = ((Number) changed).intValue();
                    if (!(($changed & 0x3) == 2 && $composer.getSkipping())) {
                        Text.Text("https://...", null, AppColors.placeholderColor, 0L, null, null, 0L, null, 0L, 0,
                                false, 0, 0, null, $composer, 390, 0, 131066);
                    } else
                        $composer.skipToGroupEnd();
                    return Unit.INSTANCE;}
            case 10: {
                    Composer $composer = (Composer) composer;
                    int $changed = ((Number) changed).intValue();
                    if (!(($changed & 0x3) == 2 && $composer.getSkipping())) {
                        Text.Text("WalletConnect", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 6, 0,
                                131070);
                    } else
                        $composer.skipToGroupEnd();
                    return Unit.INSTANCE;}
            case 11: {
                    Composer $composer = (Composer) composer;
                    int $changed = ((Number) changed).intValue();
                    if (!(($changed & 0x3) == 2 && $composer.getSkipping())) {
                        ButtonComposables.Separator(0, $composer);
                    } else
                        $composer.skipToGroupEnd();
                    return Unit.INSTANCE;}
            case 12: {
                    Composer $composer = (Composer) composer;
                    int $changed = ((Number) changed).intValue();
                    if (!(($changed & 0x3) == 2 && $composer.getSkipping())) {
                        // Icon takes the image, a content description, a null argument, the tint
                        // and the composer, followed by two trailing ints.
                        Icon.Icon(d0_2.a(), "Reject", null, AppColors.secondaryColor, $composer,
                                3120, 4);
                    } else
                        $composer.skipToGroupEnd();
                    return Unit.INSTANCE;}
            case 13: {
                    Composer $composer = (Composer) composer;
                    int $changed = ((Number) changed).intValue();
                    if (!(($changed & 0x3) == 2 && $composer.getSkipping())) {
                        ButtonComposables.Separator(0, $composer);
                    } else
                        $composer.skipToGroupEnd();
                    return Unit.INSTANCE;}
            case 14: {
                    Composer $composer = (Composer) composer;
                    int $changed = ((Number) changed).intValue();
                    if (!(($changed & 0x3) == 2 && $composer.getSkipping())) {
                        Icon.Icon(d0_2.a(), "Close", null, AppColors.secondaryColor, $composer,
                                3120, 4);
                    } else
                        $composer.skipToGroupEnd();
                    return Unit.INSTANCE;}
            case 15: {
                    Composer $composer = (Composer) composer;
                    int $changed = ((Number) changed).intValue();
                    if (!(($changed & 0x3) == 2 && $composer.getSkipping())) {
                        Icon.Icon(ArrowBackIconKt.getArrowBack(), "Back", null, 0L, $composer, 48, 12);
                    } else
                        $composer.skipToGroupEnd();
                    return Unit.INSTANCE;}
            case 16: {
                    Composer $composer = (Composer) composer;
                    int $changed = ((Number) changed).intValue();
                    if (!(($changed & 0x3) == 2 && $composer.getSkipping())) {
                        Icon.Icon(DisconnectIconKt.getDisconnect(), "Disconnect All", null, AppColors.dangerColor, $composer,
                                3120, 4);
                    } else
                        $composer.skipToGroupEnd();
                    return Unit.INSTANCE;}
            case 17: {
                    Composer $composer = (Composer) composer;
                    int $changed = ((Number) changed).intValue();
                    if (!(($changed & 0x3) == 2 && $composer.getSkipping())) {
                        Icon.Icon(PasteIconKt.getPaste(), "Paste URI", null, AppColors.primaryColor, $composer, 3120,
                                4);
                    } else
                        $composer.skipToGroupEnd();
                    return Unit.INSTANCE;}
            case 18: {
                    Composer $composer = (Composer) composer;
                    int $changed = ((Number) changed).intValue();
                    if (!(($changed & 0x3) == 2 && $composer.getSkipping())) {
                        Icon.Icon(ScanQrIconKt.getScanQr(), "Scan QR", null, AppColors.accentColor, $composer, 3120,
                                4);
                    } else
                        $composer.skipToGroupEnd();
                    return Unit.INSTANCE;}
            // The empty default does nothing, so control continues to the fallback block below.
            default:
                ;
        }
        {
            // Fallback for index 19 and for every index without a case; it applies the same skip
            // test before drawing the Disconnect icon in dangerColor.
            Composer $composer = (Composer) composer;
            int $changed = ((Number) changed).intValue();
            if (!(($changed & 0x3) == 2 && $composer.getSkipping())) {
                Icon.Icon(DisconnectIconKt.getDisconnect(), "Disconnect", null, AppColors.dangerColor, $composer,
                        3120, 4);
            } else
                $composer.skipToGroupEnd();
            return Unit.INSTANCE;}
    }

    /**
     * Any int is accepted with no range check, so an instance built with 42, for example, renders
     * the Disconnect fallback.
     */
    public AddChainLambdas(int i) {
        this.index = i;
    }

    /**
     * Set once at construction and read on every invoke, so a given instance always renders the
     * same content.
     */
    public final int index;
}
