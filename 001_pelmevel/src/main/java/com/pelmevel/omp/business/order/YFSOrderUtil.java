package com.pelmevel.omp.business.order;

import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphUtil;
import com.pelmevel.omp.business.order.manage.YFSOrderLineValidator;
import com.pelmevel.omp.business.payment.YFSPaymentEncryption;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_HDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The YFSOrderUtil class provides a set of utillity methods for OMP
 * Order entity and business logic.  It should be used for encapsulating functionality
 * which spans multiple business logic flows, and non-method-specific utillity methods.
 */

public class YFSOrderUtil implements YSharedAPILiterals, YSharedConsts {
    private static YFSOrderUtil _instance = new YFSOrderUtil();
    private YFSOrderUtil() {}
    public static YFSOrderUtil getInstance() {
        return _instance;
    }

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderUtil.class);

    /**
     * Resets the cannot complete before and after dates on every order line.
     *
     * @param oEnv
     *            the env
     * @param oOrderHeader
     *            the order header
     */
    public void resetOrderLineAttributes(YFSContext oEnv,
            YFS_Order_Header oOrderHeader)
    {
        cat.debug("  ---------- entered resetOrderLineAttributes method -----------");
        YFSOrderGraph graph = YFSOrderGraphUtil.getOrderGraph(oEnv, oOrderHeader
                .getOrderLineList(), oOrderHeader, new YFSOrderGraph(), null,
                true);

        List nullList = null;
        Collection oNodeList = graph.getNodes();
        for (Iterator i = oNodeList.iterator(); i.hasNext();) {
            YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();
            YFS_Order_Line oLine = oNode.getOrderLine();

            YFSOrderLineValidator.getInstance()
                    .setCannotCompleteBeforeAndAfterDates(oEnv, oLine, oNode);
        }
        cat.debug(" ---------- end resetOrderLineAttributes method ------------");
    }

    /**
     * Holds an item together with the order lines for it and the
     * sum of their ordered quantities.
     */
    public class YFSOrderQtyMinMaxStruct {
        private double dTotalOrderedQty = 0.0;
        private YFS_Item oItem;
        private List<YFS_Order_Line> orderLineList = new ArrayList<YFS_Order_Line>();

        public YFSOrderQtyMinMaxStruct(YFS_Order_Line oLine, YFS_Item oItem) {
            this.oItem = oItem;
            appendOrderLine(oLine);
        }

        public void appendOrderLine(YFS_Order_Line oLine) {
            dTotalOrderedQty += oLine.getOrdered_Qty();
            orderLineList.add(oLine);
        }

        public double getTotalOrderedQty() {
            return dTotalOrderedQty;
        }

        public YFS_Item getItem() {
            return oItem;
        }

        public List<YFS_Order_Line> getOrderLineList() {
            return orderLineList;
        }
    }

    /**
     * Method getPaymentNodeWhereClause.
     * <p> This will create a DB where clause from a payment element and
     * encrypt all necessary fields.</p>
     *
     * @param oEnv
     * @param ePaymentNode
     * @param bReadFromHistory The where clause is created from the YFS_Payment_H table
     *
     * @return PLTQueryBuilder
     */
    public PLTQueryBuilder getPaymentNodeWhereClause(YFSContext oEnv, YFCElement ePaymentNode, boolean bReadFromHistory) {
        // A null payment element yields an empty builder built the same way as the fallback below,
        // so callers never get null back.
        if(ePaymentNode == null) return new PLTQueryBuilder(false);

        // Encryption must run before the where clause is built: the DB columns hold encrypted
        // values, so the plain values sent in by the caller would never match.
        modifyXMLForEncryption(oEnv,ePaymentNode);

        /*
         * check to see if a reference was encrypted so that
         * we can populate it into the DB where clause.
         * Typically, only a credit card number is encrypted, but
         * encryption rules can be set up to encrypt any data,
         * depending on the customer's needs.
         */
        boolean bEncryptionUsedForPaymentRef1 = YFSPaymentEncryption.isEncryptionUsedForPaymentTypeGroup(oEnv,"CUSTOMER_ACCOUNT")||
                                                YFSPaymentEncryption.isEncryptionUsedForPaymentTypeGroup(oEnv,"OTHER")||
                                                YFSPaymentEncryption.isEncryptionUsedForPaymentTypeGroup(oEnv,"STORED_VALUE_CARD")||
                                                YFSPaymentEncryption.isEncryptionRuleOn(oEnv, "ENCRYPT_PAYMENT_REFERENCE1_CREDIT_CARD_PAYMENT_TYPE_GROUP");
        // The reference is read after modifyXMLForEncryption, which does not touch
        // PaymentReference1, so this is still the value the caller passed in.
        String sOldPaymentRef1 = ePaymentNode.getAttribute("PaymentReference1");
        String sNewPaymentRef1 = null;
        // When any group may encrypt PaymentReference1, rows can hold either form. The attribute
        // is taken off the element so the builder does not add a plain-only match, and both forms
        // are matched below instead.
        if(bEncryptionUsedForPaymentRef1) {
            // remove the attribute from the XML so it isn't passed to the query builder
            sNewPaymentRef1 = YFSPaymentEncryption.getEncryptedPaymentData(oEnv, sOldPaymentRef1, null);
            ePaymentNode.removeAttribute("PaymentReference1");
        }

        // This initial builder is always replaced by one of the two branches.
        PLTQueryBuilder sWhereClause = new PLTQueryBuilder(false);
        if (bReadFromHistory) {
            sWhereClause = YFS_Payment_HDBHome.getInstance()
                    .getWhereClausePS(ePaymentNode);
        }
        else {
            sWhereClause = YFS_PaymentDBHome.getInstance()
                    .getWhereClausePS(ePaymentNode);
        }

        // An empty or missing reference adds no condition, even if encryption is on.
        if(!YFCUtils.isVoid(sOldPaymentRef1)) {
            // Without this check an AND would be emitted with no left-hand side when the element
            // gave no other criteria.
            if(sWhereClause.hasQueryAdded()) {
                sWhereClause.appendAND();
            }
            // The parentheses keep the OR below from binding to the earlier AND terms. For
            // example, with an order key set the clause reads "key AND (REF1 = plain OR REF1 =
            // encrypted)".
            sWhereClause.appendOpenParenthesis()
                .appendString("PAYMENT_REFERENCE1"
                        ,"="
                        ,sOldPaymentRef1);
            // If encryption is off, or returned nothing, only the plain value is matched. Both
            // branches close the parenthesis opened above.
            if(!YFCUtils.isVoid(sNewPaymentRef1)) {
                sWhereClause.appendOR()
                    .appendString("PAYMENT_REFERENCE1"
                            ,"="
                            ,sNewPaymentRef1)
                     .appendCloseParenthesis();
            } else {
                sWhereClause.appendCloseParenthesis();
            }
        }

        return sWhereClause;
    }

    /**
     * Method modifyXMLForEncryption.
     * @param oEnv
     * @param oElem
     */
    private static void modifyXMLForEncryption(YFSContext oEnv, YFCElement oElem) {
        cat.debug("  ---------- entered modifyXMLForEncryption method -----------");

        String sAttribute = null;
        sAttribute = "CreditCardNo";
        encryptAttribute(oEnv,oElem,sAttribute);
        sAttribute = "CustomerAccountNo";
        encryptAttribute(oEnv,oElem,sAttribute);
        sAttribute = "SvcNo";
        encryptAttribute(oEnv,oElem,sAttribute);
        encryptAttribute(oEnv, oElem, "CreditCardName");
        encryptAttribute(oEnv, oElem, "CreditCardExpDate");
        encryptAttribute(oEnv,oElem,"FirstName");
        encryptAttribute(oEnv,oElem,"MiddleName");
        encryptAttribute(oEnv,oElem,"LastName");

        // check for a complex query and if found, encrypt its values
        cat.debug("Checking for a complex query");

        // ComplexQuery children are operators and their children are expressions. Each
        // expression's Value is encrypted with the group mapped to the expression's Name, so a
        // Name that is not a key of PAYMENT_TYPE_GROUPS gives a null group.
        YFCElement query = oElem.getChildElement("ComplexQuery");
        if(!YFCCommon.isVoid(query)) {
            cat.debug("complex query found.  modifying it for encryption");
            // loop through every expression in every operator and encrypt its value
            for(Iterator operators = query.getChildren(); operators.hasNext();) {
                YFCElement operator = (YFCElement) operators.next();
                for(Iterator expressions = operator.getChildren(); expressions.hasNext();) {
                    YFCElement exp = (YFCElement) expressions.next();
                    String name = exp.getAttribute("Name");
                    encryptAttribute(oEnv,exp,"Value",name);
                }
            }
            cat.debug(query);
        }
        cat.debug("  ---------- end modifyXMLForEncryption method -----------");
    }

    /**
     * Maps an attribute name to the payment type group whose encryption rules apply to it. Name,
     * expiry date and person names follow the credit card group.
     */
    private static HashMap PAYMENT_TYPE_GROUPS = new HashMap();
    static {
        PAYMENT_TYPE_GROUPS.put("CreditCardNo","CREDIT_CARD");
        PAYMENT_TYPE_GROUPS.put("CustomerAccountNo","CUSTOMER_ACCOUNT");
        PAYMENT_TYPE_GROUPS.put("SvcNo","STORED_VALUE_CARD");
        PAYMENT_TYPE_GROUPS.put("CreditCardName","CREDIT_CARD");
        PAYMENT_TYPE_GROUPS.put("CreditCardExpDate","CREDIT_CARD");
        PAYMENT_TYPE_GROUPS.put("FirstName","CREDIT_CARD");
        PAYMENT_TYPE_GROUPS.put("MiddleName","CREDIT_CARD");
        PAYMENT_TYPE_GROUPS.put("LastName","CREDIT_CARD");
    }

    /**
     * Method encryptAttribute.
     * @param oEnv
     * @param oElem
     * @param sAttribute
     */
    private static void encryptAttribute(YFSContext oEnv, YFCElement oElem, String sAttribute) {
        encryptAttribute(oEnv,oElem,sAttribute,sAttribute);
    }

    /**
     * Method encryptAttribute.
     * @param oEnv
     * @param oElem
     * @param attributeName
     * @param paymentType
     */
    private static void encryptAttribute(YFSContext oEnv, YFCElement oElem, String attributeName, String paymentType) {
        String paymentTypeGroup = (String) PAYMENT_TYPE_GROUPS.get(paymentType);
        String oldValue = oElem.getAttribute(attributeName);
        String sValue = YFSPaymentEncryption.getEncryptedPaymentData(oEnv , paymentTypeGroup, attributeName ,oldValue ,null);
        oElem.setAttribute(attributeName,sValue);
        if(cat.isDebugEnabled()) {
            cat.debug("encrypted attribute " + attributeName + " with payment type group: " + paymentTypeGroup);
        }
    }

}
