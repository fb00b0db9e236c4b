package com.pelmevel.ycp.business.region;

import com.pelmevel.shared.dbclasses.YFS_RegionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_LevelDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_SchemaDBHome;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Region_Detail;
import com.pelmevel.shared.dbi.YFS_Region_Level;
import com.pelmevel.shared.dbi.YFS_Region_Level_Assoc;
import com.pelmevel.shared.dbi.YFS_Region_Schema;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPAPILiterals;
import com.pelmevel.ycp.common.YCPConsts;
import com.pelmevel.ycp.common.YCPErrors;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class contains business logic related to Region Management.
 *
 */

public class YCPManageRegion implements YCPConsts, YCPAPILiterals, YCPErrors {
    private static YFCLogCategory cat = YFCLogCategory.instance(YCPManageRegion.class);

    /**
     * Runs changeRegion on a fixed file with a fixed user and commits the result.
     */
    public static void main(String[] args) throws Exception {
        YFSContext oEnv = null;
        oEnv = new YCPContext("sampleuser","sampleuser");
        YFCDocument doc = null;
        File file = new File("c:/Aquila/Platform/XMLs/changeRegion.xml");        
        FileReader xml = new FileReader(file);
        doc = YFCDocument.parse(xml);
		YCPManageRegion region = new YCPManageRegion();
		YFCDocument outDoc = region.changeRegion(oEnv,doc);
		System.out.println(outDoc.getDocumentElement().getString());
		oEnv.commit();
	}    
    
    /** Constructor */
    public YCPManageRegion() {
        cat.debug("YCPManageRegion");
    }
    
    
    
    /**
     * This method creates a new region
     * @param oEnv
     * @param inDoc
     * @return output doc with Region Detail
     * @throws YFCException
     */
        
    public YFCDocument createRegion(YFSContext oEnv, YFCDocument inDoc) {
        String apiName = "createRegion";
        YFCElement oRoot = (YFCElement) inDoc.getDocumentElement();
        /** Get the Region Schema Key from the Region Schema child element */
        getSchema(oEnv,oRoot);        
        /** Validates the Region XML Input */
        validateRegionInputXML(oEnv,oRoot);
        /** Create New Region */
        YFS_Region oRegion = (YFS_Region) YFS_Region.newInstance(oEnv);        
        /** Validates and saves the new Region */
        processRegion(oEnv,oRegion,oRoot);
        cat.debug("Update Done:"+oRegion.getRegion_Key());

        /** Prepare Output XML */
        YFCDocument tplDoc = YCPTemplateManager.getInstance().getTemplateDocument(
                oEnv, apiName, (YFCDocument) oRoot.getOwnerDocument());        
        // With no output template for the API, no output can be built, so the call fails after the
        // region has been saved.
        if (tplDoc == null)
            throw new YFCException("YCP0048", apiName);        
         YFCDocument outDoc = YFCDocument.createDocument();
         YFCElement tplRoot = tplDoc.getDocumentElement();
         YFCElement oRegionElement = (YFCElement) oRegion.getXML(outDoc, tplRoot);
         outDoc.appendChild(outDoc.importNode(oRegionElement,true));                
         cat.debug(outDoc.getString());
         return outDoc;
    }
        
    /**
     * This method deletes a region based on the input criteria.
     * If no region key is given, the region name is required and the
     * Region Schema is resolved before the delete is passed on to the entity API.
     * @param oEnv
     * @param inDoc
     * @throws YFCException
     */
        
    public void deleteRegion(YFSContext oEnv, YFCDocument inDoc) throws YFCException {        
    	YFCElement oRoot = (YFCElement) inDoc.getDocumentElement();
    	/* Validates Input Region XML */
    	validateRegionInputXML(oEnv,oRoot);
    	
    	/* Get Region Schema with Region Schema Name and Organization Code */
    	if(YFCUtils.isVoid(oRoot.getAttribute("RegionKey"))){
			if(YFCUtils.isVoid(oRoot.getAttribute("RegionName"))){
					YFCException ex = new YFCException("YCP0158");
					ex.setAttribute("RegionKey",oRoot.getAttribute("RegionKey"));
					ex.setAttribute("RegionName",oRoot.getAttribute("RegionName"));
					ex.setAttribute("RegionSchemaKey",oRoot.getAttribute("RegionSchemaKey"));
					throw ex;
			}
			getSchema(oEnv,oRoot);
    	}

		YCPEntityApi.getInstance().invoke(oEnv, "deleteRegion", inDoc);
		
    }
    
    
    /**
     * This method modifies an existing region
     * @param oEnv
     * @param inDoc
     * @return output doc with Region Detail
     * @throws YFCException
     */
        
