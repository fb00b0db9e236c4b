/*
 * Runs stored item queries and renders the results as XML, and builds the SQL fragments that item
 * query conditions add to a query. The base class's create, modify, delete and read calls are
 * wrapped with verbose parameter logging, and the read calls also get timers. A stored query's
 * Query_Definition XML is parsed, and the SQL attribute of its first ExecutableQuery element is
 * run against the item table with a limit of 1000 records. The query can also be restricted to an
 * existing organization. The XML path turns that list into an ItemList document with paging
 * attributes. getCustomizedSQL picks a fragment builder from the condition's TableName, and the
 * category builder shares the caller's table list so that its join predicates are written only
 * once per query.
 */
package com.pelmevel.ycm.business;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Query;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.util.YCMUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSQueryExecutionManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class YCMQueryExecutionManager extends YFSQueryExecutionManager {

    /**
     * Shared by all instances; supplies the verbose parameter traces and the per-method timers
     * begun and ended around each call.
     */
    private static YFCLogCategory  cat = YFCLogCategory.instance(YCMQueryExecutionManager.class);

    public YCMQueryExecutionManager(){
        super();
        if( YFCLogManager.verboseEnabled )
            cat.verbose("YCMQueryExecutionManager- No Parameters");
    }

    public void createQuery(YFSContext oEnv,YFCDocument queryDoc){
        // The parameters are logged only after the base call returns, so nothing is logged when
        // the base call throws.
        super.createQuery(oEnv,queryDoc);
        if( YFCLogManager.verboseEnabled )
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(queryDoc));
    }

    public void modifyQuery(YFSContext oEnv,YFCDocument queryDoc){
        super.modifyQuery(oEnv,queryDoc);
        if( YFCLogManager.verboseEnabled )
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(queryDoc));
    }

    public YFCDocument getQueryDetails(YFSContext oEnv,String sQueryKey){
        // The timer ends in the finally block, so it is closed on both normal return and
        // exception.
        cat.beginTimer("getQueryDetails");
        if( YFCLogManager.verboseEnabled )
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sQueryKey);
        try{
            return super.getQueryDetails(oEnv,sQueryKey);
        }finally{
            cat.endTimer("getQueryDetails");
        }
    }

    public void deleteQuery(YFSContext oEnv,String sQueryKey){
        super.deleteQuery(oEnv,sQueryKey);
        if( YFCLogManager.verboseEnabled )
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sQueryKey);
    }

    public YFS_Query readQuery(YFSContext oEnv,String sQueryKey){
        cat.beginTimer("readQuery");
        if( YFCLogManager.verboseEnabled )
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sQueryKey);
        try{
            return super.readQuery(oEnv,sQueryKey);
        }finally{
            cat.endTimer("readQuery");
        }
    }

    /**
     * Reads the stored query by key and runs its parsed definition for the given organization
     * code. It returns an empty list when no query is found or its definition is blank.
     */
    public List getItemListForQuery(YFSContext oEnv,String sQueryKey,String sOrganizationCode){
        cat.beginTimer("getItemListForQuery");
        try{
            if( YFCLogManager.verboseEnabled )
                cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sQueryKey + ":" + sOrganizationCode);
            List aItem = new ArrayList();
            try{
                // This calls this class's own timed readQuery, not the base method directly.
                YFS_Query oQuery = readQuery(oEnv,sQueryKey);
                if( oQuery != null ){
                    String sQueryDfn = oQuery.getQuery_Definition();
                    if( ! isVoid(sQueryDfn) ){
                        YFCDocument queryDoc = YFCDocument.parse(sQueryDfn);
                        aItem = processItemListForQuery(oEnv,queryDoc,sOrganizationCode);
                    }
                }
                return aItem;
            }catch(Exception e){
                // Every failure, including an XML parse error or a YFCException from the listing,
                // reaches the caller wrapped in a new YFCException.
                throw(new YFCException(e));
            }
        }finally{
            cat.endTimer("getItemListForQuery");
        }
    }

    /**
     * Builds an ItemList document from the items matched by queryDoc, shaped by the getItemList
     * template. The root carries LastRecordSet, TotalItemList and LastItemKey so a caller can tell
     * whether more rows remain.
     */
    public YFCDocument getItemListXMLForQuery(YFSContext oEnv,YFCDocument queryDoc){
        cat.beginTimer("getItemListXMLForQuery");
        if( YFCLogManager.verboseEnabled )
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(queryDoc));
        try{
            // Its return value is ignored; it is called on queryDoc before the items are fetched
            // from that same document.
            getExecutableQuery(oEnv,queryDoc);
            // The organization code comes from the OrganizationCode attribute on queryDoc's root
            // element.
            List aItem = getItemListForQuery(oEnv,queryDoc);
            YFCDocument outDoc = YFCDocument.createDocument();

            YFCElement itemsElement;
            // This must equal the limit used in processItemListForQuery; a list of exactly this
            // size is taken to mean more rows may exist.
            int iMaxRecords = 1000;

            // Get the template and create the output document
            YFCDocument templDoc = YCMUtils.getTemplateXML(oEnv,"getItemList",queryDoc);
            // A missing template stops the call with error YCM0038 before any output is built.
            if( templDoc==null ){
                throw new YFCException("YCM0038","getItemList");
            }
            YFCElement templateRootNode = templDoc.getDocumentElement();
            YFCNodeList templateItemNodeList = templateRootNode.getElementsByTagName("Item");
            // Only the first Item element of the template is used, and it shapes every output
            // item.
            YFCElement templateItemNode = (YFCElement)templateItemNodeList.item(0);
            itemsElement = outDoc.createElement("ItemList");

            // This sets the "LastRecordSet and "LastItemKey" attributes in the root element
            if( iMaxRecords == aItem.size() ){
                itemsElement.setAttribute("LastRecordSet","N");
                // the maximum count was reached, so the last row is dropped
                aItem.remove(aItem.size()-1);
            } else{
                itemsElement.setAttribute("LastRecordSet","Y");
            }
            itemsElement.setAttribute("TotalItemList",aItem.size());

            YFCElement itemNode;
            YFS_Item oItem;
            for(int i=0;i<aItem.size();i++){
                oItem=(YFS_Item)aItem.get(i);
                // Items whose getXML returns null are left out of the output but still count in
                // TotalItemList.
                itemNode = oItem.getXML(outDoc,templateItemNode);
                if(itemNode != null){
                    itemsElement.appendChild(itemNode);
                }
                // LastItemKey is taken from the last retained item even if its XML node was
                // skipped. It is not set when the list is empty.
                if( (i==aItem.size()-1) ){
                    itemsElement.setAttribute("LastItemKey",oItem.getItem_Key());
                }
            }
            outDoc.appendChild(itemsElement);
            return outDoc;
        }finally{
            cat.endTimer("getItemListXMLForQuery");
        }
    }

    public List getItemListForQuery(YFSContext oEnv,YFCDocument queryDoc){
        cat.beginTimer("getItemListForQuery");
        if( YFCLogManager.verboseEnabled )
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(queryDoc));
        try{
            // This overload takes the organization filter from queryDoc itself rather than from a
            // separate argument.
            return processItemListForQuery(oEnv,queryDoc,queryDoc.getDocumentElement().getAttribute("OrganizationCode"));
        }finally{
            cat.endTimer("getItemListForQuery");
        }
    }

    /**
     * Runs the SQL of the first ExecutableQuery element and fills a list of at most 1000 items. A
     * null document, a missing ExecutableQuery element or an empty where clause all return an
     * empty list without touching the database.
     */
    private List processItemListForQuery(YFSContext oEnv,YFCDocument queryDoc,String sOrganizationCode){
        cat.beginTimer("processItemListForQuery");
        if( YFCLogManager.verboseEnabled )
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(queryDoc));
        try{
            List aItem = new ArrayList();
            int iMaxRecords = 1000;
            if( !isVoid(queryDoc) ){
                YFCElement queryRootNode = queryDoc.getDocumentElement();
                YFCNodeList exeQryNodeList = queryRootNode.getElementsByTagName("ExecutableQuery");
                if( exeQryNodeList.getLength()>0 ){
                    YFCElement exeQryNode = (YFCElement)exeQryNodeList.item(0);
                    PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);
                    pltQryBuilder.append(exeQryNode.getAttribute("SQL"));

                    // A query whose SQL yields no readable where clause is never run, so an
                    // unconditioned query returns no items rather than every item.
                    if( !YFCCommon.equals(pltQryBuilder.getReadableWhereClause(),"") ){
                        if( ! YFCCommon.isVoid(sOrganizationCode) ){

                            // Both branches give no items when the organization code is missing
                            // from YFS_ORGANIZATION. With Colony enabled this is checked by a
                            // separate lookup, and otherwise by an uncorrelated EXISTS clause
                            // added to the item query.
                            if(ColonyUtil.isEnabled()){
                                PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_OrganizationDBHome.getInstance());
                                qBldr.appendString("ORGANIZATION_CODE","=",sOrganizationCode);

                                Set<String> oSet = new HashSet<String>();
                                oSet.add("OrganizationCode");

                                // It fetches with no row limit and asks only for the
                                // OrganizationCode attribute, since only the count is used.
                                List<YFS_Organization> colOrg = YFS_OrganizationDBHome.getInstance().listWithWhere(oEnv, qBldr,  Integer.MAX_VALUE, oSet);

                                // no items when the organization does not exist
                                if(YFCDoubleUtils.equal(colOrg.size(),0.0)){
                                    return aItem;
                                }
                            }else{
                                pltQryBuilder.appendAND();
                                pltQryBuilder.append("EXISTS");
                                pltQryBuilder.appendOpenParenthesis();
                                pltQryBuilder.append("SELECT '1' FROM YFS_ORGANIZATION YFS_ORGANIZATION");
                                pltQryBuilder.appendWHERE();
                                // The organization code goes through YCFEntityDBHome.fixDBString
                                // before it is placed in the SQL.
                                pltQryBuilder.appendString("YFS_ORGANIZATION.ORGANIZATION_CODE","=",YFCEntityDBHome.fixDBString(sOrganizationCode));
                                pltQryBuilder.appendCloseParenthesis();
                            }
                        }
                        // The item list is filled in place, up to iMaxRecords rows.
                        YFS_ItemDBHome.getInstance().listWithWhere(oEnv,pltQryBuilder,aItem,iMaxRecords);
                    }
                }
            }
            return aItem;
        }finally{
            cat.endTimer("processItemListForQuery");
        }
    }


    /**
     * Returns the SQL fragment for one condition node, chosen by its TableName. A blank or
     * unrecognised table name returns an empty string. aTableName holds the tables already joined
     * into the query; only the category branch reads or adds to it.
     */
    public String getCustomizedSQL(YFSContext oEnv,YFCElement condnNode,List aTableName){
        cat.beginTimer("getCustomizedSQL");
        if( YFCLogManager.verboseEnabled )
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(condnNode) + ":" + YFCLogUtil.toString(aTableName));
        try{
            String sSubQry = "";
            String sTableName = condnNode.getAttribute("TableName");

            if( !isVoid(sTableName) ){
                // These checks are separate ifs, but the table names differ, so at most one
                // builder runs.
                if( equals(sTableName,"YFS_ITEM_ALIAS") ){
                    sSubQry = getSQLForItemAlias(oEnv,condnNode,aTableName);
                }// End SQL for Item Alias

                if( equals(sTableName,"YFS_CATEGORY") ){
                    sSubQry = getSQLForCategory(oEnv,condnNode,aTableName);
                }// End SQL for Category

                if( equals(sTableName,"YFS_ITEM_EXCLUSION") ){
                    sSubQry = getSQLForItemExclusion(oEnv,condnNode,aTableName);
                }// End SQL for Item Exclusion

                if( equals(sTableName,"YFS_ADDITIONAL_ATTRIBUTE") ){
                    sSubQry = getSQLForAdditionalAttribute(oEnv,condnNode,aTableName);
                }// End SQL for Additional Attribute
            }// End If not void TableName
            return sSubQry;
        }finally{
            cat.endTimer("getCustomizedSQL");
        }
    }

    /**
     * This method appends the SQL for Item Alias.
     */
    private String getSQLForItemAlias(YFSContext oEnv,YFCElement condnNode,List aTableName){
        cat.beginTimer("getSQLForItemAlias");
        if( YFCLogManager.verboseEnabled )
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(condnNode) + ":" + YFCLogUtil.toString(aTableName));
        try{
            StringBuffer sbItemAlias = new StringBuffer("");
            // The subquery is wrapped in EXISTS and tied to the outer item by ITEM_KEY. The added
            // text begins with AND, so the subquery text must end where another condition can
            // follow.
            String sSubQry = getSQLForSubQry(oEnv,condnNode,"YFS_ITEM_ALIAS","ITEM_ALIAS_KEY");
            if( !isVoid(sSubQry) ){
                sbItemAlias.append(" EXISTS ( ");
                sbItemAlias.append(sSubQry);
                sbItemAlias.append(" AND YFS_ITEM_ALIAS.ITEM_KEY = YFS_ITEM.ITEM_KEY ) ");
            }
            return sbItemAlias.toString();
        }finally{
            cat.endTimer("getSQLForItemAlias");
        }
    }

    /**
     * This method appends the SQL for Category.
     */
    private String getSQLForCategory(YFSContext oEnv,YFCElement condnNode,List aTableName){
        cat.beginTimer("getSQLForCategory");
        if( YFCLogManager.verboseEnabled )
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(condnNode) + ":" + YFCLogUtil.toString(aTableName));
        try{
            StringBuffer sbCategory = new StringBuffer("");
            String sCondnQryTypeId = "";
            String sTableName = "YFS_CATEGORY";
            boolean bCategoryAdded = false;
            boolean bReverseStmntQryType = false;

            // a NOT condition is turned into AND with each statement negated
            sCondnQryTypeId = condnNode.getAttribute("QryTypeId");
            if( !isVoid(sCondnQryTypeId) ){
                if( sCondnQryTypeId.indexOf("NOT") != -1 ){
                    // This changes the caller's condition node in place. Any QryTypeId containing
                    // NOT, such as "AND NOT", becomes " AND ".
                    condnNode.setAttribute("QryTypeId"," AND ");
                    bReverseStmntQryType = true;
                }
            }

            // Only the first category condition in a query adds the join predicates and records
            // both tables in the shared list; later ones reuse those joins and add only their
            // statements.
            if( !isCategoryAdded(oEnv,aTableName) ){
                aTableName.add("YFS_CATEGORY");
                aTableName.add("YFS_CATEGORY_ITEM");
                sbCategory.append(" YFS_ITEM.ITEM_KEY = YFS_CATEGORY_ITEM.ITEM_KEY ");
                sbCategory.append(" AND YFS_CATEGORY_ITEM.CATEGORY_KEY = YFS_CATEGORY.CATEGORY_KEY ");
            } else{
                bCategoryAdded = true;
            }

            YFCElement stmntNode;
            String sStmntSQL;

            YFCNodeList stmntNodeList = condnNode.getElementsByTagName("Statement");
            for(int i=0;i<stmntNodeList.getLength();i++){
                stmntNode = (YFCElement)stmntNodeList.item(i);
                if( bReverseStmntQryType ){
                    String sPrefix = "";
                    sPrefix = stmntNode.getAttribute("Prefix");
                    // The statement node is changed in place: an empty Prefix becomes " NOT ", and
                    // a Prefix of "(" becomes "( NOT ".
                    sPrefix = sPrefix + " NOT ";
                    stmntNode.setAttribute("Prefix",sPrefix);
                }
                // Each statement's SQL is built against YFS_CATEGORY, one of the tables joined
                // above.
                sStmntSQL = getSQLForStatement(oEnv,stmntNode,sTableName);

                if( !isVoid(sStmntSQL) ){
                    addAndClause(sbCategory,sStmntSQL);
                }
            }
            return sbCategory.toString();
        }finally{
            cat.endTimer("getSQLForCategory");
        }
    }

    /**
     * Reports whether YFS_CATEGORY is already in the shared table list, by a linear,
     * case-sensitive scan. An empty list gives false.
     */
    private boolean isCategoryAdded(YFSContext oEnv,List aTableName){
        cat.beginTimer("isCategoryAdded");
        if( YFCLogManager.verboseEnabled )
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(aTableName));
        try{
            String sTableName;
            for(int i=0;i<aTableName.size();i++){
                sTableName = (String)aTableName.get(i);
                if( sTableName.equals("YFS_CATEGORY") ){
                    return true;
                }
            }
            return false;
        }finally{
            cat.endTimer("isCategoryAdded");
        }
    }

    /**
     * Appends clause to sBuf and ignores a void clause. " AND " is put in front only when the
     * buffer already has text and the clause itself contains no " AND ". For example, buffer "A"
     * and clause "B" give "A AND B".
     */
    private void addAndClause(StringBuffer sBuf,String clause){
        if( YFCLogManager.verboseEnabled )
            cat.verbose("Parameters:" + sBuf + ":" + clause);
        if( isVoid(clause) )
            return;
        if( !isVoid(sBuf.toString()) && clause.indexOf(" AND ") == -1 ){
            sBuf.append(" AND ");
        }
        sBuf.append(clause);
    }

    /**
     * This method appends the SQL for Item Exclusion.
     */
    private String getSQLForItemExclusion(YFSContext oEnv,YFCElement condnNode,List aTableName){
        if( YFCLogManager.verboseEnabled )
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(condnNode) + ":" + YFCLogUtil.toString(aTableName));
        StringBuffer sbItemExclusion = new StringBuffer("");
        // Follows the item alias pattern: an EXISTS subquery tied to the outer item by ITEM_KEY.
        // Unlike the alias and category builders, this one has no timer.
        String sSubQry = getSQLForSubQry(oEnv,condnNode,"YFS_ITEM_EXCLUSION","ITEM_EXCLUSION_KEY");
        if( !isVoid(sSubQry) ){
            sbItemExclusion.append(" EXISTS ( ");
            sbItemExclusion.append(sSubQry);
            sbItemExclusion.append(" AND YFS_ITEM_EXCLUSION.ITEM_KEY = YFS_ITEM.ITEM_KEY ) ");
        }
        return sbItemExclusion.toString();
    }

    /**
     * This method appends the SQL for Additional Attributes.
     */
    private String getSQLForAdditionalAttribute(YFSContext oEnv,YFCElement condnNode,List aTableName){
        if( YFCLogManager.verboseEnabled )
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(condnNode) + ":" + YFCLogUtil.toString(aTableName));
        StringBuffer sbAddAttribute = new StringBuffer("");
        String sSubQry = getSQLForSubQry(oEnv,condnNode,"YFS_ADDITIONAL_ATTRIBUTE","ADDITIONAL_ATTRIBUTE_KEY");
        if( !isVoid(sSubQry) ){
            sbAddAttribute.append(" EXISTS ( ");
            sbAddAttribute.append(sSubQry);
            // Additional attributes are tied to the item by PARENT_KEY together with PARENT_TABLE
            // 'YFS_ITEM', not by an ITEM_KEY column.
            sbAddAttribute.append(" AND YFS_ADDITIONAL_ATTRIBUTE.PARENT_KEY = YFS_ITEM.ITEM_KEY  ");
            sbAddAttribute.append(" AND YFS_ADDITIONAL_ATTRIBUTE.PARENT_TABLE = 'YFS_ITEM' )");
        }
        return sbAddAttribute.toString();
    }
}
