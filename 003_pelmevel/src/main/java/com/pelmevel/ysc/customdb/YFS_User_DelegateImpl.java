/*
 * Adds a delegation query and XML input checks to user delegate records.
 * getAssignedUserDelegateList lists delegate rows whose USER_ID equals this record's delegate user
 * id and whose purpose matches this record's purpose. readXML rejects input that gives only one of
 * DelegateUserID and DelegationPurpose before the superclass parses it.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_User_DelegateDBHome;
import com.pelmevel.shared.dbi.YFS_User_Delegate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

public class YFS_User_DelegateImpl extends YFS_User_Delegate
{    	
	 public List getAssignedUserDelegateList() { 
	       PLTQueryBuilder oPLT = new PLTQueryBuilder();
	       // This record's delegate user is matched against the USER_ID column, so the rows
	       // returned belong to that user rather than to the delegating user.
	       oPLT.appendWHERE().appendString("YFS_USER_DELEGATE.USER_ID", "=", this.getDelegate_User_ID());
	       oPLT.appendAND().appendString("YFS_USER_DELEGATE.DELEGATION_PURPOSE", "=", this.getDelegation_Purpose());
	       List oDel = YFS_User_DelegateDBHome.getInstance().listWithWhere(this.getDBContext(), oPLT, Integer.MAX_VALUE);
	       return oDel;
	    }
	
    /**
     * Override of YFS_User_Delegate.readXML() method
     * @param element
     * @return
     */
    public YFS_User_Delegate readXML(YFCElement element)
    {
    	if(!this.validateInputXML(element))
    	{
    		throw new YFCException("YSC922_0003");    		
    	}
    	
    	return super.readXML(element);
    }
    
    private boolean validateInputXML(YFCElement element)
    {
    	boolean hasDelegateUserID = (!YFCCommon.isVoid(element.getAttribute("DelegateUserID")));
    	boolean hasDelegationPurpose = (!YFCCommon.isVoid(element.getAttribute("DelegationPurpose")));
    	
    	// Both present or both absent passes; DelegateUserID="u1" with no DelegationPurpose fails,
    	// and readXML then throws YSC922_0003.
    	if((hasDelegateUserID && !hasDelegationPurpose) || 
    			(!hasDelegateUserID && hasDelegationPurpose))
    	{
    		return false;
    	}
    	return true;
    }
    
}
