/*
 * Holds one shared regex that matches 0x followed by exactly 40 hex digits.
 */
package app.tokens;

import kotlin.text.Regex;

public abstract class AddressPatterns {
    public static final Regex addressPattern = new Regex("^0x[a-fA-F0-9]{40}$");
}
