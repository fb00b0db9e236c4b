package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YFSGetDeliveryLeadTimeUE {
	/**
	 * This interface is defined to be used in the extension to 
	 * getDeliveryLeadTime user exit. The TemplateOutput is:
	 * 
	 * 	<Items>
	 * 		<Item ItemID="" OrganizationCode="" UnitOfMeasure="">
	 * 		</Item>
	 * 	</Items>
	 * 
	 * @param input
	 * @return the output document
	 */
	public Document getDeliveryLeadTime(YFSEnvironment env, Document input) throws YFSUserExitException;
	
}