    public YFCDocument changeRegion(YFSContext oEnv, YFCDocument inDoc) {
        String apiName = "changeRegion";
        YFCElement oRoot = (YFCElement) inDoc.getDocumentElement();        

        /** Validates the Region XML Input */
        validateRegionInputXML(oEnv,oRoot);
        /** Get Region Schema Key if the Region XML provided has Region Schema Name and Organization Code */
        if(YFCUtils.isVoid(oRoot.getAttribute("RegionKey")))
            getSchema(oEnv,oRoot);
        else{
        	// When RegionKey is given, the RegionSchema child is dropped, so the schema of the
        	// stored region is not looked up or changed from the input.
        	YFCElement eRegionSchema = oRoot.getChildElement("RegionSchema");
        	if(eRegionSchema != null)
        		oRoot.removeChild(eRegionSchema);
			/* Checks if the Region Key given in the input XML exists in the DB, throws an exception if it does not */
			YFS_Region oTestRegion = YFS_RegionDBHome.getInstance().selectWithPK(oEnv,oRoot.getAttribute("RegionKey"));		
			if ( oTestRegion == null ){
				YFCException ex = new YFCException("YCP0158");
				ex.setAttribute("RegionKey",oRoot.getAttribute("RegionKey"));
				ex.setAttribute("RegionName",oRoot.getAttribute("RegionName"));
				ex.setAttribute("RegionSchemaKey",oRoot.getAttribute("RegionSchemaKey"));
				throw ex;
			}        	
        }
        
        /** Handles the ResetAll flag and the REMOVE action on the zip code ranges */
        handleResetandActionFlag(oEnv,oRoot);
        
        /** Selects the DB Region and Modifies the DB Region*/
        YFS_Region oRegion = YFS_RegionDBHome.getInstance().selectWithKey(oEnv, oRoot);
        
		if (oRegion == null){
			YFCException ex = new YFCException("YCP0158");
			ex.setAttribute("RegionKey",oRoot.getAttribute("RegionKey"));
			ex.setAttribute("RegionName",oRoot.getAttribute("RegionName"));
			ex.setAttribute("RegionSchemaKey",oRoot.getAttribute("RegionSchemaKey"));
			throw ex;
		}
    
        /** Updates the Region Detail attributes selected  */
        processRegion(oEnv,oRegion,oRoot);
        cat.debug("Update Done:"+oRegion.getRegion_Key());
        
        /** Form Output XML */
        YFCDocument tplDoc = YCPTemplateManager.getInstance().getTemplateDocument(
                oEnv, apiName, (YFCDocument) oRoot.getOwnerDocument());
        if (tplDoc == null)
            throw new YFCException("YCP0048", apiName);

         YFCDocument outDoc = YFCDocument.createDocument();
         YFCElement tplRoot = tplDoc.getDocumentElement();
         YFCElement oRegionElement = (YFCElement) oRegion.getXML(outDoc, tplRoot);
         outDoc.appendChild(outDoc.importNode(oRegionElement,true));                
         return outDoc;
    }    

    /**
     * This method modifies the Region XML input to the DB
     * @param oEnv
     * @param oRegion
     * @param oRoot
     * @throws YFCException
     */
        
    public void processRegion(YFSContext oEnv, YFS_Region oRegion, YFCElement oRoot){
        cat.debug("oRoot.getString() --> "+oRoot.getString());
        /** Update Region Detail with properties provided from Region XML */
        oRegion.readXML(oRoot);
        
        // The schema of an existing region cannot change. Only a new record may take a
        // RegionSchemaKey from the input.
        if(oRegion.hasAttributeChanged("","RegionSchemaKey") && !oRegion.isNewRecord() )
            throw new YFCException("YCP0113","RegionSchemaKey");              
        
        /** Validates Region Attributes from Region XML*/
        validateRegionAttr(oEnv, oRoot, oRegion);
        /** Validates Zip Code Range Details from Region Details List*/
		validateRegionDetails (oEnv, oRoot, oRegion);
        cat.debug("oRegion.getRegion_Key():"+oRegion.getRegion_Key());
        
        /** Checks if all validation above is done */
        cat.debug("Validation Done"+oRegion.getRegion_Key());
        
        /** Modifies the database */
        YFS_RegionDBHome.getInstance().updateRecursive(oEnv, oRegion);
    }

