package com.pelmevel.ypm.business.pricelist;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YPM_Category_Item_VwDBHome;
import com.pelmevel.shared.dbclasses.YPM_Item_VwDBHome;
import com.pelmevel.shared.dbclasses.YPM_Mass_AuditDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YPM_Mass_Audit;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCEntityChangeMassManageUtil;
import com.pelmevel.shared.ysc.util.YSCSQLUtils;
import com.pelmevel.ycp.customdb.YFS_Object_LockImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.datasecurity.YFCDSExtensionPointRegistry;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEventManager;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class YPMMassManagePricelistLine {

	// Constant for the log category
	private static final YFCLogCategory _cat = YFCLogCategory
			.instance(YPMMassManagePricelistLine.class);

	// The constant singleton instance of the class
	private static final YPMMassManagePricelistLine _instance = new YPMMassManagePricelistLine();

	/**
	 * This is read once when the class loads. Cache reset after a mass change happens only when
	 * the property and the DB home caching are both enabled.
	 */
	private static boolean isPriceListLineCached = Manager.getBooleanProperty(
			"dbclassCache",
			"YPM_PRICELIST_LINE.enabled", true)
			&& YPM_Pricelist_LineDBHome.getInstance().isBeingCached();

	/**
	 * Constructor is private as this class is a singleton.
	 */
	private YPMMassManagePricelistLine() {
	}

	/**
	 * Returns the singleton instance of this class.
	 * 
	 * @return THe single instance of the class
	 */
	public static YPMMassManagePricelistLine getInstance() {
		return _instance;
	}

	/**
	 * This method updates YPM_PRICELIST_LINE table based on the inputs.
	 * 
	 * @param oCtx
	 * @param inDoc
	 */
	public YFCDocument massManagePricelistLine(YFSContext oCtx,
			YFCDocument inDoc) {
		// Validation runs before the lock, so that malformed input fails without waiting on the
		// organization lock.
		validateInputXML(oCtx, inDoc);
		YFCElement inDocElem = inDoc.getDocumentElement();
		// acquire a lock on the record
		waitForManagePricelistLineLock(oCtx, inDocElem
				.getAttribute("OrganizationCode"));

		// This runs while holding the organization lock taken just above.
		processMassManagePricelistLine(oCtx, inDocElem);
		//raise the event
		raiseEventForMassManage(oCtx, inDoc);
		return inDoc;
	}
	
	/**
	 * This method raises the event
	 */
	private void raiseEventForMassManage(YFSContext oCtx, YFCDocument inDoc) {
		YFSEventManager oEventMgr = new YFSEventManager();
		if(oEventMgr.isRaiseEventReqd(oCtx, "MANAGE_PRICELIST_LINE", "ON_MASS_MANAGE")){
			oEventMgr.raiseEvent(oCtx, new HashMap<>(), inDoc, "MANAGE_PRICELIST_LINE", "ON_MASS_MANAGE", null);
		}
	}

	// attributes of a pricelist line that can be mass updated
	private static Set<String> _updatableAttrs = new HashSet<String>();
	
	static {
		_updatableAttrs.add("AbsoluteAdjustment");
		_updatableAttrs.add("PercentAdjustment");
		_updatableAttrs.add("ListPrice");
		_updatableAttrs.add("PricingStatus");
	}

	/**
	 * This method performs the update of YPM_Pricelist_Line table based on the
	 * values passed in and records history/audit
	 * 
	 * @param oCtx
	 * @param inDocElem
	 */
	private void processMassManagePricelistLine(YFSContext oCtx,
			YFCElement inDocElem) {
		// where clause for query
		PLTQueryBuilder sWhereClause;

		// compose the where clause
		sWhereClause = getWhereClauseForManage(oCtx, inDocElem);

		// Invoke data security extensions
		invokeDSExtensions(oCtx, inDocElem
				.getAttribute("Operation"), sWhereClause);

		String sMassAuditID = inDocElem.getAttribute("MassAuditID");
		// The ID is generated when it is missing and written back onto the input element, because
		// the update clause, the mass audit row, the entity change and the audit rows all read it
		// from there.
		if (YFCObject.isVoid(sMassAuditID)) {
			inDocElem.setAttribute("MassAuditID", YPM_Mass_AuditDBHome
					.getInstance().getUniqueKey(oCtx));
		}

		// get the query clause for mass manage/update
		String sMassManageClause = getMassManageClause(oCtx, inDocElem,
				sWhereClause);

		int numOfRecs = 0;
		int nContinue = 0;

		boolean bIsDelete = YFCObject.equals(inDocElem
				.getAttribute("Operation"),
				"Delete");

		// if its mass delete record the entity change, audit prior to the
		// deletions.
		if (bIsDelete) {
			// record audit to YFS_AUDIT table.
			nContinue = recordEntityChangesAndAudits(oCtx, inDocElem,
					sWhereClause);
		}

		// execute the update in YPM_PRICELIST_LINE
		// for the delete make sure recording audit is without issues
		// else for (update)...no need for audit check
		if ((bIsDelete && nContinue > 0) || !bIsDelete) {
			// For an update, rows get the new MassAuditID inside the same statement, so later
			// audit, entity-change and cache steps can find exactly these rows by MASS_AUDIT_ID
			// instead of re-running the search.
			numOfRecs = executeUpdate(oCtx, sMassManageClause);
		}

		if (numOfRecs > 0) {
			// record this transaction into mass audit table.
			recordIntoMassAudit(oCtx, inDocElem, sWhereClause);
			if (!bIsDelete) {
				// record audit to YFS_AUDIT table and record changes against
				// THIS transaction
				recordEntityChangesAndAudits(oCtx, inDocElem, sWhereClause);
			}
		}

		// Now refresh the cache if YPM_PRICELIST_LINE is being cached.
		refreshPricelistLineCache(oCtx, numOfRecs);

		// set number of records affected and return
		inDocElem.setIntAttribute("NumberOfRecordsAffected", numOfRecs);
	}

	/**
	 * This method invokes data security extensions before update/delete.
	 * 
	 * @param oCtx
	 * @param sOperation
	 * @param whereClause
	 */
	private void invokeDSExtensions(YFSContext oCtx, String sOperation,
			PLTQueryBuilder whereClause) {
		// Invoke data security extensions
		if (YFCObject.equals(sOperation, "Delete")) {
			// For Delete
			YFCDSExtensionPointRegistry.getInstance().invokeExtensions(oCtx,
					"beforeDeleteWithWhere", whereClause,
					YPM_Pricelist_LineDBHome.getInstance().getTableName());
		} else {
			// For update
			YFCDSExtensionPointRegistry.getInstance().invokeExtensions(oCtx,
					"beforeUpdateWithWhere", whereClause,
					YPM_Pricelist_LineDBHome.getInstance().getTableName());
		}
	}

	/**
	 * This method invokes extensions after Mass Manage is completed
	 */
	private void refreshPricelistLineCache(YFSContext oCtx, 
			int nNumberOfRecs) {
		// When no rows changed, the post-processing extension and the cache reset are both
		// skipped.
		if (nNumberOfRecs <= 0) {
			// no updates
			return;
		}

		// invoke extensions for extensibility after mass manage is completed
		YFCExtensionPointRegistry.getInstance().invokeExtensions(oCtx,
				"com.pelmevel.ypm.ep.afterMassManagePricelistLine", null);

		_cat.verbose("Is YPM_PRICELIST_LINE cache enabled :"+isPriceListLineCached);
		if (isPriceListLineCached) {
			// A mass SQL statement bypasses per-row cache updates, so the whole line cache is
			// reset.
			YPM_Pricelist_LineDBHome.getInstance().resetCache(oCtx);
		}
	}

	/**
	 * This method executes the SQL statement passed in.
	 * 
	 * @param oCtx
	 * @param sMassManageClause
	 * @return number of records affected
	 */
	private int executeUpdate(YFSContext oCtx, String sMassManageClause) {
		YPM_Pricelist_LineDBHome oPLDBhome = YPM_Pricelist_LineDBHome
				.getInstance();
		Statement updateStmt = null;
		try {
			// logging
			oPLDBhome.sqlLog(sMassManageClause);
			// starting timer
			_cat.beginTimer("massManagePricelistLine");
			updateStmt = oCtx.getConnectionForTableType(
					"MASTER").createStatement();
			int nNumberOfRecs = updateStmt.executeUpdate(sMassManageClause);

			_cat
					.verbose("Number Of Records affected as part of mass manage are : "
							+ nNumberOfRecs);
			// return the number of records affected
			return nNumberOfRecs;
		} catch (SQLException ex) {
			// get the YFCException
			YFCDBException dbex = YPM_Pricelist_LineDBHome.getYFCException(
					oCtx, ex, oCtx.getDBType(oPLDBhome), oPLDBhome.getTableCode());
			dbex.setSqlStatement(sMassManageClause);
			throw (dbex);
		} finally {
			// The close exception is thrown from finally, so it replaces any exception from the
			// try block.
			try {
				if (updateStmt != null) {
					updateStmt.close();
				}
			} catch (SQLException exception) {
				YFCDBException ex = new YFCDBException(exception);
				throw (ex);
			}
			_cat.endTimer("massManagePricelistLine");
		}
	}

	/**
	 * This method composes the query clause to perform the update of
	 * YPM_Pricelist_Line table based on the values passed in and static
	 * nextLockID and modifyUserID/ModifyProgID fields.
	 * 
	 * @param oCtx
	 * @param inDocElem
	 */
	private String getMassManageClause(YFSContext oCtx, YFCElement inDocElem,
			PLTQueryBuilder sWhereClause) {

		String sOperation = inDocElem
				.getAttribute("Operation");

		// query clause including the WHERE clause
		PLTQueryBuilder sUpdateClause = new PLTQueryBuilder(false);

		// if mass delete use YPM_PRICELIST_LINE with DELETE
		if (YFCObject.equals(sOperation, "Delete")) {
			// For Delete
			sUpdateClause
					.append(" DELETE ")
					.append(" /* YANTRA */ ")
					.append(" FROM ")
					.append(YPM_Pricelist_LineDBHome.getInstance().getTableName())
					.append(" ").appendQueryBuilder(sWhereClause);
		} else {
			// For update
			sUpdateClause.append(" UPDATE ").append(" /* YANTRA */ ").append(
					YPM_Pricelist_LineDBHome.getInstance().getTableName())
					.append(" SET ");

			YPM_Pricelist_LineDBHome lineDBHome = YPM_Pricelist_LineDBHome
					.getInstance();
			YFCElement pricelistLineElem = inDocElem
					.getChildElement("PricelistLineUpdate");

			// Every update also stamps MassAuditID, increments Lockid, and sets the modify user,
			// program and timestamp. That stamp is what later steps filter on.
			sUpdateClause
					.appendString(lineDBHome
							.getColumnName("MassAuditID"),
							"=", inDocElem.getAttribute("MassAuditID")).append(
							", ").append(
							lineDBHome.getColumnName("Lockid"))
					.append(" = ").append(
							lineDBHome.getColumnName("Lockid"))
					.append(" + 1, ").append(
							lineDBHome
									.getColumnName("Modifyprogid"))
					.append(" = ").append("'").append(escapeSqlLiteral(oCtx.getProgID())).append(
							"', ").append(
							lineDBHome
									.getColumnName("Modifyuserid"))
					.append(" = ").append("'").append(escapeSqlLiteral(oCtx.getUserID()))
					.append("', ").append(
							lineDBHome.getColumnName("Modifyts"))
					.append(" = ").append(
							YFCCommon.formatTimestampForSQL(oCtx, oCtx
									.getDBDate()));

			// update the static fields and set values
			boolean bHasUpdates = false;

			// Each updatable attribute is only a candidate. It is applied only when a value is
			// given and, for numeric columns, the UpdType is empty, ADD or PERCENT. Any other
			// UpdType makes that attribute count as not supplied.
			if (pricelistLineElem != null &&  pricelistLineElem.getAttributes().size()>0) {
				// Update the Pricelist Lines, if the attributes are given

				Iterator<String> iter = _updatableAttrs.iterator();
				while (iter.hasNext()) {
					String sAttrName = iter.next();
					String sAttrUpdType = new String(sAttrName + "UpdType");
					String sAttrUpdTypeValue = pricelistLineElem
							.getAttribute(sAttrUpdType);
					if (YFCObject.equals(YPM_Pricelist_Line
							.getAttributeType(sAttrName), Double.class)) {
						if (!YFCObject.isVoid(pricelistLineElem
								.getAttribute(sAttrName))
								&& (YFCObject.isVoid(sAttrUpdTypeValue)
										|| YFCObject.equals(sAttrUpdTypeValue,
												"ADD") || YFCObject.equals(
										sAttrUpdTypeValue, "PERCENT"))) {
							double dAdjustment = pricelistLineElem
									.getDoubleAttribute(sAttrName);
							sUpdateClause.append(", ");
							bHasUpdates = true;

							addCondition(oCtx, sUpdateClause, lineDBHome
									.getColumnName(sAttrName), sAttrUpdTypeValue,
									dAdjustment, lineDBHome);
						}
					} else if (YFCObject.equals(YPM_Pricelist_Line
							.getAttributeType(sAttrName), String.class)
							&& !YFCObject.isVoid(pricelistLineElem
									.getAttribute(sAttrName))) {
						bHasUpdates = true;

						if (YFCObject.equals("PricingStatus",
								sAttrName)) {
							// The pricing status must exist as a PRICING_STATUS common code for
							// the organization. Otherwise YPM10012 is thrown before any SQL runs.
							validatePricingStatus(oCtx, inDocElem
									.getAttribute("OrganizationCode"),
									pricelistLineElem.getAttribute(sAttrName));
						}

						sUpdateClause
								.append(", ")
								.appendString(lineDBHome.getColumnName(sAttrName),
										"=",
										pricelistLineElem.getAttribute(sAttrName));

					}
				}
			} 
			
			// At this point only the stamp columns would change, so the request is rejected rather
			// than touching rows with no real change.
			if (!bHasUpdates) {
				YFCException yex = new YFCException("YPM10077");

				// This chain assumes PricelistLineUpdate exists. validateInputXML guarantees that
				// for Update, which is the only operation that reaches this branch.
				YFCElement updateLineELem = inDocElem.getChildElement("PricelistLineUpdate").getChildElement(YPM_Pricelist_LineDBHome.getInstance().getXMLName());

				if (updateLineELem != null) {
					yex.setAttributes(updateLineELem.getAttributes());
				} else {
					yex.setAttribute("PricelistLineUpdate", "");
				}
				throw yex;
			}

			// generate and return the query
			sUpdateClause.appendQueryBuilder(sWhereClause);
		}

		// The SQL is rendered as one readable string with values inlined, not bound. For that
		// reason, context strings placed into quotes elsewhere go through escapeSqlLiteral.
		return sUpdateClause.getReadableWhereClause(true);
	}

	/**
	 * This method looks up the PRICING_STATUS common code to validate the
	 * pricing status.
	 * 
	 * @param oCtx
	 * @param sOrgCode
	 * @param sPricingStatus
	 */
	private void validatePricingStatus(YFSContext oCtx, String sOrgCode,
			String sPricingStatus) {

		// look up the common code to validate pricing status
		YFS_Common_Code oCode = YFSRuleManager.getCommonCode(oCtx,
				"PRICING_STATUS", sPricingStatus, null,
				sOrgCode);

		if (YFCObject.isVoid(oCode)) {
			// invalid pricing status
			YFCException yex = new YFCException("YPM10012");
			yex.setAttribute("PricingStatus", sPricingStatus);
			throw yex;
		}
	}

	/**
	 * Appends the condition based on the type to the specified query and value.
	 * 
	 * @param oCtx
	 * @param query
	 * @param sColumnName
	 * @param sUpdType
	 * @param dVal
	 * @param dbHome
	 * @return true if a condition was appended
	 */
	private boolean addCondition(YFSContext oCtx, PLTQueryBuilder query,
			String sColumnName, String sUpdType, double dVal,
			YFCEntityDBHome dbHome) {

		// True only when the column is the ListPrice column. Such a column is clamped so it never
		// ends up below zero.
		boolean bNonNegativeColumn = YFCObject.equals(sColumnName, dbHome
				.getColumnName("ListPrice"))
				|| YFCObject.equals(sColumnName, dbHome
						.getColumnName("ListPrice"));
		StringBuffer sNewVal = null;

		if (YFCObject.isVoid(sUpdType)) {
			// A plain set of a non-positive ListPrice is stored as 0. For example, -5 becomes 0.0.
			if (bNonNegativeColumn && (dVal <= 0)) {
				dVal = 0.00D;
			}
			// if no update type specified just set the value
			sNewVal = new StringBuffer(Double.toString(dVal));
			query.append(sColumnName).append(" = ").append(sNewVal);
			return true;
		}

		StringBuffer sCoalesceCol = null;
		// A NULL column is treated as 0 so that ADD and PERCENT produce a number instead of NULL.
		// DB type 3 casts to DOUBLE first, and DB type 8 uses the column as it is.
		if (oCtx.getDBType(dbHome) == 3) {
			sCoalesceCol = new StringBuffer(" COALESCE(DOUBLE(").append(
					sColumnName).append("), 0) ");
		} else if (oCtx.getDBType(dbHome) == 8) {
			sCoalesceCol = new StringBuffer(" " + sColumnName + " ");
		} else {
			sCoalesceCol = new StringBuffer(" COALESCE(").append(sColumnName)
					.append(", 0) ");
		}

		if (YFCObject.equals(sUpdType, "ADD")) {
			sNewVal = new StringBuffer(" (" + sCoalesceCol + " + " + dVal
					+ ") ");
		} else if (YFCObject.equals(sUpdType, "PERCENT")) {
			// PERCENT is a relative change. For example, 10 gives a factor of 1.1, so 50 becomes
			// 55, and -100 gives a factor of 0, so the value becomes 0.
			double dValue = (1 + (dVal / 100.00));
			sNewVal = new StringBuffer(" (").append(sCoalesceCol).append(
					" * " + dValue + " )");
		}

		if (sNewVal != null) {
			// append the new (old + dVal)
			query.append(sColumnName).append(" = ");
			if (bNonNegativeColumn) {
				// The clamp is done in SQL because the result depends on each row's current value.
				// For example, ListPrice 3 with ADD -5 becomes 0.
				query.append(" CASE WHEN ").append(sNewVal).append(" > 0 THEN ")
						.append(sNewVal).append(" ELSE 0 END ");
			} else {
				query.append(sNewVal);
			}
			return true;
		}
		// This is reached only for an UpdType other than ADD or PERCENT. The caller filters those
		// out before calling.
		return false;
	}

	/**
	 * This method composes the where clause for the update based on the search
	 * criteria passed in.
	 * 
	 * @param oCtx
	 * @param inDocElem
	 */
	private PLTQueryBuilder getWhereClauseForManage(YFSContext oCtx,
			YFCElement inDocElem) {
		PLTQueryBuilder sWhereClause;

		String sOrgCode = inDocElem
				.getAttribute("OrganizationCode");

		YFCElement searchElem = inDocElem.getChildElement("SearchCriteria",
				true);

		// search criteria for pricelist lines
		YFCElement pricelistLineElem = searchElem
				.getChildElement(
						YPM_Pricelist_LineDBHome.getInstance().getXMLName(),
						true);

		YFCElement itemElem = pricelistLineElem.getChildElement("Item");

		PLTQueryBuilder sItemQry = null;
		if (itemElem != null) {
			// Use the catalog organization for looking up the items.
			YFCDocument itemDoc = YFCDocument.createDocument();
			// The Item node is copied into its own document and its organization is changed to the
			// catalog organization, so the caller's search criteria stay unchanged.
			itemElem = itemDoc.importNode(itemElem, true);
			itemDoc.appendChild(itemElem);
			YFS_Organization oOrg = YCPFactory.getInstance()
					.getOrganization(oCtx, sOrgCode);
			String sCatOrgCode = oOrg.getCatalog_Organization_Code();

			itemElem.setAttribute("OrganizationCode", sCatOrgCode);
			// If Item node is provided, build the item query for the items
			// qualified based on the Item node provided
			sItemQry = getItemQry(oCtx, itemElem);

		} 

		// append organization code to pricelist header element
		YFCElement pricelistElem = pricelistLineElem.getChildElement(
				YPM_Pricelist_HeaderDBHome.getInstance().getXMLName(), true);

		// The search is always scoped to the pricing organization through the header element,
		// whatever the caller passes in that node.
		pricelistElem.setAttribute("OrganizationCode",
				sOrgCode);

		// compose the where clause
		YPM_Pricelist_LineDBHome plLDBHome = YPM_Pricelist_LineDBHome
				.getInstance();
		sWhereClause = new YFCQueryBuilder().getWhereClausePS(plLDBHome
				.getWhereClauseNodePS(oCtx, pricelistLineElem));

		if (sItemQry != null) {
			YPM_Item_VwDBHome itemDBHome = YPM_Item_VwDBHome.getInstance();
			// An item filter narrows lines through a correlated EXISTS that matches both ItemID
			// and UnitOfMeasure.
			sWhereClause.append(" AND EXISTS ( SELECT '1' FROM ").append(
					itemDBHome.getTableName()).appendQueryBuilder(sItemQry)
					.appendAND().append(itemDBHome.getTableCode()).append(".")
					.append(itemDBHome.getColumnName("ItemID"))
					.append(" = ")
					.append(plLDBHome.getTableCode()).append(".")
					.append(plLDBHome.getColumnName("ItemID"))
					.appendAND()
					.append(itemDBHome.getTableCode()).append(".")
					.append(itemDBHome.getColumnName("UnitOfMeasure"))
					.append(" = ")
					.append(plLDBHome.getTableCode()).append(".")
					.append(plLDBHome.getColumnName("UnitOfMeasure"))
					.append(" ) ");
		}

		_cat.verbose("Mass manage Where clause is: " + sWhereClause.getReadableWhereClause());
		return sWhereClause;
	}

	/**
	 *  This method construct the item query from the Item node
	 * @param oCtx
	 * @param itemElem
	 * @return
	 */
	private PLTQueryBuilder getItemQry(YFSContext oCtx, YFCElement itemElem) {
		YPM_Item_VwDBHome itemDBHome = YPM_Item_VwDBHome.getInstance();
		YFCElement categoryElem = itemElem
				.getChildElement("CategoryFilter");		

		// CategoryFilter is moved under a category-item list element and renamed, so that the item
		// view's where-clause builder treats it as a category join.
		if (categoryElem != null) {
			itemElem.removeChild(categoryElem);
			YFCElement categoryListElem = itemElem
					.createChild(YPM_Category_Item_VwDBHome
							.getInstance().getListXMLName());
			categoryListElem.appendChild(categoryElem);
			categoryListElem.renameChildElement(categoryElem,
					YPM_Category_Item_VwDBHome.getInstance()
							.getXMLName());
		} 
		YFCQueryBuilder.EntityNode qryNode = itemDBHome.getWhereClauseNodePS(oCtx, itemElem);
		// This set is not passed to the query builder.
		Set<String> columns = new HashSet<String>();
		columns.add("ItemID");
		columns.add("UnitOfMeasure");
		PLTQueryBuilder sItemQry = new YFCQueryBuilder().getWhereClausePS(qryNode);
		return sItemQry;
	}

	/**
	 * This method makes sure Input XML is proper.
	 * 
	 * @param oCtx
	 * @param inDoc
	 */
	private void validateInputXML(YFSContext oCtx, YFCDocument inDoc) {
		// The root element must be MassManage. The Operation must be Update or Delete, and Update
		// also needs a PricelistLineUpdate child.
		if ((inDoc == null) || (inDoc.getDocumentElement() == null)
				|| !YFCObject.equals(inDoc.getDocumentElement().getNodeName(),
						"MassManage")) {
			throw new YFCException("YPM10014");
		}

		// get the root element
		YFCElement inDocElem = inDoc.getDocumentElement();

		// make sure organization code is passed.
		String sOrgCode = inDocElem
				.getAttribute("OrganizationCode");
		if (YFCObject.isVoid(sOrgCode)) {
			YFCException yex = new YFCException("YCP0046");
			yex.setAttribute("OrganizationCode", sOrgCode);
			throw (yex);
		}

		// validate the organization through GCO
		YCPFactory.getInstance().getOrganization(oCtx, sOrgCode);

		// operation passed in should be valid
		String sOperation = inDocElem
				.getAttribute("Operation");
		if (YFCObject.isVoid(sOperation)) {
			// Mandatory
			YFCException yex = new YFCException("YCP0046");
			yex.setAttribute("Operation", sOperation);
			throw (yex);
		} else if (!(YFCObject
				.equals(sOperation, "Update")
				|| YFCObject.equals(sOperation,
						"Delete"))) {
			YFCException yex = new YFCException("YPM10076");
			yex.setAttribute("Operation", sOperation);
			throw (yex);
		}

		if (YFCObject.equals(sOperation, "Update")
				&& inDocElem.getChildElement(
						"PricelistLineUpdate") == null) {
			YFCException yex = new YFCException("YPM10015");
			yex.setAttribute("PricelistLineUpdate", "");
			throw (yex);
		}
	}

	/**
	 * This method records the mass manage transaction in the mass audit table.
	 * 
	 * @param oCtx
	 * @param inDocElem
	 * @param sWhereClause
	 */
	private void recordIntoMassAudit(YFSContext oCtx, YFCElement inDocElem,
			PLTQueryBuilder sWhereClause) {
		YPM_Mass_Audit anAudit = YPM_Mass_Audit.newInstance(oCtx);
		anAudit.setOrganization_Code(inDocElem
				.getAttribute("OrganizationCode"));
		anAudit.setTable_Name(YPM_Pricelist_LineDBHome.getInstance()
				.getTableName());
		String sMassAuditID = inDocElem.getAttribute("MassAuditID");
		String sOperation = inDocElem
				.getAttribute("Operation");
		anAudit.setMass_Audit_ID(sMassAuditID);
		anAudit.setOperation(sOperation);

		YFCElement searchCriteriaElem = inDocElem.getChildElement(
				"SearchCriteria").getChildElement("PricelistLine");

		anAudit.setSearch_Criteria_XML(searchCriteriaElem.toString());
		YFCElement updateElem = inDocElem
				.getChildElement("PricelistLineUpdate");
		// Only updates store the update XML. Delete and Insert have only search criteria.
		if (YFCObject.equals(sOperation, "Update")) {
			anAudit.setUpdate_XML(updateElem.toString());
		}
		YPM_Mass_AuditDBHome.getInstance().insert(oCtx, anAudit);
	}

	/**
	 * This method records history and audits in a single call.
	 * 
	 * @param oCtx
	 * @param inDocElem
	 * @param sWhereClause
	 * @return number of records affected
	 */
	private int recordEntityChangesAndAudits(YFSContext oCtx,
			YFCElement inDocElem, PLTQueryBuilder sWhereClause) {

		// record entity change for this transaction or record audit for this
		// transaction
		recordEntityChanges(oCtx, inDocElem, sWhereClause);

		// return number of records affected
		return recordAudits(oCtx, inDocElem, sWhereClause);
	}

	/**
	 * This methods records entity change into YFS_ENTITY_CHANGE table with the
	 * MassAuditID and inserts as a single SQL statement.
	 * 
	 * @param oCtx
	 * @param inDocElem
	 * @param sWhereClause
	 */
	private void recordEntityChanges(YFSContext oCtx, YFCElement inDocElem,
			PLTQueryBuilder sWhereClause) {

		String sOperation = inDocElem
				.getAttribute("Operation");

		// Operations other than Insert, Update or Delete map to an empty DB operation.
		String dbOperation = YFCObject.equals(sOperation,
				"Insert") ? "INSERT"
				: YFCObject.equals(sOperation,
						"Update") ? "UPDATE"
						: YFCObject.equals(sOperation,
								"Delete") ? "DELETE"
								: "";

		// for entity change transaction where clause
		PLTQueryBuilder where = new PLTQueryBuilder(true);
		// Delete entity changes use the search clause, because the rows are about to disappear.
		// Other operations select the rows stamped with this mass audit ID.
		if (YFCObject
				.equals(sOperation, "Delete")) {
			where = new PLTQueryBuilder(sWhereClause);
		} else {
			String sMassAuditID = inDocElem.getAttribute("MassAuditID");
			where.appendString("MASS_AUDIT_ID", "=", sMassAuditID);
		}

		// record entity change for this transaction and set MASS_AUDIT_ID
		YSCEntityChangeMassManageUtil.massManageEntityChange(oCtx,
				"YPM_PRICELIST_LINE", where, dbOperation);
	}

	/**
	 * This method records the audit for the transaction filtering by the
	 * sWhereClause.
	 * 
	 * @param oCtx
	 * @param inDocElem
	 * @param sWhereClause
	 */
	private int recordAudits(YFSContext oCtx, YFCElement inDocElem,
			PLTQueryBuilder sWhereClause) {
		String sOperation = inDocElem
				.getAttribute("Operation");
		String sMassAuditID = inDocElem.getAttribute("MassAuditID");

		// SuppressAudit and the disabled-audit paths return 1, not 0, so that a mass delete still
		// goes ahead.
		if (inDocElem.getBooleanAttribute("SuppressAudit", false)) {
			return 1;
		}

		// The audit.required system property disables auditing for any value other than true,
		// ignoring case. If the property is absent, the context setting decides.
		String auditReq = System.getProperty("audit.required");
		if (!oCtx.isTranAuditRequired()
				|| (!(auditReq == null || "true".equalsIgnoreCase(auditReq)))) {
			return 1;
		}

		// where clause for YPM_PRICELIST_LINE tables
		PLTQueryBuilder pllWhereClause = null;
		// Delete reuses the search clause, because the rows still exist unchanged. Insert and
		// Update filter by the stamped MASS_AUDIT_ID.
		if (YFCObject.equals(sOperation, "Delete")) {
			pllWhereClause = new PLTQueryBuilder(sWhereClause);
		} else {
			pllWhereClause = new PLTQueryBuilder(true);
			pllWhereClause.appendString("MASS_AUDIT_ID", "=", sMassAuditID);
		}

		// YFS_AUDIT
		YFCElement auditDtlElem = YFCDocument.createDocument(
				"AuditDetail").getDocumentElement();
		auditDtlElem.setAttribute("AuditType", "PricelistLine");
		auditDtlElem.setAttribute("MassAuditID", sMassAuditID);

		// The temp table name is made unique per transaction by adding the transaction ID.
		String tempTableName = "#YFS_AUDIT"+oCtx.getTxnID();

		int nNumberOfRecs = 1;
		StringBuffer insertQry = new StringBuffer();
		StringBuffer tmpInsertQry;

		YPM_Pricelist_LineDBHome oPLDBhome = YPM_Pricelist_LineDBHome
				.getInstance();

		insertQry
				.append(
						" INSERT INTO YFS_AUDIT (AUDIT_KEY, AUDIT_TRAN_KEY, AUDIT_CONTEXT_ID, REFERENCE_1, REFERENCE_2, ")
				.append(
						"REFERENCE_3, REFERENCE_4, REFERENCE_5, REFERENCE_6, TABLE_NAME, TABLE_KEY, AUDIT_XML, OPERATION, ")
				.append(
						" CREATEUSERID, MODIFYUSERID, CREATEPROGID, MODIFYPROGID) ");

		if (oCtx.getDBType(oPLDBhome) == 1) {
			insertQry.append(
					YSCSQLUtils.getPrimaryKeyGeneratorSQL(oCtx, "", oPLDBhome))
					.append(", ");
		} else  if (oCtx.getDBType(oPLDBhome) == 8) {
			insertQry.append(
					YSCSQLUtils.getPrimaryKeyGeneratorSQL(oCtx, "", oPLDBhome))
					.append(", ");
		} else if (oCtx.getDBType(oPLDBhome) == 3) {
			insertQry.append(
					YSCSQLUtils.getPrimaryKeyGeneratorSQL(oCtx, "", oPLDBhome))
					.append(", ");
		} else if (oCtx.getDBType(oPLDBhome) == 2) {
			// DB type 2 generates keys through an IDENTITY column in a temp table, seeded from the
			// next SEQ_YFS_TABLE_KEY value. The final insert then reads from that temp table
			// instead of the line table.
			long startWith = oCtx.getNextDBSeqNo("SEQ_YFS_TABLE_KEY");
			tmpInsertQry = new StringBuffer(" SELECT IDENTITY(INT,").append(
					Long.toString(startWith)).append(", 1) AS ").append(
					"AUDIT_KEY").append(", ").append(
					"PRICELIST_HDR_KEY").append(", ").append(
					"ITEM_ID").append(", ").append(
					"UOM").append(", ").append(
					" START_DATE_ACTIVE, END_DATE_ACTIVE, FROM_QUANTITY, ")
					.append("PRICELIST_LINE_KEY")
					.append(" INTO ").append(tempTableName).append(
							" FROM YPM_PRICELIST_LINE ").append(
							pllWhereClause.getReadableWhereClause(true));

			// execute query to create a temp table
			executeUpdate(oCtx, tmpInsertQry.toString());

			// from the temp table generate the insert as per key generation and
			// set MASS_AUDIT_ID, retain the table key, transaction key
			insertQry.append(
					YSCSQLUtils.getPrimaryKeyGeneratorSQL(oCtx,
							"AUDIT_KEY", oPLDBhome)).append(", ");
		} else {
			_cat.warn("Could not figure out the DB type! ID: "
							+ oCtx.getDBType(oPLDBhome));
		}

		// The reference columns hold the header key, item, UOM, dates and quantity as text. NULL
		// values become the literal string 'null'.
		insertQry
				.append("'")
				.append(escapeSqlLiteral(sMassAuditID))
				.append("', '")
				.append(oCtx.getTxnID())
				.append("', ")
				.append("PRICELIST_HDR_KEY")
				.append(", ")
				.append("ITEM_ID")
				.append(", COALESCE(")
				.append("UOM")
				.append(", '")
				.append("null")
				.append("'), ");

		if (oCtx.getDBType(oPLDBhome) == 1) {
			insertQry
					.append(" COALESCE(TO_CHAR(")
					.append(
							"START_DATE_ACTIVE").append(
							", 'yyyyMMddHHmmss'), '").append(
							"null").append(
							"'), COALESCE(TO_CHAR(").append(
							"END_DATE_ACTIVE")
					.append(", 'yyyyMMddHHmmss'), '").append(
							"null").append("'), ")
					.append("COALESCE(TO_CHAR(").append(
							"FROM_QUANTITY").append(
							"), '").append(
							"null").append("'), ");
		} else if (oCtx.getDBType(oPLDBhome) == 3) {
			insertQry
					.append(" COALESCE(TO_CHAR(")
					.append(
							"START_DATE_ACTIVE").append(
							", 'yyyy-MM-dd HH:mm:ss'), '").append(
							"null").append(
							"'), COALESCE(TO_CHAR(").append(
							"END_DATE_ACTIVE")
					.append(", 'yyyy-MM-dd HH:mm:ss'), '").append(
							"null").append("'), ")
					.append("COALESCE(CHAR(").append(
							"FROM_QUANTITY").append(
							"), '").append(
							"null").append("'), ");
		} else if (oCtx.getDBType(oPLDBhome) == 8) {
			insertQry
					.append(
							" COALESCE(CAST(").append(
							"START_DATE_ACTIVE").append(
							" AS VARCHAR(40)), '").append(
							"null").append(
							"'), COALESCE(CAST(").append(
							"END_DATE_ACTIVE").append(
							" AS VARCHAR(40)), '").append(
							"null").append(
							"'), COALESCE(CHAR(").append(
							"FROM_QUANTITY")
					.append("), '").append(
							"null").append("'), ");
		}

		if (oCtx.getDBType(oPLDBhome) == 2) {
			// reset the date, quantity to its correct format
			insertQry
					.append(
							" COALESCE(CONVERT(NVARCHAR(40), ").append(
							"START_DATE_ACTIVE").append(
							", 120), '").append(
							"null").append(
							"'), COALESCE(CONVERT(NVARCHAR(40), ").append(
							"END_DATE_ACTIVE")
					.append(", 120), '").append(
							"null").append("'), ")
					.append("COALESCE(CAST(").append(
							"FROM_QUANTITY").append(
							" AS NVARCHAR(40)), '").append(
							"null").append("'), ");
		}

		insertQry
				.append("'")
				.append(
						"YPM_PRICELIST_LINE")
				.append("', ")
				.append(
						"PRICELIST_LINE_KEY")
				.append(", ").append("'").append(
						escapeSqlLiteral(auditDtlElem.getOwnerDocument().getString())).append(
						"', '").append(escapeSqlLiteral(sOperation)).append("', ").append("'")
				.append(escapeSqlLiteral(oCtx.getUserID())).append("', '").append(
						escapeSqlLiteral(oCtx.getUserID())).append("', '").append(
						escapeSqlLiteral(oCtx.getProgID())).append("', '").append(
						escapeSqlLiteral(oCtx.getProgID())).append("'").append(" FROM ");

		if (oCtx.getDBType(oPLDBhome) == 2) {
			insertQry.append(tempTableName);
		} else {
			insertQry.append(" YPM_PRICELIST_LINE ").append(
					pllWhereClause.getReadableWhereClause(true));
		}
		nNumberOfRecs = executeUpdate(oCtx, insertQry.toString());

		// The temp table is dropped only after the insert has read from it.
		if (oCtx.getDBType(oPLDBhome) == 2) {
			// drop temp table
			String dropTable = "DROP TABLE " + tempTableName;
			executeUpdate(oCtx, dropTable);
		}

		return nNumberOfRecs;
	}

	/**
	 * Escapes single quotes of a value embedded in a SQL string literal.
	 */
	private static String escapeSqlLiteral(String sValue) {
		// Doubling single quotes keeps a value inside its SQL literal. For example, O'Brien
		// becomes O''Brien. A null input is returned as null.
		return sValue == null ? null : sValue.replace("'", "''");
	}

	/**
	 * This method performs the mass manage of the lines of a PriceList Header:
	 * on create the lines are inserted from the catalog, otherwise they are
	 * deleted.
	 * 
	 * @param oCtx
	 * @param oPLH
	 * @param bCreate
	 */
	public void massManagePricelistLine(YFSContext oCtx,
			YPM_Pricelist_Header oPLH, boolean bCreate) {
		int nNumberOfRecs = 0;
		String sMassAuditID = YPM_Mass_AuditDBHome.getInstance()
				.getUniqueKey(oCtx);
		YFCDocument inDoc = getInputDocForMassManage(oCtx, oPLH, null,
				bCreate, sMassAuditID);
		// this where clause is used by the entity change and audit
		PLTQueryBuilder sWhereClause = new PLTQueryBuilder(true)
				.appendString("PRICELIST_HDR_KEY", "=",
						oPLH.getPricelist_Header_Key());

		// Insert is checked as an update-style operation by invokeDSExtensions, because only
		// Delete has its own extension point.
		invokeDSExtensions(oCtx, bCreate ? "Insert"
				: "Delete", sWhereClause);

		if (bCreate) {
			// insert line from item
			YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(
					oCtx, oPLH.getOrganization_Code());
			String sCatOrgCode = oOrg.getCatalog_Organization_Code();
			_cat.verbose("Searching items from pricing org's : "
					+ oPLH.getOrganization_Code() + " catalog org: "
					+ sCatOrgCode);
			nNumberOfRecs = insertPLLinesFromCatalog(oCtx, oPLH, sCatOrgCode, 
					sMassAuditID);

			if (nNumberOfRecs > 0) {
				recordIntoMassAudit(oCtx, inDoc.getDocumentElement(),
						sWhereClause);
				recordEntityChangesAndAudits(oCtx, inDoc
						.getDocumentElement(), sWhereClause);
			}
		} else {
			// record entity change for these pricelist lines before they got
			// deleted.
			int nContinue = recordEntityChangesAndAudits(oCtx, inDoc
					.getDocumentElement(), sWhereClause);
			if (nContinue > 0) {
				nNumberOfRecs = YPM_Pricelist_LineDBHome.getInstance()
						.deleteWithWhere(oCtx, sWhereClause);
				if (nNumberOfRecs > 0) {
					recordIntoMassAudit(oCtx, inDoc.getDocumentElement(),
							sWhereClause);
				}
			}
		}

		// Now refresh the cache if YPM_PRICELIST_LINE is being cached.
		refreshPricelistLineCache(oCtx, nNumberOfRecs);

		// set number of records affected and return
		inDoc.getDocumentElement().setIntAttribute("NumberOfRecordsAffected", nNumberOfRecs);
		//fire mass manage event
		raiseEventForMassManage(oCtx, inDoc);		

	}

	/**
	 * This method copies the lines of another PriceList Header into the
	 * supplied target PriceList Header.
	 * 
	 * @param oCtx
	 * @param oPLH
	 * @param oCopyFromPLH
	 */
	public void massManageCopyPricelistLine(YFSContext oCtx,
			YPM_Pricelist_Header oPLH, YPM_Pricelist_Header oCopyFromPLH) {
		int nNumberOfRecs = 0;
		String sMassAuditID = YPM_Mass_AuditDBHome.getInstance()
				.getUniqueKey(oCtx);
		YFCDocument inDoc = getInputDocForMassManage(oCtx, oPLH, oCopyFromPLH,
				true, sMassAuditID);

		// this whereclause is used by the entity change
		PLTQueryBuilder sWhereClause = new PLTQueryBuilder(true)
				.appendString("PRICELIST_HDR_KEY", "=",
						oPLH.getPricelist_Header_Key());

		invokeDSExtensions(oCtx, "Insert",
				sWhereClause);

		nNumberOfRecs = insertPLLinesFromAnotherPricelist(oCtx, oPLH,
				oCopyFromPLH, sMassAuditID);

		if (nNumberOfRecs > 0) {
			recordIntoMassAudit(oCtx, inDoc.getDocumentElement(), sWhereClause);
			recordEntityChangesAndAudits(oCtx, inDoc.getDocumentElement(),
					sWhereClause);
		}

		// Now refresh the cache if YPM_PRICELIST_LINE is being cached.
		refreshPricelistLineCache(oCtx, nNumberOfRecs);

		// set number of records affected and return
		inDoc.getDocumentElement().setIntAttribute("NumberOfRecordsAffected", nNumberOfRecs);
		//fire Mass manage event		
		raiseEventForMassManage(oCtx, inDoc);		
	}

	/**
	 * This method composes the input XML to record history and audit.
	 * 
	 * @param oCtx
	 * @param oPLH
	 * @param oCopyFromPLH
	 * @param bCreate
	 * @param sMassAuditID
	 */
	private YFCDocument getInputDocForMassManage(YFSContext oCtx,
			YPM_Pricelist_Header oPLH, 
			YPM_Pricelist_Header oCopyFromPLH,
			boolean bCreate, 
			String sMassAuditID) {
		YFCElement inDocElem = YFCDocument.createDocument("MassManage")
				.getDocumentElement();
		inDocElem.setAttribute("OrganizationCode", oPLH
				.getOrganization_Code());
		inDocElem.setAttribute("MassAuditID", sMassAuditID);
		inDocElem
				.setAttribute("Operation",
						bCreate ? "Insert"
								: "Delete");
		YFCElement plhElem = inDocElem.createChild("SearchCriteria")
				.createChild(
						YPM_Pricelist_LineDBHome.getInstance().getXMLName())
				.createChild(
						YPM_Pricelist_HeaderDBHome.getInstance().getXMLName());
		plhElem.setAttribute("PricelistHeaderKey", oPLH
				.getPricelist_Header_Key());

		plhElem.setAttribute("PricelistName", oPLH.getPricelist_Name());

		// For a copy, the source header is recorded in the search criteria, so the mass audit
		// shows where the lines came from.
		if (oCopyFromPLH != null) {
			YFCElement sourcePLHElem = inDocElem.getChildElement(
					"SearchCriteria").getChildElement(
					YPM_Pricelist_LineDBHome.getInstance().getXMLName())
					.createChild("CopyFromPricelistHeader");
			sourcePLHElem.setAttribute("PricelistHeaderKey",
					oCopyFromPLH.getPricelist_Header_Key());
			sourcePLHElem.setAttribute("PricelistName", oCopyFromPLH
					.getPricelist_Name());
		}
		return inDocElem.getOwnerDocument();
	}

	private int insertPLLinesFromCatalog(YFSContext oCtx,
			YPM_Pricelist_Header obj, 
			String sCatOrgCode,
			String sMassAuditID) 
	{
		String userId = oCtx.getUserID();
		String progId = oCtx.getProgID();

		int nNumberOfRecs = 1;

		YPM_Pricelist_LineDBHome oPLDBhome = YPM_Pricelist_LineDBHome
				.getInstance();

		// Catalog inserts and copies use the same temp table name within one transaction. Each
		// drops the table after use.
		String tempTableName = "#YPM_PRICELIST_LINE"+oCtx.getTxnID();

		// this is to ensure that we are using only the items that has agreed
		// selling ent.
		PLTQueryBuilder sellingEntClause = YCMFactory.getInstance()
				.getItemFactory().getEntitlementWhereClause(oCtx, null,
						obj.getOrganization_Code(),
						"SELLING",
						YFS_ItemDBHome.getInstance().getTableName(), true);

		StringBuffer sWhereClause = new StringBuffer(" WHERE ");
		if (sellingEntClause != null) {
			sWhereClause.append(sellingEntClause
					.getReadableWhereClause(true));
		} else {
			sWhereClause.append(" ORGANIZATION_CODE = '" + escapeSqlLiteral(sCatOrgCode)
					+ "' ");
		}

		_cat.verbose("where clause is: " + sWhereClause);

		// our default pricing status
		String sPLStatus = "INACTIVE";

		StringBuffer insertQry = new StringBuffer(
				" INSERT INTO YPM_PRICELIST_LINE ( PRICELIST_LINE_KEY, PRICELIST_HDR_KEY, ITEM_ID, UOM, ")
				.append(" MASS_AUDIT_ID, LIST_PRICE, PRICING_STATUS, CREATEUSERID, MODIFYUSERID, CREATEPROGID, MODIFYPROGID ) ");

		StringBuffer tmpInsertQry;

		if (oCtx.getDBType(oPLDBhome) == 1
				|| oCtx.getDBType(oPLDBhome) == 3
				|| oCtx.getDBType(oPLDBhome) == 8) {
			insertQry.append(
					YSCSQLUtils.getPrimaryKeyGeneratorSQL(oCtx, "",
							oPLDBhome)).append(", ");
		} else if (oCtx.getDBType(oPLDBhome) == 2) {
			long startWith = oCtx.getNextDBSeqNo("SEQ_YFS_TABLE_KEY");
			// prepare sql for creating temporary table with the primary keys
			tmpInsertQry = new StringBuffer(" SELECT IDENTITY(INT, ").append(
					Long.toString(startWith)).append(", 1) AS ").append(
					"PRICELIST_LINE_KEY").append(", ")
					.append("ITEM_ID").append(", ").append(
							"UOM").append(
							" INTO ").append(tempTableName).append(
							" FROM YFS_ITEM ").append(sWhereClause);

			// execute query to create a temp table
			executeUpdate(oCtx, tmpInsertQry.toString());

			// reference the generated key from the last SELECT ... INTO
			insertQry.append(
					YSCSQLUtils.getPrimaryKeyGeneratorSQL(oCtx,
							"PRICELIST_LINE_KEY",
							oPLDBhome)).append(", ");
		}

		insertQry.append("'").append(escapeSqlLiteral(obj.getPricelist_Header_Key())).append(
				"',").append(" ").append("ITEM_ID")
				.append(", ").append("UOM")
				.append(", '").append(escapeSqlLiteral(sMassAuditID)).append("', ").append(
						"0").append(", ").append("'").append(
						sPLStatus).append("'").append(", ").append("'")
				.append(escapeSqlLiteral(userId)).append("', '").append(escapeSqlLiteral(userId)).append("', ")
				.append("'").append(escapeSqlLiteral(progId)).append("', '").append(escapeSqlLiteral(progId))
				.append("'").append(" FROM ");

		if (oCtx.getDBType(oPLDBhome) == 2) {
			insertQry.append(tempTableName);
		} else {
			insertQry.append(" YFS_ITEM ").append(sWhereClause);
		}

		nNumberOfRecs = executeUpdate(oCtx, insertQry.toString());

		if (oCtx.getDBType(oPLDBhome) == 2) {
			// drop temp table
			String dropTable = "DROP TABLE " + tempTableName;
			executeUpdate(oCtx, dropTable);
		}

		return nNumberOfRecs;
	}

	/**
	 * Keys, audit stamps and MassAuditID are excluded, so that a copy gets a new line key, the
	 * target header and a fresh stamp. All other columns are copied as they are.
	 */
	private HashSet<String> getPricelistLineAttributes() {
		HashSet<String> attrNames = new HashSet<String>(YPM_Pricelist_Line
				.getXMLAttributeNames());

		// remove attributes that we never have to copy form another PLL.
		attrNames.remove("PricelistHeaderKey");
		attrNames.remove("PricelistLineKey");
		attrNames.remove("Modifyprogid");
		attrNames.remove("Createprogid");
		attrNames.remove("Modifyuserid");
		attrNames.remove("Createuserid");
		attrNames.remove("Modifyts");
		attrNames.remove("Createts");
		attrNames.remove("MassAuditID");

		return attrNames;
	}

	private int insertPLLinesFromAnotherPricelist(
			YFSContext oCtx,
			YPM_Pricelist_Header obj, 
			YPM_Pricelist_Header oCopyFromPLH,
			String sMassAuditID) 
	{

		int nNumberOfRecs = 1;

		String tempTableName = "#YPM_PRICELIST_LINE"+oCtx.getTxnID();

		// lines of the source pricelist
		String sWhereClause = " WHERE PRICELIST_HDR_KEY = '"
				+ escapeSqlLiteral(oCopyFromPLH.getPricelist_Header_Key()) + "' ";

		// get all attribute names from YPM_Pricelist_Line
		HashSet<String> attrNames = getPricelistLineAttributes();

		YPM_Pricelist_LineDBHome lineDBHome = YPM_Pricelist_LineDBHome
				.getInstance();

		StringBuffer insertQry = new StringBuffer(
				" INSERT INTO YPM_PRICELIST_LINE ( PRICELIST_LINE_KEY");

		StringBuffer selectQry = new StringBuffer();
		StringBuffer attributeQry = new StringBuffer();

		// prepare the insert for attribute only.
		Iterator<String> iter;
		// For SQL SERVER temp table and create line key
		boolean bSQLServer = false;
		if (oCtx.getDBType(lineDBHome) == 2) {
			bSQLServer = true;

			long startWith = oCtx.getNextDBSeqNo("SEQ_YFS_TABLE_KEY");

			selectQry.append(" SELECT IDENTITY(INT, ")
					.append(Long.toString(startWith)).append(
							" , 1) AS ").append(
							"PRICELIST_LINE_KEY");
		} else if (oCtx.getDBType(lineDBHome) == 1
				|| oCtx.getDBType(lineDBHome) == 3
				|| oCtx.getDBType(lineDBHome) == 8) {
			selectQry.append(
					YSCSQLUtils.getPrimaryKeyGeneratorSQL(oCtx, "",
							lineDBHome));
		}

		iter = attrNames.iterator();
		while (iter.hasNext()) {
			String attrName = iter.next();
			insertQry.append(", ").append(
					lineDBHome.getColumnName(attrName));
			attributeQry.append(", ").append(
					lineDBHome.getColumnName(attrName));
		}

		if (bSQLServer) {
			// create a query to a temporary table to generate
			// PRICELIST_LINE_KEY
			selectQry.append(attributeQry).append(" INTO ").append(
					tempTableName).append(" FROM ").append(
					lineDBHome.getTableCode()).append(" ").append(
					sWhereClause);

			// after creating the temporary table generate the insert as per key
			// generation
			executeUpdate(oCtx, selectQry.toString());

			// The buffer is cleared so that the final select reads the key already generated in
			// the temp table instead of generating a new one.
			selectQry.delete(0, selectQry.length());

			// reference the generated key SELECT .... INTO
			selectQry
					.append(YSCSQLUtils.getPrimaryKeyGeneratorSQL(
							oCtx, "PRICELIST_LINE_KEY",
							lineDBHome));
		}

		// prepare insert as per the selectQry and set the pricelist
		// header key to the target key.

		insertQry
				.append(", PRICELIST_HDR_KEY, MASS_AUDIT_ID, MODIFYPROGID, CREATEPROGID, MODIFYUSERID, CREATEUSERID ) ")
				.append(selectQry)
				.append(" ").append(attributeQry).append(", '").append(
						escapeSqlLiteral(obj.getPricelist_Header_Key())).append("', '").append(
						escapeSqlLiteral(sMassAuditID)).append("', '").append(
						escapeSqlLiteral(oCtx.getProgID())).append("', '").append(
						escapeSqlLiteral(oCtx.getProgID())).append("', '").append(
						escapeSqlLiteral(oCtx.getUserID())).append("', '").append(
						escapeSqlLiteral(oCtx.getUserID())).append("'").append(" FROM ");

		// for temporary table we shall have just the name from the temporary
		// table else just the table name.
		if (bSQLServer) {
			// Because the temp table was filled from the source lines only, no WHERE clause is
			// needed here.
			insertQry.append(tempTableName);
		} else {
			// for other databases we use the table code
			insertQry.append(lineDBHome.getTableCode()).append(" ")
					.append(sWhereClause);
		}

		// execute the insert query
		nNumberOfRecs = executeUpdate(oCtx, insertQry.toString());

		if (bSQLServer) {
			// drop temp table
			String dropTable = "DROP TABLE " + tempTableName;
			executeUpdate(oCtx, dropTable);
		}

		return nNumberOfRecs;
	}

    /**
     * This method acquires the MANAGE_PRICELIST_LINE object lock for the
     * pricing organization, waiting for it if needed.
     * 
     * @param oCtx
     *            an YFSContext object
     * @param sPricingOrg
     *            the pricing organization code
     */
	public static void waitForManagePricelistLineLock(YFSContext oCtx, String sPricingOrg) {
		// lock the record in YFS_Object_Lock
		YFS_Object_LockImpl.lockRecord(oCtx,
				"MANAGE_PRICELIST_LINE",
				YPM_Pricelist_LineDBHome.getInstance().getTableCode(),
				sPricingOrg, true);

	}
}
