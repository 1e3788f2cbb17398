package com.intellij.cwm.connection

// The connection's owner; ConnectionDialogs logs under its name.
class ConnectionService
