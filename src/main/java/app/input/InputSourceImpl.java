/*
 * Holds an input type, wrapped into a state object by d_2.A from the given integer.
 */
package app.input;

import E0.d_2;
import E0.n0_2;

import q1.l_2;

public final class InputSourceImpl implements InputSource {
    public final n0_2 state;

    public InputSourceImpl(int type, l_2 typeRef) {
        this.state = d_2.A(new InputType(type));
    }
}
