// Stand-in for the host platform that loads the plug-in.
package com.intellij.util

import com.intellij.openapi.application.Application

val application = Application()
