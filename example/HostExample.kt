// The start: plays the host's part, creating the plug-in's classes and running the job its arguments name.
import com.intellij.cwm.connection.createListener
import com.intellij.cwm.frontend.connection.handler.GuestConnectionStateHandler
import com.intellij.cwm.frontend.ui.CWMConnectionProgressDialog
import com.intellij.cwm.jitsi.JitsiUrlResolver
import com.intellij.openapi.application.EDT
import com.intellij.platform.split.connection.ConnectionDeclineReason
import com.jetbrains.codeWithMe.model.UserInfoModel
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.connection.ConnectionCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Blocks the main thread until the chosen job ends; with no arguments at all, args[0] throws
 * before any job runs.
 */
fun main(args: Array<String>) = runBlocking {
  // Only the four names below start a job, and any other first argument does nothing; in the
  // terminated and declined jobs, valueOf throws IllegalArgumentException when args[1] names no
  // constant.
  when (args[0]) {
    "users" -> {
      // Swing wants the dialog built and shown on the event thread; withContext hands it back to
      // this coroutine.
      val dialog = withContext(Dispatchers.EDT) { CWMConnectionProgressDialog().apply { isVisible = true } }
      // args[1] names the local user; a third argument, if given, names the remote one, otherwise
      // null is passed.
      createListener(dialog).onUserInfosChanged(UserInfoModel("local", args[1]), args.getOrNull(2)?.let { UserInfoModel("remote", it) })
      // The label is read and the dialog disposed on the event thread too, so all Swing access
      // stays on one thread.
      withContext(Dispatchers.EDT) {
        println(dialog.label.text)
        dialog.dispose()
      }
    }
    "terminated" -> GuestConnectionStateHandler(this).handleConnectionState(
      ConnectionStateKind.Terminated(ConnectionCode.valueOf(args[1]).exitCode(), args.getOrNull(2)),
    )
    "declined" -> GuestConnectionStateHandler(this).handleConnectionState(ConnectionStateKind.Declined(ConnectionDeclineReason.valueOf(args[1])))
    "jitsi" -> println(JitsiUrlResolver().getJitsiUrl())
  }
}
