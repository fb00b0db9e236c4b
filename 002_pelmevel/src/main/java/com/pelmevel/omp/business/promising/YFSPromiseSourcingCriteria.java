/*
 * Holds the sourcing settings of one sourcing rule detail that promising needs: the future
 * inventory window, whether procurement and substitution are allowed, and an available-capacity
 * percentage together with the number of days it covers. The constructor reads the flags from the
 * rule detail and the capacity values from the sourcing template that the singleton manager
 * resolves for it, falling back to the window for the day count.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.promising.sourcing.YFSPromiseSrcTemplate;
import com.pelmevel.omp.business.promising.sourcing.YFSPromiseSrcTemplateManager;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Detail;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCCommon;

public class YFSPromiseSourcingCriteria {

    /**
     * Field initializers below run before this body, so the values set here are not undone by the
     * declared defaults. A flag is true only for Y in any case; any other value, including null,
     * gives false.
     */
    public YFSPromiseSourcingCriteria(YFS_Sourcing_Rule_Detail dtl) {
        // From Sourcing Rule Details
        setFutureInventoryWindow(dtl.getFuture_Inventory_Window());
        setProcurementAllowed("Y".equalsIgnoreCase(dtl.getProcure_To_Ship_Allowed()));
        setSubstitutionAllowed("Y".equalsIgnoreCase(dtl.getSubstitution_Allowed()));

        // From Sourcing Template
        YFSPromiseSrcTemplateManager oSrcTemplateManager = YFSPromiseSrcTemplateManager
                .getInstance();
        YFSPromiseSrcTemplate oTemplate = oSrcTemplateManager.getSourcingTemplate(dtl);

        // A percentage that is present but not numeric makes parseDouble throw and fails
        // construction; when it is absent the not-set constant stays.
        if (!YFCCommon.isVoid(oTemplate.getAddtlAttribute("AvailableCapacityPercentage"))) {
            setAvailableCapacityPercentage(Double.parseDouble(oTemplate
                    .getAddtlAttribute("AvailableCapacityPercentage")));
        }

        if (!YFCCommon.isVoid(oTemplate
                .getAddtlAttribute("DaysToConsiderAvailableCapacityPercentage"))) {
            // An explicit day count from the template still passes through the setter's
            // normalisation.
            setDaysForAvailableCapacityPercentage(Integer.parseInt(oTemplate
                    .getAddtlAttribute("DaysToConsiderAvailableCapacityPercentage")));
        } else {
            // Falls back to the window truncated to an int. Example: window 2.7 gives 2, window
            // 0.4 gives 0 which becomes 1, and no window gives 365.
            setDaysForAvailableCapacityPercentage(getFutureInventoryWindow() != null ? Integer.valueOf(
                    getFutureInventoryWindow().intValue()) : null);
        }
    }

    private Double futureInventoryWindow = null;

    private boolean isProcurementAllowed = false;

    private boolean isSubstitutionAllowed = false;

    /**
     * Keeps the not-set constant until a template supplies a percentage.
     */
    private double dAvailableCapacityPercentage = YFSPromiseConsts.SRC_RULE_DTL_AVAILABLE_CAPACITY_PERCENTAGE_NOT_SET;

    /**
     * Never null after construction, since both constructor branches go through the setter, which
     * replaces null with 365.
     */
    private Integer lDaysForAvailableCapacity = null;

    public Double getFutureInventoryWindow() {
        return futureInventoryWindow;
    }

    public void setFutureInventoryWindow(Double futureInventoryWindow) {
        this.futureInventoryWindow = futureInventoryWindow;
    }

    /**
     * Equality looks only at the inventory window and the procurement flag, so criteria that
     * differ only in substitution or capacity settings compare equal.
     */
    @Override
    public boolean equals(Object o) {

        if (!(o instanceof YFSPromiseSourcingCriteria)) {
            return false;
        }
        YFSPromiseSourcingCriteria cr = (YFSPromiseSourcingCriteria) o;
        if (!YFCObject.equals(futureInventoryWindow, cr.getFutureInventoryWindow())) {
            return false;
        }
        if (isProcurementAllowed != cr.isProcurementAllowed()) {
            return false;
        }
        return true;
    }

    /**
     * @return the isProcurementAllowed
     */
    public boolean isProcurementAllowed() {
        return isProcurementAllowed;
    }

    public double getAvailableCapacityPercentage() {
        return dAvailableCapacityPercentage;
    }

    public Integer getDaysForAvailableCapacityPercentage() {
        return lDaysForAvailableCapacity;
    }

    // Defaults to 365 days when not set; non-positive values become 1
    private void setDaysForAvailableCapacityPercentage(Integer days) {
        if (days == null) {
            days = new Integer(365);
        } else {
            if (days.intValue() <= 0) {
                days = new Integer(1);
            }
        }

        this.lDaysForAvailableCapacity = days;
    }

    /**
     * @param isProcurementAllowed
     *            the isProcurementAllowed to set
     */
    public void setProcurementAllowed(boolean isProcurementAllowed) {
        this.isProcurementAllowed = isProcurementAllowed;
    }

    public void setAvailableCapacityPercentage(double dPercent) {
        dAvailableCapacityPercentage = dPercent;
    }

    /**
     * @return the isSubstitutionAllowed
     */
    public boolean isSubstitutionAllowed() {
        return isSubstitutionAllowed;
    }

    /**
     * @param isSubstitutionAllowed
     *            the isSubstitutionAllowed to set
     */
    public void setSubstitutionAllowed(boolean isSubstitutionAllowed) {
        this.isSubstitutionAllowed = isSubstitutionAllowed;
    }
}
