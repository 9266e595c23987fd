/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.zoho.sheet.chart;

public final class Chart$$ExternalSyntheticBackport0 {
}
