/*
 * All nine public dialogs go through one helper, which takes a key prefix and reads the title
 * under it from the common bundle. It reads the text there as well unless a message is passed.
 * Only the generic error case is shown as an error dialog; the rest are information messages. The
 * callback runs after the show call returns, and a null callback is skipped.
 */
package com.intellij.cwm.frontend.notifications

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.ui.Messages

// Tells the guest why the session ended; each dialog calls onClose once it is closed.
object GuestNotifications {
  /**
   * For example, "guest.limit" reads guest.limit.title and, with no message, guest.limit.text; a
   * missing key throws MissingResourceException before anything is shown.
   */
  private fun show(key: String, message: String?, onClose: (() -> Unit)?, error: Boolean = false) {
    val text = message ?: CodeWithMeCommonBundle.message("$key.text")
    val title = CodeWithMeCommonBundle.message("$key.title")
    if (error) Messages.showErrorDialog(text, title) else Messages.showInfoMessage(text, title)
    onClose?.invoke()
  }

  fun showGuestLimitReachedDialog(onClose: (() -> Unit)?) = show("guest.limit", null, onClose)

  fun showNoRetriesLeftDialog(onClose: (() -> Unit)?) = show("no.retries", null, onClose)

  /**
   * session.not.found and error demand a message, so their bundle text is never read.
   */
  fun showSessionNotFoundDialog(message: String, onClose: (() -> Unit)?) = show("session.not.found", message, onClose)

  fun showCwmConnectionDeclinedDialog(message: String?, onClose: (() -> Unit)?) = show("declined", message, onClose)

  fun showFreeSessionEndedDialog(onClose: (() -> Unit)?) = show("free.session", null, onClose)

  fun showKickedByHostDialog(onClose: (() -> Unit)?) = show("kicked", null, onClose)

  fun showSessionEndedByHostDialog(message: String?, onClose: (() -> Unit)?) = show("host.ended", message, onClose)

  fun showCwmHostExitingDialog(message: String?, onClose: (() -> Unit)?) = show("host.exiting", message, onClose)

  fun showCwmErrorDialog(message: String, onClose: (() -> Unit)?) = show("error", message, onClose, error = true)
}
