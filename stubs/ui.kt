// Stand-in for the host platform that loads the plug-in. Dialogs are printed, not shown.
package com.intellij.openapi.ui

object Messages {
  fun showErrorDialog(message: String, title: String) = println("$title: $message")
  fun showInfoMessage(message: String, title: String) = println("$title: $message")
}
