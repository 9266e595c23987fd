/*
 * Stateless helpers that the status bar applies cell by cell. Each takes the running total or
 * extreme plus one new value and returns the updated one. Numeric helpers use Double with a
 * nullable previous value, while the date helpers use Long epoch millis where 0 stands for no
 * previous value.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase

import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject

/**
 * Common Place To Perform The Arithmetic Functions For Status Bar Evaluation
 */
@ViewModelScope
class ArithmeticFunctionsUseCase @Inject constructor() {
    private val ONE_DAY_IN_MILLIS = 86400000L
    fun incrementCount(input:Int):Int{
        return input+1
    }
    /**
     * A count of 0 divides by 1, so the sum itself comes back instead of NaN.
     */
    fun average(sum: Double, count: Int): Double {
        var divisor = count
        if (divisor == 0)
            divisor = 1
        val result = sum / divisor.toDouble()
        ZSLogger.LOGD("StatusBar", "average :" + sum + "-" + count + "-" + divisor + " = " + result + " ")
        return result
    }

    /**
     * Long division truncates: 7 ms over 2 gives 3.
     */
    fun averageDate(dateSum: Long, count: Int): Long {
        var divisor = count
        if (divisor == 0)
            divisor = 1
        val result = dateSum / divisor
        ZSLogger.LOGD("StatusBar", "average :" + dateSum + "-" + count + "-" + divisor + " = " + result + " ")
        return result
    }

    /**
     * A prevMax of 0 counts as no previous value, so findMinimumDate(500, 0) is 500 and
     * findMinimumDate(500, 300) is 300.
     */
    fun findMinimumDate(tempmin: Long, prevMax: Long): Long {
        if (prevMax != 0L && tempmin >= prevMax) {
            return prevMax
        }
        return tempmin
    }

    fun findMaximumDate(tempmax: Long, prevMax: Long): Long {
        if (prevMax != 0L && tempmax <= prevMax) {
            return prevMax
        }
        return tempmax
    }

    fun findMinimum(tempmin: Double, preMin: Double?): Double {
        ZSLogger.LOGD("StatusBar", "findMinimum :" + tempmin + "-" + preMin + "  ")
        if (preMin == null || (preMin != null && tempmin < preMin!!)) {
            return tempmin
        }
        return preMin
    }

    fun findMaximum(tempmax: Double, prevMax: Double?): Double {

        ZSLogger.LOGD("StatusBar", "findMaximum :" + tempmax + "-" + prevMax + "  ")
        if (prevMax == null || (tempmax > prevMax)) {
            return tempmax
        }
        return prevMax
    }

    /**
     * Returns the midpoint of the running value and the new one, so (300, 100) gives 200; a sum of
     * 0 returns 0.
     */
    fun dateAverage(milliSecs: Long, sum: Long): Long {
        if (sum != 0L) {
            return (sum + milliSecs) / 2
        }
        return sum
    }

    /**
     * Each non-time call adds another 25569 days (2209161600000 ms), so dateSum(0, 1000, false) is
     * 2209161601000.
     */
    fun dateSum(prevSum: Long, milliSecs: Long, isTime: Boolean): Long {
        var sum = prevSum + milliSecs
        if (!isTime) {
            sum += ONE_DAY_IN_MILLIS * 25569
        }
        ZSLogger.LOGD("StatusBar", "datesum :" + prevSum + "-" + milliSecs + " = " + sum + " ")
        return sum
    }

    fun sum(preValue: Double, value: Double): Double {
        val sum = preValue + value
        ZSLogger.LOGD("StatusBar", "sum :" + preValue + "-" + value + " = " + sum + " ")
        return sum
    }

}
