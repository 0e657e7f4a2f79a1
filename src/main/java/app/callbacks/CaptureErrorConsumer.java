/*
 * Handles one accepted value according to kind. Kinds 0 and 1 behave the same and never return
 * normally: a null value calls target.B() and then throws NullPointerException, and any other
 * value throws ClassCastException. Other kinds cast the value to ImageCaptureException and call
 * w0.a().
 */
package app.callbacks;

import A4.w0;

import androidx.camera.core.ImageCaptureException;

import t0.u_2;

public final class CaptureErrorConsumer implements b2.a_2 {
    // Selects which callback body accept() runs.
    public final int kind;
    public final u_2 target;

    public CaptureErrorConsumer(u_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind to 1; the second argument is not used.
     */
    public CaptureErrorConsumer(u_2 target, v5.c_2 ignored) {
        this.kind = 1;
        this.target = target;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                if (o == null) {
                    target.B();
                    throw null;
                }
                throw new ClassCastException();
            case 1:
                if (o == null) {
                    target.B();
                    throw null;
                }
                throw new ClassCastException();
            default:
                ImageCaptureException e = (ImageCaptureException) o;
                // getClass() throws NullPointerException if target is null.
                target.getClass();
                w0.a();
                return;
        }
    }
}