    /**
     * This method uses the Region Schema child element to return the Region Schema
     * and sets its key on the root element.
     * @param oEnv
     * @param oRoot
     * @return Region Schema Detail
     * @throws YFCException
     */
        
	 public YFS_Region_Schema getSchema(YFSContext oEnv, YFCElement oRoot) throws YFCException{
		 String sRegionSchemaKey = "";
		 String sRegionSchemaName = "";
		 String sOrganizationCode = "";
		 /** To get the Region Schema element from the Root */
		 YFCElement eRegionSchema = (YFCElement)oRoot.getChildElement("RegionSchema");
		 if ( eRegionSchema == null ){
		 	YFCException ex = new YFCException("YCP0109");
			ex.setAttribute("RegionSchemaKey",sRegionSchemaKey);
			ex.setAttribute("RegionSchemaName",sRegionSchemaName);
			ex.setAttribute("OrganizationCode",sOrganizationCode);
			throw ex;
		 }
		 else{
			/** Gets the Region Schema Attributes */
			if (eRegionSchema.hasAttribute("RegionSchemaKey"))
				sRegionSchemaKey = eRegionSchema.getAttribute("RegionSchemaKey");
			if (eRegionSchema.hasAttribute("RegionSchemaName"))
			sRegionSchemaName = eRegionSchema.getAttribute("RegionSchemaName");
			if (eRegionSchema.hasAttribute("OrganizationCode"))
			sOrganizationCode = eRegionSchema.getAttribute("OrganizationCode");		      
		 }
		 if (YFCUtils.isVoid(sRegionSchemaKey)){
			// A schema is found either by its key or by both its name and OrganizationCode. If
			// only one of the pair is given and no key is given, the input is rejected.
			if(YFCUtils.isVoid(sRegionSchemaName) || YFCUtils.isVoid(sOrganizationCode) ) {
				throw new YFCException("YCP0109");
			}
		 }
		 
		/** Prepares a PLTQueryBuilder to fetch the Region Schema From DB */
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		// The where clause is built from the attributes of the RegionSchema element itself, not
		// from the local strings above.
		oPLT.appendWHERE().appendOpenParenthesis().appendQueryBuilder(
		YFS_Region_SchemaDBHome.getInstance().getWhereClausePS(eRegionSchema)).appendCloseParenthesis();
		YFS_Region_Schema oRegionSchemaDetail = YFS_Region_SchemaDBHome.getInstance().selectWithWhere(oEnv, oPLT);
		if ( oRegionSchemaDetail == null ){
			YFCException ex = new YFCException("YCP0109");
			ex.setAttribute("RegionSchemaKey",sRegionSchemaKey);
			ex.setAttribute("RegionSchemaName",sRegionSchemaName);
			ex.setAttribute("OrganizationCode",sOrganizationCode);
			throw ex;
		}
		/** Sets the Region Schema Key into the Root Element */
        oRoot.setAttribute("RegionSchemaKey",oRegionSchemaDetail.getRegion_Schema_Key());
		// The RegionSchema child is removed after its key is copied to the root. readXML then sees
		// only the resolved RegionSchemaKey attribute.
		oRoot.removeChild(eRegionSchema);
        return oRegionSchemaDetail;
    }
 
    /**
     * This method validates the Region Attributes
     * @param oEnv
     * @param oRoot
     * @param oRegion
     * @throws YFCException
     */
        
