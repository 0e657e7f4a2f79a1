/*
 * Generic immutable holder of four values with covariant types, compared by value.
 */
package app.data.model

data class Quadruple<out A, out B, out C, out D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
)
