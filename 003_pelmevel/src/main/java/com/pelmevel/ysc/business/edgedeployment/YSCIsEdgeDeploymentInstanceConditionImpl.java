package com.pelmevel.ysc.business.edgedeployment;

import com.pelmevel.ycp.japi.YCPDynamicConditionEx;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Map;

import org.w3c.dom.Document;

/**
 * Condition written for enabling  flows for Edge  specific deployment.Out of the box this condition
 * will return false meaning flows based on this condition will not be executed
 * by default.Based on property <tt>yfs.enableedgedeployment</tt> conditon 
 * evaluates and return true or false.
 *     
 *
 */
public class YSCIsEdgeDeploymentInstanceConditionImpl implements
        YCPDynamicConditionEx {

    /** Create instance of log category */
    private static YFCLogCategory cat = YFCLogCategory
            .instance(YSCIsEdgeDeploymentInstanceConditionImpl.class);

    /*
     * (non-Javadoc)
     * 
     * @see com.pelmevel.ycp.japi.YCPDynamicConditionEx#evaluateCondition(com.pelmevel.yfs.japi.YFSEnvironment,
     *      java.lang.String, java.util.Map, org.w3c.dom.Document)
     */
    public boolean evaluateCondition(YFSEnvironment env, String ruleSetName,
            Map mapData, Document inDoc) {
        if (cat.isDebugEnabled()) {
            cat.debug("Inside YSCIsEdgeDeploymentInstanceConditionImpl");
        }
        
        // Any exception while reading the property is printed and swallowed, so the condition then
        // falls through and returns false.
        try {
            // Only the exact value "Y" enables the flows; a missing property, "y", "N" or any
            // other value leaves the condition false.
            if (YFCCommon.equals(YFSSystem.getProperty("yfs.enableedgedeployment"), "Y")) {
                cat.debug("yfs.enableedgedeployment==Y");
                return true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        cat.debug("yfs.enableedgedeployment!=Y");
        return false;
    }

    /**
     * Stored by setProperties but never read by evaluateCondition, so the result depends only on
     * the system property.
     */
    private Map _properties = null;

    public void setProperties(Map props) {
        _properties = props;
    }
}
