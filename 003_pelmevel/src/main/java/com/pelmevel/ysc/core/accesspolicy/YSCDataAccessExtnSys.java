package com.pelmevel.ysc.core.accesspolicy;

import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCDataAccessPolicyAware;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.RelationShip;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ysc.japi.ue.YSCGetExternalDataAccessPolicyOnReadUE;
import com.pelmevel.ysc.japi.ue.YSCShouldAccessPolicyBeAppliedOnUpdateUE;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Static helpers that let a user exit supply the data access filter, falling back to the default
 * DSG when it asks for it or is not implemented.
 */
public class YSCDataAccessExtnSys {
	
	private static YFCLogCategory _cat = YFCLogCategory.instance (YSCDataAccessExtnSys.class);
  private static final String YSC_APPLY_ACCESS_POLICY = "ApplyAccessPolicy";
  
  @SuppressWarnings("deprecation")
  public static boolean applyExternalDataAccessPolicy(YFSContext oEnv, PLTQueryBuilder extnQry,
      YFS_User oUser, Entity _Entity, YSCDataAccessPolicyEntityUtil oAccessPolicy,
      YSCDataAccessPolicyUtil oPolicyUtil, boolean isWriteAccess) {
  	_cat.beginTimer("applyExternalDataAccessPolicy");
    boolean bResult = true;
    try {
      /** 1. Process Data Access Policy UE **/
      YFCDocument outDocUE = YFCDocument.createDocument();
      // outDocUE must be empty here, because the user exit's root element is appended to it as the
      // document root.
      boolean isUEImplemented = processDataAccessPolicyUEOutput(oEnv, oUser, _Entity,
          oAccessPolicy, oPolicyUtil, outDocUE, isWriteAccess);
      if (!isUEImplemented)
        return false;
    
      // Fails with YFS10310 when the user exit ran but nothing usable was copied into outDocUE.
      if (YFCCommon.isVoid(outDocUE)) {
        throw new YFCException("YFS10310");
      }
  
      /** 2. Accessing out of the UE **/
      boolean isGenericDataAccessReq = isGenericDataAccessPolicyRequired(outDocUE);
  
      // On a write, nothing is added to the query. The flag only decides whether the generic
      // policy still applies.
      if (isWriteAccess) {
        bResult = !isGenericDataAccessReq;
      }
      else if (isGenericDataAccessReq == false) {
        bResult = true;
      }
      else {
        // The user exit asked for the policy on a read, so its Entities are turned into query
        // filters. If none result, the default DSG takes over.
        boolean bDefaultDSGReq = applyExternalDataAccessPolicyFilterToQB(oEnv, _Entity, oAccessPolicy,
            oPolicyUtil, extnQry, outDocUE);
        if (bDefaultDSGReq) {
          _cat.debug("Default DSG execution requested.");
          bResult = false;
        }
        else {
          _cat.debug("Extn Data Access Filter Skipped.");
          bResult = true;
        }
      }
    }
    finally {
    	_cat.endTimer("applyExternalDataAccessPolicy");
    }
    return bResult;
  }
  
