/*
 * Pairs a lifecycle with a mutable, untyped list of observers.
 */
package app.activityresult

import androidx.lifecycle.Lifecycle

internal class LifecycleHolder(val lifecycle: Lifecycle) {

  val observers = ArrayList<Any>()}
