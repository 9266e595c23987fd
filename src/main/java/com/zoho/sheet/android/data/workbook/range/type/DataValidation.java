/*
 * Holds a validation rule as independent fields with no logic between them. The constructor sets
 * the enabled flag and the message fields, and the other fields start as false or null until they
 * are set.
 */
package com.zoho.sheet.android.data.workbook.range.type;

/** The property of a data validation range: the message it shows for invalid input (messageType INTERRUPT or WARN) and what it lets in (a list, a range or a formula range). */
public class DataValidation {
    private boolean enabled;
    private String messageType;
    private String messageContent;
    /**
     * Set by either setFormulaRangeUsed or the boolean overload of setFormulaRange; both write
     * only this flag.
     */
    private boolean formulaRangeUsed;
    private String formulaRange;
    private String validDataRange;
    /**
     * Stored as given, not copied, so later changes to the list show through.
     */
    private java.util.List<String> validDataList;

    public DataValidation(boolean enabled, String messageType, String messageContent) {
        this.enabled = enabled;
        this.messageType = messageType;
        this.messageContent = messageContent;
    }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public String getMessageType() { return messageType; }
    public void setMessageType(String messageType) { this.messageType = messageType; }
    public String getMessageContent() { return messageContent; }
    public void setMessageContent(String messageContent) { this.messageContent = messageContent; }
    public boolean isFormulaRangeUsed() { return formulaRangeUsed; }
    public void setFormulaRangeUsed(boolean formulaRangeUsed) { this.formulaRangeUsed = formulaRangeUsed; }
    public String getFormulaRange() { return formulaRange; }
    public void setFormulaRange(String formulaRange) { this.formulaRange = formulaRange; }
    public String getValidDataRange() { return validDataRange; }
    public void setValidDataRange(String validDataRange) { this.validDataRange = validDataRange; }
    public java.util.List<String> getValidDataList() { return validDataList; }
    public void setValidDataList(java.util.List<String> validDataList) { this.validDataList = validDataList; }

    /**
     * This boolean overload writes formulaRangeUsed, not formulaRange. Java picks between the two
     * setFormulaRange methods by argument type, so setFormulaRange(true) sets the flag.
     */
    public void setFormulaRange(boolean formulaRangeUsed) { this.formulaRangeUsed = formulaRangeUsed; }
}
