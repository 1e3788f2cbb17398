/*
 * A dialog whose single label starts with a connecting text and is later rewritten with both
 * users' names. pack follows each text change so the window fits the new text.
 */
package com.intellij.cwm.frontend.ui

import com.intellij.cwm.client.users.UserInfo
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.application.EDT
import javax.swing.JDialog
import javax.swing.JLabel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

// Shown while the guest connects; names both ends of the connection.
class CWMConnectionProgressDialog : JDialog() {
  /**
   * Scope on the event thread; SupervisorJob keeps one failed child from cancelling the others.
   */
  val cs = CoroutineScope(SupervisorJob() + Dispatchers.EDT)
  val label = JLabel(CodeWithMeCommonBundle.message("progress.connecting"))

  init {
    title = CodeWithMeCommonBundle.message("progress.title")
    add(label)
    pack()
  }

  fun consumeUserInfos(local: UserInfo?, remote: UserInfo?) {
    val unknown = CodeWithMeCommonBundle.message("progress.unknown")
    label.text = CodeWithMeCommonBundle.message("progress.users", local?.name ?: unknown, remote?.name ?: unknown)
    pack()
  }
}