    public void validateRegionAttr(YFSContext oEnv, YFCElement oRoot, YFS_Region oRegion){
        /** Throws an error if Region Name is blank */
        if(oRegion.isNewRecord() && YFCUtils.isVoid(oRegion.getRegion_Name())){
            YFCException ex = new YFCException("YCP0114");
            ex.setAttribute("RegionName",oRegion.getRegion_Name());
            throw ex;
        }
        /** Throws an error if Region Level Name is blank */
        if(oRegion.isNewRecord() && YFCUtils.isVoid(oRegion.getRegion_Level_Name())){
            YFCException ex = new YFCException("YCP0115");
            ex.setAttribute("RegionLevelName",oRegion.getRegion_Level_Name());
            throw ex;
        }
        /** Throws an error if Region XML provided does not have a Valid Region Level Name */
        PLTQueryBuilder oPLT = new PLTQueryBuilder(YFS_Region_LevelDBHome.getInstance());
        oPLT.appendWHERE().appendString("YFS_REGION_LEVEL.REGION_LEVEL_NAME", "=", YFCEntityDBHome.fixDBString(
                    oRegion.getRegion_Level_Name()) );
        YFS_Region_Level oLevelExists = YFS_Region_LevelDBHome.getInstance().selectWithWhere(oEnv, oPLT);        
        // A new region always needs a known level name. An existing region is rejected only when
        // it names a level that does not exist, so a blank level name on a change passes.
        if(oLevelExists == null &&( oRegion.isNewRecord() || !oRegion.isNewRecord() && !YFCUtils.isVoid(oRegion.getRegion_Level_Name()))){            
            YFCException ex = new YFCException("YCP0116");
            ex.setAttribute("RegionLevelName",oRegion.getRegion_Level_Name());
            throw ex;            
        }
        
        /** Validate Parent Region Key Used */
        if(!YFCUtils.isVoid(oRegion.getParent_Region_Key()) && oRegion.hasAttributeChanged("","ParentRegionKey"))
            checkParentRegionKey(oEnv, oRegion);
        
        /** Throws an error if Can_Aggregate is blank for an existing region */
        if(!oRegion.isNewRecord() && YFCUtils.isVoid(oRegion.getCan_Aggregate()) )
            throw new YFCException("YCP0117");
            
        /** Validates Can Aggregate Flag */
        if(YFCUtils.isVoid(oRegion.getCan_Aggregate()))
            setAggregateFlagToRegionLevelValue(oEnv, oRegion);
        else
            validateCanAggregateFlag(oEnv, oRegion);
            
        /** Validates the changed region level against the region level associations */
        if(oRegion.hasAttributeChanged("","RegionLevelName"))
            validateLevelChange(oEnv,oRegion);
        
    }

    /**
     * This method validates the level of a Region to be changed
     * @param oEnv
     * @param oRegion
     * @throws YFCException
     */
        
    private void validateLevelChange(YFSContext oEnv, YFS_Region oRegion){
        YFS_Region oParentRegion = YFS_RegionDBHome.getInstance().selectWithPK(oEnv,oRegion.getParent_Region_Key());
        List oChildRegionList = null;
        /** Get Child Region List if oRegion has can aggregrate flag with Y */
        if(YFCUtils.equals(oRegion.getCan_Aggregate(),"Y") && !oRegion.isNewRecord()){
            PLTQueryBuilder oPLT = new PLTQueryBuilder();
            oPLT.appendWHERE().appendString("PARENT_REGION_KEY", "=", oRegion.getRegion_Key());
            oChildRegionList =  (List) YFS_RegionDBHome.getInstance().listWithWhere(oEnv, oPLT, 500);
        }
        List oRegionLevelAssocList = new ArrayList();
        List oChildRegionLevelAssocList = new ArrayList();
        // Without a parent region, no parent-level association is checked.
        if(oParentRegion != null){
            oRegionLevelAssocList = oRegion.getRegionLevel().getParentRegionLevelAssocList();
            String sParentLevelKey = getLevelKeyFromRegionKey(oEnv,oParentRegion);
            checkRegionLevelAssociation(oEnv,oRegionLevelAssocList,sParentLevelKey,"N");  
        }
        if(oChildRegionList != null){
            oChildRegionLevelAssocList = oRegion.getRegionLevel().getChildRegionLevelAssocList();
            Iterator childRegionIterator = oChildRegionList.iterator();
            while (childRegionIterator.hasNext()) {
                YFS_Region oChildRegion = (YFS_Region) childRegionIterator.next();
                String sChildLevelKey = getLevelKeyFromRegionKey(oEnv,oChildRegion);
                checkRegionLevelAssociation(oEnv,oChildRegionLevelAssocList,sChildLevelKey,"Y");
            }            
        }
        
        
    }
        
