// Stand-in for the host platform that loads the plug-in.
package com.intellij.platform.split.connection

enum class ConnectionDeclineReason { UserDeclined, GuestLimitReached, OtherControllerLaunched, HostExit }
