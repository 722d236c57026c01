package bufferutil

import buffer.BufferSource
import buffer.Options
import buffer.Segment

/**
 * Reads the line that ends at index `newline` as UTF-8 and skips its terminator. A `'\r'`
 * directly before the `'\n'` is left out of the result and skipped together with it.
 */
fun BufferSource.readUtf8Line(newline: Long): String? {
  // The newline > 0 check keeps getByte from reading index -1 when the line is empty.
  return if (newline > 0L && getByte(newline - 1L) == '\r'.code.toByte()) {
    // The line was `newline - 1` UTF-8 bytes followed by \r\n.
    val result = readUtf8(newline - 1L)
    skip(2) // Skip "\r\n".
    result
  } else {
    // The line was `newline` UTF-8 bytes followed by \n.
    val result = readUtf8(newline)
    skip(1) // Skip "\n".
    result
  }
}

/**
 * Selects the longest matching prefix contained in `options` and returns its index. Returns
 * `-1` if no option matches this source's data.
 *
 * selectTruncated If true and the data runs out before the trie walk is complete, return -2
 *     rather than the index of the best currently-matching option.
 */
fun BufferSource.select(
  options: Options,
  selectTruncated: Boolean
): Int {
  // An empty buffer matches nothing, or counts as truncated.
  var headSegment = head ?: return if (selectTruncated) -2 else -1
  var s: Segment? = headSegment

  var pos = headSegment.pos
  var limit = headSegment.limit
  var data = headSegment.data

  val trie = options.trie
  var result = -1
  var triePos = 0

  scanTrie@ while (true) {
    // Each node starts with a scan length (negative) or a choice count, then the option index that
    // ends here, or -1.
    val trieChar = trie[triePos++]

    val possibleResult = trie[triePos++]
    if (possibleResult != -1) {
      result = possibleResult
    }

    // Once the last segment is consumed, this node's result is the best match.
    if (s == null) {
      break@scanTrie
    }

    if (trieChar < 0) { // Scan: a run of bytes that must all match.
      val binary = trieChar
      val end = triePos + -binary
      var byteC = pos
      do {
        val bufC = data[byteC++].toInt() and 0xff
        if (bufC != trie[triePos++]) return result // No match.
        val reachedEnd = triePos == end
        if (byteC == limit) {
          // This segment is used up, continue with the next one.
          s = s!!.next
          byteC = s!!.pos
          limit = s.limit
          data = s.data
          // Segments form a circular list, so arriving back at the head means all buffered data
          // has been read.
          if (s === headSegment) {
            if (!reachedEnd) break@scanTrie // The data ends inside the scan.
            s = null // No more segments! The next trie node will be our last.
          }
        }
        if (reachedEnd) {
          // After a node, a value >= 0 is the matched option index; a negative value is the
          // negated position of the next node.
          val prefix: Int = trie[triePos]
          if (prefix >= 0) {
            return prefix
          } else {
            // A negative value points at the next trie node.
            triePos = -prefix
          }
          pos = byteC
          continue@scanTrie
        }

      } while (true)
    } else { // Select: branch on a single byte.
      var byteC = pos
      val c = data[byteC++].toInt() and 0xff
      val selectChoiceCount = trieChar
      // A select node lists selectChoiceCount bytes, followed by as many results in the same
      // order.
      val end = triePos + selectChoiceCount

      for (i in triePos until end) {
        if (c == trie[i]) {
          val prefix: Int = trie[i + selectChoiceCount]
          if (byteC == limit) {
            // This segment is used up, continue with the next one.
            s = s!!.next
            byteC = s!!.pos
            limit = s.limit
            data = s.data
            if (s === headSegment) {
              s = null // No more segments! The next trie node will be our last.
            }
          }
          if (prefix >= 0) {
            return prefix
          } else {
            // A negative value points at the next trie node.
            triePos = -prefix
          }
          pos = byteC
          continue@scanTrie
        }
      }

      return result // No match.
    }
  }

  // The data ran out while the trie still expected more bytes.
  return if (selectTruncated)  {
    -2
  } else {
    result
  }
}

/**
 * The hexadecimal digits `0`-`9` and `a`-`f` as UTF-8 bytes.
 */
@JvmField
val HEX_DIGITS = "0123456789abcdef".toByteArray(Charsets.UTF_8)