    /**
     * This method returns the level key of the Region passed
     * @param oEnv
     * @param oRegion
     * @return Get Region Level Key
     * @throws YFCException
     */
            
    private String getLevelKeyFromRegionKey(YFSContext oEnv, YFS_Region oRegion){
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString("REGION_LEVEL_NAME", "=", YFCEntityDBHome.fixDBString(
                    oRegion.getRegion_Level_Name()));
        YFS_Region_Level oGetRegionLevel = (YFS_Region_Level) YFS_Region_LevelDBHome.getInstance().selectWithWhere(oEnv, oPLT);
        return oGetRegionLevel.getRegion_Level_Key();
    }
    
    /**
     * This method checks that the given region level key is defined in the level
     * association list, as a parent level when IsParent is "N", otherwise as a child level
     * @param oEnv
     * @param oRegionLevelAssocList
     * @param sRegionLevelKey
     * @param IsParent
     * @throws YFCException
     */            
    
    private void checkRegionLevelAssociation(YFSContext oEnv, List oRegionLevelAssocList, String sRegionLevelKey, String IsParent ){
        boolean isAssocDefined = false;
        
        // With "N", the key must match a parent level key in the list. With any other value, it
        // must match a child level key.
        if(YFCUtils.equals(IsParent,"N")){
            Iterator assocIterator = oRegionLevelAssocList.iterator();
			     while (assocIterator.hasNext()) {
			 	    YFS_Region_Level_Assoc oParentRegionLevelAssoc = (YFS_Region_Level_Assoc) assocIterator.next();
    			 		if(YFCUtils.equals(oParentRegionLevelAssoc.getParent_Region_Level_Key(), sRegionLevelKey))
    			 		  isAssocDefined = true;
			 	}
    		if(!isAssocDefined){
    			YFCException ex = new YFCException("YCP0118"); 
    			ex.setAttribute("RegionLevelKey",sRegionLevelKey);               
    			throw ex;
    		}
        }else{
            Iterator assocIterator = oRegionLevelAssocList.iterator();
                 while (assocIterator.hasNext()) {
                    YFS_Region_Level_Assoc oParentRegionLevelAssoc = (YFS_Region_Level_Assoc) assocIterator.next();
  				if(YFCUtils.equals(oParentRegionLevelAssoc.getRegion_Level_Key(), sRegionLevelKey))
				  			isAssocDefined = true;
				}
    		if(!isAssocDefined)
    			throw new YFCException("YCP0119");
        }
    }
    
    /**
     * This method validates the parent region key provided in the region input
     * @param oEnv
     * @param oRegion
     * @throws YFCException
     */            
    private void checkParentRegionKey(YFSContext oEnv, YFS_Region oRegion){
		YFS_Region oParentRegion = YFS_RegionDBHome.getInstance().selectWithPK(oEnv,oRegion.getParent_Region_Key());
		if(oParentRegion == null){
			YFCException ex = new YFCException("YCP0120");
			ex.setAttribute("ParentRegionKey",oRegion.getParent_Region_Key());
			throw ex;
		}
		// A parent region must belong to the same region schema as the child.
		if(!YFCUtils.equals(oParentRegion.getRegionSchema().getRegion_Schema_Key(),oRegion.getRegionSchema().getRegion_Schema_Key())){
			YFCException ex = new YFCException("YCP0121");
			ex.setAttribute("RegionSchemaKey",oRegion.getRegion_Schema_Key());
			ex.setAttribute("ParentRegionSchemaKey",oParentRegion.getRegionSchema().getRegion_Schema_Key());
			throw ex;
		}
		// A parent whose Can_Aggregate is "N" is a leaf and cannot take child regions.
		if(YFCUtils.equals(oParentRegion.getCan_Aggregate(),"N")){
		    YFCException ex = new YFCException("YCP0122");
		    ex.setAttribute("ParentRegionKey", oParentRegion.getRegion_Key());
		    ex.setAttribute("CanAggregate", oParentRegion.getCan_Aggregate());
		    throw ex;
		}
        List oRegionLevelAssocList = new ArrayList();
        oRegionLevelAssocList = oRegion.getRegionLevel().getParentRegionLevelAssocList();
        String sLevelKey = getLevelKeyFromRegionKey(oEnv, oParentRegion);
        checkRegionLevelAssociation(oEnv,oRegionLevelAssocList,sLevelKey,"N");
    }
    
