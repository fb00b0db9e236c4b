package com.pelmevel.ycm.business;

import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Master_CatalogDBHome;
import com.pelmevel.shared.dbi.YFS_Master_Catalog;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.util.YCMUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Business logic for the master catalog APIs: details, paged list, create, modify and delete of
 * YFS_Master_Catalog records. A missing or wrongly named MasterCatalog input raises YCM0039, and a
 * lookup that finds no record raises YCM0037.
 */
public class YCMMasterCatalogManager extends YFCObject 
{
    
	/**
	 * One logger is shared by all instances. Each method logs its parameters only when verbose
	 * logging is on, so the toString work is skipped otherwise.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMMasterCatalogManager.class);

    public YCMMasterCatalogManager()
    {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("YCMMasterCatalogManager- No Parameters");
        }
    }
    
    /*****************************************************************************
     * API Name: getMasterCatalogDetails
     *****************************************************************************/
    /**
     * This API is to get details of Master Catalog based on the input document,
     * using the template configured for the API
     * 
     * @param oEnv Context object for the YCPEnvironment
     * @param inDoc The Input XML Document for getMasterCatalogDetails
     * 
     * An Input xml would look like
     *                                     
     *                <MasterCatalog MasterCatalogKey="" MasterCatalogID="" 
     *                OrganizationCode=""/>
     *                                     
     * 
     * @return  YFCDocument
     *          A document object containing the Master Catalog Details.
     *          
     *       
     *          An Output xml would look like
     *                                                   
     *                      
     *          <MasterCatalog EnterpriseCode="" MasterCatalogID="" 
     *          OrganizationCode="" MasterCatalogKey="" Description="" />
     * 
     */
    public YFCDocument getMasterCatalogDetails(YFSContext oEnv, YFCDocument inDoc)  {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));
        }

        YFCDocument outDoc = YFCDocument.createDocument();
  		outDoc.setLocale(oEnv.getYFCLocale());
		String sAPIName = "getMasterCatalogDetails";
		String sTemplateXml = "";
		YFCDocument templateDoc = YCMUtils.getTemplateXML(
				oEnv, sAPIName, inDoc);
		// Without a template configured for this API, the call fails with YCM0038 naming the API.
		if(templateDoc == null) {
			throw (new YFCException(
					"YCM0038", sAPIName));			
		}
		outDoc = processMasterCatalogDetails(oEnv, inDoc, templateDoc);
        return outDoc;
    }    

    /**
     * This is an overloaded method of getMasterCatalogDetails that takes the template document.
     * 
     *  @see com.pelmevel.ycm.business.YCMMasterCatalogManager#getMasterCatalogDetails(YFSContext, YFCDocument)
     */
    public YFCDocument getMasterCatalogDetails(YFSContext oEnv, YFCDocument inDoc, YFCDocument templateDoc)  {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" +
            		YFCLogUtil.toString(inDoc) + ":" +
            		YFCLogUtil.toString(templateDoc));
        }

        YFCDocument outDoc = YFCDocument.createDocument();
        // This overload uses the caller's template as given and skips the lookup in
        // YCMUtils.getTemplateXML.
        outDoc.setLocale(oEnv.getYFCLocale());
        outDoc = processMasterCatalogDetails(oEnv, inDoc, templateDoc);
        return outDoc;
    }    

    /**
     * Get the details for a Master Catalog. Master Catalog ID and
     * Organization Code are passed in
     */
    
    public YFS_Master_Catalog getMasterCatalogDetails(YFSContext oEnv, 
    												String sMasterCatalogId, 
    												String sOrganizationCode) {

        if (YFCLogManager.verboseEnabled)
        {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + 
            		sMasterCatalogId + ":" + sOrganizationCode);
        } 

        YFCDocument inDoc = YFCDocument.createDocument();
        inDoc.setLocale(oEnv.getYFCLocale()); 
        YFCDocument outDoc = YFCDocument.createDocument();
        YFS_Master_Catalog oMasterCatalog = null;
        // create dummy input xml
        YFCElement masterCatalogElement = inDoc.createElement("MasterCatalog");
        // set the attribute to input doc
        masterCatalogElement.setAttribute("MasterCatalogID", sMasterCatalogId);
        // Only the ID and organization code are set, so the lookup works from those two values,
        // and a missing record raises YCM0037.
        masterCatalogElement.setAttribute("OrganizationCode", sOrganizationCode);
        // append the element to input doc
        inDoc.appendChild(masterCatalogElement);
        // get the Master Catalog details
        oMasterCatalog = readMasterCatalog(oEnv, inDoc);
        return oMasterCatalog;
    }


    /*****************************************************************************
     * Method Name: processMasterCatalogDetails
     *****************************************************************************/
    /**
     * This method gets the Master Catalog details and sets the same to output xml
     */
    private YFCDocument processMasterCatalogDetails(YFSContext oEnv, 
    												YFCDocument inXMLDoc, 
    												YFCDocument templateDoc) {

        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + 
            		YFCLogUtil.toString(inXMLDoc) + ":" + 
            		YFCLogUtil.toString(templateDoc));
        }
        
        YFCDocument outDoc = YFCDocument.createDocument();
        outDoc.setLocale(oEnv.getYFCLocale());
        YFS_Master_Catalog oMasterCatalog = null;

        if (inXMLDoc != null) {
            // The root element must be named MasterCatalog. Any other root, like a missing
            // document, raises YCM0039.
            if(!equals("MasterCatalog",inXMLDoc.getDocumentElement().getNodeName()))
            {
                throw new YFCException("YCM0039");
            }

            oMasterCatalog = readMasterCatalog(oEnv, inXMLDoc);
            // When nothing is found, readMasterCatalog throws rather than returning null.
            if (oMasterCatalog != null) {
                // Get the Master Catalog Details
                getMasterCatalogDetailsXML(oEnv, oMasterCatalog, outDoc,templateDoc);
            }
        }
        else {
            throw new YFCException("YCM0039");
        }
        return outDoc;
    }
    

    /*****************************************************************************
     * Method Name: readMasterCatalog
     *****************************************************************************/
     
    /**
     * This method reads the <code>MasterCatalog</code> element from the input xml 
     * and fetches the corresponding object from YFS_MASTER_CATALOG table
     * @param oEnv
     * @param inDoc
     * @return
     */
    private YFS_Master_Catalog readMasterCatalog(YFSContext oEnv, YFCDocument inDoc) {
		// This method never returns null. It returns a record or throws YCM0037 when nothing
		// matches, and YCM0039 when the document has no root.
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inDoc));
		}
    	
    	//local variable declaration
    	YFS_Master_Catalog oMasterCatalog = null;

     	//get the in put element
    	YFCElement rootNode=inDoc.getDocumentElement();
    	if (rootNode != null) {
            // find master catalog now
            oMasterCatalog = YFS_Master_CatalogDBHome.getInstance().selectWithKey(oEnv,rootNode);
            if (oMasterCatalog == null) {
				YFCException ex = new YFCException("YCM0037");
				// Exception attribute names come from YFSSystem.getString for the context's
				// locale, so the labels follow that locale.
				ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
						"YCM_MASTERCATALOG_KEY"), rootNode
						.getAttribute("MasterCatalogKey"));
				ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
						"YCM_MASTERCATALOG_ID"), rootNode
						.getAttribute("MasterCatalogID"));
				ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
						"YCM_ORGANIZATION_CODE"), rootNode
						.getAttribute("OrganizationCode"));
                throw ex;
            }
        }
    	else {
            throw new YFCException("YCM0039");
         }
        return oMasterCatalog;
    }

	/**
	 * This method fetches the master catalog from the YFS_MASTER_CATALOG table,
	 * by key if given, otherwise by Master Catalog ID and Organization Code
	 * 
	 * @param oEnv
	 * @param sMasterCatalogKey
	 * @param sMasterCatalogID
	 * @param sOrganizationCode
	 * @return YFS_Master_Catalog
	 */
	public YFS_Master_Catalog readMasterCatalogFromDB(YFSContext oEnv,
			String sMasterCatalogKey, String sMasterCatalogID,
			String sOrganizationCode) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ sMasterCatalogKey + ":" + sMasterCatalogID + ":"
					+ sOrganizationCode);
		}

		// local variable declaration
		YFS_Master_Catalog oCurrentMasterCatalog = null;
		List aMasterCatalog = new ArrayList();

		// A non-void key takes precedence, and the ID and organization code are then ignored.
		// Without a key, both the ID and the organization code are required.
		if (isVoid(sMasterCatalogKey)) {

			// The exception carries all three lookup values so the message shows what was
			// supplied.
			if (isVoid(sMasterCatalogID) || isVoid(sOrganizationCode)) {
				YFCException ex = new YFCException("YCM0002");
				ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
						"YCM_MASTERCATALOG_KEY"), sMasterCatalogKey);
				ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
						"YCM_MASTERCATALOG_ID"), sMasterCatalogID);
				ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
						"YCM_ORGANIZATION_CODE"), sOrganizationCode);
				throw ex;
			}

			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
			pltQryBuilder.appendWHERE().appendString("MASTER_CATALOG_ID", "=",
					sMasterCatalogID);
			pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE", "=",
					sOrganizationCode);

			// At most one row is read, and the first match for the ID and organization code pair
			// is returned.
			aMasterCatalog = YFS_Master_CatalogDBHome.getInstance().listWithWhere(
					oEnv, pltQryBuilder, 1);
			if (aMasterCatalog.size() <= 0) {
				YFCException ex = new YFCException("YCM0037");
				ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
						"YCM_MASTERCATALOG_ID"), sMasterCatalogID);
				ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
						"YCM_ORGANIZATION_CODE"), sOrganizationCode);
				throw ex;
			}

			oCurrentMasterCatalog = (YFS_Master_Catalog) aMasterCatalog.get(0);
		} else {

			// This is a primary-key lookup, and a miss raises YCM0037 carrying only the key.
			oCurrentMasterCatalog = YFS_Master_CatalogDBHome.getInstance()
					.selectWithPK(oEnv, sMasterCatalogKey);
			if (oCurrentMasterCatalog == null) {
				YFCException ex = new YFCException("YCM0037");
				ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
						"YCM_MASTERCATALOG_KEY"), sMasterCatalogKey);
				throw ex;
			}
		}
		return oCurrentMasterCatalog;
	}

    /*****************************************************************************
     * Method Name: selectMasterCatalogWithMasterCatalogKey
     *****************************************************************************/
    /**
     * This method selects the <code>MasterCatalog</code> object using the key
     * @param oEnv
     * @param sMasterCatalogKey
     * @return
     */
    private YFS_Master_Catalog selectMasterCatalogWithMasterCatalogKey(YFSContext oEnv, String sMasterCatalogKey) {

        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + 
            		sMasterCatalogKey);
        }

        YFS_Master_Catalog oMasterCatalog = null;
        // make a database call
        oMasterCatalog = YFS_Master_CatalogDBHome.getInstance().selectWithPK(oEnv, sMasterCatalogKey);
        return oMasterCatalog;
    }

    /*****************************************************************************
     * Method Name: selectMasterCatalogWithOutMasterCatalogKey
     *****************************************************************************/
    /**
     * This method selects the <code>MasterCatalog</code> object WITHOUT using the key
     * @param oEnv
     * @param sMasterCatalogId
     * @param sOrganizationCode
     * @return
     */
    private YFS_Master_Catalog selectMasterCatalogWithOutMasterCatalogKey(YFSContext oEnv, String sMasterCatalogId, String sOrganizationCode) {

        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + 
            		sMasterCatalogId + ":" + sOrganizationCode);
        }

        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
        List aMasterCatalog = new ArrayList();
        YFS_Master_Catalog oMasterCatalog = YFS_Master_Catalog.newInstance(oEnv);
        pltQryBuilder = getMasterCatalogDetailsSQL(oEnv, sMasterCatalogId, 
        											sOrganizationCode);
        // Up to 1000 rows are read, but only the first is returned. When none match, the fresh
        // instance from newInstance is returned instead of null.
        aMasterCatalog = YFS_Master_CatalogDBHome.getInstance().listWithWhere(oEnv, pltQryBuilder, 1000);
        if(aMasterCatalog.size() > 0) {
        	oMasterCatalog = (YFS_Master_Catalog)aMasterCatalog.get(0);
        }
        return oMasterCatalog;        
    }

    /*****************************************************************************
     * Method Name: getMasterCatalogDetailsXML
     *****************************************************************************/
    /**
     * This method constructs the getMasterCatalogDetails output xml
     * @param oEnv
     * @param oMasterCatalog
     * @param outDoc
     * @param templateDoc
     */    
    public void getMasterCatalogDetailsXML(YFSContext oEnv, YFS_Master_Catalog oMasterCatalog, YFCDocument outDoc, YFCDocument templateDoc) {

        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + 
            		YFCLogUtil.toString(oMasterCatalog) + ":" + 
            		YFCLogUtil.toString(outDoc) + ":" + 
            		YFCLogUtil.toString(templateDoc));
        }

        //get the master catalog from an argument and create xml for that
        YFCElement masterCatalogNode = oMasterCatalog.getXML(outDoc,templateDoc.getDocumentElement());
        if (masterCatalogNode != null) {
            outDoc.appendChild(masterCatalogNode);
        }
    }


    /*****************************************************************************
     * Method Name: getMasterCatalogDetailsSQL
     *****************************************************************************/
    /**
     * This method returns a <code>PLTQueryBuilder</code> object filtering on the
     * Master Catalog ID and Organization Code, where given.
     * @param oEnv
     * @param sMasterCatalogId
     * @param sOrganizationCode
     * @return
     */
    private PLTQueryBuilder getMasterCatalogDetailsSQL(YFSContext oEnv, 
    													String sMasterCatalogId, 
    													String sOrganizationCode) {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + 
            		sMasterCatalogId + ":" + sOrganizationCode);
        }

        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);

        //condition for master catalog id if present
        if (!isVoid(sMasterCatalogId)) {
            pltQryBuilder.appendWHERE().appendString("MASTER_CATALOG_ID", "=", sMasterCatalogId);
        }
        if (!isVoid(sOrganizationCode)) {
            // The organization filter opens the WHERE clause only if no ID filter was added. With
            // both values void, the builder stays empty and matches every row.
            if(equals(pltQryBuilder.getReadableWhereClause(),"")) {
            	pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=", sOrganizationCode);
            }
            else {
                pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE", "=", sOrganizationCode);
            }
        }
        return pltQryBuilder;
    }

    

    
    /*****************************************************************************
     * API Name: getMasterCatalogList
     *****************************************************************************/
    /**
     * This method returns a list of master catalogs for the In Put document
     * @param oEnv object contains the database connection
     * @param inDoc document containing information about the input xml
     * 
     * Sample of the input to be given.
     * 			 				   <MasterCatalog MasterCatalogID="CATALOG_1" OrganizationCode="OR_7">
     *										<MasterCatalogLocale Description="Description">
     *										</MasterCatalogLocale>
     *								</MasterCatalog>
     *
     * @return  YFCDocument object  containing master catalog list
     * 	
     *          
     *          An Output xml would look like
     *                          
     *                 <MasterCatalogList TotalMasterCatalogList="" LastRecordSet="" LastMasterCatalogKey="">
     *                      <MasterCatalog/>
     *                 </MasterCatalogList>  
     * 
     */    
    public YFCDocument getMasterCatalogList(YFSContext oEnv, YFCDocument inDoc) {

        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + 
            		YFCLogUtil.toString(inDoc));
        }
        
        YFCDocument outDoc = YFCDocument.createDocument();
        outDoc.setLocale(oEnv.getYFCLocale());
		String sTemplateXml="";
		YFCDocument templDoc = YCMUtils.getTemplateXML(oEnv, "getMasterCatalogList", inDoc);
		if(templDoc == null) {
			throw(new YFCException("YCM0038","getMasterCatalogList"));
		}
		YFCElement templateRootNode = templDoc.getDocumentElement();
		YFCNodeList templateMasterCatalogNodeList = 
							templateRootNode.getElementsByTagName(
									"MasterCatalog");
		// The first MasterCatalog element anywhere in the template serves as the per-row template
		// for every catalog in the list.
		YFCElement templateMasterCatalogNode = (YFCElement)
												templateMasterCatalogNodeList.item(0);
       	outDoc = processMasterCatalogList(oEnv, inDoc, templateMasterCatalogNode);
        return outDoc;
    }

    /**
     * This is an overloaded method that takes the template document.
     * 
     * @see com.pelmevel.ycm.business.YCMMasterCatalogManager#getMasterCatalogList(YFSContext, YFCDocument)
     * 
     */

	public YFCDocument getMasterCatalogList(YFSContext oEnv, YFCDocument inDoc,
			YFCDocument templateDoc) {

		if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" +
            		YFCLogUtil.toString(inDoc) + ":" +
            		YFCLogUtil.toString(templateDoc));
        }
        
        YFCDocument outDoc = YFCDocument.createDocument();
        outDoc.setLocale(oEnv.getYFCLocale());
		YFCElement templateRootNode = templateDoc.getDocumentElement();
		YFCNodeList templateMasterCatalogNodeList = 
							templateRootNode.getElementsByTagName(
									"MasterCatalog");
		// As in the other overload, the first MasterCatalog element of the caller's template is
		// used for every row.
		YFCElement templateMasterCatalogNode = (YFCElement)
												templateMasterCatalogNodeList.item(0);
       	outDoc = processMasterCatalogList(oEnv, inDoc, templateMasterCatalogNode);
        return outDoc;
    }
    
    /*****************************************************************************
     * Method Name: processMasterCatalogList
     *****************************************************************************/
    /**
     * This method get the list of master catalogs maintained
     * @param oEnv object contains the database connection
     * @param inDoc document containing information on the master catalog input xml
     * @param templateMasterCatalogNode 
     * 
     * @return  YFCDocument object  containing master catalog list information
     */

	private YFCDocument processMasterCatalogList(YFSContext oEnv,
			YFCDocument inDoc, YFCElement templateMasterCatalogNode) {

        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + 
            		YFCLogUtil.toString(inDoc) + ":" +
            		YFCLogUtil.toString(templateMasterCatalogNode));
        }

        YFCDocument outDoc = YFCDocument.createDocument();
        outDoc.setLocale(oEnv.getYFCLocale());
        PLTQueryBuilder oWhere = new PLTQueryBuilder();
        List aMasterCatalog = new ArrayList();
        String sMaxRecords = "";
        int iMaxRecords = 1000;
		YFCElement rootNode=inDoc.getDocumentElement();

		if (rootNode != null) {
            // Only a MasterCatalog root is accepted, and any other name raises YCM0039.
            if (!equals(rootNode.getNodeName(),"MasterCatalog"))
            {
                throw new YFCException("YCM0039");
            }

            // Get the overall where clause
            oWhere = getMasterCatalogListWhereClause(oEnv, rootNode);
            sMaxRecords = rootNode.getAttribute("MaximumRecords");

            if (!isVoid(sMaxRecords)) {
                //as we find one more to determine if more data exists
                iMaxRecords = Integer.valueOf(sMaxRecords).intValue() + 1;
            }
            // Execute the SQL and the call
            YFS_Master_CatalogDBHome.getInstance().listWithWhere(oEnv, oWhere, aMasterCatalog, iMaxRecords);

            // Creates an output xml with the details
            if(aMasterCatalog.size() > 0) {
                // there are records, so let's prepare the output
                getMasterCatalogListXML(oEnv, aMasterCatalog, outDoc, iMaxRecords, templateMasterCatalogNode);
            }
            else {
                // An empty result still returns a MasterCatalogList root, with a zero total and an
                // empty LastMasterCatalogKey.
                getEmptyCatalogListXML(oEnv, outDoc);
            }
        } else {
            throw new YFCException("YCM0039");
        }
        return outDoc;
    }

    /*****************************************************************************
     * Method Name: getEmptyCatalogListXML
     *****************************************************************************/
	/**
	 * This method creates an empty output xml if there are no records for a particular search criterion
	 * @param oEnv object contains the database connection
	 * @param outDoc document containing information on the master catalog list xml
	 */
	 
    private void getEmptyCatalogListXML(YFSContext oEnv, YFCDocument outDoc) {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + 
            		YFCLogUtil.toString(outDoc));
        }

        YFCElement masterCatalogListElement = outDoc.createElement("MasterCatalogList");
        masterCatalogListElement.setAttribute("TotalMasterCatalogList", "0");
        masterCatalogListElement.setAttribute("LastRecordSet", "Y");
        masterCatalogListElement.setAttribute("LastMasterCatalogKey", "");
        // append this element to output doc              
        outDoc.appendChild(masterCatalogListElement);
    }

     
    /*****************************************************************************
     * Method Name: getMasterCatalogListXML
     *****************************************************************************/
	/**
	 * This method creates the output xml for the Master Catalog list
	 * @param oEnv object contains the database connection
	 * @param aMasterCatalog list of Master Catalog objects
	 * @param outDoc document containing information on the Master Catalog list xml
	 * @param iMaxRcdsPlusOne Maximum records plus one.
	 * @param templateMasterCatalogNode 
	 */

    private void getMasterCatalogListXML(YFSContext oEnv, 
    		List aMasterCatalog, 
    		YFCDocument outDoc, 
    		int iMaxRcdsPlusOne, YFCElement templateMasterCatalogNode) {

        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + 
            		YFCLogUtil.toString(aMasterCatalog) + ":" + 
            		YFCLogUtil.toString(outDoc) + ":" + 
            		iMaxRcdsPlusOne+":"+YFCLogUtil.toString(templateMasterCatalogNode));
        }

		YFCElement masterCatalogListElement = outDoc.createElement("MasterCatalogList");
        // A list holding exactly iMaxRcdsPlusOne rows means the query found at least one row past
        // the requested page. That extra row is removed before counting. Any shorter list is the
        // final page.
        if(iMaxRcdsPlusOne == aMasterCatalog.size()) {
            masterCatalogListElement.setAttribute("LastRecordSet", "N");
            //remove the last element from the array list
            aMasterCatalog.remove(aMasterCatalog.size()-1);
        }
        else {
            masterCatalogListElement.setAttribute("LastRecordSet", "Y");
        }
        // The total is taken after the extra row is removed. With MaximumRecords="10" and 11 rows
        // read, TotalMasterCatalogList is 10. Rows whose getXML returns null are still counted
        // here.
        masterCatalogListElement.setAttribute("TotalMasterCatalogList", aMasterCatalog.size());
        //put in the records now
        for(int i=0; i < aMasterCatalog.size(); i++) {
            YFS_Master_Catalog oMasterCatalog = (YFS_Master_Catalog)(YFS_Master_Catalog)aMasterCatalog.get(i);
            YFCElement masterCatalogNode = oMasterCatalog.getXML(outDoc,
            	templateMasterCatalogNode);
            if (masterCatalogNode != null) {
                masterCatalogListElement.appendChild(masterCatalogNode);
            }
            //store last master_catalog_key
            if(i == aMasterCatalog.size()-1) {
                masterCatalogListElement.setAttribute("LastMasterCatalogKey", oMasterCatalog.getMaster_Catalog_Key());
            }
        }
        outDoc.appendChild(masterCatalogListElement);
    }

    /*****************************************************************************
     * Method Name: getMasterCatalogListWhereClause
     *****************************************************************************/
	/**
	 * This method returns the where clause for the query to get the Master Catalog List 
	 * @param oEnv object contains the database connection
	 * @param rootMasterCatalog contains input xml information for master catalog
	 * 
	 * @return PLTQueryBuilder object
	 */
     
    private PLTQueryBuilder getMasterCatalogListWhereClause(YFSContext oEnv, YFCElement rootMasterCatalog) {

        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + 
            		YFCLogUtil.toString(rootMasterCatalog));
        }

        PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
        PLTQueryBuilder sMasterCatalogWhere = new PLTQueryBuilder(false);
        String sMasterCatalogStartKey = "";
        PLTQueryBuilder sNextMasterCatalogWhere = new PLTQueryBuilder(false);

        // These order columns must stay the same as sUniqueKeyList in
        // getNextMasterCatalogWhereClause. The next-page clause selects rows after the start row
        // in this order, so a different order would skip or repeat rows between pages.
        String[] sOrderByList = {"MASTER_CATALOG_ID","ORGANIZATION_CODE"};

        //appending the where clause built from the input element
        sMasterCatalogWhere = YFS_Master_CatalogDBHome.getInstance().getWhereClausePS(rootMasterCatalog);
        if(!equals(sMasterCatalogWhere.getReadableWhereClause(),"")) {
            // The input filter is wrapped in parentheses so that the paging clause ANDed after it
            // applies to the whole filter as one term.
            oWhere.appendWHERE().appendOpenParenthesis()
                .appendQueryBuilder(sMasterCatalogWhere).appendCloseParenthesis();
        }
        //StartMasterCatalogKey if exists in input xml
        sMasterCatalogStartKey = rootMasterCatalog.getAttribute("StartMasterCatalogKey");
        // If StartMasterCatalogKey names no row, getNextMasterCatalogWhereClause returns an empty
        // builder and the list starts from the beginning of the filtered set.
        if(!isVoid(sMasterCatalogStartKey)) {
            sNextMasterCatalogWhere = getNextMasterCatalogWhereClause(oEnv, sMasterCatalogStartKey);
            // The paging clause is joined with AND when a filter already exists, and opens its own
            // WHERE otherwise. This keeps the builder from holding two WHERE keywords.
            if(!equals(oWhere.getReadableWhereClause(),"")) {
                if(!equals(sNextMasterCatalogWhere.getReadableWhereClause(),"")) {
                    oWhere.appendAND().appendQueryBuilder(sNextMasterCatalogWhere);
                }
            }
            else if(!equals(sNextMasterCatalogWhere.getReadableWhereClause(),"")){
            	oWhere.appendWHERE().appendQueryBuilder(sNextMasterCatalogWhere);
            }
        }
        // The order by is added with or without a where clause, so that the first page of an
        // unfiltered list ends on the row the next page starts after.
        oWhere.appendOrderBy(YCMUtils.getNextOrderBy(oEnv, sOrderByList));
        return oWhere;
    }     


    /*****************************************************************************
     * Method Name: getNextMasterCatalogWhereClause
     *****************************************************************************/
	/**
	 * This method appends the where clause for Next records
	 * @param oEnv object contains the database connection
	 * @param sMasterCatalogStartKey the master catalog key after which the records are read
	 * @return PLTQueryBuilder object
	 */

    private PLTQueryBuilder getNextMasterCatalogWhereClause(YFSContext oEnv, String sMasterCatalogStartKey) {

        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + 
            		sMasterCatalogStartKey);
        }

        PLTQueryBuilder oNextMasterCatalogWhere = new PLTQueryBuilder(false);
        YFS_Master_Catalog oMasterCatalog = null;
        //unique key columns used to build the next records clause
        String[] sUniqueKeyList = {"MASTER_CATALOG_ID","ORGANIZATION_CODE"};
        //get the obj from the db
        oMasterCatalog = YFS_Master_CatalogDBHome.getInstance().selectWithPK(oEnv,sMasterCatalogStartKey);
        // An unknown start key yields an empty builder rather than an error.
        if(oMasterCatalog != null) {
            Map map = new HashMap();
            map.put("MASTER_CATALOG_ID", oMasterCatalog.getMaster_Catalog_Id());
            map.put("ORGANIZATION_CODE", oMasterCatalog.getOrganization_Code());
            // The next-records clause is built from the start row's ID and organization code, the
            // same two columns the list is ordered by.
            oNextMasterCatalogWhere.append(YCMUtils.getNextWhereClause(oEnv, map, sUniqueKeyList));
        }
        return oNextMasterCatalogWhere;
    }


    /*****************************************************************************
     * API Name: createMasterCatalog
     *****************************************************************************/
    /**
     * This API is to create Master Catalog in catalog management system based on
     * the input document
     * 
     * @param oEnv Context object for the YCPEnvironment
     * @param inXMLDoc The Input Document for createMasterCatalog
     *
     * 			<MasterCatalog MasterCatalogID="" OrganizationCode="">
     * 				<MasterCatalogLocale Description="" LanguageCode="" />
     * 			</MasterCatalog>
     * 
     * @return void
     */
    public void createMasterCatalog(YFSContext oEnv, YFCDocument inXMLDoc) {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + 
            		YFCLogUtil.toString(inXMLDoc));
        }

        if (inXMLDoc != null) {
			YFCElement root = inXMLDoc.getDocumentElement();
			if(root != null) {
				YFCNodeList masterCatalogNodeList = 
					root.getElementsByTagName("MasterCatalog"); 
				// A document with no MasterCatalog element is rejected with YCM0039 rather than
				// treated as an empty request.
				if(masterCatalogNodeList.getLength() == 0) {
					throw new YFCException("YCM0039");
				}
				// Nodes are validated and written one at a time. A failure on a later
				// MasterCatalog node therefore comes after earlier nodes have already been passed
				// to updateRecursive.
				for(int i=0; i<masterCatalogNodeList.getLength(); i++) {
					YFS_Master_Catalog oMasterCatalog = 
						YFS_Master_Catalog.newInstance(oEnv);
					//get the master catalog node
					YFCElement masterCatalogNode =
						(YFCElement)masterCatalogNodeList.item(i);
					//read the element
					oMasterCatalog.readXML(masterCatalogNode);
					//validate the inputs
					validateCreateMasterCatalog(oEnv, oMasterCatalog);
					//process the inputs
					processCreateMasterCatalog(oEnv, oMasterCatalog);
				}
			}
        } else {
            throw new YFCException("YCM0039");
        }
    }

    /*****************************************************************************
     * Method Name: processCreateMasterCatalog
     *****************************************************************************/
    
    /**
     * This method inserts/update the values.
     * @param oEnv
     * @param oMasterCatalog
     */    
    private void processCreateMasterCatalog(YFSContext oEnv, YFS_Master_Catalog oMasterCatalog) {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + 
            		YFCLogUtil.toString(oMasterCatalog));
        }             
        try {
        	// Any failure while writing surfaces as YCM0012, and the underlying exception is not
        	// attached.
        	oMasterCatalog.updateRecursive(); 
        }
        catch(Exception e) {
            throw new YFCException("YCM0012");
        }
    }

    /*****************************************************************************
     * Method Name: validateCreateMasterCatalog
     *****************************************************************************/
     
    /**
     * This method validates the input values for create operation.
     * @param oEnv
     * @param oMasterCatalog
     */
    private void validateCreateMasterCatalog(YFSContext oEnv, YFS_Master_Catalog oMasterCatalog) {

        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + 
            		YFCLogUtil.toString(oMasterCatalog));
        }
        
        //check the mandatory attributes
        if(isVoid(oMasterCatalog.getMaster_Catalog_Id())) {
            YFCException ex = new YFCException("YCM0002");
            ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), 
            "YCM_MASTERCATALOG_ID"),
            oMasterCatalog.getMaster_Catalog_Id());
            throw ex;
        }
        
		if (!isVoid(oMasterCatalog.getOrganization_Code())) {
			YCMUtils.checkOrganizationCode(oEnv, 
										oMasterCatalog.getOrganization_Code());
		} else {
			YFCException ex = new YFCException("YCM0002");
			ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
					"YCM_ORGANIZATION_CODE"), oMasterCatalog
					.getOrganization_Code());
			throw ex;
		}
    
    }

    
    /*****************************************************************************
     * API Name: modifyMasterCatalog
     *****************************************************************************/
  public void modifyMasterCatalog(YFSContext oEnv, YFCDocument inXMLDoc) {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + 
            		YFCLogUtil.toString(inXMLDoc));
        }
        // getting the root node
        if (inXMLDoc != null) {
			YFCElement root = inXMLDoc.getDocumentElement();
			if(root != null) {
				YFCNodeList masterCatalogNodeList = 
					root.getElementsByTagName("MasterCatalog");
				if(masterCatalogNodeList.getLength() == 0) {
					throw new YFCException("YCM0039");
				}
				for(int i=0; i<masterCatalogNodeList.getLength(); i++) {
				    //get master catalog node
					YFCElement masterCatalogNode =
						(YFCElement)masterCatalogNodeList.item(i);
					//local variable declarations
					YFS_Master_Catalog oCurrentMasterCatalog = null;

					//get the master catalog 
					oCurrentMasterCatalog = YFS_Master_CatalogDBHome.getInstance().selectWithKey(oEnv,
					        									masterCatalogNode);
					if (oCurrentMasterCatalog != null) {
						// Only an Action of Delete removes the catalog. Any other value, or no
						// Action at all, is treated as a modify of the matched record.
						if(equals(masterCatalogNode.getAttribute(
																"Action"), "Delete")) {
							processDeleteMasterCatalog(oEnv,
									oCurrentMasterCatalog);
						}
						else {
							processModifyMasterCatalog(oEnv,
									oCurrentMasterCatalog, masterCatalogNode);
						}
					} else {
						YFCException ex = new YFCException("YCM0037");
						ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
								"YCM_MASTERCATALOG_KEY"), masterCatalogNode
								.getAttribute("MasterCatalogKey"));
						ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
								"YCM_MASTERCATALOG_ID"), masterCatalogNode
								.getAttribute("MasterCatalogID"));
						ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
								"YCM_ORGANIZATION_CODE"), masterCatalogNode
								.getAttribute("OrganizationCode"));
						throw ex;
					}
				}
			}
        }
        else {
            throw new YFCException("YCM0039");
        }

    }

    /*****************************************************************************
     * Method Name: processModifyMasterCatalog
     *****************************************************************************/

    /**
     * This method updates the object in the database.
     * @param oEnv
     * @param oCurrentMasterCatalog
     * @param masterCatalogNode
     */    
    private void processModifyMasterCatalog(YFSContext oEnv,
											YFS_Master_Catalog oCurrentMasterCatalog, 
											YFCElement masterCatalogNode) {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + 
            		YFCLogUtil.toString(oCurrentMasterCatalog) + ":" + 
            		YFCLogUtil.toString(masterCatalogNode));
        }
        
        try {
			// call the readXML method
			YFS_Master_Catalog oOldMasterCatalog = 
									oCurrentMasterCatalog.readXML(masterCatalogNode);
            
            // Identifying fields that are void after readXML are restored from the old values. A
            // node that leaves out MasterCatalogKey, MasterCatalogID or OrganizationCode therefore
            // keeps them unchanged. Only a different non-void value reaches the check and fails
            // it.
            if(isVoid(oCurrentMasterCatalog.getMaster_Catalog_Key())) {
                oCurrentMasterCatalog.setMaster_Catalog_Key(oOldMasterCatalog.getMaster_Catalog_Key());
            }
            if(isVoid(oCurrentMasterCatalog.getMaster_Catalog_Id())) {
                oCurrentMasterCatalog.setMaster_Catalog_Id(oOldMasterCatalog.getMaster_Catalog_Id());
            }
            if(isVoid(oCurrentMasterCatalog.getOrganization_Code())) {
                oCurrentMasterCatalog.setOrganization_Code(oOldMasterCatalog.getOrganization_Code());
            }
            
            // The identity check runs before updateRecursive, so a node that tries to change the
            // key, ID or organization code writes nothing.
            modifyMasterCatalogCheck(oEnv, oOldMasterCatalog,oCurrentMasterCatalog);
            
            oCurrentMasterCatalog.updateRecursive();        
            
        }
        catch(Exception e) {
            // Every exception in this block, including the YCM0040 thrown by
            // modifyMasterCatalogCheck, leaves as YCM0013 with the original exception attached as
            // its cause.
            throw new YFCException(e,"YCM0013");
        }
    }

    /*****************************************************************************
     * Method Name: modifyMasterCatalogCheck
     *****************************************************************************/

    /**
     * This method is used to restrict updation to master catalog key, master catalog id
     * and org code which identify the entity.
     * @param oEnv
     * @param oOldMasterCatalog old MasterCatalog object
     * @param oCurrentMasterCatalog current MasterCatalog which has been 
     * modified along with old values
     */
    private void modifyMasterCatalogCheck(YFSContext oEnv, 
    						YFS_Master_Catalog oOldMasterCatalog,
    						YFS_Master_Catalog oCurrentMasterCatalog) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(oOldMasterCatalog) + ":"
					+ YFCLogUtil.toString(oCurrentMasterCatalog));
		}
		/*
		 * Check is performed for all the values that identify the entity
		 * to see they correspond to the old entity values.
		 */
		if (!equals(oOldMasterCatalog.getMaster_Catalog_Key(),
				oCurrentMasterCatalog.getMaster_Catalog_Key())
				|| !equals(oOldMasterCatalog.getMaster_Catalog_Id(),
						oCurrentMasterCatalog.getMaster_Catalog_Id())
				|| !equals(oOldMasterCatalog.getOrganization_Code(),
						oCurrentMasterCatalog.getOrganization_Code())
				) {
			YFCException ex = new YFCException("YCM0040");
			String sNotModifiable = YFSSystem.getString(oEnv.getYFCLocale(),
					"YCM_MASTERCATALOG_KEY")
					+ ", "
					+ YFSSystem.getString(oEnv.getYFCLocale(),
							"YCM_MASTERCATALOG_ID")
					+ ", "
		            + YFSSystem.getString(oEnv.getYFCLocale(),
                            "YCM_ORGANIZATION_CODE");
			ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
					"YCM_PARAMETERS_NOT_MODIFIABLE"), sNotModifiable);
			throw ex;
		}
    
    }

    /*****************************************************************************
     * Method Name: processDeleteMasterCatalog
     *****************************************************************************/

    /**
     * This method is used to delete a master catalog
	 * @param oEnv
	 * @param oDeleteMasterCatalog
     */
    
    private void processDeleteMasterCatalog(YFSContext oEnv,YFS_Master_Catalog oDeleteMasterCatalog) {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + 
            		YFCLogUtil.toString(oDeleteMasterCatalog));
        }
        //validate whether the master catalog is using items.
        validateDeleteMasterCatalog(oEnv,oDeleteMasterCatalog);
        //delete the catalog
        oDeleteMasterCatalog.delete();
    }
 
    
    /*****************************************************************************
     * Method Name: validateDeleteMasterCatalog
     *****************************************************************************/
    /**
     * This method is to validate whether the master catalog can be deleted
     * 
     * @param oEnv
     * @param oDeleteMasterCatalog is the MasterCatalog object
     */
    
    private void  validateDeleteMasterCatalog(YFSContext oEnv,
            									YFS_Master_Catalog oDeleteMasterCatalog) {

        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + 
            		YFCLogUtil.toString(oDeleteMasterCatalog));
        }
       

        // The item check runs only when both ID and organization code are non-void. Otherwise the
        // delete proceeds without looking for items.
        if(!isVoid(oDeleteMasterCatalog.getMaster_Catalog_Id()) && !isVoid(oDeleteMasterCatalog.getOrganization_Code())) {
            
            PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();

            pltQryBuilder.appendWHERE().appendString("MASTER_CATALOG_ID", "=", oDeleteMasterCatalog.getMaster_Catalog_Id());
            pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE", "=", oDeleteMasterCatalog.getOrganization_Code());
     
            List aItem = new ArrayList();
            // One row is enough to show that items still carry this catalog's ID and organization
            // code.
            aItem = YFS_ItemDBHome.getInstance().listWithWhere(oEnv, pltQryBuilder, 1);

            if(aItem.size() > 0) {
                YFCException ex = new YFCException("YCM0014");
				ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
						"YCM_MASTERCATALOG_ID"), oDeleteMasterCatalog
						.getMaster_Catalog_Id());
				ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
						"YCM_ORGANIZATION_CODE"), oDeleteMasterCatalog
						.getOrganization_Code());
                throw ex;
            }
        }
        
    }

}