  @SuppressWarnings("deprecation")
  public static boolean isGenericDataAccessPolicyRequired(YFCDocument extDoc) {
  	_cat.beginTimer("isGenericDataAccessPolicyRequired");
    /**
     * Check if the ApplyAccessPolicy flag is true (default). Only this flag determines execution
     * of the default DSG. All other entity and relation nodes are ignored.
     */
    boolean bShouldAccessPolicyBeApplied = true;
    YFCElement elmAccessPol = extDoc.getDocumentElement();
    // A missing ApplyAccessPolicy attribute counts as true, so a user exit that returns only a
    // bare root still gets the default DSG.
    bShouldAccessPolicyBeApplied = elmAccessPol.getBooleanAttribute(YSC_APPLY_ACCESS_POLICY, true);
    _cat.endTimer("isGenericDataAccessPolicyRequired");
    return bShouldAccessPolicyBeApplied;
  }
  
  
  @SuppressWarnings("deprecation")
  public static boolean processDataAccessPolicyUEOutput(YFSContext oEnv, YFS_User oUser,
      Entity _Entity, YSCDataAccessPolicyEntityUtil oAccessPolicy, YSCDataAccessPolicyUtil oPolicyUtil,
      YFCDocument outDocUE, boolean isWriteAccess) {
  	_cat.beginTimer("processDataAccessPolicyUEOutput");
  	
    // The key must match the interface cast below. A read key with a write object would fail with
    // ClassCastException, which the catches below do not handle.
    String userExitKey = isWriteAccess ? "ysc.ue.shouldAccessPolicyBeAppliedOnUpdate.class" :
                                          "ysc.ue.getExternalDataAccessPolicyOnRead.class";
    try {
      String sUserExitToCall = userExitKey;
      Object oUE = oPolicyUtil.getUserExitObj(oEnv, sUserExitToCall); 
      if (YFCCommon.isVoid(oUE)) {
        /**
         * If no user exit implementation is available, return false.
         */
        return false;
      }
  
      try {
        _cat.debug("Retrieve external data access filter.");
        
        Document inDocUE = getDataAccessPolicyUEInput(oEnv, oUser, _Entity, oAccessPolicy,
            oPolicyUtil, isWriteAccess);
        
        Document outUE = null;
        if (isWriteAccess) {
          outUE = ((YSCShouldAccessPolicyBeAppliedOnUpdateUE) oUE)
            .shouldAccessPolicyBeAppliedOnUpdate(oEnv.getEnvironment(), inDocUE);
        }
        else {
          outUE = ((YSCGetExternalDataAccessPolicyOnReadUE) oUE)
            .getExternalDataAccessPolicyOnRead(oEnv.getEnvironment(), inDocUE);
        }
  
  
        // The returned root is imported because it belongs to another document. After that it is
        // attached as the root of the caller's outDocUE.
        YFCDocument ueOutDoc = YFCDocument.getDocumentFor(outUE);
        YFCElement ueOutElm = ueOutDoc.getDocumentElement();
        YFCElement temp = outDocUE.importNode(ueOutElm, true);
        outDocUE.appendChild(temp);
        return true;
      }
      catch (YFSUserExitException uex) {
        // Every user exit or framework failure is reported as the same YFS10310 error, and the
        // cause is not kept.
        throw new YFCException("YFS10310");
      }
      catch (YFCException ex) {
        throw new YFCException("YFS10310");
      }
    }
    finally {
    	_cat.endTimer("processDataAccessPolicyUEOutput");
    }
  }
  
  /**
   * Util method to create the input of the user exit.
   * 
   * <AccessPolicy UserID="" APIName="" ClaimAsUserID="">
   * 
   * <Entities>
   * 
   * <Entity TableName="YFS_SHIPMENT" DocumentSearchKey="" />
   * 
   * <Entity TableName="YFS_SHIPMENT_LINE" />
   * 
   * </Entities>
   * 
   * </AccessPolicy>
   */
  @SuppressWarnings("deprecation")
  public static Document getDataAccessPolicyUEInput(YFSContext oEnv, YFS_User oUser, Entity _Entity,
      YSCDataAccessPolicyEntityUtil oAccessPolicy, YSCDataAccessPolicyUtil oPolicyUtil, boolean isWriteAccess) {
    _cat.beginTimer("getDataAccessPolicyUEInput");
    
    // The first Entity is always the entity being queried. Related entities follow in relationship
    // order.
    YFCDocument inDocUE = YFCDocument.createDocument("AccessPolicy");
    YFCElement root = inDocUE.getDocumentElement();
    root.setAttribute("UserID", oEnv.getUserID());
    // APIName is set only when an API is on the current stack. It takes the text before the first
    // colon, or the whole name if there is no colon.
    if(!YFCCommon.isVoid(YFCLogRegistry.getCurrentApiStack()) && 
        !YFCLogRegistry.getCurrentApiStack().isEmpty()) {
      root.setAttribute("APIName", YFCLogRegistry.getCurrentApi().split(":")[0]);
    }
    YFCElement elmEntityLst = root.createChild("Entities");
    YFCElement elmEntity = elmEntityLst.createChild("Entity");
    elmEntity.setAttribute("TableName", _Entity.getTableName());
    
    /** Add Claims as User Information to the input **/
    if (oPolicyUtil.hasAnonymousDataAccess(oEnv)) {
      YSCDataAccessPolicyAware oDAPA = oPolicyUtil.getDataAccessAwareObject(oEnv);
      
      if (!YFCCommon.isVoid(oDAPA.getClaimsAsUserID())) {
        root.setAttribute("ClaimAsUserID", oDAPA.getClaimsAsUserID());
      }
      
      // DocumentSearchKey is sent only on reads, and only for RememberMe entities.
      if (!isWriteAccess && !YFCCommon.isVoid(oDAPA.getDocumentSearchKey()) &&
          oPolicyUtil.isRememberMeEntity(oEnv, _Entity)) {  // Apply only when dealing with RememberMe Page
        elmEntity.setAttribute("DocumentSearchKey", oDAPA.getDocumentSearchKey());
      }
    }
    
    // Adds one Entity per relationship used for DS, so the user exit can return a filter for each
    // related table.
    if (!oAccessPolicy.getEntityRelationShipsUsedForDS(oPolicyUtil.isHistory()).isEmpty()) {
      Iterator<RelationShip> i = oAccessPolicy.getEntityRelationShipsUsedForDS(oPolicyUtil.isHistory()).iterator();
      while (i.hasNext()) {
        RelationShip oRel = i.next();
        Entity oForeignEntity = oAccessPolicy.getEntityByName(oRel.getForeignEntity());
        elmEntity = elmEntityLst.createChild("Entity");
        elmEntity.setAttribute("TableName", oForeignEntity.getTableName());
      }
    }
    _cat.endTimer("getDataAccessPolicyUEInput");
    return inDocUE.getDocument();
  }


