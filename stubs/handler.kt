// Stand-in for the host platform that loads the plug-in.
package com.jetbrains.thinclient.connection.handler

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.connection.ConnectionCode
import kotlinx.coroutines.CoroutineScope

abstract class ConnectionStateHandler(protected val scope: CoroutineScope) {
  abstract val clientKey: String

  abstract suspend fun handleConnectionState(state: ConnectionStateKind)

  abstract suspend fun notifyTerminated(exitCode: Int, message: String?)

  protected suspend fun handleTerminatedState(state: ConnectionStateKind.Terminated) = notifyTerminated(state.exitCode, state.message)

  protected fun codeOf(exitCode: Int) = ConnectionCode.entries.getOrElse(exitCode) { ConnectionCode.UNKNOWN_ERROR }

  protected fun applyCode(exitCode: Int) = println("Session ended with exit code $exitCode")
}
