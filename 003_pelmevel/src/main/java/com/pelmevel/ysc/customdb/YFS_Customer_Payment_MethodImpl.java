/*
 * Extends the customer payment method record with encryption of sensitive fields, checks before
 * saving, and extra attributes when converting to and from XML. Setters for card number, account
 * number, names, expiry date and payment reference 1 send new values through
 * YSCPaymentMethodUtil.getEncryptedPaymentData when a context exists and the payment type group
 * calls for it. That group is looked up once from the payment type table and then cached. insert,
 * insertNoKeyGen and update first check that the payment type exists, that no sibling method
 * repeats the same unique attributes, and that no other sibling is already default when this one
 * is. getXML adds available balance and old limit values, while readXML fills masked display
 * values and defaults or validates the limit currency.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Customer_Account_BalanceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Account_Balance;
import com.pelmevel.shared.dbi.YFS_Customer_Payment_Method;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.ysc.business.customer.YSCPaymentMethodUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFS_Customer_Payment_MethodImpl extends YFS_Customer_Payment_Method {


    /**
     * Written only by getXML, from getOldValue, when AccountLimit or AccountLimitCurrency has
     * changed on this object.
     */
    private Double oldAccountLimit = null;
    private String oldAccountLimitCurrency = null;
    /**
     * Stores the card number, encrypted when the group is CREDIT_CARD and a context exists. The
     * group is read first, so unless it is already cached the payment type must match a row for
     * the customer's organization, or getPaymentMethods throws. A value equal to the one held,
     * such as the already encrypted string read back from the getter, is stored untouched rather
     * than encrypted a second time. Values YFCUtils.isVoid rejects skip trimming but still go to
     * the encryptor. The field name argument is empty here, unlike in the name and expiry setters.
     */
    public void setCredit_Card_No(String aValue) 
    {
         YFSContext oEnv = (YFSContext)getDBContext();
         String sPaymentTypeGroup = getPayment_Type_Group();
         // If aValue is not changed / environment is null / paymenttypegroup other than credit card, store as is
         if( YFCUtils.equals(aValue, getCredit_Card_No())
                   ||(oEnv == null)
                   || !YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup))
         {
              super.setCredit_Card_No(aValue);
              return;
         }
         // trim if not void
         if( !YFCUtils.isVoid(aValue) )
        {
            aValue = aValue.trim();
        }
         String encryptedNo = YSCPaymentMethodUtil.getEncryptedPaymentData(oEnv, sPaymentTypeGroup, "", aValue);
         super.setCredit_Card_No(encryptedNo);
    }

/**
 * Same steps as setCredit_Card_No, applied only to the CUSTOMER_ACCOUNT group.
 * getCustomerAccountBalanceObject later queries with whatever this stores, so the balance lookup
 * matches on the stored, possibly encrypted, form.
 */