  /**
   * <AccessPolicy>
   * 
   * <Entities>
   * 
   * <Entity TableName="YFS_SHIPMENT">
   * 
   * <ComplexQuery>
   * 
   * <And>
   * 
   * <Exp Name="SHIPMENT_KEY" QryType="GT" Value="SAMP12345"/>
   * 
   * </And>
   * 
   * </ComplexQuery>
   * 
   * </Entity>
   * 
   * <Entity TableName="YFS_SHIPMENT_LINE" >
   * 
   * <ComplexQuery>
   * 
   * <And>
   * 
   * <Or>
   * 
   * <Exp Name="SHIPMENT_LINE_KEY" QryType="GT" Value="SAMP123452"/>
   * 
   * <Exp Name="IS_ACTIVE" QryType="EQ" Value="Y"/>
   * 
   * </Or>
   * 
   * <Exp Name="PRIME_LINE_NO" QryType="GT" Value="4"/>
   * 
   * </And>
   * 
   * </ComplexQuery>
   * 
   * </Entity>
   * 
   * </Entities>
   * 
   * </AccessPolicy> 
   * 
   * @return true if no filter was added to the query builder
   */
  private static boolean applyExternalDataAccessPolicyFilterToQB(YFSContext oEnv, Entity _Entity,
      YSCDataAccessPolicyEntityUtil oAccessPolicy, YSCDataAccessPolicyUtil oPolicyUtil, 
      PLTQueryBuilder extnQry, YFCDocument outUEDoc) {
  	
  	_cat.beginTimer("applyExternalDataAccessPolicyFilterToQB");
  	
    try {
      YFCElement outRoot = outUEDoc.getDocumentElement();
      if (YFCCommon.isVoid(outRoot) || !YFCCommon.equals(outRoot.getTagName(),
          "AccessPolicy")) {
        throw new YFCException("YFS10310");
      }
      YFCElement elmEntities = outRoot.getChildElement("Entities");
      if (YFCCommon.isVoid(elmEntities)) {
        return true;
      }
  
      // Create the map of table name as the key and ComplexQuery as the query builder itself.
      Map<String, PLTQueryBuilder> mapEntityQryMap = new HashMap<String, PLTQueryBuilder>();
      extractComplexQueryFromEntityElement(elmEntities, mapEntityQryMap);
      
      if (mapEntityQryMap.isEmpty()) {
        return true;
      }
      else {
        generateQueryForExtnDataAccess(oEnv, _Entity, oAccessPolicy, oPolicyUtil, extnQry,
            mapEntityQryMap);
      }
    } finally {
    	_cat.endTimer("applyExternalDataAccessPolicyFilterToQB");
    }
    return false;
  }


