/*
 * Model based on A2.c_2, built with argument 7, whose subject starts as "*".
 */
package app.model;

public final class DefaultModel extends A2.c_2 implements app.model.SessionUpdateCollector, app.model.ModelMarker {
    public String subject = "*";

    public DefaultModel() {
        super(7);
    }
}
