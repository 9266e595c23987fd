package com.zoho.sheet.android.data.workbook.range.type;

/** The property of an array formula range: its cells hold one formula's results. */
public class ArrayFormula {

}
