/*
 * Tracks a nesting position (root, array or object, plus an index) and converts strings by feeding
 * their UTF-8 bytes through a subclass's feed into a growable buffer kept in a c_2. In that c_2, d
 * is the fill level and e the read offset: ensureCapacity grows the buffer and drainBuffer reads
 * it out. For kind 1, toString renders the position as a path fragment.
 */
package app.json;

import app.json.c_2;

import java.nio.charset.Charset;

public abstract class StreamContext
{
    /**
     * Set to 1 by the first three constructors and 0 by the four-int one; kind 0 contexts fall
     * back to Object's toString.
     */
    public final int kind;
    public int type;
    public int index;

    public StreamContext()
    {
        kind = 1;
    }

    public StreamContext(StreamContext stuff)
    {
        kind = 1;
        type = stuff.type;
        index = stuff.index;
    }

    public StreamContext(int t)
    {
        kind = 1;
        type = t;
        index = -1;
    }

    /**
     * type becomes hashCode rounded down to a multiple of result when both hashCode and input are
     * positive, and 0 otherwise: hashCode 17, result 5 and input 3 give type 15 and index 3.
     */
    public StreamContext(int initialType, int result, int hashCode, int input) {
        kind = 0;
        this.type = (hashCode > 0 && (input > 0)) ? (hashCode / result) * result : 0;
        this.index = input;
    }

    public abstract StreamContext createChild();

    public abstract Object currentValue();

    public boolean inArray() { return type == 1; }
    public boolean inObject() { return type == 2; }
    public boolean inRoot() { return type == 0; }

    public abstract String currentName();
    public abstract void setCurrentValue(Object value);

    public String typeDesc() {
        switch (type) {
            case 0: return "root";
            case 1: return "Array";
            case 2: return "Object";
        }
        return "?";
    }

    public abstract void write(byte[] token, int length, c_2 mutator);

    // A length of -1 marks the end of the input.
    public abstract void feed(byte[] input, int inputEnd, c_2 mutator);

    /**
     * A missing buffer starts at 8192 bytes with both offsets reset. An existing buffer too small
     * for required bytes past d is doubled once with its contents kept, so one call grows it by at
     * most its current length.
     */
    public static byte[] ensureCapacity(int required, c_2 mutator) {
        byte[] c = mutator.c;
        if (c == null || c.length < mutator.d + required) {
            if (c == null) {
                c = new byte[8192];
                mutator.d = 0;
                mutator.e = 0;
            } else {
                byte[] resizedBuffer = new byte[c.length * 2];
                System.arraycopy(c, 0, resizedBuffer, 0, c.length);
                c = resizedBuffer;
            }
            mutator.c = c;
        }
        return c;
    }

    /**
     * Copies at most pendingChars unread bytes from offset e to the start of outputBuffer and
     * advances e. Once e reaches d the buffer is released, so the next ensureCapacity starts
     * afresh.
     */
    public static void drainBuffer(byte[] outputBuffer, int pendingChars, c_2 mutator) {
        if (mutator.c != null) {
            int len = Math.min(mutator.d - mutator.e, pendingChars);
            System.arraycopy(mutator.c, mutator.e, outputBuffer, 0, len);
            mutator.e += len;
            if (mutator.e >= mutator.d) {
                mutator.c = null;
            }
        }
    }

    public byte[] transcode(String input) {
        Charset cs = Charset.forName("UTF-8");
        byte[] valueBytes = (input == null) ? null : input.getBytes(cs);
        // Null and empty input are returned as they are, without any call to feed.
        if (valueBytes == null || valueBytes.length == 0) {
            return valueBytes;
        }
        c_2 mutator = new c_2();
        feed(valueBytes, valueBytes.length, mutator);
        // The -1 call marks the end of input; only after it is d read as the total output length.
        feed(valueBytes, -1, mutator);
        int totalLen = mutator.d;
        byte[] result = new byte[totalLen];
        drainBuffer(result, totalLen, mutator);
        return result;
    }

    public String toString() {
        switch (this.kind) {
            case 1:
                StringBuilder sb = new StringBuilder(64);
                switch (type) {
                    case 0:
                        sb.append("/");
                        break;
                    case 1: // array
                        sb.append('[');
                        // A negative index, such as the -1 set by the int constructor, prints as
                        // [0].
                        sb.append((index >= 0) ? index : 0);
                        sb.append(']');
                        break;
                    default: // object
                        sb.append('{');
                        String name = currentName();
                        if (name != null) {
                            sb.append('"');

                            // A character below the table length with a nonzero entry is escaped.
                            // A negative entry writes u00 and then two entries of p3.b_2.a picked
                            // by the high and low nibble, so 0x1F picks entries 1 and 15. A
                            // positive entry is appended as the escape character.
                            int[] escCodes = p3.b_2.j;
                            int ch;

                            final int len = name.length();
                            for (int i = 0; i < len; ++i) {
                                char c = name.charAt(i);
                                if (c < escCodes.length && escCodes[c] != 0) {
                                    sb.append('\\');
                                    int escCode = escCodes[c];
                                    if (escCode < 0) { // \\uXXXX
                                        sb.append('u');
                                        sb.append('0');
                                        sb.append('0');
                                        ch = (int) c;
                                        sb.append(p3.b_2.a[ch >> 4]);
                                        ch = p3.b_2.a[ch & 0xF];
                                    } else { // "简单" 转义（\t, \n and so forth)
                                        ch = escCode;
                                    }
                                    sb.append((char) ch);
                                    continue;
                                }
                                sb.append(c);
                            }

                            sb.append('"');
                        } else {
                            // A null name renders the context as {?}.
                            sb.append('?');
                        }
                        sb.append('}');
                        break;
                }
                return sb.toString();
        }
        return super.toString();
    }
}
