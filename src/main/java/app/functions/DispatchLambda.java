/*
 * Stateless Function2 whose kind picks one of twelve behaviours. Six kinds call a composable with
 * the composer taken from arg1. The other six pass both arguments to coroutine, weak-map or
 * publisher helpers and return whatever those return.
 */
package app.functions;

import app.ui.ScannerComposables;
import app.ui.SendScreenKt;
import app.ui.SettingsComposables;
import app.ui.TokenUiComponents;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.debug.internal.ConcurrentWeakMap;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.reactive.PublishKt;

public final class DispatchLambda implements Function2 {
    public final int kind;

    public DispatchLambda(int kind) {
        this.kind = kind;
    }

    public DispatchLambda(int value, int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // Composable kinds take no stored flags and always pass E0.d_2.N(1); the Integer cast on
        // arg2 only checks its type.
        switch (this.kind) {
            case 0:
                E0.o_2 composer = (E0.o_2) arg1;
                ((Integer) arg2).getClass();
                ScannerComposables.ScanOverlay(E0.d_2.N(1), composer);
                return Unit.INSTANCE;
            case 1:
                E0.o_2 composer2 = (E0.o_2) arg1;
                ((Integer) arg2).getClass();
                ScreenComposables.ScreenContent(E0.d_2.N(1), composer2);
                return Unit.INSTANCE;
            // Kinds 2 to 7 cast their arguments to the types each helper takes and return its
            // result rather than Unit, so a wrong argument type throws ClassCastException.
            case 2:
                return CoroutineContextKt.c((Boolean) arg1, (CoroutineContext.Element) arg2);
            case 3:
                return CoroutineContextKt.b((CoroutineContext) arg1, (CoroutineContext.Element) arg2);
            // Kinds 4 and 5 pass both arguments uncast, so any object types reach
            // ConcurrentWeakMap.
            case 4:
                return ConcurrentWeakMap.a(arg1, arg2);
            case 5:
                return ConcurrentWeakMap.b(arg1, arg2);
            case 6:
                return SafeCollector.a((Integer) arg1, (CoroutineContext.Element) arg2);
            case 7:
                return PublishKt.b((Throwable) arg1, (CoroutineContext) arg2);
            case 8:
                E0.o_2 composer3 = (E0.o_2) arg1;
                ((Integer) arg2).getClass();
                SendScreenKt.SendScreenContent(E0.d_2.N(1), composer3);
                return Unit.INSTANCE;
            case 9:
                E0.o_2 composer4 = (E0.o_2) arg1;
                ((Integer) arg2).getClass();
                SettingsComposables.settingsContent(E0.d_2.N(1), composer4);
                return Unit.INSTANCE;
            case 10:
                E0.o_2 composer5 = (E0.o_2) arg1;
                ((Integer) arg2).getClass();
                TokenUiComponents.TokenSummary(E0.d_2.N(1), composer5);
                return Unit.INSTANCE;
            // Kind 11 and any other value not listed, including negatives, end up showing the
            // token overview.
            default:
                E0.o_2 composer6 = (E0.o_2) arg1;
                ((Integer) arg2).getClass();
                TokenUiComponents.TokenOverview(E0.d_2.N(1), composer6);
                return Unit.INSTANCE;
        }
    }
}
