/*
 * Builds connection listeners that drive a progress dialog; Java callers reach these functions
 * through the ConnectionDialogs class.
 */
@file:JvmName("ConnectionDialogs")

package com.intellij.cwm.connection

import com.intellij.cwm.frontend.ui.CWMConnectionProgressDialog
import com.intellij.openapi.diagnostic.Logger

/**
 * The logger category is taken from ConnectionService.
 */
val log: Logger = Logger.getInstance(ConnectionService::class.java)

private fun createBridge(connectionDialog: CWMConnectionProgressDialog): ConnectionListener = ConnectionCallbacks(connectionDialog)

/**
 * Public entry point that delegates to the private bridge, which wraps the dialog in
 * ConnectionCallbacks.
 */
fun createListener(dialog: CWMConnectionProgressDialog): ConnectionListener = createBridge(dialog)
