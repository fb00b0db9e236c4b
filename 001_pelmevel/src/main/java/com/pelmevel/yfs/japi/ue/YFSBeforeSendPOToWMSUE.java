package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YFSBeforeSendPOToWMSUE {
	/**
	 * The purpose of this is to create an Extension rule to BeforeSendPOToWMS user exit
	 * and override beforeSendPOToWMS() method & expose this method as a BeanShell Object
	 * <pre> inmsg:
	 					<PurchaseOrder OrderNo="" DocumentType="" EnterpriseCode="" OrderHeaderKey="" ReceivingType="">
     					</PurchaseOrder>
	 *  </pre>
	 *   outmsg: inputXML
	 */
	
	public Document beforeSendPOToWMS(YFSEnvironment env, Document inmsg) throws YFSUserExitException;

}
