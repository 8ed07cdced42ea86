package com.elbelio.hscs.focus.rip.fw.base;

/**
 * VersionUtil
 * Description:Utility class related to version information.
 */
public class VersionUtil {

    /**
     * compareVersion
     * Description:Compare the version of the specified two ESM
     *             to determine the context * .
     *             Specify the version of ESM in the format "XX.XX.XX".
     *             Invalid if blank or a value other than the number is included.
     *
     * @param newerVersion             newly version string
     * @param olderVersion             older version string
     * @return int                     comparison results.
     * @throws Assert                  When NPE or invalid value occur
     */
    public static int compareVersion(String newerVersion, String olderVersion){
        //Check the validity of the letter
        Assert.check((newerVersion != null) && (olderVersion != null));

        //split pattern pads the version information with elided 0
        String[] ver1Array = newerVersion.split("\\.");
        String[] ver2Array = olderVersion.split("\\.");
        // Missing parts stay "0", so "3.1" compares as "3.1.0"; parts past the third are ignored.
        String[] ver1 = new String[] { "0", "0", "0" };
        String[] ver2 = new String[] { "0", "0", "0" };
        for(int i = 0; i < ver1Array.length && i < ver1.length; i++){
            ver1[i] = ver1Array[i];
        }
        for(int i = 0; i < ver2Array.length && i < ver2.length; i++){
            ver2[i] = ver2Array[i];
        }

        //compare the versions to the upper digit
        int ver1val;
        int ver2val;
        for(int i = 0; i < ver1.length; i++){
            // A part that is not a number, or a blank part, makes Integer.valueOf throw
            // NumberFormatException.
            ver1val = Integer.valueOf(ver1[i]);
            ver2val = Integer.valueOf(ver2[i]);
            if(ver1val != ver2val){
                // The sign is the result: positive means the first argument is newer, e.g. "3.2.0"
                // against "3.0.5" returns 2.
                return (ver1val - ver2val);
            }
        }
        return 0;
    }

}//end of class
