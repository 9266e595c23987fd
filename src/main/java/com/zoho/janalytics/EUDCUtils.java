/*
 * Decides EU registration by a substring test: it returns true when the prefix or the base domain
 * contains "eu" (for example a domain "zoho.eu"), and false when both are null or lack it.
 */
package com.zoho.janalytics;

class EUDCUtils {

    static boolean shouldIRegisterInEUDC(DataCenterConfigs dataCenterConfigs) {
        boolean ret = false;
        String pfxdcl = dataCenterConfigs.getDcl_pfx();
        String domdcl = dataCenterConfigs.getDcl_bd();
        try{
            if ((pfxdcl!=null && pfxdcl.contains("eu")) || ((domdcl!=null && domdcl.contains("eu")))){
                ret = true;
            } else {
                ret = false;
            }
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

}
