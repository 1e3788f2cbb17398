// Stand-in for the host platform that loads the plug-in.
package com.intellij.openapi.diagnostic

class Logger(val name: String) {
  companion object {
    fun getInstance(owner: Class<*>) = Logger(owner.name)
  }
}
