// Stand-in for the host platform that loads the plug-in.
package com.jetbrains.thinclient.connection.decline

import com.intellij.platform.split.connection.ConnectionDeclineReason
import com.jetbrains.thinclient.PlatformFrontendSplitBundle

class DeclineReasonText(private val reason: ConnectionDeclineReason) {
  fun text() = PlatformFrontendSplitBundle.message("decline.$reason")
}
