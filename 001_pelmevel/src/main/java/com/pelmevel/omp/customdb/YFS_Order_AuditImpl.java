package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Status_Modification_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_UserDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDataTypeRepository;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Implementation class for YFS_Order_Audit 
 * Class for managing order audit
 * 
 * When an order/line is changed, to track the sequence/changes of the order, the audit trail is created.
 * The following are the key persisted items contained in a YFS_Order_Audit:
 * <ul>
 * <li> Pointer to Order Header
 * <li> Pointer to Order Line if this is a line level change
 * <li> Pointer to Order Release
 * <li> Modification Type
 * </ul>
 */
public class YFS_Order_AuditImpl extends YFS_Order_Audit implements YFSAPILiterals, YFSConsts, YFSErrors
{
	/**
	 * @param doc owner document
	 * @param template XML representing the attributes to get in the return document
	 * @param elementName the root element name for this object
	 * @return YFCElement representing the object
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) 
	{
		//First default all of 'regular' items.
		YFCElement root = super.getXML(doc,template,elementName);
		
		// User names are resolved before any restructuring so they land on the root element
		// whatever output format is chosen below.
		setCreateModifyUserName(root, template);
		
		
		//Get template audit levels elements.            
        YFCElement templateAuditLevels = null;                      
        if (template != null)
            templateAuditLevels = template.getChildElement("OrderAuditLevels");
        
        YFCNodeList templateAuditLevelList = null;
        YFCElement templateAuditLevel = null;                                         
        YFCElement templateModificationTypes = null;   
        YFCElement templateAuditDetails = null;                                      

        if (templateAuditLevels != null) {        	
        	templateAuditLevelList = templateAuditLevels.getElementsByTagName("OrderAuditLevel");
        	// Only the first OrderAuditLevel of the template is read; later ones in the template
        	// never shape the output.
        	templateAuditLevel = (YFCElement)(templateAuditLevelList.item(0));
        	//Only the first OrderAuditLevel of the template is used.
        }  
        
        if (templateAuditLevel != null) {       	
        	templateModificationTypes = templateAuditLevel.getChildElement("ModificationTypes");
        } 
        if (templateAuditLevel != null) {       	
        	templateAuditDetails = templateAuditLevel.getChildElement("OrderAuditDetails");
        }
        
        
        // The process type is needed to look up screen names, since the same modification type and
        // level may map differently per fulfillment process type.
        String sProcessType = getOrderHeader().getFulfillmentProcessType((YFSContext)getDBContext());
        
		// Only the exact value "Y", in any case, selects the flattened format; any other value,
		// including empty, takes the single-level branch.
		if ("Y".equalsIgnoreCase(getXML_Format())) {
			//In this case every audit level is at the OrderAuditLevels/OrderAuditLevel table.
			//and there may be any number of them. We have to read the information of this audit 
			//from the flattened out version and transform it into OrderAuditLevels/OrderAuditLevel.
			
			//First, let's get the OrderAuditLevel table and see if it exists.
			YFCElement auditLevels = root.getChildElement("OrderAuditLevels");

			if (auditLevels != null) {
				//Multiple audit levels exist in this case.
				//Each one is reformatted into the format mentioned earlier.
				YFCNodeList auditLevelList = auditLevels.getElementsByTagName("OrderAuditLevel");
				YFCElement auditLevel = null;
				for(int i = 0; i < auditLevelList.getLength(); i++) {
					auditLevel = (YFCElement)(auditLevelList.item(i));
					String sModTypes = auditLevel.getAttribute("ModificationType");
					String sModLevel = auditLevel.getAttribute("ModificationLevel");					
					// The flattened attribute is dropped here and, when the template asks for
					// types, rebuilt as ModificationTypes children.
					auditLevel.removeAttribute("ModificationType");  //Remove the flattened version.
					
					YFS_Status_Modification_Type oStatModType = null;										
					
					//The ModType list may be empty; only a non-empty list is expanded.
					if (templateModificationTypes != null && !YFCUtils.isVoid(sModTypes) ) {										
						//Split the ModificationType into a list and then add those
		        		//as ModificationType objects to the ModificationTypes collection... 
		        		StringTokenizer st = new StringTokenizer(sModTypes, "||", false);
		        		YFCElement modTypes = null;
		        		// Guards against a value made only of delimiters, which gives zero tokens;
		        		// then no ModificationTypes element is created and the loop below does not
		        		// run.
		        		if (st.countTokens() > 0) {
		        			modTypes = auditLevel.createChild("ModificationTypes");
		        		}
		        		
		        		while (st.hasMoreTokens()) 
		                {
		                	YFCElement modType = modTypes.createChild("ModificationType");	                	
		                	String sModType = st.nextToken();
		                	sModType = sModType.trim();
		                	
		                	// One query per token, so a level with n types costs n lookups.
		                	oStatModType = getStatusModificationType((YFSContext)getDBContext(), sModType, sModLevel, sProcessType);
		                	
		                	if (oStatModType != null)
		                    	modType.setAttribute("ScreenName", oStatModType.getModification_Type_Screen_Name());
		                	
		                	modType.setAttribute("Name", sModType);
		                }					        		
					} //if (templateModificationTypes != null)
					
					// oStatModType holds the lookup for the last token only, so the level screen
					// name comes from the last listed type; it stays null when types were not
					// expanded.
					if (oStatModType != null)
						auditLevel.setAttribute("ModificationLevelScreenName", oStatModType.getModification_Level_Screen_Name());					
					
					YFCElement eOrderLine = auditLevel.getChildElement("OrderLine");
					String sOrderLineKey = auditLevel.getAttribute("OrderLineKey");
					// A line key without an OrderLine child means the line could not be resolved,
					// usually because it was deleted; only ORDER_LINE levels are looked up.
					// sModLevel must not be null here.
					if (!YFCUtils.isVoid(sOrderLineKey ) && 
							eOrderLine == null && 
							sModLevel.equalsIgnoreCase("ORDER_LINE")) {
						//Need to get the order line from Deleted order lines list.....
						List col = getOrderHeader().getDeletedOrderLines();
						if (col != null && col.size() > 0) {
							for (Iterator j=col.iterator();j.hasNext();) {
								YFS_Order_Line oLine=(YFS_Order_Line)j.next();
								if (YFCUtils.equals(sOrderLineKey, oLine.getOrder_Line_Key())) {									
									// Only the line numbers are rebuilt for a deleted line, not
									// its full XML.
									YFCElement tempOrderLine = doc.createElement("OrderLine");
									tempOrderLine.setAttribute("PrimeLineNo", oLine.getPrime_Line_No());
									tempOrderLine.setAttribute("SubLineNo", oLine.getSub_Line_No());
									auditLevel.appendChild(tempOrderLine);
									break;
								}								
							}
						}						
					}
				} //for
			} //if (auditLevels != null)
			
			
			// These root-level attributes duplicate what now sits in each audit level, so they are
			// stripped from the output.
			root.removeAttribute("OldBuffer");  //Remove the Old and new buffers.			
			root.removeAttribute("NewBuffer");
			root.removeAttribute("ModificationType");			
			root.removeAttribute("ModificationLevel");			
			root.removeAttribute("OrderLineKey");			
			root.removeAttribute("OrderReleaseKey");
			
			
		}  //End if - XML format.
		else { //Stamp XML format
			//In this case, every audit level is a member of the single OrderAuditLevels collection
			if (templateAuditLevels != null) {
				
	            //templateAuditLevels present
	            YFCElement auditLevels = root.getChildElement("OrderAuditLevels");
	            
	            if (auditLevels == null)
	            	auditLevels = root.createChild("OrderAuditLevels");
	            	            
	            if (templateAuditLevel != null) {	            	
	            	// This branch always yields exactly one audit level built from this record's
	            	// own fields.
	            	YFCElement auditLevel = auditLevels.createChild("OrderAuditLevel");
	            	auditLevel.setAttribute("ModificationLevel", getModification_Level());
	            	YFS_Status_Modification_Type oStatModType = 
	            		getStatusModificationType((YFSContext)getDBContext(), 
	            									getModification_Type(), 
	            									getModification_Level(), sProcessType);
	            	if (oStatModType != null)
	            		auditLevel.setAttribute("ModificationLevelScreenName", 
	            								oStatModType.getModification_Level_Screen_Name());
	            	
	            	auditLevel.setAttribute("OrderLineKey", getOrder_Line_Key());
	            	auditLevel.setAttribute("OrderReleaseKey", getOrder_Release_Key());
	            	YFCElement orderLine = root.getChildElement("OrderLine");
	            	
	            	if (orderLine != null) {	            		
	            		// OrderLine and OrderRelease are moved from the root into the level so
	            		// both formats share the same shape.
	            		root.removeChild(orderLine);
	            		auditLevel.appendChild(orderLine);            		
	            	}
	            	YFCElement orderRelease = root.getChildElement("OrderRelease");
	            	if (orderRelease != null) {	            		
	            		root.removeChild(orderRelease);
	            		auditLevel.appendChild(orderRelease);
	            	}
	            	
	            	if (templateModificationTypes != null) {
	            		YFCElement modTypes = auditLevel.createChild("ModificationTypes");
	            		YFCElement modType = modTypes.createChild("ModificationType");
	            		modType.setAttribute("Name", getModification_Type());
	            		if (oStatModType != null)
		            		modType.setAttribute("ScreenName", oStatModType.getModification_Type_Screen_Name());	                	
	            	}
	            	// Details are built only when the template asks for them and at least one
	            	// buffer has content.
	            	if (templateAuditDetails != null && (!YFCUtils.isVoid(getOld_Buffer()) || !YFCUtils.isVoid(getNew_Buffer()))) {
	            		YFCElement auditDetails = auditLevel.createChild("OrderAuditDetails");
	            		YFCElement auditDetail = auditDetails.createChild("OrderAuditDetail");            		
	            		
		        		YFCDataBuf oldBuf = new YFCDataBuf(getOld_Buffer()); 
		        		YFCDataBuf newBuf = new YFCDataBuf(getNew_Buffer());
		        		String propName = "";
		        		// Only names in the old buffer are iterated; a name present only in the
		        		// new buffer is not reported.
		        		Set names = oldBuf.keySet();
		        		YFCElement attributes = auditDetail.createChild("Attributes");
		        		YFCElement attribute = null;
		        		for(Iterator i = names.iterator(); i.hasNext(); )
		        		{
		        			propName = (String) i.next();
		        			attribute = attributes.createChild("Attribute");
		        			String dt = YFCDataTypeRepository.getInstance().getDataTypeForAttribute(propName);
		        			if(!YFCCommon.isVoid(dt))
		        			{
		        				// The attribute's logical data type is mapped to its database type
		        				// so dates can be recognised below.
		        				dt = YFCDataTypeRepository.getInstance().getDBDataType(dt).getType();
		        			}
		        			//Date values are converted through YFCDate
		        			if(dt != null && (YFCUtils.equals(dt, "DATE") || YFCUtils.equals(dt, "DATETIME")))
		                                        {
		        				// Date values are passed through YFCDate so old and new values
		        				// come out in one string format.
		        				YFCDate tOld = new YFCDate(oldBuf.getValue(propName));
		                                                YFCDate tNew = new YFCDate(newBuf.getValue(propName));
			        			attribute.setAttribute("OldValue", tOld.getString());
		                                                attribute.setAttribute("NewValue", tNew.getString());
		        			}
		        			else {
		        				attribute.setAttribute("OldValue", oldBuf.getValue(propName));
		        				attribute.setAttribute("NewValue", newBuf.getValue(propName));
		        			}
		        			if (propName.startsWith("Extn_")) {
		        				attribute.setAttribute("Extended", "Y");
		        				// "Extn_" is five characters, so "Extn_Foo" is reported as Name
		        				// "Foo" with Extended="Y".
		        				propName = propName.substring(5);
		        			}
		        			attribute.setAttribute("Name", propName);
		        		} //For...                		
	            	}            	
	            }
	            
			}  //End if (templateAuditLevels != null)
			
			// The flat fields are removed even when no audit level was built, so they never appear
			// on the root in this format.
			root.removeAttribute("ModificationType");			
			root.removeAttribute("ModificationLevel");			
			root.removeAttribute("OrderLineKey");			
			root.removeAttribute("OrderReleaseKey");
			
		} //End else... (Stamp XML)
				
		return root;
	} //End getXML
	 
	 
	 
	/** Implementation for resolving ORDER_LINE product.	 
	 * @return YFS_Order_Line object under consideration
	 */
	 public YFS_Order_Line getOrderLine() 
	 {  
		YFS_Order_Line oObj = null;  
		// Loads lazily once; with a void key nothing is fetched and the parent's value is
		// returned.
		if( !isOrderLineLoaded() && !YFCUtils.isVoid(getOrder_Line_Key() ) )  
		{ 
			YFSContext oEnv = (YFSContext)this.getDBContext();
			// The line is resolved through the order header, so a valid header key is also
			// required.
			oObj = getOrderHeader().getOrderLine(oEnv, getOrder_Line_Key(), 0L, 0L);   
			this.setOrderLine(oObj);  
		}    
		return super.getOrderLine(); 
	 }
	 
