/*
 * Supplies the Jitsi URL from the thin client settings, read again on each call, possibly null.
 */
package com.intellij.cwm.jitsi

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.settings.ThinClientSettings

class JitsiUrlResolver : JitsiUrlProvider {
  override fun getJitsiUrl(): String? {
    return ThinClientSettings.getInstance().getJitsiUrl()
  }
}
