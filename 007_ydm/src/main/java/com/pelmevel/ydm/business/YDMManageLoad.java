package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbclasses.YFS_Load_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ydm.api.YDMUserExitProxy;
import com.pelmevel.ydm.japi.ue.YDMBeforeCreateLoad;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_Status_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Date;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Load_Shipment_Charge;
import com.pelmevel.shared.dbi.YFS_Load_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Loaded_Container;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.shared.dbclasses.YFS_Audit_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCACDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_And_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.dbi.YFS_SCAC_Ex;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.dbclasses.YFS_ManifestDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.ycp.common.YCPAuditHeaderHandler;
import com.pelmevel.yfc.log.YFCLogUtil;
import java.util.Collections;
import java.util.Comparator;
import com.pelmevel.shared.dbclasses.YFS_Load_StopDBHome;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.shared.dbclasses.YFS_Charge_CategoryDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Category;
import com.pelmevel.shared.dbi.YFS_Delivery_Plan;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.shared.dbclasses.YFS_Loaded_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Pro_No_Data;
import com.pelmevel.shared.ydm.struct.YDMLoadStopStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.dbclasses.YFS_FlowDBHome;
import com.pelmevel.shared.dbi.YFS_Current_Pro_No_Detail;
import com.pelmevel.shared.dbi.YFS_Flow;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.ydm.YDMCheckDigitInterface;
import com.pelmevel.shared.ydm.YDMCheckDigitManager;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ydm.japi.ue.YDMComputeCheckDigitUE;
import com.pelmevel.ydm.japi.ue.YDMGetNextProNoUE;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class YDMManageLoad {

	/**
	 * Shared logger for all instances; the debug, verbose, sqldebug and timer calls throughout the
	 * class go through it.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMManageLoad.class.getName());
	
	/**
	 * Stops whose dock location was newly set or changed, collected by validateUpdateLoadStop;
	 * after handleChanges, manageLoad raises one dock-assignment event per entry. Nothing in this
	 * class clears the list.
	 */
	private List<YFS_Load_Stop> _oLoadStopList = new ArrayList<>();

	/**
	 * Load shipments that are new, changed or marked Delete. The list is cleared at the start of
	 * every manageLoad, filled by setUpdateLoadShipmentList, and consumed by
	 * validateShipmentsAndCreateDeleteLoadShipments and updateLoadShipments. The latter replaces
	 * its contents with every load shipment of the load when carrier attributes changed.
	 */
	private List<YFS_Load_Shipment> _oUpdateLoadShipmentList = new ArrayList<>();

	/**
	 * Set from CreateOneLoadPerShipment for each incoming Load element. When true,
	 * createStopForLoadShipment makes a newly created pickup stop the origin and a newly created
	 * drop-off stop the destination, whatever the load already has.
	 */
	private boolean generatingOneLoadPerShipment = false;
	/**
	 * Set by validateUpdateLoadStop when a stop's dock location changes; manageLoad reads it after
	 * handleChanges to decide whether dock events are raised.
	 */
	private boolean _bRaiseEventForDockAssign = false;
	/**
	 * Set by validateUpdateLoad when TrailerNo is newly given or changed; manageLoad then raises
	 * one trailer-assignment event for the load.
	 */
	private boolean _bRaiseEventForTrailerAssign = false;
	/**
	 * True only when the incoming RemoveFromManifest attribute is exactly "Y". It drives the
	 * manifest checks in validateUpdateLoad, the ManifestKey entry in validateCarrierAttrChanges
	 * and the hazmat reset in setHazmatFlag.
	 */
	private boolean _bRemoveFromManifest = false;

	/**
	 * Names of load attributes whose new values must be copied to shipments.
	 * validateCarrierAttrChanges adds to it, and updateShipmentAttributes and
	 * hasCarrierAttibutesChanged read it. It is never cleared here, so names repeat for later
	 * loads on the same instance; contains() checks are not affected by the repeats.
	 */
	private List<String> listChangedCarrierAttrs = new ArrayList<>();

	/**
	 * Key of the checkpoint taken in getLoad before the XML is read; every getOldValue and
	 * hasAttributeChanged call that passes it compares against the values the load had at that
	 * point.
	 */
	private String sCheckPointId = null;
	/**
	 * Starts true and is set to false by manageLoad when the input carries a non-void
	 * BuyerOrganizationCode, which stops updateLoad from recomputing the buyer. Nothing here sets
	 * it back to true.
	 */
	private boolean _bResetBuyerOrganizationCode = true;
	/**
	 * From AddOnlyShipmentsToLoad. When true, lockLoad returns false: the load is fetched without
	 * the lock flag, and updateLoad skips everything except defaults and adding or removing load
	 * shipments.
	 */
	private boolean _bAddOnlyShipmentsToLoad = false;

	/**
	 * Returns a "Loads" document holding one output Load per processed load; children whose tag is
	 * not Load are skipped. Example: an input with one plain Load and a second Load with
	 * CreateOneLoadPerShipment="Y" and three LoadShipment children yields 1 + 3 = 4 Load elements.
	 */
	public YFCDocument manageLoads(YFSContext oEnv, YFCDocument oInDoc) {
		YFCElement oRootElem = oInDoc.getDocumentElement();
		YFCDocument oOutDoc = YFCDocument.createDocument("Loads", oEnv.getYFCLocale());
		YFCElement oOutElem = oOutDoc.getDocumentElement();

		YFCIterable<YFCElement> children = oRootElem.getChildren();
		while (children.hasNext()) {
			YFCElement oInLoadElem = children.next();
			if (YFCObject.equals(oInLoadElem.getTagName(), "Load")) {
				// The flag is overwritten for every Load element, so each element decides for
				// itself and a "Y" on one element does not carry over to the next.
				setGeneratingOneLoadPerShipment(oInLoadElem.getBooleanAttribute("CreateOneLoadPerShipment"));
				if (isGeneratingOneLoadPerShipment()) {
					// Forcing Action to Create makes getLoad build a new instance for every
					// per-shipment load rather than look one up by LoadKey or LoadNo. The
					// attribute is set on the input element and then copied into the working
					// document.
					oInLoadElem.setAttribute("Action", "Create");
					manageOneLoadPerShipment(oEnv, oInLoadElem, oOutElem);
					continue;
				}
				manageOneLoad(oEnv, oInLoadElem, oOutElem);
			}
		}
		return oOutDoc;
	}

	// Creates a separate load for each LoadShipment of the incoming load element
	private void manageOneLoadPerShipment(YFSContext oEnv, YFCElement oInLoadElem, YFCElement oOutElem) {
		// Works on a copy so the caller's element is not changed. The copy loses its LoadShipments
		// child and the CreateOneLoadPerShipment flag, and what remains becomes the header
		// template for every generated load.
		YFCDocument oTmpLoadDoc = YFCDocument.createDocument(oInLoadElem.getOwnerDocument().getLocale());
		YFCElement oTmpLoadElem = oTmpLoadDoc.importNode(oInLoadElem, true);
		YFCElement oTmpLoadShipmentsElem = oTmpLoadElem.getChildElement("LoadShipments");
		oTmpLoadElem.removeChild(oTmpLoadShipmentsElem);
		oTmpLoadElem.removeAttribute("CreateOneLoadPerShipment");

		// The template is placed in a document of its own with an empty LoadShipments child; this
		// same document is reused for every shipment below.
		YFCDocument oLoadDoc = YFCDocument.createDocument(oInLoadElem.getOwnerDocument().getLocale());
		YFCElement oLoadElem = oLoadDoc.importNode(oTmpLoadElem, true);
		oLoadDoc.appendChild(oLoadElem);
		YFCElement oLoadShipmentsElem = oLoadElem.createChild("LoadShipments");

		// For each LoadShipment, the element is imported alone, manageLoad runs on the document,
		// and the element is removed again, so every call sees exactly one shipment. Example:
		// three LoadShipment children give three manageLoad calls, each with Action=Create and one
		// shipment.
		YFCIterable<YFCElement> children = oTmpLoadShipmentsElem.getChildren();
		while (children.hasNext()) {
			YFCElement oLoadShipmentElem = children.next();
			if (YFCObject.equals(oLoadShipmentElem.getTagName(), "LoadShipment")) {
				YFCNode oImportedElem = oLoadShipmentsElem.importNode(oLoadShipmentElem);
				YFCDocument oLoadOutDoc = manageLoad(oEnv, oLoadDoc);
				// Removing the node returned by importNode restores the empty LoadShipments child
				// before the next shipment is added.
				oLoadShipmentsElem.removeChild(oImportedElem);
				oOutElem.importNode(oLoadOutDoc.getDocumentElement());
			}
		}
	}

	private void manageOneLoad(YFSContext oEnv, YFCElement oInLoadElem, YFCElement oOutElem) {
		// Copies the element into a document of its own so manageLoad receives a document whose
		// root is the load.
		YFCDocument oLoadDoc = YFCDocument.createDocument(oInLoadElem.getOwnerDocument().getLocale());
		YFCElement oLoadElem = oLoadDoc.importNode(oInLoadElem, true);
		oLoadDoc.appendChild(oLoadElem);
		YFCDocument oLoadOutDoc = manageLoad(oEnv, oLoadDoc);
		oOutElem.importNode(oLoadOutDoc.getDocumentElement());
	}

	public YFCDocument manageLoad(YFSContext oEnv, YFCDocument oLoadDoc) {
		// Always asks for the output document.
		return manageLoad(oEnv, oLoadDoc, true);
	}

	/**
	 * Handles a single load document from lookup through persistence and events. With bRetOutDoc
	 * false it returns null and skips building the template-based output.
	 */
	public YFCDocument manageLoad(YFSContext oEnv, YFCDocument oLoadDoc, boolean bRetOutDoc) {
		YFCElement oLoadElem = oLoadDoc.getDocumentElement();
		// The add-only flag must be set before getLoad, because lockLoad(), which getLoad reads,
		// decides whether the load is fetched with the lock flag.
		setAddOnlyShipmentsToLoad(oLoadElem.getBooleanAttribute("AddOnlyShipmentsToLoad", false));
		// Cleared so load shipments gathered for an earlier load on this instance are not
		// processed again.
		_oUpdateLoadShipmentList.clear();

		// getLoad also takes the checkpoint before any XML is read into the entity, so later
		// comparisons see the values from before this request.
		YFS_Load oLoad = getLoad(oEnv, oLoadDoc);
		// Only a new load goes through the before-create user exit. The exit may return a
		// replacement document, so the root element is read again from whatever it returns.
		if (oLoad.isNewRecord()) {
			oLoadDoc = beforeCreateLoad(oEnv, oLoadDoc);
			oLoadElem = oLoadDoc.getDocumentElement();
		}

		// The element is adjusted by YDMManageLoadXML before it is read into the entity, so the
		// entity receives the adjusted attributes.
		new YDMManageLoadXML().modifyXML(oEnv, oLoadElem);
		if (cat.isDebugEnabled()) {
			cat.debug("Modified load element: " + oLoadElem.toString());
		}

		// Reads the XML into the load and sets the generation flags, the override and removal
		// flags, the transaction id and the manifest-removal flag that every later step uses.
		readLoadFromXML(oEnv, oLoad, oLoadElem);

		// An explicit non-void buyer in the input stops updateLoad from recalculating it from the
		// shipments.
		if (oLoadElem.hasAttribute("BuyerOrganizationCode") && !YFCObject.isVoid(oLoadElem.getAttribute("BuyerOrganizationCode"))) {
			_bResetBuyerOrganizationCode = false;
		}

		// The hold check uses _sTransactionId, so it has to follow readLoadFromXML, where
		// setTransactionId fills it.
		validateLoadForHolds(oEnv, oLoad);
		// Persists the load; deleteLoadIfRequired runs afterwards because it tests whether
		// TotalWeight or TotalVolume changed during the update.
		handleChanges(oEnv, oLoad);
		deleteLoadIfRequired(oEnv, oLoad);

		// The success event uses the CREATE_LOAD or MODIFY_LOAD transaction id chosen by
		// setTransactionId.
		YDMWorkflowBridge.raiseOnSuccessEventForLoad(oEnv, getTransactionId(), oLoad);

		if (doEventBeRaisedForDockAssign() || doEventBeRaisedForTrailerAssign()) {
			String sProcessTypeKey = null;
			// Dock and trailer events always use the MODIFY_LOAD transaction for the load's
			// pipeline with a null process type, even when this call created the load.
			String sTransactionId = YDMWorkflowBridge.getTransactionIdForBaseTransactionId(oEnv, oLoad.getPipeline_Key(), sProcessTypeKey, "MODIFY_LOAD");
			if (doEventBeRaisedForDockAssign()) {
				if (cat.isDebugEnabled()) {
					cat.debug("_bRaiseEventForDockAssign : " + _bRaiseEventForDockAssign);
				}
				// One dock-assignment event is raised per stop recorded by validateUpdateLoadStop.
				List oLoadStopList = getLoadStopList();
				Iterator itr = oLoadStopList.iterator();
				while (itr.hasNext()) {
					YFS_Load_Stop oLoadStop = (YFS_Load_Stop) itr.next();
					YDMWorkflowBridge.raiseOnDockAssignmentEventForLoadStop(oEnv, sTransactionId, oLoadStop);
				}
			}
			if (doEventBeRaisedForTrailerAssign()) {
				YDMWorkflowBridge.raiseOnTrailerAssignmentEventForLoad(oEnv, sTransactionId, oLoad);
			}
		}

		YFCDocument oOutDoc = null;
		// The output is built from the "manageLoad" API template by getLoadOutDoc.
		if (bRetOutDoc) {
			oOutDoc = getLoadOutDoc(oEnv, "manageLoad", oLoad);
		}
		return oOutDoc;
	}

	private void setAddOnlyShipmentsToLoad(boolean bAddOnlyShipmentsToLoad){
		_bAddOnlyShipmentsToLoad = bAddOnlyShipmentsToLoad;
	}
	
	private boolean isAddingOnlyShipmentsToLoadEnabled(){
		// Logs the flag at debug level on every call, including each time lockLoad() is evaluated.
		cat.debug("isAddingOnlyShipmentsToLoadEnabled ---> " +_bAddOnlyShipmentsToLoad);
		return _bAddOnlyShipmentsToLoad;
	}
	/**
	 * Returns the inverse of the add-only flag. True means the load is fetched with the lock flag
	 * and updateLoad runs its full path; false means only stop and load-shipment work runs, and
	 * the final oLoad.update() is skipped.
	 */
	private boolean lockLoad()
	{
		//Do only a load_shp fetch instead of locking the load 
		return !isAddingOnlyShipmentsToLoadEnabled();
	}

	/**
	 * Resolves the entity. Action Create always gives a new instance. Otherwise the load is looked
	 * up by LoadKey, or by LoadNo when no key is given. If nothing is found, Create-Modify or an
	 * empty action gives a new instance and any other action throws YDM00029. Example: no Action
	 * attribute and a LoadKey with no matching load gives a new instance, and Action is rewritten
	 * to Create.
	 */
	private YFS_Load getLoad(YFSContext oEnv, YFCDocument oLoadDoc) {
		YFCElement oLoadElem = oLoadDoc.getDocumentElement();

		YFS_Load oLoad = null;
		String sAction = oLoadElem.getAttribute("Action");

		if (YFCObject.equals(sAction, "Create")) {
			oLoad = YFS_Load.newInstance(oEnv);
		} else {
			if (!YFCObject.isVoid(oLoadElem.getAttribute("LoadKey"))) {
				// The lock argument comes from lockLoad(), so an add-only request reads the load
				// without it.
				oLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, oLoadElem.getAttribute("LoadKey"), lockLoad());
			} else if (!YFCObject.isVoid(oLoadElem.getAttribute("LoadNo"))) {
				oLoad = YDMFactory.getCache(oEnv).getLoadWithUniqueKeys(oEnv, oLoadElem.getAttribute("LoadNo"), lockLoad());
			}
			if (oLoad == null) {
				if (YFCObject.equals(sAction, "Create-Modify") || YFCObject.isVoid(sAction)) {
					oLoad = YFS_Load.newInstance(oEnv);
				} else {
					// Also reached when neither LoadKey nor LoadNo is given and the action is
					// neither Create-Modify nor empty, because no lookup runs and oLoad stays
					// null.
					YFCException oEx = new YFCException("YDM00029");
					oEx.setAttribute("LoadKey", oLoadElem.getAttribute("LoadKey"));
					oEx.setAttribute("LoadNo", oLoadElem.getAttribute("LoadNo"));
					throw oEx;
				}
			}
			// For Create-Modify or an empty action, the element gets a definite Create or Modify
			// action before it is passed on to readLoadFromXML.
			if (YFCObject.equals(sAction, "Create-Modify") || YFCObject.isVoid(sAction)) {
				if (oLoad.isNewRecord())
					oLoadElem.setAttribute("Action", "Create");
				else
					oLoadElem.setAttribute("Action", "Modify");
			}
		}

		// The checkpoint is taken after the entity exists and before readXML changes it, so later
		// getOldValue calls return the stored values.
		setCheckPointId(oLoad);
		oLoad.createCheckPoint(getCheckPointId());
		return oLoad;
	}
	
	 public String getCheckPointId() {
		return sCheckPointId;
	}

	public void setCheckPointId(YFS_Load oLoad) {
		
		// The id joins the entity's toString with the DB context date, and every later old-value
		// lookup passes this string.
		sCheckPointId = (oLoad.toString() + oLoad.getDBContext().getDBDate());
		if(cat.isDebugEnabled()) cat.debug("inside setCheckPointId sCheckPointId : " + sCheckPointId);
	}
	
	/**
	 * Runs the configured before-create user exit for the enterprise on the root element; when the
	 * root lacks EnterpriseCode the lookup uses an empty code. Without a configured exit, the
	 * input document is returned unchanged.
	 */
	private YFCDocument beforeCreateLoad(YFSContext oEnv, YFCDocument oLoadDoc)
	{
		try {
			YFCDocument oExtDoc = oLoadDoc;
			String eCode = "";
			YFCElement loadElement = oLoadDoc.getDocumentElement();
			if(!YFCObject.isNull(loadElement) && loadElement.hasAttribute("EnterpriseCode")) {
				eCode = loadElement.getAttribute("EnterpriseCode");
			}
			cat.debug("Enterprise Code For the YDMBeforeCreateLoad is " +eCode);
			YDMBeforeCreateLoad oUe = (YDMBeforeCreateLoad) YFSUserExitHelper.getUserExit(oEnv, eCode, "ydm.ue.beforeCreateLoad.class");
			
			if(oUe != null){
				YDMUserExitProxy proxy = (YDMUserExitProxy) oUe;
				// The default error code is set on the proxy before the call; the cast assumes the
				// returned exit is a YDMUserExitProxy.
				proxy.setDefaultErrorCode("YDM00050");
				oExtDoc = YFCDocument.getDocumentFor(oUe.beforeCreateLoad(oEnv.getEnvironment(), oLoadDoc.getDocument()));
			}
			return oExtDoc;
		}
		
		catch(YFSUserExitException e){
			// A user exit failure is rethrown with its message and the UserExit attribute, so the
			// caller can see which exit failed.
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "ydm.ue.beforeCreateLoad.class");
			throw ex;
		}
		catch(Exception e){
			// Any other exception, including a runtime exception from the lookup or the cast, is
			// wrapped under YDM00050.
			throw new YFCException(e, "YDM00050");
		}
	}
 
 private void readLoadFromXML(YFSContext oEnv, YFS_Load oLoad, YFCElement oLoadElem) {

		boolean readXMLLoadingLoadShipments = true;
		YFCElement loadShipmentsElem = oLoadElem.getChildElement("LoadShipments");
		YFCNodeList<YFCElement> loadShipmentElemList = null;
		int size = 0;
		    
		if (!YFCObject.isVoid(loadShipmentsElem)) 
		{
		    loadShipmentElemList = loadShipmentsElem.getElementsByTagName("LoadShipment");
		    size = loadShipmentElemList.getLength();
		}

  	        // We will use query to fetch Load Shipments iff it is NOT a new record, and it does NOT have a
	        // set of Load Shipments that have been loaded.
	        // We fetch load Shipments iff number of load shipments in the incoming xml is less than a certain threshold
	        
		if (!oLoad.isLoadShipmentListLoaded() && !oLoad.isNewRecord() && size > 0 && size < YFCConfigurator.getInstance().getIntProperty("manage.load.allowed.readxml.threshold", 5))
		{
				// This branch runs for an existing load whose shipment list is not yet loaded and
				// whose XML has at least one LoadShipment element, fewer than the threshold
				// (default 5). It prefetches only the matching rows instead of the full list.
				// Example: with 2 elements on a load of 200 shipments, only rows matching those 2
				// are read; with 6 elements, readXML works on the full list.
				readXMLLoadingLoadShipments = false;

				PLTQueryBuilder builder = getLoadShipmentClause(oLoad, loadShipmentElemList, size);
				
				List obj = new ArrayList();
				// When no element identifies an existing row, for instance when every element has
				// Action Create, the builder is null and the load gets an empty list.
				if (!YFCObject.isVoid(builder)) {
				obj = YFS_Load_ShipmentDBHome.getInstance().listWithWhere(oEnv, (PLTQueryBuilder) builder, Integer.MAX_VALUE);
				// More rows than elements is possible when a BolNo or ProNo matches several load
				// shipments; this is only logged.
				if (obj.size() > size)
						cat.warn("" + obj.size() + " load shipments fetched when expecting " + size);
				}
				// Installing the prefetched list lets readXML merge the incoming elements into it
				// without reading every load shipment.
				oLoad.setLoadShipmentList(obj);
		}

		oLoad.readXML(oLoadElem);	

		// Collects the load shipments that readXML left new, changed or marked Delete into
		// _oUpdateLoadShipmentList.
		setUpdateLoadShipmentList(oLoad.getLoadShipmentList());
		
		// After a prefetch, the list is marked not loaded so that code needing every load
		// shipment, such as updateLoadShipments, does not take the partial list as complete.
		if(!readXMLLoadingLoadShipments)
			oLoad.setLoadShipmentListLoaded(false);

		// BOL generation defaults to off and PRO generation defaults to on when the attributes are
		// absent.
		setGenerateBOLNo(oLoadElem.getBooleanAttribute("GenerateBolNo", false));

		setGenerateProNo(oLoadElem.getBooleanAttribute("GenerateProNo", true));

		// Stored as given, replacing the "N" default whatever the input holds; it is passed as the
		// override flag to every YDMLoadStatusModify check.
		setOverrideFlag(oLoadElem.getAttribute("OverrideModificationRules"));

		setRemoveAllShipments(oLoadElem.getAttribute("RemoveShipmentsOnDelete"));

		// Must follow readXML, because the transaction id depends on the action the load has after
		// the XML is read.
		setTransactionId(oEnv, oLoad);

		setRemoveFromManifest(oLoadElem.getAttribute("RemoveFromManifest"));

  }

 /*
   * Builds a where clause that fetches only those Load Shipments of this Load
   * that match the load shipment elements of the incoming xml, instead of all of them.
   * See YFS_Load.readXML method for details.
   *
   * @param oLoad , the load
   * @param loadShipmentElemList , load shipment elements
   * @param size , number of load shipment elements in incoming Load Xml
   *
   * @return PLTQueryBuilder, or null if no element identifies an existing load shipment
   *
  */
  private PLTQueryBuilder getLoadShipmentClause(YFS_Load oLoad, YFCNodeList<YFCElement> loadShipmentElemList, int size)
  {
		YFCElement tempElem;
		Set<String> loadShipmentKeySet = new HashSet<>();
		Set<String> shipmentKeySet = new HashSet<>();
		Set<String> shipmentNoSet = new HashSet<>();
		Set<String> bolNoSet = new HashSet<>();
		Set<String> proNoSet = new HashSet<>();
		
		String shipmentKey;
		String shipmentNo;
		String loadShipmentKey;
		String bolNo;
		String proNo;

		// Each element is keyed by the first identifier it has: LoadShipmentKey; otherwise, unless
		// its Action is Create, ShipmentKey, then ShipmentNo, and only when both of those are
		// void, BolNo and ProNo together. A Create element without a LoadShipmentKey adds nothing,
		// since it cannot match a stored row. The sets drop duplicates.
		for (int i=0; i<size; i++) {
        		tempElem = (YFCElement)loadShipmentElemList.item(i);

        		loadShipmentKey = tempElem.getAttribute("LoadShipmentKey");	

			if(!YFCObject.isVoid(loadShipmentKey)) {
				loadShipmentKeySet.add(loadShipmentKey);
			} else if (!YFCObject.equals(tempElem.getAttribute("Action"), "Create")) 
                        {
				shipmentKey = tempElem.getAttribute("ShipmentKey");
				if(!YFCObject.isVoid(shipmentKey))
				{
					shipmentKeySet.add(shipmentKey);
				} else 
	                	{    
			        	shipmentNo = tempElem.getAttribute("ShipmentNo");
					if(!YFCObject.isVoid(shipmentNo))
					{
						shipmentNoSet.add(shipmentNo);
					} else {
				 	// BolNo and ProNo are both collected, so an element with both can match a row
				 	// through either one.
				 	bolNo = tempElem.getAttribute("BolNo");
					if(!YFCObject.isVoid(bolNo))
						bolNoSet.add(bolNo);
				
					proNo = tempElem.getAttribute("ProNo");
					if(!YFCObject.isVoid(proNo))
						proNoSet.add(proNo);
					}
				}
			}	
        	}

  		// Each non-empty set becomes one parenthesised OR group; empty sets add nothing.
  		List<PLTQueryBuilder> conditionList = new ArrayList<>();

		prepareAndAppendInClause(loadShipmentKeySet, " LOAD_SHIPMENT_KEY ", conditionList);
		prepareAndAppendInClause(shipmentKeySet, " SHIPMENT_KEY ", conditionList);
		prepareAndAppendInClause(shipmentNoSet, " SHIPMENT_NO ", conditionList);
		prepareAndAppendInClause(bolNoSet, " BOL_NO ", conditionList);
		prepareAndAppendInClause(proNoSet, " PRO_NO ", conditionList);

		PLTQueryBuilder builder = null;
		PLTQueryBuilder condition=null;

		// With no groups the method returns null, and readLoadFromXML then installs an empty list.
		if(conditionList.size() > 0)
		{
		   	// The clause is LOAD_KEY = load AND (group1 OR group2 ...). Example: keys {A, B} and
		   	// shipment number {S1} give LOAD_KEY = L AND ((LOAD_SHIPMENT_KEY = A OR
		   	// LOAD_SHIPMENT_KEY = B) OR (SHIPMENT_NO = S1)), with the order inside a group
		   	// following HashSet iteration.
		   	builder = new PLTQueryBuilder();
		    	builder.appendString(YFS_Load_Shipment.getTableCode() + "." + YFS_Load_ShipmentDBHome.getInstance().getColumnName("LoadKey"), "=", oLoad.getLoad_Key());
		    	builder.appendAND();
		    	builder.appendOpenParenthesis();

			Iterator<PLTQueryBuilder> conditionIter = conditionList.iterator();
			while(conditionIter.hasNext())
			{
    				condition = (PLTQueryBuilder)conditionIter.next();
    				builder.appendQueryBuilder(condition);
    				// OR is placed only between groups, never after the last one, so the
    				// parentheses stay balanced.
    				if(conditionIter.hasNext())
    				{
        			builder.appendOR();
    				}
			}
			builder.appendCloseParenthesis();
		 	cat.debug(" Load shipment fetch clause : " + builder.getReadableWhereClause());
		}

		return builder;
  }
  
  // Appends "colName = value" conditions for the given values, joined with OR
  private void prepareAndAppendInClause(Set<String> aSet, String colName, List<PLTQueryBuilder> conditionList){

	// An empty set adds nothing. Otherwise the trimmed column name is compared to each value.
	// Example: {"X", "Y"} with " BOL_NO " gives (BOL_NO = X OR BOL_NO = Y), ordered by HashSet
	// iteration.
	if(aSet.size() > 0){
		PLTQueryBuilder sbuf = new PLTQueryBuilder();

		String key;
		String sColumn = colName.trim();
		sbuf.appendOpenParenthesis();
		Iterator<String> iter = aSet.iterator();
		while(iter.hasNext())
		{
			key = iter.next();
			sbuf.appendString(sColumn, "=", key);
			if(iter.hasNext())
			{
				sbuf.appendOR();
			}
		}
		sbuf.appendCloseParenthesis();

		conditionList.add(sbuf);
	}
  }
  
            
    /**
     * Package-visible flag that becomes true the first time setUpdateLoadShipmentList runs and is
     * never reset here. updateLoad fills the list itself only while it is false, for example when
     * updateReRoutedLoad is the first call on the instance.
     */
    boolean bUpdateLoadShipmentLoaded = false;

    private boolean isUpdateLoadShipmentListLoaded() {
        return bUpdateLoadShipmentLoaded;
    }

	/**
	 * Appends to _oUpdateLoadShipmentList without clearing it; rows that are unchanged and not
	 * marked Delete are skipped.
	 */
	private void setUpdateLoadShipmentList(List oLoadShipmentList) {
		YFS_Load_Shipment tempLoadShipment = null;

		Iterator iter = oLoadShipmentList.iterator();

		while(iter.hasNext()){
			tempLoadShipment = (YFS_Load_Shipment) iter.next();
			if(YFCObject.equals(tempLoadShipment.getAction(), "Delete") || tempLoadShipment.hasChanged() || tempLoadShipment.isNewRecord()) {	
				_oUpdateLoadShipmentList.add(tempLoadShipment);
			}
		}
		bUpdateLoadShipmentLoaded = true;
	}

	/**
	 * Read by generateBOLNoIfRequested and by validateUpdateLoad, which runs the CHANGE_BOL check
	 * when generation is requested even if the load has no BOL yet.
	 */
	private boolean _bGenerateBOLNo = false;

		private void setGenerateBOLNo(boolean aValue) {
			_bGenerateBOLNo = aValue;
		}

		private boolean generateBOLNo() {
			return _bGenerateBOLNo;
		}

	/**
	 * When false, assignProNumber returns at once and the load's PRO number is left as it is.
	 */
	private boolean _bGenerateProNo = true;

		private void setGenerateProNo(boolean aValue) {
			_bGenerateProNo = aValue;
		}

		private boolean generateProNo() {
			return _bGenerateProNo;
		}

		private String _sOverrideFlag = "N";

		public void setOverrideFlag(String sValue) {
			_sOverrideFlag = sValue;
		}

		public String getOverrideFlag() {
			return _sOverrideFlag;
		}

		/**
		 * Only "Y" lets deleteLoad go ahead while the load still has load shipments; any other
		 * value makes validateDeleteLoad throw YDM00038.
		 */
		private String _sRemoveAllShipments = "N";

		public void setRemoveAllShipments(String sValue) {
			_sRemoveAllShipments = sValue;
		}

		public String getRemoveAllShipments() {
			return _sRemoveAllShipments;
		}

		/**
		 * Set by setTransactionId and used for hold checks, workflow events, the status change on
		 * create and the PRO notification document.
		 */
		private String _sTransactionId = "";

		private String getTransactionId() {
			return _sTransactionId;
		}
		
		private boolean doEventBeRaisedForDockAssign() {
			return _bRaiseEventForDockAssign;
		}	
		private void raiseEventForTrailerAssign(boolean bRaise){
			_bRaiseEventForTrailerAssign = bRaise;
		}
		private void raiseEventForDockAssign(boolean bRaise){
			_bRaiseEventForDockAssign = bRaise;
		}
		
		private boolean doEventBeRaisedForTrailerAssign() {
			return _bRaiseEventForTrailerAssign;
		}

		private boolean getRemoveFromManifest() {
			return _bRemoveFromManifest;
		}

		/**
		 * Any value other than exactly "Y", including null, clears the flag.
		 */
		private void setRemoveFromManifest(String removeFromManifest) {
			if(YFCObject.equals(removeFromManifest, "Y"))
				_bRemoveFromManifest = true;
			else _bRemoveFromManifest = false;
		}
		private List getLoadStopList() {
			return _oLoadStopList;
		}

		/**
		 * On Create, an empty document type defaults to "1001", the process type is looked up for
		 * LOAD_DELIVERY, and the base transaction is CREATE_LOAD. Every other action uses
		 * MODIFY_LOAD with a null process type, and so does the delete path when the load's action
		 * is not Create.
		 */
		private void setTransactionId(YFSContext oEnv,YFS_Load oLoad) {

			String sBaseTransactionId = null;
			String sProcessTypeKey = null;

			if (YFCObject.equals(oLoad.getAction(), "Create")) {

				if (YFCObject.isVoid(oLoad.getDocument_Type())) {
					oLoad.setDocument_Type("1001");
				}

				sProcessTypeKey = YDMWorkflowBridge.getProcessTypeForDocumentType(oEnv, oLoad.getDocument_Type(), "LOAD_DELIVERY");

				sBaseTransactionId = "CREATE_LOAD";
			} else {
				sBaseTransactionId = "MODIFY_LOAD";
			}

			_sTransactionId = YDMWorkflowBridge.getTransactionIdForBaseTransactionId(oEnv, oLoad.getPipeline_Key(), sProcessTypeKey, sBaseTransactionId);
		}

    /**
     * Delete goes to deleteLoad. A new load is created and then updated; an existing changed load
     * is validated and then updated. An unchanged existing load still reaches updateLoad, because
     * its child lists may have changed. The mod type set is cleared in every case.
     */
    public void handleChanges(YFSContext oEnv, YFS_Load oLoad) {
		if (YFCObject.equals(oLoad.getAction(), "Delete")) {
            deleteLoad(oEnv, oLoad);
        } else {
            if (oLoad.isNewRecord()) {
				createLoad(oEnv, oLoad);
            }
			else if (oLoad.hasChanged()) {
				validateUpdateLoad(oEnv, oLoad);
            }
			updateLoad(oEnv, oLoad);
        }
		oLoad.setModTypeSet(null);
    }

	/**
	 * Public entry used by deleteLoadIfRequired. It sets the removal and override flags and the
	 * transaction id before deleting, so validateDeleteLoad sees them; the new flag values stay on
	 * the instance afterwards.
	 */
	public void deleteLoad(YFSContext oEnv, YFS_Load oLoad, String sOverrideModificationRules, String sRemoveAllShipments) {
		setRemoveAllShipments(sRemoveAllShipments);
		setOverrideFlag(sOverrideModificationRules);
		setTransactionId(oEnv, oLoad);
		deleteLoad(oEnv, oLoad);
	}

    private void deleteLoad(YFSContext oEnv, YFS_Load oLoad) {

        // validate shipment containers with containerGroup='LOAD'

        validateDeleteLoad(oEnv, oLoad);

        // Validation runs first so nothing is deleted when a rule fails. Child rows go before the
        // load row, and each child list is reset to empty.
        deleteLoadShipments(oEnv, oLoad);
        deleteLoadStops(oEnv, oLoad);
        deleteLoadInstructions(oEnv, oLoad);
        deleteLoadCharges(oEnv, oLoad);
        deleteAdditionalDates(oEnv, oLoad);

        // The delivery plan flag is recalculated after the shipments have been marked unplanned by
        // deleteLoadShipments.
        updateDeliveryPlannedFlag(oEnv, oLoad);

        // The load row is deleted before its status audits; the audit query only needs the key,
        // which is still held in memory.
        oLoad.delete();

        // delete load audits
        deleteLoadAudit(oEnv, oLoad);
    }

    /**
     * Deletes every status audit row whose LOAD_KEY matches, with no row limit, one delete call
     * per row.
     */
    private void deleteLoadAudit(YFSContext oEnv, YFS_Load oLoad) {

        String sLoadKey = oLoad.getLoad_Key();

        List oLoadAuditList = new ArrayList();

        // create where-clause
        PLTQueryBuilder builder = new PLTQueryBuilder();
        getLoadStatusAuditForDeleteWhereClause(sLoadKey, builder);

        oLoadAuditList =
                YFS_Load_Status_AuditDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);

        Iterator loadIter = oLoadAuditList.iterator();

        while (loadIter.hasNext()) {
            YFS_Load_Status_Audit oLoadStatusAudit = (YFS_Load_Status_Audit) loadIter.next();

            oLoadStatusAudit.delete();
        }
    }

    /**
     * Package-visible so the clause can be built separately; it appends LOAD_KEY = key to the
     * given builder and returns that builder.
     */
    PLTQueryBuilder getLoadStatusAuditForDeleteWhereClause(String sLoadKey, PLTQueryBuilder builder) {
        return builder.appendString("LOAD_KEY", "=", sLoadKey);
    }

    private void validateDeleteLoad(YFSContext oEnv, YFS_Load oLoad) {

        // The LOAD_DELETE status rule is checked first, with the instance's override flag.
        YDMLoadStatusModify.validateModification(oEnv, "LOAD_DELETE", oLoad, getOverrideFlag());

        // A load that still has load shipments may be deleted only when RemoveShipmentsOnDelete
        // was "Y".
        if (!YFCObject.equals(getRemoveAllShipments(), "Y")
                && oLoad.getLoadShipmentList().size() > 0) {
            throwErrorForLoad(oEnv, oLoad, "YDM00038");
        }

        // check for shipment containers belonging to the load being deleted
        List l = oLoad.getLoadContainerList();

        Iterator oIter = l.iterator();

        while (oIter.hasNext()) {

            YFS_Shipment_Container oContainer = (YFS_Shipment_Container) oIter.next();

            // Any container of the load whose container group is LOAD blocks deletion with
            // YDM00268.
            if (YFCObject.equals(oContainer.getContainer_Group(), "LOAD")) {

                YFCException e = new YFCException("YDM00268");

                e.setAttribute("LoadKey", oLoad.getLoad_Key());

                throw e;
            }
        }
    }

    private void deleteLoadShipments(YFSContext oEnv, YFS_Load oLoad) {

        // This path does not run the per-shipment stop and weight updates, since deleteLoad
        // removes every stop right afterwards. Each shipment is fetched through the transaction
        // cache before its load shipment row is deleted.
        Iterator oIter = oLoad.getLoadShipmentList().iterator();

        while (oIter.hasNext()) {
            YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) oIter.next();

            YFS_Shipment oShipment = null;

            if (!YFCObject.isVoid(oLoadShipment.getShipment_Key())) {
                oShipment =
                        YDMFactory.getCache(oEnv).getShipment(oEnv, oLoadShipment.getShipment_Key(), true);
            }

            oLoadShipment.delete();

            if (oShipment != null) {
                // The shipment loses the load's carrier attributes, is re-routed, and is marked
                // unplanned.
                removeLoadAttributesFromShipment(oEnv, oLoad, oShipment);

                updateShipmentPlannedFlag(oEnv, oShipment, false);
            }

        }

        // The in-memory list is emptied so later code, such as validateDeleteLoad's shipment
        // count, sees no shipments.
        oLoad.setLoadShipmentList(new ArrayList());
    }

    /**
     * Each delete helper from here on removes every row in the load's child list and then replaces
     * the list with an empty one.
     */
    private void deleteLoadStops(YFSContext oEnv, YFS_Load oLoad) {
        Iterator oIter = oLoad.getLoad_StopList().iterator();

        while (oIter.hasNext()) {
            YFS_Load_Stop oLoadStop = (YFS_Load_Stop) oIter.next();
            oLoadStop.delete();
        }

        oLoad.setLoad_StopList(new ArrayList());
    }

    private void deleteLoadInstructions(YFSContext oEnv, YFS_Load oLoad) {
        Iterator oIter = oLoad.getLoadInstructionList().iterator();

        while (oIter.hasNext()) {
            YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail) oIter.next();
            oInstruction.delete();
        }

        oLoad.setLoadInstructionList(new ArrayList());
    }

    private void deleteLoadCharges(YFSContext oEnv, YFS_Load oLoad) {

        Iterator oIter = oLoad.getLoad_ChargeList().iterator();

        while (oIter.hasNext()) {
            YFS_Load_Shipment_Charge oCharge = (YFS_Load_Shipment_Charge) oIter.next();
            oCharge.delete();
        }

        oLoad.setLoad_ChargeList(new ArrayList());
    }

    private void deleteAdditionalDates(YFSContext oEnv, YFS_Load oLoad) {

        Iterator oIter = oLoad.getAdditionalDateList().iterator();

        while (oIter.hasNext()) {
            YFS_Additional_Date oDate = (YFS_Additional_Date) oIter.next();
            oDate.delete();
        }

        oLoad.setAdditionalDateList(new ArrayList());
    }


    /**
     * Validates, fills defaults, inserts, and registers the new load in the transaction cache so
     * later cache lookups in this transaction find it.
     */
    private void createLoad(YFSContext oEnv, YFS_Load oLoad) {

        validateCreateLoad(oEnv, oLoad);
        fillDefaultsForCreateLoad(oEnv, oLoad);

        try {
            oLoad.insert();

            YDMTransactionCache oTranCache = YDMFactory.getCache(oEnv);
            oTranCache.addLoadToCache(oLoad, true);
        } catch (YFCDBException e) {

            // A database failure on insert is reported as YDM00052, carrying the load key and
            // number.
            YFCException oEx = new YFCException(e, "YDM00052");

            oEx.setAttribute("LoadKey", oLoad.getLoad_Key());
            oEx.setAttribute("LoadNo", oLoad.getLoad_No());

            throw oEx;
        }
    }

    private void validateCreateLoad(YFSContext oEnv, YFS_Load oLoad) {

        // The enterprise must be given and must exist. An empty owner defaults to the enterprise;
        // a given owner must be an existing organization.
        validateEnterpriseCode(oEnv, oLoad.getEnterprise_Code());
        if (YFCObject.isVoid(oLoad.getOwner_Organization_Code())) {
            oLoad.setOwner_Organization_Code(oLoad.getEnterprise_Code());
        } else {
            validateOwnerOrganizationCode(oEnv, oLoad.getOwner_Organization_Code());
        }

        // Hold types are validated only when the XML supplied them.
        if (oLoad.isLoadHoldTypeListLoaded()) {
            oLoad.validateHoldTypesForBeingConfigured(oEnv);
        }
        validateManifest(oEnv, oLoad);
    }

    /**
     * This method validates that the owner organization code of a Load is an existing organization.
     */

    private void validateOwnerOrganizationCode(YFSContext oEnv, String sOwnerOrganizationCode ) {
        // A missing organization row raises YCP0057 naming the code.
        YFS_Organization oOrganization = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, sOwnerOrganizationCode);
        if (YFCObject.isNull(oOrganization)) {
            YFCException ex = new YFCException("YCP0057");
            ex.setAttribute("OrganizationCode", sOwnerOrganizationCode);
            throw ex;
        }
    }

    /**
     * This method validates if the Manifest Key passed in as a part of the Load exists in the YFS_Manifest table.
     */

    private void validateManifest(YFSContext oEnv, YFS_Load oLoad) {
        // Only a non-void manifest key is checked; a key that does not resolve to a manifest
        // raises YDM00097.
        if (!YFCObject.isVoid(oLoad.getManifest_Key())) {
            YFS_Manifest oManifest = oLoad.getManifest();
            if (YFCObject.isNull(oManifest)) {
                YFCException ex = new YFCException("YDM00097");
                ex.setAttribute("ManifestKey", oLoad.getManifest_Key());
                throw ex;
            }
        }
    }
    /**
     * This method validates the enterprise code.
     */

    private void validateEnterpriseCode(YFSContext oEnv, String sEnterpriseCode) {
        // An empty code raises YDM00012; a code with no enterprise row raises YCP0011.
        if (YFCObject.isVoid(sEnterpriseCode)) {
            throw new YFCException("YDM00012");
        }

        YFS_Enterprise oEnterprise =
                YFS_EnterpriseDBHome.getInstance().selectWithPK(oEnv, sEnterpriseCode);
        if (YFCObject.isNull(oEnterprise)) {
            YFCException ex = new YFCException("YCP0011");
            ex.setAttribute("EnterpriseCode", sEnterpriseCode);
            throw ex;
        }
    }

    private void fillDefaultsForCreateLoad(YFSContext oEnv, YFS_Load oLoad) {
        // Set No
        if (YFCObject.isVoid(oLoad.getLoad_No())) {
            // An empty load number takes the next value of the SEQ_YFS_LOAD_NO sequence, with 40
            // passed through to getNextDBSeqNo.
            oLoad.setLoad_No(String.valueOf(oEnv.getNextDBSeqNo("SEQ_YFS_LOAD_NO",
                    40)));
        }

        // Every value other than "N" becomes "Y"; for example an empty flag or "y" is stored as
        // "Y".
        if (!YFCObject.equals(oLoad.getPickup_From_Shipment_Origin(), "N")) {
            oLoad.setPickup_From_Shipment_Origin("Y");
        }

        if (!YFCObject.equals(oLoad.getDrop_At_Shipment_Destination(), "N")) {
            oLoad.setDrop_At_Shipment_Destination("Y");
        }

        // Each empty date gets the fixed YFCDate value built from "25000101000000", which is the
        // same value used for stop dates and reset endpoints elsewhere in this class.
        if (oLoad.getExpected_Arrival_Date() == null) {
            oLoad.setExpected_Arrival_Date(new YFCDate("25000101000000"));
        }

        if (oLoad.getActual_Arrival_Date() == null) {
            oLoad.setActual_Arrival_Date(new YFCDate("25000101000000"));
        }

        if (oLoad.getExpected_Departure_Date() == null) {
            oLoad.setExpected_Departure_Date(new YFCDate("25000101000000"));
        }

        if (oLoad.getActual_Departure_Date() == null) {
            oLoad.setActual_Departure_Date(new YFCDate("25000101000000"));
        }

        // An empty routing source becomes "" when neither SCAC nor carrier service is set, and
        // "02" otherwise.
        if (YFCObject.isVoid(oLoad.getRouting_Source())) {

            if (YFCObject.isVoid(oLoad.getScac()) && YFCObject.isVoid(oLoad.getCarrier_Service_Code())) {
                oLoad.setRouting_Source("");
            } else {
                oLoad.setRouting_Source("02");
            }
        }

        oLoad.setLoad_Closed_Flag("N");

        // A load without a manifest gets " " as its explicit-inclusion flag.
        if (YFCObject.isVoid(oLoad.getManifest_Key())) {
                    oLoad.setIs_Exp_Incl_In_Manifest(" ");
                }
    }

    /**
     * Runs only for an existing load that changed. It checks status rules and the ITN number,
     * trailer changes against loaded containers, manifest moves and removals, hold type changes
     * and BOL modification.
     */
    private void validateUpdateLoad(YFSContext oEnv, YFS_Load oLoad) {

        cat.debug("inside validateUpdateLoad ");


        // check whether the changed attributes may be modified in the load's current status
        YDMLoadStatusModify.validateAttrModifications(oEnv, oLoad, getOverrideFlag(),
                getCheckPointId());

        // validate change of ITN no.
        validateChangeITNNo(oEnv, oLoad);

        // A non-null value means TrailerNo was supplied. If an old value was recorded and it
        // differs, a loaded container on the load blocks the change with YDM00170; otherwise the
        // trailer event is flagged. With no old value, any non-void trailer flags the event.
        // Example: T1 to T2 with no loaded containers flags the event.
        if (oLoad.getValue("TrailerNo") != null) {
            if (oLoad.getOldValue(getCheckPointId(), "TrailerNo") != null) {
                if (!YFCObject.equals(oLoad.getValue("TrailerNo"),
                        oLoad.getOldValue(getCheckPointId(), "TrailerNo"))) {

                    YFS_Loaded_Container oLoadedContainer = getLoadedContainer(oEnv, oLoad);

                    if (oLoadedContainer != null) {
                        YFCException e = new YFCException("YDM00170");

                        e.setAttribute("TrailerNo", oLoad.getTrailer_No());

                        e.setAttribute("LoadKey", oLoad.getLoad_Key());

                        throw e;
                    }

                    raiseEventForTrailerAssign(true);
                }
            } else {
                if (!YFCObject.isVoid(oLoad.getValue("TrailerNo"))) {
                    raiseEventForTrailerAssign(true);
                }
            }
        }

        // A non-string or absent old value is treated as "".
        Object oldManifestKeyValue = oLoad.getOldValue(getCheckPointId(), "ManifestKey");
        String sOldManifestKey = (oldManifestKeyValue != null && oldManifestKeyValue instanceof String
                ? (String) oldManifestKeyValue : "");

        // a load may not leave its manifest while any of its containers are still in it
        if (getRemoveFromManifest() && !isExplicitlyAddedToManifest(oLoad)) {
            // Removal from a manifest fails with YDM00265 while the load had a manifest and any
            // container of the load, or of its shipments, is still in that old manifest.
            if (!YFCObject.isVoid(sOldManifestKey)
                    && isAnyLoadOrShipmentContainerInManifest(oEnv, oLoad, sOldManifestKey)) {
                YFCException e = new YFCException("YDM00265");
                e.setAttribute("LoadKey", oLoad.getLoad_Key());
                e.setAttribute("ManifestKey", sOldManifestKey);

                throw e;
            }
        } else if (getRemoveFromManifest() && isExplicitlyAddedToManifest(oLoad)) {
            // A load that was explicitly included gets its flag reset to " " when removal is
            // requested, with no container check.
            oLoad.setIs_Exp_Incl_In_Manifest(" ");
        }

        // Checks run in order and stop at the first that applies. A move to a different manifest
        // fails with YDM00264 unless the new flag is "Y" and the old flag is void or "Y". Example:
        // moving from M1 to M2 with flag "N" fails; with flag "Y" and an empty old flag the move
        // reaches the final validateManifest.
        if (!YFCObject.isVoid(oLoad.getManifest_Key())) {

            String sOldExplAddedFlag = (String) oLoad.getOldValue(getCheckPointId(),
                    "IsExpInclInManifest");

            // moving the load from one manifest to another is only allowed when it is
            // explicitly included and was not previously flagged otherwise
            if (oLoad.hasAttributeChanged(getCheckPointId(), "ManifestKey") &&
                    !YFCObject.isVoid(sOldManifestKey) &&
                    !YFCObject.equals(oLoad.getManifest_Key(), sOldManifestKey) &&
                    (!YFCObject.equals(oLoad.getIs_Exp_Incl_In_Manifest(), "Y") ||
                            (!YFCObject.isVoid(sOldExplAddedFlag) && !YFCObject.equals(sOldExplAddedFlag, "Y")))) {

                YFCException e = new YFCException("YDM00264");

                e.setAttribute("ManifestKey", oLoad.getManifest_Key());
                e.setAttribute("LoadNo", oLoad.getLoad_No());

                throw e;

            } else if (oLoad.hasAttributeChanged(getCheckPointId(), "IsExpInclInManifest") &&
                    !YFCObject.isVoid(sOldExplAddedFlag) &&
                    YFCObject.equals(sOldExplAddedFlag, "N") &&
                    YFCObject.equals(oLoad.getIs_Exp_Incl_In_Manifest(), "Y") &&
                    isAnyLoadOrShipmentContainerInManifest(oEnv, oLoad, oLoad.getManifest_Key()) ) {
                // the explicit-inclusion flag may not go from N to Y while containers are in the manifest

                YFCException e = new YFCException("YDM00275");

                // Raised when the flag goes from "N" to "Y" while containers of the load or its
                // shipments are already in the current manifest.
                e.setAttribute("LoadKey", oLoad.getLoad_Key());
                e.setAttribute("ManifestKey", oLoad.getManifest_Key());
                e.setAttribute("IsExpInclInManifest", oLoad.getIs_Exp_Incl_In_Manifest());

                throw e;

            } else if (oLoad.hasAttributeChanged(getCheckPointId(), "ManifestKey") &&
                !YFCObject.equals(sOldManifestKey, oLoad.getManifest_Key())) {

                // Reached when the manifest key changed and neither earlier rule applied; it
                // confirms that the new key resolves to a manifest.
                validateManifest(oEnv, oLoad);
            }
        }

        if (oLoad.isLoadHoldTypeListLoaded()) {
            oLoad.validateHoldTypeChanges(oEnv);
        }

        // The CHANGE_BOL check runs whenever the load has a BOL or generation was requested, not
        // only when the BOL changed.
        if (!YFCObject.isVoid(oLoad.getBol_No()) || generateBOLNo()) {
            validateBOLModification(oEnv, oLoad);
        }
    }

    private void validateBOLModification(YFSContext oEnv, YFS_Load oLoad) {
        // Always passes "N" as the override flag, so OverrideModificationRules does not relax this
        // check.
        YDMLoadStatusModify.validateModification(oEnv, "CHANGE_BOL", oLoad, "N");
    }

    private boolean isAnyLoadOrShipmentContainerInManifest(YFSContext oEnv, YFS_Load oLoad,
                                                           String sManifestKey) {

        PLTQueryBuilder builder = new PLTQueryBuilder();
        getWhereClauseIsAnyLoadOrContainerInManifest(oLoad.getLoad_Key(), sManifestKey, builder);

        // Any matching container, one or more, makes the method return true.
        int count =
                YFS_Shipment_ContainerDBHome.getInstance().countWithWhere(oEnv, builder);

        return (count > 0) ? true : false;

    }

    PLTQueryBuilder getWhereClauseIsAnyLoadOrContainerInManifest(String sLoadKey, String sManifestKey, PLTQueryBuilder builder) {

        // Builds MANIFEST_KEY = m AND (LOAD_KEY = l OR SHIPMENT_KEY IN (shipments of load l whose
        // own MANIFEST_KEY is m)). This covers containers attached to the load and containers of
        // the load's shipments that sit in that manifest.
        builder.appendString("YFS_SHIPMENT_CONTAINER.MANIFEST_KEY", "=", sManifestKey);

        builder.appendAND().appendOpenParenthesis();

        builder.appendString("YFS_SHIPMENT_CONTAINER.LOAD_KEY", "=", sLoadKey);

        builder.appendOR();

        builder.append("YFS_SHIPMENT_CONTAINER.SHIPMENT_KEY IN ( ");
        builder.append(
                "SELECT YFS_LOAD_SHIPMENT.SHIPMENT_KEY FROM YFS_LOAD_SHIPMENT, YFS_SHIPMENT");
        builder.append(
                " WHERE YFS_LOAD_SHIPMENT.SHIPMENT_KEY = YFS_SHIPMENT.SHIPMENT_KEY");
        builder.appendAND().appendString("YFS_LOAD_SHIPMENT.LOAD_KEY", "=", sLoadKey);
        builder.appendAND().appendString("YFS_SHIPMENT.MANIFEST_KEY", "=",
                sManifestKey);
        // The first close ends the IN subquery; the second ends the group opened after AND.
        builder.appendCloseParenthesis();
        builder.appendCloseParenthesis();

        return builder;
    }

    private boolean isExplicitlyAddedToManifest(YFS_Load oLoad) {

        // True only for exactly "Y"; " ", "N" and empty all count as not explicitly added.
        if (YFCObject.equals(oLoad.getIs_Exp_Incl_In_Manifest(), "Y")) {
            return true;
        }

        return false;
    }

    /**
     * Records, without throwing, which carrier attributes differ from the checkpoint. ManifestKey
     * is also recorded whenever removal from the manifest was requested, even if the key itself
     * did not change.
     */
    private void validateCarrierAttrChanges(YFSContext oEnv, YFS_Load oLoad) {
        cat.beginTimer("validateCarrierAttrChanges");

        if (oLoad.hasAttributeChanged(getCheckPointId(), "Scac")) {
            listChangedCarrierAttrs.add("Scac");
        }
        if (oLoad.hasAttributeChanged(getCheckPointId(), "CarrierServiceCode")) {
            listChangedCarrierAttrs.add("CarrierServiceCode");
        }
        if (oLoad.hasAttributeChanged(getCheckPointId(), "TrailerNo")) {
            listChangedCarrierAttrs.add("TrailerNo");
        }
        if (oLoad.hasAttributeChanged(getCheckPointId(), "ShipMode")) {
            listChangedCarrierAttrs.add("ShipMode");
        }
        if (oLoad.hasAttributeChanged(getCheckPointId(), "ProNo")) {
            listChangedCarrierAttrs.add("ProNo");
        }
        if (oLoad.hasAttributeChanged(getCheckPointId(), "BolNo")) {
            listChangedCarrierAttrs.add("BolNo");
        }
        if (oLoad.hasAttributeChanged(getCheckPointId(), "RoutingSource")) {
            listChangedCarrierAttrs.add("RoutingSource");
        }
        if (getRemoveFromManifest()
                || oLoad.hasAttributeChanged(getCheckPointId(), "ManifestKey")) {
            listChangedCarrierAttrs.add("ManifestKey");
        }

        cat.endTimer("validateCarrierAttrChanges");

    }

    /**
     * Undoes a shipment's link to the load's carrier data. Break-bulk shipments may be
     * un-manifested and lose all carrier fields; other shipments lose only the values they share
     * with the load. Every shipment is then re-routed with routing error "01".
     */
    private void removeLoadAttributesFromShipment(YFSContext oEnv,
	    YFS_Load oLoad, YFS_Shipment oShipment) {
	/*
	 * if the shipment belongs to a break bulk load and is still
	 * manifested, remove its manifested containers from the manifest
	 */
	if (!YFCObject.isVoid(oShipment.getBreakBulkLoadKey())
		&& (YFCObject.equals(oLoad.getIs_Break_Bulk_Load(), "Y"))) {
	    // Only a shipment that still has a manifest key has its manifested containers removed from
	    // the manifest.
	    if (!YFCObject.isVoid(oShipment.getManifest_Key())) {
		boolean bRemoveAll = false;
		cat
			.debug("shipment belongs to a break bulk load and is manifested: "
				+ oShipment.getShipment_Key());
		List oManifestedContainer = oShipment
			.getManifestedContainerList();
		List oOuterMostContainer = oShipment
			.getOuterMostShipmentContainers();

		// bRemoveAll is true when every outermost container is manifested, for example 2
		// manifested out of 2 outermost.
		if (oManifestedContainer.size() == oOuterMostContainer.size()) {
		    bRemoveAll = true;
		}

		// stops after the first container when all containers are
		// manifested, the carrier is FedEx and integration is at
		// shipment level
		Iterator i = oManifestedContainer.iterator();
		// The first manifested container is always processed if there is one. The loop moves on to
		// the next only while at least one of three conditions fails: bRemoveAll, the carrier
		// check on the shipment's SCAC, or shipment-level integration "Y". When all three hold,
		// only the first container's removal call is made.
		do {
		    if (!i.hasNext())
			break;
		    YFS_Shipment_Container oContainer = (YFS_Shipment_Container) i
			    .next();
		    YFCDocument inDoc = YFCDocument.getDocumentFor("Container");
		    YFCElement inElem = inDoc.getDocumentElement();
		    inElem.setAttribute("ShipmentContainerKey", oContainer
			    .getShipment_Container_Key());

		    cat
			    .debug("un-manifesting the container: Shipment Container Key: "
				    + oContainer.getShipment_Container_Key());
		    new YDMRemoveContainerFromManifest()
			    .removeContainerFromManifest(oEnv, inDoc);

		} while (!bRemoveAll
			|| !YDMSCACUtils.isCarrierFEDX(oEnv, oShipment.getScac())
			|| !YFCObject.equals(oShipment.isShipmentLevelIntegration(),
				"Y"));
	    }

	    /*
	     * carrier attributes are cleared from the shipment of a break bulk
	     * load.
	     */
	    oShipment.setScac("");
	    // Break-bulk shipments lose all carrier fields, whatever the load holds.
	    oShipment.setCarrier_Service_Code("");
	    oShipment.setCarrier_Type("");
	    oShipment.setShip_Mode("");
	    oShipment.setRouting_Source("");

	    // Manifest fields are cleared only when the shipment's manifestation is not complete.
	    if (!oShipment.isShipmentManifestationComplete()) {
		// the manifest is removed from the shipment unless its
		// manifestation is complete
		oShipment.setManifest_Key("");
		oShipment.setManifest_No("");
	    }
	} else {
	    // For other loads, each field is cleared only when it equals the load's value, so a
	    // shipment value set independently survives. Example: load SCAC A and shipment SCAC B
	    // leaves B in place. Trailer, PRO and BOL become null; the other fields become "".
	    if (YFCObject.equals(oLoad.getTrailer_No(), oShipment
		    .getTrailer_No()))
		oShipment.setTrailer_No(null);

	    if (YFCObject.equals(oLoad.getScac(), oShipment.getScac()))
		oShipment.setScac("");

	    if (YFCObject.equals(oLoad.getCarrier_Service_Code(), oShipment
		    .getCarrier_Service_Code()))
		oShipment.setCarrier_Service_Code("");

	    if (YFCObject.equals(oLoad.getCarrier_Type(), oShipment
		    .getCarrier_Type()))
		oShipment.setCarrier_Type("");

	    if (YFCObject.equals(oLoad.getShip_Mode(), oShipment.getShip_Mode()))
		oShipment.setShip_Mode("");

	    if (YFCObject.equals(oLoad.getRouting_Source(), oShipment
		    .getRouting_Source()))
		oShipment.setRouting_Source("");

	    if (YFCObject.equals(oLoad.getPro_No(), oShipment.getPro_No()))
		oShipment.setPro_No(null);

	    if (YFCObject.equals(oLoad.getBol_No(), oShipment.getBol_No()))
		oShipment.setBol_No(null);

	    if (YFCObject.equals(oLoad.getManifest_Key(), oShipment
		    .getManifest_Key())
		    && !oShipment.isShipmentManifestationComplete()) {
		oShipment.setManifest_Key("");
		oShipment.setManifest_No("");
	    }
	}

	/*
	 * setting consolidateToLoad to false and resetting the routing error
	 * code
	 */
	oShipment.setConsolidateToLoad(false);
	// Routing error "01" is set just before re-routing, which runs for every shipment removed from
	// a load.
	oShipment.setRouting_Error_Code("01");

	/*
	 * the shipment removed from the load is routed again.
	 */
	oShipment.performRoutingForShipment(oEnv);
    }

    public void updateReRoutedLoad(YFSContext oEnv, YFS_Load oLoad) {
	// Runs only the update path. The checkpoint id, flags and changed-attribute list are whatever
	// earlier calls on this instance left, or the field defaults.
	updateLoad(oEnv, oLoad);
    }

    /*-------------------------------------------------------
     * private functions
     --------------------------------------------------------*/

    private void updateLoad(YFSContext oEnv, YFS_Load oLoad) {

	// Defaults come first, because routing source, currency and the manifest flag are copied to
	// shipments later in this method.
	fillDefaultsForLoad(oEnv, oLoad);

	// Fills the update list when updateLoad is reached without readLoadFromXML, for example
	// through updateReRoutedLoad.
	if (!isUpdateLoadShipmentListLoaded()) {
	    setUpdateLoadShipmentList(oLoad.getLoadShipmentList());
	}

	// Stops are processed before shipments, so stops added or deleted in this request are already
	// in the load's stop list when getStopForLoadShipment searches it.
	if (oLoad.isLoad_StopListLoaded() && lockLoad()) {
	    updateLoadStops(oEnv, oLoad);
	}

	// call API to create/delete shipments from the load based on the
	// shipment list supplied in the load record
	validateShipmentsAndCreateDeleteLoadShipments(oEnv, oLoad);

	// BOL is generated only after the shipments are added or removed.
	if (lockLoad()) {
	    generateBOLNoIfRequested(oEnv, oLoad);

	    // PRO and BOL are assigned before validateCarrierAttrChanges, so a newly generated number
	    // differs from the checkpoint and is recorded as a changed attribute that gets copied to
	    // the shipments.
	    assignProNumber(oEnv, oLoad);

	    validateCarrierAttrChanges(oEnv, oLoad);

	    // Must follow validateCarrierAttrChanges, because the recorded list decides whether every
	    // load shipment is updated or only the changed ones.
	    updateLoadShipments(oEnv, oLoad);

	    // Runs after the shipments' planned flags were updated while adding or removing them.
	    updateDeliveryPlannedFlag(oEnv, oLoad);

	    // Instructions, charges and additional dates are processed only when the XML supplied
	    // those lists.
	    if (oLoad.isLoadInstructionListLoaded())
		updateLoadInstructions(oEnv, oLoad);

	    if (oLoad.isLoad_ChargeListLoaded())
		updateLoadCharges(oEnv, oLoad);

	    if (oLoad.isAdditionalDateListLoaded())
		updateAdditionalDates(oEnv, oLoad);

	    if (_bResetBuyerOrganizationCode)
		resetBuyerOrganizationCode(oEnv, oLoad);

	    // Hold updates run under the transaction id. The new audit header key is put on the hold
	    // types before the changes are registered.
	    oLoad.performHoldTypeUpdates(oEnv, _sTransactionId);

	    // On a new load this also sets the pipeline and status in memory without a database
	    // update; the oLoad.update() below persists them.
	    resetLoadAttributes(oEnv, oLoad);

	    String sAuditKey = YFS_Audit_HeaderDBHome.getInstance()
		    .getUniqueKey(oEnv);
	    oLoad.setAuditKeyOnHoldTypes(oEnv, sAuditKey);

	    oLoad.registerHoldTypeChanges(oEnv);

	    validateLoadManifesting(oEnv, oLoad);

	    // The hazmat flag is set before the single oLoad.update(), which saves every in-memory
	    // change made above: totals, endpoints from stops, BOL, PRO, buyer and status.
	    setHazmatFlag(oEnv, oLoad);

	    oLoad.update();
	}
    }

    private void generateBOLNoIfRequested(YFSContext oEnv, YFS_Load oLoad) {
	// A BOL is generated only when requested, the load has none, and an origin node is set; the
	// number comes from YDMSCACUtils for that node and enterprise.
	if (generateBOLNo() && (YFCObject.isVoid(oLoad.getBol_No()))
		&& !YFCObject.isVoid(oLoad.getOrigin_Node())) {
	    oLoad.setBol_No(YDMSCACUtils.getBolNumber(oEnv, oLoad
		    .getOrigin_Node(), oLoad.getEnterprise_Code()));
	}
    }

    private String getShipperAccountFromLoad(YFSContext oEnv, YFS_Load oLoad) {
	YFCException ex;
	// Requires a manifest on the load, because the SCAC is resolved at the manifest's ship node.
	YFS_Manifest oManifest = oLoad.getManifest();
	String sNode = oManifest.getShipnode_Key();
	String sScacKey = oLoad.getScac();

	YFS_SCAC_Ex oSCACEx = YDMSCACUtils.getSCACForShipNode(oEnv, sScacKey,
		sNode, oLoad.getEnterprise_Code());
	// A missing SCAC setup at that node raises YDM00171 with RecordType SUPPLIER; otherwise
	// Account2 of the setup is returned.
	if (oSCACEx == null) {
	    ex = new YFCException("YDM00171");
	    ex.setAttribute("RecordKey", sNode);
	    ex.setAttribute("RecordType", "SUPPLIER");
	    ex.setAttribute("EnterpriseKey", oLoad.getEnterprise_Code());
	    ex.setAttribute("ScacKey", oLoad.getScac());
	    throw ex;
	}
	return oSCACEx.getAccount2();
    }

    /*
     * if the load is new or its manifest changes, the manifest must belong
     * to the origin node of the load and, for parcel carriers, have the
     * shipper account of the load's SCAC
     */
	private void validateLoadManifesting(YFSContext oEnv, YFS_Load oLoad) {
	YFCException ex;

	// Runs for a new load, or when the manifest key changed to a non-void value.
	if (oLoad.isNewRecord()
		|| (oLoad.hasAttributeChanged(getCheckPointId(),
			"ManifestKey") && !YFCObject.isVoid(oLoad
			.getManifest_Key()))) {

	    // The manifest must belong to the load's origin node; otherwise YDM00097 is raised with
	    // the load and manifest details.
	    if (!YFCObject.equals(oLoad.getOrigin_Node(), oLoad.getManifest()
		    .getShipnode_Key())) {
		ex = new YFCException("YDM00097");
		ex.setAttribute("LoadKey", oLoad.getLoad_Key());
		ex.setAttribute("LoadNo", oLoad.getLoad_No());
		ex.setAttribute("OriginNode", oLoad.getOrigin_Node());
		ex.setAttribute("ManifestKey", oLoad.getManifest()
			.getManifest_Key());
		ex.setAttribute("ManifestNo", oLoad.getManifest()
			.getManifest_No());
		ex.setAttribute("Scac", oLoad.getManifest().getScac());
		ex.setAttribute("ShipNode", oLoad.getManifest()
			.getShipnode_Key());
		ex.setAttribute("ShipperAccountNo", oLoad.getManifest()
			.getShipper_Account_No());
		throw ex;

	    }
	    // get the shipper account for the load and compare it with
	    // the shipper account of the manifest

		// Count the services of the SCAC that are of a parcel type.
		String sSCAC = oLoad.getScac();

		// The SCAC is looked up by code, and its PARCEL-type services are counted. Only a SCAC
		// with at least one such service must have matching shipper accounts.
		YFS_SCAC oSCAC = YFS_SCACDBHome.getInstance().selectWithSCAC(oEnv,
				sSCAC);

		String sSCAC_KEY = oSCAC.getScac_Key();

		PLTQueryBuilder builder = new PLTQueryBuilder();

		getScacAndServiceWhereClause(sSCAC_KEY, builder);

		int countParcel = YFS_SCAC_And_ServiceDBHome.getInstance()
				.countWithWhere(oEnv, builder);

		if (countParcel > 0) {
			String sShipperAccount = getShipperAccountFromLoad(oEnv, oLoad);
			String sManifestShipperAccount = oLoad.getManifest()
					.getShipper_Account_No();

			// A parcel SCAC whose shipper account at the node differs from the manifest's account
			// raises YDM00271.
			if (!YFCObject.equals(sManifestShipperAccount, sShipperAccount)) {
				ex = new YFCException("YDM00271");
				ex.setAttribute("EnterpriseKey", oLoad.getEnterprise_Code());
				ex.setAttribute("Account2", sShipperAccount);
				ex.setAttribute("ManifestKey", oLoad.getManifest()
						.getManifest_Key());
				ex.setAttribute("ManifestNo", oLoad.getManifest()
						.getManifest_No());
				ex.setAttribute("Scac", oLoad.getManifest().getScac());
				ex.setAttribute("ShipNode", oLoad.getManifest()
						.getShipnode_Key());
				ex.setAttribute("ShipperAccountNo", oLoad.getManifest()
						.getShipper_Account_No());
				throw ex;
			}
		}
	    oLoad.getManifest().isManifestGood(true);
	}
	// Any change of the manifest key, including clearing it, calls hasLoadLeftOrigin(true) on the
	// load.
	if (oLoad.hasAttributeChanged(getCheckPointId(),
		"ManifestKey")) {
	    oLoad.hasLoadLeftOrigin(true);
	}
    }

    PLTQueryBuilder getScacAndServiceWhereClause(String sSCAC_KEY,
	    PLTQueryBuilder builder) {
	// Builds SCAC_KEY = key AND CARRIER_TYPE = PARCEL.
	builder.appendString("SCAC_KEY", "=", sSCAC_KEY);
	builder.appendAND().appendString("CARRIER_TYPE", "=",
		"PARCEL");
	return builder;
    }

    /**
     * Deletes the load stops in the load stops list whose action is Delete.
     * The other load stops are created if new or updated if changed.
     */
    private void updateLoadStops(YFSContext oEnv, YFS_Load oLoad) {

	List oLoadStopList = oLoad.getLoad_StopList();
	YFS_Load_Stop oLoadStop;
	Iterator oIter = oLoadStopList.iterator();
	while (oIter.hasNext()) {
	    oLoadStop = (YFS_Load_Stop) oIter.next();

	    // Deleted stops are also removed through the iterator, so the load's in-memory list
	    // matches the database.
	    if (YFCObject.equals(oLoadStop.getAction(), "Delete")) {
		deleteLoadStop(oEnv, oLoadStop);
		oIter.remove();
	    } else {
		// A supplied stop address is inserted as a new person-info row and its key put on the stop
		// before the stop is created or updated; this happens for existing stops too.
		if (oLoadStop.isStop_AddressLoaded()) {
		    oLoadStop.getStop_Address().insert();
		    oLoadStop.setStop_Address_Key(oLoadStop.getStop_Address()
			    .getPerson_Info_Key());
		}
		// New stops get the load key and the back-reference first, because validation and the
		// endpoint copy read oLoadStop.getLoad().
		if (oLoadStop.isNewRecord()) {
		    oLoadStop.setLoad_Key(oLoad.getLoad_Key());
		    oLoadStop.setLoad(oLoad);
		    createLoadStop(oEnv, oLoadStop);
		} else if (oLoadStop.hasChanged()) {
		    updateLoadStop(oEnv, oLoadStop);
		}
	    }
	}

    }

    private void deleteLoadStop(YFSContext oEnv, YFS_Load_Stop oLoadStop) {
	// Order: validate, clear the load's origin or destination if this stop supplied it, then
	// delete the row.
	validateDeleteLoadStop(oEnv, oLoadStop);
	removeLoadStopAttributesFromLoad(oEnv, oLoadStop);
	oLoadStop.delete();
    }

    private void validateDeleteLoadStop(YFSContext oEnv, YFS_Load_Stop oLoadStop) {
	YFS_Load oLoad = oLoadStop.getLoad();

	// A stop that was never saved cannot be deleted: YDM00037.
	if (oLoadStop.isNewRecord())
	    throwErrorForLoadStop(oEnv, oLoadStop, "YDM00037");

	YDMLoadStatusModify.validateModification(oEnv, "LOAD_DELETE_STOP",
		oLoad, getOverrideFlag());

	// A stop with any pickup or drop-off load shipment cannot be deleted.
	if ((oLoadStop.getPickupLoadStopDetailsList().size() > 0)
		|| (oLoadStop.getDropoffLoadStopDetailsList().size() > 0)
		) {
	    // cannot delete a load stop with pickups or drop-offs
	    throwErrorForLoadStop(oEnv, oLoadStop, "YDM00042");
	}
    }

    private void createLoadStop(YFSContext oEnv, YFS_Load_Stop oLoadStop) {
	// Order: validate, fill defaults such as sequence and address, insert, then copy an origin or
	// destination stop onto the load.
	validateCreateLoadStop(oEnv, oLoadStop);
	fillDefaultsForCreateLoadStop(oEnv, oLoadStop);
	oLoadStop.insert();
	updateLoadStopAttributesOnLoad(oEnv, oLoadStop);
    }

    private void validateCreateLoadStop(YFSContext oEnv, YFS_Load_Stop oLoadStop) {
	YFS_Load oLoad = oLoadStop.getLoad();

	// Extension checks run first; the LOAD_ADD_STOP status rule is skipped while the load itself
	// is being created.
	validateDockLocation(oEnv, oLoadStop);

	if (!YFCObject.equals(oLoad.getAction(), "Create"))
	    YDMLoadStatusModify.validateModification(oEnv, "LOAD_ADD_STOP",
			oLoad, getOverrideFlag());

	// Intermediate stops, with a void or "I" type, must have a sequence from 0 to 99998; for
	// example 99999 or -1 raises YDM00055. The values -1 and 99999 are kept for origin and
	// destination by fillDefaultsForCreateLoadStop.
	if (YFCObject.isVoid(oLoadStop.getStopType())
		|| YFCObject.equals(oLoadStop.getStopType(), "I")) {
	    // check to validate if the stop seq no is within proper limits
	    if (oLoadStop.getStopSequenceNo() <= -1
		    || oLoadStop.getStopSequenceNo() >= 99999) {
		// throw an exception if stop seq no is out of limits
		throwErrorForLoadStop(oEnv, oLoadStop, "YDM00055");
	    }
	}

	/*
	 * a load stop of stop type origin or destination must be unique on the
	 * load unless the load picks up at the shipment origin or drops off at
	 * the shipment destination
	 */
	if ((!YFCObject.equals(oLoad.getPickup_From_Shipment_Origin(), "Y"))
		&& YFCObject.equals(oLoadStop.getStopType(), "O")) {
	    validateStopTypeOfStopIsUnique(oEnv, oLoad, oLoadStop);
	} else if ((!YFCObject.equals(oLoad.getDrop_At_Shipment_Destination(),
		"Y"))
		&& (YFCObject.equals(oLoadStop.getStopType(), "D"))) {
	    validateStopTypeOfStopIsUnique(oEnv, oLoad, oLoadStop);
	}
    }

    /**
     * Fails with YDM00054 when any other stop in the load's list has the same type; the stop being
     * checked is skipped by reference comparison.
     */
    private void validateStopTypeOfStopIsUnique(YFSContext oEnv, YFS_Load oLoad,
	    YFS_Load_Stop oLoadStop) {

	// validation to check that more than one load stop with a given stop
	// type of O or D is not defined
	List oLoadStopList = oLoad.getLoad_StopList();
	YFS_Load_Stop oLoadStopFromList;
	Iterator oIter = oLoadStopList.iterator();
	while (oIter.hasNext()) {
	    oLoadStopFromList = (YFS_Load_Stop) oIter.next();
	    if (oLoadStopFromList != oLoadStop
		    && YFCObject.equals(oLoadStop.getStopType(),
			    oLoadStopFromList.getStopType())) {
		throwErrorForLoad(oEnv, oLoad, "YDM00054");
	    }
	}
    }

    private void fillDefaultsForCreateLoadStop(YFSContext oEnv,
	    YFS_Load_Stop oLoadStop) {

	// set stop type to intermediate if it is not set
	if (YFCObject.isVoid(oLoadStop.getStopType())) {
	    // Only the type is defaulted here; a void-type stop keeps its given sequence number.
	    oLoadStop.setStopType("I");
	} else if (YFCObject.equals(oLoadStop.getStopType(), "O")) {
	    // if stop type is origin then set sequence no to -1
	    oLoadStop.setStopSequenceNo(-1);
	} else if (YFCObject.equals(oLoadStop.getStopType(), "D")) {
	    // if stop type is destination then set sequence no to 99999
	    oLoadStop.setStopSequenceNo(99999);
	}

	// Each empty date gets the same fixed YFCDate value used for new loads.
	if (oLoadStop.getCarrier_Appointment_Date() == null) {
	    oLoadStop.setCarrier_Appointment_Date(new YFCDate(
		    "25000101000000"));
	}
	if (oLoadStop.getExpected_Arrival_Date() == null) {
	    oLoadStop.setExpected_Arrival_Date(new YFCDate("25000101000000"));
	}
	if (oLoadStop.getActual_Arrival_Date() == null) {
	    oLoadStop.setActual_Arrival_Date(new YFCDate("25000101000000"));
	}
	if (oLoadStop.getExpected_Departure_Date() == null) {
	    oLoadStop.setExpected_Departure_Date(new YFCDate("25000101000000"));
	}
	if (oLoadStop.getActual_Departure_Date() == null) {
	    oLoadStop.setActual_Departure_Date(new YFCDate("25000101000000"));
	}

	// A stop node must be an existing ship node, else YDM00085. The stop's address key is replaced
	// by the node's updated person info, and stays as it was when none comes back.
	if (!YFCObject.isVoid(oLoadStop.getStop_Node())) {
	    YFS_Ship_Node oNd = YFS_Ship_NodeDBHome.getInstance().selectWithPK(
		    oEnv, oLoadStop.getStop_Node());

	    if (oNd != null) {
		YFS_Person_Info piForLoadStop = YSCFactory.getInstance()
			.getUpdatedPersonInfo(oEnv,
				oNd.getShipNodePersonInfo(),
				oLoadStop.getTableName());

		if (piForLoadStop != null) {
		    oLoadStop.setStop_Address_Key(piForLoadStop
			    .getPerson_Info_Key());
		}

	    } else {
		throwErrorForLoadStop(oEnv, oLoadStop, "YDM00085");
	    }
	}

    }

    private void updateLoadStop(YFSContext oEnv, YFS_Load_Stop oLoadStop) {
	// Order: validate, normalise sequence and address, save, then copy an origin or destination
	// stop onto the load.
	validateUpdateLoadStop(oEnv, oLoadStop);
	fillDefaultsForUpdateLoadStop(oEnv, oLoadStop);

	oLoadStop.update();

	updateLoadStopAttributesOnLoad(oEnv, oLoadStop);

    }

    private void validateUpdateLoadStop(YFSContext oEnv, YFS_Load_Stop oLoadStop) {
	YFS_Load oLoad = oLoadStop.getLoad();

	validateDockLocation(oEnv, oLoadStop);

	// A recorded old value is the test for a change. A sequence change runs LOAD_RESEQUENCE_STOP,
	// plus LOAD_MODIFY_STOP when other attributes changed too. Example: only StopSequenceNo
	// changed gives one check; StopSequenceNo and DockLocationId give two.
	if (oLoadStop.getOldValue("StopSequenceNo") != null) {
	    YDMLoadStatusModify.validateModification(oEnv,
		    "LOAD_RESEQUENCE_STOP", oLoad, getOverrideFlag());
	    // Anything else besides the stop sequence no that changed
	    if (oLoadStop.getChangedAttributes().length > 1) {
		YDMLoadStatusModify.validateModification(oEnv,
			"LOAD_MODIFY_STOP", oLoad, getOverrideFlag());

	    }
	} else {
	    YDMLoadStatusModify.validateModification(oEnv, "LOAD_MODIFY_STOP",
		    oLoad, getOverrideFlag());
	}

	/*
	 * the stop address or node cannot change while shipments are picked up
	 * at their origin or dropped off at their destination through this stop
	 */
	if ((oLoadStop.getOldValue("StopAddressKey") != null)
		|| (oLoadStop.getOldValue("StopNode") != null)) {
	    // Moving a stop is refused with YDM00043 while it carries pickups under
	    // pickup-from-origin, or drop-offs under drop-at-destination.
	    if (YFCObject.equals(oLoad.getPickup_From_Shipment_Origin(), "Y")
		    && (oLoadStop.getPickupLoadStopDetailsList().size() > 0)) {
		throwErrorForLoadStop(oEnv, oLoadStop, "YDM00043");
	    }
	    if (YFCObject.equals(oLoad.getDrop_At_Shipment_Destination(), "Y")
		    && (oLoadStop.getDropoffLoadStopDetailsList().size() > 0)) {
		throwErrorForLoadStop(oEnv, oLoadStop, "YDM00043");
	    }
	}

	/*
	 * the stop type cannot change to or from origin or destination unless
	 * the load picks up at the shipment origin or drops off at the
	 * shipment destination.
	 */
	if (oLoadStop.getOldValue("StopType") != null) {
	    // check for origin
	    if (!YFCObject.equals(oLoad.getPickup_From_Shipment_Origin(), "Y")
		    && (YFCObject.equals((String) oLoadStop
			    .getOldValue("StopType"), "O") || YFCObject
			    .equals(oLoadStop.getStopType(), "O"))) {
		// Example: on a load whose pickup flag is not "Y", changing a stop from "I" to "O", or
		// from "O" to anything else, raises YDM00044.
		throwErrorForLoadStop(oEnv, oLoadStop, "YDM00044");
	    }
	    // check for destination
	    if (!YFCObject.equals(oLoad.getDrop_At_Shipment_Destination(), "Y")
		    && (YFCObject.equals((String) oLoadStop
			    .getOldValue("StopType"), "D") || YFCObject
			    .equals(oLoadStop.getStopType(), "D"))) {
		throwErrorForLoadStop(oEnv, oLoadStop, "YDM00045");
	    }
	}

	// A non-null value means DockLocationId was supplied. If an old value was recorded and it
	// differs, or if none was recorded and the new value is non-void, the stop is recorded for a
	// dock event. Example: D1 to D2 is recorded; D1 resubmitted unchanged is not.
	if (oLoadStop.getValue("DockLocationId") != null) {
	    if (cat.isDebugEnabled())
		cat.debug("dock location : "
			+ oLoadStop.getDock_Location_Id());

	    if (oLoadStop.getOldValue("DockLocationId") != null) {
		if (!YFCObject.equals((Object) oLoadStop
			.getValue("DockLocationId"),
			(Object) oLoadStop
				.getOldValue("DockLocationId"))) {
		    if (cat.isDebugEnabled()) {
			cat
				.debug("oLoadStop.getValue(YFS_Load_Stop.DOCK_LOCATION_ID) : "
					+ oLoadStop
						.getValue("DockLocationId"));
			cat
				.debug("oLoadStop.getOldValue(YFS_Load_Stop.DOCK_LOCATION_ID) : "
					+ oLoadStop
						.getOldValue("DockLocationId"));
			cat
				.debug("raise event flag for dock assign set to true. LoadStop : "
					+ oLoadStop.getLoad_Stop_Key());
		    }
		    raiseEventForDockAssign(true);

		    _oLoadStopList.add(oLoadStop);
		}
	    } else {
		if (!YFCObject.isVoid(oLoadStop
			.getValue("DockLocationId"))) {
		    if (cat.isDebugEnabled())
			cat
				.debug("raise event flag for dock assign set to true. LoadStop : "
					+ oLoadStop.getLoad_Stop_Key());

		    _oLoadStopList.add(oLoadStop);

		    raiseEventForDockAssign(true);
		}
	    }
	}
    }

	/**
	 * Origin and destination force -1 and 99999. A stop that is now neither but still holds -1 or
	 * 99999 gets 0, for example a stop changed from "D" to "I". The node-to-address step matches
	 * the create path.
	 */
	private void fillDefaultsForUpdateLoadStop(YFSContext oEnv, YFS_Load_Stop oLoadStop) {
		if (YFCObject.equals(oLoadStop.getStopType(), "O")) {
			oLoadStop.setStopSequenceNo(-1);
		} else if (YFCObject.equals(oLoadStop.getStopType(), "D")) {
			oLoadStop.setStopSequenceNo(99999);
		} else if (oLoadStop.getStopSequenceNo() == -1 || oLoadStop.getStopSequenceNo() == 99999) {
			oLoadStop.setStopSequenceNo(0);
		}
		if (!YFCObject.isVoid(oLoadStop.getStop_Node())) {
			YFS_Ship_Node oNd = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, oLoadStop.getStop_Node());
			if (oNd != null) {
				YFS_Person_Info piForLoadStop = YSCFactory.getInstance().getUpdatedPersonInfo(oEnv,
						oNd.getShipNodePersonInfo(), oLoadStop.getTableName());

				if (piForLoadStop != null) {
					oLoadStop.setStop_Address_Key(piForLoadStop.getPerson_Info_Key());
				} // end if
			} // end if
			else {
				throwErrorForLoadStop(oEnv, oLoadStop, "YDM00085");
			} // end else
		}
	}

	private void removeLoadStopAttributesFromLoad(YFSContext oEnv, YFS_Load_Stop oLoadStop) {
		YFS_Load oLoad = oLoadStop.getLoad();
		if (YFCObject.equals(oLoadStop.getStopType(), "O")) {
			// The load's origin is cleared only when both its node and address match this stop, so
			// a stop that does not supply the origin leaves it alone. The cleared fields get " "
			// and the dates get the fixed value.
			if (YFCObject.equals(oLoad.getOrigin_Address_Key(), oLoadStop.getStop_Address_Key())
					&& YFCObject.equals(oLoad.getOrigin_Node(), oLoadStop.getStop_Node())) {
				oLoad.setOrigin_Address_Key(" ");
				oLoad.setOrigin_Node(" ");
				oLoad.setExpected_Departure_Date(new YFCDate("25000101000000"));
				oLoad.setActual_Departure_Date(new YFCDate("25000101000000"));
			}
		} else {
			if (YFCObject.equals(oLoadStop.getStopType(), "D")) {
				if (YFCObject.equals(oLoad.getDestination_Address_Key(), oLoadStop.getStop_Address_Key())
						&& YFCObject.equals(oLoad.getDestination_Node(), oLoadStop.getStop_Node())) {
					oLoad.setDestination_Address_Key(" ");
					oLoad.setDestination_Node(" ");
					oLoad.setExpected_Arrival_Date(new YFCDate("25000101000000"));
					oLoad.setActual_Arrival_Date(new YFCDate("25000101000000"));
				}
			}
		}
	}

	/**
	 * Only origin and destination stops affect the load. The origin supplies departure dates and
	 * the destination supplies arrival dates; intermediate stops change nothing.
	 */
	private void updateLoadStopAttributesOnLoad(YFSContext oEnv, YFS_Load_Stop oLoadStop) {
		YFS_Load oLoad = oLoadStop.getLoad();
		if (YFCObject.equals(oLoadStop.getStopType(), "O")) {
			oLoad.setOrigin_Address_Key(oLoadStop.getStop_Address_Key());
			oLoad.setOrigin_Node(oLoadStop.getStop_Node());
			oLoad.setExpected_Departure_Date(oLoadStop.getExpected_Departure_Date());
			oLoad.setActual_Departure_Date(oLoadStop.getActual_Departure_Date());
		} else {
			if (YFCObject.equals(oLoadStop.getStopType(), "D")) {
				oLoad.setDestination_Address_Key(oLoadStop.getStop_Address_Key());
				oLoad.setDestination_Node(oLoadStop.getStop_Node());
				oLoad.setExpected_Arrival_Date(oLoadStop.getExpected_Arrival_Date());
				oLoad.setActual_Arrival_Date(oLoadStop.getActual_Arrival_Date());
			}
		}
	}

	private void updateLoadShipments(YFSContext oEnv, YFS_Load oLoad) {
		cat.beginTimer("updateLoadShipments");

		// When any carrier attribute changed, every load shipment must receive the new values, not
		// just the ones touched by the request.
		boolean considerAllLoadShipments = hasCarrierAttibutesChanged();
		List oLoadShipmentList = null;
		if (considerAllLoadShipments) {

			cat.debug("Carried attributes have changed hence considering all load shipments.");
			// Captured before getLoadShipmentList, which may load the list. If the list was not
			// loaded, new records from the update list are appended and existing ones replace
			// their equal entry, so the in-memory changes are the ones saved.
			boolean iterateUpdateShipmentList = !oLoad.isLoadShipmentListLoaded();
			oLoadShipmentList = oLoad.getLoadShipmentList();
			if (iterateUpdateShipmentList) {
				YFS_Load_Shipment tempLoadShipment = null;
				for (Iterator iter = _oUpdateLoadShipmentList.iterator(); iter.hasNext();) {
					tempLoadShipment = (YFS_Load_Shipment) iter.next();
					if (tempLoadShipment.isNewRecord()) {
						oLoadShipmentList.add(tempLoadShipment);
					} else {
						int index = oLoadShipmentList.indexOf(tempLoadShipment);
						oLoadShipmentList.set(index, tempLoadShipment);
					}
				}
			}

			// The update list becomes the full list of load shipments for the loop below.
			_oUpdateLoadShipmentList.clear();
			_oUpdateLoadShipmentList.addAll(oLoadShipmentList);
		} // if(considerAllLoadShipments)
		cat.debug(_oUpdateLoadShipmentList.size() + " : load shipments to be updated");

		// Processed in shipment-key order, the same order used by
		// validateShipmentsAndCreateDeleteLoadShipments.
		sortLoadShipmentList();
		YFS_Shipment oShipment = null;
		YFS_Load_Shipment oLoadShipment = null;
		for (int i = 0; i < _oUpdateLoadShipmentList.size(); i++) {
			oLoadShipment = _oUpdateLoadShipmentList.get(i);
			oLoadShipment.setLoad(oLoad);
			oShipment = null;
			// A load shipment without a shipment key is still updated, but no shipment is attached
			// or copied to.
			if (!YFCObject.isVoid(oLoadShipment.getShipment_Key())) {
				oShipment = YDMFactory.getCache(oEnv)
						.getShipment(oEnv, oLoadShipment.getShipment_Key(), true);
				oLoadShipment.setShipment(oShipment);
			}
			updateLoadShipment(oEnv, oLoadShipment);
			// Each processed load shipment gets an audit header with its reason code and text.
			YCPAuditHeaderHandler.createAuditHeaderRecord(oEnv, oLoadShipment,
					oLoadShipment.getReasonCode(), oLoadShipment.getReasonText());
		} // for
		cat.endTimer("updateLoadShipments");
	}

	// Orders the load shipments to be updated by shipment key
	private void sortLoadShipmentList() {
		// Null shipment keys count as "", so they sort first; the result is reduced to -1, 0 or 1.
		Collections.sort(_oUpdateLoadShipmentList, new Comparator() {

			@Override
			public int compare(Object arg1, Object arg2) {
				YFS_Load_Shipment ls1 = (YFS_Load_Shipment) arg1;
				YFS_Load_Shipment ls2 = (YFS_Load_Shipment) arg2;
				String ls1ShipKey = ls1.getShipment_Key();
				String ls2ShipKey = ls2.getShipment_Key();
				ls1ShipKey = (ls1ShipKey == null) ? "" : ls1ShipKey;
				ls2ShipKey = (ls2ShipKey == null) ? "" : ls2ShipKey;
				int compare = ls1ShipKey.compareTo(ls2ShipKey);

				if (compare < 0) {
					return -1;
				} else if (compare == 0) {
					return 0;
				} else {
					return 1;
				}

			}

		});
	}

	private void setHazmatFlag(YFSContext oEnv, YFS_Load oLoad) {
		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("setHazmatFlag");
		}
		try {

			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Hazmat flag on load: " + oLoad.getHazardous_Material());
			}

			// The load's flag is recomputed from the stored shipments: "Y" if any has the
			// hazardous flag "Y", otherwise "N".
			boolean bHashazmatShipmentsOnLoad = hasHazmatShipmentsOnLoad(oEnv, oLoad);
			if (bHashazmatShipmentsOnLoad) {
				oLoad.setHazardous_Material("Y");
			} else {
				oLoad.setHazardous_Material("N");
			}

			Object oldManifestKeyValue = oLoad.getOldValue(getCheckPointId(), "ManifestKey");
			String sOldManifestKey = "";
			if (oldManifestKeyValue != null && oldManifestKeyValue instanceof String) {
				sOldManifestKey = (String) oldManifestKeyValue;
			}

			YFS_Manifest oOldManifest = null;

			// The old manifest is read whenever the checkpoint holds a non-void old key, even if
			// it is not used below.
			if (!YFCObject.isVoid(sOldManifestKey)) {
				oOldManifest = YFS_ManifestDBHome.getInstance().selectWithPK(oEnv, sOldManifestKey);
			}

			YFS_Manifest oManifest = oLoad.getManifest();

			// When the manifest moved, the old one is recomputed from its remaining shipments. The
			// current one becomes "Y" for a hazmat load, otherwise it is recomputed. Example:
			// moving a hazmat load from M1 to M2 recomputes M1 and sets M2 to "Y".
			if (!YFCObject.isVoid(oLoad.getManifest_Key())) {
				if (oLoad.hasAttributeChanged(getCheckPointId(), "ManifestKey") && !YFCObject.isVoid(sOldManifestKey)) {
					reSetHazmatFlagOnManifest(oEnv, oOldManifest);
				}
				if (!YFCObject.isVoid(oManifest)) {
					if (YFCObject.equals(oLoad.getHazardous_Material(), "Y")) {
						oManifest.setIs_Hazmat("Y");
						oManifest.update();
					} else {
						reSetHazmatFlagOnManifest(oEnv, oManifest);
					}
				}
			} // if(!YFCObject.isVoid(oLoad.getManifest_Key()))
			else if (getRemoveFromManifest()) // removed from Manifest
			{
				// Force reset hazmat flag on old manifest
				if (oOldManifest != null) {
					// With no current manifest and removal requested, only the old manifest is
					// recomputed.
					reSetHazmatFlagOnManifest(oEnv, oOldManifest);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Hazmat flag on load at the end: " + oLoad.getHazardous_Material());
			}
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				cat.endTimer("setHazmatFlag");
			}
		}
	}

	private boolean hasHazmatShipmentsOnLoad(YFSContext oEnv, YFS_Load oLoad) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		// Counts shipments whose key is among this load's load shipments and whose hazardous flag
		// is "Y"; the clause supplies its own WHERE.
		builder.append(" WHERE SHIPMENT_KEY IN ");
		builder.appendOpenParenthesis();
		builder.append(" SELECT SHIPMENT_KEY FROM YFS_LOAD_SHIPMENT WHERE ");
		builder.appendString(YFS_Load_Shipment.getTableCode() + "."
				+ YFS_Load_ShipmentDBHome.getInstance().getColumnName("LoadKey"), "=", oLoad.getLoad_Key());
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendString(YFS_Shipment.getTableCode() + "."
				+ YFS_ShipmentDBHome.getInstance().getColumnName("HazardousMaterialFlag"), "=", "Y");
		if (cat.isDebugEnabled()) {
			cat.debug("whereclause to count hazardous shipments in load: "
					+ builder.getReadableWhereClause());
		}
		int numHazardousShipments = YFS_ShipmentDBHome.getInstance().countWithWhere(oEnv, builder);
		return (numHazardousShipments > 0) ? true : false;
	}

	private void reSetHazmatFlagOnManifest(YFSContext oEnv, YFS_Manifest oManifest) {
		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("reSetHazmatFlagOnManifest");
		}
		try {
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Manifest Key: " + oManifest.getManifest_Key());
				cat.verbose("Hazmat Flag on Manifest: " + oManifest.getIs_Hazmat());
			}
			// Counts every shipment carrying this manifest key with hazardous flag "Y", so the
			// result reflects all loads in the manifest. The manifest row is always updated, even
			// when the flag is unchanged.
			PLTQueryBuilder builder = new PLTQueryBuilder();
			builder.appendString(YFS_Shipment.getTableCode() + "."
					+ YFS_ShipmentDBHome.getInstance().getColumnName("HazardousMaterialFlag"), "=", "Y");
			builder.appendAND();
			builder.appendString(YFS_Shipment.getTableCode() + "."
					+ YFS_ShipmentDBHome.getInstance().getColumnName("ManifestKey"), "=",
					oManifest.getManifest_Key());

			int numHazardousShipments = YFS_ShipmentDBHome.getInstance().countWithWhere(oEnv, builder);
			if (numHazardousShipments > 0) {
				oManifest.setIs_Hazmat("Y");
			} else {
				oManifest.setIs_Hazmat("N");
			}
			oManifest.update();
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				cat.endTimer("reSetHazmatFlagOnManifest");
			}
		}
	}

	private void validateForSplServicesOnShipments(YFS_Shipment oFirstShipment,
			YFS_Shipment oCurrentShipment) {
		// Skipped when either shipment is null. Otherwise the special service lists must match
		// under YDMSCACUtils, or YDM00260 is raised.
		if (!YFCObject.isNull(oFirstShipment) && !YFCObject.isNull(oCurrentShipment)) {
			List firstShipmentSplServicesList = oFirstShipment.getSpecial_Service_RefList();
			List currentShipmentSplServicesList = oCurrentShipment.getSpecial_Service_RefList();
			boolean bMatched = YDMSCACUtils.isSpecialServicesMatch(firstShipmentSplServicesList,
					currentShipmentSplServicesList);
			if (!bMatched) {
				throwError(oFirstShipment, null, oCurrentShipment, null);
			}

		}
	}

	private void throwError(YFS_Shipment oFirstShipment,
			YFS_Special_Service_Ref oFirstSpecialServiceRef, YFS_Shipment oCurrentShipment,
			YFS_Special_Service_Ref oCurrentSpecialServiceRef) {
		// The current shipment's key and number are written after the first shipment's under the
		// same attribute names. Service codes are added only when a reference is given, and every
		// caller here passes null.
		YFCException oEx = new YFCException("YDM00260");
		oEx.setAttribute("ShipmentKey", oFirstShipment.getShipment_Key());
		oEx.setAttribute("ShipmentNo", oFirstShipment.getShipment_No());
		if (oFirstSpecialServiceRef != null) {
			oEx.setAttribute("SpecialServicesCode",
					oFirstSpecialServiceRef.getSpecial_Services_Code());
		}
		oEx.setAttribute("ShipmentKey", oCurrentShipment.getShipment_Key());
		oEx.setAttribute("ShipmentNo", oCurrentShipment.getShipment_No());
		if (oCurrentSpecialServiceRef != null) {
			oEx.setAttribute("SpecialServicesCode",
					oCurrentSpecialServiceRef.getSpecial_Services_Code());
		}
		throw oEx;
	}

	/** Load Shipment Methods */

	private void deleteLoadShipment(YFSContext oEnv, YFS_Load_Shipment oLoadShipment, YFS_Load oLoad) {

		// Order: validate, detach from the pickup and drop-off stops (which may delete an emptied
		// stop), delete the row, drop it from the loaded list, subtract weight and volume, then
		// strip the load's attributes from the shipment and mark it unplanned.
		validateDeleteLoadShipment(oEnv, oLoadShipment);
		removeLoadShipmentFromStop(oEnv, oLoadShipment, true);
		removeLoadShipmentFromStop(oEnv, oLoadShipment, false);

		// The shipment is taken before the row is deleted, so it is still at hand for the steps
		// after the delete.
		YFS_Shipment oShipment = oLoadShipment.getShipment();
		oLoadShipment.delete();
		// remove from load also
		if (oLoad.isLoadShipmentListLoaded()) {
			List oLoadShipmentList = oLoad.getLoadShipmentList();
			oLoadShipmentList.remove(oLoadShipment);
		}
		updateShipmentWeightVolumeOnLoad(oEnv, oLoadShipment, false);
		if (oShipment != null) {
			removeLoadAttributesFromShipment(oEnv, oLoadShipment.getLoad(), oShipment);
			updateShipmentPlannedFlag(oEnv, oShipment, false);
		}
	}

	private void validateDeleteLoadShipment(YFSContext oEnv, YFS_Load_Shipment oLoadShipment) {
		YFS_Load oLoad = oLoadShipment.getLoad();

		// A load shipment that was never saved cannot be removed: YDM00036.
		if (oLoadShipment.isNewRecord()) {
			throwErrorForLoadShipment(oEnv, oLoadShipment, "YDM00036");
		}
		YDMLoadStatusModify.validateModification(oEnv, "LOAD_REMOVE_SHIPMENT", oLoad,
				getOverrideFlag());

		// the shipment can not be removed while any of its containers is packed
		// into a load level container
		if (oLoadShipment.getShipment() != null) {
			YFS_Shipment oShipment = (YFS_Shipment) oLoadShipment.getShipment();
			List l = oShipment.getContainerList();

			for (Iterator oIter = l.iterator(); oIter.hasNext();) {
				YFS_Shipment_Container oContainer = (YFS_Shipment_Container) oIter.next();
				// A container whose parent is in the LOAD group blocks removal with YDM00269.
				if (!YFCObject.isVoid(oContainer.getParent_Container_Key()) && YFCObject.equals(
						oContainer.getParent_Container_Group(), "LOAD")) {
					throwErrorForLoadShipment(oEnv, oLoadShipment, "YDM00269");
				}
			}
		}

		validateManifestStartedForLoad(oEnv, oLoad);
	}

	private void removeLoadShipmentFromStop(YFSContext oEnv, YFS_Load_Shipment oLoadShipment,
			boolean bIsPickupStop) {
		YFS_Load oLoad = oLoadShipment.getLoad();
		// Removes the load shipment from the pickup or drop-off list of its stop. An emptied stop
		// that is not required is deleted and dropped from the load; otherwise the shipment's
		// weight and volume are subtracted from the stop.
		YFS_Load_Stop oLoadStop = getLoadStopFromLoad(oEnv, oLoadShipment, bIsPickupStop);
		List oPickupShipmentsList = oLoadStop.getPickupLoadStopDetailsList();
		List oDropoffShipmentsList = oLoadStop.getDropoffLoadStopDetailsList();
		if (bIsPickupStop) {
			oPickupShipmentsList.remove(oLoadShipment);
		} else {
			oDropoffShipmentsList.remove(oLoadShipment);
		}

		if (canLoadStopBeDeleted(oEnv, oLoadStop, oPickupShipmentsList, oDropoffShipmentsList)) {
			removeLoadStopAttributesFromLoad(oEnv, oLoadStop);
			oLoadStop.delete();
			oLoad.getLoad_StopList().remove(oLoadStop);
		} else {
			updateShipmentWeightVolumeOnLoadStop(oEnv, oLoadShipment, oLoadStop, false, bIsPickupStop);
		}
	}

	private YFS_Load_Stop getLoadStopFromLoad(YFSContext oEnv, YFS_Load_Shipment oLoadShipment,
			boolean bIsPickupStop) {
		String sLoadStopKey = null;
		if (bIsPickupStop) {
			sLoadStopKey = oLoadShipment.getPickup_Stop_Key();
		} else {
			sLoadStopKey = oLoadShipment.getDropoff_Stop_Key();
		}
		// A new stop carrying only the key is used with indexOf, which finds the list entry the
		// entity's equals treats as the same stop.
		YFS_Load_Stop oLoadStop = YFS_Load_Stop.newInstance(oEnv);
		oLoadStop.setLoad_Stop_Key(sLoadStopKey);
		YFS_Load oLoad = oLoadShipment.getLoad();

		List oLoadStopList = oLoad.getLoad_StopList();
		int i = oLoadStopList.indexOf(oLoadStop);

		oLoadStop = (YFS_Load_Stop) oLoadStopList.get(i);
		return oLoadStop;
	}

	private boolean canLoadStopBeDeleted(YFSContext oEnv, YFS_Load_Stop oLoadStop,
			List oPickupShipmentsList, List oDropoffShipmentsList) {

		boolean bCanBeDeleted = false;
		YFS_Load oLoad = oLoadStop.getLoad();
		// True only when the stop has no pickups or drop-offs left and is neither an origin on a
		// load that does not pick up at shipment origin nor a destination on a load that does not
		// drop at shipment destination. Example: an empty "I" stop gives true; an empty "O" stop
		// with pickup flag "N" gives false.
		if (oPickupShipmentsList.size() == 0 && oDropoffShipmentsList.size() == 0) {
			if (!YFCObject.equals(oLoad.getPickup_From_Shipment_Origin(), "Y")
					&& YFCObject.equals(oLoadStop.getStopType(), "O")) {
				bCanBeDeleted = false;
			} else if (!YFCObject.equals(oLoad.getDrop_At_Shipment_Destination(), "Y")
					&& YFCObject.equals(oLoadStop.getStopType(), "D")) {
				bCanBeDeleted = false;
			} else {
				bCanBeDeleted = true;
			}
		} else {
			bCanBeDeleted = false;
		}

		return bCanBeDeleted;
	}

	private void createLoadShipment(YFSContext oEnv, YFS_Load_Shipment oLoadShipment) {
		// Order: validate, add weight and volume to the load, attach pickup and drop-off stops
		// (creating them if needed), then insert, so the stored row already carries the stop keys.
		validateCreateLoadShipment(oEnv, oLoadShipment);
		updateShipmentWeightVolumeOnLoad(oEnv, oLoadShipment, true);
		setStopForLoadShipment(oEnv, oLoadShipment, true);
		setStopForLoadShipment(oEnv, oLoadShipment, false);
		oLoadShipment.insert();

		if (oLoadShipment.getShipment() != null) {
			YFS_Shipment oShipment = oLoadShipment.getShipment();
			// The load shipment is added to the shipment's list before updateShipmentPlannedFlag,
			// so isShipmentPlanned can follow this leg. All carrier attributes are copied because
			// bAddShipment is true.
			setLoadShipmentOnShipment(oShipment, oLoadShipment);
			updateShipmentAttributes(oEnv, oLoadShipment, oShipment, false, true);
			updateShipmentPlannedFlag(oEnv, oShipment, true);
		}

		// Stop checks run after the insert, so the new load shipment counts among the shipment's
		// other load shipments.
		validateLoadShipmentStop(oEnv, oLoadShipment, true);
		validateLoadShipmentStop(oEnv, oLoadShipment, false);
	}

	private void setLoadShipmentOnShipment(YFS_Shipment oShipment, YFS_Load_Shipment oLoadShipment) {
		List oLoadShipList = oShipment.getLoadShipmentList();
		boolean bFoundLoadShipment = false;
		// Added only when no entry has the same load shipment key, so a repeated call does not add
		// a duplicate.
		for (Iterator i = oLoadShipList.iterator(); i.hasNext();) {
			YFS_Load_Shipment oLoadShip = (YFS_Load_Shipment) i.next();
			if (YFCObject.equals(oLoadShip.getLoad_Shipment_Key(), oLoadShipment.getLoad_Shipment_Key())) {
				bFoundLoadShipment = true;
				break;
			}
		}
		if (!bFoundLoadShipment) {
			if (cat.isDebugEnabled()) {
				cat.debug("setting loadshipment on shipments loadshipment list...");
			}
			oLoadShipList.add(oLoadShipment);
			oShipment.setLoadShipmentList(oLoadShipList);
		}
	}

	private void setCarrierIntegrationRequiredFlag(YFSContext oEnv, YFS_Shipment oShipment) {
		boolean bIntgReqd = false;
		// "Y" only when SCAC and ship node are both set and YDMSCACUtils says integration is
		// required; every other case stores "N".
		if (!YFCObject.isVoid(oShipment.getScac()) && !YFCObject.isVoid(oShipment.getShipnode_Key())) {
			bIntgReqd = YDMSCACUtils.isCarrierIntegrationRequired(oEnv, oShipment.getScac(),
					oShipment.getShipnode_Key(), oShipment.getTableName(),
					oShipment.getTo_Address_Key(), oShipment.getEnterprise_Code(), " ");
		}
		if (bIntgReqd) {
			oShipment.setScac_Integration_Required("Y");
		} else {
			oShipment.setScac_Integration_Required("N");
		}
	}
    
    private boolean hasCarrierAttibutesChanged()
    {
      // True once any name has been recorded. Because the list is never cleared here, it stays
      // true for later loads handled by this instance.
      return(! (YFCObject.isVoid(listChangedCarrierAttrs) || listChangedCarrierAttrs.size() <= 0));
    }

    private void updateShipmentAttributes(YFSContext oEnv, YFS_Load_Shipment oLoadShipment,
            YFS_Shipment oShipment, boolean bIsPickupStop, boolean bAddShipment)
    {
        if (cat.isDebugEnabled())
        {
            cat.debug("listChangedCarrierAttrs size :" + listChangedCarrierAttrs.size());
            for (int i = 0; i < listChangedCarrierAttrs.size(); i++)
            {
                cat.debug("listChangedCarrierAttrs :" + listChangedCarrierAttrs.get(i));
            }
        }

        // first determine the stop of the load shipment

        YFS_Load_Stop oLoadStop = getStopForLoadShipment(oEnv, oLoadShipment, bIsPickupStop);

        // Only update the shipment when its receiving node or ship-to address is the stop.
        // bAddShipment copies all carrier attributes, not only the changed ones.

        if (!YFCObject.isVoid(oShipment.getReceiving_Node()) && (YFCObject.equals(oShipment.getReceiving_Node(), oLoadStop
                .getStop_Node()))
                || !YFCObject.isVoid(oShipment.getTo_Address_Key())
                && (YFCObject.equals(oShipment.getTo_Address_Key(), oLoadStop
                        .getStop_Address_Key())))
        {
            if (cat.isDebugEnabled())
                cat.debug("inside updateShipmentAttributes if condition");
            // update the carrier attributes of the shipment.

            YFS_Load oLoad = oLoadShipment.getLoad();

            // Each field is copied when its name was recorded as changed or when the shipment is
            // being added.
            if ((listChangedCarrierAttrs.contains("TrailerNo") || bAddShipment))
            {
                oShipment.setTrailer_No(oLoad.getTrailer_No());
            }

            if (listChangedCarrierAttrs.contains("Scac") || bAddShipment) {
				oShipment.setScac(oLoad.getScac());
				setCarrierIntegrationRequiredFlag(oEnv, oShipment);
			}

            if (listChangedCarrierAttrs.contains("CarrierServiceCode") || bAddShipment)
            {
                oShipment.setCarrier_Service_Code(oLoad.getCarrier_Service_Code());
            }

            // If the SCAC and service code are changing then the carrier type
            // needs to be updated.
            if (!YFCObject.isVoid(oLoad.getCarrier_Service_Code())
                    && !YFCObject.isVoid(oLoad.getScac())
                    && (listChangedCarrierAttrs.contains("CarrierServiceCode")
                            || listChangedCarrierAttrs.contains("Scac") || bAddShipment))
            {
                // Carrier type is copied only when the load has both SCAC and service code.
                // Example: a load with a SCAC but no service leaves the shipment's carrier type
                // unchanged, even on add.
                oShipment.setCarrier_Type(oLoad.getCarrier_Type());
            }

            if (listChangedCarrierAttrs.contains("ShipMode") || bAddShipment)
            {
                oShipment.setShip_Mode(oLoad.getShip_Mode());
            }

            // PRO and BOL numbers are also copied whenever the load has one.
            if (listChangedCarrierAttrs.contains("ProNo") || bAddShipment
                    || !YFCObject.isVoid(oLoad.getPro_No()))
            {
                // PRO and BOL are also copied whenever the load has one, even if unchanged.
                oShipment.setPro_No(oLoad.getPro_No());
            }

            if (listChangedCarrierAttrs.contains("BolNo") || bAddShipment
                    || !YFCObject.isVoid(oLoad.getBol_No()))
            {
                oShipment.setBol_No(oLoad.getBol_No());
            }

            if (listChangedCarrierAttrs.contains("RoutingSource") || bAddShipment)
            {
                oShipment.setRouting_Source(oLoad.getRouting_Source());
            }

            // The manifest is copied only to shipments that ship from the load's origin node. A
            // void load manifest clears the manifest number; otherwise the shipment must pass the
            // MANIFEST process check first.
            if (YFCObject.equals(oLoad.getOrigin_Node(), oShipment.getShipnode_Key()))
            {
                if (listChangedCarrierAttrs.contains("ManifestKey") || bAddShipment)
                {
                    // only update the manifest Key if the shipment ships from
                    // the load's origin.
                    oShipment.setManifest_Key(oLoad.getManifest_Key());
                    if (YFCObject.isVoid(oLoad.getManifest_Key()))
                    {
                        oShipment.setManifest_No(null);
                    }
                    else
                    {
                        oShipment.validateProcessShipment("MANIFEST");
                        oShipment.setManifest_No(oLoad.getManifest().getManifest_No());
                    }
                }
            }

            // reset the routing errors after the carrier is fully populated.

            if (!YFCObject.isVoid(oShipment.getScac())
                    && !YFCObject.isVoid(oShipment.getCarrier_Service_Code())
                    && !YFCObject.isVoid(oShipment.getCarrier_Type()))
            {
                // reset error only if the carrier information is valid.
                oShipment.setRouting_Error_Code("");
            }

        }
    }

    private void validateCreateLoadShipment(YFSContext oEnv, YFS_Load_Shipment oLoadShipment)
    {
        YFS_Shipment oShipment = oLoadShipment.getShipment();

        YFS_Load oLoad = oLoadShipment.getLoad();

        // A load shipment without a shipment is only allowed when the
        // installation rule permits it.
        // If the installation level rule is not present, assume it is "N".

        YFCDataBuf oDataBuf = new YFCDataBuf();

        if (!YFCObject.isVoid(oLoad.getEnterprise_Code()))
        {
            oDataBuf.append("EnterpriseCode", oLoad.getEnterprise_Code());
        }

        // The system rule is read at installation level with the load's enterprise. Any value
        // other than "Y", ignoring case, together with a missing shipment raises YDM00017.
        if (!"Y".equalsIgnoreCase(YSCFactory.getCache(oEnv).getSystemRules(oEnv, oDataBuf,
            "INSTALLATION", "ALLOW_ADDITION_OF_SHIPMENT_NA_YANTRA_TO_LOAD"))
                && oShipment == null)
        {
            throwErrorForLoadShipment(oEnv, oLoadShipment, "YDM00017");
        }

        // Check that the shipment may be included in a load.
        if (oShipment != null)
        {
            // The shipment must be allowed into a load in its current status.
            YDMShipmentStatusModify.validateModification(oEnv, "SHIPMENT_INCLUDE_IN_LOAD",
                    oShipment, getOverrideFlag());
        }

        // Apply the hold type updates of the shipment under a new audit key.

        if (!YFCObject.isVoid(oShipment))
        {
            // The shipment's hold updates are applied and registered, then stamped with a fresh
            // audit header key; its mod type set is cleared afterwards.
            oShipment.performHoldTypeUpdates(oEnv, null);
            oShipment.registerHoldTypeChanges(oEnv);
            String sAuditKey = YFS_Audit_HeaderDBHome.getInstance().getUniqueKey(oEnv);
            oShipment.setAuditKeyOnHoldTypes(oEnv, sAuditKey);
            oShipment.setModTypeSet(null);
        }

        // The LOAD_ADD_SHIPMENT rule is skipped while the load itself is being created.
        if (!YFCObject.equals(oLoad.getAction(), ("Create")))
        {
            // only check for modification if the load is not being created.

            YDMLoadStatusModify.validateModification(oEnv, "LOAD_ADD_SHIPMENT", oLoad,
                getOverrideFlag());
        }

        // When both shipment and load have manifests, they must be the same (YDM00270), and the
        // load must not be explicitly included (YDM00276). A manifested shipment on an
        // unmanifested load goes through the shipment started-manifest check.
        if ((oShipment != null) && (!YFCObject.isVoid(oShipment.getManifest_Key())))
        {
            if (!YFCObject.isVoid(oLoad.getManifest_Key()))
            {
                // Both shipment and load have a manifest; they must be the same.
                cat.debug("Shipment Manifest :" + oShipment.getManifest_Key());
                cat.debug("Load Manifest :" + oLoad.getManifest_Key());

                if (!YFCObject.equals(oShipment.getManifest_Key(), oLoad.getManifest_Key()))
                {
                    throwErrorForLoadShipment(oEnv, oLoadShipment, "YDM00270");
                }
                else
                {
				// No shipment can be added to a load that is explicitly
				// included in the manifest.
					if (YFCObject.equals(oLoad.getIs_Exp_Incl_In_Manifest(), "Y"))
						throwErrorForLoadShipment(oEnv, oLoadShipment, "YDM00276");
                }
            }
            else
            {
                // Only the shipment has a manifest; validate its manifest.
                validateManifestStartedForShipment(oEnv, oShipment);
            }
        }

        // Validate the manifest of the load.

        validateManifestStartedForLoad(oEnv, oLoad);
    }

    private void setStopForLoadShipment(YFSContext oEnv, YFS_Load_Shipment oLoadShipment,
            boolean bIsPickupStop)
    {
        cat.beginTimer("setStopForLoadShipment");

        // With no suitable stop, one is created. A drop-off stop already reached gets a new
        // intermediate stop placed after it; a reached pickup stop is reused.
        YFS_Load_Stop oLoadStop = getStopForLoadShipment(oEnv, oLoadShipment, bIsPickupStop);

        // A drop-off stop that was already reached gets a new stop after it.
        if (oLoadStop == null)
        {
            oLoadStop = createStopForLoadShipment(oEnv, oLoadShipment, bIsPickupStop);
        }
        else if (YFCObject.equals(oLoadStop.getStop_Reached(), "Y")
                && (!bIsPickupStop))
        {
            oLoadStop = createStopWithNewSequence(oEnv, oLoadShipment, oLoadStop);
        }

        // The stop is linked on the load shipment and, when loaded, added to the stop's detail
        // list, so canLoadStopBeDeleted and later lookups count it.
        if (bIsPickupStop)
        {
            oLoadShipment.setPickup_Stop_Key(oLoadStop.getLoad_Stop_Key());
            oLoadShipment.setPickup_Stop(oLoadStop);

            // dynamically add to the list
            if (oLoadStop.isPickupLoadStopDetailsListLoaded())
            {
                List oLoadShipmentList = oLoadStop.getPickupLoadStopDetailsList();
                oLoadShipmentList.add(oLoadShipment);

            }
        }
        else
        {
            oLoadShipment.setDropoff_Stop_Key(oLoadStop.getLoad_Stop_Key());
            oLoadShipment.setDropoff_Stop(oLoadStop);

            // dynamically add to the list
            if (oLoadStop.isDropoffLoadStopDetailsListLoaded())
            {
                List oLoadShipmentList = oLoadStop.getDropoffLoadStopDetailsList();
                oLoadShipmentList.add(oLoadShipment);
            }
        }

        // Stop weight and volume are updated only outside add-only mode.
        if (lockLoad())
        {
            updateShipmentWeightVolumeOnLoadStop(oEnv, oLoadShipment, oLoadStop, true,
                    bIsPickupStop);
        }

        cat.endTimer("setStopForLoadShipment");
    }

    private YFS_Load_Stop createStopWithNewSequence(YFSContext oEnv,
            YFS_Load_Shipment oLoadShipment, YFS_Load_Stop oLoadStop)
    {
        cat.beginTimer("createStopWithNewSequence");

        try
        {
            // First see what is the new sequence number

            YFS_Load oLoad = oLoadStop.getLoad();

            // The load's stop list itself is re-sorted in descending sequence order, which changes
            // its order for later callers.
            List oLoadStopList = oLoad.getLoad_StopList();

            // sort the stops by descending sequence number
            Collections.sort(oLoadStopList, new Comparator()
            {
                public int compare(Object arg1, Object arg2)
                {
                    YFS_Load_Stop oStop1 = (YFS_Load_Stop) arg1;
                    YFS_Load_Stop oStop2 = (YFS_Load_Stop) arg2;

                    long seq1 = oStop1.getStopSequenceNo();
                    long seq2 = oStop2.getStopSequenceNo();

                    if (seq1 > seq2)
                        return -1;
                    if (seq1 < seq2)
                        return 1;

                    return 0;
                }
            });

            // highest sequence number below the destination stop's 99999
            long seq = 99999;
            // Takes the highest sequence that is not 99999, or stays at 99999 when no other stop
            // exists. Example: stops -1, 3, 7, 99999 give 7, and the new stop gets 8.
            for (int i = 0; i < oLoadStopList.size(); i++)
            {
                YFS_Load_Stop oStop = (YFS_Load_Stop) oLoadStopList.get(i);
                if (YFCObject.equals(oStop.getStopSequenceNo(), 99999L))
                    continue;
                else
                {
                    seq = oStop.getStopSequenceNo();
                    break;
                }
            }

            cat.debug("Sequence No for the old Load Stop is " + seq);

            // 99998 leaves no free number below the destination, so an exception with only a
            // description is thrown.
            if (YFCObject.equals(seq, 99998L))
            {
                // CAN'T CREATE A SEQUENCE - SO THROW AN ERROR
                YFCException ex = new YFCException();
                ex.setErrorDescription("Destination Load Stop already exists");
                throw ex;
            }

            YFS_Shipment oShipment = oLoadShipment.getShipment();

            String sReceivingNodeKey = (oShipment == null) ? "" : oShipment.getReceiving_Node();

            String sToAddressKey = (oShipment == null) ? "" : oShipment.getTo_Address_Key();

            // The new intermediate stop uses the receiving node, or the ship-to address when the
            // node is void; with no shipment both are "".
            YFS_Load_Stop oNewLoadStop = YFS_Load_Stop.newInstance();

            oNewLoadStop.setLoad_Key(oLoad.getLoad_Key());
            oNewLoadStop.setStopType("I");

            if (!YFCObject.isVoid(sReceivingNodeKey))
            {
                oNewLoadStop.setStop_Node(sReceivingNodeKey);
            }
            else
            {
                oNewLoadStop.setStop_Address_Key(sToAddressKey);
            }

            fillDefaultsForCreateLoadStop(oEnv, oNewLoadStop);
            cat.debug("Setting the new Sequence number " + (seq + 1));
            // The sequence is set after the defaults, which leave an "I" stop's sequence alone.
            oNewLoadStop.setStopSequenceNo(seq + 1);

            if (oNewLoadStop.isNewRecord())
            {
                YFS_Load_StopDBHome.getInstance().insert(oEnv, oNewLoadStop);
            }
            else
            {
                YFS_Load_StopDBHome.getInstance().update(oEnv, oNewLoadStop);
            }

            List oLoadStopListNew = oLoad.getLoad_StopList();
            // Added to the load's list and linked back so later lookups in this request find it.
            oLoadStopListNew.add(oNewLoadStop);
            oNewLoadStop.setLoad(oLoad);

            return oNewLoadStop;

        }
        finally
        {
            cat.endTimer("createStopWithNewSequence");
        }
    }

    /**
     * Finds the pickup or drop-off stop of the load for the load shipment. An
     * empty origin or destination stop is filled with the shipment's node or
     * address; returns null when no stop matches.
     */
    public YFS_Load_Stop getStopForLoadShipment(YFSContext oEnv,
            YFS_Load_Shipment oLoadShipment, boolean bIsPickupStop)
    {
        cat.beginTimer("getStopForLoadShipment");
        cat.debug("bIsPickupStop: " +  bIsPickupStop);
        YFS_Shipment oShipment = oLoadShipment.getShipment();

        // Without a shipment, the ship node comes from the load shipment and both destination
        // values are "".
        String sShipNodeKey = (oShipment == null) ? oLoadShipment.getShipnode_Key()
                : oShipment.getShipnode_Key();

        String sReceivingNodeKey = (oShipment == null) ? "" : oShipment.getReceiving_Node();

        String sToAddressKey = (oShipment == null) ? "" : oShipment.getTo_Address_Key();

        YFS_Load oLoad = oLoadShipment.getLoad();

        YFS_Load_Stop oOutLoadStop = null;
        YFS_Load_Stop oOriginLoadStop = null;
        YFS_Load_Stop oDestLoadStop = null;

        // Look for the matching stop, and keep the origin and destination
        // stops as fall-backs.

        List oLoadStopList = oLoad.getLoad_StopList();

        // Each stop seen records itself as the last origin or destination found. A pickup matches
        // by ship node under pickup-from-origin, otherwise the "O" stop. A drop-off matches by
        // receiving node (or by address when the node is void) under drop-at-destination,
        // otherwise the "D" stop. The loop stops at the first match.
        boolean bFoundAlready = false;
        for (Iterator oIter = oLoadStopList.iterator(); oIter.hasNext();)
        {
            YFS_Load_Stop oLoadStop = (YFS_Load_Stop) oIter.next();

            if (YFCObject.equals(oLoadStop.getStopType(), "O"))
            {
                oOriginLoadStop = oLoadStop;
            }
            else if (YFCObject.equals(oLoadStop.getStopType(),
                    "D"))
            {
                oDestLoadStop = oLoadStop;
            }

            if (bIsPickupStop)
            {
                if (YFCObject.equals(oLoad.getPickup_From_Shipment_Origin(), "Y"))
                {
                    if (YFCObject.equals(sShipNodeKey, oLoadStop.getStop_Node()))
                    {
                        oOutLoadStop = oLoadStop;
                        bFoundAlready = true;
                    }
                }
                else if (YFCObject.equals(oLoadStop.getStopType(), "O"))
                {
                    oOutLoadStop = oLoadStop;
                    bFoundAlready = true;
                }
            }
            else if (YFCObject.equals(oLoad.getDrop_At_Shipment_Destination(), "Y"))
            {

                if (YFCObject.isVoid(sReceivingNodeKey))
                {
                    if (YFCObject.equals(sToAddressKey, oLoadStop.getStop_Address_Key()))
                    {
                        bFoundAlready = true;
                        oOutLoadStop = oLoadStop;
                    }
                }
                else
                {
                    if (YFCObject.equals(sReceivingNodeKey, oLoadStop.getStop_Node()))
                    {
                        bFoundAlready = true;
                        oOutLoadStop = oLoadStop;
                    }
                }
            }
            else if (YFCObject.equals(oLoadStop.getStopType(), "D"))
            {
                bFoundAlready = true;
                oOutLoadStop = oLoadStop;
            }

            if (bFoundAlready)
                break;
        } // end for

        // With no match, a load that does not pick up at origin (YDM00040) or drop at destination
        // (YDM00045) fails. Otherwise an origin or destination stop with neither node nor address
        // is filled from the shipment and used. In any other case null is returned and the caller
        // creates a stop. Example: an empty origin stop and a shipment from N1 gives the origin
        // stop node N1.
        if ((oOutLoadStop == null))
        {
            if (bIsPickupStop)
            {
                if (!YFCObject.equals(oLoad.getPickup_From_Shipment_Origin(), "Y"))
                {
                    // if the load cannot handle ship node pick up then throw
                    // error
                    throwErrorForLoad(oEnv, oLoad, "YDM00040");
                }
                else if (!YFCObject.isVoid(oOriginLoadStop))
                {
                    cat.debug("oOriginLoadStop is not void.: "
                            + oOriginLoadStop.getStop_Node() + ":"
                            + oOriginLoadStop.getStop_Address_Key());

                    if (YFCObject.isVoid(oOriginLoadStop.getStop_Node())
                            && YFCObject.isVoid(oOriginLoadStop.getStop_Address_Key()))
                    {
                        oOriginLoadStop.setStop_Node(sShipNodeKey);
                        oOutLoadStop = oOriginLoadStop;
                    }
                }
            }
            else
            {
                if (!(YFCObject.equals(oLoad.getDrop_At_Shipment_Destination(), "Y")))
                {
                    // if cannot deliver to destination, throw error.
                    throwErrorForLoad(oEnv, oLoad, "YDM00045");
                }
                else if (!YFCObject.isVoid(oDestLoadStop))
                {
                    cat.debug("oDestLoadStop is not void.: "
                            + oDestLoadStop.getStop_Node() + ":"
                            + oDestLoadStop.getStop_Address_Key());

                    if (YFCObject.isVoid(oDestLoadStop.getStop_Node())
                            && YFCObject.isVoid(oDestLoadStop.getStop_Address_Key()))
                    {
                        oDestLoadStop.setStop_Node(sReceivingNodeKey);
                        oDestLoadStop.setStop_Address_Key(sToAddressKey);
                        oOutLoadStop = oDestLoadStop;
                    }
                }
            }
        }

        cat.endTimer("getStopForLoadShipment");
        return oOutLoadStop;
    }

    private YFS_Load_Stop createStopForLoadShipment(YFSContext oEnv,
            YFS_Load_Shipment oLoadShipment, boolean bIsPickupStop)
    {
        cat.beginTimer("createStopForLoadShipment");
        YFS_Load oLoad = oLoadShipment.getLoad();
        YFS_Shipment oShipment = oLoadShipment.getShipment();

        // Without a shipment the ship node comes from the load shipment, and the
        // drop-at-destination flag is forced to "N" below.
        String sShipNodeKey = (oShipment == null) ? oLoadShipment.getShipnode_Key()
                : oShipment.getShipnode_Key();

        String sReceivingNodeKey = (oShipment == null) ? "" : oShipment.getReceiving_Node();

        String sToAddressKey = (oShipment == null) ? "" : oShipment.getTo_Address_Key();

        // without a shipment there is no shipment destination to drop at

        if (oShipment == null)
        {
            oLoad.setDrop_At_Shipment_Destination("N");
        }

        // Starts as an intermediate stop with sequence 0.
        YFS_Load_Stop oLoadStop = YFS_Load_Stop.newInstance(oEnv);

        oLoadStop.setLoad_Key(oLoad.getLoad_Key());
        oLoadStop.setStopSequenceNo(0);
        oLoadStop.setStopType("I");

        if (bIsPickupStop)
        {
            // The pickup stop becomes the origin when the load has no origin
            // and picks up at the shipment origin.
            if (isGeneratingOneLoadPerShipment()
                    || (YFCObject.isVoid(oLoad.getOrigin_Node())
                            && YFCObject.isVoid(oLoad.getOrigin_Address_Key()) && (YFCObject
                            .equals(oLoad.getPickup_From_Shipment_Origin(), "Y"))))
            {
                // Becomes the origin in one-load-per-shipment mode, or when the load has no origin
                // node or address and picks up at shipment origin. Example: the first shipment of
                // a new load becomes an "O" stop at its ship node; a second shipment from another
                // node gets an "I" stop at 0.
                oLoadStop.setStopType("O");
                oLoadStop.setStopSequenceNo(-1);
            }
            oLoadStop.setStop_Node(sShipNodeKey);
        }
        else
        {
            // The drop-off stop becomes the destination when the load has no
            // destination and drops at the shipment destination.
            if (isGeneratingOneLoadPerShipment()
                    || (YFCObject.isVoid(oLoad.getDestination_Node())
                            && YFCObject.isVoid(oLoad.getDestination_Address_Key()))
                    && (YFCObject.equals(oLoad.getDrop_At_Shipment_Destination(), "Y")))
            {
                // Same rule for the destination: one-load-per-shipment mode, or no destination
                // node or address while dropping at shipment destination.
                oLoadStop.setStopType("D");
                oLoadStop.setStopSequenceNo(99999);
            }

            // The receiving node is preferred; the ship-to address is used only when the node is
            // void.
            if (!YFCObject.isVoid(sReceivingNodeKey))
            {
                oLoadStop.setStop_Node(sReceivingNodeKey);
            }
            else
            {
                oLoadStop.setStop_Address_Key(sToAddressKey);
            }
        }

        fillDefaultsForCreateLoadStop(oEnv, oLoadStop);

        // Inserted at once and added to the load's list; an "O" or "D" stop then supplies the
        // load's origin or destination fields.
        oLoadStop.insert();

        // update in memory objects

        List oLoadStopList = oLoad.getLoad_StopList();
        oLoadStopList.add(oLoadStop);
        oLoadStop.setLoad(oLoad);

        updateLoadStopAttributesOnLoad(oEnv, oLoadStop);

        cat.endTimer("createStopForLoadShipment");
        return oLoadStop;
    }

    /*
     * Copies the load's carrier attributes to the shipment and saves the
     * shipment and the load shipment. Stops are not changed here.
     */

    private void updateLoadShipment(YFSContext oEnv, YFS_Load_Shipment oLoadShipment)
    {
        if (cat.isDebugEnabled())
            cat.debug("inside updateLoadShipment");

        // Only carrier attributes recorded as changed are copied (bAddShipment false), and the
        // shipment is always saved.
        YFS_Shipment oShipment = oLoadShipment.getShipment();
        if (oShipment != null)
        {
            updateShipmentAttributes(oEnv, oLoadShipment, oShipment, false, false);
            oShipment.update();
            oLoadShipment.setShipment(oShipment);
        }

        // The load shipment row is saved only when something on it changed.
        if (oLoadShipment.hasChanged())
        {
            oLoadShipment.update();
        }

    }

    /*
     * Rather than calculate the weight each time ... we will add or subtract
     * the shipment's weight and volume to the load's totals.
     */
    private void updateShipmentWeightVolumeOnLoad(YFSContext oEnv,
            YFS_Load_Shipment oLoadShipment, boolean bAddedToLoad)
    {
        YFS_Load oLoad = oLoadShipment.getLoad();

        YFS_Shipment oShipment = oLoadShipment.getShipment();

        // the load takes the shipment's UOMs when it has none

        if (YFCObject.isVoid(oLoad.getTotal_Volume_UOM()) && oShipment != null)
        {
            oLoad.setTotal_Volume_UOM(oShipment.getTotal_Volume_Uom());
        }

        if ((oShipment != null) && YFCObject.isVoid(oShipment.getTotal_Volume_Uom()))
        {
            throwErrorForLoadShipment(oEnv, oLoadShipment, "YDM00056"); // UOM
                                                                    // not provided
                                                                    // for
                                                                    // volume
        }

        if (YFCObject.isVoid(oLoad.getTotal_Weight_UOM()) && oShipment != null)
        {
            oLoad.setTotal_Weight_UOM(oShipment.getTotal_Weight_Uom());
        }

        if ((oShipment != null) && YFCObject.isVoid(oShipment.getTotal_Weight_Uom()))
        {
            throwErrorForLoadShipment(oEnv, oLoadShipment, "YDM00057"); // UOM
                                                                    // not provided
                                                                    // for
                                                                    // weight
        }

        // Without a shipment nothing is added
        double dWeight = 0.0;
        double dVolume = 0.0;

        // Weight and volume are converted to the load's UOMs, negated for a removal, added to the
        // totals, and clamped at zero. Example: total 100 minus a shipment of 150 in the same UOM
        // gives -50, stored as 0.
        if (oShipment != null)
        {
            dWeight = getShipmentWeight(oEnv, oShipment, oLoad);
            dVolume = getShipmentVolume(oEnv, oShipment, oLoad);
        }

        if (!bAddedToLoad) // i.e removed
        {
            dWeight = -1 * dWeight;
            dVolume = -1 * dVolume;
        }

        oLoad.setTotal_Volume(oLoad.getTotal_Volume() + dVolume);
        oLoad.setTotal_Weight(oLoad.getTotal_Weight() + dWeight);

        if (oLoad.getTotal_Volume() < 0)
        {
            oLoad.setTotal_Volume(0.0);
        }

        if (oLoad.getTotal_Weight() < 0)
        {
            oLoad.setTotal_Weight(0.0);
        }

    }

    private double getShipmentWeight(YFSContext oEnv, YFS_Shipment oShipment, YFS_Load oLoad)
    {
        double dWeight = 0;
        // Converts through YFCUOMUtils when both UOMs are set; otherwise the raw shipment weight
        // is used as if already in the load's UOM.
        if (!YFCObject.isVoid(oShipment.getTotal_Weight_Uom())
                && !YFCObject.isVoid(oLoad.getTotal_Weight_UOM()))
        {
            YFCUOMUtils oUOMUtils = new YFCUOMUtils();

            dWeight = oUOMUtils.convertUOM(oEnv, oShipment.getTotal_Weight_Uom(), oLoad
                    .getTotal_Weight_UOM(), oShipment.getTotal_Weight(), oLoad
                    .getEnterprise_Code());
        }
        else
        {
            // Without both UOMs the shipment weight is used unconverted.

            dWeight = oShipment.getTotal_Weight();
        }

        return dWeight;
    }

    private double getShipmentVolume(YFSContext oEnv, YFS_Shipment oShipment, YFS_Load oLoad) {
        // Same rule as getShipmentWeight, applied to volume.
        if (!YFCObject.isVoid(oShipment.getTotal_Volume_Uom()) &&
            !YFCObject.isVoid(oLoad.getTotal_Volume_UOM())) {

            YFCUOMUtils oUOMUtils = new YFCUOMUtils();
            return oUOMUtils.convertUOM(oEnv, oShipment.getTotal_Volume_Uom(),
                oLoad.getTotal_Volume_UOM(), oShipment.getTotal_Volume(),
                oLoad.getEnterprise_Code());

        }
        return oShipment.getTotal_Volume();
    }

    private void updateShipmentWeightVolumeOnLoadStop(YFSContext oEnv,
        YFS_Load_Shipment oLoadShipment, YFS_Load_Stop oLoadStop,
        boolean bAddedToLoad, boolean bIsPickupStop) {

        YFS_Load oLoad = oLoadShipment.getLoad();
        YFS_Shipment oShipment = oLoadShipment.getShipment();

        // A stop without UOMs adopts the load's, matching the UOM the converted values are in.
        if (YFCObject.isVoid(oLoadStop.getVolume_UOM()))
            oLoadStop.setVolume_UOM(oLoad.getTotal_Volume_UOM());

        if (YFCObject.isVoid(oLoadStop.getWeight_UOM()))
            oLoadStop.setWeight_UOM(oLoad.getTotal_Weight_UOM());

        double dWeight = 0.0;
        double dVolume = 0.0;
        if (oShipment != null) {
            dWeight = getShipmentWeight(oEnv, oShipment, oLoad);
            dVolume = getShipmentVolume(oEnv, oShipment, oLoad);
        }

        if (!bAddedToLoad) {
            dWeight = (-1) * dWeight;
            dVolume = (-1) * dVolume;
        }

        // A pickup stop accumulates outbound totals and a drop-off stop inbound totals, each
        // clamped at zero. Example: outbound weight 40 plus a shipment of 25 gives 65.
        if (bIsPickupStop) {
            oLoadStop.setTotal_Volume_Out(oLoadStop.getTotal_Volume_Out() + dVolume);
            oLoadStop.setTotal_Weight_Out(oLoadStop.getTotal_Weight_Out() + dWeight);
            if (oLoadStop.getTotal_Volume_Out() < 0.0)
                oLoadStop.setTotal_Volume_Out(0.0);
            if (oLoadStop.getTotal_Weight_Out() < 0.0)
                oLoadStop.setTotal_Weight_Out(0.0);
        } else {
            oLoadStop.setTotal_Volume_In(oLoadStop.getTotal_Volume_In() + dVolume);
            oLoadStop.setTotal_Weight_In(oLoadStop.getTotal_Weight_In() + dWeight);
            if (oLoadStop.getTotal_Volume_In() < 0.0)
                oLoadStop.setTotal_Volume_In(0.0);
            if (oLoadStop.getTotal_Weight_In() < 0.0)
                oLoadStop.setTotal_Weight_In(0.0);
        }

        // Sequence normalisation and the node address lookup run again before the stop row is
        // saved.
        fillDefaultsForUpdateLoadStop(oEnv, oLoadStop);

        // Only adding a real shipment at a pickup stop can move the expected departure date later.
        if (bAddedToLoad && bIsPickupStop && oShipment != null)
            resetDepartureDate(oEnv, oLoadStop, oLoad, oShipment);

        oLoadStop.update();
    }

    private void resetDepartureDate(YFSContext oEnv, YFS_Load_Stop oLoadStop, YFS_Load oLoad,
        YFS_Shipment oShipment) {
        // If Shipment Expected Ship Date is later than Load Stop Expected Departure Date
        // then make the Load Stop Expected Departure Date = Shipment Expected Ship Date
        if (YFCDateUtils.LT(oLoadStop.getExpected_Departure_Date(),
            oShipment.getExpected_Shipment_Date(), true)) {
            oLoadStop.setExpected_Departure_Date(oShipment.getExpected_Shipment_Date());
        }
    } // resetDepartureDate

    private boolean hasShipmentPickupOrDropInLoadChanged(YFSContext oEnv, YFS_Load oLoad) {
        boolean bAddressChanged = false;
        // True when the load does not pick up at shipment origin and its origin address or node
        // changed since the checkpoint, or when the same holds for drop-off and destination.
        // Example: pickup flag "N" with a changed OriginNode gives true.
        if (!YFCObject.equals(oLoad.getPickup_From_Shipment_Origin(), "Y")) {
            // User has changed pick up to default off shipment origin
            if (oLoad.getOldValue(this.getCheckPointId(), "OriginAddressKey") != null ||
                oLoad.getOldValue(this.getCheckPointId(), "OriginNode") != null) {
                bAddressChanged = true;
            }
        }

        if (!YFCObject.equals(oLoad.getDrop_At_Shipment_Destination(), "Y")) {
            // User has changed drop off to default off shipment destination
            if (oLoad.getOldValue(this.getCheckPointId(), "DestinationAddressKey") != null ||
                oLoad.getOldValue(this.getCheckPointId(), "DestinationNode") != null) {
                bAddressChanged = true;
            }
        }

        return bAddressChanged;
    }

    private void updateShipmentPlannedFlagForAllShipments(YFSContext oEnv, YFS_Load oLoad) {
        Iterator oIter = oLoad.getLoadShipmentList().iterator();
        YFS_Load_Shipment oLoadShipment = null;
        YFS_Shipment oShipment = null;
        while (oIter.hasNext()) {
            oLoadShipment = (YFS_Load_Shipment) oIter.next();
            // Only load shipments created in this request are re-evaluated.
            if(!oLoadShipment.isNewRecord())
            	continue;
            
            oShipment = oLoadShipment.getShipment();
            if (oShipment != null) {
                if (this.isShipmentPlanned(oEnv, oShipment)) {
                    oShipment.setShipment_Planned_Flag("Y");
                    updateShipmentAttributesForLastLeg(oEnv, oLoad, oShipment);
                } else {
                    oShipment.setShipment_Planned_Flag("N");
                }
                oShipment.update();
            }
        }
    }

    private static void updateShipmentAttributesForLastLeg(YFSContext oEnv, YFS_Load oLoad,
        YFS_Shipment oShipment) {
        // Copies the load's BOL, trailer and PRO only into fields the shipment already has a value
        // in; empty fields stay empty.
        if (!YFCCommon.isVoid(oShipment.getBol_No())) {
            oShipment.setBol_No(oLoad.getBol_No());
        }

        if (!YFCCommon.isVoid(oShipment.getTrailer_No())) {
            oShipment.setTrailer_No(oLoad.getTrailer_No());
        }

        if (!YFCCommon.isVoid(oShipment.getPro_No())) {
            oShipment.setPro_No(oLoad.getPro_No());
        }

    }

    private boolean isShipmentPlanned(YFSContext oEnv, YFS_Shipment oShipment) {
        cat.beginTimer("isShipmentPlanned");
        boolean bIsPlanned = false;
        List oLoadList = oShipment.getLoadShipmentList();
        int iTotalLoadsForShipment = oLoadList.size();

        if (cat.isDebugEnabled()) {
            cat.debug("No of load shipments for shipment :" + oShipment.getShipment_Key() + ":" +
                iTotalLoadsForShipment);
        }

        // Follows the shipment's legs. It starts at the ship node and from-address, finds a load
        // shipment picking up there, and moves on to that leg's drop-off stop. It stops when that
        // stop is the receiving node, or the ship-to address when there is no receiving node.
        // Example: A to B on one load and B to C on another, with receiving node C, gives planned.
        int iNumLoads = 0;
        String sStopNode = oShipment.getShipnode_Key();
        String sStopAddressKey = oShipment.getFrom_Address_Key();
        YFS_Load_Shipment oLoadShipment = null;
        // At most one pass per load shipment of the shipment. With no matching pickup the loop
        // breaks and the shipment stays unplanned; for instance, a single leg A to B for a
        // shipment to C gives false.
        do {
            oLoadShipment = findPickupLoadForAddress(oEnv, oLoadList, sStopNode, sStopAddressKey);
            if (oLoadShipment == null) {
                if (cat.isDebugEnabled()) {
                    cat.debug("No loads to pick up from origin.");
                }
                break;
            }

            if (cat.isDebugEnabled()) {
                cat.debug("isShipmentPlanned first load shipment: " +
                    oLoadShipment.getLoad_Shipment_Key());
            }

            YFS_Load_Stop oDropStop = oLoadShipment.getDropoff_Stop();
            sStopAddressKey = oDropStop.getStop_Address_Key();
            sStopNode = oDropStop.getStop_Node();
            if (cat.isDebugEnabled()) {
                cat.debug("isShipmentPlanned sStopAddressKey : " + sStopAddressKey);
                cat.debug("isShipmentPlanned oShipment.getTo_Address_Key() : " +
                    oShipment.getTo_Address_Key());
                cat.debug("isShipmentPlanned sStopAddressKey oShipment.getReceiving_Node is void : " +
                    YFCObject.isVoid(oShipment.getReceiving_Node()));
            }

            if (YFCObject.isVoid(oShipment.getReceiving_Node())) {
                if (YFCObject.equals(oShipment.getTo_Address_Key(), sStopAddressKey)) {
                    bIsPlanned = true;
                    break;
                }
            } else {
                if (YFCObject.equals(oShipment.getReceiving_Node(), sStopNode)) {
                    bIsPlanned = true;
                    break;
                }
            }

        } while (++iNumLoads < iTotalLoadsForShipment);

        if (cat.isDebugEnabled()) {
            cat.debug("returning isShipmentPlanned : " + bIsPlanned);
        }
        cat.endTimer("isShipmentPlanned");

        return bIsPlanned;

    }

    private YFS_Load_Shipment findPickupLoadForAddress(YFSContext oEnv, List oLoadList,
        String sStopNode, String sStopAddressKey) {
        YFS_Load_Shipment oLoadShipment = null;

        YFS_Load_Shipment oPickupLoadShipment = null;
        Iterator oIter = oLoadList.iterator();
        // Returns the first load shipment whose pickup stop has the given node, or the given
        // address when the node is void, and null when none matches.
        while (oIter.hasNext()) {
            oPickupLoadShipment = (YFS_Load_Shipment) oIter.next();
            YFS_Load_Stop oPickupStop = oPickupLoadShipment.getPickup_Stop();
            String sPickupStopAddressKey = oPickupStop.getStop_Address_Key();
            String sPickupStopNode = oPickupStop.getStop_Node();
            if (YFCObject.isVoid(sStopNode)) {
                // We will match based on addresses
                if (!YFCObject.equals(sPickupStopAddressKey, sStopAddressKey))
                    continue;
            } else {
                if (!YFCObject.equals(sPickupStopNode, sStopNode))
                    continue;
            }

            oLoadShipment = oPickupLoadShipment;
            break;
        }

        return oLoadShipment;

    }

    private void updateShipmentPlannedFlag(YFSContext oEnv, YFS_Shipment oShipment,
        boolean bAddedToLoad) {
        if (bAddedToLoad) {
            // A shipment already flagged planned cannot be added to another load: YDM00046.
            if (YFCObject.equals(oShipment.getShipment_Planned_Flag(), "Y")) {
                YFCException oEx;
                oEx = new YFCException("YDM00046");
                oEx.setAttribute("ShipmentKey", oShipment.getShipment_Key());
                oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
                throw oEx;
            }

            // Recomputed after the new load shipment was added to the shipment's list; a removal
            // simply stores "N". The shipment is saved in both cases.
            if (this.isShipmentPlanned(oEnv, oShipment)) {
                oShipment.setShipment_Planned_Flag("Y");
            } else
                oShipment.setShipment_Planned_Flag("N");
        } else {
            // removed shipment from load
            oShipment.setShipment_Planned_Flag("N");
        }

        oShipment.update();
    }

    private void updateDeliveryPlannedFlag(YFSContext oEnv, YFS_Load oLoad) {
        // The plan is "Y" only when every shipment in it is flagged "Y"; a plan with no shipments
        // stays "Y". The plan row is always updated.
        if (!YFCObject.isVoid(oLoad.getDelivery_Plan_Key())) {
            YFS_Delivery_Plan oDeliveryPlan = oLoad.getDelivery_Plan();
            String sNewFlag = "Y";
            Iterator oIter = oDeliveryPlan.getShipmentList().iterator();
            YFS_Shipment oShipment = null;
            while (oIter.hasNext()) {
                oShipment = (YFS_Shipment) oIter.next();
                if (!YFCObject.equals(oShipment.getShipment_Planned_Flag(), "Y")) {
                    sNewFlag = "N";
                    break;
                }

            }

            oDeliveryPlan.setDelivery_Plan_Planned_Flag(sNewFlag);
            oDeliveryPlan.update();
        }
    } // updateDeliveryPlannedFlag()

    private void updateLoadInstructions(YFSContext oEnv, YFS_Load oLoad) {
        // Now save the instructions
        List oLoadInstructionList = oLoad.getLoadInstructionList();
        // Sequence numbers and types are filled in first, so new instructions are saved already
        // numbered.
        this.fillInstructionSeqNo(oEnv, oLoadInstructionList);
        this.updateInstructions(oEnv, oLoad, oLoad.getLoad_Key(), oLoadInstructionList);
    }


    private void updateInstructions(YFSContext oEnv, YFS_Load oLoad, String sReferenceKey,
        List oLoadInstructionList) {
        Iterator oIter = oLoadInstructionList.iterator();
        YFS_Instruction_Detail oLoadInstruction = null;
        while (oIter.hasNext()) {
            oLoadInstruction = (YFS_Instruction_Detail) oIter.next();
            // Deletion runs the CHANGE_INSTRUCTION rule and removes the instruction through the
            // iterator; a new instruction runs ADD_INSTRUCTION unless the load is being created,
            // and is keyed to the load.
            if (YFCObject.equals(oLoadInstruction.getAction(), "Delete")) {
                YDMLoadStatusModify.validateModification(oEnv, "CHANGE_INSTRUCTION",
                    oLoad, this.getOverrideFlag());
                this.deleteLoadInstruction(oEnv, oLoadInstruction);
                oIter.remove();
            } else {
                if (oLoadInstruction.isNewRecord()) {
                    // Add Instruction
                    if (!YFCObject.equals(oLoad.getAction(), "Create")) {
                        YDMLoadStatusModify.validateModification(oEnv,
                            "ADD_INSTRUCTION", oLoad, this.getOverrideFlag());
                    }
                    oLoadInstruction.setReference_Key(sReferenceKey);
                    oLoadInstruction.setLoad(oLoad);
                    this.createLoadInstruction(oEnv, oLoadInstruction);
                } else if (oLoadInstruction.hasChanged()) {
                    // A changed instruction runs CHANGE_INSTRUCTION before it is saved.
                    YDMLoadStatusModify.validateModification(oEnv,
                        "CHANGE_INSTRUCTION", oLoad, this.getOverrideFlag());
                    this.updateLoadInstruction(oEnv, oLoadInstruction);
                }
            }
        }
    }


    private void deleteLoadInstruction(YFSContext oEnv, YFS_Instruction_Detail oLoadInstruction) {
        oLoadInstruction.delete();
    }


    private void createLoadInstruction(YFSContext oEnv, YFS_Instruction_Detail oLoadInstruction) {

        oLoadInstruction.insert();
    }


    private void updateLoadInstruction(YFSContext oEnv, YFS_Instruction_Detail oLoadInstruction) {

        oLoadInstruction.update();
    }

    private void updateLoadCharges(YFSContext oEnv, YFS_Load oLoad) {

        // LOAD_MODIFY_CHARGE is checked once for the whole list, unless the load is being created,
        // even when no charge changed.
        if (!YFCObject.equals(oLoad.getAction(), "Create")) {
            YDMLoadStatusModify.validateModification(oEnv, "LOAD_MODIFY_CHARGE",
                oLoad, this.getOverrideFlag());
        }
        List oLoadChargeList = oLoad.getLoad_ChargeList();
        Iterator oIter = oLoadChargeList.iterator();
        YFS_Load_Shipment_Charge oLoadCharge = null;
        while (oIter.hasNext()) {
            oLoadCharge = (YFS_Load_Shipment_Charge) oIter.next();
            // The load link and the discount attribute are set before any create, update or
            // delete, because the total arithmetic depends on IsDiscount.
            oLoadCharge.setLoad(oLoad);
            // Determine if the charge is a discount or not
            checkForDiscount(oEnv, oLoadCharge);
            if (YFCObject.equals(oLoadCharge.getAction(), "Delete")) {
                this.deleteLoadCharge(oEnv, oLoadCharge);
                oIter.remove();
            } else {
                if (oLoadCharge.isNewRecord()) {
                    oLoadCharge.setLoad_Key(oLoad.getLoad_Key());
                    oLoadCharge.setLoad(oLoad);
                    this.createLoadCharge(oEnv, oLoadCharge);
                } else if (oLoadCharge.hasChanged()) {
                    this.updateLoadCharge(oEnv, oLoadCharge);
                }
            }
        }
    }


    private void checkForDiscount(YFSContext oEnv, YFS_Load_Shipment_Charge oCharge) {

        YFS_Load oLoad = (YFS_Load) oCharge.getLoad();
        YCPConfigurationManager oConfigManager = new YCPConfigurationManager();
        // The organization that owns charge categories is resolved through the configuration
        // manager for the load's enterprise and document type.
        String sActualOrg =
            oConfigManager.getCallingOrgCodeWithEntity(oEnv, oLoad.getEnterprise_Code(),
                oLoad.getDocument_Type(), YFS_Charge_CategoryDBHome.getInstance());

        PLTQueryBuilder builder = new PLTQueryBuilder();
        this.getChargeCategoryWhereClause(oCharge.getCharge_Category(), oLoad.getDocument_Type(),
            sActualOrg, builder);

        if (cat.isDebugEnabled()) {
            cat.debug("getting charge category...");
        }
        YFS_Charge_Category oCat =
            (YFS_Charge_Category) YFS_Charge_CategoryDBHome.getInstance().selectWithWhere(oEnv,
                builder);

        // A found category sets IsDiscount to "Y" or "N"; when none is found, the attribute is
        // left as it was.
        if (!YFCObject.isVoid(oCat)) {
            if (cat.isDebugEnabled()) {
                cat.debug("charge category is not void.");
            }

            if (YFCObject.equals("Y", oCat.getIs_Discount())) {
                if (cat.isDebugEnabled()) {
                    cat.debug("charge category is discount.");
                }

                oCharge.setAttribute("IsDiscount", "Y");
            } else {
                oCharge.setAttribute("IsDiscount", "N");
            }
        }

    }

    PLTQueryBuilder getChargeCategoryWhereClause(String chargeCategory, String sDocType,
        String sActualOrg, PLTQueryBuilder builder) {

        // Builds ChargeCategory = c AND OrganizationCode = o AND DocumentType = d.
        builder.appendString(
            YFS_Charge_CategoryDBHome.getInstance().getColumnName("ChargeCategory"), "=",
            chargeCategory);
        builder.appendAND().appendString(
            YFS_Charge_CategoryDBHome.getInstance().getColumnName("OrganizationCode"), "=",
            sActualOrg);
        builder.appendAND().appendString(
            YFS_Charge_CategoryDBHome.getInstance().getColumnName("DocumentType"), "=", sDocType);
        return builder;

    }

    private void deleteLoadCharge(YFSContext oEnv, YFS_Load_Shipment_Charge oLoadCharge) {

        YFS_Load oLoad = (YFS_Load) oLoadCharge.getLoad();
        // Reverses the charge's effect: a discount is added back, a normal charge is subtracted.
        // Example: total 500 and a deleted discount of 50 give 550.
        if (YFCObject.equals("Y", (Object) oLoadCharge.getAttribute("IsDiscount"))) {
            // Reverse discount
            oLoad.setTotal_Actual_Charge(oLoad.getTotal_Actual_Charge() +
                oLoadCharge.getActual_Charge());
            oLoad.setTotal_Estimated_Charge(oLoad.getTotal_Estimated_Charge() +
                oLoadCharge.getEstimated_Charge());
        } else {
            oLoad.setTotal_Actual_Charge(oLoad.getTotal_Actual_Charge() -
                oLoadCharge.getActual_Charge());
            oLoad.setTotal_Estimated_Charge(oLoad.getTotal_Estimated_Charge() -
                oLoadCharge.getEstimated_Charge());
        }

        oLoadCharge.delete();
    }


    private void createLoadCharge(YFSContext oEnv, YFS_Load_Shipment_Charge oLoadCharge) {

        YFS_Load oLoad = (YFS_Load) oLoadCharge.getLoad();
        // A discount lowers the totals and a normal charge raises them. Example: 500 plus a normal
        // charge of 30 gives 530.
        if (YFCObject.equals("Y", (Object) oLoadCharge.getAttribute("IsDiscount"))) {
            // discount
            oLoad.setTotal_Actual_Charge(oLoad.getTotal_Actual_Charge() -
                oLoadCharge.getActual_Charge());
            oLoad.setTotal_Estimated_Charge(oLoad.getTotal_Estimated_Charge() -
                oLoadCharge.getEstimated_Charge());
        } else {
            oLoad.setTotal_Actual_Charge(oLoad.getTotal_Actual_Charge() +
                oLoadCharge.getActual_Charge());
            oLoad.setTotal_Estimated_Charge(oLoad.getTotal_Estimated_Charge() +
                oLoadCharge.getEstimated_Charge());
        }

        oLoadCharge.insert();
    }

    private void updateLoadCharge(YFSContext oEnv, YFS_Load_Shipment_Charge oLoadCharge) {
        YFS_Load oLoad = (YFS_Load) oLoadCharge.getLoad();
        if (YFCObject.equals("Y", (Object) oLoadCharge.getAttribute("IsDiscount"))) {
            // discount
            if (oLoadCharge.getOldValue("ActualCharge") != null) {
                // Applies only the difference, and only when an old value was recorded. For a
                // normal charge 30 to 45: 530 + 45 - 30 = 545. For a discount 50 to 70: 550 - 70 +
                // 50 = 530. The old value is read as a Double.
                oLoad.setTotal_Actual_Charge(oLoad.getTotal_Actual_Charge() -
                    oLoadCharge.getActual_Charge() +
                    ((Double) oLoadCharge.getOldValue("ActualCharge")).doubleValue());
            }

            if (oLoadCharge.getOldValue("EstimatedCharge") !=
                null) {
                oLoad.setTotal_Estimated_Charge(oLoad.getTotal_Estimated_Charge() -
                    oLoadCharge.getEstimated_Charge() +
                    ((Double) oLoadCharge.getOldValue("EstimatedCharge")).doubleValue());
            }
        } else {
            if (oLoadCharge.getOldValue("ActualCharge") != null) {
                oLoad.setTotal_Actual_Charge(oLoad.getTotal_Actual_Charge() +
                    oLoadCharge.getActual_Charge() -
                    ((Double) oLoadCharge.getOldValue("ActualCharge")).doubleValue());
            }
            if (oLoadCharge.getOldValue("EstimatedCharge") !=
                null) {
                oLoad.setTotal_Estimated_Charge(oLoad.getTotal_Estimated_Charge() +
                    oLoadCharge.getEstimated_Charge() -
                    ((Double) oLoadCharge.getOldValue("EstimatedCharge")).doubleValue());
            }
        }

        oLoadCharge.update();
    }

    private void updateAdditionalDates(YFSContext oEnv, YFS_Load oLoad) {
        // LOAD_MODIFY_ADDITIONAL_DATE is checked once unless the load is being created; new dates
        // are keyed to the load.
        if (!YFCObject.equals(oLoad.getAction(), "Create")) {
            YDMLoadStatusModify.validateModification(oEnv,
                "LOAD_MODIFY_ADDITIONAL_DATE", oLoad, this.getOverrideFlag());
        }
        List oAdditionalDateList = oLoad.getAdditionalDateList();
        Iterator oIter = oAdditionalDateList.iterator();
        YFS_Additional_Date oAdditionalDate = null;
        while (oIter.hasNext()) {
            oAdditionalDate = (YFS_Additional_Date) oIter.next();
            if (YFCObject.equals(oAdditionalDate.getAction(), "Delete")) {
                this.deleteAdditionalDate(oEnv, oAdditionalDate);
                oIter.remove();
            } else {
                if (oAdditionalDate.isNewRecord()) {
                    oAdditionalDate.setReference_Key(oLoad.getLoad_Key());
                    oAdditionalDate.setReference_Type("00"); // 00 is for load level
                    oAdditionalDate.setLoad(oLoad);
                    this.createAdditionalDate(oEnv, oAdditionalDate);
                } else if (oAdditionalDate.hasChanged()) {
                    this.updateAdditionalDate(oEnv, oAdditionalDate);
                }
            }
        }
    }

    private void deleteAdditionalDate(YFSContext oEnv, YFS_Additional_Date oAdditionalDate) {
        // Each of the three helpers runs the sanity check before touching the row.
        this.performSanityCheck(oEnv, oAdditionalDate);
        oAdditionalDate.delete();
    }

    private void createAdditionalDate(YFSContext oEnv, YFS_Additional_Date oAdditionalDate) {
        this.performSanityCheck(oEnv, oAdditionalDate);
        oAdditionalDate.insert();
    }

    private void updateAdditionalDate(YFSContext oEnv, YFS_Additional_Date oAdditionalDate) {
        this.performSanityCheck(oEnv, oAdditionalDate);
        oAdditionalDate.update();
    }

	/**
	 * Base drop status given to the status change on create.
	 */
	private static final String STR_BASE_DROP_STATUS = "1100";

	/**
	 * Attribute name used to look up the shipment key column.
	 */
	private static final String STR_SHIPMENT_KEY = "ShipmentKey";

	private void performSanityCheck(YFSContext oEnv,
			YFS_Additional_Date oAdditionalDate) {
		// Reference type, reference key and date type id must all be set; otherwise YCP0046
		// carries the three values.
		if (YFCObject.isVoid(oAdditionalDate.getReference_Type())
				|| YFCObject.isVoid(oAdditionalDate.getReference_Key())
				|| YFCObject.isVoid(oAdditionalDate.getDate_Type_Id())) {
			throwErrorForAdditionalDate(oEnv, oAdditionalDate, "YCP0046");
		}
	}

	private void throwErrorForAdditionalDate(YFSContext oEnv,
			YFS_Additional_Date oAdditionalDate, String sErrorCode) {
		YFCException oEx = new YFCException(sErrorCode);
		oEx.setAttribute("ReferenceKey", oAdditionalDate.getReference_Key());
		oEx.setAttribute("ReferenceType", oAdditionalDate.getReference_Type());
		oEx.setAttribute("DateTypeId", oAdditionalDate.getDate_Type_Id());
		throw oEx;
	}

	private void resetLoadAttributes(YFSContext oEnv, YFS_Load oLoad) {
		// Stop validation and planned flags are redone only when the endpoints changed on a load
		// that does not use the shipment's own origin or destination.
		if (hasShipmentPickupOrDropInLoadChanged(oEnv, oLoad)) {
			// Validation is done only when adding new load shipment task
			validateAllLoadShipmentStops(oEnv, oLoad);
			updateShipmentPlannedFlagForAllShipments(oEnv, oLoad);
		}
		// On create, the pipeline is chosen and the initial status applied with DB update, events
		// and pickup validation turned off; updateLoad's final oLoad.update() persists it.
		if (YFCObject.equals(oLoad.getAction(), "Create")) {
			YDMWorkflowBridge.determinePipelineForLoad(oEnv, oLoad);
			YDMLoadMoveStatusStruct oMoveStatus = fillMoveStatusStruct(oLoad);
			new YDMLoadStatusManager().changeLoadStatus(oEnv, oMoveStatus,
					false);
		}
	}

	private YDMLoadMoveStatusStruct fillMoveStatusStruct(YFS_Load oLoad) {
		YDMLoadMoveStatusStruct oMoveStatus = new YDMLoadMoveStatusStruct();
		// These flags keep the status manager from writing the load or raising events, and the
		// transaction id ties the change to CREATE_LOAD.
		oMoveStatus.bDontExecuteLoadDBUpdate = true;
		oMoveStatus.bDontRaiseEvents = true;
		oMoveStatus.bDontValidatePickupStatus = true;
		oMoveStatus.oLoad = oLoad;
		oMoveStatus.sBaseDropStatus = STR_BASE_DROP_STATUS;
		oMoveStatus.sTransactionId = getTransactionId();
		return oMoveStatus;
	}

	private void validateAllLoadShipmentStops(YFSContext oEnv, YFS_Load oLoad) {
		Iterator oIter = oLoad.getLoadShipmentList().iterator();
		while (oIter.hasNext()) {
			YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) oIter.next();
			// Only load shipments created in this request are checked.
			if (!oLoadShipment.isNewRecord())
				continue;
			validateLoadShipmentStop(oEnv, oLoadShipment, true);
			validateLoadShipmentStop(oEnv, oLoadShipment, false);
		}
	}

	private void validateLoadShipmentStop(YFSContext oEnv,
			YFS_Load_Shipment oLoadShipment, boolean bIsPickupStop) {
		YFS_Load_Stop oLoadStop = getLoadStopFromLoad(oEnv, oLoadShipment,
				bIsPickupStop);
		YFS_Shipment oShipment = oLoadShipment.getShipment();
		String sStopAddressKey = oLoadStop.getStop_Address_Key();
		String sStopNode = oLoadStop.getStop_Node();
		// The pickup stop may not be the shipment's destination (YDM00070), and the drop-off stop
		// may not be its origin (YDM00069). Each is compared by node, or by address when the
		// shipment has no node.
		if (bIsPickupStop) {
			// The pickup stop of a shipment cannot be the shipment's
			// destination (receiving node or to-address)
			if (oShipment != null) {
				if (YFCObject.isVoid(oShipment.getReceiving_Node())) {
					if (YFCObject.equals(oShipment.getTo_Address_Key(),
							sStopAddressKey)) {
						throwErrorForLoadShipment(oEnv, oLoadShipment,
								"YDM00070");
					}
				} else if (YFCObject.equals(oShipment.getReceiving_Node(),
						sStopNode)) {
					throwErrorForLoadShipment(oEnv, oLoadShipment, "YDM00070");
				}
			}
		} else {
			// Similarly, drop-off stop of a shipment cannot be the same as the
			// pickup stop on that shipment
			if (oShipment != null) {
				if (YFCObject.isVoid(oShipment.getShipnode_Key())) {
					if (YFCObject.equals(oShipment.getFrom_Address_Key(),
							sStopAddressKey)) {
						throwErrorForLoadShipment(oEnv, oLoadShipment,
								"YDM00069");
					}
				} else if (YFCObject.equals(oShipment.getShipnode_Key(),
						sStopNode)) {
					throwErrorForLoadShipment(oEnv, oLoadShipment, "YDM00069");
				}
			}
		}
		// Find the other load shipments with this shipment; none of them may
		// have the same pickup/drop-off stop as this one.
		if (oShipment != null) {
			// The shipment's loaded flag is reset before its load shipment list is read.
			oShipment.setLoadShipmentListLoaded(false);
			List oLoadList = oShipment.getLoadShipmentList();
			Iterator oIter = oLoadList.iterator();
			while (oIter.hasNext()) {
				YFS_Load_Shipment oOtherLoadShipment = (YFS_Load_Shipment) oIter
						.next();
				// If this is the same as the current load shipment being
				// validated, do not include this in the comparison
				if (oOtherLoadShipment.equals(oLoadShipment))
					continue;
				cat.debug("Load shipment key = "
						+ oOtherLoadShipment.getLoad_Shipment_Key());
				YFS_Load_Stop oOtherLoadStop = null;
				if (bIsPickupStop) {
					oOtherLoadStop = oOtherLoadShipment.getPickup_Stop();
				} else {
					oOtherLoadStop = oOtherLoadShipment.getDropoff_Stop();
				}
				cat.debug("Load stop key = " + oOtherLoadStop.getLoad_Stop_Key());
				String sOtherStopAddressKey = oOtherLoadStop
						.getStop_Address_Key();
				String sOtherStopNode = oOtherLoadStop.getStop_Node();
				// If this stop has no node associated, need to compare the address
				if (YFCObject.isVoid(sStopNode)) {
					// No other load shipment of the same shipment may use this pickup (or
					// drop-off) location, compared by address when the stop has no node and by
					// node otherwise. Example: the shipment on two loads both picking up at N1
					// raises YDM00047.
					if (YFCObject.equals(sOtherStopAddressKey, sStopAddressKey)) {
						throwErrorForLoadShipmentStop(oEnv, oLoadShipment,
								oLoadStop, "YDM00047");
					}
				} else {
					if (YFCObject.equals(sOtherStopNode, sStopNode)) {
						throwErrorForLoadShipmentStop(oEnv, oLoadShipment,
								oLoadStop, "YDM00047");
					}
				}
			}
		}
	}

	private void validateShipmentsAndCreateDeleteLoadShipments(YFSContext oEnv,
			YFS_Load oLoad) {
		cat.beginTimer("validateShipmentsAndCreateDeleteLoadShipments");
		// One existing shipment of the load is read as the reference, and its delivery plan key
		// becomes the load's.
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.append(YFS_ShipmentDBHome.getInstance().getColumnName(
				STR_SHIPMENT_KEY));
		builder.append(" IN ");
		builder.appendOpenParenthesis();
		builder.append(
				" SELECT SHIPMENT_KEY FROM YFS_LOAD_SHIPMENT WHERE ");
		builder.appendString("LOAD_KEY", "=", oLoad.getLoad_Key());
		builder.appendCloseParenthesis();
		YFS_Shipment oValidateShipment = YFS_ShipmentDBHome.getInstance()
				.selectWithWhere(oEnv, builder);
		if (oValidateShipment != null)
			oLoad.setDelivery_Plan_Key(oValidateShipment.getDelivery_Plan_Key());
		// Sorted by shipment key before processing.
		sortLoadShipmentList();
		String shipmentKey = "";
		for (int i = 0; i < _oUpdateLoadShipmentList.size(); i++) {
			YFS_Load_Shipment oLoadShipment = _oUpdateLoadShipmentList
					.get(i);
			shipmentKey = oLoadShipment.getShipment_Key();
			YFS_Shipment oShipment = null;
			if (!YFCObject.isVoid(shipmentKey)) {
				oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv,
						shipmentKey, true);
				// On a load with no stored shipments, the first shipment found in the list becomes
				// the reference and sets the load's delivery plan.
				if (oShipment != null && oValidateShipment == null) {
					oValidateShipment = oShipment;
					oLoad.setDelivery_Plan_Key(oValidateShipment
							.getDelivery_Plan_Key());
				}
			}
			// A new load shipment's shipment must share the load's delivery plan (YDM00019) and
			// the reference shipment's special services.
			if (oLoadShipment.isNewRecord()) {
				if (oShipment != null
						&& !YFCObject.equals(oShipment.getDelivery_Plan_Key(),
								oLoad.getDelivery_Plan_Key())) {
					throwErrorForLoadShipment(oEnv, oLoadShipment, "YDM00019");
				}
				validateForSplServicesOnShipments(oValidateShipment, oShipment);
				oLoadShipment.setLoad_Key(oLoad.getLoad_Key());
				oLoadShipment.setLoad(oLoad);
				oLoadShipment.setShipment(oShipment);
				// A new load shipment must name a shipment number, a shipment key or a ship node;
				// otherwise YDM80_0010 is raised.
				if (YFCObject.isVoid(oLoadShipment.getShipment_No())
						&& YFCObject.isVoid(oLoadShipment.getShipment_Key())
						&& YFCObject.isVoid(oLoadShipment.getShipnode_Key())) {
					YFCException yex = new YFCException("YDM80_0010");
					yex.setAttribute("LoadKey", oLoadShipment.getLoad_Key());
					yex.setAttribute("ShipmentKey",
							oLoadShipment.getShipment_Key());
					yex.setAttribute("ShipNode",
							oLoadShipment.getShipnode_Key());
					yex.setAttribute("ShipmentNo",
							oLoadShipment.getShipment_No());
					throw yex;
				}
				createLoadShipment(oEnv, oLoadShipment);
			}
			// A deleted entry is removed from the list and the index is stepped back, so the next
			// entry is not skipped. Example: [X, Y(delete), Z] with i = 1 removes Y, i becomes 0,
			// then 1 points at Z.
			if (YFCObject.equals(oLoadShipment.getAction(), "Delete")) {
				deleteLoadShipment(oEnv, oLoadShipment, oLoad);
				_oUpdateLoadShipmentList.remove(i);
				i--;
				YCPAuditHeaderHandler.createAuditHeaderRecord(oEnv,
						oLoadShipment, oLoadShipment.getReasonCode(),
						oLoadShipment.getReasonText());
			}
		}
		cat.endTimer("validateShipmentsAndCreateDeleteLoadShipments");
	}

	private void throwErrorForLoad(YFSContext oEnv, YFS_Load oLoad,
			String sErrorCode) {
		// The error carries the load key and number.
		YFCException oEx = new YFCException(sErrorCode);
		oEx.setAttribute("LoadKey", oLoad.getLoad_Key());
		oEx.setAttribute("LoadNo", oLoad.getLoad_No());
		throw oEx;
	}

	private void throwErrorForLoadStop(YFSContext oEnv,
			YFS_Load_Stop oLoadStop, String sErrorCode) {
		// Adds the stop's key, node and address to the load identifiers.
		YFCException oEx = new YFCException(sErrorCode);
		YFS_Load oLoad = oLoadStop.getLoad();
		oEx.setAttribute("LoadKey", oLoad.getLoad_Key());
		oEx.setAttribute("LoadNo", oLoad.getLoad_No());
		oEx.setAttribute("LoadStopKey", oLoadStop.getLoad_Stop_Key());
		oEx.setAttribute("StopNode", oLoadStop.getStop_Node());
		oEx.setAttribute("StopAddressKey", oLoadStop.getStop_Address_Key());
		throw oEx;
	}

	private void throwErrorForLoadShipment(YFSContext oEnv,
			YFS_Load_Shipment oLoadShipment, String sErrorCode) {
		// Adds the load shipment and shipment keys and the load's explicit-inclusion flag.
		YFCException oEx = new YFCException(sErrorCode);
		YFS_Load oLoad = oLoadShipment.getLoad();
		oEx.setAttribute("LoadKey", oLoad.getLoad_Key());
		oEx.setAttribute("LoadNo", oLoad.getLoad_No());
		oEx.setAttribute("LoadShipmentKey", oLoadShipment.getLoad_Shipment_Key());
		oEx.setAttribute("ShipmentKey", oLoadShipment.getShipment_Key());
		oEx.setAttribute("IsExpInclInManifest", oLoad.getIs_Exp_Incl_In_Manifest());
		throw oEx;
	}

	private void throwErrorForLoadShipmentStop(YFSContext oEnv,
			YFS_Load_Shipment oLoadShipment, YFS_Load_Stop oLoadStop,
			String sErrorCode) {
		// Carries both the load shipment and the stop identifiers.
		YFCException oEx = new YFCException(sErrorCode);
		YFS_Load oLoad = oLoadShipment.getLoad();
		oEx.setAttribute("LoadKey", oLoad.getLoad_Key());
		oEx.setAttribute("LoadNo", oLoad.getLoad_No());
		oEx.setAttribute("LoadShipmentKey", oLoadShipment.getLoad_Shipment_Key());
		oEx.setAttribute("ShipmentKey", oLoadShipment.getShipment_Key());
		oEx.setAttribute("LoadStopKey", oLoadStop.getLoad_Stop_Key());
		oEx.setAttribute("StopNode", oLoadStop.getStop_Node());
		oEx.setAttribute("StopAddressKey", oLoadStop.getStop_Address_Key());
		throw oEx;
	}

	public boolean isGeneratingOneLoadPerShipment() {
		return generatingOneLoadPerShipment;
	}

	public void setGeneratingOneLoadPerShipment(boolean generatingOneLoadPerShipment) {
		this.generatingOneLoadPerShipment = generatingOneLoadPerShipment;
	}

	public static YFCDocument getLoadOutDoc(YFSContext oEnv, String sAPIName,
			YFS_Load oLoad) {

		// Static; it uses the API template for the given name and key data when one exists,
		// reading its Load child, and the entity's default XML otherwise.
		YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
		YFCDocument oTemplate = YCPTemplateManager.getInstance()
				.getAPITemplate(oEnv, sAPIName, null, oLoad.getLoadKeyDataMap());
		YFCElement outDocElem = null;
		if (oTemplate != null) {
			outDocElem = oLoad.getXML(outDoc, oTemplate.getDocumentElement()
					.getChildElement("Load"));
		} else {
			outDocElem = oLoad.getXML(outDoc, null);
		}

		outDoc.appendChild(outDocElem);
		return outDoc;
	}

	private void fillDefaultsForLoad(YFSContext oEnv, YFS_Load oLoad) {
		// An empty currency is taken from the SCAC when a SCAC is set.
		if (YFCObject.isVoid(oLoad.getCurrency())
				&& !YFCObject.isVoid(oLoad.getScac())) {
			oLoad.setCurrency(YDMSCACUtils.getSCACCurrency(oEnv, oLoad.getScac()));
		}
		// Uses the entity's own changed-attribute list, not the checkpoint. A routing source other
		// than "01" becomes "04" when ShipMode, Scac or CarrierServiceCode changed.
		if (!YFCObject.equals(oLoad.getRouting_Source(), "01")
				&& (hasAttributeChanged(oLoad, "ShipMode")
						|| hasAttributeChanged(oLoad, "Scac") || hasAttributeChanged(
						oLoad, "CarrierServiceCode"))) {
			oLoad.setRouting_Source("04");
		}
		// With no manifest key, the flag is set to " " and the key to null.
		if (YFCObject.isVoid(oLoad.getManifest_Key())) {
			oLoad.setIs_Exp_Incl_In_Manifest(" ");
			oLoad.setManifest_Key(null);
		}
	}

	/**
	 * Returns the first loaded container of this load, or null if there is none.
	 * 
	 * @param oEnv
	 * @param oLoad
	 */
	private YFS_Loaded_Container getLoadedContainer(YFSContext oEnv,
			YFS_Load oLoad) {
		YFS_Loaded_Container oLoadedContainer = null;
		PLTQueryBuilder builder = new PLTQueryBuilder();
		// Reads at most one row, enough to tell whether any container is loaded.
		getLoadedContainerWhereClause(oLoad.getLoad_Key(), builder);
		List oLoadedList = YFS_Loaded_ContainerDBHome.getInstance()
				.listWithWhere(oEnv, builder, 1);
		if (oLoadedList.size() > 0) {
			oLoadedContainer = (YFS_Loaded_Container) oLoadedList.get(0);
		}
		return oLoadedContainer;
	}

	PLTQueryBuilder getLoadedContainerWhereClause(String sLoadKey,
			PLTQueryBuilder builder) {
		builder.appendString("LOAD_KEY", "=", sLoadKey);
		return builder;
	}

	private void validateDockLocation(YFSContext oEnv,
			YFS_Load_Stop oLoadStop) {
		// Nothing is checked here directly: the extensions registered at the named point are
		// called with a struct carrying the stop, and what they check depends on those extensions.
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YDMLoadStopStruct struct = new YDMLoadStopStruct();
		struct.setLoadStop(oLoadStop);
		epr.invokeExtensions(oEnv,
				"com.pelmevel.ydm.ep.YFS_Load.beforeGetXml", struct);
	}

	private boolean hasAttributeChanged(YFCEntity oEntity, String sAttribute) {
		// A linear scan of the entity's changed-attribute names.
		String[] aChangedAttributes = oEntity.getChangedAttributes();
		boolean bChangedFlag = false;
		for (int iIter = 0; iIter < aChangedAttributes.length; iIter++) {
			if (YFCObject.equals(aChangedAttributes[iIter], sAttribute)) {
				bChangedFlag = true;
				break;
			}
		}
		return bChangedFlag;
	}

	private void assignProNumber(YFSContext oEnv, YFS_Load oLoad) {
		cat.beginTimer("assignProNumber");
		try {

			// Returns early when generation is off or not required. EXTERNAL uses the user exit
			// and SYSTEM uses the internal ranges; any other scheme leaves the PRO unchanged.
			if (!generateProNo())
				return;

			YFS_Pro_No_Data oProNoSetUp = oLoad.getProNoData();

			if (!doProNoGenerationRequired(oEnv, oLoad, oProNoSetUp))
				return;

			YFS_SCAC oScac = oProNoSetUp.getSCAC();

			if (YFCObject.equals(
					"EXTERNAL",
					oProNoSetUp.getGeneration_Scheme()))
				this.processExternalLogicForProNoGeneration(oEnv, oProNoSetUp,
						oScac, oLoad);
			else if (YFCObject.equals(
					"SYSTEM",
					oProNoSetUp.getGeneration_Scheme()))
				this.generateProNumber(oEnv, oProNoSetUp, oScac, oLoad);

		} catch (Exception ex) {
			// Every exception, including a YFCException from the steps above, is wrapped in a new
			// YFCException.
			throw new YFCException(ex);
		} finally {
			cat.endTimer("assignProNumber");
		}

	}

	private boolean doProNoGenerationRequired(YFSContext oEnv, YFS_Load oLoad,
			YFS_Pro_No_Data oProNoSetUp) {
		boolean retVal = true;

		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("before checking pro no setup doProNoGenerationRequired: "
					+ retVal);
		}

		// Needs a setup and a scheme other than NOGEN.
		retVal = retVal && (!YFCObject.isVoid(oProNoSetUp));

		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("before checking generation scheme doProNoGenerationRequired: "
					+ retVal);
		}

		retVal = retVal
				&& (!YFCObject.equals(
						"NOGEN",
						oProNoSetUp.getGeneration_Scheme()));

		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("before checking carrier type doProNoGenerationRequired: "
					+ retVal);
		}

		// This branch runs even when the setup is missing: a non-LTL load loses its PRO and
		// returns false. An LTL load with a PRO is regenerated only when its SCAC changed.
		// Example: LTL with PRO P1 and an unchanged SCAC keeps P1.
		if (!YFCObject.isVoid(oLoad.getPro_No())) {
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("this guy already has a pro number doProNoGenerationRequired: "
						+ retVal);
			}
			if (!YFCObject.equals("LTL", oLoad.getCarrier_Type())) {
				oLoad.setPro_No("");
				retVal = false;
			} else {
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose("has attribute changed scac :***"
							+ oLoad.hasAttributeChanged(getCheckPointId(),
							"Scac") + "***");

					cat.verbose("old value :***"
							+ oLoad.getOldValue(getCheckPointId(), "Scac")
							+ "***");

					cat.verbose("new value :***" + oLoad.getScac() + "***");
				}

				retVal = retVal
						&& oLoad.hasAttributeChanged(getCheckPointId(), "Scac");
			}
		} else {
			// Without a PRO, only LTL loads get one.
			retVal = retVal
					&& (YFCObject.equals("LTL",
							oLoad.getCarrier_Type()));
		}

		if (cat.isDebugEnabled()) {
			cat.debug("doProNoGenerationRequired : " + retVal);
		}
		return retVal;
	}

	private void processExternalLogicForProNoGeneration(YFSContext oEnv,
			YFS_Pro_No_Data oProNoSetUp, YFS_SCAC oScac, YFS_Load oLoad) {
		if (YFCObject.isVoid(oProNoSetUp))
			return;
		// The request carries SCAC, node, PRO length, load key and a Load child with the load
		// number, but no EnterpriseCode.
		YFCDocument inUEDoc = YFCDocument
				.createDocument("GetNextProNo");
		YFCElement inUERootElem = inUEDoc.getDocumentElement();
		inUERootElem.setAttribute("Scac", oProNoSetUp.getScac());
		inUERootElem.setAttribute("Node", oProNoSetUp.getNode_Key());
		inUERootElem.setAttribute("ProNoLength", oScac.getPro_No_Length());
		inUERootElem.setAttribute("LoadKey", oLoad.getLoad_Key());
		YFCElement oLoadElem = inUERootElem
				.createChild("Load");
		oLoadElem.setAttribute("LoadNo", oLoad.getLoad_No());

		if (cat.isDebugEnabled()) {
			cat.debug("calling user exit for pro no generation with."
					+ inUERootElem.toString());
		}

		// Without a configured exit the input comes back, and it has no NextProNo, so the PRO is
		// left unchanged.
		YFCDocument outUEDoc = callGetNextProNoUE(oEnv, inUEDoc);
		YFCElement outUERootElem = null;
		if (!YFCObject.isVoid(outUEDoc)) {
			outUERootElem = outUEDoc.getDocumentElement();

			if (cat.isDebugEnabled()
					&& !YFCObject.isVoid(outUERootElem))
				cat.debug("user exit for pro no generation returned: "
						+ outUERootElem.toString());

			if (outUERootElem.hasAttribute("NextProNo")) {
				oLoad.setPro_No(outUERootElem.getAttribute("NextProNo"));
			} else {
				return;
			}
		}
	}

	private void generateProNumber(YFSContext oEnv,
			YFS_Pro_No_Data oProNoSetUp, YFS_SCAC oScac, YFS_Load oLoad) {
		if (YFCObject.isVoid(oProNoSetUp))
			return;
		// The PRO is set only when a non-void number comes back.
		String sProNo = getNextProNumber(oEnv, oProNoSetUp);
		if (cat.isDebugEnabled()) {
			cat.debug("inside generateProNumber Pro Number : " + sProNo);

		}
		if (!YFCObject.isVoid(sProNo)) {
			oLoad.setPro_No(sProNo);
		}
	}

	private String getNextProNumber(YFSContext oEnv, YFS_Pro_No_Data oProNoSetUp ) {
	    cat.beginTimer("getNextProNumber");

		try{
			
    	//use Lock method to get and update current pro number value.
    	
     	String sRetVal = "";
    	long lCurrentProNo = 0;
    	String sPrefix = "";
    			
		boolean bIsAnyProNoLeftinFirstSet = true;
		boolean bIsAnyProNoLeftinSecondSet = true;
		boolean bInvokeNotificationService = false;
	      
		if (YFCObject.isVoid(oProNoSetUp))
			return null;
			
	   
		// Current counters for this setup; when none exist yet, a new record is made below.
		YFS_Current_Pro_No_Detail oCurrentProNoDetail = oProNoSetUp.getLockedCurrentProNoDetail();		
		
		// check if first pro no set is exhausted for this scac
		if (oProNoSetUp.getPro_No_1_End()<= oProNoSetUp.getPro_No_1_Start()){
			// A range whose end is not above its start is unusable. A range whose current value
			// has reached the end is exhausted, so the end value itself is still issued. Example:
			// range 1000 to 1005 with current 1004 issues 1005, and the range is then exhausted.
			bIsAnyProNoLeftinFirstSet = false;
		}
		if (bIsAnyProNoLeftinFirstSet && !(YFCObject.isVoid(oCurrentProNoDetail)) && 
				oProNoSetUp.getPro_No_1_End() <= oCurrentProNoDetail.getCurrent_Pro_No_1()){
			bIsAnyProNoLeftinFirstSet = false;
		}

		// check if second pro no set is exhausted for this scac
		if (oProNoSetUp.getPro_No_2_End() <= oProNoSetUp.getPro_No_2_Start()){
			bIsAnyProNoLeftinSecondSet = false;
		}	
		if (bIsAnyProNoLeftinSecondSet && !(YFCObject.isVoid(oCurrentProNoDetail)) &&
				oProNoSetUp.getPro_No_2_End() <= oCurrentProNoDetail.getCurrent_Pro_No_2()){
				bIsAnyProNoLeftinSecondSet = false;
		}
		// Both ranges unusable raises YDM00254 with their bounds.
		if (!bIsAnyProNoLeftinFirstSet && ! bIsAnyProNoLeftinSecondSet){
			YFCException ex = new YFCException("YDM00254");
			ex.setAttribute("Scac", oProNoSetUp.getScac());
			ex.setAttribute("Node", oProNoSetUp.getNode_Key());
			ex.setAttribute("ProNo1Start", new Long(oProNoSetUp.getPro_No_1_Start()).toString());
			ex.setAttribute("ProNo1End", new Long(oProNoSetUp.getPro_No_1_End()).toString());
			ex.setAttribute("ProNo2Start", new Long(oProNoSetUp.getPro_No_2_Start()).toString());			
			ex.setAttribute("ProNo2End", new Long(oProNoSetUp.getPro_No_2_End()).toString());		
			throw ex;			
		}
		// With both ranges open and existing counters, a non-zero first counter keeps using set 1,
		// otherwise set 2. With no counters, set 1 is used.
		if (bIsAnyProNoLeftinFirstSet && bIsAnyProNoLeftinSecondSet){
			if (!YFCObject.isVoid(oCurrentProNoDetail)){
				if(oCurrentProNoDetail.getCurrent_Pro_No_1()  != 0){
					bIsAnyProNoLeftinSecondSet = false;
				}else{
					bIsAnyProNoLeftinFirstSet = false;
				}						
			}
		}

		// get the pro number from data where scac and node to be processed		
		if (YFCObject.isVoid(oCurrentProNoDetail)){
				// this is the first time the user is creating data for the node scac combination
				oCurrentProNoDetail = YFS_Current_Pro_No_Detail.newInstance(oEnv);
				// First use for this setup links the new counters to its key.
				oCurrentProNoDetail.setPro_No_Data_Key(oProNoSetUp.getPro_No_Data_Key());
		} 
		// The first issue takes the range start; later issues add 1. Notification fires when end
		// minus current equals the threshold. Example: end 1005, current 1004, threshold 1 fires.
		if(bIsAnyProNoLeftinFirstSet){
			if (oCurrentProNoDetail.getCurrent_Pro_No_1() <=0)
				oCurrentProNoDetail.setCurrent_Pro_No_1(oProNoSetUp.getPro_No_1_Start());
			else
				oCurrentProNoDetail.setCurrent_Pro_No_1(oCurrentProNoDetail.getCurrent_Pro_No_1() + 1);
				
			lCurrentProNo = oCurrentProNoDetail.getCurrent_Pro_No_1();
			bInvokeNotificationService = ((oProNoSetUp.getPro_No_1_End() 
									- lCurrentProNo) == oProNoSetUp.getNotification_Threshold());
	    	if (cat.isDebugEnabled()) {
	        	cat.debug("for set 2 bInvokeNotificationService : " + bInvokeNotificationService);
	    	}
			sPrefix = oProNoSetUp.getPro_No_1_Prefix();
		}else if(bIsAnyProNoLeftinSecondSet){
			if (oCurrentProNoDetail.getCurrent_Pro_No_2() <=0)
				oCurrentProNoDetail.setCurrent_Pro_No_2(oProNoSetUp.getPro_No_2_Start());
			else
				oCurrentProNoDetail.setCurrent_Pro_No_2(oCurrentProNoDetail.getCurrent_Pro_No_2()+ 1);		
			lCurrentProNo = oCurrentProNoDetail.getCurrent_Pro_No_2();
			bInvokeNotificationService = ((oProNoSetUp.getPro_No_2_End() 
					- lCurrentProNo) == oProNoSetUp.getNotification_Threshold());
	    	if (cat.isDebugEnabled()) {
	        	cat.debug("for set 2 bInvokeNotificationService : " + bInvokeNotificationService);
	    	}

			sPrefix = oProNoSetUp.getPro_No_2_Prefix();
		}else{
			return null;
		} 
		// The counters are saved only when a non-void number was produced.
		sRetVal = getProNumberWithCheckDigit(oEnv, lCurrentProNo, sPrefix, oProNoSetUp);
		if (!YFCObject.isVoid(sRetVal)) {
			if (oCurrentProNoDetail.isNewRecord())
				oCurrentProNoDetail.insert();
			else
				oCurrentProNoDetail.update();
			if (cat.isDebugEnabled()) {
	        	cat.debug("bInvokeNotificationService : " + bInvokeNotificationService);
	    	}

			// The flag passed says whether set 1 was the one issued from.
			if (bInvokeNotificationService)
				this.invokeNotificationService(oEnv, oProNoSetUp, sRetVal, bIsAnyProNoLeftinFirstSet);			
		}

		return sRetVal;
    	 
    }catch(Exception ex){
    	
    	throw new YFCException(ex);
    } finally {
	      cat.endTimer("getNextProNumber");
	   }

     }
    private void invokeNotificationService(YFSContext oEnv, YFS_Pro_No_Data oProNoSetUp, 
    		String sCurrentProNo, boolean isFirstSet){
    	YIFApi api=null;
	    YFCDocument inDoc = YFCDocument.createDocument("ProNoData");
	    YFCElement inRootElem = inDoc.getDocumentElement();
	    inRootElem.setAttribute("Scac",oProNoSetUp.getScac());
	    inRootElem.setAttribute("Node",oProNoSetUp.getNode_Key());
	    // OrganizationCode is filled with the node key.
	    inRootElem.setAttribute("OrganizationCode",oProNoSetUp.getNode_Key());
	    inRootElem.setAttribute("ProNoLength",oProNoSetUp.getSCAC().getPro_No_Length());
	    inRootElem.setAttribute("TransactionId", getTransactionId());
	    inRootElem.setAttribute("ProNo1Start", oProNoSetUp.getPro_No_1_Start());
	    inRootElem.setAttribute("ProNo1End", oProNoSetUp.getPro_No_1_End());
	    inRootElem.setAttribute("ProNo2Start", oProNoSetUp.getPro_No_2_Start());
	    inRootElem.setAttribute("ProNo2End", oProNoSetUp.getPro_No_2_End());
	    inRootElem.setAttribute("NotificationThreshold", oProNoSetUp.getNotification_Threshold());	    
	    inRootElem.setAttribute("CurrentProNumber", sCurrentProNo);
	    inRootElem.setAttribute("ExceptionType", "PRO_NUMBER");
	    	    
	    // Marks the issuing set as the one that reached its limit.
	    if (isFirstSet){
		    inRootElem.setAttribute("ProNoSet1ReachedLimit", "Y");	    	
		    inRootElem.setAttribute("ProNoSet2ReachedLimit", "N");
	    } else{
		    inRootElem.setAttribute("ProNoSet1ReachedLimit", "N");	    	
		    inRootElem.setAttribute("ProNoSet2ReachedLimit", "Y");
	    }
    	try{	    	    
	    
    	// The flow runs only when a notification service key is configured and its flow row
    	// exists; failures are wrapped in YFCException.
    	if(!YFCObject.isVoid(oProNoSetUp.getNotification_Service_Key())){			
			api =YIFClientFactory.getInstance().getLocalApi();
			YFS_Flow oService = YFS_FlowDBHome.getInstance().selectWithPK(oEnv, oProNoSetUp.getNotification_Service_Key());			
			if(!YFCObject.isVoid(oService)){
				if (cat.isDebugEnabled()) {
		        	cat.debug("Calling Service : " + oService.getFlowName());
		    	}
				
				api.executeFlow(oEnv, oService.getFlowName(), inDoc.getDocument());
				
			}
			
		}
    	}catch (Exception ex) {
    		
    		throw new YFCException (ex);
    	}
    }
    
    private String getProNumberWithCheckDigit(YFSContext oEnv, long lProNo, String sPrefix, YFS_Pro_No_Data oProNoSetUp){	
		YFS_SCAC oScac = oProNoSetUp.getSCAC();
    	StringBuffer sRetVal = new StringBuffer(sPrefix);
		
    	// get length of pro number for this scac
		long lProNoLength = oScac.getPro_No_Length();
		
		StringBuffer sProNo = new StringBuffer();
		// When prefix plus number is shorter than the length minus one, zeros are placed between
		// prefix and number. Example: prefix "AB", number 42, length 8 gives 4 < 7, three zeros,
		// then "AB00042" plus the check digit.
		sProNo.append(sPrefix).append(lProNo);
		/*
		 * if ProNo generated by LAF is less than its length by 1, assuming check digit of 1 char
		 * then need to pad zeros in between it and Pro Number
		 */
		if(sProNo.length() < lProNoLength - 1){
			int count = (int)(lProNoLength - 1 - sProNo.length());
			sProNo = new StringBuffer();
			for(int i = 0; i < count; i++){
				sProNo.append("0");
			}
			sProNo.append(lProNo);
		} else{		
			// Otherwise the number is used as is, and only the prefix is added in front.
			sProNo = new StringBuffer();
			sProNo.append(lProNo);
		}
		String sCheckDigit = "";
		
		// A configured algorithm computes the digit. When none is returned, the computeCheckDigit
		// user exit is called, and its CheckDigit attribute is used when it returns a document.
		YDMCheckDigitInterface oChkDgtMgr = YDMCheckDigitManager.getInstance().getCheckDigitGenerator(oProNoSetUp.getCheck_Digit_Algo()); 
	    YFCDocument inUEDoc = YFCDocument.createDocument("CheckDigit");		
	    YFCElement inUERootElem = inUEDoc.getDocumentElement();
	    inUERootElem.setAttribute("Scac",oProNoSetUp.getScac());
	    inUERootElem.setAttribute("Node",oProNoSetUp.getNode_Key());
	    inUERootElem.setAttribute("CheckDigitAlgo",oProNoSetUp.getCheck_Digit_Algo());
	    inUERootElem.setAttribute("CurrentProNo",sProNo.toString());			
					
		if (YFCObject.isVoid(oChkDgtMgr)){
			// this means that algo has been set to User_Exit. 
			// So create document with node scac pro number and call UE to retrieve check digit.
			 
			
			if (cat.isDebugEnabled()) {
	        	cat.debug("calling check digit gen UE with :" + inUERootElem.toString());
	    	}
													
			YFCDocument outUEDoc = callComputeCheckDigitUE(oEnv,inUEDoc);
			
			if (!YFCObject.isVoid(outUEDoc))
				sCheckDigit = outUEDoc.getDocumentElement().getAttribute("CheckDigit");		
			
		}else{					
			sCheckDigit = oChkDgtMgr.getCheckDigit(inUEDoc);			
		}	
		// Result is prefix, padded number, then check digit.
		sRetVal.append(sProNo).append(sCheckDigit);		
        return sRetVal.toString();
    }
    
    /*
     * This function calls the UE to return the next pro number.
     */
    private YFCDocument callGetNextProNoUE(YFSContext oEnv, YFCDocument oInDoc) {		
		try {
    		YFCDocument oExtDoc= oInDoc;
    		String eCode="";
    		cat.debug("YDMGetNextProNoUE : loadElement" + oInDoc.getDocumentElement());
    		// The enterprise code is read from the root, and the request built in this class does
    		// not set it.
    		eCode= oInDoc.getDocumentElement().getAttribute("EnterpriseCode");
    		cat.debug("Enterprise Code For the YDMGetNextProNoUE is "+eCode);
   		YDMGetNextProNoUE oUe = (YDMGetNextProNoUE) YFSUserExitHelper.getUserExit(oEnv,eCode, "ydm.ue.getNextProNo.class"); 
   		 // Without a configured exit the input document is returned unchanged.
   		 if(oUe != null) {
    			oExtDoc = YFCDocument.getDocumentFor(
					oUe.getNextProNo ( oEnv.getEnvironment(),oInDoc.getDocument() )
    			);
				
			}
			
			return oExtDoc;

		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e,e.getMessage());
			ex.setAttribute("UserExit", "ydm.ue.getNextProNo.class");
			throw ex;
		}	
    }
    
    private YFCDocument  callComputeCheckDigitUE(YFSContext oEnv, YFCDocument oInDoc) {		
		try {
    		YFCDocument oExtDoc= oInDoc;
    		String eCode="";
				 // The enterprise code is read from the first child element; the CheckDigit
				 // request built in this class has none, so eCode stays "".
				 if(!YFCObject.isNull(oInDoc.getDocumentElement().getFirstChildElement())) {
					YFCElement loadElement=oInDoc.getDocumentElement().getFirstChildElement();
					cat.debug("YDMComputeCheckDigitUE : loadElement" + loadElement);
					if(!YFCObject.isNull(loadElement)) {
						if(loadElement.hasAttribute("EnterpriseCode"))
						eCode=loadElement.getAttribute("EnterpriseCode");
					}
				 }
			cat.debug("Enterprise Code For the YDMComputeCheckDigitUE is "+eCode);
       		YDMComputeCheckDigitUE oUe = (YDMComputeCheckDigitUE) YFSUserExitHelper.getUserExit(oEnv,eCode, "ydm.ue.computeCheckDigit.class"); 
	    		// YDM00051 is the default error code; without an exit the input comes back, with
	    		// no CheckDigit attribute.
	    		if(oUe != null) {
			     	((YDMUserExitProxy)oUe).setDefaultErrorCode ( "YDM00051" );				
			    	oExtDoc = YFCDocument.getDocumentFor(
				    oUe.computeCheckDigit ( oEnv.getEnvironment(),oInDoc.getDocument() )
			    	);	
		    	}
		  
				return oExtDoc;

		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e,e.getMessage());
			ex.setAttribute("UserExit", "ydm.ue.computeCheckDigit.class");
			throw ex;
		}
    	
    }

    private void validateManifestStartedForLoad(YFSContext oEnv,YFS_Load oLoad ) {
	// For a manifested load whose SCAC and service need shipment-level integration, any manifested
	// container at the load origin raises YDM00291.
	if ( !YFCObject.isVoid ( oLoad.getManifest_Key() ) ) {
		YFS_SCAC_And_Service oScacAndService = YSCFactory.getInstance().getScacFactory().getScacAndServiceRecord(oEnv,oLoad.getScac(),oLoad.getCarrier_Service_Code());
		String sIsShipmentLevelIntg = oScacAndService.getIs_Shipment_Level_Intg_Reqd();
		if ( YFCObject.equals ( sIsShipmentLevelIntg, "Y" ) && 
			 oLoad.getAllManifestedContainersInLoadOrigin().size() > 0 ) {
			throwErrorForLoad ( oEnv, oLoad, "YDM00291" );
		}
	}
	}
	private void validateManifestStartedForShipment ( YFSContext oEnv,YFS_Shipment oShipment ) {
		
		// Same rule for a shipment, using its own manifested containers.
		if ( !YFCObject.isVoid ( oShipment.getManifest_Key() ) ) {
			YFS_SCAC_And_Service oScacAndService = YSCFactory.getInstance().getScacFactory().getScacAndServiceRecord(oEnv,oShipment.getScac(),oShipment.getCarrier_Service_Code());
			String sIsShipmentLevelIntg = oScacAndService.getIs_Shipment_Level_Intg_Reqd();
			if ( YFCObject.equals ( sIsShipmentLevelIntg, "Y" ) && 
				 oShipment.getManifestedContainerList().size() > 0 ) {
				YFCException oEx = new YFCException ( "YDM00291" );
				oEx.setAttribute( "ShipmentKey", oShipment.getShipment_Key() );
				oEx.setAttribute ( "ShipmentNo", oShipment.getShipment_No() );
				throw oEx;
			}
		}
    }

	/**
	 * This method adds sequence numbers to instructions in a collection
	 * @param colInstr - List of shipment instructions
	 */
	private void fillInstructionSeqNo ( YFSContext oEnv, List colInstr  ) {
		// Finds the highest existing sequence, then numbers each unnumbered instruction after it
		// and defaults empty types to OTHER. Example: 3, 0, 5, 0 become 3, 6, 5, 7.
		long maxSeqNo = 0;
		for (Iterator i = colInstr.iterator(); i.hasNext(); ) {
    
		  YFS_Instruction_Detail obj = (YFS_Instruction_Detail)i.next();
		  maxSeqNo = (obj.getSequence_No() > maxSeqNo) ? obj.getSequence_No() : maxSeqNo;
		}
		for (Iterator i = colInstr.iterator(); i.hasNext(); ) {
    
		  YFS_Instruction_Detail obj = (YFS_Instruction_Detail)i.next();
		  if (obj.getSequence_No() <= 0 ) {
			maxSeqNo++;
		    obj.setSequence_No(maxSeqNo);
		  }
		  if(YFCUtils.isVoid(obj.getInstruction_Type())) {
			  obj.setInstruction_Type("OTHER");		  
		  }
		}
	}
	

	/**
	 * This function gets list of buyer organization code for a load and identifies the correct buyer on the load
	 * @param oEnv - used to get DB connection
	 * @param oLoad - BBL object
	 */
	private void resetBuyerOrganizationCode ( YFSContext oEnv, YFS_Load oLoad ) {
		List oBuyerOrgList = getBuyerOrgList ( oEnv, oLoad );
		// One distinct buyer is set when it differs; several clear the field to ""; an empty
		// result leaves the field unchanged. Null buyers are collected as "".
		if (!YFCObject.isVoid(oBuyerOrgList) && oBuyerOrgList.size() > 0 ) {
			if ( oBuyerOrgList.size() == 1) {
				String sBuyerOrg = (String)oBuyerOrgList.get(0);
				if ( !YFCObject.equals(sBuyerOrg , oLoad.getBuyer_Organization_Code()) ){
					oLoad.setBuyer_Organization_Code ( sBuyerOrg );
				}
			}else{
				oLoad.setBuyer_Organization_Code ( "" );
			}
		}
	}
	
	private List getBuyerOrgList ( YFSContext ctx, YFS_Load load ) {
		
		Statement stmt = null;
		ResultSet oRs = null;
		String sQuery = getQueryForBuyer(load);
		List oBuyerOrgList = new ArrayList();
		try {
			// Runs the query text directly on the shipment entity's connection.
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(ctx, YFS_ShipmentDBHome.getInstance()).createStatement();
			cat.sqldebug("Executing sql [" + sQuery + "]");					
			cat.beginTimer("getQueryForBuyer() SQL") ;
			oRs = stmt.executeQuery(sQuery);
			cat.endTimer("getQueryForBuyer() SQL") ;
			while ( oRs.next() ){
				ResultSetMetaData rsmd = oRs.getMetaData();
				for(int i=1; i<=rsmd.getColumnCount(); i++) {
					String colName = rsmd.getColumnName(i);
				 	colName = (colName == null) ? null: colName.toUpperCase().intern();
					// Matching with == is valid because the column name was interned and the
					// literal is interned too.
					if( "BUYER_ORGANIZATION_CODE" == colName ){	
						String sBuyer = oRs.getString(i);
						oBuyerOrgList.add( sBuyer ==null ? "":sBuyer.trim());
					}							
				}
			}
		// The result set is closed only on success; the statement is always closed in finally.
		if (oRs != null) oRs.close();		
		}catch(SQLException ex) {

			YFCException e = new YFCException(ex);
			throw e;
		} finally {
			if ( stmt != null ) {
				YFSEntityDBHome.closeStatement(stmt);
			}
		}
		return oBuyerOrgList;
	}
    
	/**
	 * This function returns SQL for retrieving buyer organization code for all shipments on a Load
	 * @param load YFS_Load object
	 * @return SQL
	 */
	private String getQueryForBuyer ( YFS_Load load ){
		// Builds SELECT DISTINCT buyer column FROM shipment table plus the readable load filter.
		StringBuffer sQuery = new StringBuffer ( "SELECT DISTINCT " );
		sQuery.append ( YFS_Shipment.getTableCode() ).append(".");
		sQuery.append ( YFS_ShipmentDBHome.getInstance().getColumnName( "BuyerOrganizationCode" ) );
		sQuery.append ( " FROM " );
		sQuery.append ( YFS_Shipment.getTableCode() );
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getBuyerWhereClause( load.getLoad_Key(), builder );
		
		sQuery.append(builder.getReadableWhereClause(true));
		return sQuery.toString();
	}
	PLTQueryBuilder getBuyerWhereClause( String sLoadKey, PLTQueryBuilder builder) {

		// Shipment key IN (SELECT shipment key FROM load shipment WHERE load key = k); the final
		// call closes the "(" written as plain text.
		builder.append( YFS_Shipment.getTableCode() + "." + YFS_ShipmentDBHome.getInstance().getColumnName("ShipmentKey") );	
		builder.append(" IN (SELECT ");	
		builder.append( YFS_Load_Shipment.getTableCode()+ "." + 
					YFS_Load_ShipmentDBHome.getInstance().getColumnName("ShipmentKey") );
		builder.append(" FROM ");	
		builder.append(  YFS_Load_Shipment.getTableCode() );
		builder.appendWHERE();
		builder.appendString( 
			YFS_Load_Shipment.getTableCode()+ "." + 
			YFS_Load_ShipmentDBHome.getInstance().getColumnName("LoadKey") , "=", sLoadKey);
		builder.appendCloseParenthesis();
		
		return builder;
	}
	
	private void validateLoadForHolds( YFSContext oEnv, YFS_Load oLoad ){
		// Uses the transaction id from setTransactionId.
		oLoad.canLoadBeProcessedForHoldType( oEnv, _sTransactionId);
	}	
	
	private void deleteLoadIfRequired ( YFSContext oEnv, YFS_Load oLoad ) {
	cat.debug("checking if BBL is to be deleted : Load Key " + oLoad.getLoad_Key());
		// Deletes only when TotalWeight or TotalVolume changed since the checkpoint and the load
		// reports that deletion is required, passing "Y" for both override and removal of all
		// shipments.
		if (( oLoad.hasAttributeChanged ( getCheckPointId(), "TotalWeight" ) ||
			  oLoad.hasAttributeChanged ( getCheckPointId(), "TotalVolume" ) ) &&
			  oLoad.isDeleteLoadRequired( oEnv ) ) {
		cat.debug("BBL is being deleted : Load Key " + oLoad.getLoad_Key());
			deleteLoad(oEnv, oLoad, "Y", "Y");
		}
	}
	
	/**
	 * This method will validate change ITNNo request. If the change ITN No event or business transitions are not allowed, 
	 * exception will be thrown.
	 * @param oEnv - YFSContext object
	 * @param oLoad - YFS_Load object
	 */

	private void validateChangeITNNo( YFSContext  oEnv, YFS_Load oLoad ){
		// With an ITN number set, a change listed by the entity runs the CHANGE_ITNNO rule with
		// the override flag.
		if (!YFS_Shipment.isVoid(oLoad.getITN_No())){
			if(hasAttributeChanged(oLoad, "ITNNo"))
				YDMLoadStatusModify.validateModification(oEnv, "CHANGE_ITNNO", oLoad, getOverrideFlag());					
		}
	}	
}
