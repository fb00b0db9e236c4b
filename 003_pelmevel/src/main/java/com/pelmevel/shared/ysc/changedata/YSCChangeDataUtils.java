/*
 * Checks that the change project and change request named on a context may be used, and maps
 * entity data for change data sync using rules read once from the entityTransforms resource
 * template. The literal key DEFAULT stands for an in-memory change project or request that is
 * never read from the database; any other key is loaded by primary key. The four static rule maps
 * are filled together on the first call to keepKeys, transform or ignoreRecord and are then shared
 * by all later calls. getChangeProjectDir builds the folder path for a change project from its ID,
 * organization, version and colony.
 */
package com.pelmevel.shared.ysc.changedata;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.YFS_Change_ProjectDBHome;
import com.pelmevel.shared.dbclasses.YFS_Change_RequestDBHome;
import com.pelmevel.shared.dbi.YFS_Change_Project;
import com.pelmevel.shared.dbi.YFS_Change_Request;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCEntityTransformationUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCTransformationUtil;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This class has all utility functions used by other classes for Change Data
 */
public class YSCChangeDataUtils {
    private static YFCLogCategory cat = YFCLogCategory.instance(YSCChangeDataUtils.class);
    /**
     * This method will validate the Change Project and Change Request keys provided on the context.
     * The Change Project and Change Request given by the keys must be open/WIP
     * The colony ID of the Change Project's organization must match the colony ID of the environment context
     * The Change Request must belong to the Change project provided
     *
     * @param oEnv - The environment context.
     */
    public static void validateChangeProjectAndChangeRequest(YFSContext oEnv) {
        // The try exists so the End debug line is written whether the method returns early, throws
        // a validation error or finishes.
        try {
            cat.debug("Start - validateChangeProjectAndChangeRequest");

            // No checks run when entity change validation or change project management is off,
            // when the call type is MIGRATION, or when the app context Agent is
            // Change_Data_Import.
            if(!YSCChangeDataRules.getInstance(oEnv).isEntityChangeValidationEnabled() || !YSCChangeDataRules.getInstance(oEnv).isChangeProjectManagementEnabled() ||
                    YFCObject.equals("MIGRATION", oEnv.getCallType()))
                return;
            
            Map<String, String> appCtxInfo = oEnv.getAppContextInfoMap();
            String agentName = appCtxInfo.get("Agent");
            if (!YFCObject.isVoid(agentName) && agentName.equals("Change_Data_Import")) {
                return;
            }

            // The context key reads as DEFAULT when absent, so oCP is then the in-memory default
            // project and every project check is skipped; a null lookup result skips them too.
            YFS_Change_Project oCP = getChangeProject(oEnv, YSCContextUtils.getChangeProjectKey(oEnv));
            if(oCP != null && !oCP.isDefaultChangeProject() ) {
                // verify the Change Project is open/WIP
                if(!oCP.isOpen() && !oCP.isWorkInProgress())
                    oCP.throwException("YSC91A_0007");
                // Change Project's Colony ID must match environment Colony ID
                if (ColonyUtil.isEnabled()) {
                    // Compared only when colonies are enabled; a project whose organization is
                    // assigned colony C1, used from a context resolving to C2, throws YSC91A_0010
                    // carrying both IDs.
                    String sColonyID = oCP.getOrganization().getAssigned_Colony_Id();
                    String envColonyID = oEnv.getPoolResolver().getColonyId();
                    if(!YFCObject.equals(sColonyID, envColonyID)) {
                        YFCException ex = new YFCException("YSC91A_0010");
                        ex.setAttribute("ChangeProject ColonyID", sColonyID);
                        ex.setAttribute("Environment ColonyID", envColonyID);
                        throw ex;
                    }
                }
            }

            YFS_Change_Request oCR = getChangeRequest(oEnv, YSCContextUtils.getChangeRequestKey(oEnv));
           	if(oCR != null && !oCR.isDefaultChangeRequest() && !oCR.isOpen() && !oCR.isWorkInProgress())
                oCR.throwException("YSC91A_0007");

            // The ownership check needs two non-default records; a request whose project key
            // differs from the project's key fails with YSC91A_0009.
            if(oCP != null && oCR != null && !oCP.isDefaultChangeProject() && !oCR.isDefaultChangeRequest()  &&
                    (!YFCObject.equals(oCP.getChange_Project_Key(), oCR.getChange_Project_Key())))
                throw new YFCException("YSC91A_0009");

        } finally {
            cat.debug("End - validateChangeProjectAndChangeRequest");
        }
    }

