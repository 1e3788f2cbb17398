/*
 * Turns connection state changes into guest-facing dialogs. Declined states are first rewritten as
 * Terminated states carrying an exit code and reason text, then handed to handleTerminatedState.
 * Terminated states hop to the UI thread, and the dialog is picked from the connection code.
 * applyCode(exitCode) is passed in as the close callback. The companion unpacks a string table
 * once, at class initialization, and decodeString decodes entries on demand and caches each
 * result.
 */
package com.intellij.cwm.frontend.connection.handler

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.ui.Messages
import com.intellij.platform.split.connection.ConnectionDeclineReason
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.decline.DeclineReasonText
import com.jetbrains.thinclient.connection.handler.ConnectionStateHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GuestConnectionStateHandler(
  scope: CoroutineScope,
) : ConnectionStateHandler(scope) {

  /**
   * Built once, at construction: a decoded prefix followed by the current application session's
   * client id. It appears in the error raised for unhandled connection codes.
   */
  override val clientKey: String = decodeString(1373449368, 1373460226, 1373438565) + ClientSessionsUtil.getCurrentSession(application).clientId.value

  override suspend fun handleConnectionState(state: ConnectionStateKind) {
    // Only Declined and Terminated are acted on; every other state kind is ignored.
    when (state) {
      is ConnectionStateKind.Declined -> handleTerminatedState(state.toTerminatedState())
      is ConnectionStateKind.Terminated -> notifyTerminated(state.exitCode, state.message)
      else -> Unit
    }
  }

  override suspend fun notifyTerminated(exitCode: Int, message: String?) {
    // showConnectionDialog asserts the event dispatch thread, so this switch is required.
    // ModalityState.any() lets the dialog run even while another modal dialog is open.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      // codeOf turns the raw exit code into a ConnectionCode. applyCode runs only if the chosen
      // branch invokes onClose.
      showConnectionDialog(codeOf(exitCode), message) {
        applyCode(exitCode)
      }
    }
  }

  private fun showConnectionDialog(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    ThreadingAssertions.assertEventDispatchThread()
    // Each branch decides whether onClose runs. USER_EXIT and
    // OTHER_CONTROLLER_LAUNCHED_REMOTE_EXIT show nothing and skip the callback. BACKEND_CLOSED and
    // PROJECT_CLOSED call it directly, with no dialog.
    when (connectionCode) {
      ConnectionCode.USER_EXIT,
      ConnectionCode.OTHER_CONTROLLER_LAUNCHED_REMOTE_EXIT,
        -> Unit

      ConnectionCode.BACKEND_CLOSED,
      ConnectionCode.PROJECT_CLOSED,
        -> onClose?.invoke()

      ConnectionCode.GUEST_LIMIT_REACHED -> GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      // This branch shows a plain error dialog and is not given onClose.
      ConnectionCode.FREE_SESSION_QUOTA_EXCEEDED -> Messages.showErrorDialog(
        PlatformFrontendSplitBundle.message(decodeString(1653011899, 1653011219, 1653005124)),
        PlatformFrontendSplitBundle.message(decodeString(1653011900, -1652987752, 1653005124)),
      )
      ConnectionCode.NO_RETRIES_LEFT -> GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      // requireNotNull throws IllegalArgumentException when no message came with this code.
      ConnectionCode.SESSION_NOT_FOUND -> GuestNotifications.showSessionNotFoundDialog(requireNotNull(message) { decodeString(1653011901, 1652997320, 1653005124) }, onClose = onClose)
      ConnectionCode.CONNECTION_DECLINED -> GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
      ConnectionCode.FREE_SESSION_TIMEOUT -> GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)

      ConnectionCode.OTHER_CONTROLLER_LAUNCHED_TIMEOUT_EXIT -> GuestNotifications.showKickedByHostDialog(onClose = onClose)

      ConnectionCode.HOST_EXIT -> GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
      ConnectionCode.HOST_EXITING -> GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      // If the message is null, a bundle message is used instead. Any code not listed falls to
      // error(), which throws IllegalStateException naming clientKey and the code.
      ConnectionCode.CLIENT_CRASH, ConnectionCode.UNKNOWN_ERROR -> GuestNotifications.showCwmErrorDialog(message ?: CodeWithMeCommonBundle.message(decodeString(1653011902, 1652993416, 1653005124)), onClose = onClose)

      else -> error("$clientKey${decodeString(1653011903, -1653000359, 1653005124)}$connectionCode")
    }
  }

  private fun ConnectionStateKind.Declined.toTerminatedState(): ConnectionStateKind.Terminated {
    // Exactly four decline reasons map to a code and a localized text; any other reason throws.
    // The code is converted back to an integer with exitCode(), so the result travels the same
    // path as a real Terminated state.
    val (code, text) =
      when (reason) {
        ConnectionDeclineReason.UserDeclined -> ConnectionCode.CONNECTION_DECLINED to DeclineReasonText(ConnectionDeclineReason.UserDeclined).text()
        ConnectionDeclineReason.GuestLimitReached -> ConnectionCode.GUEST_LIMIT_REACHED to DeclineReasonText(ConnectionDeclineReason.GuestLimitReached).text()
        ConnectionDeclineReason.OtherControllerLaunched -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED to DeclineReasonText(ConnectionDeclineReason.OtherControllerLaunched).text()
        ConnectionDeclineReason.HostExit -> ConnectionCode.HOST_EXIT to DeclineReasonText(ConnectionDeclineReason.HostExit).text()
        else -> error(decodeString(1184490096, 1184473997, 1184484484) + reason)
      }
    return ConnectionStateKind.Terminated(code.exitCode(), text)
  }

  companion object {
    /**
     * Cycled by character position: character j is masked with key xor SEGMENT_KEYS[j % 7].
     */
    private val SEGMENT_KEYS = intArrayOf(31, 68, 19, 14, 123, 44, 78)
    /**
     * Both arrays have nine slots. unpack fills encodedStrings in order, and decodedStrings caches
     * decodeString results by the same index.
     */
    private val encodedStrings = arrayOfNulls<String>(9)
    private val decodedStrings = arrayOfNulls<String>(9)

    init {
      // count is shared by both unpack calls, so the second blob's segments land after the first
      // blob's.
      var count = 0
      // Each blob is a run of XOR-masked segments; every segment after the first is preceded by its length.
      fun unpack(data: String, firstLength: Int, key: Int) {
        var start = 0
        var length = firstLength
        while (true) {
          // For the first blob's first segment (length 2, key 20), character 0 is xored with 20
          // xor 31 = 11 and character 1 with 20 xor 68 = 80.
          val chars = data.substring(start, start + length).toCharArray()
          for (j in chars.indices) {
            chars[j] = (chars[j].code xor (key xor SEGMENT_KEYS[j % SEGMENT_KEYS.size])).toChar()
          }
          encodedStrings[count++] = String(chars).intern()
          start += length
          if (start >= data.length) break
          // The character after a segment holds the next segment's length. start then moves past
          // it, and the loop ends once start reaches the end of the blob.
          length = data[start].code
          start++
        }
      }
      unpack("&}\u0006ÈWµR\u0084\u000c\u0001&", 2, 20)
      unpack("ÇoÀ.nAø}®ÜVù\u0010\u0087\u009e7^áèÒ\u0087\u0003y\u0095\u008cåIº\u0098Î\u001f\u0087©ÈöoZØ\u001eª°Öt\u00006\u009c\u0001\u001e'à\u000a\u0086\u0018Yö\u0088\u0089É;\u0084kV!&\u000c÷\u0010>0aÌÁ;Ä.D¶`\u001aîËÏ|·\u0011h³^Â¯\u0091u¬\u008bÀé\u000a\u008a\u009c³ï\u0088\u0015Ñ\u001f\u009c\u0007#\u000açS,xZÍ\u0015K±ø]â1r¿}Fö\u0007\u001d²kÉ\u00824r\u009bWõsÚµøö\u0018:Ä\u008az\u0088ßuqM6\u000dÓ\u0083}b\u0008®o8\u0013\u00ad\u0022)\u009e", 30, 44)
    }

    private val keyTable = intArrayOf(235, 62, 162, 191, 237, 132, 46, 53, 102, 173, 137, 106, 124, 210, 248, 51, 249, 97, 109, 144, 125, 70, 242, 117, 81, 155, 211, 115, 154, 20, 236, 163, 118, 34, 184, 101, 230, 85, 134, 165, 198, 229, 76, 79, 111, 29, 161, 140, 178, 103, 225, 72, 167, 171, 127, 233, 36, 4, 207, 193, 123, 224, 188, 169, 90, 226, 108, 150, 31, 54, 164, 213, 89, 223, 222, 135, 146, 94, 244, 49, 202, 209, 74, 252, 0, 250, 55, 204, 196, 197, 185, 149, 69, 61, 152, 66, 32, 26, 110, 19, 166, 215, 24, 194, 254, 159, 10, 22, 145, 82, 42, 187, 52, 87, 98, 3, 6, 176, 18, 206, 92, 73, 231, 136, 147, 86, 151, 199, 84, 141, 50, 180, 60, 255, 37, 71, 234, 65, 142, 68, 21, 130, 143, 1, 43, 57, 205, 105, 253, 160, 168, 11, 218, 200, 56, 120, 64, 138, 221, 23, 133, 91, 181, 58, 128, 177, 186, 99, 75, 156, 14, 113, 219, 153, 139, 78, 217, 9, 158, 220, 5, 182, 45, 15, 41, 240, 80, 38, 251, 245, 95, 203, 148, 44, 13, 227, 116, 126, 212, 175, 131, 246, 201, 83, 172, 129, 183, 88, 179, 100, 239, 77, 12, 25, 121, 33, 214, 8, 247, 96, 104, 157, 39, 107, 17, 190, 174, 30, 59, 28, 7, 241, 119, 2, 122, 40, 228, 112, 27, 189, 195, 93, 243, 238, 192, 47, 232, 67, 114, 63, 16, 35, 170, 208, 48, 216)
    /**
     * The slot index is indexKey xor seed xor 0x2efc, cut to 16 bits. The index must name a filled
     * slot, or !! or the array access throws. Two running byte keys come from keyTable at the
     * first character's low byte (h1) and from the two low bytes of charKey xor seed. For example,
     * a table value of 200 and a low byte of 50 give h2 = 50 - 200 + 256 = 106. Even positions use
     * h2 and odd positions use h1. After each use, the key is rotated right by 3 within a byte and
     * mixed with the decoded character.
     */
    private fun decodeString(indexKey: Int, charKey: Int, seed: Int): String { val idx = (indexKey xor seed xor 0x2efc) and 0xFFFF; decodedStrings[idx]?.let { return it }; val c = encodedStrings[idx]!!.toCharArray(); var h1 = keyTable[c[0].code and 0xFF]; val xor = charKey xor seed; var h2 = (xor and 0xFF) - h1; if (h2 < 0) h2 += 256; h1 = ((xor and 0xFFFF) ushr 8) - h1; if (h1 < 0) h1 += 256; for (j in c.indices) { if ((j and 1) == 0) { c[j] = (c[j].code xor h2).toChar(); h2 = (((h2 ushr 3) or (h2 shl 5)) xor c[j].code) and 0xFF } else { c[j] = (c[j].code xor h1).toChar(); h1 = (((h1 ushr 3) or (h1 shl 5)) xor c[j].code) and 0xFF } }; val decoded = String(c).intern(); decodedStrings[idx] = decoded; return decoded }
  }
}
