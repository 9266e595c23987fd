/*
 * Builds android.graphics.Path outlines whose filled area grows or shrinks with a progress value
 * `val`, inside a box whose top-left is (fromwidth, fromHeight) and whose size is width by height.
 * Every builder sits in the companion object, assigns a fresh Path to the shared field mPath, adds
 * contours to it, and returns that same Path. Only makeGeometricPath and makeWedge also combine
 * their contours with the box through Path.op. The builders do not call one another, and the only
 * state they share is mPath, which each call replaces. Selector arguments (animationType,
 * spokesNumber) that match no branch return an empty Path.
 */
package com.zoho.shapes

import android.graphics.Path

class AnimationPathUtils {

    companion object {
        /**
         * Holds the Path built by the most recent call. Each builder assigns a new Path here
         * before drawing, so a Path returned earlier is not touched by later calls in this class.
         * Being lateinit, reading it before any builder has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mPath : Path

        /**
         * Builds a box-sized rectangle and combines it with one shape chosen by animationType: 1
         * is a diamond, 2 a plus made of two crossing bars, 3 an ellipse and 4 a centred
         * rectangle. Each shape covers the whole box at p = 0 and shrinks to nothing at p = 1: a
         * point at the centre, or for the plus two zero-width bars. The combination keeps either
         * the box minus the shape or the box inside the shape, chosen by time and trans together.
         * Any other animationType returns an empty Path, because the box rectangle is drawn only
         * inside the branches.
         */
        fun makeGeometricPath(
            `val`: Float,
            animationType: Int,
            trans: Int,
            time: Boolean,
            fromwidth: Float,
            fromHeight: Float,
            width: Float,
            height: Float
        ): Path {
            var p = `val`
            // w and h are half the box size, and every branch measures its shape from the box
            // centre (fromwidth + w, fromHeight + h).
            val w = width / 2
            val h = height / 2
            mPath = Path()

            if (animationType == 1) {
                val tempPath = Path()
                if (trans != 0) {
                    // Flipping p makes a non-zero trans run the same shape the other way: with
                    // trans set, `val` 0 gives the collapsed shape and `val` 1 the full one.
                    p = 1 - p
                }
                // The diamond's vertices lie 2·(1 − p)·w across and 2·(1 − p)·h down from the
                // centre, so at p = 0 its edges pass exactly through the box corners. Example
                // width 200, p 0.25: w is 100, the left vertex x is 100·0.25 − 100·0.75 = −50
                // (left of the box) and the right one is 250. The contour is left open, and
                // filling treats it as closed.
                tempPath.moveTo(
                    w * p - w * (1 - p) + fromwidth,
                    h + fromHeight
                )

                tempPath.lineTo(
                    w + fromwidth,
                    h * p - h * (1 - p) + fromHeight
                )

                tempPath.lineTo(width - w * p + w * (1 - p) + fromwidth, h + fromHeight)
                tempPath.lineTo(w + fromwidth, height - h * p + h * (1 - p) + fromHeight)
                // Outline of the whole box, traced and closed, which the op below cuts against the
                // shape.
                mPath.moveTo(fromwidth, fromHeight)
                mPath.lineTo(fromwidth + width, fromHeight)
                mPath.lineTo(fromwidth + width, fromHeight + height)
                mPath.lineTo(fromwidth, fromHeight + height)
                mPath.lineTo(fromwidth, fromHeight)
                // DIFFERENCE (box minus shape) is used when time is true and trans is 0, or when
                // time is false and trans is non-zero. The other two combinations use INTERSECT,
                // keeping only the part of the box inside the shape. Flipping either flag
                // therefore swaps between a hole and a fill, and this four-way choice repeats
                // unchanged in every shape branch.
                if (time) {
                    if (trans == 0) {
                        mPath.op(tempPath, Path.Op.DIFFERENCE)
                    } else {
                        mPath.op(tempPath, Path.Op.INTERSECT)
                    }
                } else {
                    if (trans == 0) {
                        mPath.op(tempPath, Path.Op.INTERSECT)
                    } else {
                        mPath.op(tempPath, Path.Op.DIFFERENCE)
                    }
                }
            } else if (animationType == 2) {
                if (trans != 0) {
                    p = 1 - p
                }
                val tempPath = Path()
                // The vertical bar spans x from w·p to 2w − w·p, so its width is width·(1 − p),
                // and the horizontal bar below does the same in y. Example width 200, p 0.5: the
                // bar runs from 50 to 150. Both rectangles are clockwise, so their overlap stays
                // filled under the default winding fill.
                tempPath.addRect(
                    w * p + fromwidth,
                    0f + fromHeight,
                    w + w * (1 - p) + fromwidth,
                    height + fromHeight,
                    Path.Direction.CW
                )
                tempPath.addRect(
                    0f + fromwidth,
                    h * p + fromHeight,
                    width + fromwidth,
                    height - h * p + fromHeight,
                    Path.Direction.CW
                )
                mPath.moveTo(fromwidth, fromHeight)
                mPath.lineTo(fromwidth + width, fromHeight)
                mPath.lineTo(fromwidth + width, fromHeight + height)
                mPath.lineTo(fromwidth, fromHeight + height)
                mPath.lineTo(fromwidth, fromHeight)
                if (time) {
                    if (trans == 0) {
                        mPath.op(tempPath, Path.Op.DIFFERENCE)
                    } else {
                        mPath.op(tempPath, Path.Op.INTERSECT)
                    }
                } else {
                    if (trans == 0) {
                        mPath.op(tempPath, Path.Op.INTERSECT)
                    } else {
                        mPath.op(tempPath, Path.Op.DIFFERENCE)
                    }
                }
            } else if (animationType == 3) {
                if (trans != 0) {
                    p = 1 - p
                }
                val tempPath = Path()
                // The ellipse radii are 1.5·(1 − p)·w and 1.5·(1 − p)·h about the centre. The
                // extra half makes the p = 0 ellipse reach past the box corners ((1/1.5)² +
                // (1/1.5)² ≈ 0.89 < 1), so it covers the whole box. Example width 200, p 0.5: the
                // left edge is 50 − 25 = 25 and the right edge 200 − 50 + 25 = 175.
                tempPath.addOval(
                    w * p - w / 2 * (1 - p) + fromwidth,
                    h * p - h / 2 * (1 - p) + fromHeight,
                    width - w * p + w / 2 * (1 - p) + fromwidth,
                    height - h * p + h / 2 * (1 - p) + fromHeight, Path.Direction.CW
                )

                mPath.moveTo(fromwidth, fromHeight)
                mPath.lineTo(fromwidth + width, fromHeight)
                mPath.lineTo(fromwidth + width, fromHeight + height)
                mPath.lineTo(fromwidth, fromHeight + height)
                mPath.lineTo(fromwidth, fromHeight)
                if (time) {
                    if (trans == 0) {
                        mPath.op(tempPath, Path.Op.DIFFERENCE)
                    } else {
                        mPath.op(tempPath, Path.Op.INTERSECT)
                    }
                } else {
                    if (trans == 0) {
                        mPath.op(tempPath, Path.Op.INTERSECT)
                    } else {
                        mPath.op(tempPath, Path.Op.DIFFERENCE)
                    }
                }
            } else if (animationType == 4) {
                if (trans != 0) {
                    p = 1 - p
                }
                val tempPath = Path()

                // The rectangle is inset by w·p on the left and right and by h·p at top and
                // bottom. It is the full box at p = 0 and a point at the centre at p = 1.
                tempPath.addRect(
                    w * p + fromwidth,
                    h * p + fromHeight,
                    width - w * p + fromwidth,
                    height - h * p + fromHeight,
                    Path.Direction.CW
                )

                mPath.moveTo(fromwidth, fromHeight)
                mPath.lineTo(fromwidth + width, fromHeight)
                mPath.lineTo(fromwidth + width, fromHeight + height)
                mPath.lineTo(fromwidth, fromHeight + height)
                mPath.lineTo(fromwidth, fromHeight)
                if (time) {
                    if (trans == 0) {
                        mPath.op(tempPath, Path.Op.DIFFERENCE)
                    } else {
                        mPath.op(tempPath, Path.Op.INTERSECT)
                    }
                } else {
                    if (trans == 0) {
                        mPath.op(tempPath, Path.Op.INTERSECT)
                    } else {
                        mPath.op(tempPath, Path.Op.DIFFERENCE)
                    }
                }
            }
            // For animationType outside 1–4 nothing was added, so the freshly created empty Path
            // is returned.
            return mPath
        }

        /**
         * Builds the box minus a wedge that opens symmetrically from the bottom centre. Two
         * contours start at the centre, drop to the bottom centre, and run along the perimeter,
         * one through the left side and one mirrored through the right. Progress uses u = 1 −
         * `val`, and each half-edge takes a quarter of u: the bottom half takes 0–0.25, the whole
         * side 0.25–0.75 and the top half 0.75–1. At `val` 0 both contours reach the top centre,
         * so the wedge fills the box and the result is empty; at `val` 1 the wedge is empty and
         * the full box remains.
         */
        fun makeWedge(`val`: Float, fromwidth: Float, fromHeight: Float, width: Float, height: Float): Path {
            var y: Double
            val w2 = width / 2
            mPath = Path()
            mPath.moveTo(fromwidth + width / 2, fromHeight + height / 2)
            mPath.lineTo(fromwidth + width / 2, fromHeight + height)

            // Example `val` 0.5: u is 0.5, so the bottom-edge test gives w2 − 2·w2 < 0. The side
            // test gives height − height·0.25·2 = height/2 > 0, so the contour goes to the
            // bottom-left corner and up the left edge to half height, covering the lower-left
            // quadrant.
            if (w2 - w2 * (1 - `val`) * 4 > 0) {
                mPath.lineTo(fromwidth + w2 - w2 * (1 - `val`) * 4, fromHeight + height)
            } else if (height - height * ((1 - `val`) - 0.25) * 2 > 0) {
                mPath.lineTo(fromwidth, fromHeight + height)

                // `0.25` is a Double, so Float arithmetic mixed with it yields a Double, which
                // needs toFloat() before it is passed to Path.
                mPath.lineTo(fromwidth, (fromHeight + (height - height * ((1 - `val`) - 0.25) * 2)).toFloat())
            } else {
                mPath.lineTo(fromwidth, fromHeight + height)
                mPath.lineTo(fromwidth, fromHeight)
                mPath.lineTo((fromwidth + w2 * (1 - `val` - 0.75) * 4).toFloat(), fromHeight)
            }

            mPath.lineTo(fromwidth + width / 2, fromHeight + height / 2)

            // Mirror contour: the same distances are measured rightwards from the centre, with the
            // tests rewritten as ≤ width and y > 0. At `val` 0.5 it covers the lower-right
            // quadrant, so the wedge is the whole lower half.
            mPath.moveTo(fromwidth + width / 2, fromHeight + height / 2)
            mPath.lineTo(fromwidth + width / 2, fromHeight + height)
            if (w2 + w2 * (1 - `val`) * 4 <= width) {
                mPath.lineTo(fromwidth + w2 + w2 * (1 - `val`) * 4, fromHeight + height)
            } else {
                y = height - height * ((1 - `val`) - 0.25) * 2
                if (y > 0) {
                    mPath.lineTo(fromwidth + width, fromHeight + height)
                    mPath.lineTo(fromwidth + width, (fromHeight + (height - height * ((1 - `val`) - 0.25) * 2)).toFloat())
                } else {
                    mPath.lineTo(fromwidth + width, fromHeight + height)
                    mPath.lineTo(fromwidth + width, fromHeight)
                    mPath.lineTo((fromwidth + width - w2 * (1 - `val` - 0.75) * 4).toFloat(), fromHeight)
                }
            }

            mPath.lineTo(fromwidth + width / 2, fromHeight + height / 2)

            val tempPath = Path()
            tempPath.moveTo(fromwidth, fromHeight)
            tempPath.lineTo(fromwidth, fromHeight + height)
            tempPath.lineTo(fromwidth + width, fromHeight + height)
            tempPath.lineTo(fromwidth + width, fromHeight)
            tempPath.lineTo(fromwidth, fromHeight)

            // REVERSE_DIFFERENCE computes tempPath minus mPath and stores the result in mPath, so
            // what is returned is the box with the wedge removed.
            mPath.op(tempPath, Path.Op.REVERSE_DIFFERENCE)
            return mPath
        }

        /**
         * Builds filled wedges from the box centre that sweep clockwise along the perimeter as
         * `val` grows, with spokesNumber 1, 2, 3, 4 or 8 choosing how many wedges share the sweep.
         * Any other count returns an empty Path. All wedges go into one Path without any op, so
         * overlapping contours simply fill together under the default winding rule.
         */
        fun makeWheel(`val`: Float, spokesNumber: Int, fromwidth: Float, fromHeight: Float, width: Float, height: Float): Path {

            val w = width / 2
            val h = height / 2

            mPath = Path()

            if (spokesNumber == 1) {
                // First half: v = 2·`val` traces the right half of the perimeter from the top
                // centre, with each half-edge taking a quarter of v (top half 0–0.25, right edge
                // 0.25–0.75, bottom half 0.75–1). Example `val` 0.3: v is 0.6, which fails the
                // top-edge test (3.4·w > width). So h1 = height·0.35·2 = 0.7·height, and the wedge
                // ends on the right edge at 70% of the height.
                if (`val` <= 0.50) {
                    // operation 1
                    mPath.moveTo(fromwidth + width / 2, fromHeight + height / 2)
                    mPath.lineTo(fromwidth + width / 2, fromHeight)

                    if (w + w * (`val` * 2) * 4 <= width) {
                        mPath.lineTo(fromwidth + width / 2 + w * (`val` * 2) * 4, fromHeight)
                    } else {
                        val h1 = height * ((`val` * 2) - 0.25) * 2
                        if (h1 <= height) {
                            mPath.lineTo(fromwidth + width, fromHeight)
                            mPath.lineTo(fromwidth + width, (fromHeight + h1).toFloat())
                        } else {
                            mPath.lineTo(fromwidth + width, fromHeight)
                            mPath.lineTo(fromwidth + width, fromHeight + height)
                            mPath.lineTo((fromwidth + width - w * ((`val` * 2) - 0.75) * 4).toFloat(), fromHeight + height)
                        }
                    }
                    mPath.lineTo(fromwidth + width / 2, fromHeight + height / 2)
                }

                // Second half: the right half is drawn whole, then the sweep continues from the
                // bottom centre through the left side. It uses the same quarter-per-half-edge rule
                // applied to 2·(`val` − 0.5) and reaches the top centre, filling the full box, at
                // `val` 1. At exactly 0.5 both blocks run, so the right half is drawn twice.
                if (`val` >= 0.5) {
                    //operation 2
                    mPath.moveTo(fromwidth + width / 2, fromHeight + height / 2)
                    mPath.lineTo(fromwidth + width / 2, fromHeight)
                    mPath.lineTo(fromwidth + width, fromHeight)
                    mPath.lineTo(fromwidth + width, fromHeight + height)
                    mPath.lineTo(fromwidth + width / 2, fromHeight + height)

                    if (w - w * (`val` - 0.5f) * 8 > 0) {
                        mPath.lineTo(fromwidth + w - w * (`val` - 0.5f) * 8, fromHeight + height)
                    } else {
                        val h1 = height - height * (((`val` - 0.5f) * 2) - 0.25) * 2
                        if (h1 > 0) {
                            mPath.lineTo(fromwidth, fromHeight + height)
                            mPath.lineTo(fromwidth, (fromHeight + h1).toFloat())
                        } else {
                            mPath.lineTo(fromwidth, fromHeight + height)
                            mPath.lineTo(fromwidth, fromHeight)
                            mPath.lineTo((fromwidth + w * (((`val` - 0.5f) * 2) - 0.75) * 4).toFloat(), fromHeight)
                        }
                    }
                    mPath.lineTo(fromwidth + width / 2, fromHeight + height / 2)
                }
            } else if (spokesNumber == 2) {
                // Two wedges sit point-symmetric about the centre: this one runs from the bottom
                // centre through the left side, and the second from the top centre through the
                // right side. Each covers half the perimeter at `val` 1, using the
                // quarter-per-half-edge rule directly on `val`. Example `val` 0.5: both end on
                // their side edge at height − height·0.25·2 = half height, so the lower-left and
                // upper-right quadrants are filled.
                mPath.moveTo(fromwidth + width / 2, fromHeight + height / 2)
                mPath.lineTo(fromwidth + width / 2, fromHeight + height)

                if (w - w * `val` * 4 > 0) {
                    mPath.lineTo(fromwidth + w - w * `val` * 4, fromHeight + height)
                } else {
                    val h1 = height - height * (`val` - 0.25) * 2
                    if (h1 > 0) {
                        mPath.lineTo(fromwidth, fromHeight + height)
                        mPath.lineTo(fromwidth, (fromHeight + h1).toFloat())
                    } else {
                        mPath.lineTo(fromwidth, fromHeight + height)
                        mPath.lineTo(fromwidth, fromHeight)
                        mPath.lineTo((fromwidth + w * ((`val` - 0.75) * 4)).toFloat(), fromHeight)
                    }
                }
                mPath.lineTo(fromwidth + width / 2, fromHeight + height / 2)
                mPath.lineTo(fromwidth + width / 2, fromHeight + height / 2)

                // operation 2

                mPath.moveTo(fromwidth + width / 2, fromHeight + height / 2)
                mPath.lineTo(fromwidth + width / 2, fromHeight)

                if (w + w * `val` * 4 <= width) {
                    mPath.lineTo(fromwidth + w + w * `val` * 4, fromHeight)
                } else {
                    val h1 = height * (`val` - 0.25) * 2
                    if (h1 <= height) {
                        mPath.lineTo(fromwidth + width, fromHeight)
                        mPath.lineTo(fromwidth + width, (fromHeight + h1).toFloat())
                    } else {
                        mPath.lineTo(fromwidth + width, fromHeight)
                        mPath.lineTo(fromwidth + width, fromHeight + height)
                        mPath.lineTo((fromwidth + width - w * ((`val` - 0.75) * 4)).toFloat(), fromHeight + height)
                    }
                }
                mPath.lineTo(fromwidth + width / 2, fromHeight + height / 2)
            } else if (spokesNumber == 3) {
                // Three wedges share one sweep: t = `val`/3 for the first and grows by about 1/3
                // for each next one. Every formula below uses 2·t or 2·(t − 0.5), the same
                // half-perimeter mapping as spokesNumber 1. For `val` up to 1, t here stays at
                // most 1/3, so h1 stays at most about 0.83·height and the right-edge branch needs
                // no bottom-edge case.
                var t = `val` / 3
                //operation 1
                // First wedge
                run {
                    mPath.moveTo(fromwidth + width / 2, fromHeight + height / 2)
                    mPath.lineTo(fromwidth + width / 2, fromHeight)

                    // Example `val` 0.5: t ≈ 0.167, so w + 8·w·t ≈ 2.33·w exceeds width. Then h1 =
                    // height·(0.333 − 0.25)·2 ≈ 0.17·height, and the wedge ends on the right edge.
                    if (w + w * (t * 2) * 4 <= width) {
                        mPath.lineTo(fromwidth + width / 2 + w * (t * 2) * 4, fromHeight)
                    } else {
                        val h1 = height * ((t * 2) - 0.25) * 2
                        if (h1 <= height) {
                            mPath.lineTo(fromwidth + width, fromHeight)
                            mPath.lineTo(fromwidth + width, (fromHeight + h1).toFloat())
                        }
                    }
                    mPath.lineTo(fromwidth + width / 2, fromHeight + height / 2)
                }
                // Second wedge: t now runs from about 1/3 to 2/3 as `val` goes from 0 to 1.
                t = t + (0.333333f)

                // Second wedge
                run {
                    mPath.moveTo(fromwidth + width / 2, fromHeight + height / 2)

                    // This wedge starts from a fixed point on the right edge at 0.82·height. Its
                    // swept end begins at about 0.833·height when t is 1/3.
                    mPath.lineTo(fromwidth + width, fromHeight + 0.82f * height)

                    // There are three ranges of t. Up to 0.375 the end stays on the right edge; up
                    // to 0.625 it moves along the bottom edge from right to left (width − 4·w·(2t
                    // − 0.75)); beyond that it climbs the left edge. At `val` 1 (t ≈ 2/3) the last
                    // case gives height − height·(0.333 − 0.25)·2 ≈ 0.83·height on the left edge.
                    if (0 + height * ((t * 2) - 0.25) * 2 <= height) {
                        mPath.lineTo(fromwidth + width, (fromHeight + 0 + height * ((t * 2) - 0.25) * 2).toFloat())
                    } else if (width - w * ((t * 2) - 0.75) * 4 >= 0) {
                        mPath.lineTo(fromwidth + width, fromHeight + height)
                        mPath.lineTo((fromwidth + width - w * ((t * 2) - 0.75) * 4).toFloat(), fromHeight + height)
                    } else {
                        mPath.lineTo(fromwidth + width, fromHeight + height)
                        mPath.lineTo(fromwidth, fromHeight + height)
                        mPath.lineTo(
                            fromwidth,
                            (fromHeight + 0 + height - height * ((t - 0.5f) * 2 - 0.25) * 2).toFloat()
                        )
                    }
                    mPath.lineTo(fromwidth + width / 2, fromHeight + height / 2)
                }

                // Third wedge: t runs from about 2/3 to 1.
                t = t + (0.3333333f)

                // Third wedge
                run {
                    mPath.moveTo(fromwidth + width / 2, fromHeight + height / 2)

                    // This wedge starts from a fixed point at 0.86·height on the left edge. Its
                    // swept end begins at about 0.833·height when t is 2/3.
                    mPath.lineTo(fromwidth, fromHeight + 0.86f * height)

                    // The end climbs the left edge while 2·(t − 0.5) < 0.75, that is t < 0.875,
                    // then runs along the top edge. At t = 1 the top-edge x is w·(1 − 0.75)·4 = w,
                    // the top centre, which closes the full perimeter.
                    if (0 + height - height * (((t - 0.5f) * 2) - 0.25) * 2 > 0) {
                        mPath.lineTo(fromwidth, (fromHeight + 0f + height - height * (((t - 0.5f) * 2) - 0.25) * 2).toFloat())
                    } else {
                        mPath.lineTo(fromwidth, fromHeight)
                        mPath.lineTo((fromwidth + w * (((t - 0.5f) * 2) - 0.75) * 4).toFloat(), fromHeight)
                    }

                    mPath.lineTo(fromwidth + width / 2, fromHeight + height / 2)
                }
            } else if (spokesNumber == 4) {
                // Four wedges start at the top centre, right middle, bottom centre and left
                // middle, and each sweeps a quarter of the perimeter clockwise. Up to `val` 0.5
                // each moves along its half-edge to the next corner, and after that along the next
                // half-edge to the next mid-point. Example `val` 0.25: the first wedge ends on the
                // top edge at w + 0.5·w = 1.5·w, three quarters of the way across.
                mPath.moveTo(fromwidth + width / 2, fromHeight + height / 2)
                mPath.lineTo(fromwidth + width / 2, fromHeight)

                if (`val` <= 0.5) {
                    mPath.lineTo(fromwidth + w + 2 * `val` * w, fromHeight)
                } else {
                    mPath.lineTo(fromwidth + width, fromHeight)
                    mPath.lineTo(fromwidth + width, fromHeight + 2 * (`val` - 0.5f) * h)
                }

                mPath.lineTo(fromwidth + width / 2, fromHeight + height / 2)
                mPath.moveTo(fromwidth + width / 2, fromHeight + height / 2)

                mPath.lineTo(fromwidth + width, fromHeight + height / 2)

                if (`val` <= 0.5) {
                    mPath.lineTo(fromwidth + width, fromHeight + h + 2 * `val` * h)
                } else {
                    mPath.lineTo(fromwidth + width, fromHeight + height)
                    mPath.lineTo(fromwidth + width - 2 * (`val` - 0.5f) * w, fromHeight + height)
                }
                mPath.lineTo(fromwidth + width / 2, fromHeight + height / 2)


                mPath.moveTo(fromwidth + width / 2, fromHeight + height / 2)

                mPath.lineTo(fromwidth + width / 2, fromHeight + height)

                if (`val` <= 0.5) {
                    mPath.lineTo(fromwidth + w - 2 * `val` * w, fromHeight + height)
                } else {
                    mPath.lineTo(fromwidth, fromHeight + height)
                    mPath.lineTo(fromwidth, fromHeight + height - h * (2 * (`val` - 0.5f)))
                }
                mPath.lineTo(fromwidth + width / 2, fromHeight + height / 2)


                mPath.moveTo(fromwidth + width / 2, fromHeight + height / 2)
                mPath.lineTo(fromwidth, fromHeight + height / 2)

                if (`val` <= 0.5) {
                    mPath.lineTo(fromwidth, fromHeight + (h - h * (2 * `val`)))
                } else {
                    mPath.lineTo(fromwidth, fromHeight)
                    mPath.lineTo(fromwidth + w * (2 * (`val` - 0.5f)), fromHeight)
                }
                mPath.lineTo(fromwidth + width / 2, fromHeight + height / 2)
            } else if (spokesNumber == 8) {
                // Eight wedges start in turn at the top centre, top-right corner, right middle,
                // bottom-right corner, bottom centre, bottom-left corner, left middle and top-left
                // corner. Each moves `val` times one half-edge clockwise, so at `val` 1 the eight
                // together cover the box. Example `val` 0.5 with width 200: the first wedge ends
                // at x = 100 + 50 = 150 on the top edge.
                mPath.moveTo(fromwidth + width / 2, fromHeight + height / 2)
                mPath.lineTo(fromwidth + width / 2, fromHeight)
                mPath.lineTo(fromwidth + w + `val` * w, fromHeight)
                mPath.lineTo(fromwidth + width / 2, fromHeight + height / 2)
                mPath.moveTo(fromwidth + width / 2, fromHeight + height / 2)

                mPath.lineTo(fromwidth + width, fromHeight)
                mPath.lineTo(fromwidth + width, fromHeight + `val` * h)
                mPath.lineTo(fromwidth + width / 2, fromHeight + height / 2)
                mPath.moveTo(fromwidth + width / 2, fromHeight + height / 2)

                mPath.lineTo(fromwidth + width, fromHeight + height / 2)
                mPath.lineTo(fromwidth + width, fromHeight + h + `val` * h)
                mPath.lineTo(fromwidth + width / 2, fromHeight + height / 2)
                mPath.moveTo(fromwidth + width / 2, fromHeight + height / 2)

                mPath.lineTo(fromwidth + width, fromHeight + height)
                mPath.lineTo(fromwidth + width - `val` * w, fromHeight + height)
                mPath.lineTo(fromwidth + width / 2, fromHeight + height / 2)

                mPath.moveTo(fromwidth + width / 2, fromHeight + height / 2)
                mPath.lineTo(fromwidth + width / 2, fromHeight + height)
                mPath.lineTo(fromwidth + width / 2 - `val` * w, fromHeight + height)
                mPath.lineTo(fromwidth + width / 2, fromHeight + height / 2)

                mPath.moveTo(fromwidth + width / 2, fromHeight + height / 2)
                mPath.lineTo(fromwidth, fromHeight + height)
                mPath.lineTo(fromwidth, fromHeight + height - h * `val`)
                mPath.lineTo(fromwidth + width / 2, fromHeight + height / 2)

                mPath.moveTo(fromwidth + width / 2, fromHeight + height / 2)
                mPath.lineTo(fromwidth, fromHeight + height / 2)
                mPath.lineTo(fromwidth, fromHeight + h - h * `val`)
                mPath.lineTo(fromwidth + width / 2, fromHeight + height / 2)

                mPath.moveTo(fromwidth + width / 2, fromHeight + height / 2)
                mPath.lineTo(fromwidth, fromHeight)
                mPath.lineTo(fromwidth + `val` * w, fromHeight)
                mPath.lineTo(fromwidth + width / 2, fromHeight + height / 2)
            }
            // Unmatched spokesNumber values fall through to here with the empty Path.
            return mPath
        }

        /**
         * Builds a 6×6 grid of checks that fill from left to right as `val` grows, with every
         * other row offset by half a check. Even rows fill each cell from its left edge. Odd rows
         * fill checks that start half a cell to the right, plus a leftmost sliver and a last check
         * clipped to the box. At `val` 1 the rectangles tile the whole box.
         */
        fun makeHorizontalCheckers(
            `val`: Float,
            fromwidth: Float,
            fromHeight: Float,
            width: Float,
            height: Float
        ): Path {

            mPath = Path()

            // The loops below use the literals 0..5, 1..5 and 6 rather than n, so changing n alone
            // resizes the checks without changing how many are drawn.
            val n = 6
            val check_width = width / n
            var check_height: Float

            check_height = height / n.toFloat()
            // shift caps `val` at 0.5 for the last offset check in each odd row. That check starts
            // half a cell before the right edge, so the cap keeps it from extending past the box.
            var shift = `val`
            if (shift > 0.5f) {
                shift = 0.5f
            }

            // Draw Horizontal Checker: each pass draws a full row, then a row shifted by half a check
            var row = 0
            // Each pass handles an even row and the odd row after it, incrementing row twice. The
            // loop therefore runs for rows 0, 2 and 4 and their followers 1, 3 and 5.
            while (row < 6) {
                // Even-row check: a rectangle at the cell's left edge, check_width·`val` wide and
                // one cell tall.
                for (col in 0..5) {
                    mPath.moveTo(fromwidth + col * check_width, fromHeight + row * check_height)
                    mPath.lineTo(fromwidth + col * check_width, fromHeight + row * check_height + check_height)
                    mPath.lineTo(
                        fromwidth + col * check_width + check_width * `val`,
                        fromHeight + row * check_height + check_height
                    )
                    mPath.lineTo(
                        fromwidth + col * check_width + check_width * `val`,
                        fromHeight + row * check_height + 0
                    )
                    mPath.lineTo(fromwidth + col * check_width, fromHeight + row * check_height + 0)
                }
                // From here row is odd, and its checks are shifted right by half a cell.
                row++
                // draw adjacent check
                if (`val` >= 0.5) {
                    // Leftmost sliver: the part of a check that would begin half a cell left of
                    // the box. It appears only once `val` reaches 0.5 and grows to half a cell at
                    // `val` 1, with width (`val` − 0.5)·check_width.
                    mPath.moveTo(fromwidth + 0, fromHeight + row * check_height)
                    mPath.lineTo(fromwidth + 0, fromHeight + row * check_height + check_height)
                    mPath.lineTo(
                        fromwidth + 0 + (`val` - 0.5f) * 2 * (check_width / 2),
                        fromHeight + row * check_height + check_height
                    )
                    mPath.lineTo(
                        fromwidth + 0 + (`val` - 0.5f) * 2 * (check_width / 2),
                        fromHeight + row * check_height + 0
                    )
                    mPath.lineTo(fromwidth + 0, fromHeight + row * check_height + 0)
                }
                // draw adjacent check
                for (col1 in 1..5) {
                    // Offset checks start at 0.5, 1.5 … 4.5 cells and are check_width·`val` wide.
                    // Example width 600, `val` 0.75: check_width is 100, the sliver covers 0–25,
                    // the offset checks cover 50–125, 150–225 … 450–525, and the last check covers
                    // 550–600.
                    mPath.moveTo(
                        fromwidth + col1 * check_width - check_width / 2,
                        fromHeight + row * check_height
                    )
                    mPath.lineTo(
                        fromwidth + col1 * check_width - check_width / 2,
                        fromHeight + row * check_height + check_height
                    )
                    mPath.lineTo(
                        fromwidth + col1 * check_width - check_width / 2 + check_width * `val`,
                        fromHeight + row * check_height + check_height
                    )
                    mPath.lineTo(
                        fromwidth + col1 * check_width - check_width / 2 + check_width * `val`,
                        fromHeight + row * check_height
                    )
                    mPath.lineTo(
                        fromwidth + col1 * check_width - check_width / 2,
                        fromHeight + row * check_height
                    )
                }
                // The last offset check starts at 5.5 cells and is check_width·shift wide, so it
                // reaches the right edge once `val` is 0.5 or more.
                mPath.moveTo(
                    fromwidth + 6 * check_width - check_width / 2,
                    fromHeight + row * check_height
                )
                mPath.lineTo(
                    fromwidth + 6 * check_width - check_width / 2,
                    fromHeight + row * check_height + check_height
                )
                mPath.lineTo(
                    fromwidth + 6 * check_width - check_width / 2 + (check_width / 2) * (shift * 2),
                    fromHeight + row * check_height + check_height
                )
                mPath.lineTo(
                    fromwidth + 6 * check_width - check_width / 2 + (check_width / 2) * (shift * 2),
                    fromHeight + row * check_height
                )
                mPath.lineTo(
                    fromwidth + 6 * check_width - check_width / 2,
                    fromHeight + row * check_height
                )
                row++
            }
            return mPath
        }

        /**
         * Transposes makeHorizontalCheckers: a 6×6 grid whose checks fill downward from the top of
         * each cell. Every other column is offset by half a check and gets a top sliver and a
         * clipped last check.
         */
        fun makeVerticalCheckers(
            `val`: Float,
            fromwidth: Float,
            fromHeight: Float,
            width: Float,
            height: Float
        ): Path {

            mPath = Path()
            val n = 6
            val check_width = width / n
            var check_height: Float

            check_height = height / n.toFloat()
            // Caps the last offset check in each odd column at half a cell, so it ends at the
            // bottom edge at most.
            var shift = `val`
            if (shift > 0.5f) {
                shift = 0.5f
            }

            // Draw Vertical Checker: each pass draws a full column, then a column shifted by half a check
            var col = 0
            // Each pass handles two columns (col is incremented twice), covering columns 0 to 5 in
            // three passes. The row ranges are literals, not n.
            while (col < 6) {
                for (row in 0..5) {
                    mPath.moveTo(fromwidth + col * check_width, fromHeight + row * check_height)
                    mPath.lineTo(
                        fromwidth + col * check_width,
                        fromHeight + row * check_height + check_height * `val`
                    )
                    mPath.lineTo(
                        fromwidth + col * check_width + check_width,
                        fromHeight + row * check_height + check_height * `val`
                    )
                    mPath.lineTo(fromwidth + col * check_width + check_width, fromHeight + row * check_height)
                    mPath.lineTo(fromwidth + col * check_width, fromHeight + row * check_height)
                }
                col++
                // draw adjacent check
                if (`val` >= 0.5) {
                    // Top sliver of the odd column, drawn only from `val` 0.5 and (`val` −
                    // 0.5)·check_height tall.
                    mPath.moveTo(fromwidth + col * check_width, fromHeight)
                    mPath.lineTo(
                        fromwidth + col * check_width,
                        fromHeight + (`val` - 0.5f) * 2 * (check_height / 2)
                    )
                    mPath.lineTo(
                        fromwidth + col * check_width + check_width,
                        fromHeight + (`val` - 0.5f) * 2 * (check_height / 2)
                    )
                    mPath.lineTo(fromwidth + col * check_width + check_width, fromHeight)
                    mPath.lineTo(fromwidth + col * check_width, fromHeight)
                }
                // draw adjacent check
                for (row1 in 1..5) {
                    // Offset checks begin 0.5, 1.5 … 4.5 cells down and are check_height·`val`
                    // tall. Example height 600, `val` 1: they cover 50–150 … 450–550, with the
                    // sliver at 0–50 and the last check at 550–600.
                    mPath.moveTo(
                        fromwidth + col * check_width,
                        fromHeight + row1 * check_height - check_height / 2
                    )
                    mPath.lineTo(
                        fromwidth + col * check_width,
                        fromHeight + row1 * check_height - check_height / 2 + check_height * `val`
                    )
                    mPath.lineTo(
                        fromwidth + col * check_width + check_width,
                        fromHeight + row1 * check_height - check_height / 2 + check_height * `val`
                    )
                    mPath.lineTo(
                        fromwidth + col * check_width + check_width,
                        fromHeight + row1 * check_height - check_height / 2
                    )
                    mPath.lineTo(
                        fromwidth + col * check_width,
                        fromHeight + row1 * check_height - check_height / 2
                    )
                }
                mPath.moveTo(
                    fromwidth + col * check_width,
                    fromHeight + 6 * check_height - check_height / 2
                )
                mPath.lineTo(
                    fromwidth + col * check_width,
                    fromHeight + 6 * check_height - check_height / 2 + (check_height / 2) * (shift * 2)
                )
                mPath.lineTo(
                    fromwidth + col * check_width + check_width,
                    fromHeight + 6 * check_height - check_height / 2 + (check_height / 2) * (shift * 2)
                )
                mPath.lineTo(
                    fromwidth + col * check_width + check_width,
                    fromHeight + 6 * check_height - check_height / 2
                )
                mPath.lineTo(
                    fromwidth + col * check_width,
                    fromHeight + 6 * check_height - check_height / 2
                )
                col++
            }
            return mPath
        }

        /**
         * Builds two rectangles that together reveal the box as `val` goes from 0 to 1, each
         * covering half the box at `val` 1. animationType picks where they start, and any other
         * value returns an empty Path.
         */
        fun makeSplit(
            `val`: Float,
            animationType: Int,
            fromwidth: Float,
            fromHeight: Float,
            width: Float,
            height: Float
        ): Path {

            val w = width / 2
            val h = height / 2
            mPath = Path()

            // Type 0: bands grow from the top and bottom edges, each h·`val` tall, and meet at the
            // horizontal centre line. Example height 100, `val` 0.4: they cover 0–20 and 80–100.
            if (animationType == 0) {
                mPath.moveTo(fromwidth, fromHeight)
                mPath.lineTo(fromwidth + width, fromHeight)
                mPath.lineTo(fromwidth + width, fromHeight + (h * `val`))
                mPath.lineTo(fromwidth, fromHeight + (h * `val`))
                mPath.lineTo(fromwidth, fromHeight)

                mPath.moveTo(fromwidth, fromHeight + height)
                mPath.lineTo(fromwidth + width, fromHeight + height)
                mPath.lineTo(fromwidth + width, fromHeight + height - (h * `val`))
                mPath.lineTo(fromwidth, fromHeight + height - (h * `val`))
                mPath.lineTo(fromwidth, fromHeight + height)
            } else if (animationType == 1) {
                // Type 1: both bands start on the horizontal centre line and grow up and down by
                // h·`val`.
                mPath.moveTo(fromwidth, fromHeight + h)
                mPath.lineTo(fromwidth + width, fromHeight + h)
                mPath.lineTo(fromwidth + width, fromHeight + h - (h * `val`))
                mPath.lineTo(fromwidth, fromHeight + h - (h * `val`))
                mPath.lineTo(fromwidth, fromHeight + h)

                mPath.moveTo(fromwidth, fromHeight + h)
                mPath.lineTo(fromwidth + width, fromHeight + h)
                mPath.lineTo(fromwidth + width, fromHeight + h + (h * `val`))
                mPath.lineTo(fromwidth, fromHeight + h + (h * `val`))
                mPath.lineTo(fromwidth, fromHeight + h)
            } else if (animationType == 2) {
                // Type 2: bands grow from the left and right edges, each w·`val` wide, and meet at
                // the vertical centre line.
                mPath.moveTo(fromwidth, fromHeight)
                mPath.lineTo(fromwidth, fromHeight + height)
                mPath.lineTo(fromwidth + (w * `val`), fromHeight + height)
                mPath.lineTo(fromwidth + (w * `val`), fromHeight)
                mPath.lineTo(fromwidth, fromHeight)

                mPath.moveTo(fromwidth + width, fromHeight)
                mPath.lineTo(fromwidth + width, fromHeight + height)
                mPath.lineTo(fromwidth + width - (w * `val`), fromHeight + height)
                mPath.lineTo(fromwidth + width - (w * `val`), fromHeight)
                mPath.lineTo(fromwidth + width, fromHeight)
            } else if (animationType == 3) {
                // Type 3: bands grow left and right from the vertical centre line. These contours
                // end with moveTo instead of a line back to the start, but filling still treats
                // each open contour as closed, and the repeated moveTo adds no area.
                mPath.moveTo(fromwidth + w, fromHeight)
                mPath.lineTo(fromwidth + w, fromHeight + height)
                mPath.lineTo(fromwidth + w - (w * `val`), fromHeight + height)
                mPath.lineTo(fromwidth + w - (w * `val`), fromHeight)
                mPath.moveTo(fromwidth + w, fromHeight)

                mPath.moveTo(fromwidth + w, fromHeight)
                mPath.lineTo(fromwidth + w, fromHeight + height)
                mPath.lineTo(fromwidth + w + (w * `val`), fromHeight + height)
                mPath.lineTo(fromwidth + w + (w * `val`), fromHeight)
                mPath.moveTo(fromwidth + w, fromHeight)
            }
            return mPath
        }

        /**
         * Builds six vertical strips, each width/6 wide and full height, that close from both
         * sides. In each strip one rectangle grows right from the strip's left edge and another
         * grows left from its right edge, each `val`·width/12 wide, meeting in the middle at `val`
         * 1. Example width 600, `val` 0.5: strip 0 covers 0–25 and 75–100.
         */
        fun makeVerticalBlinds(
            `val`: Float,
            fromwidth: Float,
            fromHeight: Float,
            width: Float,
            height: Float
        ): Path {

            mPath = Path()
            val n = 6
            val check_width = width / n
            val check_height = height
            var i = 0
            while (i < 6) {
                mPath.moveTo(fromwidth + i * check_width, fromHeight)
                mPath.lineTo(fromwidth + i * check_width, fromHeight + check_height)
                mPath.lineTo(
                    fromwidth + i * check_width + (`val` * check_width) / 2,
                    fromHeight + check_height
                )
                mPath.lineTo(fromwidth + i * check_width + (`val` * check_width) / 2, fromHeight)
                mPath.lineTo(fromwidth + i * check_width, fromHeight)

                // Rectangle grown from the strip's right edge at (i + 1)·check_width, which for
                // the last strip is the box's right edge.
                mPath.moveTo(fromwidth + (i + 1) * check_width, fromHeight)
                mPath.lineTo(fromwidth + (i + 1) * check_width, fromHeight + check_height)
                mPath.lineTo(
                    fromwidth + (i + 1) * check_width - (`val` * check_width) / 2,
                    fromHeight + check_height
                )
                mPath.lineTo(fromwidth + (i + 1) * check_width - (`val` * check_width) / 2, fromHeight)
                mPath.lineTo(fromwidth + (i + 1) * check_width, fromHeight)
                i++
            }
            return mPath
        }

        /**
         * Horizontal counterpart of makeVerticalBlinds: six full-width strips, each height/6 tall.
         * Each strip is closed from its top and bottom edges by `val`·height/12, so at `val` 1 the
         * strips are filled.
         */
        fun makeHorizontalBlinds(
            `val`: Float,
            fromwidth: Float,
            fromHeight: Float,
            width: Float,
            height: Float
        ): Path {

            mPath = Path()
            val n = 6
            val check_width = width
            val check_height = height / n
            var i = 0
            while (i < 6) {
                mPath.moveTo(fromwidth, fromHeight + i * check_height)
                mPath.lineTo(fromwidth + check_width, fromHeight + i * check_height)
                mPath.lineTo(
                    fromwidth + check_width,
                    fromHeight + i * check_height + (`val` * check_height) / 2
                )
                mPath.lineTo(fromwidth, fromHeight + i * check_height + (`val` * check_height) / 2)
                mPath.lineTo(fromwidth, fromHeight + i * check_height)

                mPath.moveTo(fromwidth, fromHeight + (i + 1) * check_height)
                mPath.lineTo(fromwidth + check_width, fromHeight + (i + 1) * check_height)
                mPath.lineTo(
                    fromwidth + check_width,
                    fromHeight + (i + 1) * check_height - (`val` * check_height) / 2
                )
                mPath.lineTo(fromwidth, fromHeight + (i + 1) * check_height - (`val` * check_height) / 2)
                mPath.lineTo(fromwidth, fromHeight + (i + 1) * check_height)
                i++
            }
            return mPath
        }

        /**
         * Builds one rectangle that grows across the box from a side chosen by animationType,
         * reaching the full box at `val` 1. Any other value returns an empty Path.
         */
        fun makePeek(
            `val`: Float,
            animationType: Int,
            fromwidth: Float,
            fromHeight: Float,
            width: Float,
            height: Float
        ): Path {
            mPath = Path()
            // Type 0: anchored at the right edge and extending left to width·(1 − `val`). Example
            // width 200, `val` 0.25: it covers x 150–200.
            if (animationType == 0) {
                mPath.moveTo(fromwidth + width, fromHeight)
                mPath.lineTo(fromwidth + width, fromHeight + height)
                mPath.lineTo(fromwidth + width * (1 - `val`), fromHeight + height)
                mPath.lineTo(fromwidth + width * (1 - `val`), fromHeight)
                mPath.lineTo(fromwidth + width, fromHeight)
            } else if (animationType == 1) {

                // Type 1: anchored at the top edge and growing down by height·`val`.
                mPath.moveTo(fromwidth, fromHeight)
                mPath.lineTo(fromwidth + width, fromHeight)
                mPath.lineTo(fromwidth + width, fromHeight + (height * `val`))
                mPath.lineTo(fromwidth, fromHeight + (height * `val`))
                mPath.lineTo(fromwidth, fromHeight)
            } else if (animationType == 2) {
                // Type 2: anchored at the left edge and growing right by width·`val`.
                mPath.moveTo(fromwidth, fromHeight)
                mPath.lineTo(fromwidth, fromHeight + height)
                mPath.lineTo(fromwidth + (width * `val`), fromHeight + height)
                mPath.lineTo(fromwidth + (width * `val`), fromHeight)
                mPath.lineTo(fromwidth, fromHeight)
            } else if (animationType == 3) {

                // Type 3: anchored at the bottom edge and growing up by height·`val`.
                mPath.moveTo(fromwidth, fromHeight + height)
                mPath.lineTo(fromwidth + width, fromHeight + height)
                mPath.lineTo(
                    fromwidth + width,
                    fromHeight + (height - height * `val`)
                )
                mPath.lineTo(fromwidth, fromHeight + (height - height * `val`))
                mPath.lineTo(fromwidth, fromHeight + height)
            }
            return mPath
        }
    }



}
