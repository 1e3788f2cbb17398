/*
 * Sets and then clears the jitsi.url system property, which the stub settings read, and checks the
 * resolver returns it or null.
 */
package com.intellij.cwm.jitsi

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class JitsiUrlResolverTest {
  @Test
  fun `the Jitsi URL comes from the settings`() {
    System.setProperty("jitsi.url", "https://meet.example.org/room")
    assertEquals("https://meet.example.org/room", JitsiUrlResolver().getJitsiUrl())
    System.clearProperty("jitsi.url")
    assertNull(JitsiUrlResolver().getJitsiUrl())
  }
}
