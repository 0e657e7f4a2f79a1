/*
 * Keeps an ordered list of menu entries and draws them. addContent appends an entry built from an
 * item, an enabled flag and a click handler, and Content invokes every entry in insertion order
 * with the shared colors.
 */
package app.contextmenu;

import A0.u_2;

import E0.o_2;
import E0.x0;

import O0.s_2;

import f0.x_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ContextMenuHost {
    public final s_2 contentList = new s_2();

    public static void addContent(ContextMenuHost host, r0.j_2 item, boolean enabled, Function0 onClick) {
        host.contentList.add(new M0.n_2(true, 262103052, new x_2(item, enabled, onClick)));
    }

    public final void Content(ContextMenuColors colors, o_2 composer, int changed) {
        composer.X(1320309496);
        // With changed 0 and composer.f false for both arguments, dirty is 2|16 = 18, so the skip
        // branch can be taken. A true result for colors gives 4|16 = 20, and 20 & 19 = 16 forces
        // the entries to run.
        int dirty = (composer.f(colors) ? 4 : 2) | changed | (composer.f(this) ? 32 : 16);
        if ((dirty & 19) == 18 && composer.D()) {
            composer.Q();
        } else {
            s_2 contents = this.contentList;
            int size = contents.size();
            // Each entry is cast to Function3 and receives only the colors bits of dirty, through
            // mask 14.
            for (int index = 0; index < size; index++) {
                ((Function3) contents.get(index)).invoke(colors, composer, Integer.valueOf(dirty & 14));
            }
        }
        x0 scope = composer.u();
        if (scope != null) {
            scope.d = new u_2(changed, 11, this, colors);
        }
    }
}
