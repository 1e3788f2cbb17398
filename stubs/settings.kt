// Stand-in for the host platform that loads the plug-in.
package com.jetbrains.thinclient.settings

class ThinClientSettings {
  fun getJitsiUrl(): String? = System.getProperty("jitsi.url")

  companion object {
    fun getInstance() = ThinClientSettings()
  }
}
