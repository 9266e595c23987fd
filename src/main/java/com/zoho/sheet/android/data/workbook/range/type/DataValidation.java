package com.zoho.sheet.android.data.workbook.range.type;

/** The property of a data validation range: the rule and what it lets in (a list, a range or a formula range). */
public class DataValidation {
    private boolean enabled;
    private String criteria;
    private String message;
    private boolean formulaRangeUsed;
    private String formulaRange;
    private String validDataRange;
    private java.util.List<String> validDataList;

    public DataValidation(boolean enabled, String criteria, String message) {
        this.enabled = enabled;
        this.criteria = criteria;
        this.message = message;
    }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public String getCriteria() { return criteria; }
    public void setCriteria(String criteria) { this.criteria = criteria; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public boolean isFormulaRangeUsed() { return formulaRangeUsed; }
    public void setFormulaRangeUsed(boolean formulaRangeUsed) { this.formulaRangeUsed = formulaRangeUsed; }
    public String getFormulaRange() { return formulaRange; }
    public void setFormulaRange(String formulaRange) { this.formulaRange = formulaRange; }
    public String getValidDataRange() { return validDataRange; }
    public void setValidDataRange(String validDataRange) { this.validDataRange = validDataRange; }
    public java.util.List<String> getValidDataList() { return validDataList; }
    public void setValidDataList(java.util.List<String> validDataList) { this.validDataList = validDataList; }

    public void setFormulaRange(boolean formulaRangeUsed) { this.formulaRangeUsed = formulaRangeUsed; }
}
