/*
 * Turns a protobuf text body of paragraphs and their portions into plain text, text lengths and a
 * has-text check. getText holds the shared rule for a portion: a LINEBREAK-typed portion becomes
 * "\n", a non-empty t field gives its text, and anything else gives "". getTextLength, hasText and
 * convertToString all build on that rule, while getParaText applies its own checks.
 */
package com.zoho.shapes.util

import com.zoho.shapes.ParagraphProtos
import com.zoho.shapes.PortionProtos
import com.zoho.shapes.TextBodyProtos

object TextBodyUtils {
  /**
   * Adds no paragraph separators, so it counts one fewer character per paragraph boundary than
   * convertToString produces. For example, portions "ab", LINEBREAK and "c" in one paragraph give
   * 4.
   */
  fun getTextLength(textBody: TextBodyProtos.TextBody): Int {
    return textBody.parasList.sumOf { paragraph ->
      paragraph.portionsList.sumOf { portion ->
        getText(portion).length
      }
    }
  }

  fun getParaText(paragraph: ParagraphProtos.Paragraph): String {
    val stringBuilder = StringBuilder()
    if (paragraph.portionsCount != 0) {
      paragraph.portionsList.forEach { portion ->
        if (portion.hasType()) {
          // A LINEBREAK portion contributes "\n" in place of its t.
          if (portion.type == PortionProtos.Portion.PortionType.LINEBREAK) {
            stringBuilder.append("\n")
          } else {
            stringBuilder.append(portion.t)
          }
        } else {
          stringBuilder.append(portion.t)
        }
      }

      return stringBuilder.toString()
    }

    return ""
  }

  fun getText(portion: PortionProtos.Portion): String {
    return when {
      portion.hasType() && portion.type == PortionProtos.Portion.PortionType.LINEBREAK -> {
        "\n"
      }

      portion.hasT() && portion.t.length > 0 -> {
        portion.t
      }

      else -> {
        ""
      }
    }
  }

  fun hasText(textBody: TextBodyProtos.TextBody?): Boolean {
    if (textBody != null && textBody.parasCount > 0) {
      for (paragraph in textBody.parasList) {
        // A paragraph without portions is skipped
        if (paragraph.portionsCount > 0) {
          // A portion counts only if its t field is set. So a LINEBREAK portion without t never
          // makes the body count as text, even though getText would return "\n" for it.
          if (paragraph.portionsList.any { portion ->
              portion.hasT() && getText(portion).isNotEmpty()
            }) {
            return true
          }
        } else {
          continue
        }
      }
    }
    return false
  }

  fun convertToString(textBody: TextBodyProtos.TextBody): String {
    val stringBuilder = StringBuilder()
    repeat(textBody.parasCount) { index ->
      val paragraph = textBody.parasList[index]
      paragraph.portionsList.forEach { portion ->
        stringBuilder.append(getText(portion))
      }

      // The "\n" goes between paragraphs only. Paragraphs "a" and "b" give "a\nb", and a body with
      // no paragraphs gives "".
      if (index != textBody.parasCount - 1) stringBuilder.append("\n")
    }

    return stringBuilder.toString()
  }
}
