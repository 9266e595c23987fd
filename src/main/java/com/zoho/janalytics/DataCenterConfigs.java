/*
 * Holds the stored data-centre settings as strings; any field may be null, which Constants and
 * EUDCUtils treat as not set.
 */
package com.zoho.janalytics;

public class DataCenterConfigs {

    String is_pfx;
    String dcl_pfx;
    String dcl_bd;

    public String getIs_pfx() {
        return is_pfx;
    }

    public void setIs_pfx(String is_pfx) {
        this.is_pfx = is_pfx;
    }

    public String getDcl_pfx() {
        return dcl_pfx;
    }

    public void setDcl_pfx(String dcl_pfx) {
        this.dcl_pfx = dcl_pfx;
    }

    public String getDcl_bd() {
        return dcl_bd;
    }

    public void setDcl_bd(String dcl_bd) {
        this.dcl_bd = dcl_bd;
    }
}