    /**
     * This method validates the Can_Aggregate Flag
     * @param oEnv
     * @param oRegion
     * @throws YFCException
     */
    
    public void validateCanAggregateFlag(YFSContext oEnv, YFS_Region oRegion){
        if(YFCUtils.isVoid(oRegion.getCan_Aggregate())){
            YFCException ex = new YFCException("YCP0117");
            ex.setAttribute("RegionKey", oRegion.getRegion_Key());
            ex.setAttribute("CanAggregate", oRegion.getCan_Aggregate());
            throw ex;
        }
        
        if(YFCUtils.equals(oRegion.getCan_Aggregate(),"Y")){
            /** If can Aggregate is Y then the Zip Code Range details should be blank*/
            List regionDetailList = new ArrayList();
            regionDetailList = oRegion.getZipCodeRangeList();
            // An aggregating region groups other regions and may not hold zip ranges of its own.
            if(regionDetailList.size() > 0){
                YFCException ex = new YFCException("YCP0123");
                ex.setAttribute("RegionKey",oRegion.getRegion_Key());
                throw ex;
            }
        } else if (YFCUtils.equals(oRegion.getCan_Aggregate(),"N")){
            
            /** if can Aggregate is N then the Region should be a leaf region */
            if(!oRegion.isNewRecord()){
                PLTQueryBuilder oPLT = new PLTQueryBuilder();
                oPLT.appendWHERE().appendString("PARENT_REGION_KEY", "=", oRegion.getRegion_Key()); 
                List oNewRegionList = new ArrayList();
                oNewRegionList =  (List) YFS_RegionDBHome.getInstance().listWithWhere(oEnv, oPLT, 500);
                // Changing an existing region to "N" is refused while it still has child regions.
                // The query returns at most 500 children.
                if(oNewRegionList.size() > 0){
                    YFCException ex = new YFCException("YCP0124");
                    ex.setAttribute("RegionKey",oRegion.getRegion_Key());
                    ex.setAttribute("CanAggregate", oRegion.getCan_Aggregate());
                    throw ex;                    
                }
            }
        }else{
            // Any Can_Aggregate value other than "Y" or "N" is rejected.
            YFCException ex = new YFCException("YCP0124");
            ex.setAttribute("RegionKey",oRegion.getRegion_Key());
            ex.setAttribute("CanAggregate", oRegion.getCan_Aggregate());
            throw ex;            
        }        
    }
    
