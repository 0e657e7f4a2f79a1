// The SDK stand-in's models: only the fields and constructors its JSON adapters use.
package com.valtatix.android.internal.common.signing.cacao

class Cacao
