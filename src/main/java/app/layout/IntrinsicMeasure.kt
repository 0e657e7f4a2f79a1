package app.layout

/** Foundation's WindowInsets (sides by density and layout direction), under the name the layout files use. */
typealias IntrinsicMeasure = androidx.compose.foundation.layout.WindowInsets