    /**
     * This method validates the Region Details provided in the Region input XML
     * @param oEnv
     * @param oRoot
     * @param oRegion
     * @throws YFCException
     */
    private void validateRegionDetails(YFSContext oEnv, YFCElement oRoot, YFS_Region oRegion){
        List zipCodeRangeList = new ArrayList();
        zipCodeRangeList = oRegion.getZipCodeRangeList();
        List oChildRegionList = null;
        if(!oRegion.isNewRecord()){
            PLTQueryBuilder oPLT = new PLTQueryBuilder();
            oPLT.appendWHERE().appendString("PARENT_REGION_KEY", "=", oRegion.getRegion_Key() );
            oChildRegionList =(List) YFS_RegionDBHome.getInstance().listWithWhere(oEnv, oPLT, 500);
        }            
        /** if Parent Region has child regions then zip code range details should not be allowed  */
        if(oChildRegionList != null && oChildRegionList.size() > 0 && zipCodeRangeList.size() > 0 )
        {
            YFCException ex = new YFCException("YCP0125");
            ex.setAttribute("RegionKey",oRegion.getRegion_Key());
            throw ex;
        }
        
        /** Processes Zip code Range Details List */
        YFS_Region_Detail oBlankDetail = null;
        Iterator zipCodeRangeIterator = oRegion.getZipCodeRangeList().iterator();
        while (zipCodeRangeIterator.hasNext()) {
            YFS_Region_Detail oZipCodeRangeDetail = (YFS_Region_Detail)zipCodeRangeIterator.next();
            /** Drops the detail if both From Zip and To Zip are blank, throws error if only one of them is given */
            if(YFCUtils.isVoid(oZipCodeRangeDetail.getFrom_Zip()) && YFCUtils.isVoid(oZipCodeRangeDetail.getTo_Zip())){
                // Remembers only the last fully blank detail, then drops every blank one from the
                // region's list so that later checks and the save never see it.
                oBlankDetail = oZipCodeRangeDetail;                
                zipCodeRangeIterator.remove();
                continue;
            }            
            else if(YFCUtils.isVoid(oZipCodeRangeDetail.getFrom_Zip()) && !YFCUtils.isVoid(oZipCodeRangeDetail.getTo_Zip())){
                YFCException ex = new YFCException("YCP0126");
                ex.setAttribute("FromZip",oZipCodeRangeDetail.getFrom_Zip());
                ex.setAttribute("ToZip",oZipCodeRangeDetail.getTo_Zip());
                throw ex;
            }
            else if(!YFCUtils.isVoid(oZipCodeRangeDetail.getFrom_Zip()) && YFCUtils.isVoid(oZipCodeRangeDetail.getTo_Zip())){
                YFCException ex = new YFCException("YCP0126");
                ex.setAttribute("FromZip",oZipCodeRangeDetail.getFrom_Zip());
                ex.setAttribute("ToZip",oZipCodeRangeDetail.getTo_Zip());
                throw ex;
            }
            /** Throws error if length of zip codes are different */ 
            int FromZipLength = oZipCodeRangeDetail.getFrom_Zip().length();
            int ToZipLength = oZipCodeRangeDetail.getTo_Zip().length();
            if(FromZipLength != ToZipLength){
                YFCException ex = new YFCException("YCP0127");
                ex.setAttribute("FromZipLength",String.valueOf(FromZipLength));
                ex.setAttribute("ToZipLength",String.valueOf(ToZipLength));
                throw ex;
            }
            
            /** Set Zip Code Length */
            oZipCodeRangeDetail.setZipcode_Length(oZipCodeRangeDetail.getFrom_Zip().length());

            /** Throws error if From Zip > To Zip */
            
            String FromZip = new String();
            String ToZip = new String();
            FromZip = (String) oZipCodeRangeDetail.getFrom_Zip();
            ToZip = (String) oZipCodeRangeDetail.getTo_Zip();
            
            boolean bIsFromZipGreater = false;
            // Compares the two equal-length zips one character at a time. The first differing
            // character decides the order, and equal strings pass. For example, From "10000" and
            // To "09999" differ at the first character, '1' > '0', so the range is rejected; From
            // "09999" and To "10000" stop at '0' < '1' and pass.
            for(int length=0;length<FromZip.length();length++){
                char fromchar1 = FromZip.charAt(length);
                char fromchar2 = ToZip.charAt(length);
                if(fromchar1 < fromchar2)
                    break;
                if(fromchar1 > fromchar2){
                    bIsFromZipGreater = true;
                    break;
                }
            }
            if(bIsFromZipGreater)    {            
                YFCException ex = new YFCException("YCP0128");
                ex.setAttribute("FromZip",FromZip);
                ex.setAttribute("ToZip",ToZip);
                throw ex;            
            }
            // A detail without a country takes the schema's country. If the schema has none
            // either, the detail is rejected.
            if(YFCUtils.isVoid(oZipCodeRangeDetail.getCountry())){
                if(YFCUtils.isVoid(oRegion.getRegionSchema().getCountry())){
                    YFCException ex = new YFCException("YCP0129");
                    ex.setAttribute("Country",oRegion.getRegionSchema().getCountry());
                    throw ex;              
                } else{
                    oZipCodeRangeDetail.setCountry(oRegion.getRegionSchema().getCountry()); 
                }
            }
            
        }
        // A blank detail that is new was already dropped during the loop. This removal only
        // applies when the last blank detail was not a new record, and it does nothing when no
        // blank detail was found.
        if(oBlankDetail != null && oBlankDetail.isNewRecord())
            oRegion.getZipCodeRangeList().remove(oBlankDetail);
    }    
    
