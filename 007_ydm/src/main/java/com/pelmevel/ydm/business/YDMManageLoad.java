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

public class YDMManageLoad {

	private static YFCLogCategory cat = YFCLogCategory.instance(YDMManageLoad.class.getName());
	
	private List<YFS_Load_Stop> _oLoadStopList = new ArrayList<>();

	private List<YFS_Load_Shipment> _oUpdateLoadShipmentList = new ArrayList<>();

	private boolean generatingOneLoadPerShipment = false;
	private boolean _bRaiseEventForDockAssign = false;
	private boolean _bRaiseEventForTrailerAssign = false;
	private boolean _bRemoveFromManifest = false;

	private List<String> listChangedCarrierAttrs = new ArrayList<>();

	private String sCheckPointId = null;
	private boolean _bResetBuyerOrganizationCode = true;
	private boolean _bAddOnlyShipmentsToLoad = false;

	/**
	 * Processes only child elements tagged "Load", each independently, and gathers each result's
	 * root element under a single "Loads" output document.
	 */
	public YFCDocument manageLoads(YFSContext oEnv, YFCDocument oInDoc) {
		YFCElement oRootElem = oInDoc.getDocumentElement();
		YFCDocument oOutDoc = YFCDocument.createDocument("Loads", oEnv.getYFCLocale());
		YFCElement oOutElem = oOutDoc.getDocumentElement();

		YFCIterable<YFCElement> children = oRootElem.getChildren();
		while (children.hasNext()) {
			YFCElement oInLoadElem = children.next();
			if (YFCObject.equals(oInLoadElem.getTagName(), "Load")) {
				// The flag is read again for every Load element, so it holds only for the element
				// being processed.
				setGeneratingOneLoadPerShipment(oInLoadElem.getBooleanAttribute("CreateOneLoadPerShipment"));
				if (isGeneratingOneLoadPerShipment()) {
					// Forcing the action before the element is copied makes every load built from
					// it a new load.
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
		YFCDocument oTmpLoadDoc = YFCDocument.createDocument(oInLoadElem.getOwnerDocument().getLocale());
		YFCElement oTmpLoadElem = oTmpLoadDoc.importNode(oInLoadElem, true);
		YFCElement oTmpLoadShipmentsElem = oTmpLoadElem.getChildElement("LoadShipments");
		oTmpLoadElem.removeChild(oTmpLoadShipmentsElem);
		oTmpLoadElem.removeAttribute("CreateOneLoadPerShipment");

		YFCDocument oLoadDoc = YFCDocument.createDocument(oInLoadElem.getOwnerDocument().getLocale());
		YFCElement oLoadElem = oLoadDoc.importNode(oTmpLoadElem, true);
		oLoadDoc.appendChild(oLoadElem);
		YFCElement oLoadShipmentsElem = oLoadElem.createChild("LoadShipments");

		YFCIterable<YFCElement> children = oTmpLoadShipmentsElem.getChildren();
		while (children.hasNext()) {
			YFCElement oLoadShipmentElem = children.next();
			if (YFCObject.equals(oLoadShipmentElem.getTagName(), "LoadShipment")) {
				// One document is reused for every shipment. The shipment is added, the load is
				// managed, and the shipment is removed again, so each call sees exactly one
				// LoadShipment.
				YFCNode oImportedElem = oLoadShipmentsElem.importNode(oLoadShipmentElem);
				YFCDocument oLoadOutDoc = manageLoad(oEnv, oLoadDoc);
				oLoadShipmentsElem.removeChild(oImportedElem);
				oOutElem.importNode(oLoadOutDoc.getDocumentElement());
			}
		}
	}

	private void manageOneLoad(YFSContext oEnv, YFCElement oInLoadElem, YFCElement oOutElem) {
		YFCDocument oLoadDoc = YFCDocument.createDocument(oInLoadElem.getOwnerDocument().getLocale());
		YFCElement oLoadElem = oLoadDoc.importNode(oInLoadElem, true);
		oLoadDoc.appendChild(oLoadElem);
		YFCDocument oLoadOutDoc = manageLoad(oEnv, oLoadDoc);
		oOutElem.importNode(oLoadOutDoc.getDocumentElement());
	}

	public YFCDocument manageLoad(YFSContext oEnv, YFCDocument oLoadDoc) {
		return manageLoad(oEnv, oLoadDoc, true);
	}

	/**
	 * Order matters here. getLoad settles the concrete action and the checkpoint, then the XML is
	 * modified and read, then holds are validated, and only then are changes applied. Returns null
	 * when bRetOutDoc is false.
	 */
	public YFCDocument manageLoad(YFSContext oEnv, YFCDocument oLoadDoc, boolean bRetOutDoc) {
		YFCElement oLoadElem = oLoadDoc.getDocumentElement();
		setAddOnlyShipmentsToLoad(oLoadElem.getBooleanAttribute("AddOnlyShipmentsToLoad", false));

		YFS_Load oLoad = getLoad(oEnv, oLoadDoc);
		if (oLoad.isNewRecord()) {
			// The user exit may return a different document. It runs only for loads not yet in the
			// database.
			oLoadDoc = beforeCreateLoad(oEnv, oLoadDoc);
		}

		new YDMManageLoadXML().modifyXML(oEnv, oLoadElem);
		if (cat.isDebugEnabled()) {
			cat.debug("Modified load element: " + oLoadElem.toString());
		}

		readLoadFromXML(oEnv, oLoad, oLoadElem);

		if (oLoadElem.hasAttribute("BuyerOrganizationCode") && !YFCObject.isVoid(oLoadElem.getAttribute("BuyerOrganizationCode"))) {
			// Once a non-empty buyer organization code has been seen, nothing in this class sets
			// the flag back to true.
			_bResetBuyerOrganizationCode = false;
		}

		validateLoadForHolds(oEnv, oLoad);
		handleChanges(oEnv, oLoad);
		deleteLoadIfRequired(oEnv, oLoad);

		YDMWorkflowBridge.raiseOnSuccessEventForLoad(oEnv, getTransactionId(), oLoad);

		if (doEventBeRaisedForDockAssign() || doEventBeRaisedForTrailerAssign()) {
			String sProcessTypeKey = null;
			// A null process type is passed, as it is for any MODIFY_LOAD lookup.
			String sTransactionId = YDMWorkflowBridge.getTransactionIdForBaseTransactionId(oEnv, oLoad.getPipeline_Key(), sProcessTypeKey, "MODIFY_LOAD");
			if (doEventBeRaisedForDockAssign()) {
				if (cat.isDebugEnabled()) {
					cat.debug("_bRaiseEventForDockAssign : " + _bRaiseEventForDockAssign);
				}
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
		if (bRetOutDoc) {
			oOutDoc = getLoadOutDoc(oEnv, "manageLoad", oLoad);
		}
		return oOutDoc;
	}

	private void setAddOnlyShipmentsToLoad(boolean bAddOnlyShipmentsToLoad){
		_bAddOnlyShipmentsToLoad = bAddOnlyShipmentsToLoad;
	}
	
	private boolean isAddingOnlyShipmentsToLoadEnabled(){
		cat.debug("isAddingOnlyShipmentsToLoadEnabled ---> " +_bAddOnlyShipmentsToLoad);
		return _bAddOnlyShipmentsToLoad;
	}
	private boolean lockLoad()
	{
		//Do only a load_shp fetch instead of locking the load 
		return !isAddingOnlyShipmentsToLoadEnabled();
	}

	/**
	 * Action rules: "Create" always makes a new load. Otherwise the lookup uses LoadKey first,
	 * then LoadNo. A load that is not found is created only for "Create-Modify" or an empty
	 * action; any other action throws YDM00029.
	 */
	private YFS_Load getLoad(YFSContext oEnv, YFCDocument oLoadDoc) {
		YFCElement oLoadElem = oLoadDoc.getDocumentElement();

		YFS_Load oLoad = null;
		String sAction = oLoadElem.getAttribute("Action");

		if (YFCObject.equals(sAction, "Create")) {
			oLoad = YFS_Load.newInstance(oEnv);
		} else {
			if (!YFCObject.isVoid(oLoadElem.getAttribute("LoadKey"))) {
				oLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, oLoadElem.getAttribute("LoadKey"), lockLoad());
			} else if (!YFCObject.isVoid(oLoadElem.getAttribute("LoadNo"))) {
				oLoad = YDMFactory.getCache(oEnv).getLoadWithUniqueKeys(oEnv, oLoadElem.getAttribute("LoadNo"), lockLoad());
			}
			if (oLoad == null) {
				if (YFCObject.equals(sAction, "Create-Modify") || YFCObject.isVoid(sAction)) {
					oLoad = YFS_Load.newInstance(oEnv);
				} else {
					YFCException oEx = new YFCException("YDM00029");
					oEx.setAttribute("LoadKey", oLoadElem.getAttribute("LoadKey"));
					oEx.setAttribute("LoadNo", oLoadElem.getAttribute("LoadNo"));
					throw oEx;
				}
			}
			// Rewrites "Create-Modify" or an empty action to "Create" or "Modify", so later steps
			// always see a concrete action.
			if (YFCObject.equals(sAction, "Create-Modify") || YFCObject.isVoid(sAction)) {
				if (oLoad.isNewRecord())
					oLoadElem.setAttribute("Action", "Create");
				else
					oLoadElem.setAttribute("Action", "Modify");
			}
		}

		setCheckPointId(oLoad);
		oLoad.createCheckPoint(getCheckPointId());
		return oLoad;
	}
	
	 public String getCheckPointId() {
		return sCheckPointId;
	}

	public void setCheckPointId(YFS_Load oLoad) {
		
		// The id is the load's string form followed by the database date.
		sCheckPointId = (oLoad.toString() + oLoad.getDBContext().getDBDate());
		if(cat.isDebugEnabled()) cat.debug("inside setCheckPointId sCheckPointId : " + sCheckPointId);
	}
	
	private YFCDocument beforeCreateLoad(YFSContext oEnv, YFCDocument oLoadDoc)
	{
		try {
			YFCDocument oExtDoc = oLoadDoc;
			String eCode = "";
			YFCElement loadElement = oLoadDoc.getDocumentElement();
			// With no EnterpriseCode on the element, the user exit is looked up with an empty
			// code.
			if(!YFCObject.isNull(loadElement) && loadElement.hasAttribute("EnterpriseCode")) {
				eCode = loadElement.getAttribute("EnterpriseCode");
			}
			cat.debug("Enterprise Code For the YDMBeforeCreateLoad is " +eCode);
			YDMBeforeCreateLoad oUe = (YDMBeforeCreateLoad) YFSUserExitHelper.getUserExit(oEnv, eCode, "ydm.ue.beforeCreateLoad.class");
			
			// If no user exit is configured, the original document is returned unchanged.
			if(oUe != null){
				YDMUserExitProxy proxy = (YDMUserExitProxy) oUe;
				proxy.setDefaultErrorCode("YDM00050");
				oExtDoc = YFCDocument.getDocumentFor(oUe.beforeCreateLoad(oEnv.getEnvironment(), oLoadDoc.getDocument()));
			}
			return oExtDoc;
		}
		
		catch(YFSUserExitException e){
			// User exit failures keep their message and get the exit's name attached. Any other
			// failure becomes YDM00050.
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "ydm.ue.beforeCreateLoad.class");
			throw ex;
		}
		catch(Exception e){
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
				readXMLLoadingLoadShipments = false;

				PLTQueryBuilder builder = getLoadShipmentClause(oLoad, loadShipmentElemList, size);
				
				List obj = new ArrayList();
				if (!YFCObject.isVoid(builder)) {
				// If no element identifies an existing shipment, the builder is null and an empty
				// list is set, so readXML sees an already loaded, empty list.
				obj = YFS_Load_ShipmentDBHome.getInstance().listWithWhere(oEnv, (PLTQueryBuilder) builder, Integer.MAX_VALUE);
				// One BolNo or ProNo can match several rows, so more rows than elements is
				// possible.
				if (obj.size() > size)
						cat.warn("" + obj.size() + " load shipments fetched when expecting " + size);
				}
				oLoad.setLoadShipmentList(obj);
		}

		oLoad.readXML(oLoadElem);	

		// Changed rows are captured before the loaded flag is reset below.
		setUpdateLoadShipmentList(oLoad.getLoadShipmentList());
		
		if(!readXMLLoadingLoadShipments)
			oLoad.setLoadShipmentListLoaded(false);

		setGenerateBOLNo(oLoadElem.getBooleanAttribute("GenerateBolNo", false));

		setGenerateProNo(oLoadElem.getBooleanAttribute("GenerateProNo", true));

		// Unlike the booleans above, these two take the raw attribute value, which may be null.
		setOverrideFlag(oLoadElem.getAttribute("OverrideModificationRules"));

		setRemoveAllShipments(oLoadElem.getAttribute("RemoveShipmentsOnDelete"));

		setTransactionId(oEnv, oLoad);

		// Only "Y" enables it. Any other value, including null, disables it.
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

  		List<PLTQueryBuilder> conditionList = new ArrayList<>();

		prepareAndAppendInClause(loadShipmentKeySet, " LOAD_SHIPMENT_KEY ", conditionList);
		prepareAndAppendInClause(shipmentKeySet, " SHIPMENT_KEY ", conditionList);
		prepareAndAppendInClause(shipmentNoSet, " SHIPMENT_NO ", conditionList);
		prepareAndAppendInClause(bolNoSet, " BOL_NO ", conditionList);
		prepareAndAppendInClause(proNoSet, " PRO_NO ", conditionList);

		PLTQueryBuilder builder = null;
		PLTQueryBuilder condition=null;

		if(conditionList.size() > 0)
		{
		   	builder = new PLTQueryBuilder();
		    	builder.appendString(YFS_Load_Shipment.getTableCode() + "." + YFS_Load_ShipmentDBHome.getInstance().getColumnName("LoadKey"), "=", oLoad.getLoad_Key());
		    	builder.appendAND();
		    	builder.appendOpenParenthesis();

			Iterator<PLTQueryBuilder> conditionIter = conditionList.iterator();
			while(conditionIter.hasNext())
			{
    				condition = (PLTQueryBuilder)conditionIter.next();
    				builder.appendQueryBuilder(condition);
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
  
            
    boolean bUpdateLoadShipmentLoaded = false;

    private boolean isUpdateLoadShipmentListLoaded() {
        return bUpdateLoadShipmentLoaded;
    }

	/**
	 * Adds to the list without clearing it first. Only rows marked Delete, changed or new are
	 * kept.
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

	private boolean _bGenerateBOLNo = false;

		private void setGenerateBOLNo(boolean aValue) {
			_bGenerateBOLNo = aValue;
		}

		private boolean generateBOLNo() {
			return _bGenerateBOLNo;
		}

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

		private String _sRemoveAllShipments = "N";

		public void setRemoveAllShipments(String sValue) {
			_sRemoveAllShipments = sValue;
		}

		public String getRemoveAllShipments() {
			return _sRemoveAllShipments;
		}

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

		private void setRemoveFromManifest(String removeFromManifest) {
			if(YFCObject.equals(removeFromManifest, "Y"))
				_bRemoveFromManifest = true;
			else _bRemoveFromManifest = false;
		}
		private List getLoadStopList() {
			return _oLoadStopList;
		}

		/**
		 * For creates only, the document type defaults to "1001" and a process type is resolved
		 * for it. Modifies pass a null process type.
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
     * A new load is created and then still passes through updateLoad. An existing load is
     * validated only when it has changed. The mod type set is cleared on every path.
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
	 * Stores the supplied flags and transaction id on this instance before deleting, so they
	 * replace any values left from earlier calls.
	 */
	public void deleteLoad(YFSContext oEnv, YFS_Load oLoad, String sOverrideModificationRules, String sRemoveAllShipments) {
		setRemoveAllShipments(sRemoveAllShipments);
		setOverrideFlag(sOverrideModificationRules);
		setTransactionId(oEnv, oLoad);
		deleteLoad(oEnv, oLoad);
	}

}
