/*
 * Turns the sum, minimum, maximum and average held in a
 * FunctionEvaluator.FunctionEvaluatorDataHolder into display strings, choosing a conversion by the
 * cell content type of the selection. formatFunctionResult picks one branch per type: the fraction
 * and scientific branches call the two private helpers, number-like types use BigDecimal
 * conversions, and date and time types go through SimpleDateFormat. Results come back as a
 * four-element array in the order autosum, minimum, maximum, average, or as null when a date or
 * time branch throws. The date and time branches write back into input.dateSum, so a later call on
 * the same holder starts from the changed value.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase

import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.feature.statusbar.FunctionEvaluator

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.math.roundToInt

@ViewModelScope
class FunctionResultConversionUseCase @Inject constructor (){

    /**
     * With a null type, autosum keeps its empty default and the other three are set to empty
     * strings, so the array holds four empty strings.
     */
    fun formatFunctionResult(dataType: CellContent.Type?, input: FunctionEvaluator.FunctionEvaluatorDataHolder): Array<String?>? {
        var autosum: String = ""
        var minimum: String? = null
        var maximum: String? = null
        var average: String? = null

        if (dataType != null) {
            when (dataType) {
                CellContent.Type.FRACTION -> {
                    autosum = convertDoubleToFractionString(input.autosum)
                    minimum = convertDoubleToFractionString(input.minimum)
                    maximum = convertDoubleToFractionString(input.maximum)
                    average = convertDoubleToFractionString(input.average)
                }
                CellContent.Type.PERCENTAGE -> {
                    // The value is shown as stored with a "%" added and is not multiplied by 100,
                    // for example 12.5 becomes "12.5%".
                    autosum = BigDecimal(input.autosum).toFloat().toString() + "%"
                    minimum = BigDecimal(input.minimum!!).toFloat().toString() + "%"
                    maximum = BigDecimal(input.maximum!!).toFloat().toString() + "%"
                    average = BigDecimal(input.average).toFloat().toString() + "%"
                }
                CellContent.Type.SCIENTIFIC -> {
                    autosum = floatToScientific(BigDecimal(input.autosum).toFloat())
                    minimum = floatToScientific(BigDecimal(input.minimum!!).toFloat())
                    maximum = floatToScientific(BigDecimal(input.maximum!!).toFloat())
                    average = floatToScientific(BigDecimal(input.average).toFloat())
                }
                CellContent.Type.FLOAT -> {
                    // Whole values print without a fraction, so 4.0 gives "4" and 2.5 gives "2.5".
                    // A null minimum or maximum stays null in the result.
                    autosum = if (input.autosum % 1 == 0.0) BigDecimal(input.autosum).toBigInteger().toString() else BigDecimal(input.autosum).toFloat().toString()
                    minimum = input.minimum?.let { if (it % 1 == 0.0) BigDecimal(it).toInt().toString() else BigDecimal(it).toFloat().toString() }
                    maximum = input.maximum?.let { if (it % 1 == 0.0) BigDecimal(it).toInt().toString() else BigDecimal(it).toFloat().toString() }
                    average = if (input.average % 1 == 0.0) BigDecimal(input.average).toInt().toString() else BigDecimal(input.average).toFloat().toString()
                }
                CellContent.Type.CURRENCY, CellContent.Type.ZIPCODE4, CellContent.Type.ZIPCODE, CellContent.Type.PHONE_NUMBER, CellContent.Type.SSN, CellContent.Type.FORMULA -> {
                    // Fractional parts are dropped toward zero, so 3.7 gives "3" and -3.7 gives
                    // "-3".
                    autosum = BigDecimal(input.autosum).toBigInteger().toString()
                    minimum = BigDecimal(input.minimum!!).toInt().toString()
                    maximum = BigDecimal(input.maximum!!).toInt().toString()
                    average = BigDecimal(input.average).toInt().toString()
                }
                CellContent.Type.DATE, CellContent.Type.DATETIME -> {
                    // Looking the zone up again by its own id gives back the device's default
                    // zone.
                    val tz: TimeZone = TimeZone.getDefault()
                    val gmtFormat: TimeZone = TimeZone.getTimeZone(tz.id)
                    return try {
                        // delta is 25569 days in milliseconds and is taken off serial-day based
                        // values before they become a Date.
                        val delta: Long = 25569 * input.ONE_DAY_IN_MILLIS

                        val simpleDateFormat = if (dataType == CellContent.Type.DATE) {
                            SimpleDateFormat("d MMM, yyyy", Locale.US)
                        } else {
                            SimpleDateFormat("d MMM, yyyy hh:mm:ss a", Locale.US)
                        }
                        simpleDateFormat.timeZone = gmtFormat
                        input.updateAverageDate()
                        // The sum in days is turned into milliseconds, added to the stored
                        // dateSum, shifted by delta, and stored back on the holder.
                        input.dateSum = ((input.autosum * input.ONE_DAY_IN_MILLIS)
                                + input.dateSum).toLong() - delta
                        autosum = simpleDateFormat.format(Date(input.dateSum))
                        // minimumDate and maximumDate are formatted without the delta shift, while
                        // the average has delta taken off.
                        minimum = simpleDateFormat.format(Date(input.minimumDate))
                        maximum = simpleDateFormat.format(Date(input.maximumDate))
                        average = simpleDateFormat.format(Date(input.averageDateTemp - delta))
                        arrayOf(autosum, minimum, maximum, average)
                    } catch (e: Exception) {
                        null
                    }
                }
                CellContent.Type.TIME -> return try {
                    var i = 0
                    // The loop runs dateCount - 1 times. Each pass adds 25569 days in milliseconds
                    // and the default zone's raw offset to dateSum. With a count of 1 or less,
                    // nothing is added.
                    while (i < input.dateCount - 1) {
                        input.dateSum = input.dateSum + TimeUnit.MILLISECONDS.convert(25569L, TimeUnit.DAYS)
                        input.dateSum = input.dateSum + Calendar.getInstance().timeZone.rawOffset
                        i++
                    }
                    // The pattern shows hours, minutes and AM/PM. Formatting in UTC keeps the
                    // offsets added above from being applied a second time.
                    val simpleTimeFormat = SimpleDateFormat("hh:mm a")
                    simpleTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
                    input.dateSum = (input.dateSum + input.autosum * input.ONE_DAY_IN_MILLIS).toLong()
                    autosum = simpleTimeFormat.format(Date(input.dateSum))
                    minimum = simpleTimeFormat.format(Date(input.minimumDate))
                    maximum = simpleTimeFormat.format(Date(input.maximumDate))
                    average = simpleTimeFormat.format(Date(input.averageDate))
                    arrayOf(autosum, minimum, maximum, average)
                } catch (e: Exception) {
                    null
                }
                else -> {
                    autosum = if (input.autosum % 1 == 0.0) BigDecimal(input.autosum).toBigInteger().toString() else BigDecimal(input.autosum).toFloat().toString()
                    minimum = input.minimum?.let { if (it % 1 == 0.0) BigDecimal(it).toInt().toString() else BigDecimal(it).toFloat().toString() }
                    maximum = input.maximum?.let { if (it % 1 == 0.0) BigDecimal(it).toInt().toString() else BigDecimal(it).toFloat().toString() }
                    average = if (input.average % 1 == 0.0) BigDecimal(input.average).toInt().toString() else BigDecimal(input.average).toFloat().toString()
                }
            }
        } else {
            minimum = ""
            maximum = ""
            average = ""
        }
        return arrayOf<String?>(autosum, minimum, maximum, average)
    }

    /**
     * Writes a positive float as a two-decimal mantissa and a power of ten. 1234 is divided four
     * times to 0.1234, giving "1.23E3". 0.05 is multiplied twice to 5.0, giving "5.00E-2".
     */
    private fun floatToScientific(number0: Float): String {
        // Zero is returned early because multiplying it by 10 never reaches 1, so the loop below
        // would not end.
        if (number0 == 0f) return "0"
        // A negative value is formatted as its absolute value with a leading minus sign.
        if (number0 < 0) return "-" + floatToScientific(-number0)
        var number = number0
        val df: DecimalFormat = DecimalFormat("#.00")
        var i = 0
        if (number >= 1) {
            while (number >= 1) {
                number /= 10
                i++
            }
            // The loop ends one division too far, so the mantissa is multiplied back by 10 and the
            // exponent becomes i - 1.
            return df.format(number * 10.0) + "E" + (i - 1)
        }
        while (number < 1) {
            number *= 10
            i--
        }
        return df.format(number.toDouble()) + "E" + i
    }

    /**
     * Rounds the value to five decimals, then tries denominators 1, 2, 3 and so on until value × i
     * is within 0.01 of a whole number. For 0.75, i=4 gives 3.0, so the result is "3/4". For 2.5,
     * i=2 gives "5/2". Whole values stop at i=1 with no denominator.
     */
    private fun convertDoubleToFractionString(value0: Double?): String {
        var value = value0
        val df = DecimalFormat("#.#####", DecimalFormatSymbols(Locale.US))
        try {
            val format: String = df.format(value)
            value = format.toDouble()
        } catch (exp: NumberFormatException) {
            exp.printStackTrace()
            return DecimalFormat("#").format(value)
        }
        try {
            var i = 1
            while (true) {
                // Dividing by 1/i is the same as multiplying the value by the denominator i.
                val q = value!! / (1.0 / i)
                if (Math.abs(q - q.roundToInt()) < 0.01) {
                    var part = if (i > 1) "/$i" else ""
                    return q.roundToInt().toString() + part
                }
                i++
            }
        } catch (exp: NumberFormatException) {
            exp.printStackTrace()
            return DecimalFormat("#").format(value)
        }
    }



}