  /**
   * Builds one query per TableName from each non-empty ComplexQuery. If a TableName repeats, the
   * later Entity replaces the earlier one in the map.
   */
  private static void extractComplexQueryFromEntityElement(YFCElement elmEntities, Map<String,
      PLTQueryBuilder> mapEntityQryMap) {
    Iterator<YFCElement> i =  elmEntities.getChildren("Entity").iterator();
    while (i.hasNext()) {
      YFCElement elmEntity = i.next();
      String sTableName = elmEntity.getAttribute("TableName");
      YFCElement elmComplexQry = elmEntity.getChildElement(
          "ComplexQuery");
      if (!YFCCommon.isVoid(elmComplexQry)) {
        // An Operator attribute on ComplexQuery is rejected with YFS10363, which reports the
        // offending value.
        if (elmComplexQry.hasAttribute("Operator")) {
          YFCException ex = new YFCException("YFS10363");
          ex.setAttribute("Operator", elmComplexQry.getAttribute("Operator"));
          throw ex;
        }
        else if (elmComplexQry.getChildren().hasNext()) { // If atleast one child exists
          // A TableName with no DB home fails with YFS10310 rather than being ignored.
          YFCEntityDBHome oEntityDBHome = YFCEntityDBHome.lookupDBHome(sTableName);
          if (!YFCCommon.isVoid(oEntityDBHome)) {
            PLTQueryBuilder qrySub = oEntityDBHome.getWhereClausePS(elmEntity, sTableName);
            mapEntityQryMap.put(sTableName, qrySub);
          }
          else {
            throw new YFCException("YFS10310");
          }
        }
      }
    }
  }

  /**
   * mapEntityQryMap= {YFS_SHIPMENT=SHIPMENT_KEY > SAMP12345, YFS_SHIPMENT_LINE=PRIME_LINE_NO >
   * 4 AND (IS_ACTIVE = Y OR SHIPMENT_LINE_KEY > SAMP1234)}, Entity - YFS_SHIPMENT_LINE_AUDIT Query
   * - SHIPMENT_LINE_KEY > SAMP1234
   * 
   * SELECT Entity FROM YFS_SHIPMENT_LINE_AUDIT AUD, YFS_SHIPMENT SHIP
   * 
   * WHERE ( SHIP.SHIPMENT_KEY = AUD.SHIPMENT_KEY AND ( 
   * 
   *   ( SHIP.SHIPMENT_KEY > 'SAMP12345' ) AND ( AUD.SHIPMENT_LINE_KEY > 'SAMP1234')     // PRIME_ENTITY 
   *   
   *   AND ( ( AUD.PRIME_LINE_NO > 4 ) AND ( ( AUD.IS_ACTIVE = 'Y' ) OR ( AUD.SHIPMENT_LINE_KEY > 'SAMP1234' ) ) )  // PRIME_ENTITY_ELEMENT
   *   
   * ) )
   * 
   * @param oEnv
   * @param _Entity
   * @param oAccessPolicy
   * @param oPolicyUtil
   * @param extnQry
   * @param mapEntityQryMap
   */
  private static void generateQueryForExtnDataAccess(YFSContext oEnv, Entity _Entity,
      YSCDataAccessPolicyEntityUtil oAccessPolicy, YSCDataAccessPolicyUtil oPolicyUtil, 
      PLTQueryBuilder extnQry, Map<String, PLTQueryBuilder> mapEntityQryMap) {
	  
    boolean isPrimaryFilterAdded = false;

    // Opened here and closed at the end of this method, whichever filters are added in between.
    extnQry.appendOpenParenthesis();

    /*
     *  Add Primary Entity Filter
     */
    isPrimaryFilterAdded = addEntityFilterToQB(oEnv, _Entity, oPolicyUtil, extnQry,
        mapEntityQryMap);

    /*
     *  Now add relation filters
     */
    if (!oAccessPolicy.getEntityRelationShipsUsedForDS(oPolicyUtil.isHistory()).isEmpty()) {
      // Relation filters are collected in their own builder so they can be joined with AND only
      // when a primary filter came before them.
      boolean relFilterAdded = false;
      PLTQueryBuilder oEntRelPLTQry = new PLTQueryBuilder(false);
      Iterator<RelationShip> i = oAccessPolicy.getEntityRelationShipsUsedForDS(oPolicyUtil.isHistory()).iterator();
      while (i.hasNext()) {
        RelationShip rs = i.next();
        Entity foreignEntity = oAccessPolicy.getEntityByName(rs.getForeignEntity());
        foreignEntity.isHasHistory();
        
        // Start Appending the Relation Query
        boolean isRelationAdded = addEntityRelationFilterToQB(oEnv, _Entity, foreignEntity, rs,
            oPolicyUtil, oEntRelPLTQry, mapEntityQryMap, relFilterAdded);

        if (isRelationAdded) {
          relFilterAdded = true;
        }
      }
      if (relFilterAdded) {
        // AND is added only after a primary filter, so the clause never starts with a dangling
        // AND.
        if (isPrimaryFilterAdded) {
          extnQry.appendAND().appendOpenParenthesis().appendQueryBuilder(oEntRelPLTQry).
          appendCloseParenthesis();
        }
        else {
          extnQry.appendOpenParenthesis().appendQueryBuilder(oEntRelPLTQry).appendCloseParenthesis();
        }
        relFilterAdded = true;
      }

    }
    extnQry.appendCloseParenthesis();
  }


