/*
 * Checks a work-order service tool's item before each insert, insert without key generation and
 * update, and throws if the check fails. The item must exist for the work order's enterprise, the
 * tool's item id and UOM, and must be flagged as usable as a service tool. getXML looks up the
 * same item to add its short description when the template asks for it.
 */
package com.pelmevel.vas.customdb;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Tool;
import com.pelmevel.shared.vas.VASErrorCodes;
import com.pelmevel.shared.vas.VASLiterals;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Work_Order_Service_ToolImpl extends YFS_Work_Order_Service_Tool implements VASErrorCodes, VASLiterals {
	static private YFCLogCategory _cat = YFCLogCategory.instance(YFS_Work_Order_Service_ToolImpl.class);
	/**
	 * The item is looked up by the work order's enterprise code, this tool's item id and UOM; if
	 * no item is found the description is written as an empty string.
	 */
	public YFCElement getXML(YFCDocument oDoc, YFCElement oTemplate, String sName) {
		YFCElement outElem = super.getXML(oDoc, oTemplate, sName);
		YFSContext oEnv = (YFSContext) getDBContext();
		if (oTemplate != null) {
			if (oTemplate.hasAttribute("ItemDescription")) {
				String itemDesc = "";
				YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
				_cat.debug("ItemId being created is " + this.getItem_ID());
				_cat.debug("Enterprise Code is " + this.getWork_Order().getEnterprise_Code());
				_cat.debug("UOM is " + this.getUom());
				YFS_Item oItem = oItemMgr.getItemDetails((YFSContext) getDBContext(), this.getWork_Order().getEnterprise_Code(), this.getItem_ID(), null, this.getUom());
				if (oItem != null){
					itemDesc = oItem.getShort_Description();
				}
				outElem.setAttribute("ItemDescription", itemDesc);
			}
		}
		return outElem;
	}
	
	/**
	 * Validation runs before the base write, so a failing check throws and the write does not
	 * happen.
	 */
	public void update(){
		validateIfItemIsServiceTool();
		super.update();
	}
	
	public void insert(){
		validateIfItemIsServiceTool();
		super.insert();
	}
	
	public void insertNoKeyGen(){
		validateIfItemIsServiceTool();
		super.insertNoKeyGen();
	}
	
	/**
	 * Failure is reported only by throwing: YFS10345 when no item is found, VAS00069 when its
	 * service tool flag is not set, each message carrying item id, UOM and organization code.
	 */
	private boolean validateIfItemIsServiceTool(){
		_cat.beginTimer("YFS_Work_Order_Service_ToolImpl:validateIfItemIsServiceTool");
		boolean isServiceItem = true;
		YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
		_cat.debug("ItemId being created is " + this.getItem_ID());
		_cat.debug("Enterprise Code is " + this.getWork_Order().getEnterprise_Code());
		_cat.debug("UOM is " + this.getUom());
		YFS_Item oItem = oItemMgr.getItemDetails((YFSContext) getDBContext(), this.getWork_Order().getEnterprise_Code(), this.getItem_ID(), null, this.getUom());
		if(oItem == null){
			YFCException ex = new YFCException("YFS10345",
					"ItemID:" + this.getItem_ID() + " UOM:" + this.getUom() + " OranizationCode:"
					+ this.getWork_Order().getEnterprise_Code());
			throw ex;
		}
		_cat.debug("Is Service Tool " + oItem.getCan_Use_As_Service_Tool());
		if(!getBooleanAttribute(oItem.getCan_Use_As_Service_Tool())){
			isServiceItem = false;
			YFCException ex = new YFCException("VAS00069",
					"ItemID:" + this.getItem_ID() + " UOM:" + this.getUom() + " OranizationCode:"
					+ this.getWork_Order().getEnterprise_Code());
			throw ex;
		}
		_cat.endTimer("YFS_Work_Order_Service_ToolImpl:validateIfItemIsServiceTool");
		return isServiceItem;
	}
	
	/**
	 * Y or true, ignoring case, count as set; null, N or any other value count as not set.
	 */
	private boolean getBooleanAttribute(String value){
		return  "Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
	}
	
}
