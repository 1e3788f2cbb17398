/*
 * Checks that a listener built for the progress dialog writes both user names into the label, and
 * the unknown text for a null user.
 */
package com.intellij.cwm.connection

import com.intellij.cwm.frontend.ui.CWMConnectionProgressDialog
import com.jetbrains.codeWithMe.model.UserInfoModel
import javax.swing.SwingUtilities
import kotlin.test.Test
import kotlin.test.assertEquals

class ConnectionDialogsTest {
  @Test
  fun `the progress dialog shows both users, an unknown one as not known yet`() {
    val dialog = CWMConnectionProgressDialog()
    val listener = createListener(dialog)
    listener.onUserInfosChanged(UserInfoModel("1", "Ann"), UserInfoModel("2", "Bob"))
    // An empty task on the event thread returns only after the tasks queued before it, so the
    // label is read after any update posted there.
    SwingUtilities.invokeAndWait {}
    assertEquals("Ann is connecting to Bob", dialog.label.text)
    listener.onUserInfosChanged(UserInfoModel("1", "Ann"), null)
    SwingUtilities.invokeAndWait {}
    assertEquals("Ann is connecting to (not known yet)", dialog.label.text)
    dialog.dispose()
  }
}
