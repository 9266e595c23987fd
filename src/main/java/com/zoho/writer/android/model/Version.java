/*
 * A major version with a revision counter; increment rolls over to the next major after revision
 * 25. The file-path form encodes a version as major + revision/100, and getVersion parses that
 * string back into a major and a revision.
 */
package com.zoho.writer.android.model;

import com.zoho.writer.android.util.CommonUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.logging.Logger;

import org.json.JSONObject;

public class Version {

    public static final int MAX_REVISION = 25;
    public static final Logger LOGGER = Logger.getLogger("Version");
    public long version;

    public int revision;

    public Version(){
      this.version = 0;
    }

    public Version(long version, int revision){

        this.version = version;
        this.revision = revision;
    }

    /**
     * Rounds half up to two decimals, for example 0.125 to 0.13.
     */
    public double roundDouble(double part){
        BigDecimal rndVal = new BigDecimal(part).setScale(2, BigDecimal.ROUND_HALF_UP);
        return rndVal.doubleValue();
    }

    public Version getNextVersion(){

        Version nextVersion = null;

        // For example, 5,25 is followed by 6,1, and 5,3 by 5,4.
        if(revision+1 > MAX_REVISION){
            long major = version+1;
            nextVersion = new Version(major,1);
        }
        else{
            nextVersion = new Version(version,revision+1);
        }

        return nextVersion;
    }

    public void increment()
    {
        if(revision+1 > MAX_REVISION)
        {
            version++;
            revision = 1;
        }
        else
        {
            revision++;
        }
    }

    @Override
    public String toString()
    {
        return ""+version+","+revision;
    }

    /**
     * An overload taking Version rather than an override of equals(Object), so collections and
     * Objects.equals do not use it.
     */
    public boolean equals(Version v2)
    {
        if(this.version == v2.version && this.revision == v2.revision)
            return true;
        else
            return false;
    }

    public boolean isLessThan(Version v2){
        return versionDiff(this, v2) < 0;
    }

    /**
     * Algebraically equals (v1.version - v2.version) * 25 + v1.revision - v2.revision. For
     * example, 4,3 against 3,24 gives 25 + 3 - 24 = 4; the result is cast to int.
     */
    public static int versionDiff(Version v1, Version v2)
    {
        long diffMajor = v1.version - v2.version - 1;
        long diffMinor = MAX_REVISION - v2.revision + v1.revision;
        return (int) (diffMajor * MAX_REVISION + diffMinor);
    }

    /**
     * Missing "ver" or "rev" keys default to 0.
     */
    public static Version getVersionFromContent(String fileContentStr) throws Exception {
        JSONObject fileContentJSON = new JSONObject(fileContentStr);
        long major = fileContentJSON.optLong("ver");
        int minor = fileContentJSON.optInt("rev");
        return new Version(major,minor);
    }

    /**
     * For example, 7,25 becomes 7.25.
     */
    public String toFilePathString(){
        return Double.toString(CommonUtils.roundDouble(constructVersion(version,revision),2));
    }

    public static double constructVersion(long version, int minor){
        return version + ( minor * 0.01 );
    }

    public static Version getVersion(String versionStr){
        double versionDouble = Double.parseDouble(versionStr);
        long major = CommonUtils.doubleToLong(versionDouble);
        // The fractional part times 100 recovers the revision. A floating result such as
        // 24.9999999 becomes 25.0000 at scale 4 before intValue truncates it, so "7.25" parses to
        // 7,25.
        double  minorDouble = (( versionDouble - Math.floor( versionDouble ) ) * 100);
        BigDecimal bd = new BigDecimal ( minorDouble );
        int minor = bd.setScale( 4 , RoundingMode.HALF_DOWN ).intValue ();
        return new Version(major,minor);
    }



}
