package com.intellij.cwm.frontend.telephony

// Where the session's Jitsi call takes place.
interface JitsiUrlProvider {
  /**
   * Null means no URL is known.
   */
  fun getJitsiUrl(): String?
}
