package com.pelmevel.shared.dbi;

import java.util.Map;

/**
 * Adds an attribute map accessor to the generated action base class.
 */
public abstract class YPM_Pricing_Rule_Action extends 
com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_ActionBase {

	/************************************************************************
	 * Method is used to get all the attribute and value map entered
	 *  for the Add-On Items
	 * @param none
	 * @return Map<String, Object> returns Map with name/value key pair 
	 ************************************************************************/
	public abstract Map<String, Object> getAttrValueMap();

	
}
