/*
 * Answers an order-list query: the input Order element's attributes and child elements are search
 * criteria, and the result is an OrderList document rendered through the API output template.
 * getOrderList checks the root, loads the template and picks live tables, history tables or both
 * from ReadFromHistory. processgetOrderList then calls getEligibleOrders, which builds the where
 * clause with getOrderListWhereClause and its append helpers, adds ordering, runs a list or paged
 * query and, if asked, a count. getOrderListXML then renders the fetched headers. Per-request
 * state lives in instance fields (input root, history flag, template nodes, addtlData, count
 * results), so calls on one instance must not overlap.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.YFSDataFilter;
import com.pelmevel.omp.business.order.YFSOrderUtil;
import com.pelmevel.omp.business.order.approval.OMPApprovalUtils;
import com.pelmevel.omp.customdb.history.base.YFS_Order_Line_HBase;
import com.pelmevel.shared.dbclasses.YFS_OpportunityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Opportunity_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ApprovalDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Approval_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_DateDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Date_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderBase;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_Type_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_HDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPDataFilter;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dblayer.page.YFCDBPageManager;
import com.pelmevel.yfc.dblayer.page.YFCPageData;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.dblaypgm.YFSDBHome;
import com.pelmevel.yfs.japi.util.YFSInitializer;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import com.pelmevel.ysc.core.YSCDataFilter;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;

import java.io.File;
import java.io.FileReader;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the state of one order-list request: the input root and history flag chosen in
 * getOrderList are read by every where-clause builder, and the count fields set while querying are
 * read later when the output is rendered.
 */