	 /** Implementation for resolving ORDER_HEADER product.	 
	 * @return YFS_Order_Header object under consideration
	 */
	 public YFS_Order_Header getOrderHeader() 
	 {  
		YFS_Order_Header oObj = null;  
		if( !isOrderHeaderLoaded() && !YFCUtils.isVoid(getOrder_Header_Key() ))  
		{ 
			YFSContext oEnv = (YFSContext)this.getDBContext();
			oObj = OMPFactory.getInstance().getOrderHeader(oEnv, getOrder_Header_Key(), null, null, null, null);
			this.setOrderHeader(oObj);  
		}    
		return super.getOrderHeader(); 
	 } 
	 
	 
	 /** Implementation for resolving ORDER_RELEASE product.	 
	 * @return YFS_Order_Release object under consideration
	 */
	 public YFS_Order_Release getOrderRelease() 
	 {  
		YFS_Order_Release oObj = null;  
		if( !isOrderReleaseLoaded() && !YFCUtils.isVoid(getOrder_Release_Key() ))  
		{ 
			YFSContext oEnv = (YFSContext)this.getDBContext();
			oObj = OMPFactory.getInstance().getOrderRelease(oEnv, getOrder_Release_Key(), null, 0L, null);
			this.setOrderRelease(oObj);  
		}    
		return super.getOrderRelease(); 
	 } 
	 
	 
	 //Gets the status modification type for a particular process type, Modification Type and Modification Level.
	 private static YFS_Status_Modification_Type getStatusModificationType(final YFSContext oEnv,  final String sModType, final String sModLevel, String sProcessTypeKey)
		 {
        PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("MODIFICATION_TYPE", "=", sModType);
		qry.appendAND().appendString("MODIFICATION_LEVEL" , "=", sModLevel);
		qry.appendAND().appendString("PROCESS_TYPE_KEY" , "=", sProcessTypeKey);
		
		YFS_Status_Modification_Type oStatusModType = YFS_Status_Modification_TypeDBHome.getInstance().selectWithWhere(oEnv,qry);
		
		return oStatusModType;
		 }
	 
	 /**
		 * This function is called to set the ModifyUserName and CreateUserName 
		 * @param root element to set the user names on
		 * @param template template deciding which user names are needed
		 */
		private void setCreateModifyUserName(YFCElement root, YFCElement template) {
			String sUserName = "";
			YFS_User oUser;
			
			// A null template means every attribute is wanted, so both names are filled.
			if (template == null || template.hasAttribute("ModifyUserName")) {
				oUser = YFS_UserDBHome.getInstance().selectWithLoginID((YFSContext)getDBContext(), getModifyuserid());
				// An unknown login id still sets the attribute, with an empty string.
				if(oUser != null)
					sUserName = oUser.getUsername();
				root.setAttribute("ModifyUserName",sUserName);
		}

			if (template == null || template.hasAttribute("CreateUserName")) {
				oUser = YFS_UserDBHome.getInstance().selectWithLoginID((YFSContext)getDBContext(), getCreateuserid());
				// Reset so a modify user name found above is not reused for an unknown create
				// user.
				sUserName = "";
				if(oUser != null)
					sUserName = oUser.getUsername();
				
				root.setAttribute("CreateUserName",sUserName);
			}
				
		}
}