public void setCustomer_Account_No(String aValue) 
{
     YFSContext oEnv = (YFSContext)getDBContext();
     String sPaymentTypeGroup = getPayment_Type_Group();
     // If aValue is not changed / environment is null / paymenttypegroup other than customer_account, store as is
     if( YFCUtils.equals(aValue, getCustomer_Account_No())
               ||(oEnv == null)
               || !YFCCommon.equals("CUSTOMER_ACCOUNT", sPaymentTypeGroup))
     {
          super.setCustomer_Account_No(aValue);
          return;
     }
     // trim if not void
     if( !YFCUtils.isVoid(aValue) )
    {
        aValue = aValue.trim();
    }
     String encryptedNo = YSCPaymentMethodUtil.getEncryptedPaymentData(oEnv, sPaymentTypeGroup, "", aValue);
     super.setCustomer_Account_No(encryptedNo);
}
    

    /**
     * Reference 1 is encrypted for four groups: CUSTOMER_ACCOUNT, OTHER, STORED_VALUE_CARD and
     * CREDIT_CARD. Any other group, or no context, stores it raw. The unchanged test reads back
     * through getPayment_Reference1, which returns the stored column value.
     */
    public void setPayment_Reference_1(String aValue) 
    {
        YFSContext oEnv = (YFSContext)getDBContext();
         String sPaymentTypeGroup = getPayment_Type_Group();
         // If aValue is not changed / environment is null / paymenttypegroup other than reference1 supported, store as is
         if( YFCUtils.equals(aValue, getPayment_Reference1())
                   ||(oEnv == null)
                 || (!YFCCommon.equals("CUSTOMER_ACCOUNT", sPaymentTypeGroup)
                       && !YFCCommon.equals("OTHER", sPaymentTypeGroup) 
                       && !YFCCommon.equals("STORED_VALUE_CARD", sPaymentTypeGroup)
                   && !YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup)))
        {
              super.setPayment_Reference_1(aValue);
              return;
        }
         // trim if not void
         if( !YFCUtils.isVoid(aValue) )
        {
            aValue = aValue.trim();
        }
        // The field name given here is the same string as the PAYMENT_REFERENCE1 constant.
        String encryptedRef = YSCPaymentMethodUtil.getEncryptedPaymentData(oEnv, sPaymentTypeGroup, "PaymentReference1", aValue);
        super.setPayment_Reference_1(encryptedRef);
    }

    /**
     * Encrypted only for CREDIT_CARD, passing CreditCardName as the field name. The first, middle
     * and last name setters below follow the same steps with their own field names.
     */
    public void setCredit_Card_Name(String aValue) 
    {
         YFSContext oEnv = (YFSContext)getDBContext();
         String sPaymentTypeGroup = getPayment_Type_Group();
         // If aValue is not changed / environment is null / paymenttypegroup other than credit card, store as is
         if( YFCUtils.equals(aValue, getCredit_Card_Name())
                   ||(oEnv == null)
                   || !YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup))
         {
              super.setCredit_Card_Name(aValue);
              return;
         }
         // trim if not void
         if( !YFCUtils.isVoid(aValue) )
        {
            aValue = aValue.trim();
        }
         String encryptedName = YSCPaymentMethodUtil.getEncryptedPaymentData(oEnv, sPaymentTypeGroup, "CreditCardName", aValue);
         super.setCredit_Card_Name(encryptedName);
    }


public void setFirst_Name(String aValue) 
{
     YFSContext oEnv = (YFSContext)getDBContext();
     String sPaymentTypeGroup = getPayment_Type_Group();
     // If aValue is not changed / environment is null / paymenttypegroup other than credit card, store as is
     if( YFCUtils.equals(aValue, getFirst_Name())
               ||(oEnv == null)
               || !YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup))
     {
          super.setFirst_Name(aValue);
          return;
     }
     // trim if not void
     if( !YFCUtils.isVoid(aValue) )
        {
            aValue = aValue.trim();
        }
     String encryptedName = YSCPaymentMethodUtil.getEncryptedPaymentData(oEnv, sPaymentTypeGroup, "FirstName", aValue);
     super.setFirst_Name(encryptedName);
}
    

public void setMiddle_Name(String aValue) 
{
     YFSContext oEnv = (YFSContext)getDBContext();
     String sPaymentTypeGroup = getPayment_Type_Group();
     // If aValue is not changed / environment is null / paymenttypegroup other than credit card, store as is
     if( YFCUtils.equals(aValue, getMiddle_Name())
               ||(oEnv == null)
               || !YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup))
     {
          super.setMiddle_Name(aValue);
          return;
     }
     // trim if not void
     if( !YFCUtils.isVoid(aValue) )
        {
            aValue = aValue.trim();
        }
     String encryptedName = YSCPaymentMethodUtil.getEncryptedPaymentData(oEnv, sPaymentTypeGroup, "MiddleName", aValue);
     super.setMiddle_Name(encryptedName);
}
    



public void setLast_Name(String aValue) 
{
     YFSContext oEnv = (YFSContext)getDBContext();
     String sPaymentTypeGroup = getPayment_Type_Group();
     // If aValue is not changed / environment is null / paymenttypegroup other than credit card, store as is
     if( YFCUtils.equals(aValue, getLast_Name())
               ||(oEnv == null)
               || !YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup))
     {
          super.setLast_Name(aValue);
          return;
     }
     // trim if not void
     if( !YFCUtils.isVoid(aValue) )
        {
            aValue = aValue.trim();
        }
     String encryptedName = YSCPaymentMethodUtil.getEncryptedPaymentData(oEnv, sPaymentTypeGroup, "LastName", aValue);
     super.setLast_Name(encryptedName);
}
    

/**
 * The expiry date is kept as a string, trimmed and encrypted under CreditCardExpDate. No date
 * parsing or range check happens here.
 */
