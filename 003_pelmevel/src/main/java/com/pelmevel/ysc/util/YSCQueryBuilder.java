/*
 * Extends a SQL query builder so that each condition appended with a DB home is also recorded, per
 * DB home, as a column, operator and value entry, and those entries can be turned into an XML
 * search-index document. The typed append methods record into the shared map and then delegate to
 * the parent for the SQL text, while appendOR and appendOrderBy set a flag and an ordering column
 * list that later steps read. getSearchIndexDoc starts at the order header and walks entity
 * relationship metadata recursively, writing single conditions as attributes and multi-valued or
 * OR conditions as a ComplexQuery block. The list, count and select methods hand the index type,
 * that document and this builder to EntityShardUtil, then flatten the per-shard results and sort
 * them in memory by the recorded order-by columns. Conditions and ordering must be appended before
 * those calls, and clear() resets all recorded state so the builder can be reused.
 */
package com.pelmevel.ysc.util;

import com.ibm.sterling.afc.colony.util.EntityShardUtil;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.tools.entityguru.generator.ManyToManyRelationShip;
import com.pelmevel.tools.entityguru.generator.RelationShip;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YSCQueryBuilder extends PLTQueryBuilder {
	/**
	 * Logger used to time getSearchIndexDoc and to print the built index document when debug is
	 * on.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCQueryBuilder.class);

	/**
	 * Conditions recorded per DB home, each list kept in append order; getSearchIndexDoc reads it
	 * and clear() replaces it with an empty map. Only the append methods that take a DB home, and
	 * appendQueryBuilder, add entries here.
	 */
	private Map<YFCEntityDBHome, List<QueryComponent>> _SearchIndexStateMap = new HashMap<YFCEntityDBHome, List<QueryComponent>>();

	private static final boolean _USE_OLD_PLTQUERY_BEHAVIOR = false;

	/** If the order by is DESC or ASC... defaults to ASC **/
	private boolean _IS_ASC = true;
	/**
	 * Set by appendOR and reset only by clear(); once true, every recorded column on every element
	 * is emitted as an Exp inside an Or group instead of a plain attribute, no matter where in the
	 * query the OR was appended.
	 */
	private boolean _IS_OR_COND_TRIGGERED = false;

	/**
	 * Entity metadata source used to look up search index maps and relationships while building
	 * the index document.
	 */
	private EntityRepository _EntityRepository = (EntityRepository) YFCEntityRepositoryImpl.getInstance();

	/**
	 * Passed as the index type to every EntityShardUtil list and select call made by this builder.
	 */
	private String _IndexType;
	/** _ORDER_BY_SET holds the column names of the order by clause **/
	private List<String> _ORDER_BY_SET;

	/**
	 * Lazily built cache from entity name to the DB home key of the search index map; clear() sets
	 * it back to null.
	 */
	private Map<String, YFCEntityDBHome> _MapEntityNameToDBHome = null;

	/**
	 * a default DBHome object that can be passed from the caller of
	 * YSCQueryBuilder. This object is used to determine the index type
	 **/
	private YFCEntityDBHome _DefaultDBHome = null;

	/**
	 * No default DB home is stored here, so setIndexType falls back to the order header's XML
	 * name.
	 */
	public YSCQueryBuilder(YFSContext oEnv) {
		this.setIndexType(oEnv);
	}

	/**
	 * The default DB home has to be stored before setIndexType runs, because setIndexType derives
	 * the index type from it.
	 */
	public YSCQueryBuilder(YFSContext oEnv, YFCEntityDBHome dbHome) {
		super(dbHome);
		this._DefaultDBHome = dbHome;
		this.setIndexType(oEnv);
	}

	public YSCQueryBuilder(YFSContext oEnv, boolean appendWhereByDefault) {
		super(appendWhereByDefault);
		this.setIndexType(oEnv);
	}

	/**
	 * Use the clone constructor only if the IndexName can be guessed. All
	 * others should use other constructors
	 * 
	 * @param orig
	 */
	@Deprecated
	public YSCQueryBuilder(YFSContext oEnv, PLTQueryBuilder orig) {
		// Copies the other builder's conditions through the PLTQueryBuilder overload; with no
		// default DB home the index type becomes the order header's XML name.
		super();
		this.appendQueryBuilder(orig);
		this.setIndexType(oEnv);
	}

	/**
	 * Clone constructor that also sets the default DBHome used for the index
	 * type
	 * 
	 * @param dbHome
	 * @param orig
	 */
	public YSCQueryBuilder(YFSContext oEnv, YFCEntityDBHome dbHome, PLTQueryBuilder orig) {
		// The default DB home is stored first so that the later setIndexType call derives the
		// index type from it rather than from the order header.
		super();
		this._DefaultDBHome = dbHome;
		this.appendQueryBuilder(orig);
		this.setIndexType(oEnv);
	}

	public YSCQueryBuilder(YFSContext oEnv, YFCEntityDBHome dbHome, boolean appendWhereByDefault) {
		super(dbHome, appendWhereByDefault);
		this._DefaultDBHome = dbHome;
		this.setIndexType(oEnv);
	}

	/**
	 * Conditions written inside sQuery only reach the SQL text; nothing is recorded for the search
	 * index document.
	 */
	public YSCQueryBuilder(YFSContext oEnv, String sQuery, Object[] args) {
		super(sQuery, args);
		this.setIndexType(oEnv);
	}

	/**
	 * Used to clear the query string, the indexName, etc
	 */
	public PLTQueryBuilder clear() {
		// Parent state is cleared first, then every recorded condition, the OR flag, the ordering
		// columns, the sort direction and the entity cache, so a reused builder carries nothing
		// over.
		PLTQueryBuilder rtnQry = super.clear();
		this._SearchIndexStateMap = new HashMap<YFCEntityDBHome, List<QueryComponent>>();
		this._IndexType = null;
		this._ORDER_BY_SET = null;
		this._IS_ASC = true;
		this._IS_OR_COND_TRIGGERED = false;
		this._MapEntityNameToDBHome = null;
		return rtnQry;
	}

	public void setIndexType(String sIndexType) {
		this._IndexType = sIndexType;
	}

	public void setIndexType(YFSContext oEnv) {
		// The context argument is not read; the index type is the default DB home's XML name, or
		// the order header's when no default was given.
		this._IndexType = (_DefaultDBHome == null) ? YFS_Order_HeaderDBHome.getInstance().getXMLName() : _DefaultDBHome
				.getXMLName();
	}

	public String getIndexType() {
		return this._IndexType;
	}

	/**
	 * Deprecated appends without a DB home only add SQL text; they record nothing, so their
	 * conditions are absent from the search index document.
	 */
	@Deprecated
	public PLTQueryBuilder appendString(String column, String operator, String strValue) {
		return super.appendString(column, operator, strValue);
	}

	public PLTQueryBuilder appendString(YFCEntityDBHome dbHome, String column, String operator, String strValue) {
		// Recording happens before delegation; a null value is skipped by the recorder but still
		// handed to the parent.
		addColumnToSearchIndexStateList(dbHome, column, operator, strValue);
		return super.appendString(column, operator, strValue);
	}

	@Override
	public PLTQueryBuilder appendStringForIN(YFCEntityDBHome dbHome, String column, String[] lstStrVal) {
		// Each IN value is recorded with a null operator; two or more values of one column become
		// an Or group of Exp elements, while a single value becomes a plain equality attribute.
		// Example: values A and B for STATUS give an Or with two Exp children.
		for (String sVal : lstStrVal) {
			addColumnToSearchIndexStateList(dbHome, column, null, sVal);
		}
		return super.appendStringForIN(dbHome, column, lstStrVal);
	}

	@Deprecated
	public PLTQueryBuilder appendStringForIN(String column, String[] strValue) {
		return super.appendStringForIN(column, strValue);
	}

	@Deprecated
	public PLTQueryBuilder appendInteger(String column, String operator, int intValue) {
		// Boxes the value and calls the overload without a DB home, so nothing is recorded.
		return appendInteger(column, operator, new Integer(intValue));
	}

	public PLTQueryBuilder appendInteger(YFCEntityDBHome dbHome, String column, String operator, int intValue) {
		// Boxes the int and delegates to the Integer overload, which records the condition.
		return appendInteger(dbHome, column, operator, new Integer(intValue));
	}

	public PLTQueryBuilder appendInteger(YFCEntityDBHome dbHome, String column, String operator, Integer intValue) {
		addColumnToSearchIndexStateList(dbHome, column, operator, intValue);
		return super.appendInteger(column, operator, intValue);
	}

	@Deprecated
	public PLTQueryBuilder appendDouble(String column, String operator, double dblValue) {
		return super.appendDouble(column, operator, dblValue);
	}

	public PLTQueryBuilder appendDouble(YFCEntityDBHome dbHome, String column, String operator, double dblValue) {
		// Boxes the double and delegates to the Double overload, which records the condition.
		return appendDouble(dbHome, column, operator, new Double(dblValue));
	}

	public PLTQueryBuilder appendDouble(YFCEntityDBHome dbHome, String column, String operator, Double dblValue) {
		addColumnToSearchIndexStateList(dbHome, column, operator, dblValue);
		return super.appendDouble(column, operator, dblValue);
	}

	public PLTQueryBuilder appendQueryBuilder(PLTQueryBuilder otherBuilder) {
		List<YFCAttrTypeRef> lstAttrRef = otherBuilder.getAttributeValueList();
		// Attribute references carry qualified names such as "H.ORDER_NO"; everything up to the
		// first dot is dropped so the recorded column is "ORDER_NO". Each value is recorded with
		// the operator the other builder appended it with.
		if (lstAttrRef.isEmpty() == Boolean.FALSE) {
			for (YFCAttrTypeRef attrRef : lstAttrRef) {
				YFCEntityDBHome dbHome = attrRef.getDBHome();
				String sColumnName = attrRef.getColumnName();
				Object oValue = attrRef.getValue();
				if (sColumnName.contains(".")) {
					sColumnName = sColumnName.substring((sColumnName.indexOf(".") + 1));
				}
				addColumnToSearchIndexStateList(dbHome, sColumnName, attrRef.getOperator(), oValue);
			}
		}
		// The other builder's SQL text is appended only after its attribute references have been
		// recorded here.
		super.appendQueryBuilder(otherBuilder);
		return this;
	}

	public PLTQueryBuilder appendQueryBuilder(YSCQueryBuilder otherBuilder) {
		// The other builder's recorded conditions are merged into this one; when this builder has
		// no list for a DB home, the other builder's list object itself is stored, so both
		// builders share that list afterwards. The clone constructors pass a PLTQueryBuilder and
		// therefore reach the other overload.
		Map<YFCEntityDBHome, List<QueryComponent>> otherMap = otherBuilder.getSearchIndexStateMap();
		if (otherMap != null) {
			for (YFCEntityDBHome oDBHome : otherMap.keySet()) {
				if (this.getSearchIndexStateMap().containsKey(oDBHome)) {
					this.getSearchIndexStateMap().get(oDBHome).addAll(otherMap.get(oDBHome));
				} else {
					this.getSearchIndexStateMap().put(oDBHome, otherMap.get(oDBHome));
				}
			}
		}
		return super.appendQueryBuilder(otherBuilder);
	}

	public YSCQueryBuilder appendAND() {
		// The cast works only because the parent returns this builder.
		return (YSCQueryBuilder) super.appendAND();
	}

	public YSCQueryBuilder appendOR() {
		// The flag is set before delegation and governs the whole index document, including
		// conditions appended before the OR.
		this._IS_OR_COND_TRIGGERED = true;
		return (YSCQueryBuilder) super.appendOR();
	}

	@Deprecated
	public PLTQueryBuilder appendYDate(String column, String operator, java.util.Date date) {
		return super.appendYDate(column, operator, date);
	}

	public PLTQueryBuilder appendYDate(YFCEntityDBHome dbHome, String column, String operator, java.util.Date date) {
		// java.util.Date values are later written to the index document through a YFCDate.
		addColumnToSearchIndexStateList(dbHome, column, operator, date);
		return super.appendYDate(column, operator, date);
	}

	@Deprecated
	public PLTQueryBuilder appendYDate(String column, String operator, YFCDate date) {
		return super.appendYDate(column, operator, date);
	}

	public PLTQueryBuilder appendYDate(YFCEntityDBHome dbHome, String column, String operator, YFCDate date) {
		addColumnToSearchIndexStateList(dbHome, column, operator, date);
		return super.appendYDate(column, operator, date);
	}

	public PLTQueryBuilder appendYTimestamp(YFCEntityDBHome dbHome, String column, String operator,
			YTimestamp timestamp) {
		addColumnToSearchIndexStateList(dbHome, column, operator, timestamp);
		return super.appendYTimestamp(column, operator, timestamp);
	}

	public PLTQueryBuilder appendStringForNotIN(YFCEntityDBHome dbhome, String column, String[] strValue) {
		for (String sVal : strValue) {
			// NOT IN values are recorded with the not-equal operator, so the index document
			// excludes them.
			addColumnToSearchIndexStateList(dbhome, column, "<>", sVal);
		}
		return super.appendStringForNotIN(column, strValue);
	}

	@Deprecated
	public PLTQueryBuilder appendStringForNotIN(String column, String[] strValue) {
		return super.appendStringForNotIN(column, strValue);
	}

	public PLTQueryBuilder appendOrderBy(String sOrderByClause) {
		// A null or empty clause appends nothing and leaves the earlier ordering columns and
		// direction as they were.
		if (!YFCCommon.isVoid(sOrderByClause)) {
			recordOrderByClause(sOrderByClause);
			this.appendSpace();
			super.appendOrderBy(sOrderByClause);
		}
		return this;
	}

	private void recordOrderByClause(String sOrderByClause) {
		// Worked example: "order by order_no, order_date desc" becomes "ORDER BY ORDER_NO,
		// ORDER_DATE DESC", prefixPos 8 skips "ORDER BY", the trailing DESC sets the descending
		// flag and cuts the end, and the list becomes [ORDER_NO, ORDER_DATE].
		this._ORDER_BY_SET = new ArrayList<>(5);
		if (!YFCCommon.isVoid(sOrderByClause)) {
			// Uppercasing lets the ORDER BY and ASC/DESC checks match text in any case, and the
			// recorded column names end up in uppercase.
			String sOrderBy = sOrderByClause.trim().toUpperCase();
			int prefixPos = 0;
			int subfixPos = 0;

			String sOrderSyntax = "ORDER ";
			if (sOrderBy.startsWith(sOrderSyntax)) {
				String sByClause = sOrderBy.substring(sOrderSyntax.length());
				if (sByClause.indexOf("BY") >= 0) {
					// prefixPos lands just past "BY", counted from the start of the whole trimmed
					// clause.
					prefixPos = sOrderSyntax.length() + sByClause.indexOf("BY") + "BY".length();
				}
			}
			// Only a DESC at the very end of the clause sets the single direction used for every
			// column; no branch here sets the flag back to true, only clear() does.
			if (sOrderBy.endsWith("DESC")) {
				subfixPos = sOrderBy.lastIndexOf("DESC");
				this._IS_ASC = false;
			} else {
				// Without a trailing DESC the attribute list is cut at the last ASC, or at the end
				// of the clause when there is none.
				subfixPos = sOrderBy.lastIndexOf("ASC");
				if (subfixPos < 0)
					subfixPos = sOrderBy.length();
			}
			String sAttributes = sOrderBy.substring(prefixPos, subfixPos).trim();
			// Splits on commas; the part after the last comma is trimmed and added only when it is
			// not empty, then the loop ends.
			for (int cur = 0, commaPos; cur < sAttributes.length(); cur = commaPos + 1) {
				commaPos = sAttributes.indexOf(",", cur);
				if (commaPos < 0) {
					String attr = sAttributes.substring(cur).trim();
					if (attr.length() > 0)
						this._ORDER_BY_SET.add(attr);
					break;
				} else {
					String attr = sAttributes.substring(cur, commaPos);
					// Items before a comma may carry their own direction, which is stripped so
					// only the column name is stored.
					this._ORDER_BY_SET.add(stripOrderDirection(attr.trim()));
				}
			}
		}
	}

	private static String stripOrderDirection(String attr) {
		// Example: "ORDER_DATE DESC" becomes "ORDER_DATE"; a name with no trailing direction word
		// is returned unchanged.
		if (attr.endsWith(" DESC")) {
			return attr.substring(0, attr.length() - " DESC".length()).trim();
		} else if (attr.endsWith(" ASC")) {
			return attr.substring(0, attr.length() - " ASC".length()).trim();
		}
		return attr;
	}

	public PLTQueryBuilder getCurrentPLTQuery() {
		// Returns this builder itself, which is passed to EntityShardUtil as the SQL part of each
		// query.
		return this;
	}

	public Map<YFCEntityDBHome, List<QueryComponent>> getSearchIndexStateMap() {
		// The live map is returned, not a copy, so changes made by a caller change this builder's
		// recorded state.
		return _SearchIndexStateMap;
	}

	public Map<String, String> getPrintableSearchIndexStateMapList() {
		// Each value is one line per DB home, keyed by table name, e.g.
		// "YFS_ORDER_HEADER->ORDER_NO = 100:STATUS NoOp 1100:"; a null operator is shown as NoOp.
		Map<String, String> mapList = new HashMap<String, String>(15);
		Iterator<YFCEntityDBHome> itr = getSearchIndexStateMap().keySet().iterator();
		while (itr.hasNext()) {
			YFCEntityDBHome oDBHome = itr.next();
			String str = oDBHome.getTableName() + "->";
			for (QueryComponent qc : getSearchIndexStateMap().get(oDBHome)) {
				if (qc.getOperator() == null) {
					str = str + qc.getColumnName() + " " + "NoOp" + " " + qc.getColumnVal();
				} else {
					str = str + qc.getColumnName() + " " + qc.getOperator() + " " + qc.getColumnVal();
				}
				str = str + ":";
			}
			mapList.put(oDBHome.getTableName(), str);
		}
		return mapList;
	}

	@SuppressWarnings("unchecked")
	private void addColumnToSearchIndexStateList(YFCEntityDBHome dbHome, String sColName, String sQryOperator,
			Object val) {
		// With a null value the condition never reaches the index document, even though the parent
		// may still add it to the SQL.
		if (val == null) {
			// null values are not tracked in the map
			return;
		} else if (getSearchIndexStateMap().containsKey(dbHome)) {
			List<QueryComponent> lst = getSearchIndexStateMap().get(dbHome);
			if (YFCCommon.isVoid(lst)) {
				lst = new ArrayList<>();
			}
			// Duplicate conditions are kept; two entries for one column later count as a
			// multi-valued column.
			lst.add(new QueryComponent(sColName, sQryOperator, val));
		} else {
			List<QueryComponent> lst = new ArrayList<>();
			lst.add(new QueryComponent(sColName, sQryOperator, val));
			getSearchIndexStateMap().put(dbHome, lst);
		}
	}

	public YFCDocument getSearchIndexDoc() {
		cat.beginTimer("getSearchIndexDoc");
		try {
			// Returning null when nothing was recorded lets the query calls run with no index
			// document.
			if (getSearchIndexStateMap() == null || (getSearchIndexStateMap().isEmpty() == Boolean.TRUE)) {
				return null;
			}
			// the index document is always rooted at the order header
			YFCEntityDBHome oDBHome =  YFS_Order_HeaderDBHome.getInstance();
			// The root element gets the order header's conditions as attributes and related
			// entities as child elements.
			YFCElement elmES = generateDocElementForSearchEngine(oDBHome, true);
			// Null is also returned when conditions were recorded but none landed in the document,
			// for instance when no reached entity has a search index map.
			if ((elmES.getAttributes().size() == 0) && (elmES.hasChildNodes() == Boolean.FALSE)) {
				return null;
			}
			YFCDocument docES = elmES.getOwnerDocument();
			if (cat.isDebugEnabled() && docES != null) {
				cat.debug(docES);
			}
			return docES;
		} finally {
			cat.endTimer("getSearchIndexDoc");
		}
	}

	private YFCElement generateDocElementForSearchEngine(YFCEntityDBHome oDBHome, boolean bIncludeChild) {
		// The document element is named after the DB home's XML name; attributes and children are
		// added to it below.
		YFCDocument doc = YFCDocument.createDocument(oDBHome.getXMLName());
		YFCElement root = doc.getDocumentElement();
		Entity oEntity = _EntityRepository.getEntity(oDBHome.getEntityName());
		List<QueryComponent> lstQueryComp = getSearchIndexStateMap().get(oDBHome);
		// Components are grouped by column; the map is empty when the entity has no search index
		// map, so this DB home's conditions are then left out.
		Map<String, List<QueryComponent>> mapColumnData = sortAndFilterQueryComponentByColumnName(lstQueryComp, oEntity);
		populateParentElementFromColumnData(root, mapColumnData, oDBHome);
		// The entity's own XML name is passed as the index name, which the relationship walk uses
		// to avoid stepping back to the root.
		YFCElement elmToAppend = getChildrenElementFromColumnData(oEntity, oEntity.getXMLName());
		appendChildElementListToRoot(root, elmToAppend);
		return root;
	}

	private static void appendChildElementListToRoot(YFCElement elmInput, YFCElement elmChildList) {
		// Only the holder's children are imported, so the holder element itself never appears in
		// the output.
		if ((elmChildList != null) && (elmChildList.hasChildNodes() == Boolean.TRUE)) {
			Iterator<YFCElement> itr = elmChildList.getChildren().iterator();
			while (itr.hasNext()) {
				YFCElement elmChild = itr.next();
				elmInput.importNode(elmChild);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private Map<String, List<QueryComponent>> sortAndFilterQueryComponentByColumnName(
			List<QueryComponent> lstQueryComp, Entity oCurEntity) {
		// generate oMap => key = column name;
		Map<String, List<QueryComponent>> oMap = new HashMap<>();
		// An entity without a search index map yields an empty map, and none of its conditions are
		// written.
		if ((lstQueryComp != null) && (lstQueryComp.isEmpty() == Boolean.FALSE)
				&& (oCurEntity.getSearchIndexMap() != null) && (oCurEntity.getSearchIndexMap().isEmpty() == false)) {
			// group the query components by their column name
			for (QueryComponent qc : lstQueryComp) {
				// generate key-list pair
				String sColName = qc.getColumnName();
				// Components keep their append order within each column; the HashMap gives no
				// fixed order between columns.
				List<QueryComponent> oList = (oMap.containsKey(sColName)) ? oMap.get(sColName) : new ArrayList<>();
				oList.add(qc);
				oMap.put(sColName, oList);
			}
		}
		return oMap;
	}

	private void populateParentElementFromColumnData(YFCElement elm, Map<String, List<QueryComponent>> mapColumnData,
			YFCEntityDBHome oEntityDBHome) {
		// Worked example without OR: STATUS recorded once with ">" gives Status="1100"
		// StatusQryType="GT" on the element, while two IN values for ORDER_NO give ComplexQuery
		// Operator="AND" holding And, then Or, then two Exp children.
		String sCmplxQryElm = (_IS_OR_COND_TRIGGERED) ? "Or" : "And";
		String sCmplxQryOperator = "AND";

		YFCElement elmComplexQuery = YFCDocument.createDocument("ComplexQuery").getDocumentElement();
		elmComplexQuery.setAttribute("Operator", sCmplxQryOperator);
		YFCElement elmOperator = elmComplexQuery.createChild(sCmplxQryElm);
		boolean bIsComplexQryReq = false;
		Iterator<String> i = ((Map<String, List<QueryComponent>>) mapColumnData).keySet().iterator();
		while (i.hasNext()) {
			String sKey = i.next();
			List<QueryComponent> lstQC = (List<QueryComponent>) mapColumnData.get(sKey);
			if (lstQC.size() > 1) {
				// IN values, recorded with a null operator, match any one of them.
				YFCElement elmSubOpr = elmOperator.createChild((lstQC.get(0).getOperator() == null) ? "Or" : sCmplxQryElm);
				bIsComplexQryReq = true;
				for (QueryComponent qc : lstQC) {
					YFCElement elmExp = elmSubOpr.createChild("Exp");
					// The DB home maps the column name to its XML name, which is used for Name and
					// for the QryType attribute.
					YFCEntityDBHome.Attribute attr = oEntityDBHome.getAttributeForColumnName(qc.getColumnName());
					setElementAttribute(elmExp, "Name", attr.getName());
					setElementAttribute(elmExp, "Value", qc.getColumnVal());
					setElementAttributeQryTypeComparison(elmExp, attr.getName(), qc.getOperator());
				}
			} else if ((_IS_OR_COND_TRIGGERED) && (lstQC.size() == 1)) {
				// produce complex query in the case of OR condition
				bIsComplexQryReq = true;
				QueryComponent qc = lstQC.get(0);
				YFCElement elmExp = elmOperator.createChild("Exp");
				YFCEntityDBHome.Attribute attr = oEntityDBHome.getAttributeForColumnName(qc.getColumnName());
				setElementAttribute(elmExp, "Name", attr.getName());
				setElementAttribute(elmExp, "Value", qc.getColumnVal());
				setElementAttributeQryTypeComparison(elmExp, attr.getName(), qc.getOperator());
			} else {
				// this has to be lstQC.size() == 1
				if (lstQC.size() == 1) {
					QueryComponent qc = lstQC.get(0);
					YFCEntityDBHome.Attribute attr = oEntityDBHome.getAttributeForColumnName(qc.getColumnName());
					// A single condition with no OR goes straight onto the element as an
					// attribute, plus a QryType attribute when the operator is not plain equality.
					setElementAttribute(elm, attr.getName(), qc.getColumnVal());
					setElementAttributeQryTypeComparison(elm, attr.getName(), qc.getOperator());
				}
			}
		}

		// The ComplexQuery block is attached only when at least one Exp was created; otherwise the
		// element carries only plain attributes.
		if (bIsComplexQryReq == true) {
			elm.importNode(elmComplexQuery);
		}
	}

	/**
	 * Builds the child elements of the index document for the relationships of
	 * the given entity
	 * 
	 * @param oParentEntity
	 * @param sIndexName
	 * @return
	 */
	private YFCElement getChildrenElementFromColumnData(Entity oParentEntity, String sIndexName) {
		// Throwaway holder element; callers copy its children and discard it.
		YFCElement elmRoot = YFCDocument.createDocument("root").getDocumentElement();
		Iterator<RelationShip> i = oParentEntity.relationShipsIncludingSuperclassIterator();
		while (i.hasNext()) {
			RelationShip rs = i.next();
			// virtual and blob reference relationships are skipped
			if (rs.isVirtual() || rs.isBlobReference()) {
				continue;
			}
			Entity currentEntity = oParentEntity;
			// Inherited relationships are tested against the superclass entity, since the
			// relationship metadata names that entity.
			if ((oParentEntity.isSubclass()) && (rs.isInherited())) {
				currentEntity = oParentEntity.getSuperclassEntity();
			}
			// A relationship is followed when it hangs off a non-hang-off entity, or when its
			// search index names include the parent entity's XML name.
			if ((rs.isHangOff() && (currentEntity.isHangOff() == false))
					|| ((rs.getSearchIndexNames() != null) && (rs.getSearchIndexNames().contains(oParentEntity
							.getXMLName())))) {
				Entity childEntity = null;
				if (rs.isHangOff() && (currentEntity.isHangOff() == false)) {
					childEntity = _EntityRepository.getEntity(rs.getChildName());
				} else if ("Bidirectional".equals(rs.getType())) {
					if (isEntityParent(currentEntity, rs)) {
						if (rs.getCardinality().equals("OneToMany")) {
							childEntity = _EntityRepository.getEntity(rs.getEntityName());
						} else {
							childEntity = _EntityRepository.getEntity(rs.getForeignEntity());
							// Skipping a foreign entity named like the index root stops the walk
							// from stepping back to the root.
							if (childEntity.getName().equals(sIndexName)) {
								continue;
							}
						}
					}
				} else {
					if (isEntityChild(currentEntity, rs)) {
						String foreignEntity = rs.getForeignEntity();
						// Same guard for the child side: a relationship whose foreign entity is
						// the index root is not followed.
						if (foreignEntity.equals(sIndexName)) {
							continue;
						}
						childEntity = _EntityRepository.getEntity(rs.getForeignEntity());
					}
				}
				if (childEntity != null) {
					// Recurses: the child builds its own element and then walks its own
					// relationships.
					populateAttrAndSubElementForSearchIndexDocRecursive(childEntity, elmRoot, sIndexName);
				}
			}
		}
		return elmRoot;
	}

	private static boolean isEntityParent(Entity entity, RelationShip rs) {
		// Many-to-many relationships always count the entity as the parent side.
		if ((Object) rs instanceof ManyToManyRelationShip) {
			return true;
		}
		// A null or empty foreign entity throws, which aborts building the whole index document.
		if (YFCCommon.isVoid(rs.getForeignEntity())) {
			throw new YFCException("Invalid foreign entity : " + rs.getForeignEntity() + " specified in relationship for Entity : "
					+ entity.getName());
		}
		return rs.getForeignEntity().equals(entity.getName());
	}

	private static boolean isEntityChild(Entity entity, RelationShip rs) {
		// Many-to-many and blob reference relationships never count the entity as the child side.
		if ((Object) rs instanceof ManyToManyRelationShip) {
			return false;
		}
		if (rs.isBlobReference()) {
			return false;
		}
		return rs.getEntityName().equals(entity.getName());
	}

	private void populateAttrAndSubElementForSearchIndexDocRecursive(Entity oEntity, YFCElement root, String sIndexName) {

		// Built in its own document and imported into root only at the end, once it is known to be
		// non-empty.
		YFCElement elmChild = YFCDocument.createDocument(oEntity.getXMLName()).getDocumentElement();

		// Only entities whose DB home has recorded conditions add attributes; the others are still
		// walked for descendants that may have some.
		if (getEntityToDBHomeTranslationMap().containsKey(oEntity.getName())) {
			List<QueryComponent> lstQueryComp = getSearchIndexStateMap().get(
					getEntityToDBHomeTranslationMap().get(oEntity.getName()));
			Map<String, List<QueryComponent>> mapColumnData = sortAndFilterQueryComponentByColumnName(lstQueryComp,
					oEntity);

			populateParentElementFromColumnData(elmChild, mapColumnData,
					getEntityToDBHomeTranslationMap().get(oEntity.getName()));
		}
		YFCElement subRootElement = getChildrenElementFromColumnData(oEntity, sIndexName);
		appendChildElementListToRoot(elmChild, subRootElement);
		// Empty elements are dropped, so branches with no conditions anywhere below them leave no
		// trace.
		if (elmChild.getAttributes().size() > 0 || elmChild.hasChildNodes()) {
			root.importNode(elmChild);
		}
	}

	/**
	 * method used to map entity names to the DBHomes in the search index state
	 * map
	 * 
	 * @return
	 */
	private Map<String, YFCEntityDBHome> getEntityToDBHomeTranslationMap() {
		// Built once from the map keys present at first use; if two DB homes share an entity name,
		// the later one iterated wins.
		if (_MapEntityNameToDBHome == null) {
			_MapEntityNameToDBHome = new HashMap<String, YFCEntityDBHome>();
			for (YFCEntityDBHome iDBHome : getSearchIndexStateMap().keySet()) {
				String sEntityName = iDBHome.getEntityName();
				_MapEntityNameToDBHome.put(sEntityName, iDBHome);
			}
		}
		return _MapEntityNameToDBHome;
	}

	private static void setElementAttributeQryTypeComparison(YFCElement elm, String sColXMLName, String sOperator) {
		// IN values carry a null operator and need no QryType attribute.
		if (sOperator == null)
			return; // No Op operator | No attr required
		// Example: XML name OrderDate with ">=" adds OrderDateQryType="GTE"; "=" and any other
		// operator add nothing.
		String sQryType = sColXMLName + "QryType";
		if ("<>".equals(sOperator)) {
			elm.setAttribute(sQryType, "NE");
		} else if (">".equals(sOperator)) {
			elm.setAttribute(sQryType, "GT");
		} else if (">=".equals(sOperator)) {
			elm.setAttribute(sQryType, "GTE");
		} else if ("<".equals(sOperator)) {
			elm.setAttribute(sQryType, "LT");
		} else if ("<=".equals(sOperator)) {
			elm.setAttribute(sQryType, "LTE");
		}
		// equals operator does not have any query type
	}

	private static void setElementAttribute(YFCElement elm, String sColName, Object obj) {
		// The value's runtime type selects the attribute writer; YTimestamp is tested before YDate
		// and reduced to its date part.
		if (obj instanceof String) {
			elm.setAttribute(sColName, obj.toString());
		} else if (obj instanceof YTimestamp) {
			YDate oDate = ((YTimestamp) obj).getYDate();
			elm.setDateAttribute(sColName, oDate);
		} else if (obj instanceof YDate) {
			YDate oDate = (YDate) obj;
			elm.setDateAttribute(sColName, oDate);
		} else if (obj instanceof java.util.Date) {
			elm.setDateAttribute(sColName, new YFCDate((java.util.Date) obj));
		} else if (obj instanceof Integer) {
			elm.setIntAttribute(sColName, (Integer) obj);
		} else if (obj instanceof Float) {
			elm.setDoubleAttribute(sColName, ((Float) obj).doubleValue());
		} else if (obj instanceof Long) {
			elm.setDoubleAttribute(sColName, ((Long) obj).doubleValue());
		} else {
			// Any other type is cast to Double, so an unexpected value type such as BigDecimal
			// throws ClassCastException here.
			elm.setDoubleAttribute(sColName, (Double) obj);
		}
	}

	@SuppressWarnings("unchecked")
	private List getCombinedResults(EntityShardUtil.ListResult shardList) {
		// Each element of the shard result is itself the row list of one shard.
		List lstShardListing = shardList.getResult();
		List combinedList = new ArrayList();

		for (Iterator<List> lst = lstShardListing.iterator(); lst.hasNext();) {
			List oCurList = lst.next();
			// Rows are concatenated shard after shard, so any order across shards is lost until
			// sortListUsingOrderBySet runs.
			combinedList.addAll(oCurList);
		}

		return combinedList;
	}

	public void sortListUsingOrderBySet(List lst, YFCEntityDBHome dbHome) {
		if ((this._ORDER_BY_SET != null) && (this._ORDER_BY_SET.isEmpty() == Boolean.FALSE)) {
			// Collections.sort is stable, so rows that compare equal keep their shard order; with
			// an order-by recorded, a null dbHome makes the comparator throw.
			Collections.sort(lst, new EntityOrderByComparator(dbHome));
		}
	}

	@SuppressWarnings("unchecked")
	public List listWithWhere(YFSContext oCtx, YFCEntityDBHome dbHome, int iMaxRow) {
		// The index document is rebuilt from the recorded conditions on every call.
		return listWithWhere(oCtx, getSearchIndexDoc(), dbHome, iMaxRow);
	}

	@SuppressWarnings("unchecked")
	public List listWithWhere(YFSContext oCtx, YFCEntityDBHome dbHome, int iMaxRow, Set columns) {
		return listWithWhere(oCtx, getSearchIndexDoc(), dbHome, iMaxRow, columns);
	}

	@SuppressWarnings("unchecked")
	public List listWithWhere(YFSContext oCtx, YFCDocument indexDoc, YFCEntityDBHome dbHome, int iMaxRow) {
		// The index type, index document and this builder's SQL go to EntityShardUtil, which
		// returns one row list per shard.
		EntityShardUtil.ListResult lst = EntityShardUtil.listWithWhere(oCtx, getIndexType(), indexDoc, dbHome,
				getCurrentPLTQuery(), iMaxRow);
		List sortedList = getCombinedResults(lst);
		sortListUsingOrderBySet(sortedList, dbHome);
		return sortedList;
	}

	@SuppressWarnings("unchecked")
	public List listWithWhere(YFSContext oCtx, YFCDocument indexDoc, YFCEntityDBHome dbHome, int iMaxRow, Set columns) {
		EntityShardUtil.ListResult lst = EntityShardUtil
				.listWithWhere(oCtx, getIndexType(), indexDoc, dbHome, getCurrentPLTQuery(), iMaxRow, columns);
		List sortedList = getCombinedResults(lst);
		sortListUsingOrderBySet(sortedList, dbHome);
		return sortedList;
	}

	@SuppressWarnings("unchecked")
	public int countWithWhere(YFSContext oCtx, YFCEntityDBHome dbHome) {
		return countWithWhere(oCtx, getSearchIndexDoc(), dbHome);
	}

	@SuppressWarnings("unchecked")
	public int countWithWhere(YFSContext oCtx, YFCDocument indexDoc, YFCEntityDBHome dbHome) {
		// The count is the size of a full fetch with no row limit, not a database count.
		List lst = listWithWhere(oCtx, indexDoc, dbHome, Integer.MAX_VALUE);
		if (lst == null) {
			return 0;
		}
		return lst.size();
	}

	@SuppressWarnings("unchecked")
	public Object selectWithWhere(YFSContext oCtx, YFCEntityDBHome dbHome) {
		return selectWithWhere(oCtx, getSearchIndexDoc(), dbHome);
	}

	@SuppressWarnings("unchecked")
	public Object selectWithWhere(YFSContext oCtx, YFCEntityDBHome dbHome, Set columns) {
		return selectWithWhere(oCtx, getSearchIndexDoc(), dbHome, columns);
	}

	@SuppressWarnings("unchecked")
	public Object selectWithWhere(YFSContext oCtx, YFCDocument indexDoc, YFCEntityDBHome dbHome) {
		EntityShardUtil.SelectResult lstRs = EntityShardUtil.selectWithWhere(oCtx, getIndexType(), indexDoc, dbHome,
				getCurrentPLTQuery());
		// Returns the first row of the select result, or null when there is none.
		if (lstRs.getResult().size() > 0) {
			return lstRs.getResult().get(0);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public Object selectWithWhere(YFSContext oCtx, YFCDocument indexDoc, YFCEntityDBHome dbHome, Set columns) {
		// Here the limit is one row per shard and the row of the first non-empty shard is
		// returned.
		EntityShardUtil.ListResult lstRs = EntityShardUtil.listWithWhere(oCtx, getIndexType(), indexDoc, dbHome,
				getCurrentPLTQuery(), 1, columns);
		List lstOfShardsRS = lstRs.getResult();
		if (lstOfShardsRS != null) {
			for (Object oShard : lstOfShardsRS) {
				List shardRS = (List) oShard;
				if (shardRS != null && !shardRS.isEmpty()) {
					return shardRS.get(0);
				}
			}
		}
		return null;
	}

	/**
	 * One recorded condition; a null operator marks an IN value and produces no QryType
	 * attribute.
	 */
	private class QueryComponent {
		private String _ColumnName;

		private Object _ColumnVal;

		private String _Operator;

		/**
		 * The operator may be null, which marks an IN value.
		 */
		public QueryComponent(String sColName, String sOperator, Object val) {
			this._ColumnName = sColName;
			this._ColumnVal = val;
			this._Operator = sOperator;
		}

		public String getColumnName() {
			return _ColumnName;
		}

		public Object getColumnVal() {
			return _ColumnVal;
		}

		public String getOperator() {
			return this._Operator;
		}

		public String toString() {
			// A null operator prints as "null", e.g. "STATUS null 1100".
			String rts = this._ColumnName + " " + this._Operator + " " + this._ColumnVal;
			return rts;
		}
	}

	private class EntityOrderByComparator implements Comparator<YFCEntity> {
		YFCEntityDBHome _DBHOME;

		public EntityOrderByComparator(YFCEntityDBHome dbHome) {
			this._DBHOME = dbHome;
			// Fails at construction, before any sort starts, when no DB home is available to map
			// columns to XML names.
			if (this._DBHOME == null) {
				throw new IllegalStateException("DBHome must be passed for comparator");
			}
		}

		public int compare(YFCEntity o1, YFCEntity o2) {
			// Multiplying by -1 flips every comparison, so one direction applies to every ordering
			// column.
			int iASC = (YSCQueryBuilder.this._IS_ASC) ? 1 : -1;
			Iterator<String> col = YSCQueryBuilder.this._ORDER_BY_SET.iterator();
			while (col.hasNext()) {
				String sColumn = col.next();
				// Get the attr for the column; if null, there is an error, but
				// lets just keep trying
				YFCEntityDBHome.Attribute oAttr = _DBHOME.getAttributeForColumnName(sColumn);
				// Columns the DB home cannot map are skipped and the next column decides.
				if (oAttr == null)
					continue;

				String xmlName = oAttr.getName();
				// since both must be of same type, skip one instanceof
				Object val1 = o1.getAttrForXMLName(xmlName);
				Object val2 = o2.getAttrForXMLName(xmlName);

				if (val1 instanceof String) {
					String s1 = (String) val1;
					String s2 = (String) val2;
					int cmp = s1.compareTo(s2) * iASC;
					// The first column with a non-zero result decides; on the last column its
					// result, even zero, is returned.
					if ((cmp != 0) || !col.hasNext())
						return cmp;
				} else if (val1 instanceof YTimestamp) {
					YTimestamp oT1 = (YTimestamp) val1;
					YTimestamp oT2 = (YTimestamp) val2;
					int cmp = oT1.compareTo(oT2) * iASC;
					if ((cmp != 0) || !col.hasNext())
						return cmp;
				} else if (val1 instanceof YDate) {
					YDate oD1 = (YDate) val1;
					YDate oD2 = (YDate) val2;
					int cmp = oD1.compareTo(oD2) * iASC;
					if ((cmp != 0) || !col.hasNext())
						return cmp;
				} else {
					// just number types remaining
					int cmp = compareNumbers(val1, val2) * iASC;
					// Same tie-breaking for numbers: only a tie on every column yields 0.
					if ((cmp != 0) || !col.hasNext())
						return cmp;
					// Otherwise keep iterating the set
				}
			}
			// No match;
			return 0;
		}

		/**
		 * The type of val1 decides the conversion for both values; a type other than Integer,
		 * Float or Long is treated as Double.
		 */
		public int compareNumbers(Object val1, Object val2) {
			double num1, num2;
			if (val1 instanceof Integer) {
				num1 = ((Integer) val1).doubleValue();
				num2 = ((Integer) val2).doubleValue();
			} else if (val1 instanceof Float) {
				num1 = ((Float) val1).doubleValue();
				num2 = ((Float) val2).doubleValue();
			} else if (val1 instanceof Long) {
				num1 = ((Long) val1).doubleValue();
				num2 = ((Long) val2).doubleValue();
			} else {
				num1 = ((Double) val1).doubleValue();
				num2 = ((Double) val2).doubleValue();
			}
			// Only the sign of the difference is used, e.g. Integer 3 and 5 give -2.0 and so -1,
			// which becomes 1 under DESC.
			double cmp = num1 - num2;
			if (cmp < 0)
				return -1;
			else if (cmp > 0)
				return 1;
			else
				return 0;
		}
	}
}
