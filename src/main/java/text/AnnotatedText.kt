package text

typealias AnnotatedText = androidx.compose.ui.text.AnnotatedString
