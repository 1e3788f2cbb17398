// Stand-in for the host platform that loads the plug-in.
package com.jetbrains.codeWithMe.model

class ConnectionResponse

class UserInfoModel(val id: String, val name: String)
