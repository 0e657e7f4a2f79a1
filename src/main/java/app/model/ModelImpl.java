/*
 * Model based on A2.c_2 that forwards its constructor argument; subject starts as null.
 */
package app.model;

public final class ModelImpl extends A2.c_2 implements app.model.CombinedMarker {
    public String subject;

    public ModelImpl(int i) {
        super(i);
    }
}
