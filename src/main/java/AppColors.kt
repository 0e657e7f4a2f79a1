typealias AppColors = app.ui.theme.AppColors
