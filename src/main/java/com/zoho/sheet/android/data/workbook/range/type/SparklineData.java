/*
 * Holds one sparkline group as plain fields with getters and setters, with no logic or checks
 * between them. The ranges are WRange, so each one names its own sheet apart from the group's
 * sheetId. Arrays are stored and returned as the same objects, so edits made through either side
 * show in the other. Each marker point kind pairs a has-flag with a color string, and the two are
 * set independently.
 */
package com.zoho.sheet.android.data.workbook.range.type;

import com.zoho.sheet.android.data.workbook.range.WRange;

/** One sparkline group: where it draws (destination ranges), the data it draws (source ranges, read along each orientation) and how it looks. */
public class SparklineData {
    /**
     * Until they are set, ints are 0, flags false, and strings and arrays null.
     */
    private int id;
    private String sheetId;
    /**
     * Each destination range carries its own sheet id, and the code here does not compare it with
     * sheetId.
     */
    private WRange<Object>[] destinationRange;
    private WRange<Object>[] sourceRange;
    /**
     * Kept as an array of strings; nothing here ties its length to sourceRange.
     */
    private String[] orientation;
    /**
     * A flag separate from orientation; nothing here derives one from the other.
     */
    private boolean orientationPossible;
    private String sparklineType;
    private String sparklineColor;
    private String markerColor;
    private boolean containsMarker;
    private boolean hidden;
    /**
     * Only a flag; nothing here reorders the ranges or the data when it is set.
     */
    private boolean reverse;
    private boolean showAxis;
    /**
     * Stored as a string; the values it may take are not checked here.
     */
    private String emptyCell;
    /**
     * The axis bounds are strings, while maxValue and minValue below are ints; no field is derived
     * from another.
     */
    private String verticalAxisMinimum;
    private String verticalAxisMaximum;
    /**
     * Independent of verticalAxisMaximum; setting one does not update the other.
     */
    private int maxValue;
    private int minValue;
    /**
     * The first, last, high, low and negative point kinds each use a flag and a color, and a color
     * can be set while its flag is false.
     */
    private boolean hasFirstPoint;
    private String firstPointColor;
    private boolean hasLastPoint;
    private String lastPointColor;
    private boolean hasHighPoint;
    private String highPointColor;
    private boolean hasLowPoint;
    private String lowPointColor;
    private boolean hasNegativePoints;
    /**
     * Like the other colors, stored as a plain string with no format check.
     */
    private String negativePointColor;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getSheetId() { return sheetId; }
    public void setSheetId(String sheetId) { this.sheetId = sheetId; }
    public WRange<Object>[] getDestinationRange() { return destinationRange; }
    public void setDestinationRange(WRange<Object>[] destinationRange) { this.destinationRange = destinationRange; }
    /**
     * Returns the stored array itself, not a copy.
     */
    public WRange<Object>[] getSourceRange() { return sourceRange; }
    public void setSourceRange(WRange<Object>[] sourceRange) { this.sourceRange = sourceRange; }
    public String[] getOrientation() { return orientation; }
    public void setOrientation(String[] orientation) { this.orientation = orientation; }
    public boolean isOrientationPossible() { return orientationPossible; }
    public void setOrientationPossible(boolean orientationPossible) { this.orientationPossible = orientationPossible; }
    public String getSparklineType() { return sparklineType; }
    public void setSparklineType(String sparklineType) { this.sparklineType = sparklineType; }
    public String getSparklineColor() { return sparklineColor; }
    public void setSparklineColor(String sparklineColor) { this.sparklineColor = sparklineColor; }
    public String getMarkerColor() { return markerColor; }
    public void setMarkerColor(String markerColor) { this.markerColor = markerColor; }
    /**
     * The boolean getters for containsMarker, showAxis and the has-point flags use a get prefix,
     * while hidden, reverse and orientationPossible use is.
     */
    public boolean getContainsMarker() { return containsMarker; }
    public void setContainsMarker(boolean containsMarker) { this.containsMarker = containsMarker; }
    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
    public boolean isReverse() { return reverse; }
    public void setReverse(boolean reverse) { this.reverse = reverse; }
    public boolean getShowAxis() { return showAxis; }
    public void setShowAxis(boolean showAxis) { this.showAxis = showAxis; }
    public String getEmptyCell() { return emptyCell; }
    public void setEmptyCell(String emptyCell) { this.emptyCell = emptyCell; }
    public String getVerticalAxisMinimum() { return verticalAxisMinimum; }
    public void setVerticalAxisMinimum(String verticalAxisMinimum) { this.verticalAxisMinimum = verticalAxisMinimum; }
    public String getVerticalAxisMaximum() { return verticalAxisMaximum; }
    public void setVerticalAxisMaximum(String verticalAxisMaximum) { this.verticalAxisMaximum = verticalAxisMaximum; }
    public int getMaxValue() { return maxValue; }
    public void setMaxValue(int maxValue) { this.maxValue = maxValue; }
    public int getMinValue() { return minValue; }
    public void setMinValue(int minValue) { this.minValue = minValue; }
    public boolean getHasFirstPoint() { return hasFirstPoint; }
    public void setHasFirstPoint(boolean hasFirstPoint) { this.hasFirstPoint = hasFirstPoint; }
    public String getFirstPointColor() { return firstPointColor; }
    public void setFirstPointColor(String firstPointColor) { this.firstPointColor = firstPointColor; }
    public boolean getHasLastPoint() { return hasLastPoint; }
    public void setHasLastPoint(boolean hasLastPoint) { this.hasLastPoint = hasLastPoint; }
    public String getLastPointColor() { return lastPointColor; }
    public void setLastPointColor(String lastPointColor) { this.lastPointColor = lastPointColor; }
    public boolean getHasHighPoint() { return hasHighPoint; }
    public void setHasHighPoint(boolean hasHighPoint) { this.hasHighPoint = hasHighPoint; }
    public String getHighPointColor() { return highPointColor; }
    public void setHighPointColor(String highPointColor) { this.highPointColor = highPointColor; }
    public boolean getHasLowPoint() { return hasLowPoint; }
    public void setHasLowPoint(boolean hasLowPoint) { this.hasLowPoint = hasLowPoint; }
    public String getLowPointColor() { return lowPointColor; }
    public void setLowPointColor(String lowPointColor) { this.lowPointColor = lowPointColor; }
    public boolean getHasNegativePoints() { return hasNegativePoints; }
    public void setHasNegativePoints(boolean hasNegativePoints) { this.hasNegativePoints = hasNegativePoints; }
    public String getNegativePointColor() { return negativePointColor; }
    public void setNegativePointColor(String negativePointColor) { this.negativePointColor = negativePointColor; }

}