	/**
	 * Reports problems as false rather than throwing: the context project key must equal
	 * sChangeProjectKey, project and request must be both default or both non-default,
	 * request-level locking also needs the context request key to match, and a non-default
	 * project's organization must fit the caller. Returns true at once when validation is off or
	 * no project key is given.
	 */
	public static boolean validateLocking(YFSContext ctx, String sChangeProjectKey, String sChangeRequestKey) {
		
		YFS_Change_Project oCP = getChangeProject(ctx, sChangeProjectKey);
		YFS_Change_Request oCR = getChangeRequest(ctx, sChangeRequestKey);
		
		if(!YSCChangeDataRules.getInstance(ctx).isEntityChangeValidationEnabled() || YFCObject.isVoid(sChangeProjectKey))
			return true;
		
        // the change project and request in the context should match what is being passed in
        String ctxCPKey = YSCContextUtils.getChangeProjectKey(ctx);
        // Example: context project CP1 with sChangeProjectKey CP2 returns false; an unset context
        // key reads as DEFAULT and so matches only DEFAULT.
        if(!YFCObject.equals(ctxCPKey, sChangeProjectKey))
        	return false;

        // if both are provided, they must both be default or both be non-default
        if(oCP != null && oCR != null && ((oCP.isDefaultChangeProject() && !oCR.isDefaultChangeRequest()) ||
        		(!oCP.isDefaultChangeProject() && oCR.isDefaultChangeRequest())))
        	return false;

		// if a change project is provided check its lock level
        if (oCP != null && !oCP.isDefaultChangeProject() && oCP.isLockLevelChangeRequest()) {
            // Only with request-level locking must the request key match as well; other lock
            // levels accept any request key.
            String ctxCRKey = YSCContextUtils.getChangeRequestKey(ctx);
            if(!YFCObject.equals(ctxCRKey, sChangeRequestKey))
            	return false;
        }

        
        if(oCP != null && !oCP.isDefaultChangeProject()) {
        	// The project's own organization is tried first, then the organization of the user who
        	// created the project; false results only when both fail.
        	if(!YSCDataSyncUtil.validCPOrg(ctx, oCP.getOrganization_Code())) {
        		// get the organization from the user and see if that validates
        		String sCreateUserEntCode = YSCDataSyncUtil.getUsersOrganizationFromUserID(ctx, oCP.getCreateuserid());
        		if(!YSCDataSyncUtil.validCPOrg(ctx, sCreateUserEntCode)) {
                    cat.debug("validateLocking method returning false because this is not the DEFAULT change projectand the context org does not match the change project org, " + oCP.getOrganization_Code() + ", or the change project create user's org, " + sCreateUserEntCode);
					return false;
        		}
        	}
        }
		
		return true;
	}
	
    /**
     * Caches keyed by table name, filled by initializeTransforms; nothing in this class resets
     * them, so once filled they keep the rules read at that time.
     */
    private static Map<String, YFCElement> transforms = null;
    private static Map<String, YFCElement> ignores = null;
    private static Map<String, List<String>> keeps = null;
    private static Map<String, YFCElement> xPathTransforms = null;
    
    /**
     * Synchronized and guarded by the null check on transforms, so only the first caller builds
     * the maps and later callers return at once.
     */
    private static synchronized void initializeTransforms(YFSContext ctx) {
    	if (transforms == null) {
    		transforms = new HashMap<String, YFCElement>();
    		xPathTransforms = new HashMap<String, YFCElement>();
    		ignores = new HashMap<String, YFCElement>();
    		keeps = new HashMap<String, List<String>>();
    		EntityRepository er = (EntityRepository)(Object)YFCEntityRepositoryImpl.getInstance();
        	YFCDataBuf oBuf = new YFCDataBuf();
        	oBuf.append("EnterpriseCode", "");
        	oBuf.append("DocumentType", "");
    		YFCElement transformations = YCPTemplateManager.getInstance().getResourceTemplate(ctx, "entityTransforms", null, oBuf).getDocumentElement();
    		// Each named Table element may carry Columns, XPaths, Ignores and Keeps children,
    		// stored under the table name; Table elements without a Name are skipped.
    		for(YFCElement table : transformations.getChildren("Table")) {
    			String tableName = table.getAttribute("Name");
    			if(!YFCObject.isVoid(tableName)) {
    				YFCElement columns = table.getChildElement("Columns");
    				if(!YFCObject.isVoid(columns)) {
    					transforms.put(tableName, columns);
    				}
    				YFCElement xpaths = table.getChildElement("XPaths");
    				if(!YFCObject.isVoid(xpaths)) {
    					xPathTransforms.put(tableName, xpaths);
    				}
    				YFCElement ignoreEntries = table.getChildElement("Ignores");
    				if(!YFCObject.isVoid(ignores)) {
    					ignores.put(tableName, ignoreEntries);
    				}
    				YFCElement keepEntries = table.getChildElement("Keeps");
    				if(!YFCObject.isVoid(keepEntries)) {
    					// One primary key list per table gathers the matches of all its keep
    					// rules; a row matched by two rules is listed twice.
    					List<String> keepValues = new ArrayList<String>();    					
    					PLTQueryBuilder query = new PLTQueryBuilder();
    					Entity e = er.getEntityFromTableName(tableName);
    					int maxRows = 500;
    					// for each keep rule, find entities in the DB that match, and add their primary keys to the PK List
    					for(YFCElement aKeep:keepEntries.getChildren()) {
    						// The rule Name is upper-cased as the column in the where clause, so
    						// Name status with Value X queries STATUS = X; the builder is cleared
    						// so each rule queries alone.
    						String keepName = aKeep.getAttribute("Name").toUpperCase();
    						String keepValue = aKeep.getAttribute("Value");
    						query.clear();
    						query.appendString(keepName, "=", keepValue);
    						YFCEntityDBHome dbh = YFCEntityDBHome.lookupDBHome(tableName);
    						Set<String> columnName = new HashSet<String>();
    						columnName.add(e.getPKName());
    						List<YFCEntity> entList = new ArrayList<YFCEntity>();
    						// Only the primary key column is requested, with a row limit of 500
    						// per rule.
    						dbh.listEntitiesWithWhereClause(ctx, query, entList, maxRows, columnName);
    						for (YFCEntity ent : entList) {
    							keepValues.add(ent.getPrimaryKey());
    						}
    					}
    					keeps.put(tableName, keepValues);
    				}
    			}
    		}
    	}
    }
    
