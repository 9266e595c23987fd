/*
 * Collects alignment lines from rectangles and points into four sorted maps, with corner and
 * center lines for each axis. Each map is keyed by the line's offset and holds a (min, max) span
 * along the line. Re-adding an offset widens its span, and addAll merges another instance by that
 * same rule.
 */
package com.zoho.shapes.editor

import java.util.TreeMap

class GridLines {

    val cornerHLines = Line()
    val centerHLines = Line()
    val cornerVLines = Line()
    val centerVLines = Line()

    class Line : TreeMap<Float, Pair<Float, Float>>() {
        fun add(offSet: Float, minVertex: Float, maxVertex: Float) {
            if (!containsKey(offSet)) {
                this[offSet] = Pair(minVertex, maxVertex)
            } else {
                var minVertex1 = getValue(offSet).first
                var maxVertex1 = getValue(offSet).second
                // For example, add(10f, 5f, 20f) followed by add(10f, 0f, 15f) leaves offset 10
                // mapped to (0, 20).
                minVertex1 = if (minVertex1 > minVertex) {
                    minVertex
                } else {
                    minVertex1
                }
                maxVertex1 = if (maxVertex1 < maxVertex) {
                    maxVertex
                } else {
                    maxVertex1
                }
                this[offSet] = Pair(minVertex1, maxVertex1)
            }
        }
    }

    /**
     * Left 0, top 0, width 100, height 40 gives horizontal lines at 0, 20 and 40 spanning 0 to
     * 100, and vertical lines at 0, 50 and 100 spanning 0 to 40; the middle line on each axis is a
     * center line.
     */
    internal fun add(left: Float, top: Float, width: Float, height: Float) {
        cornerHLines.add(top, left, left + width)
        centerHLines.add(top + height / 2, left, left + width)
        cornerHLines.add(top + height, left, left + width)

        cornerVLines.add(left, top, top + height)
        centerVLines.add(left + width / 2, top, top + height)
        cornerVLines.add(left + width, top, top + height)
    }

    internal fun add(left: Float, top: Float) {

        // Midpoints are taken only against corner lines that already exist, because the point's
        // own lines are added afterwards; corner lines at 0 and 40 with top 20 give center lines
        // at 10 and 30.
        for ((offSet) in cornerHLines) {
            centerHLines.add((offSet + top) / 2, 0f, 0f)
        }
        for ((offSet) in cornerVLines) {
            centerVLines.add((offSet + left) / 2, 0f, 0f)
        }

        cornerHLines.add(top, left, left)
        cornerVLines.add(left, top, top)
    }

    fun clearAllLines() {
        cornerHLines.clear()
        centerHLines.clear()
        cornerVLines.clear()
        centerVLines.clear()
    }

    fun addAll(gridLines: GridLines) {
        for ((key, value) in gridLines.cornerHLines) {
            cornerHLines.add(key, value.first, value.second)
        }
        for ((key, value) in gridLines.centerHLines) {
            centerHLines.add(key, value.first, value.second)
        }

        for ((key, value) in gridLines.cornerVLines) {
            cornerVLines.add(key, value.first, value.second)
        }
        for ((key, value) in gridLines.centerVLines) {
            centerVLines.add(key, value.first, value.second)
        }
    }

}
