/*
 * Runs the handler on one state at a time and compares what the printing stubs write to standard
 * output: a dialog's title and text, then the applied exit code. Terminated states are built from
 * a code's exitCode() and declined ones from a decline reason. Each test therefore checks which
 * dialog a code leads to and whether the code is applied afterwards.
 */
package com.intellij.cwm.frontend.connection.handler

import com.intellij.platform.split.connection.ConnectionDeclineReason
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.ConnectionCode.*
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlinx.coroutines.runBlocking

class GuestConnectionStateHandlerTest {
  /**
   * Swaps System.out for a buffer and restores it in finally, so a handler that throws does not
   * leave later tests printing into the buffer; trim drops println's trailing newline.
   */
  private fun shown(state: ConnectionStateKind): String {
    val out = ByteArrayOutputStream()
    val stdout = System.out
    System.setOut(PrintStream(out, true))
    try {
      // runBlocking gives the handler a scope for this call alone and waits for any child it
      // launches before returning.
      runBlocking { GuestConnectionStateHandler(this).handleConnectionState(state) }
    } finally {
      System.setOut(stdout)
    }
    return out.toString().trim()
  }

  private fun terminated(code: ConnectionCode, message: String? = null) = shown(ConnectionStateKind.Terminated(code.exitCode(), message))

  private fun applied(code: ConnectionCode) = "Session ended with exit code ${code.exitCode()}"

  @Test
  fun `tells the guest why the session ended, then applies the code`() {
    // The dialog line comes first and the applied code second, so the expected text fixes that
    // order.
    assertEquals("Session ended: Bye\n${applied(HOST_EXIT)}", terminated(HOST_EXIT, "Bye"))
    assertEquals(
      "Connection declined: The host declined your request to join.\n${applied(CONNECTION_DECLINED)}",
      shown(ConnectionStateKind.Declined(ConnectionDeclineReason.UserDeclined)),
    )
  }

  @Test
  fun `some codes show nothing, some only apply the code`() {
    for (code in listOf(USER_EXIT, OTHER_CONTROLLER_LAUNCHED_REMOTE_EXIT)) assertEquals("", terminated(code))
    for (code in listOf(BACKEND_CLOSED, PROJECT_CLOSED)) assertEquals(applied(code), terminated(code))
  }

  @Test
  fun `an exceeded quota shows the host's error and applies nothing`() {
    assertEquals("Quota exceeded: The free session quota is used up.", terminated(FREE_SESSION_QUOTA_EXCEEDED))
  }

  @Test
  fun `a session not found without a message and an unlisted code fail`() {
    assertFailsWith<IllegalArgumentException> { terminated(SESSION_NOT_FOUND) }
    // The expected message contains local, the client id that the stub ClientSessionsUtil reports
    // for the current session.
    val e = assertFailsWith<IllegalStateException> { shown(ConnectionStateKind.Declined(ConnectionDeclineReason.OtherControllerLaunched)) }
    assertEquals("Guest local got an unexpected connection code OTHER_CONTROLLER_LAUNCHED", e.message)
  }
}