public class YFSOrderList
implements YFSAPILiterals,
OMPLiterals,
YFSConsts,
YFSErrors,
YFSTransactionEvents,
YFSRulesDefn,
YFSStatusDefns,
YFSDatabaseTypes {
    /**
     * Logger created in the static initializer at the end of the class; used for timers around the
     * main steps and for debug output of the generated SQL.
     */
    private static YFCLogCategory cat;
    /**
     * Row count from countWithWhere; it is written to the output's TotalNumberOfRecords only when
     * totalNumberRequired is true.
     */
    private int maximumNumberOfRecords;
    /**
     * Set by handleMaximumRecords on every query: true only when the output template root carries
     * a TotalNumberOfRecords attribute.
     */
    private boolean totalNumberRequired;

    /**
     * Standalone driver: initializes the runtime, builds a context, parses the request XML from a
     * file, runs getOrderList and prints the resulting document element.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("jandsakjhcsdjk");
        YFSContext oEnv = null;
        YFSInitializer.initialize();
        oEnv = new YCPContext("YFSOrderList", "YFSOrderList");
        File x = new File("C:/TestData/getOrderList.txt");
        FileReader xml = new FileReader(x);
        YFCDocument doc = YFCDocument.parse(xml);
        YFSOrderList xx = new YFSOrderList();
        YFCDocument outDoc = xx.getOrderList(oEnv, doc);
        System.out.println("outdoc: " + outDoc.getDocumentElement().toString());
    }

    /**
     * The request's Order element. Several steps read it and also change it for a while:
     * MaximumRecords in the combined mode, Status, SaleVoided and child elements.
     */
    YFCElement _rootNode;
    /**
     * Chooses between the live tables and the _H history tables in every where-clause builder,
     * count and list call; getOrderList sets it before each query.
     */
    boolean bReadFromHistory;
    /**
     * Static map created in the static initializer.
     */
    static Map APINameMap;
    /**
     * Output template resolved by YCPTemplateManager for this API name and the request's
     * DocumentType; getOrderList throws YFS10379 when none is found.
     */
    YFCDocument sInTemplateXML;
    String sAPIName;
    YFCElement templateRootNode;
    /**
     * All Order elements of the template; only the first is kept in templateOrderNode.
     */
    YFCNodeList templateOrderNodeList;
    /**
     * First Order element of the template. When it is null, getEligibleOrders runs no list query
     * and getOrderListXML renders no orders, though the count can still run.
     */
    YFCElement templateOrderNode;
    /**
     * Side data passed from the query step to the rendering step. The key PageData holds the
     * YFCPageData from a paginated query; TotalNumberOfRecords is only stored as a key with a null
     * value.
     */
    Map addtlData;

    /**
     * Starts every instance in live mode with no cached template, no count and the API name
     * getOrderList, which is the key used to look up the output template.
     */
    public YFSOrderList() {
        this.maximumNumberOfRecords = 0;
        this.totalNumberRequired = false;
        this._rootNode = null;
        this.bReadFromHistory = false;
        this.sInTemplateXML = null;
        this.sAPIName = "getOrderList";
        this.templateRootNode = null;
        this.templateOrderNodeList = null;
        this.templateOrderNode = null;
        this.addtlData = new HashMap();
    }

    /**
     * Entry point. It returns a document whose root is OrderList, built from one query or from a
     * live query plus a history query. Any YFCException raised on the way gets a YFS10000
     * attribute naming the API and is rethrown, and the timer is closed on every path, including
     * the early returns in the combined mode.
     */
    public YFCDocument getOrderList(YFSContext oEnv, YFCDocument inDoc) throws YFCException {
        cat.beginTimer("getOrderList");
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters :" + YFCLogUtil.toString(inDoc));
        }
        YFCDocument outDoc = null;
        try {
            YFCDocument outHistoryDoc;
            int iOldNumMaxRecords;
            if (YFCLogManager.verboseEnabled) {
                cat.verbose("Input XML:" + inDoc.getString());
            }
            this._rootNode = inDoc.getDocumentElement();
            // Node type 1 is the DOM element node type. The root must be an element named Order;
            // otherwise YFS10013 is thrown with the expected and received tag names as attributes.
            if (this._rootNode.getNodeType() != 1 || !YFCUtils.equals(this._rootNode.getTagName(), "Order")) {
                YFCException ex = new YFCException("YFS10013");
                ex.setAttribute("Expected Root Node", "Order");
                ex.setAttribute("Received Root Node", this._rootNode.getTagName());
                throw ex;
            }
            // Only DocumentType is passed as a lookup parameter, so different document types can
            // resolve different output templates.
            HashMap bufParams = new HashMap();
            bufParams.put("DocumentType", this._rootNode.getAttribute("DocumentType"));
            this.sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, this.sAPIName, this._rootNode.getOwnerDocument(), bufParams);
            if (this.sInTemplateXML == null) {
                throw new YFCException("YFS10379", this.sAPIName);
            }
            this.templateRootNode = this.sInTemplateXML.getDocumentElement();
            this.templateOrderNodeList = this.templateRootNode.getElementsByTagName("Order");
            // Only the first Order element of the template is used; with no such element item(0)
            // gives null, and this leads to an empty OrderList.
            this.templateOrderNode = (YFCElement)this.templateOrderNodeList.item(0);
            // ReadFromHistory is trimmed and uppercased. B queries both live and history tables, Y
            // queries history, and N queries live tables. Any other non-empty value keeps the
            // field's current value, which is false on a new instance. A missing or empty
            // attribute falls to the live-only branch at the end.
            String sTmpStr = this._rootNode.getAttribute("ReadFromHistory");
            if (!YFCUtils.isVoid(sTmpStr)) {
                sTmpStr = sTmpStr.trim().toUpperCase();
                if (YFCUtils.equals(sTmpStr, "B")) {
                    // Read live orders first, then fill the remaining slots from history
                    this.bReadFromHistory = false;
                    // The account filter is applied to the shared root node before each query,
                    // once with the live flag and again below with the history flag, because the
                    // filter depends on which tables are read.
                    this.addAccountManagementFilter(oEnv, this.bReadFromHistory);
                    outDoc = this.processgetOrderList(oEnv);
                    // Request limit, with 0 mapped to 500 by getMaxRecords; it is saved here so it
                    // can be put back on the root after the history query.
                    iOldNumMaxRecords = this.getMaxRecords(this._rootNode);
                    // Counts the live orders actually rendered. TotalOrderList is set by
                    // getOrderListXML after the extra look-ahead row has been dropped.
                    int iNumCurrentRecords = this.getNumberOfOrdersFound(outDoc);
                    // History gets the slots the live query left. With a limit of 100 and 30 live
                    // orders, the history limit is 70. With 100 live orders the difference is 0,
                    // so 1 is used instead, because a MaximumRecords of 0 would mean the default
                    // of 500 to processgetOrderList.
                    int iMaxHistoryRecords = iOldNumMaxRecords - iNumCurrentRecords > 0 ? iOldNumMaxRecords - iNumCurrentRecords : 1;
                    this._rootNode.setAttribute("MaximumRecords", iMaxHistoryRecords);
                    this.bReadFromHistory = true;
                    this.addAccountManagementFilter(oEnv, this.bReadFromHistory);
                    outHistoryDoc = this.processgetOrderList(oEnv);
                    int iNumHistoryRecords = this.getNumberOfOrdersFound(outHistoryDoc);
                    this._rootNode.setAttribute("MaximumRecords", iOldNumMaxRecords);
                    // With no live orders the history document is returned as it is. Its
                    // TotalNumberOfRecords becomes the sum of both counts, for example 0 + 40 =
                    // 40, when the template asked for counts.
                    if (YFCCommon.equals(0L, (long)iNumCurrentRecords)) {
                        if (outHistoryDoc.getDocumentElement().hasAttribute("TotalNumberOfRecords")) {
                            int iNumberOfMatchingRecords = outDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords") + outHistoryDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords");
                            outHistoryDoc.getDocumentElement().setAttribute("TotalNumberOfRecords", iNumberOfMatchingRecords);
                        }
                        return outHistoryDoc;
                    }
                    // With no history orders the live document is returned, and its count is
                    // summed the same way.
                    if (YFCCommon.equals(0L, (long)iNumHistoryRecords)) {
                        if (outDoc.getDocumentElement().hasAttribute("TotalNumberOfRecords")) {
                            int iNumberOfMatchingRecords = outDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords") + outHistoryDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords");
                            outDoc.getDocumentElement().setAttribute("TotalNumberOfRecords", iNumberOfMatchingRecords);
                        }
                        return outDoc;
                    }
                    // Both queries returned orders: history Order elements are imported into the
                    // live OrderList until the limit is reached. With a limit of 100, 30 live and
                    // 70 history, all 70 are imported. With 100 live and 1 history, none are
                    // imported.
                    YFCElement outDocElem = outDoc.getDocumentElement();
                    YFCNodeList historyRecords = outHistoryDoc.getDocumentElement().getElementsByTagName("Order");
                    for (int i = 0; i < iOldNumMaxRecords - iNumCurrentRecords && i < iNumHistoryRecords; ++i) {
                        outDocElem.importNode((YFCElement)historyRecords.item(i));
                    }
                    if (outDocElem.hasAttribute("TotalNumberOfRecords")) {
                        int iNumberOfMatchingRecords = outDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords") + outHistoryDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords");
                        outDocElem.setAttribute("TotalNumberOfRecords", iNumberOfMatchingRecords);
                    }
                    // TotalOrderList stays the live count when the live query alone filled the
                    // limit; otherwise the two counts are added. For example, 30 live and 70
                    // history gives 100.
                    if (outDocElem.hasAttribute("TotalOrderList")) {
                        int totalList = outDoc.getDocumentElement().getIntAttribute("TotalOrderList") >= iOldNumMaxRecords ? outDoc.getDocumentElement().getIntAttribute("TotalOrderList") : outDoc.getDocumentElement().getIntAttribute("TotalOrderList") + outHistoryDoc.getDocumentElement().getIntAttribute("TotalOrderList");
                        outDocElem.setAttribute("TotalOrderList", totalList);
                    }
                } else {
                    // Y and N set the flag explicitly; the single query below then uses that table
                    // set.
                    if (YFCUtils.equals(sTmpStr, "Y")) {
                        this.bReadFromHistory = true;
                    } else if (YFCUtils.equals(sTmpStr, "N")) {
                        this.bReadFromHistory = false;
                    }
                    this.addAccountManagementFilter(oEnv, this.bReadFromHistory);
                    outDoc = this.processgetOrderList(oEnv);
                }
            } else {
                // No ReadFromHistory attribute: a live-only query is run, and the field is left
                // unchanged.
                this.addAccountManagementFilter(oEnv, false);
                outDoc = this.processgetOrderList(oEnv);
            }
            if (YFCLogManager.verboseEnabled) {
                cat.verbose("outDoc" + YFCLogUtil.toString(outDoc));
            }
        }
        catch (YFCException ex) {
            // Tags the failure with the API name so callers can see which API raised it, then
            // rethrows the same exception.
            ex.setAttribute("YFS10000", "getOrderList");
            throw ex;
        }
        finally {
            cat.endTimer("getOrderList");
        }
        return outDoc;
    }

    /**
     * Adds the account-management header filter for the current user to the request root before
     * the where clause is built, so it must run before processgetOrderList. It applies only when
     * customer access and data filtering are both required and either the old data access
     * functionality is in use or the API is overridden for data access. The condition is
     * equivalent to old-functionality OR overridden.
     */
    private void addAccountManagementFilter(YFSContext ctx, boolean bReadFromHistory) {
        YFS_User oUser = YCPDataFilter.getUser(ctx);
        if (YFSDataFilter.customerAccessRequired(ctx) && YCPDataFilter.filterRequired(ctx) && (YSCDataAccessPolicyUtil.getInstance(ctx).useOldDataAccessFunctionality(ctx) || !YSCDataAccessPolicyUtil.getInstance(ctx).useOldDataAccessFunctionality(ctx) && YSCDataAccessPolicyUtil.getInstance(ctx).isApiOverridenForDataAccess(ctx))) {
            YSCDataFilter.addAccountManagementOrderHeaderFilter(ctx, this._rootNode, oUser, bReadFromHistory, YFS_Order_HeaderBase.getTableCode());
        }
    }

    /**
     * Returns 0 for a null document or a null root. Otherwise it prefers the TotalOrderList
     * attribute written by getOrderListXML and falls back to counting Order elements.
     */
    private int getNumberOfOrdersFound(YFCDocument aDoc) {
        if (YFCCommon.isVoid(aDoc)) {
            return 0;
        }
        YFCElement aDocElem = aDoc.getDocumentElement();
        if (YFCCommon.isVoid(aDocElem)) {
            return 0;
        }
        if (aDocElem.hasAttribute("TotalOrderList")) {
            return aDocElem.getIntAttribute("TotalOrderList");
        }
        return aDocElem.getElementsByTagName("Order").getLength();
    }

    /**
     * Limit used by the combined mode: a null element or a MaximumRecords of 0 gives the default
     * 500.
     */
    private int getMaxRecords(YFCElement oElem) {
        if (YFCCommon.isVoid(oElem)) {
            return 500;
        }
        int iMax = oElem.getIntAttribute("MaximumRecords");
        return iMax == 0 ? 500 : iMax;
    }

    /**
     * Runs one query and renders it. getEligibleOrders must run first because it sets the count
     * fields and the PageData entry that getOrderListXML reads. The limit plus one is passed so
     * that an extra row shows that more records exist: with a limit of 500, a 501st row makes
     * LastRecordSet N.
     */
    private YFCDocument processgetOrderList(YFSContext oEnv) throws YFCException {
        cat.beginTimer("processgetOrderList");
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters :" + this._rootNode.getNodeName());
        }
        try {
            List aOrder = this.getEligibleOrders(oEnv);
            YFCDocument outDoc = YFCDocument.createDocument();
            int iMaxRecords = this._rootNode.getIntAttribute("MaximumRecords");
            if (iMaxRecords == 0) {
                iMaxRecords = 500;
            }
            this.getOrderListXML(oEnv, aOrder, outDoc, iMaxRecords + 1, this.templateOrderNode, this.addtlData);
            return outDoc;
        }
        finally {
            cat.endTimer("processgetOrderList");
        }
    }

    /**
     * Builds the full where clause and runs either a paginated query or a capped list query on the
     * live or history header table, then runs the optional count. It returns the fetched header
     * objects, which is an empty list when the root is null or the template has no Order element.
     */
    private List getEligibleOrders(YFSContext oEnv) {
        int iMaxRecords;
        YFCElement ePageInfoElem;
        PLTQueryBuilder sWhereClause = new PLTQueryBuilder(false);
        PLTQueryBuilder sWhereClauseNoOrderBy = null;
        iMaxRecords = 500;
        ArrayList<Object> aOrder = new ArrayList<Object>();
        if (this._rootNode != null) {
            boolean addOrderBy = true;
            // IgnoreOrdering Y suppresses both the default ordering and any OrderBy child.
            if (YFCUtils.equals("Y", this._rootNode.getAttribute("IgnoreOrdering"))) {
                addOrderBy = false;
            }
            ePageInfoElem = this._rootNode.getChildElement("Paginate");
            // The key only marks that a count was requested; the count itself goes into
            // maximumNumberOfRecords.
            if (this.templateRootNode.hasAttribute("TotalNumberOfRecords")) {
                this.addtlData.put("TotalNumberOfRecords", null);
            }
            // A Paginate child switches to YFCDBPageManager.getPage. The clause's own ORDER BY is
            // then left out, because the OrderBy element is handed to the page manager separately.
            if (ePageInfoElem != null) {
                this.addtlData.put("PageData", null);
                addOrderBy = false;
            }
            // The unordered clause is kept for the count query in handleMaximumRecords, since a
            // count needs no ordering.
            sWhereClauseNoOrderBy = this.getOrderListWhereClause(oEnv);
            YFCElement eOrderBy = null;
            if (!YFCCommon.equals("Y", this._rootNode.getAttribute("IgnoreOrdering"))) {
                eOrderBy = this._rootNode.getChildElement("OrderBy");
            }
            // Adds ORDER BY and the WHERE keyword as needed; see addOrderByClause for the cases.
            sWhereClause = this.addOrderByClause(sWhereClauseNoOrderBy, addOrderBy, eOrderBy, this.bReadFromHistory);
            cat.debug("Where:" + sWhereClause.getReadableWhereClause());
            iMaxRecords = this._rootNode.getIntAttribute("MaximumRecords");
            if (iMaxRecords == 0) {
                iMaxRecords = 500;
            }
            // No list query is run without a template Order element, so aOrder stays empty in that
            // case.
            if (this.templateOrderNode != null) {
                if (this.bReadFromHistory) {
                    YFS_Order_HeaderDBHome orderHeaderHDBHome = YFS_Order_Header_HDBHome.getInstance();
                    // The OracleHint attribute is passed to the home as an index hint only when
                    // getDBType() returns 1.
                    if (this._rootNode.hasAttribute("OracleHint") && oEnv.getDBType() == 1) {
                        orderHeaderHDBHome.setIndexHint(this._rootNode.getAttribute("OracleHint"));
                    }
                    if (ePageInfoElem != null) {
                        cat.debug("Calling getPage with Page information: " + ePageInfoElem.getString());
                        // getPage fills aOrder with the requested page and returns page metadata,
                        // which getOrderListXML later renders as a PageData child.
                        YFCPageData oPageData = YFCDBPageManager.getPage(oEnv, orderHeaderHDBHome, aOrder, sWhereClause, ePageInfoElem, eOrderBy, null);
                        this.addtlData.put("PageData", oPageData);
                    } else {
                        // Fetches one row more than the limit so getOrderListXML can tell whether
                        // more rows exist.
                        orderHeaderHDBHome.listWithWhere(oEnv, sWhereClause, aOrder, iMaxRecords + 1);
                    }
                } else {
                    YFS_Order_HeaderDBHome orderHeaderDBHome = YFS_Order_HeaderDBHome.getInstance();
                    if (this._rootNode.hasAttribute("OracleHint") && oEnv.getDBType() == 1) {
                        orderHeaderDBHome.setIndexHint(this._rootNode.getAttribute("OracleHint"));
                    }
                    if (ePageInfoElem != null) {
                        cat.debug("Calling getPage with Page information: " + ePageInfoElem.getString());
                        YFCPageData oPageData = YFCDBPageManager.getPage(oEnv, orderHeaderDBHome, aOrder, sWhereClause, ePageInfoElem, eOrderBy, null);
                        this.addtlData.put("PageData", oPageData);
                    } else {
                        orderHeaderDBHome.listWithWhere(oEnv, sWhereClause, aOrder, iMaxRecords + 1);
                    }
                }
            }
            // The count runs whether or not a list query ran, using the clause without ordering.
            this.handleMaximumRecords(oEnv, sWhereClauseNoOrderBy, this.bReadFromHistory, this.templateRootNode);
        }
        return aOrder;
    }

    /**
     * Turns the bare condition builder into the final clause. When conditions exist, the result is
     * the conditions plus the ordering, with appendWhereByDefault so the WHERE keyword is
     * supplied. With no conditions, it holds only the ordering when ordering is wanted, and is
     * empty otherwise. A null root returns the input unchanged.
     */
    private PLTQueryBuilder addOrderByClause(PLTQueryBuilder sWhereClause, boolean addOrderBy, YFCElement eOrderBy, boolean readFromHistory) {
        PLTQueryBuilder sFinalWhereClause = new PLTQueryBuilder(false);
        if (this._rootNode != null) {
            boolean bLatestFirst = false;
            // LatestFirst Y orders by ORDER_HEADER_KEY descending; any other non-empty value, or
            // no value, orders ascending. It only matters when no OrderBy element was given.
            String sTmpStr = this._rootNode.getAttribute("LatestFirst");
            if (!YFCUtils.isVoid(sTmpStr)) {
                sTmpStr = sTmpStr.trim().toUpperCase();
                if (YFCUtils.equals(sTmpStr, "Y")) {
                    bLatestFirst = true;
                } else {
                    bLatestFirst = false;
                }
            }
            String sOrderBy = " ";
            if (addOrderBy) {
                if (eOrderBy != null) {
                    if (!readFromHistory) {
                        // An OrderBy element is turned into SQL by the home for the table set
                        // being read, so its column references match that table.
                        sOrderBy = YFS_Order_HeaderDBHome.getInstance().getOrderByClause(eOrderBy);
                    } else {
                        sOrderBy = YFS_Order_Header_HDBHome.getInstance().getOrderByClause(eOrderBy);
                    }
                } else {
                    sOrderBy = bLatestFirst ? " ORDER BY ORDER_HEADER_KEY DESC" : " ORDER BY ORDER_HEADER_KEY ";
                }
            }
            // The single-space ordering string is appended even when ordering is off, so
            // conditions without ordering come out unchanged apart from the WHERE keyword.
            if (sWhereClause.hasQueryAdded()) {
                sFinalWhereClause.appendQueryBuilder(sWhereClause).appendOrderBy(sOrderBy);
                sFinalWhereClause.appendWhereByDefault();
            } else if (addOrderBy) {
                sFinalWhereClause.appendOrderBy(sOrderBy);
            }
            return sFinalWhereClause;
        }
        return sWhereClause;
    }

    /**
     * When the template root asks for TotalNumberOfRecords, counts all matching headers, not just
     * the fetched page or capped list, and stores the result for rendering. Otherwise the flag is
     * cleared so a count from an earlier query is not rendered.
     */
    private void handleMaximumRecords(YFSContext oEnv, PLTQueryBuilder sWhereClause, boolean bReadFromHistory, YFCElement templateRootNode) {
        if (templateRootNode.hasAttribute("TotalNumberOfRecords")) {
            this.totalNumberRequired = true;
            if (sWhereClause.hasQueryAdded()) {
                // appendWhereByDefault is called only when there are conditions, so an empty
                // clause counts every row of the table.
                sWhereClause.appendWhereByDefault();
            }
            if (bReadFromHistory) {
                YFS_Order_HeaderDBHome orderHeaderHDBHome = YFS_Order_Header_HDBHome.getInstance();
                // The same OracleHint rule as the list query applies to the count.
                if (this._rootNode.hasAttribute("OracleHint") && oEnv.getDBType() == 1) {
                    orderHeaderHDBHome.setIndexHint(this._rootNode.getAttribute("OracleHint"));
                }
                this.maximumNumberOfRecords = YFS_Order_Header_HDBHome.getInstance().countWithWhere(oEnv, sWhereClause);
            } else {
                YFS_Order_HeaderDBHome orderHeaderDBHome = YFS_Order_HeaderDBHome.getInstance();
                if (this._rootNode.hasAttribute("OracleHint") && oEnv.getDBType() == 1) {
                    orderHeaderDBHome.setIndexHint(this._rootNode.getAttribute("OracleHint"));
                }
                this.maximumNumberOfRecords = orderHeaderDBHome.countWithWhere(oEnv, sWhereClause);
            }
        } else {
            this.totalNumberRequired = false;
        }
    }

    /**
     * Builds the condition part of the header query from the request root. It starts with header
     * columns from the root's attributes, then ANDs subqueries in a fixed order: address search,
     * order line, release, hold type, payment, order date, shipment, approval, opportunity, status
     * and negotiation status. When a status filter exists, the whole condition is wrapped into one
     * ORDER_HEADER_KEY IN subquery that joins the release status table.
     */
    private PLTQueryBuilder getOrderListWhereClause(YFSContext oEnv) throws YFCException {
        PLTQueryBuilder sOrderStsWhereClause = new PLTQueryBuilder(false);
        PLTQueryBuilder sWhereClause = new PLTQueryBuilder(false);
        PLTQueryBuilder sStsWhereClause = null;
        String sItemID = "";
        String shipNode = "";
        String sOrderStatus = "";
        String sNegStatus = "";
        String sTmpStr = "";
        boolean bVoidFlag = false;
        String sTransactionId = "";
        if (this._rootNode != null) {
            sItemID = this._rootNode.getAttribute("ItemID");
            shipNode = this._rootNode.getAttribute("ShipNode");
            // Status takes precedence; OrderStatus is only read when Status is empty.
            sOrderStatus = this._rootNode.getAttribute("Status");
            sNegStatus = this._rootNode.getAttribute("NegotiationStatus");
            sTransactionId = this._rootNode.getAttribute("TransactionId");
            boolean attributeAdded = false;
            if (YFCUtils.isVoid(sOrderStatus)) {
                sOrderStatus = this._rootNode.getAttribute("OrderStatus");
                if (!YFCUtils.isVoid(sOrderStatus)) {
                    this._rootNode.setAttribute("Status", sOrderStatus);
                    attributeAdded = true;
                }
            }
            // An empty SaleVoided attribute is removed before the header criteria are built from
            // the root's attributes, so those criteria do not see it.
            if (this._rootNode.hasAttribute("SaleVoided")) {
                String sSaleVoided = this._rootNode.getAttribute("SaleVoided");
                if (YFCUtils.isVoid(sSaleVoided)) {
                    this._rootNode.removeAttribute("SaleVoided");
                }
            }
            // Header columns come from the root's attributes through the home matching the chosen
            // table set.
            if (this.bReadFromHistory) {
                sWhereClause.appendQueryBuilder(YFS_Order_Header_HDBHome.getInstance().getWhereClausePS(this._rootNode));
            } else {
                sWhereClause.appendQueryBuilder(YFS_Order_HeaderDBHome.getInstance().getWhereClausePS(this._rootNode));
            }
            YFCElement searchByAddressNode = this._rootNode.getChildElement("SearchByAddress");
            // Address criteria are ANDed in only when the helper produced conditions; the helper
            // returns an empty builder when no keys are given.
            if (searchByAddressNode != null) {
                PLTQueryBuilder sSearchByAddressWhereClause = this.getWhereClauseForSearchByAddress(oEnv, searchByAddressNode, this.bReadFromHistory);
                if (sSearchByAddressWhereClause.hasQueryAdded()) {
                    if (sWhereClause.hasQueryAdded()) {
                        sWhereClause.appendAND();
                    }
                    sWhereClause.appendQueryBuilder(sSearchByAddressWhereClause);
                }
            }
            YFCElement orderLineNode = null;
            orderLineNode = this._rootNode.getChildElement("OrderLine");
            String sOrderLineClause = "";
            // Adds an EXISTS subquery on order lines when an OrderLine child produces conditions.
            this.appendOrderLineWhereClause(oEnv, orderLineNode, sWhereClause, this.bReadFromHistory);
            YFCElement orderReleaseNode = null;
            orderReleaseNode = this._rootNode.getChildElement("OrderRelease");
            PLTQueryBuilder sOrderReleaseClause = new PLTQueryBuilder(false);
            // An OrderRelease child becomes an EXISTS subquery on the release table, joined to the
            // header by ORDER_HEADER_KEY.
            if (orderReleaseNode != null) {
                if (this.bReadFromHistory) {
                    sOrderReleaseClause = YFS_Order_Release_HDBHome.getInstance().getWhereClausePS(orderReleaseNode);
                } else {
                    sOrderReleaseClause = YFS_Order_ReleaseDBHome.getInstance().getWhereClausePS(orderReleaseNode);
                }
            }
            if (sOrderReleaseClause.hasQueryAdded()) {
                if (sWhereClause.hasQueryAdded()) {
                    sWhereClause.append(" AND ");
                }
                if (this.bReadFromHistory) {
                    sWhereClause.append(" EXISTS ( SELECT YFS_ORDER_RELEASE_H.ORDER_HEADER_KEY FROM ");
                    sWhereClause.append(" YFS_ORDER_RELEASE_H  WHERE ");
                    sWhereClause.appendQueryBuilder(sOrderReleaseClause);
                    sWhereClause.append(" AND YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_ORDER_RELEASE_H.ORDER_HEADER_KEY )");
                } else {
                    sWhereClause.append(" EXISTS ( SELECT YFS_ORDER_RELEASE.ORDER_HEADER_KEY FROM ");
                    sWhereClause.append(" YFS_ORDER_RELEASE  WHERE ");
                    sWhereClause.appendQueryBuilder(sOrderReleaseClause);
                    sWhereClause.append(" AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_ORDER_RELEASE.ORDER_HEADER_KEY )");
                }
            }
            this.appendOrderHoldTypeClause(oEnv, this._rootNode, sWhereClause);
            this.appendPaymentWhereClause(oEnv, this._rootNode, sWhereClause);
            this.appendOrderDateClause(oEnv, this._rootNode, sWhereClause);
            this.appendShipmentClause(oEnv, this._rootNode, sWhereClause);
            this.appendCurrentOrderApprovalClause(oEnv, this._rootNode, sWhereClause);
            this.appendOpportunityClause(oEnv, this._rootNode, sWhereClause);
            sStsWhereClause = new PLTQueryBuilder(false);
            // When the status is 8000, no release-status subquery is built. HOLD_FLAG = 'Y' is
            // added instead, but only when other conditions already exist, because the text begins
            // with AND.
            if (YFCUtils.equals(sOrderStatus, "8000")) {
                if (sWhereClause.hasQueryAdded()) {
                    sWhereClause.append(" AND HOLD_FLAG = 'Y' ");
                }
            } else {
                // Status, FromStatus, ToStatus and StatusQryType from the root become
                // release-status criteria; with none of them set, the element is null and no
                // status filter is added.
                YFCElement statusElem = this.getStatusElementFromRoot(this._rootNode);
                if (statusElem != null) {
                    if (this.bReadFromHistory) {
                        sStsWhereClause = YFS_Order_Release_Status_HDBHome.getInstance().getWhereClausePS(statusElem);
                    } else {
                        sStsWhereClause = YFS_Order_Release_StatusDBHome.getInstance().getWhereClausePS(statusElem);
                    }
                }
            }
            if (!YFCCommon.isVoid(sTransactionId)) {
                PLTQueryBuilder sTranIdWhere = YFSOrderLineStatusList.getStatusWhereForTransactionId(oEnv, sTransactionId, this.bReadFromHistory ? "YFS_ORDER_RELEASE_STATUS_H" : "YFS_ORDER_RELEASE_STATUS");
                if (!sStsWhereClause.hasQueryAdded()) {
                    sStsWhereClause.appendOpenParenthesis().appendQueryBuilder(sTranIdWhere).appendCloseParenthesis();
                } else {
                    sStsWhereClause.appendAND().appendOpenParenthesis().appendQueryBuilder(sTranIdWhere).appendCloseParenthesis();
                }
            }
            // Removes the Status attribute copied from OrderStatus, so the caller's document ends
            // up without it.
            if (attributeAdded) {
                this._rootNode.removeAttribute("Status");
            }
            if (sStsWhereClause.hasQueryAdded()) {
                if (!YFCUtils.isVoid(sWhereClause.getReadableWhereClause())) {
                    sWhereClause.appendAND();
                }
                if (this.bReadFromHistory) {
                    sOrderStsWhereClause.append(" YFS_ORDER_HEADER_H.ORDER_HEADER_KEY IN ( SELECT  YFS_ORDER_HEADER_H.ORDER_HEADER_KEY FROM YFS_ORDER_HEADER_H YFS_ORDER_HEADER_H, YFS_ORDER_RELEASE_STATUS_H  YFS_ORDER_RELEASE_STATUS_H ");
                    sWhereClause.append(" ( YFS_ORDER_RELEASE_STATUS_H.STATUS_QUANTITY >0 AND YFS_ORDER_RELEASE_STATUS_H.STATUS <> '1400' AND ");
                    sWhereClause.appendQueryBuilder(sStsWhereClause);
                    sWhereClause.append(" AND YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_ORDER_RELEASE_STATUS_H.ORDER_HEADER_KEY )");
                } else {
                    sOrderStsWhereClause.append(" YFS_ORDER_HEADER.ORDER_HEADER_KEY IN (\tSELECT  YFS_ORDER_HEADER.ORDER_HEADER_KEY FROM YFS_ORDER_HEADER YFS_ORDER_HEADER, YFS_ORDER_RELEASE_STATUS  YFS_ORDER_RELEASE_STATUS ");
                    sWhereClause.append(" ( YFS_ORDER_RELEASE_STATUS.STATUS_QUANTITY >0 AND YFS_ORDER_RELEASE_STATUS.STATUS <> '1400' AND ");
                    sWhereClause.appendQueryBuilder(sStsWhereClause);
                    sWhereClause.append(" AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_ORDER_RELEASE_STATUS.ORDER_HEADER_KEY)");
                }
            }
            // NegotiationStatus becomes an EXISTS on the negotiation header table joined by
            // HEADER_ENTITY_KEY. The value is placed inside a quoted literal, so it goes through
            // escapeSqlLiteral.
            if (!YFCUtils.isVoid(sNegStatus)) {
                if (!YFCUtils.isVoid(sWhereClause.getReadableWhereClause())) {
                    sWhereClause.appendAND();
                }
                if (this.bReadFromHistory) {
                    sWhereClause.append("EXISTS (SELECT 'Y' FROM YFS_NEGOTIATION_HDR_H ");
                    sWhereClause.append(" WHERE STATUS = '");
                    sWhereClause.append(escapeSqlLiteral(sNegStatus));
                    sWhereClause.append("' AND YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_NEGOTIATION_HDR_H.HEADER_ENTITY_KEY )");
                } else {
                    sWhereClause.append("EXISTS (SELECT 'Y' FROM YFS_NEGOTIATION_HDR ");
                    sWhereClause.append(" WHERE STATUS = '");
                    sWhereClause.append(escapeSqlLiteral(sNegStatus));
                    sWhereClause.append("' AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_NEGOTIATION_HDR.HEADER_ENTITY_KEY )");
                }
            }
        }
        // With a status filter, the result is "HDR.ORDER_HEADER_KEY IN ( SELECT
        // HDR.ORDER_HEADER_KEY FROM HDR HDR, STS STS WHERE <all conditions> )". Without one, the
        // conditions are returned as they are.
        if (sWhereClause.hasQueryAdded() && sOrderStsWhereClause.hasQueryAdded()) {
            sOrderStsWhereClause.appendWHERE().appendQueryBuilder(sWhereClause).appendCloseParenthesis();
        } else {
            sOrderStsWhereClause.appendQueryBuilder(sWhereClause);
        }
        return sOrderStsWhereClause;
    }

    /**
     * Adds an EXISTS subquery on order approvals in the order's current approval cycle when a
     * CurrentOrderApproval child yields criteria or an approver user. ApproverUserID is removed
     * from the element before its criteria are built, so it is not read as an approval column. An
     * empty value resolves to the context user, and the attribute is set back afterwards with the
     * resolved ID.
     */
    private void appendCurrentOrderApprovalClause(YFSContext ctx, YFCElement rootNode, PLTQueryBuilder sWhereClause) {
        YFCElement currentOrderApproval = rootNode.getChildElement("CurrentOrderApproval");
        PLTQueryBuilder sOrderApprovalClause = new PLTQueryBuilder(false);
        YFS_User apprUser = null;
        String approverUserId = null;
        if (currentOrderApproval != null) {
            if (currentOrderApproval.hasAttribute("ApproverUserID")) {
                approverUserId = currentOrderApproval.removeAttribute("ApproverUserID");
                if (YFCObject.isVoid(approverUserId)) {
                    approverUserId = ctx.getUserID();
                }
                apprUser = YSCFactory.getInstance().getUser(ctx, approverUserId, false);
            }
            if (this.bReadFromHistory) {
                sOrderApprovalClause = YFS_Order_Approval_HDBHome.getInstance().getWhereClausePS(currentOrderApproval);
            } else {
                sOrderApprovalClause = YFS_Order_ApprovalDBHome.getInstance().getWhereClausePS(currentOrderApproval);
            }
            currentOrderApproval.setAttribute("ApproverUserID", approverUserId);
        }
        // The subquery is built from parts that each end with AND: the user clause, then the
        // approval criteria, then the parenthesized join on ORDER_HEADER_KEY and APPROVAL_CYCLE
        // that closes the AND chain.
        if (sOrderApprovalClause.hasQueryAdded() || apprUser != null) {
            if (sWhereClause.hasQueryAdded()) {
                sWhereClause.appendAND();
            }
            if (this.bReadFromHistory) {
                sWhereClause.append(" EXISTS ( SELECT 'Y' FROM YFS_ORDER_APPROVAL_H WHERE ");
                if (apprUser != null) {
                    this.appendUserClause(ctx, sWhereClause, apprUser);
                }
                if (sOrderApprovalClause.hasQueryAdded()) {
                    sWhereClause.appendQueryBuilder(sOrderApprovalClause).appendAND();
                }
                sWhereClause.append(" ( YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_ORDER_APPROVAL_H.ORDER_HEADER_KEY");
                sWhereClause.append(" AND YFS_ORDER_HEADER_H.APPROVAL_CYCLE = YFS_ORDER_APPROVAL_H.APPROVAL_CYCLE ))");
            } else {
                sWhereClause.append(" EXISTS ( SELECT 'Y' FROM YFS_ORDER_APPROVAL WHERE ");
                if (apprUser != null) {
                    this.appendUserClause(ctx, sWhereClause, apprUser);
                }
                if (sOrderApprovalClause.hasQueryAdded()) {
                    sWhereClause.appendQueryBuilder(sOrderApprovalClause).appendAND();
                }
                sWhereClause.append(" ( YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_ORDER_APPROVAL.ORDER_HEADER_KEY");
                sWhereClause.append(" AND YFS_ORDER_HEADER.APPROVAL_CYCLE = YFS_ORDER_APPROVAL.APPROVAL_CYCLE ))");
            }
        }
    }

    /**
     * Appends "( USER_ID = login [OR ( USER_GROUP_ID = group AND TEAM_CODE IN (teams) )] ) AND"
     * for the approval table chosen by the history flag. The group part is added only when the
     * user has a non-empty primary user group and a non-empty set of child teams; otherwise a
     * debug line is logged and only the user match remains. The trailing AND is completed by the
     * caller's next part.
     */
    private void appendUserClause(YFSContext ctx, PLTQueryBuilder sWhereClause, YFS_User apprUser) {
        sWhereClause.appendOpenParenthesis();
        String userGroup = OMPApprovalUtils.getPrimaryUserGroup(ctx, apprUser);
        if (this.bReadFromHistory) {
            sWhereClause.appendString("YFS_ORDER_APPROVAL_H.USER_ID", "=", apprUser.getLoginid());
            if (!YFCObject.isVoid(userGroup)) {
                String[] dsgIDs;
                Set<String> teamCodes = OMPApprovalUtils.getChildTeamsForUser(ctx, apprUser);
                if (teamCodes != null && teamCodes.size() > 0) {
                    dsgIDs = teamCodes.toArray(new String[teamCodes.size()]);
                    sWhereClause.appendOR().appendOpenParenthesis();
                    sWhereClause.appendString("YFS_ORDER_APPROVAL_H.USER_GROUP_ID", "=", userGroup);
                    sWhereClause.appendAND();
                    sWhereClause.appendStringForIN("YFS_ORDER_APPROVAL_H.TEAM_CODE", dsgIDs);
                    sWhereClause.appendCloseParenthesis();
                } else {
                    cat.debug("Child Teams [DSGs] Could not be determined for User: " + apprUser.getLoginid());
                }
            } else {
                cat.debug("User Group Could not be determined for User: " + apprUser.getLoginid());
            }
        } else {
            sWhereClause.appendString("YFS_ORDER_APPROVAL.USER_ID", "=", apprUser.getLoginid());
            if (!YFCObject.isVoid(userGroup)) {
                String[] dsgIDs;
                Set<String> teamCodes = OMPApprovalUtils.getChildTeamsForUser(ctx, apprUser);
                if (teamCodes != null && teamCodes.size() > 0) {
                    dsgIDs = teamCodes.toArray(new String[teamCodes.size()]);
                    sWhereClause.appendOR().appendOpenParenthesis();
                    sWhereClause.appendString("YFS_ORDER_APPROVAL.USER_GROUP_ID", "=", userGroup);
                    sWhereClause.appendAND();
                    sWhereClause.appendStringForIN("YFS_ORDER_APPROVAL.TEAM_CODE", dsgIDs);
                    sWhereClause.appendCloseParenthesis();
                } else {
                    cat.debug("Child Teams [DSGs] Could not be determined for User: " + apprUser.getLoginid());
                }
            } else {
                cat.debug("User Group Could not be determined for User: " + apprUser.getLoginid());
            }
        }
        sWhereClause.appendCloseParenthesis().appendAND();
    }

    /**
     * A Shipment child becomes two IN subqueries joined by OR. One finds orders through shipment
     * lines whose shipment matches; the other finds orders whose shipment header carries the order
     * key directly. The same shipment criteria are inserted into both.
     */
    private void appendShipmentClause(YFSContext oEnv, YFCElement element, PLTQueryBuilder sWhereClause) {
        YFCElement shipmentNode = null;
        shipmentNode = element.getChildElement("Shipment");
        PLTQueryBuilder sShipmentClause = new PLTQueryBuilder(false);
        if (shipmentNode != null) {
            if (this.bReadFromHistory) {
                sShipmentClause = YFS_Shipment_HDBHome.getInstance().getWhereClausePS(shipmentNode);
            } else {
                sShipmentClause = YFS_ShipmentDBHome.getInstance().getWhereClausePS(shipmentNode);
            }
        }
        if (sShipmentClause.hasQueryAdded()) {
            if (!YFCUtils.isVoid(sWhereClause.getReadableWhereClause())) {
                sWhereClause.appendAND();
            }
            // Keeps the OR of both subqueries from escaping the surrounding AND conditions
            sWhereClause.appendOpenParenthesis();
            // For example, a live request with a ShipmentNo criterion matches an order linked
            // either through a shipment line or through the shipment's own ORDER_HEADER_KEY.
            if (this.bReadFromHistory) {
                sWhereClause.append(" YFS_ORDER_HEADER_H.ORDER_HEADER_KEY IN ");
                sWhereClause.append(" (SELECT DISTINCT YFS_SHIPMENT_LINE_H.ORDER_HEADER_KEY FROM ");
                sWhereClause.append(" YFS_SHIPMENT_LINE_H, YFS_SHIPMENT_H WHERE  YFS_SHIPMENT_LINE_H.SHIPMENT_KEY=YFS_SHIPMENT_H.SHIPMENT_KEY AND ");
                sWhereClause.appendQueryBuilder(sShipmentClause);
                sWhereClause.append(" ) OR ");
                sWhereClause.append(" YFS_ORDER_HEADER_H.ORDER_HEADER_KEY IN ");
                sWhereClause.append(" (SELECT DISTINCT YFS_SHIPMENT_H.ORDER_HEADER_KEY FROM ");
                sWhereClause.append(" YFS_SHIPMENT_H WHERE ");
                sWhereClause.appendQueryBuilder(sShipmentClause);
                sWhereClause.append(" ) ");
            } else {
                sWhereClause.append(" YFS_ORDER_HEADER.ORDER_HEADER_KEY IN ");
                sWhereClause.append(" (SELECT DISTINCT YFS_SHIPMENT_LINE.ORDER_HEADER_KEY FROM ");
                sWhereClause.append(" YFS_SHIPMENT_LINE, YFS_SHIPMENT WHERE YFS_SHIPMENT_LINE.SHIPMENT_KEY=YFS_SHIPMENT.SHIPMENT_KEY AND ");
                sWhereClause.appendQueryBuilder(sShipmentClause);
                sWhereClause.append(" ) OR ");
                sWhereClause.append(" YFS_ORDER_HEADER.ORDER_HEADER_KEY IN ");
                sWhereClause.append(" (SELECT DISTINCT YFS_SHIPMENT.ORDER_HEADER_KEY FROM ");
                sWhereClause.append(" YFS_SHIPMENT WHERE ");
                sWhereClause.appendQueryBuilder(sShipmentClause);
                sWhereClause.append(" ) ");
            }
            sWhereClause.appendCloseParenthesis();
        }
    }

    /**
     * An OrderDate child becomes an EXISTS on the order date table joined by ORDER_HEADER_KEY; it
     * is added only when the date criteria are non-empty.
     */
    private void appendOrderDateClause(YFSContext oEnv, YFCElement element, PLTQueryBuilder sWhereClause) {
        YFCElement orderDateNode = null;
        orderDateNode = element.getChildElement("OrderDate");
        PLTQueryBuilder sOrderDateClause = new PLTQueryBuilder(false);
        if (orderDateNode != null) {
            if (this.bReadFromHistory) {
                sOrderDateClause = YFS_Order_Date_HDBHome.getInstance().getWhereClausePS(orderDateNode);
            } else {
                sOrderDateClause = YFS_Order_DateDBHome.getInstance().getWhereClausePS(orderDateNode);
            }
        }
        if (sOrderDateClause.hasQueryAdded()) {
            if (!YFCUtils.isVoid(sWhereClause.getReadableWhereClause())) {
                sWhereClause.appendAND();
            }
            if (this.bReadFromHistory) {
                sWhereClause.append(" EXISTS ( SELECT 'Y' FROM ");
                sWhereClause.append(" YFS_ORDER_DATE_H  WHERE ");
                sWhereClause.appendQueryBuilder(sOrderDateClause);
                sWhereClause.append(" AND YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_ORDER_DATE_H.ORDER_HEADER_KEY )");
            } else {
                sWhereClause.append(" EXISTS ( SELECT 'Y' FROM ");
                sWhereClause.append(" YFS_ORDER_DATE  WHERE ");
                sWhereClause.appendQueryBuilder(sOrderDateClause);
                sWhereClause.append(" AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_ORDER_DATE.ORDER_HEADER_KEY )");
            }
        }
    }

    /**
     * An Opportunity child becomes an EXISTS on the opportunity table. It is joined through the
     * header's OPPORTUNITY_KEY, not the order key.
     */
    private void appendOpportunityClause(YFSContext oEnv, YFCElement element, PLTQueryBuilder sWhereClause) {
        YFCElement opportunityNode = null;
        opportunityNode = element.getChildElement("Opportunity");
        PLTQueryBuilder sOpportunityClause = new PLTQueryBuilder(false);
        if (opportunityNode != null) {
            if (this.bReadFromHistory) {
                sOpportunityClause = YFS_Opportunity_HDBHome.getInstance().getWhereClausePS(opportunityNode);
            } else {
                sOpportunityClause = YFS_OpportunityDBHome.getInstance().getWhereClausePS(opportunityNode);
            }
        }
        if (sOpportunityClause.hasQueryAdded()) {
            if (!YFCUtils.isVoid(sWhereClause.getReadableWhereClause())) {
                sWhereClause.appendAND();
            }
            if (this.bReadFromHistory) {
                sWhereClause.append(" EXISTS ( SELECT 'Y' FROM ");
                sWhereClause.append(" YFS_OPPORTUNITY_H  WHERE ");
                sWhereClause.appendQueryBuilder(sOpportunityClause);
                sWhereClause.append(" AND YFS_ORDER_HEADER_H.OPPORTUNITY_KEY = YFS_OPPORTUNITY_H.OPPORTUNITY_KEY )");
            } else {
                sWhereClause.append(" EXISTS ( SELECT 'Y' FROM ");
                sWhereClause.append(" YFS_OPPORTUNITY  WHERE ");
                sWhereClause.appendQueryBuilder(sOpportunityClause);
                sWhereClause.append(" AND YFS_ORDER_HEADER.OPPORTUNITY_KEY = YFS_OPPORTUNITY.OPPORTUNITY_KEY )");
            }
        }
    }

    /**
     * Collects Status, FromStatus, ToStatus and StatusQryType from the root into a new detached
     * Status element for the release-status home. It returns null when none is non-empty, so
     * callers add no status filter.
     */
    private YFCElement getStatusElementFromRoot(YFCElement rootNode) {
        YFCDocument statusDoc = YFCDocument.createDocument("Status");
        YFCElement statusElem = statusDoc.getDocumentElement();
        if (!YFCObject.isVoid(rootNode.getAttribute("Status"))) {
            statusElem.setAttribute("Status", rootNode.getAttribute("Status"));
        }
        if (!YFCObject.isVoid(rootNode.getAttribute("FromStatus"))) {
            statusElem.setAttribute("FromStatus", rootNode.getAttribute("FromStatus"));
        }
        if (!YFCObject.isVoid(rootNode.getAttribute("ToStatus"))) {
            statusElem.setAttribute("ToStatus", rootNode.getAttribute("ToStatus"));
        }
        if (!YFCObject.isVoid(rootNode.getAttribute("StatusQryType"))) {
            statusElem.setAttribute("StatusQryType", rootNode.getAttribute("StatusQryType"));
        }
        if (statusElem.getAttributes(true).size() > 0) {
            return statusElem;
        }
        return null;
    }

    /**
     * Builds criteria for a BundleParentLine as a child entity node of the order line node. It
     * uses a second alias of the order line table joined where the line's
     * BUNDLE_PARENT_ORDER_LINE_KEY equals the alias's ORDER_LINE_KEY, so parent-line attributes
     * filter on the parent row and not on the line itself.
     */
    private static void appendBundleParentClause(YFSContext oEnv, YFCQueryBuilder.EntityNode olen, YFCElement queryBundleElem, boolean isHistory) {
        YFCQueryBuilder.EntityNode en;
        if (isHistory) {
            en = YFS_Order_Line_HDBHome.getInstance().getWhereClauseNodePS(oEnv, queryBundleElem);
            en.setName("YFS_ORDER_LINE_H YFS_BUNDLE_PARENT_ORDER_LINE_H");
            en.setRelationShip("YFS_ORDER_LINE_H.BUNDLE_PARENT_ORDER_LINE_KEY=YFS_BUNDLE_PARENT_ORDER_LINE_H.ORDER_LINE_KEY");
        } else {
            en = YFS_Order_LineDBHome.getInstance().getWhereClauseNodePS(oEnv, queryBundleElem);
            en.setName("YFS_ORDER_LINE YFS_BUNDLE_PARENT_ORDER_LINE");
            en.setRelationShip("YFS_ORDER_LINE.BUNDLE_PARENT_ORDER_LINE_KEY=YFS_BUNDLE_PARENT_ORDER_LINE.ORDER_LINE_KEY");
        }
        olen.addChild(en);
    }

    /**
     * Does nothing without an OrderLine child. Otherwise it works on a modified copy of the child
     * so the request is not changed. It detaches BundleParentLine from the copy so those
     * attributes are not applied to the line itself, builds the line node with the bundle-parent
     * child, and ANDs an EXISTS on the line table joined by ORDER_HEADER_KEY when conditions
     * result.
     */
    private void appendOrderLineWhereClause(YFSContext oEnv, YFCElement orderLineNode, PLTQueryBuilder sWhereClause, boolean bReadFromHistory) {
        if (orderLineNode == null) {
            return;
        }
        YFCElement queryOrderLineElem = this.getOrderLineElemWithModifications(orderLineNode);
        YFCElement queryBundleParentLineElem = queryOrderLineElem.getChildElement("BundleParentLine");
        if (queryBundleParentLineElem != null) {
            queryOrderLineElem.removeChild(queryBundleParentLineElem);
        }
        PLTQueryBuilder sOrderLineClause = new PLTQueryBuilder(false);
        if (bReadFromHistory) {
            YFCQueryBuilder.EntityNode en = YFS_Order_Line_HDBHome.getInstance().getWhereClauseNodePS(oEnv, queryOrderLineElem);
            if (queryBundleParentLineElem != null) {
                YFSOrderList.appendBundleParentClause(oEnv, en, queryBundleParentLineElem, bReadFromHistory);
            }
            sOrderLineClause = new YFCQueryBuilder().getWhereClausePS(en);
        } else {
            YFCQueryBuilder.EntityNode en = YFS_Order_LineDBHome.getInstance().getWhereClauseNodePS(oEnv, queryOrderLineElem);
            if (queryBundleParentLineElem != null) {
                YFSOrderList.appendBundleParentClause(oEnv, en, queryBundleParentLineElem, bReadFromHistory);
            }
            sOrderLineClause = new YFCQueryBuilder().getWhereClausePS(en);
        }
        cat.debug("OrderLine clause: " + sOrderLineClause.getReadableWhereClause());
        if (sOrderLineClause.hasQueryAdded()) {
            if (!YFCUtils.isVoid(sWhereClause.getReadableWhereClause())) {
                sWhereClause.appendAND();
            }
            if (bReadFromHistory) {
                sWhereClause.append(" EXISTS ( SELECT YFS_ORDER_LINE_H.ORDER_HEADER_KEY FROM ");
                sWhereClause.append(" YFS_ORDER_LINE_H  ");
                sWhereClause.appendQueryBuilder(sOrderLineClause);
                sWhereClause.append(" AND YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_ORDER_LINE_H.ORDER_HEADER_KEY )");
            } else {
                sWhereClause.append(" EXISTS ( SELECT YFS_ORDER_LINE.ORDER_HEADER_KEY FROM ");
                sWhereClause.append(" YFS_ORDER_LINE  ");
                sWhereClause.appendQueryBuilder(sOrderLineClause);
                sWhereClause.append(" AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_ORDER_LINE.ORDER_HEADER_KEY )");
            }
        }
    }

    /**
     * Renders the fetched headers into an OrderList root appended to outDoc. It adds page data if
     * any and sets LastRecordSet, counts, ReadFromHistory and the first and last order keys. Every
     * exception, a YFCException included, is wrapped in a new YFCException.
     */
    private void getOrderListXML(YFSContext oEnv, List aOrder, YFCDocument outDoc, int iMaxRcdsPlusOne, YFCElement templateOrderNode, Map addtlData) throws YFCException {
        String sWhere = "";
        int i = 0;
        try {
            YFCElement orderListElement = outDoc.createElement("OrderList");
            YFCPageData oPageData = (YFCPageData)addtlData.get("PageData");
            if (oPageData != null) {
                YFCDocument oPageDataDoc = YFCDocument.createDocument("Page");
                YFCElement ePageDataRoot = oPageDataDoc.getDocumentElement();
                YFCDBPageManager.formPageOutput(oEnv, oPageData, oPageDataDoc, ePageDataRoot);
                if (oPageDataDoc != null && oPageDataDoc.getDocumentElement() != null) {
                    YFCElement ePageDataElem = oPageDataDoc.getDocumentElement().getChildElement("PageData");
                    if (ePageDataElem != null) {
                        orderListElement.importNode(ePageDataElem);
                    }
                }
            }
            // A list one longer than the limit means more rows exist. With a limit of 500 and 501
            // rows, LastRecordSet is N and the 501st is dropped; with 320 rows it is Y and nothing
            // is dropped.
            if (iMaxRcdsPlusOne == aOrder.size()) {
                orderListElement.setAttribute("LastRecordSet", "N");
                aOrder.remove(aOrder.size() - 1);
            } else {
                orderListElement.setAttribute("LastRecordSet", "Y");
            }
            if (this.totalNumberRequired) {
                orderListElement.setAttribute("TotalNumberOfRecords", this.maximumNumberOfRecords);
            }
            // Set after the drop, so it is the number of orders actually rendered;
            // getNumberOfOrdersFound relies on this in the combined mode.
            orderListElement.setAttribute("TotalOrderList", String.valueOf(aOrder.size()));
            orderListElement.setAttribute("ReadFromHistory", this._rootNode.getAttribute("ReadFromHistory"));
            if (templateOrderNode != null) {
                String sTmpStr;
                // FirstOrderHeaderKey is written only when the template's OrderList element asks
                // for it and at least one order exists.
                if (templateOrderNode.getParentElement().hasAttribute("FirstOrderHeaderKey") && aOrder.size() > 0) {
                    orderListElement.setAttribute("FirstOrderHeaderKey", ((YFS_Order_Header)aOrder.get(0)).getOrder_Header_Key());
                }
                if (!YFCUtils.isVoid(sTmpStr = this._rootNode.getAttribute("ShowStatusDetails"))) {
                    sTmpStr = sTmpStr.trim().toUpperCase();
                }
                OMPTransactionCache oCache = OMPFactory.getCache(oEnv);
                for (i = 0; i < aOrder.size(); ++i) {
                    YFS_Order_Header oOrderHeader = (YFS_Order_Header)aOrder.get(i);
                    String sOrderHeaderKey = oOrderHeader.getOrder_Header_Key();
                    // A header already in the transaction cache is rendered from the cached
                    // object, after its zero-quantity status records are removed, so changes made
                    // earlier in the same transaction appear in the output.
                    YFS_Order_Header oCacheOrder = (YFS_Order_Header)oCache.getObjectFromCache(YFS_Order_Header.getTableCode(), sOrderHeaderKey);
                    if (oCacheOrder != null) {
                        oOrderHeader = oCacheOrder;
                        this.removeZeroQtyOrderReleaseStsRecs(oOrderHeader);
                    }
                    // Unless ShowStatusDetails is N after trimming and uppercasing, the status
                    // collection is fetched for each header before rendering.
                    if (!YFCUtils.equals(sTmpStr, "N")) {
                        List aOrderSts = new ArrayList();
                        aOrderSts = oOrderHeader.getStatusCollection();
                    }
                    // Totals are loaded before getXML so that the template's totals elements can
                    // be filled.
                    this.loadPriceDataIfReqd(oEnv, oOrderHeader, templateOrderNode);
                    this.handleApproverUserID(oEnv, oOrderHeader);
                    YFCElement orderNode = oOrderHeader.getXML(outDoc, templateOrderNode);
                    if (orderNode != null) {
                        orderListElement.appendChild(orderNode);
                    }
                    // Only the last iteration records LastOrderHeaderKey, which callers can use as
                    // a position marker after the last rendered order.
                    if (i != aOrder.size() - 1) continue;
                    orderListElement.setAttribute("LastOrderHeaderKey", oOrderHeader.getOrder_Header_Key());
                }
            }
            outDoc.appendChild(orderListElement);
            return;
        }
        catch (Exception e) {
            throw new YFCException(e);
        }
    }

    /**
     * Sets ApproverUserID on each header object before rendering: the root's ApproverUserID when
     * non-empty, otherwise the context user.
     */
    private void handleApproverUserID(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
        if (!YFCObject.isVoid(this._rootNode.getAttribute("ApproverUserID"))) {
            oOrderHeader.setAttribute("ApproverUserID", this._rootNode.getAttribute("ApproverUserID"));
        } else {
            oOrderHeader.setAttribute("ApproverUserID", oEnv.getUserID());
        }
    }

    /**
     * Removes release status records whose quantity is zero or less, compared with YFCDoubleUtils,
     * first from the header's status collection and then from each line's. Removal goes through
     * Iterator.remove, so the lists are edited while they are being walked without a
     * ConcurrentModificationException.
     */
    private void removeZeroQtyOrderReleaseStsRecs(YFS_Order_Header oOrderHeader) {
        List oOrderSts = new ArrayList();
        oOrderSts = oOrderHeader.getStatusCollection();
        Iterator i = oOrderSts.iterator();
        while (i.hasNext()) {
            YFS_Order_Release_Status oSts = (YFS_Order_Release_Status)i.next();
            if (!YFCDoubleUtils.lessThanEqualTo(oSts.getStatus_Quantity(), 0.0)) continue;
            i.remove();
        }
        List oOrderLineList = new ArrayList();
        oOrderLineList = oOrderHeader.getOrderLineList();
        Iterator i1 = oOrderLineList.iterator();
        while (i1.hasNext()) {
            YFS_Order_Line oline = (YFS_Order_Line)i1.next();
            List oOrderLineRelSts = new ArrayList();
            oOrderLineRelSts = oline.getStatusCollection();
            Iterator j = oOrderLineRelSts.iterator();
            while (j.hasNext()) {
                YFS_Order_Release_Status oSts = (YFS_Order_Release_Status)j.next();
                if (!YFCDoubleUtils.lessThanEqualTo(oSts.getStatus_Quantity(), 0.0)) continue;
                j.remove();
            }
        }
    }

    /**
     * Loads price data for the order and its lines when there is no template, or when the template
     * Order has an OverallTotals, InvoicedTotals or RemainingTotals child. Inside getOrderListXML
     * the template is never null, so only the totals check decides.
     */
    private void loadPriceDataIfReqd(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFCElement template) {
        boolean bLoad = false;
        if (template == null) {
            bLoad = true;
        } else if (template.getChildElement("OverallTotals") != null || template.getChildElement("InvoicedTotals") != null || template.getChildElement("RemainingTotals") != null) {
            bLoad = true;
        }
        if (bLoad) {
            oOrderHeader.getPriceDataForOrderAndLines(oEnv, false, template);
        }
    }

    /**
     * A PaymentMethod child becomes an EXISTS on the payment table joined by ORDER_HEADER_KEY.
     * When getDBType() returns 2, the table name is followed by WITH (NOLOCK); otherwise nothing
     * is added.
     */
    private void appendPaymentWhereClause(YFSContext oEnv, YFCElement _rootNode, PLTQueryBuilder sWhereClause) {
        String nolock = oEnv.getDBType() == 2 ? "WITH (NOLOCK)" : "";
        YFCElement ePaymentNode = null;
        ePaymentNode = _rootNode.getChildElement("PaymentMethod");
        PLTQueryBuilder sPaymentClause = new PLTQueryBuilder(false);
        if (ePaymentNode != null) {
            sPaymentClause = YFSOrderUtil.getInstance().getPaymentNodeWhereClause(oEnv, ePaymentNode, this.bReadFromHistory);
        }
        if (sPaymentClause.hasQueryAdded()) {
            if (!YFCUtils.isVoid(sWhereClause.getReadableWhereClause())) {
                sWhereClause.appendAND();
            }
            if (this.bReadFromHistory) {
                sWhereClause.append(" EXISTS ( SELECT YFS_PAYMENT_H.ORDER_HEADER_KEY FROM ");
                sWhereClause.append(" YFS_PAYMENT_H " + nolock + " WHERE ");
                sWhereClause.appendQueryBuilder(sPaymentClause);
                sWhereClause.append(" AND YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_PAYMENT_H.ORDER_HEADER_KEY )");
            } else {
                sWhereClause.append(" EXISTS ( SELECT YFS_PAYMENT.ORDER_HEADER_KEY FROM ");
                sWhereClause.append(" YFS_PAYMENT " + nolock + " WHERE ");
                sWhereClause.appendQueryBuilder(sPaymentClause);
                sWhereClause.append(" AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_PAYMENT.ORDER_HEADER_KEY )");
            }
        }
    }

    /**
     * Builds header criteria from a DerivedFrom child of an order line element, using the live or
     * history header home. It returns null when the element or the child is missing or when no
     * condition results.
     */
    private PLTQueryBuilder getCustomDerivedFromWhereClause(YFSContext oEnv, YFCElement orderLineNode, boolean bReadFromHistory) {
        if (orderLineNode == null) {
            return null;
        }
        YFCElement eDerived = orderLineNode.getChildElement("DerivedFrom");
        if (eDerived == null) {
            return null;
        }
        PLTQueryBuilder qBldr = null;
        if (bReadFromHistory) {
            qBldr = YFS_Order_Header_HDBHome.getInstance().getWhereClausePS(eDerived);
        } else {
            qBldr = YFS_Order_HeaderDBHome.getInstance().getWhereClausePS(eDerived);
        }
        if (!qBldr.hasQueryAdded()) {
            return null;
        }
        return qBldr;
    }

    /**
     * Builds the address search from ShipToKey, BillToKey and MarkForKey. Header-level keys are
     * ORed in one parenthesized group, and a list of header keys taken from order lines with a
     * matching ship-to or mark-for key is ORed onto it. For ShipToKey S1 and MarkForKey M1 with
     * lines in orders k1 and k2, the result is "( ( MARK_FOR_KEY='M1' OR SHIP_TO_KEY='S1' ) OR (
     * ORDER_HEADER_KEY IN ( 'k1','k2' ) ) )". BillToKey is checked on the header only.
     */
    private PLTQueryBuilder getWhereClauseForSearchByAddress(YFSContext oEnv, YFCElement searchByAddressNode, boolean bReadFromHistory) {
        if (searchByAddressNode == null) {
            return null;
        }
        String sShipToKey = searchByAddressNode.getAttribute("ShipToKey");
        String sBillToKey = searchByAddressNode.getAttribute("BillToKey");
        String sMarkForKey = searchByAddressNode.getAttribute("MarkForKey");
        PLTQueryBuilder sWhereClause = new PLTQueryBuilder(false);
        PLTQueryBuilder sTempWhere = new PLTQueryBuilder(false);
        String sOrderHeaderTableName = bReadFromHistory ? "YFS_ORDER_HEADER_H" : "YFS_ORDER_HEADER";
        // All three literals are built up front with escaped values, even for empty keys; only
        // those whose key is non-empty are used below.
        PLTQueryBuilder sBillToKeyClause = new PLTQueryBuilder(false).append(" " + sOrderHeaderTableName + ".BILL_TO_KEY = '").append(escapeSqlLiteral(sBillToKey)).append("' ");
        PLTQueryBuilder sShipToKeyClause = new PLTQueryBuilder(false).append(" " + sOrderHeaderTableName + ".SHIP_TO_KEY = '").append(escapeSqlLiteral(sShipToKey)).append("' ");
        PLTQueryBuilder sMarkForKeyClause = new PLTQueryBuilder(false).append(" " + sOrderHeaderTableName + ".MARK_FOR_KEY = '").append(escapeSqlLiteral(sMarkForKey)).append("' ");
        boolean markForKeyAdded = false;
        if (!YFCCommon.isVoid(sMarkForKey)) {
            sTempWhere.appendQueryBuilder(sMarkForKeyClause);
            markForKeyAdded = true;
        }
        if (!YFCCommon.isVoid(sShipToKey) && !YFCCommon.isVoid(sBillToKey)) {
            if (markForKeyAdded) {
                sTempWhere.appendOR();
            }
            sTempWhere.appendQueryBuilder(sShipToKeyClause);
            sTempWhere.appendOR().appendQueryBuilder(sBillToKeyClause);
        } else if (!YFCCommon.isVoid(sShipToKey)) {
            if (markForKeyAdded) {
                sTempWhere.appendOR();
            }
            sTempWhere.appendQueryBuilder(sShipToKeyClause);
        } else if (!YFCCommon.isVoid(sBillToKey)) {
            if (markForKeyAdded) {
                sTempWhere.appendOR();
            }
            sTempWhere.appendQueryBuilder(sBillToKeyClause);
        }
        if (sTempWhere.hasQueryAdded()) {
            sWhereClause.appendOpenParenthesis().appendQueryBuilder(sTempWhere).appendCloseParenthesis();
        }
        // The line table name comes from the entity's table code; getOrderHeaderKeyInClause
        // compares it with the history code to choose a connection.
        String sOrderLineTableName = bReadFromHistory ? YFS_Order_Line_HBase.getTableCode() : YFS_Order_Line.getTableCode();
        sTempWhere.clear();
        // A line-level search needs ShipToKey or MarkForKey. If no line matches, no IN part is
        // added and only the header group remains.
        if (!YFCCommon.isVoid(sShipToKey) || !YFCCommon.isVoid(sMarkForKey)) {
            PLTQueryBuilder sInClause = this.getOrderHeaderKeyInClause(oEnv, sOrderLineTableName, sShipToKey, sMarkForKey);
            if (sInClause.hasQueryAdded()) {
                sTempWhere.append(" " + sOrderHeaderTableName + ".ORDER_HEADER_KEY IN ( ").appendQueryBuilder(sInClause).append(" ) ");
                if (!sWhereClause.hasQueryAdded()) {
                    sWhereClause.appendOpenParenthesis().appendQueryBuilder(sTempWhere).appendCloseParenthesis();
                } else {
                    PLTQueryBuilder temp = new PLTQueryBuilder(false);
                    temp.appendOpenParenthesis().appendQueryBuilder(sWhereClause).appendOR().appendOpenParenthesis();
                    temp.appendQueryBuilder(sTempWhere).appendCloseParenthesis().appendCloseParenthesis();
                    sWhereClause = temp;
                }
            }
        }
        return sWhereClause;
    }

    /**
     * Runs a direct DISTINCT query on the order line table for lines whose SHIP_TO_KEY or
     * MARK_FOR_KEY match. It reads at most MaximumRecords keys (500 when 0) and returns them
     * trimmed, quoted and comma separated; rows k1, k2, k3 give "'k1','k2','k3'". The statement is
     * closed in the finally block, and any failure is wrapped in a YFCException.
     */
    private PLTQueryBuilder getOrderHeaderKeyInClause(YFSContext oEnv, String sOrderLineTableName, String sShipToKey, String sMarkForKey) {
        cat.beginTimer("getOrderHeaderKeyInClause");
        PLTQueryBuilder sbRetVal = new PLTQueryBuilder(false);
        int iMaxRecords = this._rootNode.getIntAttribute("MaximumRecords");
        if (iMaxRecords == 0) {
            iMaxRecords = 500;
        }
        PLTQueryBuilder qSelect = new PLTQueryBuilder(false);
        // YANTRA_IDENTIFIER is placed between SELECT and DISTINCT as the entity home supplies it.
        qSelect.append("SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER + " DISTINCT " + sOrderLineTableName + ".ORDER_HEADER_KEY AS ORDER_HEADER_KEY");
        qSelect.append(" FROM " + sOrderLineTableName + " " + sOrderLineTableName);
        qSelect.append(" WHERE ");
        if (!YFCCommon.isVoid(sShipToKey)) {
            qSelect.append(sOrderLineTableName + ".SHIP_TO_KEY = '").append(escapeSqlLiteral(sShipToKey)).append("'");
        }
        if (!YFCCommon.isVoid(sMarkForKey)) {
            if (!YFCCommon.isVoid(sShipToKey)) {
                qSelect.appendOR();
            }
            qSelect.append(sOrderLineTableName + ".MARK_FOR_KEY = '").append(escapeSqlLiteral(sMarkForKey)).append("'");
        }
        Statement stmt = null;
        try {
            // The history line table is read through the history home's connection and the live
            // table through the live home's connection, so the query runs on the database that
            // holds that table.
            if (YFCObject.equals(YFS_Order_Line_HBase.getTableCode(), sOrderLineTableName)) {
                stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_Order_Line_HDBHome.getInstance()).createStatement();
            } else {
                stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_Order_LineDBHome.getInstance()).createStatement();
            }
            cat.debug("Executing: " + qSelect.getReadableWhereClause());
            ResultSet rs = stmt.executeQuery(qSelect.getReadableWhereClause(true));
            boolean bFirst = true;
            int counter = 0;
            while (rs.next() && counter < iMaxRecords) {
                ++counter;
                if (bFirst) {
                    bFirst = false;
                } else {
                    sbRetVal.append(",");
                }
                sbRetVal.append("'" + rs.getString("ORDER_HEADER_KEY").trim() + "'");
            }
            rs.close();
        }
        catch (Exception ex) {
            throw new YFCException(ex);
        }
        finally {
            cat.endTimer("getOrderHeaderKeyInClause");
            YFSDBHome.closeStatement(stmt);
        }
        return sbRetVal;
    }

    // Doubles single quotes so a value can be placed inside a quoted SQL literal
    private static String escapeSqlLiteral(String value) {
        // Null passes through unchanged; for example O'Neil becomes O''Neil.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * An OrderHoldType child becomes an EXISTS on the hold type table joined by ORDER_HEADER_KEY.
     * OrderLineKeyQryType ISNULL is set on the request element itself before the criteria are
     * built, which limits matches to hold rows with a null order line key.
     */
    private void appendOrderHoldTypeClause(YFSContext oEnv, YFCElement _rootNode, PLTQueryBuilder sWhereClause) {
        YFCElement orderHoldTypeNode = null;
        orderHoldTypeNode = _rootNode.getChildElement("OrderHoldType");
        PLTQueryBuilder sOrderHoldTypeClause = new PLTQueryBuilder(false);
        if (orderHoldTypeNode != null) {
            orderHoldTypeNode.setAttribute("OrderLineKeyQryType", "ISNULL");
            if (this.bReadFromHistory) {
                YFCQueryBuilder.EntityNode en = YFS_Order_Hold_Type_HDBHome.getInstance().getWhereClauseNodePS(oEnv, orderHoldTypeNode);
                sOrderHoldTypeClause = new YFCQueryBuilder().getWhereClausePS(en);
            } else {
                YFCQueryBuilder.EntityNode en = YFS_Order_Hold_TypeDBHome.getInstance().getWhereClauseNodePS(oEnv, orderHoldTypeNode);
                sOrderHoldTypeClause = new YFCQueryBuilder().getWhereClausePS(en);
            }
        }
        cat.debug("Holdtype clause:" + sOrderHoldTypeClause.getReadableWhereClause());
        if (sOrderHoldTypeClause.hasQueryAdded()) {
            if (!YFCUtils.isVoid(sWhereClause.getReadableWhereClause(true))) {
                sWhereClause.appendAND();
            }
            if (this.bReadFromHistory) {
                sWhereClause.append(" EXISTS ( SELECT YFS_ORDER_HOLD_TYPE_H.ORDER_HEADER_KEY FROM ");
                sWhereClause.append(" YFS_ORDER_HOLD_TYPE_H  ");
                sWhereClause.appendQueryBuilder(sOrderHoldTypeClause);
                sWhereClause.append(" AND YFS_ORDER_HEADER_H.ORDER_HEADER_KEY = YFS_ORDER_HOLD_TYPE_H.ORDER_HEADER_KEY )");
            } else {
                sWhereClause.append(" EXISTS ( SELECT YFS_ORDER_HOLD_TYPE.ORDER_HEADER_KEY FROM ");
                sWhereClause.append(" YFS_ORDER_HOLD_TYPE  ");
                sWhereClause.appendQueryBuilder(sOrderHoldTypeClause);
                sWhereClause.append(" AND YFS_ORDER_HEADER.ORDER_HEADER_KEY = YFS_ORDER_HOLD_TYPE.ORDER_HEADER_KEY )");
            }
        }
    }

    /**
     * Returns a deep copy of the OrderLine element in a new document, shaped for the line home's
     * where builder. A DerivedFrom child becomes DerivedFromOrder with the same attributes, and
     * OrderDate and OrderHoldType children are also copied under OrderDates and OrderHoldTypes
     * wrappers. The request's element is not changed.
     */
    private YFCElement getOrderLineElemWithModifications(YFCElement orderLineNode) {
        YFCDocument aOrderLineDoc = YFCDocument.createDocument();
        YFCElement aOrderLineDocElem = aOrderLineDoc.importNode(orderLineNode, true);
        aOrderLineDoc.appendChild(aOrderLineDocElem);
        YFCElement eDerivedFromElem = orderLineNode.getChildElement("DerivedFrom");
        if (eDerivedFromElem != null) {
            eDerivedFromElem = aOrderLineDocElem.getChildElement("DerivedFrom");
            aOrderLineDocElem.removeChild(eDerivedFromElem);
            YFCElement eDerivedFromOrderElem = aOrderLineDocElem.createChild("DerivedFromOrder");
            // Only attributes are carried over to DerivedFromOrder; any children of DerivedFrom
            // are dropped with the removed element.
            eDerivedFromOrderElem.setAttributes(eDerivedFromElem.getAttributes());
        }
        YFCElement eOrderDateElem = orderLineNode.getChildElement("OrderDate");
        if (eOrderDateElem != null) {
            YFCElement aOrdLineDatesElem = aOrderLineDocElem.createChild("OrderDates");
            aOrdLineDatesElem.importNode(eOrderDateElem);
        }
        YFCElement eOrderLineHoldElem = orderLineNode.getChildElement("OrderHoldType");
        if (eOrderLineHoldElem != null) {
            YFCElement aOrdLineHoldsElem = aOrderLineDocElem.createChild("OrderHoldTypes");
            aOrdLineHoldsElem.importNode(eOrderLineHoldElem);
        }
        return aOrderLineDocElem;
    }

    static {
        // Runs once when the class loads, so the logger exists before any instance method uses it.
        cat = YFCLogCategory.instance(YFSOrderList.class);
        APINameMap = new HashMap();
    }
}
