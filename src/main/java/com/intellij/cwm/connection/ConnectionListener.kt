package com.intellij.cwm.connection

import com.jetbrains.codeWithMe.model.ConnectionResponse
import com.jetbrains.codeWithMe.model.UserInfoModel

// What the connection reports while it is made.
interface ConnectionListener {
  fun onResponse(response: ConnectionResponse)

  /**
   * Either user may be null while it is not known yet.
   */
  fun onUserInfosChanged(localUserInfo: UserInfoModel?, remoteUserInfo: UserInfoModel?)
}
