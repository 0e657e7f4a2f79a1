/*
 * Places a popup from a fixed packed offset: each axis adds its half of the offset to the anchor,
 * goes through u_2.a with the content and window sizes, and u5_2.a packs both results.
 */
package app.contextmenu;

import A4.u5_2;

import B4.u_2;

import O1.A_2;

public final class PopupPositionProvider implements A_2 {
    public final long offset;

    public PopupPositionProvider(long offset) {
        this.offset = offset;
    }

    @Override // O1.A_2
    public final long a(K1.i anchorBounds, long windowSize, K1.k_2 layoutDirection, long contentSize) {
        boolean isLtr;
        K1.k_2 ltr = K1.k_2.Ltr;
        long packedOffset = this.offset;
        int offsetX = (int) (packedOffset >> 32);
        int x = anchorBounds.a + offsetX;
        int contentWidth = (int) (contentSize >> 32);
        int windowWidth = (int) (windowSize >> 32);
        if (layoutDirection == ltr) {
            isLtr = true;
        } else {
            isLtr = false;
        }
        // Only the horizontal call uses the layout direction; the vertical call always passes
        // true. For example, an offset of high 10 and low 20 on an anchor with a=100 and b=50
        // feeds 110 and 70.
        long position = u5_2.a(u_2.a(x, contentWidth, windowWidth, isLtr), u_2.a(anchorBounds.b + ((int) (packedOffset & 4294967295L)), (int) (contentSize & 4294967295L), (int) (windowSize & 4294967295L), true));
        return position;
    }
}
