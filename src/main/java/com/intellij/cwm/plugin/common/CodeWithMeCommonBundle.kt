/*
 * Reads messages.CodeWithMeCommonBundle and fills {0}-style placeholders with MessageFormat; a
 * missing key throws.
 */
package com.intellij.cwm.plugin.common

import java.text.MessageFormat
import java.util.ResourceBundle

object CodeWithMeCommonBundle {
  fun message(key: String, vararg params: Any): String =
    MessageFormat.format(ResourceBundle.getBundle("messages.CodeWithMeCommonBundle").getString(key), *params)
}
