package app.ui.wrappers

typealias AppColors = app.ui.theme.AppColors
