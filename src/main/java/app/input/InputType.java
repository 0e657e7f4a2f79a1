/*
 * Value wrapper for an integer input kind, compared and hashed by that integer alone.
 */
package app.input;

public final class InputType {
    public final int type;

    public InputType(int type) {
        this.type = type;
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof InputType) && type == ((InputType) obj).type) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(type);
    }

    @Override
    public final String toString() {
        // Only 1 and 2 have names; any other value, such as 0 or 3, prints "Error".
        int i = type;
        if (i == 1) {
            return "Touch";
        }
        if (i == 2) {
            return "Keyboard";
        }
        return "Error";
    }
}
