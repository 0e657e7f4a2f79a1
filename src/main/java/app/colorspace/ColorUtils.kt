package app.colorspace

/** The one colour theme under the name the networks list reads it by. */
typealias ColorUtils = app.ui.theme.AppColors