  /**
   * Method to add relation - between _Entity and _ForeignEntity. Merge it with the Prime Entity
   * Query. In case any filter, not added to the join query, it must be appended
   * 
   * @param oEnv
   * @param _Entity
   * @param _ForeignEntity
   * @param _rs
   * @param oPolicyUtil
   * @param oEntRelPLTQry
   * @param mapEntityQryMap
   * @param filterAdded
   * @return always true
   */
  private static boolean addEntityRelationFilterToQB(
      YFSContext oEnv, Entity _Entity, Entity _ForeignEntity, 
      RelationShip _rs, YSCDataAccessPolicyUtil oPolicyUtil, PLTQueryBuilder oEntRelPLTQry, 
      Map<String, PLTQueryBuilder> mapEntityQryMap, boolean filterAdded) {

    /*
     * Build the join clause for the relationship
     */    
    String sRelationJoinQry = oPolicyUtil.getWhereClauseForRelationship(_rs, _Entity, _ForeignEntity);
    // Writes the join for this relationship into the shared relation builder.
    oPolicyUtil.addEntityRelationShipFilter(oEnv,
        _ForeignEntity, _Entity, oEntRelPLTQry, sRelationJoinQry, filterAdded);
    /*
     * Now for this relation, add filter of Foreign Entity.
     */
    PLTQueryBuilder onewRelPLTQry = new PLTQueryBuilder(false);
    boolean bRelationFilterAdded = addEntityFilterToQB(oEnv, _ForeignEntity, oPolicyUtil,
        onewRelPLTQry, mapEntityQryMap);
    // Both branches end with a close parenthesis, which finishes this relation's group whether or
    // not the foreign table has its own filter.
    if (bRelationFilterAdded) {
      oEntRelPLTQry.appendAND().appendOpenParenthesis().appendQueryBuilder(onewRelPLTQry).
      appendCloseParenthesis().appendCloseParenthesis();
    }
    else {
      oEntRelPLTQry.appendCloseParenthesis();
    }
    return true;
  }


  /**
   * This util method checks if a query exists in the map for the table of the entity. If found,
   * it is appended to the given query builder.
   * 
   * @param oEnv
   * @param entity
   * @param oPolicyUtil
   * @param extnQry
   * @param mapEntityQryMap
   * @return true if a filter was appended
   */
  private static boolean addEntityFilterToQB(YFSContext oEnv, Entity entity, 
      YSCDataAccessPolicyUtil oPolicyUtil, PLTQueryBuilder extnQry, 
      Map<String, PLTQueryBuilder> mapEntityQryMap) {
    
    String sParentTblName = entity.getTableName();
    if (mapEntityQryMap.containsKey(sParentTblName)) {
      extnQry.appendQueryBuilder(mapEntityQryMap.get(sParentTblName));
      return true;
    }
    return false;
  }


}
