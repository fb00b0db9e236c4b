package com.pelmevel.shared.ycm;

/**
 *
 * Documentation of stats names
 */
public class YCMStatsNames {
    /**
     * Stats key holding the count of catalog mass audits purged.
     */
    public static String YCM_NUMBER_OF_CATALOG_MASS_AUDITS_PURGED= "NumCatalogMassAuditsPurged";
}
