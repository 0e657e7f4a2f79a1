package clipboard

/** Compose's clipboard under the names the private-key copy action uses. */
typealias ClipboardAccess = androidx.compose.ui.platform.ClipboardManager
typealias PlatformClipboard = androidx.compose.ui.platform.ClipboardManager
