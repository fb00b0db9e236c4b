package com.pelmevel.ycp.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User Exit to determine the print job name
 * <br/>
 * Use this user exit in order to determine the print job name for a TouchPoint.
 * <br/>
 * 
 */
public interface YCPDeterminePrintJobNameUE {
	
	/**<pre>
	 * InputXML is:
		
		This is the input XML document returned by getTouchPointDetail API and later passed to determinePrintJobName
		
		&lt;TouchPoint DueDate="2007-05-24" GroupID="RECEIVING" PaperType="" Priority="01" RequireAuthentication="Y" TaskNo="47" TaskType="02" UserID="1001000148"&gt; 
			&lt;Order CustomerEMailID="" CustomerFirstName="" CustomerLastName="" CustomerPhoneNo="" DocumentType="" EnterpriseCode="" OrderNo="POCBA1505" SellerOrganizationCode="" SourceOrganizationCode=""&gt; 
				&lt;OrderLine LineNo="1" ReceivingNode="BACI"&gt; 
					&lt;Item customer_item="" ItemDesc="Desktop Machine" ItemID="IBM1"/&gt; 
				&lt;/OrderLine&gt; 
			&lt;/Order&gt; 
			&lt;PurchaseOrder BuyerOrganizationCode="" DocumentType="" EnterpriseCode="" OrderNo="POCBA1505" ReceivingNode=""> 
				&lt;PurchaseOrderLine LineNo="1"> 
				  &lt;Item customer_item="" ItemDesc="Desktop Machine" ItemID="IBM1"/&gt; 
				&lt;/PurchaseOrderLine&gt; 
			&lt;/PurchaseOrder&gt; 
			&lt;ShipNode AddressLine1="" AddressLine2="" AreaCode="" City="" Company="" Country="US" EMailID="" FirstName="" LastName="" MiddleName="" MorphologicalCharacteristic="" NodeType="01" NotificationPeriod="" OperatingNodeOrgCode="" ShippingNode="" SpecialRequirement="" State=""/&gt;
			&lt;ZipCode ZIPCode=""/> 
			&lt;TaskSchedules&gt; 
				&lt;TaskSchedule GroupID="RECEIVING" RequestedDate="2007-03-22" RequestedTime="11:00"/&gt; 
			&lt;/TaskSchedules&gt; 
			&lt;PrinterUsages&gt; 
				&lt;PrinterUsage PrinterID=""/>
			&lt;/PrinterUsages> 
		&lt;/TouchPoint&gt;

	</pre>*/
	/**
	 * Implementation of determinePrintJobName method
	 *
	 *
	 * @param env 
	 * @param inputXML 
	 * @throws com.pelmevel.yfs.japi.YFSUserExitException
	 *
	 */

	/**<pre>
	 * OutputXML is:

		Return an output XML document which contains print job name that needs to be assigned to the current TouchPoint.
		&lt;Stamp PrintJobName="ReceiptPrintJob"/&gt;

	</pre>*/

	public Document determinePrintJobName(YFSEnvironment env, Document inputXML) throws YFSUserExitException;
}
