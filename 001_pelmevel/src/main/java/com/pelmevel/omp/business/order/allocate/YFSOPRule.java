package com.pelmevel.omp.business.order.allocate;

import com.pelmevel.shared.dbi.YFS_Allocation_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

public class YFSOPRule implements YFSDatabaseTypes, YFSStatusDefns,
		YFSConsts, YFSErrors, YFSAPILiterals, YFSTransactionEvents,
		YFSRulesDefn {

	int _eShipComplete;
	/**
	 * Uses the same 0/1/2 encoding as _eShipComplete: 1 for the order-level single-node flag, 2
	 * when only the line-level flag is set, and 0 otherwise.
	 */
	int _eSingleNode;
	int _eHoldAlloc;
	int _eOrderInvtExcpAction;
	double _dBackOrderWaitPeriod;
	double _dBackOrderFromNodeWaitPeriod;
	double _Weight_By_Distribution;
	double _Weight_By_Geography;
	/**
	 * Holds 'Y' or 'N' once getRulesFromDB has run.
	 */
	char _Use_Geography;
	String _sRuleId;
	
	
	
	public YFSOPRule(int eShipComplete, int eSingleNode, int eHoldAlloc, int eOrderInvtExcpAction) {
			
	}
	
	public YFSOPRule() {
	}
	
	public int getShipComplete() {
		return _eShipComplete;
	}

	public int getSingleNode() {
		return _eSingleNode;
	}
	
	public int getHoldAlloc() {
		return _eHoldAlloc;
	}
	
	public int getOrderInvtExcpAction() {
		return _eOrderInvtExcpAction;
	}
	
	public double getBackOrderWaitPeriod() {
		return _dBackOrderWaitPeriod;
	}
	
	public double getBackOrderFromNodeWaitPeriod() {
		return _dBackOrderFromNodeWaitPeriod;
	}
	
	public double getWeightByDistribution() {
		return _Weight_By_Distribution;
	}
	
	public double getWeightByGeography() {
		return _Weight_By_Geography;
	}
	
	public char getUseGeography() {
		return _Use_Geography;
	}
	
	public String getAllocationRuleId() {
		return _sRuleId;
	}

	/**
	 * A void ruleID falls back to the rule id "SYSTEM". The rule is then looked up by enterprise
	 * code and document type. Throws YFCException when no rule object is available. For every
	 * flag, only "Y" or "y" counts as set, and any other value takes the else branch.
	 */
	public void getRulesFromDB(YFSContext oEnv, String sEnterpriseKey,
			String ruleID, String sDocumentType) throws YFCException {
		final String sFunctionName = "getRulesFromDB";
		
		YFS_Allocation_Rule objAllocationRule = YFS_Allocation_Rule.newInstance(oEnv);
		YFCDataBuf InBuf = new YFCDataBuf();
		if (YFCUtils.isVoid(ruleID)) {
			ruleID = "SYSTEM";
		}

		InBuf.append("EnterpriseCode", sEnterpriseKey);
		InBuf.append("DocumentType", sDocumentType);
		
		// Fills objAllocationRule in place, and the return value is not used, so the fields below
		// read whatever this call loaded into that object.
		YFSRuleManager.getAllocationRules(oEnv, InBuf, ruleID, objAllocationRule);	
		
		if (objAllocationRule == null)
	    {
	    	throw new YFCException("YFS10001");
	    }
		
		_sRuleId = objAllocationRule.getAllocation_Rule_Id();

		// 1 = whole order, 2 = per line, 0 = none
		if (YFCUtils.equals(objAllocationRule.getShip_Complete_Flag(),"Y") || YFCUtils.equals(objAllocationRule.getShip_Complete_Flag(),"y")) {
			_eShipComplete = 1;
		} else {
			// The line-level flag is read only when the order-level flag is not set. For example,
			// order flag "N" with line flag "Y" gives 2, while order "Y" with line "Y" gives 1.
			if(YFCUtils.equals(objAllocationRule.getLine_Ship_Complete_Flag(),"Y") || YFCUtils.equals(objAllocationRule.getLine_Ship_Complete_Flag(),"y")) {
				_eShipComplete = 2;
			} else {
				_eShipComplete = 0;
			}
		}

		if (YFCUtils.equals(objAllocationRule.getShip_Single_Node_Flag(),"Y") || YFCUtils.equals(objAllocationRule.getShip_Single_Node_Flag(),"y")) {
			_eSingleNode = 1;
		} else {
			if (YFCUtils.equals(objAllocationRule.getLine_Ship_Single_Node_Flag(),"Y") || YFCUtils.equals(objAllocationRule.getLine_Ship_Single_Node_Flag(),"y")) {
				_eSingleNode = 2;
			} else {
				_eSingleNode = 0;
			}
		}

		if (YFCUtils.equals(objAllocationRule.getHold_Allocation_Flag(),"Y") || YFCUtils.equals(objAllocationRule.getHold_Allocation_Flag(),"y"))
			_eHoldAlloc = 1;
		else
			_eHoldAlloc = 0;
		// 0 = cancel the order, 1 = backorder the lines
		if (YFCUtils.equals(objAllocationRule.getCancel_Order_On_Excp_Flag(),"Y") || YFCUtils.equals(objAllocationRule.getCancel_Order_On_Excp_Flag(),"y")) {
			_eOrderInvtExcpAction = 0;
		} else {
			// Any value other than "Y" or "y" selects backorder, so an empty flag means backorder
			// rather than cancel.
			_eOrderInvtExcpAction = 1;			
		}
		
		_dBackOrderWaitPeriod = objAllocationRule.getBack_Order_Wait_Period();

		_dBackOrderFromNodeWaitPeriod = objAllocationRule.getBackorderfromnode_Wait_Period();

		_Weight_By_Distribution  = objAllocationRule.getWeight_By_Distribution();
		_Weight_By_Geography  = objAllocationRule.getWeight_By_Geography();
		
		if (YFCUtils.equals(objAllocationRule.getUse_Geography(),"y") || YFCUtils.equals(objAllocationRule.getUse_Geography(),"Y")) {
			_Use_Geography = 'Y';
		} else {
			_Use_Geography = 'N';
		}
		
		 
	}
	
	
	public void printRules(YFSContext oEnv) {
		//do nothing
	}

}
