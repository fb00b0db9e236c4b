package com.pelmevel.omp.business.pricing;

import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Price_ProgramDBHome;
import com.pelmevel.shared.dbi.YFS_Price_Program;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

@SuppressWarnings("unchecked")

public class YFSPriceProgramManager implements OMPAPILiterals
{
    private static YFCLogCategory cat = 
        YFCLogCategory.instance(YFSPriceProgramManager.class);
    
    /**
      * Small convenience method to get the appropriate Price Program object in case the
      * caller only has one of the two possible identifiers of a Price Program (the other
      * one is part of the input). This method assures that a non-null price program
      * object is returned, throwing an exception if needed. The PriceProgramKey is
      * used when present, otherwise the OrganizationCode and PriceProgramName.
      */
    public static YFS_Price_Program getPriceProgram(YFSContext oEnv, 
                                                    YFCElement  rootNode)
    {
        YFS_Price_Program oPriceProg = null;
        
        // PriceProgramKey wins whenever it is non-void. OrganizationCode and PriceProgramName are
        // then ignored, even if they point to a different program.
        if(!YFCCommon.isVoid(rootNode.getAttribute("PriceProgramKey")))
        {
            oPriceProg = YFS_Price_ProgramDBHome.getInstance().selectWithPK(oEnv, 
                                                rootNode.getAttribute("PriceProgramKey"));
        }
        else
        {
            oPriceProg = YFSRuleManager.getPriceProgram(oEnv, 
                                      rootNode.getAttribute("OrganizationCode"), 
                                      rootNode.getAttribute("PriceProgramName"));                  
        }      
        
        // Both lookup paths end here. Callers never receive null; a missing program raises
        // YFS10496 with the whole input element attached.
        if(oPriceProg == null)
        {
            YFCException e = new YFCException("YFS10496", rootNode.toString());
            throw e;
        }
        
        return oPriceProg;
    }
    
    /**
     * Fills in a missing OrganizationCode on the input element.
     */
    
    public void indocBC(YFCElement rootNode)
    {
        //If the element does not have an organization code clone it from the EnterpriseKey
        if(YFCCommon.isVoid(rootNode.getAttribute("OrganizationCode")))
        {
            // An existing OrganizationCode is never overwritten. EnterpriseKey is copied only to
            // fill a void one.
            rootNode.setAttribute("OrganizationCode",rootNode.getAttribute("EnterpriseKey"));
        }
    	
    }

}
