// Stand-in for the host platform that loads the plug-in.
package com.jetbrains.thinclient

import java.util.ResourceBundle

object PlatformFrontendSplitBundle {
  fun message(key: String): String = ResourceBundle.getBundle("messages.PlatformFrontendSplitBundle").getString(key)
}
