/*
 * Provides order helpers through a single shared instance. One method walks the order graph built
 * from a header's lines and resets each line's cannot-complete-before and cannot-complete-after
 * dates. Another builds a payment query from an XML element: it first encrypts the element's
 * payment attributes in place, including the Value of each ComplexQuery expression, through a
 * static map from attribute name to payment type group. It then asks the current or history
 * payment table home for a where clause and adds a PaymentReference1 condition that matches either
 * the plain or the encrypted value. The inner struct gathers order lines, drops duplicate keys and
 * keeps a running total of ordered quantity.
 */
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Class containing static and instance utility methods for Order.
 */

public class YFSOrderUtil implements YSharedAPILiterals, YSharedConsts {
	/**
	 * Created eagerly when the class loads; the private constructor below leaves getInstance as
	 * the only way to obtain it.
	 */
	private static YFSOrderUtil _instance = new YFSOrderUtil();

	private YFSOrderUtil() {
	}

	public static YFSOrderUtil getInstance() {
		return _instance;
	}

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSOrderUtil.class);

	// reset the cannot complete before and after dates of each order line
	// in the order graph
	public void resetOrderLineAttributes(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		cat
				.debug("  ---------- entered resetOrderLineAttributes method -----------");
		// Builds a new graph over every order line of the header, so each line appears as a node
		// with its graph links.
		YFSOrderGraph graph = YFSOrderGraphUtil.getOrderGraph(oEnv,
				oOrderHeader.getOrderLineList(), oOrderHeader,
				new YFSOrderGraph(), null, true);
		YFSOrderGraphNode oNode;
		Collection oNodeList;
		YFS_Order_Line oLine;
		List nullList = null;
		oNodeList = graph.getNodes();
		Iterator i = oNodeList.iterator();
		while (i.hasNext()) {
			oNode = (YFSOrderGraphNode) i.next();
			oLine = oNode.getOrderLine();

			// Each node is passed with its line so the validator can derive the line's dates from
			// its place in the graph.
			YFSOrderLineValidator.getInstance()
					.setCannotCompleteBeforeAndAfterDates(oEnv, oLine, oNode);
		}

		cat
				.debug(" ---------- end resetOrderLineAttributes method ------------");
	}

	public PLTQueryBuilder getPaymentNodeWhereClause(YFSContext oEnv,
			YFCElement ePaymentNode, boolean bReadFromHistory) {

		// A null element gives an empty builder (false), so callers always get a non-null clause.
		if (ePaymentNode == null)
			return new PLTQueryBuilder(false);

		// Encrypts the element in place, so the caller's element holds the encrypted values after
		// this returns.
		modifyXMLForEncryption(oEnv, ePaymentNode);

		// True if encryption is on for the customer account, other or stored value card groups, or
		// if the credit card reference rule is on.
		boolean bEncryptionUsedForPaymentRef1 = YFSPaymentEncryption
				.isEncryptionUsedForPaymentTypeGroup(oEnv,
						"CUSTOMER_ACCOUNT")
				|| YFSPaymentEncryption.isEncryptionUsedForPaymentTypeGroup(
						oEnv, "OTHER")
				|| YFSPaymentEncryption.isEncryptionUsedForPaymentTypeGroup(
						oEnv, "STORED_VALUE_CARD")
				|| YFSPaymentEncryption
						.isEncryptionRuleOn(
								oEnv,
								"ENCRYPT_PAYMENT_REFERENCE1_CREDIT_CARD_PAYMENT_TYPE_GROUP");
		String sOldPaymentRef1 = ePaymentNode
				.getAttribute("PaymentReference1");
		String sNewPaymentRef1 = null;

		// With encryption on, the plain reference is encrypted and the attribute is removed, so
		// the table home will not add its own PaymentReference1 condition from the element.
		if (bEncryptionUsedForPaymentRef1) {
			sNewPaymentRef1 = YFSPaymentEncryption.getEncryptedPaymentData(
					oEnv, sOldPaymentRef1, null);
			ePaymentNode.removeAttribute("PaymentReference1");
		}

		PLTQueryBuilder sWhereClause = new PLTQueryBuilder(false);
		if (bReadFromHistory)
			sWhereClause = YFS_Payment_HDBHome.getInstance()
					.getWhereClausePS(ePaymentNode);
		else
			sWhereClause = YFS_PaymentDBHome.getInstance().getWhereClausePS(
					ePaymentNode);

		// Appended whenever the original reference is non-void. Example: plain X with encrypted E
		// yields (PAYMENT_REFERENCE1 = X OR PAYMENT_REFERENCE1 = E); with no encrypted value it
		// yields (PAYMENT_REFERENCE1 = X).
		if (!YFCUtils.isVoid(sOldPaymentRef1)) {

			// AND is added only when the home already produced a condition, so the clause never
			// starts with AND.
			if (sWhereClause.hasQueryAdded())
				sWhereClause.appendAND();

			sWhereClause.appendOpenParenthesis().appendString(
					"PAYMENT_REFERENCE1", "=",
					sOldPaymentRef1);

			if (!YFCUtils.isVoid(sNewPaymentRef1)) {
				sWhereClause.appendOR().appendString(
						"PAYMENT_REFERENCE1", "=",
						sNewPaymentRef1).appendCloseParenthesis();
			} else {
				sWhereClause.appendCloseParenthesis();
			}
		}

		return sWhereClause;
	}

	// this method is used for modifying the incoming XML, for the case where
	// incoming XML contains any payment related attributes. In this case, the
	// attribute will be encrypted before doing any query to check if any
	// matching record exists.
	private static void modifyXMLForEncryption(YFSContext oEnv,
			YFCElement oElem) {
		cat
				.debug("  ---------- entered modifyXMLForEncryption method -----------");

		String sAttribute = null;

		// Encrypt each payment attribute
		sAttribute = "CreditCardNo";
		// Each call replaces the attribute with the encryption result, using the attribute name
		// itself as the key into the group map.
		encryptAttribute(oEnv, oElem, sAttribute);

		sAttribute = "CustomerAccountNo";
		encryptAttribute(oEnv, oElem, sAttribute);

		sAttribute = "SvcNo";
		encryptAttribute(oEnv, oElem, sAttribute);
    encryptAttribute(oEnv, oElem, "CreditCardName");
    encryptAttribute(oEnv, oElem, "CreditCardExpDate");
    encryptAttribute(oEnv, oElem, "FirstName");
    encryptAttribute(oEnv, oElem, "MiddleName");
    encryptAttribute(oEnv, oElem, "LastName");

		//if complex query is passed in, we also need to munge that
		
		//Munging done here: <ComplexQuery Operator="AND">
        //	<And>
        //		<Exp Count="N" ErrorText="" Indexed="N" Name="PaymentReference1"
        //			QryType="EQ" Value="" />
        //		<Exp Count="N" ErrorText="" Indexed="N" Name="SvcNo" QryType="EQ"
        //			Value="" />
        //	</And>
        //</ComplexQuery>
		
		cat.debug("Checking for a complex query");
		// Only two levels are walked, ComplexQuery, then operator, then Exp; anything nested
		// deeper is left as it is.
		YFCElement query = oElem.getChildElement("ComplexQuery");
		if(!YFCCommon.isVoid(query)) {
		    cat.debug("complex query found.  modifying it for encryption");
		    cat.debug(query);
		    
		    // Assumption: Up to level 2
		    // <ComplexQuery>/<AND|OR>/<Exp>
		    
		    for (Iterator operators = query.getChildren(); operators.hasNext(); ) {
		        YFCElement operator = (YFCElement)operators.next();
		        for (Iterator expressions = operator.getChildren(); expressions.hasNext(); ) {
		            YFCElement exp = (YFCElement)expressions.next();
		            // Note: To determine whether or not the value should be encrypted, use the
		            // associated Name, not the Exp element's QryType.
		            String name = exp.getAttribute("Name");
		            // The Exp's Name picks the payment type group, and only its Value attribute is
		            // rewritten.
		            encryptAttribute(oEnv, exp, "Value", name);
		        }
		    }
		  
	        cat.debug(query);
		}
		
		cat
		.debug("  ---------- end modifyXMLForEncryption method -----------");

	}

	// HashMap used for storing attribute and corresponding payment type group
	// mapping. This is being used in method "encryptAttribute()"
	private static HashMap PAYMENT_TYPE_GROUPS = new HashMap();
	static {
		// Keys are the attribute or expression names used to look up a group in encryptAttribute;
		// six of the eight names map to CREDIT_CARD.
		PAYMENT_TYPE_GROUPS.put("CreditCardNo",
				"CREDIT_CARD");
		PAYMENT_TYPE_GROUPS.put("CustomerAccountNo",
				"CUSTOMER_ACCOUNT");
		PAYMENT_TYPE_GROUPS.put("SvcNo",
				"STORED_VALUE_CARD");
		PAYMENT_TYPE_GROUPS.put("CreditCardName",
        "CREDIT_CARD");
    PAYMENT_TYPE_GROUPS.put("CreditCardExpDate",
        "CREDIT_CARD");
    PAYMENT_TYPE_GROUPS.put("FirstName",
        "CREDIT_CARD");
    PAYMENT_TYPE_GROUPS.put("MiddleName",
        "CREDIT_CARD");
    PAYMENT_TYPE_GROUPS.put("LastName",
        "CREDIT_CARD");
	}

	private static void encryptAttribute(YFSContext oEnv, YFCElement oElem,
			String sAttribute) {
	    // The attribute name also serves as the map key, which fits attributes set directly on the
	    // element.
	    encryptAttribute(oEnv, oElem, sAttribute, sAttribute);
	}
	    
	private static void encryptAttribute(YFSContext oEnv, YFCElement oElem,
			String attributeName, String paymentType) {
		
		// A name that is not in the map gives a null group, which is passed on to the encryption
		// call as it is.
		String paymentTypeGroup = (String) PAYMENT_TYPE_GROUPS.get(paymentType);
		String oldValue = oElem.getAttribute(attributeName);
		String sValue = YFSPaymentEncryption.getEncryptedPaymentData(oEnv,
				paymentTypeGroup, attributeName, oldValue, null);
		// The attribute is always written back with whatever the encryption call returned.
		oElem.setAttribute(attributeName, sValue);
		// The check skips building the message string when debug logging is off.
		if(cat.isDebugEnabled()) {
		cat.debug(
						"encrypted attribute with payment type group: " + paymentTypeGroup + " to value: " + sValue);
		}
	}

	/**
	 * A non-static inner class, so it is created through a YFSOrderUtil instance. Instances hold
	 * the lines grouped under one item.
	 */
	public class YFSOrderQtyMinMaxStruct {
		private double dTotalOrderedQty;

		private YFS_Item oItem;

		private List<YFS_Order_Line> orderLineList;

		private boolean checkItem;

		private boolean addedByOldFunc;

		private HashSet<String> oOLKs;

		/**
		 * addedByOldFunc starts false and checkItem is set first, so the first append merges both
		 * flags in the same way that later appends do.
		 */
		public YFSOrderQtyMinMaxStruct(YFS_Order_Line oLine, boolean checkItem,
				boolean addedByOldFunc) {
			dTotalOrderedQty = 0;
			orderLineList = new ArrayList<YFS_Order_Line>();
			oOLKs = new HashSet<String>();
			this.checkItem = checkItem;
			appendOrderLine(oLine, checkItem, addedByOldFunc);
		}

		public void appendOrderLine(YFS_Order_Line oLine, boolean checkItem,
				boolean addedByOldFunc) {
			// Both flags only ever switch from false to true. Example: the struct is created with
			// checkItem false, then a line is appended with true; it stays true after any later
			// append with false.
			if (checkItem && !this.checkItem)
				this.checkItem = checkItem;
			if (addedByOldFunc && !this.addedByOldFunc)
				this.addedByOldFunc = addedByOldFunc;

			// The flags are merged before this check, so a duplicate line still sets them.
			// Example: K1 with qty 3, K1 again and K2 with qty 2 give a total of 5 and two lines.
			if (oOLKs.contains(oLine.getOrder_Line_Key()))
				return;

			dTotalOrderedQty += oLine.getOrdered_Qty();
			orderLineList.add(oLine);
			oOLKs.add(oLine.getOrder_Line_Key());
		}

		public double getTotalOrderedQty() {
			return dTotalOrderedQty;
		}

		/**
		 * Null until setItem is called; nothing in the constructor sets it.
		 */
		public YFS_Item getItem() {
			return oItem;
		}

		/**
		 * Returns the internal list itself, so adding to it directly skips the duplicate check and
		 * the quantity total.
		 */
		public List<YFS_Order_Line> getOrderLineList() {
			return orderLineList;
		}

		public boolean checkItem() {
			return checkItem;
		}

		public boolean addedByOldFunc() {
			return addedByOldFunc;
		}

		public void setItem(YFS_Item oActualItem) {
			oItem = oActualItem;
		}
	}

}