    /**
     * This method validates the Root of the Region Input Document
     * @param oEnv
     * @param oRoot
     * @throws YFCException
     */
    public void validateRegionInputXML(YFSContext oEnv, YFCElement oRoot){
        // node type 1 is an element node
        if(!(oRoot.getNodeType() == 1 && YFCUtils.equals(oRoot.getTagName(),"Region"))){
            YFCException ex = new YFCException("YCP0042");
            ex.setAttribute("Expected Root Node","Region");
            ex.setAttribute("Received Root Node",oRoot.getTagName());
            throw ex; 
        }
    }

    /**
     * Copies the default Can_Aggregate of the region's level onto a new region that did not give
     * one.
     */
    private void setAggregateFlagToRegionLevelValue(YFSContext oEnv, YFS_Region oRegion) {
        YFS_Region_Level oRegionLevel = oRegion.getRegionLevel();
        oRegion.setCan_Aggregate(oRegionLevel.getCan_Aggregate());
    	
    }


    private void handleResetandActionFlag(YFSContext oEnv, YFCElement oRoot){
        YFS_Region oRegion = YFS_RegionDBHome.getInstance().selectWithKey(oEnv,oRoot);
        if (oRegion != null){
            YFCElement eZipCodeRanges = (YFCElement) oRoot.getChildElement("ZipCodeRanges");
            // With ResetAll="Y" on ZipCodeRanges, every stored detail of the region is deleted
            // before the input ranges are applied. The list query returns at most 500 rows.
            if(eZipCodeRanges != null && YFCUtils.equals(oRoot.getChildElement("ZipCodeRanges").getAttribute("ResetAll"),"Y")){
                PLTQueryBuilder oPLT = new PLTQueryBuilder();
                oPLT.appendWHERE().appendString("REGION_KEY", "=", oRegion.getRegion_Key());
                List oNewRegionDetailsList = new ArrayList();
                oNewRegionDetailsList =  (List) YFS_Region_DetailDBHome.getInstance().listWithWhere(oEnv, oPLT, 500);
                Iterator regionDetailIterator = oNewRegionDetailsList.iterator();
                while(regionDetailIterator.hasNext()){
                    YFS_Region_Detail oNewZipCodeRangeDetail = (YFS_Region_Detail) regionDetailIterator.next();
                    oNewZipCodeRangeDetail.setAttribute("RegionKey",oRegion.getRegion_Key());
                    oNewZipCodeRangeDetail.delete();
                }
            }
            YFCElement newZipCodeRangeListElement =(YFCElement) oRoot.getChildElement("ZipCodeRanges");
            if(newZipCodeRangeListElement != null){
                Iterator childIterator = newZipCodeRangeListElement.getChildren(); 
                while(childIterator.hasNext()){
                    YFCElement newZipCodeRangeElement = (YFCElement) childIterator.next();
                    // Ties each input range to the region key, so the REMOVE lookup and the later
                    // readXML both match this region's details.
                    newZipCodeRangeElement.setAttribute("RegionKey", oRegion.getRegion_Key() );
                    // A blank Country is removed rather than kept. This leaves
                    // validateRegionDetails free to fill it from the schema's country.
                    if(YFCUtils.isVoid(newZipCodeRangeElement.getAttribute("Country")))
                        newZipCodeRangeElement.removeAttribute("Country");
                    if(YFCUtils.equals(newZipCodeRangeElement.getAttribute("Action"),"REMOVE")){
                        PLTQueryBuilder oPLT = new PLTQueryBuilder();
                        oPLT.appendWHERE().appendOpenParenthesis().appendQueryBuilder(
                        YFS_Region_DetailDBHome.getInstance().getWhereClausePS(newZipCodeRangeElement)).appendCloseParenthesis();
                        YFS_Region_Detail oDeleteRegionDetail = YFS_Region_DetailDBHome.getInstance().selectWithWhere(oEnv, oPLT);
                        // The stored detail is deleted only when the root element does not carry
                        // ResetAll="Y" and a matching row exists. In every case the REMOVE element
                        // is taken out of the input, so readXML in processRegion does not create
                        // it again.
                        if ( !YFCUtils.equals(oRoot.getAttribute("ResetAll"),"Y") && oDeleteRegionDetail != null )
                            oDeleteRegionDetail.delete();
                        newZipCodeRangeListElement.removeChild(newZipCodeRangeElement);
                    }
                }
            }
        }
    }
    
}
