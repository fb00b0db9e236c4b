/*
 * Validates a customer grade, then checks that its rating range does not overlap any other grade
 * of the same organization. contribute runs validateAndDefaultData first, which fills null ratings
 * with 0, so the overlap check always compares non-null values. Any failure throws a YFCException
 * carrying the grade codes and ratings involved.
 */
package com.pelmevel.ysc.business.extensions.impl.ysc;

import com.pelmevel.shared.dbclasses.YFS_Customer_GradeDBHome;
import com.pelmevel.shared.dbi.YFS_Customer_Grade;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

public class YSCBeforeInsertOrUpdateCustomerGradeEP implements YCPExtension {

    public void contribute(YFSContext oEnv, String extensionPoint,
            Object context) {
        YFS_Customer_Grade oGrade = (YFS_Customer_Grade) context;
        validateAndDefaultData(oEnv, oGrade);
        validateOverlap(oEnv, oGrade);
    }

    private void validateAndDefaultData(YFSContext oEnv,
            YFS_Customer_Grade oGrade) {
        // The organization is checked first, so its error takes precedence over a missing grade
        // code.
        if (oGrade.getOrganization() == null) {
            YFCException ex = new YFCException("YCP0040");
            throw ex;
        }
        if (YFCObject.isVoid(oGrade.getGrade_Code())) {
            YFCException ex = new YFCException("YSC91_0002");
            throw ex;
        }

        // Null ratings default to 0. If both are null, the max<=min check below then rejects the
        // grade with YSC91_0005, since 0 <= 0.
        if (oGrade.getMaximum_Rating() == null) {
            oGrade.setMaximum_Rating(new Double(0));
        }
        if (oGrade.getMinimum_Rating() == null) {
            oGrade.setMinimum_Rating(new Double(0));
        }

        // Negative ratings are rejected before ordering is checked, so min -1 with max 5 fails
        // here with YSC91_0003.
        if (oGrade.getMaximum_Rating() < 0 || oGrade.getMinimum_Rating() < 0) {
            YFCException ex = new YFCException("YSC91_0003");
            ex.setAttribute("GradeCode", oGrade.getGrade_Code());
            ex.setAttribute("MaximumRating", String
                    .valueOf(oGrade.getMaximum_Rating()));
            ex.setAttribute("MinimumRating", String
                    .valueOf(oGrade.getMinimum_Rating()));
            throw ex;
        }

        // The range must be strictly increasing: max 5 with min 5 fails, while max 5.1 with min 5
        // passes.
        if (oGrade.getMaximum_Rating() <= oGrade.getMinimum_Rating()) {
            YFCException ex = new YFCException("YSC91_0005");
            ex.setAttribute("GradeCode", oGrade.getGrade_Code());
            ex.setAttribute("MaximumRating", String
                    .valueOf(oGrade.getMaximum_Rating()));
            ex.setAttribute("MinimumRating", String
                    .valueOf(oGrade.getMinimum_Rating()));
            throw ex;
        }
    }

    // Check if the new grade added is not overlapping with any of the existing
    // grade rules for the given org
    private void validateOverlap(YFSContext oEnv, YFS_Customer_Grade oGrade) {
        // Loads every grade with the same organization code, with no practical row limit.
        PLTQueryBuilder query = new PLTQueryBuilder(
                YFS_Customer_GradeDBHome.getInstance());
        query.appendString("ORGANIZATION_CODE",
                "=", oGrade.getOrganization_Code());
        List<?> gradeList = YFS_Customer_GradeDBHome.getInstance()
                .listWithWhere(oEnv, query, Integer.MAX_VALUE);
        // Grades that compare equal to oGrade are skipped by the first operand of the test below.
        for (Object o : gradeList) {
            YFS_Customer_Grade otherGrade = (YFS_Customer_Grade) o;
            // Overlap is found when the new max lies within the other range, the new min lies
            // within it, or the new range encloses it, with shared bounds counting as overlap. For
            // example, existing 10-20 and new 20-30 clash because 20 lies within 10-20, while new
            // 21-30 passes.
            if (!oGrade
                    .equals(otherGrade)
                    && ((Double.compare(oGrade.getMaximum_Rating(),
                            otherGrade.getMaximum_Rating()) <= 0 && Double
                            .compare(oGrade.getMaximum_Rating(),
                                    otherGrade.getMinimum_Rating()) >= 0) || (Double
                            .compare(oGrade.getMinimum_Rating(), otherGrade
                                    .getMinimum_Rating()) >= 0 && Double
                            .compare(oGrade.getMinimum_Rating(),
                                    otherGrade.getMaximum_Rating()) <= 0)
                            || (Double.compare(oGrade.getMinimum_Rating(),
                                    otherGrade.getMinimum_Rating()) <= 0 && Double
                                    .compare(oGrade.getMaximum_Rating(),
                                            otherGrade.getMaximum_Rating()) >= 0))) {
                // The first overlapping grade found stops the loop.
                YFCException ex = new YFCException("YSC91_0001");
                ex.setAttribute("ExistingGradeCode", otherGrade
                        .getGrade_Code());
                ex.setAttribute("ExistingMaximumRating", String
                        .valueOf(otherGrade.getMaximum_Rating()));
                ex.setAttribute("ExistingMinimumRating", String
                        .valueOf(otherGrade.getMinimum_Rating()));
                ex.setAttribute("NewGradeCode", oGrade.getGrade_Code());
                ex.setAttribute("NewMaximumRating", String.valueOf(oGrade
                        .getMaximum_Rating()));
                ex.setAttribute("NewMinimumRating", String.valueOf(oGrade
                        .getMinimum_Rating()));
                throw ex;
            }
        }
    }

}