public void setCredit_Card_Exp_Date(String aValue) 
{
     YFSContext oEnv = (YFSContext)getDBContext();
     String sPaymentTypeGroup = getPayment_Type_Group();
     // If aValue is not changed / environment is null / paymenttypegroup other than credit card, store as is
     if( YFCUtils.equals(aValue, getCredit_Card_Exp_Date())
               ||(oEnv == null)
               || !YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup))
     {
          super.setCredit_Card_Exp_Date(aValue);
          return;
     }
     // trim if not void
     if( !YFCUtils.isVoid(aValue) )
        {
            aValue = aValue.trim();
        }
     String encryptedExpDate = YSCPaymentMethodUtil.getEncryptedPaymentData(oEnv, sPaymentTypeGroup, "CreditCardExpDate", aValue);
     super.setCredit_Card_Exp_Date(encryptedExpDate);
}
    
    /**
     * Cached payment type group. It is blank until getPayment_Type_Group first resolves it, then
     * reused for the life of the object even if the payment type is changed afterwards.
     */
    private String paymentTypeGroup; 
    public String getPayment_Type_Group()
    {
        
        // The lookup runs only while the cache is void, so after the first encrypting setter the
        // others do no query. get(0) always has an element, because getPaymentMethods throws
        // instead of returning an empty list. When several rows match, the first one returned
        // decides the group.
        if( isVoid(paymentTypeGroup) )
        {
        	// look up the group once from the payment type definition
            List colTempList  = getPaymentMethods();
            paymentTypeGroup = ((YFS_Payment_Type)colTempList.get(0)).getPayment_Type_Group();
        }
        return(paymentTypeGroup);
    }

    private List getPaymentMethods()
    {
        // Lists payment type rows for the customer's organization and this payment type, with no
        // row limit. The organization comes through getCustomer, so a contact-linked record uses
        // the contact's customer. The result feeds the group lookup, and validatePaymentType calls
        // this only for its exception on an unknown type.
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString("ORGANIZATION_CODE", "=", getCustomer().getOrganization_Code());
        oPLT.appendAND().appendString("PAYMENT_TYPE", "=", getPayment_Type());
        List colTempList  = YFS_Payment_TypeDBHome.getInstance().listWithWhere(getDBContext(), oPLT, Integer.MAX_VALUE);
        if( colTempList != null && colTempList.size() > 0 )
        {
        	return colTempList;
        }
        else
        {
            // Invalid payment type
            YFCException oEx = new YFCException("YCP0251");
            oEx.setAttribute("OrganizationCode", getCustomer().getOrganization_Code());
            oEx.setAttribute("PaymentType", getPayment_Type());
            throw oEx;
        }
    }

    public void update()
    {
        // The checks throw before super.update writes anything. Payment type and duplicates are
        // checked first, then default uniqueness; insert and insertNoKeyGen use the same order.
        validatePaymentType();
        validateUniqueDefaults();
        super.update();
    }
    
    /**
     * Runs only when this method is flagged Y as default. Siblings come from the contact when a
     * contact key is set, else from the customer. Any other entry, judged by key, that is already
     * flagged Y raises YSC80_0007 naming its key. Example: existing method K1 is default and a
     * new, keyless method is saved as default; null differs from K1, so the save fails. This
     * record's own entry is skipped because its key matches.
     */
    private void validateUniqueDefaults()
    {
        if( YFCCommon.equals("Y", getIs_Default_Payment()) )
        {
            List listPaymentMethods = null;
            if( !YFCCommon.isVoid(getCustomer_Contact_Key()) )
            {
                listPaymentMethods = getCustomer_Contact().getCustomer_Payment_MethodList();
            }
            else if( !YFCCommon.isVoid(getCustomer_Key()) )
            {
                listPaymentMethods = getCustomer().getCustomerPaymentMethodList();
            }
            else
            {
                // no point checking for defaults
                return;
            }
            Iterator iter             = listPaymentMethods.iterator();
            while( iter.hasNext() )
            {
                YFS_Customer_Payment_Method oMatching = (YFS_Customer_Payment_Method)iter.next();
                if( !YFCCommon.equals(getCustomer_Payment_Method_Key(), 
                        oMatching.getCustomer_Payment_Method_Key()) &&
                        YFCCommon.equals(oMatching.getIs_Default_Payment(), "Y"))
                {
                    YFCException err = new YFCException("YSC80_0007");
                    err.setAttribute("MatchingCustomerPaymentMethodKey", 
                            oMatching.getCustomer_Payment_Method_Key());
                    throw err;
                }
            }
        }
    }

    public void insert()
    {
        validatePaymentType();
        validateUniqueDefaults();
        super.insert();
    }
    
    public void insertNoKeyGen()
    {
        validatePaymentType();
        validateUniqueDefaults();
        super.insertNoKeyGen();
    }

    /**
     * Rejects a void payment type with YCP0046, then confirms the type exists. It then scans the
     * siblings, from the contact or, lacking a contact key, the customer, for an entry that the
     * equals below finds equal but that holds a different key, and throws YFC0001. Example: stored
     * method K1 and a new, keyless one with the same attributes compare equal, and K1 differs from
     * null, so the insert fails; updating K1 itself passes.
     */
    private void validatePaymentType()
    {
        if( YFCCommon.isVoid(getPayment_Type()) )
        {
            YFCException oEx = new YFCException("YCP0046");
            oEx.setAttribute("PaymentType", getPayment_Type());
            throw oEx;
        }
        getPaymentMethods();  

        //check duplicate payment methods
        List allPayments = new ArrayList();
        if( !YFCCommon.isVoid(getCustomer_Contact_Key()) )
        {
            allPayments = getCustomer_Contact().getCustomer_Payment_MethodList();
        }
        else
        {
            allPayments = getCustomer().getCustomerPaymentMethodList();
        }
        Iterator itr = allPayments.iterator();
        while (itr.hasNext()) 
        {
             YFS_Customer_Payment_Method oPayment = (YFS_Customer_Payment_Method)itr.next();
             if (oPayment.equals(this)) 
             {
                // equals already returns false when both keys are set and differ, so this test
                // catches matches where only one side has a key yet.
                if( !YFCCommon.equals(oPayment.getCustomer_Payment_Method_Key(), getCustomer_Payment_Method_Key()) )
                {
                     throw new YFCException("YFC0001");
                }
             }
        }
    }

    /**
     * Cached balance row. Only a non-null lookup result sticks, so a missing row is queried again
     * on every call.
     */
    private YFS_Customer_Account_Balance oCustBalance = null;
    public YFS_Customer_Account_Balance getCustomerAccountBalanceObject()
    {
        if( oCustBalance != null )
        {
            return(oCustBalance);
        }
        // Without an account number there is no row to find, so null is returned with no query and
        // nothing cached.
        if( YFCCommon.isVoid(getCustomer_Account_No() ))
        {
            return(null);
        }
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        // Matches on the customer key read directly from this record, the stored account number
        // and the payment type.
        oPLT.appendWHERE().appendString("CUSTOMER_KEY", "=", getCustomer_Key());
        oPLT.appendAND().appendString("CUSTOMER_ACCOUNT_NO", "=", getCustomer_Account_No());
        oPLT.appendAND().appendString("PAYMENT_TYPE", "=", getPayment_Type());
        oCustBalance = (YFS_Customer_Account_Balance)YFS_Customer_Account_BalanceDBHome.getInstance().selectWithWhere(getDBContext(), oPLT, true, true);
        return(oCustBalance);
    }


    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName)
    {
        YFCElement root = super.getXML(doc, template, elementName);
        // A missing template, or one with no attributes, means every extra attribute is emitted.
        // Otherwise each is added only when the template names it.
        boolean bIncludeAll = template==null || template.getAttributes().size() == 0;
        if (bIncludeAll || template.hasAttribute("IsInherited")) {
            // This class always reports N for this attribute.
            root.setAttribute("IsInherited", "N");
        }
        if (bIncludeAll || template.hasAttribute("AvailableAccountBalance")) {
            // Available balance is the limit minus the open order amount. Example: a limit of 1000
            // with open orders of 250 gives 750. With no balance row it is the full 1000, and with
            // no limit at all it is 0.
            if( getAccount_Limit() == null )
            {
                // no account limit, initialize available balance to 0
                root.setAttribute("AvailableAccountBalance",0L);
            }
            else
            {
                // Get Balance and get available balance
                oCustBalance        = getCustomerAccountBalanceObject();
                if( oCustBalance == null )
                {
                    // no balance entries found, hence use account limit
                    root.setAttribute("AvailableAccountBalance", getAccount_Limit());
                }
                else
                {
                    double openOrderAmount  = oCustBalance.getOpen_Order_Amount();
                    // No floor is applied: a limit of 100 with 150 of open orders gives -50.
                    root.setAttribute("AvailableAccountBalance", getAccount_Limit()-openOrderAmount);
                }
            }
        }
            
            // Set OldAccountLimit/OldAccountLimitCurrency If Account Limit Is Updated
        if (bIncludeAll || template.hasAttribute("OldAccountLimit")) {
            // Old values come from change tracking. They appear only when the attribute changed on
            // this object and a previous value exists.
            if (hasAttributeChanged("","AccountLimit")) {
                oldAccountLimit = (Double)getOldValue("","AccountLimit");
                if (oldAccountLimit != null)
                    root.setAttribute("OldAccountLimit", oldAccountLimit.doubleValue());
            }
        }
        if (bIncludeAll || template.hasAttribute("OldAccountLimitCurrency")) {
            if (hasAttributeChanged("","AccountLimitCurrency")) {
                oldAccountLimitCurrency = (String)getOldValue("","AccountLimitCurrency");
                if (oldAccountLimitCurrency != null)
                    root.setAttribute("OldAccountLimitCurrency", oldAccountLimitCurrency);
            }
        }
        
        // YSCPaymentMethodUtil adds further attributes, given this object, the element built so
        // far and the template.
        YSCPaymentMethodUtil.setAdditionalPaymentMethodInfo(this,root,template);
        
        return root;
    }

    public YFS_Customer_Payment_Method readXML(YFCElement element)
    {
        YFSContext oCtx = (YFSContext)getDBContext();
        // super.readXML fills the fields first, so the display values and currency checks below
        // see the incoming data.
        YFS_Customer_Payment_Method oCustomerPay = super.readXML(element);
        // Set the display attributes if they are not already set
        setDisplayAttributes();
        // When a limit arrives without a currency, the currency defaults from the buyer
        // organization's locale, as long as the locale code is set and resolves. With no buyer
        // organization or no locale, the currency stays null. A currency that was given is
        // validated, and any error it raises is tagged with the rejected AccountLimitCurrency.
        if (getAccount_Limit()!=null && getAccount_Limit_Currency()==null && getCustomer().getBuyerOrganization()!=null) {
            String localeCode = getCustomer().getBuyerOrganization().getLocale_Code();
            if (!YFCCommon.isVoid(localeCode)) {
                YFCLocale oLocale = YFCLocale.getYFCLocale(localeCode);
                if (oLocale!=null) {
                    String sLocaleCurrency = oLocale.getCurrency();
                    setAccount_Limit_Currency(sLocaleCurrency);
                }
            }
        } else if (getAccount_Limit_Currency()!=null){
            YFCCurrencyUtils oCUtil = new YFCCurrencyUtils();
            try {
                oCUtil.validateCurrency((YFSContext)getDBContext(), getAccount_Limit_Currency(), "");
            }catch (YFCException ex) {
                ex.setAttribute("AccountLimitCurrency", getAccount_Limit_Currency());
                throw ex;
            }
        }
            
        return oCustomerPay;
    }
    
    /**
     * Fills each display field only when it is empty and its source value is present, keeping the
     * last four characters. A display value already supplied is left as is.
     */
    private void setDisplayAttributes() {
        String displayVal = "";
        String actualVal= "";

        // Show only the last four characters
        displayVal = getDisplay_Credit_Card_No();
        actualVal = getCredit_Card_No();
        if( (YFCUtils.isVoid(displayVal)) && (!YFCUtils.isVoid(actualVal)) ) 
        {
            displayVal = getDisplayValueForPaymentAttribute(actualVal,4);
            setDisplay_Credit_Card_No(displayVal);
        }
        
        displayVal = getDisplay_Customer_Account_No();
        actualVal  = getCustomer_Account_No();
        if( (YFCUtils.isVoid(displayVal)) && (!YFCUtils.isVoid(actualVal)) ) 
        {
            displayVal = getDisplayValueForPaymentAttribute(actualVal,4);
            setDisplay_Customer_Account_No(displayVal);
        }
        
        displayVal = getDisplay_Payment_Reference1();
        actualVal  = getPayment_Reference1();
        if( (YFCUtils.isVoid(displayVal)) && (!YFCUtils.isVoid(actualVal)) ) 
        {
            displayVal = getDisplayValueForPaymentAttribute(actualVal,4);
            setDisplay_Payment_Ref_1(displayVal);
        }
    }
    
    /**
     * Returns the last displayLength characters, or the whole string when it is no longer than
     * that. Example: "ABCD1234" with 4 gives "1234", and "123" gives "123". str must not be null.
     * A displayLength of 0 yields an empty string for any non-empty input.
     */
    public static String getDisplayValueForPaymentAttribute(String str,int displayLength)
    {
        if( str.length() > displayLength )
        {
            return(str.substring(str.length()-displayLength));
        }
        return(str); 
    }    
    
    /**
     * A linked contact decides the customer, ahead of the direct customer relation. The
     * organization code in getPaymentMethods and the sibling lists in both validations come
     * through here.
     */
    public YFS_Customer getCustomer()
    {
        if( getCustomer_Contact() != null )
        {
            return(getCustomer_Contact().getCustomer());
        } 
        return(super.getCustomer());
    }

    /**
    * Sets unique attributes from an XML element
    **/
    public void setUniqueAttributes(YFCElement element)
    {
            // Parent attributes are applied first. Keys and PaymentType are set before the
            // sensitive fields, so the encrypting setters can resolve the customer and payment
            // type group.
            super.setUniqueAttributes(element);
            // Check if the CustomerKey attribute exists in the XML
            if (element.hasAttribute("CustomerKey")) {

                // Get the value of the CustomerKey attribute; a missing value becomes a blank, not null
                String Customer_KeyValue = element.getAttribute("CustomerKey");
                Customer_KeyValue = Customer_KeyValue != null?Customer_KeyValue:" ";
                setCustomer_Key(Customer_KeyValue);
            }    // Check if the CustomerContactKey attribute exists in the XML
            if (element.hasAttribute("CustomerContactKey")) {

                // Get the value of the CustomerContactKey attribute; a missing value becomes a blank, not null
                String Customer_Contact_KeyValue = element.getAttribute("CustomerContactKey");
                Customer_Contact_KeyValue = Customer_Contact_KeyValue != null?Customer_Contact_KeyValue:" ";
                setCustomer_Contact_Key(Customer_Contact_KeyValue);
            }    // Check if the PaymentType attribute exists in the XML
            if (element.hasAttribute("PaymentType")) {

                // Get the value of the PaymentType attribute; a missing value becomes a blank, not null
                String Payment_TypeValue = element.getAttribute("PaymentType");
                Payment_TypeValue = Payment_TypeValue != null?Payment_TypeValue:" ";
                setPayment_Type(Payment_TypeValue);
            }    // Check if the CustomerAccountNo attribute exists in the XML
            if (element.hasAttribute("CustomerAccountNo")) {

                // Get the value of the CustomerAccountNo attribute
                String Customer_Account_NoValue = element.getAttribute("CustomerAccountNo");
                // An empty attribute becomes null, unlike the keys above, which become a single
                // blank. The setter then gets null, which skips trimming.
                Customer_Account_NoValue = (Customer_Account_NoValue !=null && Customer_Account_NoValue.length() != 0) ? Customer_Account_NoValue : null;
                setCustomer_Account_No(Customer_Account_NoValue);
            }    // Check if the CreditCardType attribute exists in the XML
            if (element.hasAttribute("CreditCardType")) {

                // Get the value of the CreditCardType attribute
                String Credit_Card_TypeValue = element.getAttribute("CreditCardType");
                Credit_Card_TypeValue = (Credit_Card_TypeValue !=null && Credit_Card_TypeValue.length() != 0) ? Credit_Card_TypeValue : null;
                setCredit_Card_Type(Credit_Card_TypeValue);
            }    // Check if the CreditCardName attribute exists in the XML
            if (element.hasAttribute("CreditCardName")) {

                // Get the value of the CreditCardName attribute
                String Credit_Card_NameValue = element.getAttribute("CreditCardName");
                Credit_Card_NameValue = (Credit_Card_NameValue !=null && Credit_Card_NameValue.length() != 0) ? Credit_Card_NameValue : null;
                setCredit_Card_Name(Credit_Card_NameValue);
            }    // Check if the FirstName attribute exists in the XML
            if (element.hasAttribute("FirstName")) {

                // Get the value of the FirstName attribute
                String First_NameValue = element.getAttribute("FirstName");
                First_NameValue = (First_NameValue !=null && First_NameValue.length() != 0) ? First_NameValue : null;
                setFirst_Name(First_NameValue);
            }    // Check if the MiddleName attribute exists in the XML
            if (element.hasAttribute("MiddleName")) {

                // Get the value of the MiddleName attribute
                String Middle_NameValue = element.getAttribute("MiddleName");
                Middle_NameValue = (Middle_NameValue !=null && Middle_NameValue.length() != 0) ? Middle_NameValue : null;
                setMiddle_Name(Middle_NameValue);
            }    // Check if the LastName attribute exists in the XML
            if (element.hasAttribute("LastName")) {

                // Get the value of the LastName attribute
                String Last_NameValue = element.getAttribute("LastName");
                Last_NameValue = (Last_NameValue !=null && Last_NameValue.length() != 0) ? Last_NameValue : null;
                setLast_Name(Last_NameValue);
            }    // Check if the CreditCardNo attribute exists in the XML
            if (element.hasAttribute("CreditCardNo")) {

                // Get the value of the CreditCardNo attribute
                String Credit_Card_NoValue = element.getAttribute("CreditCardNo");
                Credit_Card_NoValue = (Credit_Card_NoValue !=null && Credit_Card_NoValue.length() != 0) ? Credit_Card_NoValue : null;
                // This goes through the encrypting setCredit_Card_No, so under CREDIT_CARD the
                // number is stored in encrypted form.
                setCredit_Card_No(Credit_Card_NoValue);
            }    // Check if the CreditCardExpDate attribute exists in the XML
            if (element.hasAttribute("CreditCardExpDate")) {

                // Get the value of the CreditCardExpDate attribute
                String Credit_Card_Exp_DateValue = element.getAttribute("CreditCardExpDate");
                Credit_Card_Exp_DateValue = (Credit_Card_Exp_DateValue !=null && Credit_Card_Exp_DateValue.length() != 0) ? Credit_Card_Exp_DateValue : null;
                setCredit_Card_Exp_Date(Credit_Card_Exp_DateValue);
            }    // Check if the PaymentReference1 attribute exists in the XML
            if (element.hasAttribute("PaymentReference1")) {

                // Get the value of the PaymentReference1 attribute
                String PAYMENT_REFERENCE1Value = element.getAttribute("PaymentReference1");
                PAYMENT_REFERENCE1Value = (PAYMENT_REFERENCE1Value !=null && PAYMENT_REFERENCE1Value.length() != 0) ? PAYMENT_REFERENCE1Value : null;
                setPayment_Reference_1(PAYMENT_REFERENCE1Value);
            }    // Check if the PaymentReference2 attribute exists in the XML
            if (element.hasAttribute("PaymentReference2")) {

                // Get the value of the PaymentReference2 attribute
                String PAYMENT_REFERENCE2Value = element.getAttribute("PaymentReference2");
                PAYMENT_REFERENCE2Value = (PAYMENT_REFERENCE2Value !=null && PAYMENT_REFERENCE2Value.length() != 0) ? PAYMENT_REFERENCE2Value : null;
                // References 2 and 3 use setters this class does not override, so no encryption is
                // added for them here.
                setPayment_Reference_2(PAYMENT_REFERENCE2Value);
            }    // Check if the PaymentReference3 attribute exists in the XML
            if (element.hasAttribute("PaymentReference3")) {

                // Get the value of the PaymentReference3 attribute
                String PAYMENT_REFERENCE3Value = element.getAttribute("PaymentReference3");
                PAYMENT_REFERENCE3Value = (PAYMENT_REFERENCE3Value !=null && PAYMENT_REFERENCE3Value.length() != 0) ? PAYMENT_REFERENCE3Value : null;
                setPayment_Reference_3(PAYMENT_REFERENCE3Value);
            }
    }
    
    /**
     * Two payment methods match when the inherited equality says so, or when they agree on all
     * fourteen unique attributes. Unless the inherited check already matched, two keys that are
     * both set but differ mean unequal. A side with all fourteen attributes null never matches
     * this way. Comparisons use the stored values, so encrypted fields compare in encrypted form.
     * Example: two keyless records with the same customer key, payment type and card number, and
     * every other attribute null, are equal.
     */
    public boolean equals(Object o)
    {                                                   
        if( super.equals(o) )
        {
            return(true);
        }
        if( o != null && o instanceof YFS_Customer_Payment_Method )
        {
            YFS_Customer_Payment_Method other = (YFS_Customer_Payment_Method)o;
            if( !YFCUtils.isVoid(getCustomer_Payment_Method_Key()) &&
                !YFCUtils.isVoid(other.getCustomer_Payment_Method_Key()) &&
                !equals(getCustomer_Payment_Method_Key(), other.getCustomer_Payment_Method_Key())
                )
            {
                // both keys are set and not equal, return false
                return(false);
            } 
            if( (getCustomer_Key() == null && getCustomer_Contact_Key() == null && getPayment_Type() == null && getCustomer_Account_No() == null && getCredit_Card_Type() == null && getCredit_Card_Name() == null && getFirst_Name() == null && getMiddle_Name() == null && getLast_Name() == null && getCredit_Card_No() == null && getCredit_Card_Exp_Date() == null && getPayment_Reference1() == null && getPayment_Reference2() == null && getPayment_Reference3() == null)
                         ||(other.getCustomer_Key() == null && other.getCustomer_Contact_Key() == null && other.getPayment_Type() == null && other.getCustomer_Account_No() == null && other.getCredit_Card_Type() == null && other.getCredit_Card_Name() == null && other.getFirst_Name() == null && other.getMiddle_Name() == null && other.getLast_Name() == null && other.getCredit_Card_No() == null && other.getCredit_Card_Exp_Date() == null && other.getPayment_Reference1() == null && other.getPayment_Reference2() == null && other.getPayment_Reference3() == null)
                 )
            {
                // one side has no unique attributes to compare
                return(false);
            }
            return(equals(getCustomer_Key(), other.getCustomer_Key())
                       && equals(getCustomer_Contact_Key(), other.getCustomer_Contact_Key())
                       && equals(getPayment_Type(), other.getPayment_Type())
                       && equals(getCustomer_Account_No(), other.getCustomer_Account_No())
                       && equals(getCredit_Card_Type(), other.getCredit_Card_Type())
                       && equals(getCredit_Card_Name(), other.getCredit_Card_Name())
                       && equals(getFirst_Name(), other.getFirst_Name())
                       && equals(getMiddle_Name(), other.getMiddle_Name())
                       && equals(getLast_Name(), other.getLast_Name())
                       && equals(getCredit_Card_No(), other.getCredit_Card_No())
                       && equals(getCredit_Card_Exp_Date(), other.getCredit_Card_Exp_Date())
                       && equals(getPayment_Reference1(), other.getPayment_Reference1())
                       && equals(getPayment_Reference2(), other.getPayment_Reference2())
                       && equals(getPayment_Reference3(), other.getPayment_Reference3())
                     );
        }
        return(false);
    }
    
    /**
     * Like the debit card getters below, the stored value card getters report an empty display
     * string and a null number.
     */
    public String getDisplay_Svc_No()
    {
        return "";
    }
    
    public String getSvc_No()
    {
        return null;
    }

    /**
     * The debit card number is not held here either: empty display form, null value.
     */
    public String getDisplay_Debit_Card_No()
    {
        return "";
    }

    public String getDebit_Card_No()
    {
        return null;
    }

    /**
     * XML attribute names for the three stored references.
     */
    public static final String PAYMENT_REFERENCE1 = "PaymentReference1";
    public static final String PAYMENT_REFERENCE2 = "PaymentReference2";
    public static final String PAYMENT_REFERENCE3 = "PaymentReference3";

    /**
     * Attribute name for the display form of reference 1.
     */
    public static final String DISPLAY_PAYMENT_REFERENCE1 = "DisplayPaymentReference1";
    
    
    
    /**
     * Forwards to getPayment_Reference1, which reads the stored, possibly encrypted, column.
     */
    @Deprecated
	public String getPayment_Reference_1() {
		return getPayment_Reference1();
	}

    /**
     * Reads the column through the superclass getter. setPayment_Reference_1 uses it for its
     * unchanged test, and setDisplayAttributes uses it as the source for masking.
     */
    public String getPayment_Reference1() {
		return super.getPayment_Reference_1();
	}

    /**
     * Forwards to getPayment_Reference2, which reads the stored column.
     */
    @Deprecated
	public String getPayment_Reference_2() {
		return getPayment_Reference2();
	}

    public String getPayment_Reference2() {
		return super.getPayment_Reference_2();
	}

    /**
     * Forwards to getPayment_Reference3, which reads the stored column.
     */
    @Deprecated
	public String getPayment_Reference_3() {
		return getPayment_Reference3();
	}

    public String getPayment_Reference3() {
		return super.getPayment_Reference_3();
	}

    /**
     * The table holds only the first three payment references.
     */
    public String getPayment_Reference4() {
		return null;
	}

    /**
     * Like getPayment_Reference4, this always returns null.
     */
    public String getPayment_Reference5() {
		return null;
	}

    public String getPayment_Reference6() {
		return null;
	}

    public String getPayment_Reference7() {
		return null;
	}

    public String getPayment_Reference8() {
		return null;
	}

    public String getPayment_Reference9() {
		return null;
	}

    /**
     * Forwards to getDisplay_Payment_Reference1.
     */
    @Deprecated
	public String getDisplay_Payment_Ref_1() {
		return getDisplay_Payment_Reference1();
	}

    /**
     * Returns the masked reference 1 that setDisplayAttributes fills when it is empty.
     */
    public String getDisplay_Payment_Reference1() {
		return super.getDisplay_Payment_Ref_1();
	}
    
}
