/*
 * A stateless closed status shared through INSTANCE, whose toString yields "Closed".
 */
package app.contextmenu;

public final class ClosedStatus extends ContextMenuStatus {
    public static final ClosedStatus INSTANCE = new ClosedStatus();

    @Override
    public final String toString() {
        return "Closed";
    }
}
