package com.pelmevel.shared.ycm;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/* 
 * Description   Input structure for YCAPacityCalculator API.
 * 
 */
public class YCMCapacityCalcInputStruct {
    // Collection of YCMCapcityCalcSrvcLine
    private Collection serviceLines = null;

    // Collection of YCMCapcityCalcProdLine
    private Collection standAloneProductLines = null;

    // EnterpriseCode
    private String sEnterpriseCode = null;

    // Collection of configurator's answer, all sub answer will be part of this answer itself.
    private Collection answerSets = null;

    // Map of resource id to required capacity.
    // E.g. k1 -> v1 (required capacity in resource units)
    private Map mCapacityMap = new HashMap();

    // Calculated capacity for items : Capacity will be in base resource UOM
    private double calculatedCapacity = 0;
    
    // Calcuated capacity for configured answers : Capacity will be in base resource UOM
    private double calculatedAnswerCapacity = 0;

    // Resource UOM
    private String capacityUOM = "";

    /**
     * @param referenceList
     *            The serviceLines to set.
     */
    public void setServiceLines(Collection referenceList) {
        // The collection is stored as given, not copied.
        this.serviceLines = referenceList;
    }

    /**
     * @return Returns the serviceLines.
     */
    public Collection getServiceLines() {
        return serviceLines;
    }

    /**
     * @param referenceList
     *            The standAloneProductLines to set.
     */
    public void setStandAloneProductLines(Collection referenceList) {
        this.standAloneProductLines = referenceList;
    }

    /**
     * @return Returns the standAloneProductLines.
     */
    public Collection getStandAloneProductLines() {
        return standAloneProductLines;
    }

    /**
     * @param enterpriseCode
     *            The sEnterpriseCode to set.
     */
    public void setSEnterpriseCode(String enterpriseCode) {
        sEnterpriseCode = enterpriseCode;
    }

    /**
     * @return Returns the sEnterpriseCode.
     */
    public String getSEnterpriseCode() {
        return sEnterpriseCode;
    }

    /**
     * @param calculatedCapacity
     *            The capacity to set.
     */
    public void setCalculatedCapacity(double calculatedCapacity) {
        this.calculatedCapacity = calculatedCapacity;
    }

    /**
     * @return Returns the required capacity
     */
    public double getCalculatedCapacity() {
        return calculatedCapacity;
    }

    /**
     * @param capacityUOM
     *            The capacityUOM to set.
     */
    public void setCapacityUOM(String capacityUOM) {
        this.capacityUOM = capacityUOM;
    }

    /**
     * @return Returns the capacityUOM.
     */
    public String getCapacityUOM() {
        return capacityUOM;
    }

    /**
     * @return Returns the Answers Collections.
     */
    public Collection getAnswerSets() {
        return answerSets;
    }

    /**
     * @param answers
     *            Set the Answer Collection
     */
    public void setAnswerSets(Collection answers) {
        // Holds the top-level answers only, since sub answers are carried inside each answer.
        this.answerSets = answers;
    }

    /**
     * @return Returns the CalculatedAnswerCapacity
     */
    public double getCalculatedAnswerCapacity() {
        return this.calculatedAnswerCapacity;
    }

    /**
     * @param answerCapacity
     *            Set the Calculated Answer Capacity
     */
    public void setCalculatedAnswerCapacity(double answerCapacity) {
        this.calculatedAnswerCapacity = answerCapacity;
    }

    /**
     * @return Returns the mCapacityMap.
     */
    public Map getRequiredCapacities() {
        // The map is created again if it is null, so callers always get a map they can add to.
        if (null == mCapacityMap) {
            mCapacityMap = new HashMap();
        }
        // The map is returned directly, so callers fill the required capacities in place; it maps
        // resource id to capacity in resource units.
        return mCapacityMap;
    }

}
