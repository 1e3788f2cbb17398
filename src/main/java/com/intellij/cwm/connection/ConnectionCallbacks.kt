/*
 * Adapts connection events for a progress dialog. Responses are ignored, and each user-info change
 * launches a coroutine on the dialog's scope that maps both models and passes them to the dialog
 * together.
 */
package com.intellij.cwm.connection

import com.intellij.cwm.client.users.UserInfoMapper
import com.intellij.cwm.frontend.ui.CWMConnectionProgressDialog
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.jetbrains.codeWithMe.model.ConnectionResponse
import com.jetbrains.codeWithMe.model.UserInfoModel
import kotlinx.coroutines.launch

// Forwards the user infos of both connection ends to the progress dialog.
class ConnectionCallbacks internal constructor(private val dialog: CWMConnectionProgressDialog) : ConnectionListener {
  /**
   * Responses need no handling here; the dialog is only fed user infos.
   */
  override fun onResponse(response: ConnectionResponse) {
    // no-op
  }

  override fun onUserInfosChanged(localUserInfo: UserInfoModel?, remoteUserInfo: UserInfoModel?) {
    // The ModalityState.any() context element lets the update run even while a modal dialog is
    // showing.
    dialog.cs.launch(ModalityState.any().asContextElement()) {
      // A null model stays null instead of being mapped, so the dialog can receive either side
      // missing.
      val local = localUserInfo?.let { UserInfoMapper.toUserInfo(it) }
      val remote = remoteUserInfo?.let { UserInfoMapper.toUserInfo(it) }
      dialog.consumeUserInfos(local, remote)
    }
  }
}