    /**
     * Returns the cached list itself, so a caller that changes it changes what later callers get;
     * tables without Keeps get a new empty list.
     */
    public static List<String> keepKeys(YFSContext ctx, String tableName) {
    	if(keeps == null) {
    		initializeTransforms(ctx);
    	}
		if(keeps.containsKey(tableName)) {
			return keeps.get(tableName);
		}
    	
    	return new ArrayList<String>();
    }
    
    /**
     * Rewrites the entity's columns in place with the table's Columns rules, or with their reverse
     * mapping when reverse is true; tables without Columns rules are left unchanged.
     */
    public static void transform(YFSContext ctx, YFCEntity entity, boolean reverse) {
    	
    	if(transforms == null) {
    		initializeTransforms(ctx);
    	}
    	
    	YFCElement columns = transforms.get(entity.getTableName());
    	if(columns != null) {
    		if(reverse) {
    			YFCEntityTransformationUtil.reverseTransform(entity, columns);
    		}
    		else {
    			YFCEntityTransformationUtil.transform(entity, columns);
    		}
    	}
    }
    
    /**
     * True when any Ignores rule matches, e.g. Name Status with Value 9000 ignores an element
     * whose Status is 9000; a null attribute never matches.
     */
    public static boolean ignoreRecord(YFSContext ctx, String tableName, YFCElement elem) {
    	if(ignores == null) {
    		initializeTransforms(ctx);
    	}

    	YFCElement ignoreLst = ignores.get(tableName);
    	if(ignoreLst != null) {
    		for(YFCElement ignore:ignoreLst.getChildren()) {
    			String value = elem.getAttribute(ignore.getAttribute("Name"));
    			if(value !=null && value.equals(ignore.getAttribute("Value"))) {
    				return true;
    			}
    		}
    	}
    	return false;
    }
    
