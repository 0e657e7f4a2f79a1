/*
 * Function2 that renders a labelled block from a text and a ContentLambda: variant 0 uses
 * LabeledContent and any other value uses showSectionHeader, both with flag value 55.
 */
package app.functions;

import composition.UiComposer;
import composition.ComposeUtils;
import lambdas.ContentLambda;

import app.ui.SettingsComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SwitchAction implements Function2 {

    public final int variant;
    public final String text;
    public final ContentLambda content;

    /**
     * The variant comes from the last argument, so an i2 of 0 picks LabeledContent, and 1 or any
     * other number picks the section header.
     */
    public SwitchAction(String str, ContentLambda contentLambda, int i, int i2) {
        this.variant = i2;
        this.text = str;
        this.content = contentLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        UiComposer composer = (UiComposer) obj;
        ((Number) obj2).intValue();
        switch (i) {
            case 0: {
                        TransactionComposables.LabeledContent(this.text, this.content, composer, ComposeUtils.updateChangedFlags(55));
                        return Unit.INSTANCE;
            }
            default: {
                        SettingsComposables.showSectionHeader(this.text, this.content, composer, ComposeUtils.updateChangedFlags(55));
                        return Unit.INSTANCE;
            }
        }
    }
}
