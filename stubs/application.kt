// Stand-in for the host platform that loads the plug-in.
package com.intellij.openapi.application

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.swing.Swing

class Application

class ModalityState : AbstractCoroutineContextElement(ModalityState) {
  companion object Key : CoroutineContext.Key<ModalityState> {
    fun any() = ModalityState()
  }
}

fun ModalityState.asContextElement(): CoroutineContext = this

/**
 * Unlike the platform's EDT dispatcher, this ignores any ModalityState in the context.
 */
val Dispatchers.EDT get() = Dispatchers.Swing
