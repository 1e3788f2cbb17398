// Stand-in for the host platform that loads the plug-in.
package com.intellij.util.concurrency

import java.awt.EventQueue

object ThreadingAssertions {
  fun assertEventDispatchThread() = check(EventQueue.isDispatchThread()) { "Not on the event dispatch thread" }
}