    // Applies the column transforms to the entity and the XPath transforms to the element,
    // returning the transformed element
    public static YFCElement transform(YFSContext ctx, YFCEntity entity, YFCElement elem, boolean reverse) {
    	
    	if(transforms == null || xPathTransforms == null) {
    		initializeTransforms(ctx);
    	}
    	
    	YFCElement columns = transforms.get(entity.getTableName());
    	if(columns != null) {
    		if(reverse) {
    			YFCEntityTransformationUtil.reverseTransform(entity, columns);
    		}
    		else {
    			YFCEntityTransformationUtil.transform(entity, columns);
    		}
    	}

    	// Each XPaths rule rewrites the element's XML text and reparses it, so the caller must use
    	// the returned element; reverse swaps Match and Replace.
    	YFCElement xpaths = xPathTransforms.get(entity.getTableName());
    	if(xpaths != null) {
    		for(YFCElement xpath:xpaths.getChildren()) {
    			String matchPattern = xpath.getAttribute("Match");
    			String replaceValue = xpath.getAttribute("Replace");
    			String xmlPath = xpath.getAttribute("XmlPath");
    			String subPath = xpath.getAttribute("SubPath");
    			// With a SubPath, each node value selected by XmlPath is transformed under SubPath
    			// and the element text is rewritten at XmlPath only if that value changed; without
    			// one, Match and Replace apply at XmlPath to the whole element text.
    			if(subPath != null) {
    	            try {
    	                XPathFactory factory = XPathFactory.newInstance();
    	                XPath xPath = factory.newXPath();
    					NodeList result = (NodeList)xPath.evaluate(xmlPath,
    	                        new InputSource(new StringReader(elem.getString())), XPathConstants.NODESET);
    					for(int i=0;i<result.getLength();i++) {
    						Node item = result.item(i);
    						String start = item.getNodeValue();
    						String iValue;
    						if(reverse) {
    							iValue = (String)YFCTransformationUtil.transformObject(replaceValue, matchPattern, subPath, start);
    						}
    						else {
    							iValue = (String)YFCTransformationUtil.transformObject(matchPattern, replaceValue, subPath, start);
    						}
    						if(!iValue.equals(start)) {
    							elem = YFCDocument.getDocumentFor((String)YFCTransformationUtil.transformObject(start, iValue, xmlPath, elem.getString())).getDocumentElement();
    						}
    					}
    				} catch (Exception e) {
    					// Any failure in XPath evaluation, transformation or reparsing surfaces as
    					// a YFCException.
    					throw new YFCException(e);
    	            }
    			} 
    			else {
    				if(reverse) {
    					elem = YFCDocument.getDocumentFor((String)YFCTransformationUtil.transformObject(replaceValue, matchPattern, xmlPath, elem.getString())).getDocumentElement();
    				}
    				else {
    					elem = YFCDocument.getDocumentFor((String)YFCTransformationUtil.transformObject(matchPattern, replaceValue, xmlPath, elem.getString())).getDocumentElement();
    				}
    			}
    		}
    	}
    	return elem;
    }
    
    /**
     * Builds root/ID_org_colony/version/colony; root /data, ID CP1, enterprise ENT, colony C1 and
     * version V give /data/CP1_ENT_C1/V/C1 with a / separator. A null sEnterpriseCode uses the
     * context's organization.
     */
    public static String getChangeProjectDir(YFSContext ctx, String root, String sChangeProjectID, String sEnterpriseCode) {
    	String dir = root;
    	// The DEFAULT project is prefixed with the configured ID prefix, giving a folder named
    	// prefix_DEFAULT.
    	if(YFCObject.equals("DEFAULT", sChangeProjectID)) {
    		sChangeProjectID = YSCChangeDataRules.getInstance(ctx).getChangeProjectIDPrefix() + "_" + sChangeProjectID;  		
    	}
    	String colony = "_" + YSCMultiSchemaHelper.getColonyID(ctx); 
    	
    	if(sEnterpriseCode == null) {
    		dir = dir + File.separator + sChangeProjectID + "_" + YSCDataSyncUtil.getOrganizationCodeFromContext(ctx) + colony + File.separator;
    	
    	} else {
    		dir = dir + File.separator + sChangeProjectID + "_" + sEnterpriseCode + colony + File.separator;
    	}
    	dir = dir + YSCMultiSchemaHelper.getVersion(ctx) + File.separator + YSCMultiSchemaHelper.getColonyID(ctx);
    	
    	return dir;
    }
    
    
    /**
     * DEFAULT yields a new unsaved instance whose ID and key are both DEFAULT; any other key, null
     * included, goes to the primary key lookup.
     */
    public static YFS_Change_Project getChangeProject(YFSContext ctx, String sChangeProjectKey) {
    	if (YFCObject.equals(sChangeProjectKey, "DEFAULT")) {
    		// create the DEFAULT change project
            YFS_Change_Project o = YFS_Change_Project.newInstance(ctx);
            o.setChange_Project_ID(sChangeProjectKey);
            o.setChange_Project_Key(sChangeProjectKey);
    		return o;
    	}
    	else {
    		return YFS_Change_ProjectDBHome.getInstance().selectWithPK(ctx, sChangeProjectKey);
    	}   	
    }

    /**
     * The default request also gets DEFAULT as its project key, tying it to the default project.
     */
    public static YFS_Change_Request getChangeRequest(YFSContext ctx, String sChangeRequestKey) {
    	if (YFCObject.equals(sChangeRequestKey, "DEFAULT")) {
    		// create the DEFAULT change request
            YFS_Change_Request o = YFS_Change_Request.newInstance(ctx);
            o.setChange_Request_Key(sChangeRequestKey);
            o.setChange_Project_Key(sChangeRequestKey);
    		return o;
    	}
    	else {
    		return YFS_Change_RequestDBHome.getInstance().selectWithPK(ctx, sChangeRequestKey);
    	}   	
    }
}
