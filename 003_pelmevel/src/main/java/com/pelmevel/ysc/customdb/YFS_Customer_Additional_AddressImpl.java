package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Additional_Address;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.participant.YCPCustomerManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;

/**
 * Before every update and insert, the default flags are checked against their role flags, the ID
 * and person info are required, and other defaults are resolved.
 */
public class YFS_Customer_Additional_AddressImpl extends YFS_Customer_Additional_Address {
	/**
	 * Overriding update method to validate ID
	 */
	public void update() {
		validateDefaults();
		validateIDAndPersonInfo();
		// Runs last, after the earlier validations, and may clear this address's own default flags
		// before saving.
		validateUniqueDefaults();
		super.update();
	}

	/**
	 * Overriding insertNoKeyGen method to validate ID
	 */
	public void insertNoKeyGen() {
        validateDefaults();
		validateIDAndPersonInfo();
		validateUniqueDefaults();
		super.insertNoKeyGen();
	}

    private void validateDefaults() {
        // A default role needs its matching role flag. For example, IsDefaultShipTo "Y" with
        // IsShipTo "N" throws YSC80_0006.
        if ((isDefaultBillTo() && !YFCCommon.equals ("Y", getIs_Bill_To() )) ||
                (isDefaultShipTo() && !YFCCommon.equals("Y", getIs_Ship_To() )) ||
                (isDefaultSoldTo() && !YFCCommon.equals ("Y", getIs_Sold_To())) ) {
            YFCException err = new YFCException("YSC80_0006");
            err.setAttribute("CustomerAdditionalAddressKey", getCustomer_Additional_Address_Key());
            err.setAttribute("CustomerKey", getCustomer_Key());
            err.setAttribute("IsDefaultBillTo", getIs_Default_Bill_To());
            err.setAttribute("IsBillTo", getIs_Bill_To());
            err.setAttribute("IsDefaultShipTo", getIs_Default_Ship_To());
            err.setAttribute("IsShipTo", getIs_Ship_To());
            err.setAttribute("IsDefaultSoldTo", getIs_Default_Sold_To());
            err.setAttribute("IsSoldTo", getIs_Sold_To());
            throw err;
        }
    }

	private void validateIDAndPersonInfo() {
		if (YFCCommon.isVoid(getCustomer_Additional_Address_ID())) {
			YFCException oEx = new YFCException("YCP0046");
			oEx.setAttribute("CustomerAdditionalAddressID", getCustomer_Additional_Address_ID());
			throw oEx;
		}
		if (YFCCommon.isVoid(getPersonInfo())) {
			YFCException oEx = new YFCException("YCP0250");
			throw oEx;
		}		
	}

	/**
	 * If more than one default defined, keep latest defined as default and set prior ones to 'N'
	 */
	private void validateUniqueDefaults() {
		
		if(isDefaultBillTo() || isDefaultShipTo() || isDefaultSoldTo()) {
			// is default being edited on an address that belongs to a contact?
			List listMatchingAddnlAddr = null;
			// The contact's address list takes precedence over the customer's. With neither key
			// set, nothing is compared.
			if(!YFCCommon.isVoid(getCustomer_Contact_Key())) {
				//lookup additional address(es) for the other matching contact
				listMatchingAddnlAddr = getCustomerContact().getCustomerAdditionalAddressList();
			} else if(!YFCCommon.isVoid(getCustomer_Key())) {
				//lookup additional address(es) for the matching customer
				listMatchingAddnlAddr = getCustomer().getCustomerAdditionalAddressList();
			} else {
				return;
			}
			YFS_Customer_Additional_Address oAddnlAddr = null;
			for (Iterator iter = listMatchingAddnlAddr.iterator(); iter.hasNext();) {
				oAddnlAddr = (YFS_Customer_Additional_Address)iter.next();
				// This address is skipped so it is never compared with itself.
				if(YFCCommon.equals(oAddnlAddr.getCustomer_Additional_Address_Key(), getCustomer_Additional_Address_Key()))
					continue;
				boolean bDefaultBillToChangedFlag=false;
				boolean bDefaultShipToChangedFlag=false;
				boolean bDefaultSoldToChangedFlag=false;
				String strTempDBChangedAttr;
				// Attribute names are matched case-insensitively against the changed attribute
				// list of the sibling address.
				for(Iterator iterAttrList = java.util.Arrays.asList(oAddnlAddr.getChangedAttributes()).iterator();iterAttrList.hasNext();){
					strTempDBChangedAttr=(String)iterAttrList.next();
					if("IsDefaultBillTo".equalsIgnoreCase(strTempDBChangedAttr)){
						bDefaultBillToChangedFlag=true;
					}
					if("IsDefaultShipTo".equalsIgnoreCase(strTempDBChangedAttr)){
						bDefaultShipToChangedFlag=true;
					}
					if("IsDefaultSoldTo".equalsIgnoreCase(strTempDBChangedAttr)){
						bDefaultSoldToChangedFlag=true;
					}
				}
				
				// another address was newly made default, so this one stops being default
				if(isDefaultBillTo() && oAddnlAddr.isDefaultBillTo()
						&& (oAddnlAddr.isNewRecord() || bDefaultBillToChangedFlag)) {
					setIs_Default_Bill_To("N");
				}
				if(isDefaultShipTo() && oAddnlAddr.isDefaultShipTo()
						&& (oAddnlAddr.isNewRecord() || bDefaultShipToChangedFlag)) {
					setIs_Default_Ship_To("N");
				}
				if(isDefaultSoldTo() && oAddnlAddr.isDefaultSoldTo()
						&& (oAddnlAddr.isNewRecord() || bDefaultSoldToChangedFlag)) {
					setIs_Default_Sold_To("N");
				}
			}
		}
		
	}
	
	
	/**
	 * Gets if this object is default bill to
	 * @return True if is default bill to. 
	 */
	public boolean isDefaultBillTo() {
		return YFCCommon.equals("Y",getIs_Default_Bill_To());
	}	
	
