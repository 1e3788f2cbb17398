/*
 * Copies a model's id and name into a plain UserInfo value.
 */
package com.intellij.cwm.client.users

import com.jetbrains.codeWithMe.model.UserInfoModel

data class UserInfo(val id: String, val name: String)

object UserInfoMapper {
  fun toUserInfo(model: UserInfoModel) = UserInfo(model.id, model.name)
}
