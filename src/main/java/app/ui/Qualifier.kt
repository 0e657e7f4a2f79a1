/*
 * Wraps a string, or an enum's lowercased text, in b_2.
 */
package app.ui

import java.util.Locale

import app.value.b_2

fun stringQualifier(name: String): b_2 = b_2(name)

fun toQualifier(enum: Enum<*>): b_2 = b_2(enum.toString().lowercase(Locale.getDefault()))