	/**
	 * Gets if this object is default ship to
	 * @return True if is default ship to. 
	 */
	public boolean isDefaultShipTo() {
		return YFCCommon.equals("Y",getIs_Default_Ship_To());
	}	
	
	/**
	 * Gets if this object is default sold to
	 * @return True if is default sold to. 
	 */
	public boolean isDefaultSoldTo() {
		return YFCCommon.equals("Y",getIs_Default_Sold_To());
	}
	
	/**
	 * Get the User ID.
	 *
	 */
	public String getUserID() {
		// Reads the user from the contact only when a customer contact key is set.
		if(!YFCCommon.isVoid(getCustomer_Contact_Key()))
			return getCustomerContact().getUser_Id();
		else
			return "";
	}
	
	/**
	 * Return an XML of this object, marking it as not inherited.
	 * 
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String sElemname){
	
		YFCElement elem = super.getXML(doc, template, sElemname);
		
		boolean bIncludeAll = false;
		// A template with no attributes is treated like a null template, and IsInherited is always
		// emitted.
		if ( template == null || template.getAttributes().size() == 0 ) {
			bIncludeAll = true;
		}
		if ( bIncludeAll || template.hasAttribute("IsInherited")) {
			elem.setAttribute("IsInherited","N");
		}
		return elem;
	}	
	
	
	/**
	 * Get customer for this additional address, this could be from the customer record for this additional address or it could be a derived customer from the customer contact for this additional address
	 * @return YFS_Customer
	 */
	public YFS_Customer getCustomer()
	{
		// When a contact is linked, the customer is taken from the contact rather than from this
		// row's own customer key.
		if (this.getCustomerContact() != null)
		{
			return getCustomerContact().getCustomer();
		}
		return super.getCustomer();
	}
	
	/**
	 * Force defaulting of the PersonInfo information from the customer contact so that information 
	 * is not changed later!
	 */
	private void defaultPersonInfoFromContact() {
		_cat.beginTimer("defaultPersonInfoFromContact");
		YFS_Customer_Contact oContact = this.getCustomerContact();
		YFS_Person_Info oInfo = getPersonInfo();
		YCPCustomerManager.overridePersonInfoAttributesFromContact(oContact,oInfo,null);
		_cat.endTimer("defaultPersonInfoFromContact");
	}
	
	private static YFCLogCategory _cat;
	static 
	{
		_cat = YFCLogCategory.instance(YFS_Customer_Additional_Address.class);
	}


	/**
	 * Person info is forced from the contact and the ID is defaulted after the base read, so input
	 * XML cannot override them.
	 */
	public YFS_Customer_Additional_Address readXML(YFCElement element) {
        YFS_Customer_Additional_Address oOld = super.readXML(element);
        defaultPersonInfoFromContact();
        defaultAddressIDIfRequired();
        return oOld;
    }

    /**
     * If Address ID not specified use the next Sequence 
     */
    private void defaultAddressIDIfRequired() {
        // A blank ID is replaced with the next value of the database sequence, so the ID check in
        // validation then passes.
        if (YFCCommon.isVoid(getCustomer_Additional_Address_ID()))
        {
            YFSContext oEnv = (YFSContext) getDBContext();
            long lID = oEnv.getNextDBSeqNo("SEQ_YFS_CUSTOMER_ADDNL_ADDR_ID");
            setCustomer_Additional_Address_ID(String.valueOf(lID));
        } 
               
    }
}
