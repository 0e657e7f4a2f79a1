/*
 * Lets code in app.theme use the UI theme's AppColors without a full qualifier.
 */
package app.theme

typealias AppColors = app.ui.theme.AppColors
