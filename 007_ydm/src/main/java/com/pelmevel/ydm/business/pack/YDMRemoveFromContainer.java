package com.pelmevel.ydm.business.pack;

import com.pelmevel.shared.dbclasses.YFS_Container_DetailsDBHome;
import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Container_Inner_Pack;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMContainerLocationStruct;
import com.pelmevel.shared.ydm.struct.YDMParentContainerLocationStruct;
import com.pelmevel.shared.ydm.struct.YDMParentContainerNodeStruct;
import com.pelmevel.shared.ydm.struct.YDMShipmentContainerInventoryUpdateStruct;
import com.pelmevel.shared.ydm.struct.YDMShipmentParentContainerLocationStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ydm.business.YDMRemoveContainerFromManifest;
import com.pelmevel.ydm.business.YDMShipmentStatusModify;
import com.pelmevel.ydm.business.YDMWorkflowBridge;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMRemoveFromContainer {
    
    /**
     * Log category keyed by this class's name; debug and verbose output below is guarded or
     * written through it.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YDMRemoveFromContainer.class.getName());
	
    /**
     * Shared helper singleton that does validation, detail creation and shipment-line matching;
     * each entry point sets its override-modification-rules attribute before using it.
     */
    YDMContainerCommon oContainerCommonUtil = YDMContainerCommon.getInstance();
    /**
     * Passed to YDMShipmentStatusModify.validateModification and copied onto shipments around
     * pack-complete recalculation; the code here only ever changes it from "N" to "Y", never back.
     */
    String sOverrideModificationRules           = "N";
    private YFCElement    _ipXML        =  null;
    /**
     * True when the child container should survive removal; set in processContainerElem and used
     * there to decide whether details and the container row are deleted, and passed on to the
     * inventory extension.
     */
    private boolean bRetainAsContainer =   false;

    
    /**
     * Only processContainerElem calls this, before changeContainer runs.
     */
    private void setRetainAsContainer(boolean bRetain)
    {
        this.bRetainAsContainer = bRetain;
    }
    
    private boolean getRetainAsContainer()
    {
        return this.bRetainAsContainer;
    }
    
    /**
     * Same as the three-argument form with bGenerateOutDoc true, so the caller always receives the
     * output document.
     */
    public YFCDocument removeFromContainer( YFSContext oEnv, YFCDocument oInDoc)
    {
        return removeFromContainer(oEnv, oInDoc, true);
    }
    
    /**
     * @param oEnv
     * @param oContainer
     * @param oParentContainer
     * @param bDontUpdateContainer - update of container should be skipped if true
     * @param bDontUpdateShipment - update of shipment should be skipped if true 
     */
    public void removeFromContainer( YFSContext oEnv,
                                              YFS_Shipment_Container oContainer,
                                              YFS_Shipment_Container oParentContainer,
                                              boolean bDontUpdateContainer,
                                              boolean bDontUpdateShipment)
    {
        // In this overload the override flag comes from an attribute on the container object
        // rather than from an input element; when it is not "Y" only the helper is reset, and the
        // local field keeps whatever value it already had.
        if(YFCObject.equals(oContainer.getAttribute("OverrideModificationRules"),"Y"))
        {
            oContainerCommonUtil.setOverrideModificationRulesAttr("Y");
            sOverrideModificationRules = "Y";
        }
        else
            oContainerCommonUtil.setOverrideModificationRulesAttr("N");
        // The node is the container's own ship node, not a validated PackLocation node as in the
        // XML path, and it must be set before the struct below reads getNode().
        setNode(oContainer.getShipnode_Key());
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        YDMShipmentParentContainerLocationStruct struct = new YDMShipmentParentContainerLocationStruct();
        struct.setContainer(oContainer);
        struct.setParentContainer(oParentContainer);
        struct.setNode(this.getNode());
        // The extension fills the location id and a container element in the struct; both are read
        // back right after, and the element later feeds doInventoryUpdates.
        epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.setLocationBeforeRemoveContainerFromParentContainer", struct);
        this.setLocation(struct.getLocationId());
        YFCElement oContainerElem = struct.getContainerElement();
        // No details or inner-pack elements are passed, so the details-passed and inner-pack
        // branches of changeContainer and handleChanges are skipped; only parent validation,
        // status, hazmat and persistence run, subject to the two skip flags.
        changeContainer(oEnv, oContainer, oParentContainer, null,null, bDontUpdateContainer, bDontUpdateShipment);        
        // Inventory updates run only after changeContainer has finished, so the extension sees the
        // container and parent in their post-removal state.
        doInventoryUpdates(oEnv, oContainer, oParentContainer, oContainerElem);    
    }
        
    
    
    /**
     * Input is a Container element whose Source child names the container being removed or emptied
     * and whose own attributes name the destination; returns the output document, or null when
     * bGenerateOutDoc is false.
     */
    public YFCDocument removeFromContainer(  YFSContext oEnv, YFCDocument oInDoc, boolean bGenerateOutDoc )
    {                
        YFCElement oContainerElem = oInDoc.getDocumentElement();
        this._ipXML               = oContainerElem;
        // Fails early with YCP0046 or YFS10048 when the PackLocation node is missing or unknown,
        // before any extension runs.
        setNode(oEnv,oContainerElem);        

        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        YDMContainerLocationStruct struct = new YDMContainerLocationStruct();
        struct.setContainerElement(oContainerElem);
        struct.setNode(this.getNode());
        // The extension decides whether the removal may go ahead and can supply the location id
        // and the source and destination container SCMs.
        epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.beforeRemoveFromContainer", struct);
        // On a veto the exception carries the activity group and enterprise code returned by the
        // extension.
        if (!struct.isCanProceed())
        {
            YFCException e = new YFCException("YDM80_0019");
            e.setAttribute("ActivityGroupId",struct.getActivityGroupId());
            e.setAttribute("EnterpriseCode",struct.getEnterpriseCode());
            throw e;
        }
        // The location may still be void here; processContainerElem then takes it from a second
        // extension.
        this.setLocation(struct.getLocationId());
        
        // A void source SCM means the destination container itself is being emptied; otherwise the
        // source is removed from the destination as its parent.
        String sSourceScm  = struct.getSourceScm();
        String sDestinationScm = struct.getDestinationScm();
        // The shipment must be loaded before setContainers, which only fills the shipment from a
        // container when it is still null.
        setShipmentOrLoad( oEnv, oContainerElem);                        
        // The Source child must be present, because setFlagsFromXML reads its TransactionId
        // unconditionally.
        setFlagsFromXML( oEnv, oContainerElem);                        
        setContainers( oEnv, oContainerElem, sSourceScm, sDestinationScm ); 
              
        // Returns the parent container when a parent was resolved, otherwise the container itself;
        // that object is what the next three steps use.
        YFS_Shipment_Container oContainer = processContainerElem( oEnv,oContainerElem);        
        // Only has an effect for shipments bound for a break bulk load that are already
        // manifested.
        unManifestContainerIfRequired(oEnv, oContainer);
        
        // The success event is raised with the same returned container, so it names the parent
        // when one was involved.
        YDMWorkflowBridge.raiseOnSuccessEventForContainer( oEnv, "REMOVE_FROM_CONTAINER", oContainer );        
        
        // Callers that do not need a response pass false and receive null.
        if( bGenerateOutDoc )
        {        
        	return YDMWorkflowBridge.getContainerOutDoc( oEnv, "removeFromContainer", oContainer, oInDoc );
        }
        
        return null;
    }
    
    /**
     * _sNode - a String variable
     */
    private String _sNode        = "";
    /**
     * The qualified this refers to the same instance; the node is empty until one of the setNode
     * methods runs.
     */
    private String getNode( )
    {
        return YDMRemoveFromContainer.this._sNode;
    }
    /**
     * Public so the object-based entry point and external callers can supply the node without
     * validation.
     */
    public void setNode( String sNode )
    {
        this._sNode = sNode;
    }
    /**
     * _sLocationId - a String variable
     */
    private String _sLocationId = "";

    /**
     * Returns the empty string until a location extension or setLocation supplies a value.
     */
    private String getLocation( )
    {
        return YDMRemoveFromContainer.this._sLocationId;
    }
    public void setLocation( String sLocationId )
    {
        this._sLocationId = sLocationId;
    }
    /**
     * Set only when the Inventory conversion produced at least one inner pack; it decides whether
     * changeContainer receives inner packs and whether handleChanges updates them.
     */
    private boolean _bInnerPackDetailsPassed = false;
    
    private void setInnerPackDetailsPassed(boolean b)
    {
        this._bInnerPackDetailsPassed = b;
    }
    
    private boolean getInnerPackDetailsPassed()
    {
        return this._bInnerPackDetailsPassed;
    }
	/**
     * @param oEnv
     * @param oContainerElem
     */
    public void setNode( YFSContext oEnv, YFCElement oContainerElem )
    {
        // PackLocation is mandatory: without it YCP0046 is thrown with an empty Node; with it the
        // Node must resolve through the factory or YFS10048 is thrown naming that node.
        YFCElement oPackLocationElem = oContainerElem.getChildElement("PackLocation");
        if(oPackLocationElem!=null)
        {
		    String sNode                 = oPackLocationElem.getAttribute("Node");
            YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, sNode );
		    if( oNode == null )
		    {
		            YFCException yex = new YFCException( "YFS10048" );
		            yex.setAttribute("Node",sNode);
		            throw yex;
		    }                               
		    // The node is stored only after it has been found, so getNode never holds an unknown
		    // node from this path.
		    this.setNode(sNode);
	    }
	    else
	    {
	    	YFCException yex = new YFCException( "YCP0046" );
	    	yex.setAttribute("Node","");
	    	throw yex;
	    }
    }
    /**
     * _oShipment - a YFS_Shipment variable
     */

    private YFS_Shipment _oShipment      = null;
    /**
     * Filled by setShipmentOrLoad and, when still null, by setContainers from a shipment
     * container.
     */
    private void setShipment( YFS_Shipment oShipment )
    {
        this._oShipment = oShipment;
    }
    private YFS_Shipment getShipment( )
    {
        return this._oShipment;
    }
    /**
     * _oLoad - a YFS_Load variable
     */

    private YFS_Load _oLoad      = null;
    /**
     * _sTransactionId - a String variable
     */
    private String _sTransactionId;
    private void setLoad( YFS_Load oLoad )
    {
        this._oLoad = oLoad;
    }
    private YFS_Load getLoad( )
    {
        return this._oLoad;
    }
    /**
     * @param oEnv
     * @param oContainerElem
     */
    private void setShipmentOrLoad( YFSContext oEnv, YFCElement oContainerElem )
    {
        // Looks up the shipment by the key attributes of the root element first; only if that
        // finds nothing is the Source child used, so keys on the root win.
        setShipment(YFS_ShipmentDBHome.getInstance().selectWithKey(oEnv,oContainerElem));
        if (this.getShipment() == null)
        {
            YFCElement containerSourceElement =  oContainerElem.getChildElement("Source");
            if (containerSourceElement != null) {
                this.setShipment(YFS_ShipmentDBHome.getInstance().selectWithKey(oEnv,containerSourceElement));
            }
        }
        // The load is always looked up from the root element and never from Source; setContainers
        // may fill it later from a load parent container.
        setLoad(YFS_LoadDBHome.getInstance().selectWithKey(oEnv,oContainerElem));
   }

    /**
     * Null or void means no transaction was supplied; status code then falls back to
     * REMOVE_FROM_CONTAINER.
     */
    private String getTransactionId( )
    {
        return this._sTransactionId;
    }
    public void setTransactionId( String sTranId )
    {
        this._sTransactionId = sTranId;
    }    
    /**
     * @param oEnv
     * @param oContainerElem
     */
    private  void setFlagsFromXML( YFSContext oEnv, YFCElement oContainerElem )
    {
        // The helper receives the raw attribute, which may be void, while the local field only
        // changes when the value is exactly "Y".
        oContainerCommonUtil.setOverrideModificationRulesAttr(oContainerElem.getAttribute("OverrideModificationRules"));
        if(YFCObject.equals(oContainerElem.getAttribute("OverrideModificationRules"),"Y"))
        {
        	sOverrideModificationRules = "Y";
        }
        YFCElement oSourceElem     = oContainerElem.getChildElement("Source");
        // A void TransactionId makes handleChanges set container flags from the parent's group
        // instead of running doStatusChanges.
        setTransactionId(oSourceElem.getAttribute("TransactionId"));
        
    }
    /**
     * @param oEnv
     * @param oContainerElem
     * @return the parent container if one was set, otherwise the container
     */
    private YFS_Shipment_Container processContainerElem( YFSContext oEnv, YFCElement oContainerElem )
    {        
        // Source is tested for null below, but on the XML path setFlagsFromXML has already
        // required it.
        YFCElement oSourceElem          = oContainerElem.getChildElement("Source");        
        YFS_Shipment_Container oContainer       = getContainer();
        YFS_Shipment_Container oParentContainer = getParentContainer();       
        // Compared case-insensitively against the parent's container group.
        String sLoadContainerGroup = "LOAD";
        if(!YFCObject.isVoid(oParentContainer))
        {
		    // A LOAD parent always keeps the child as a container; otherwise the Source
		    // RetainContainer attribute decides, and without Source the flag stays false.
		    if (sLoadContainerGroup.equalsIgnoreCase(oParentContainer.getContainer_Group()))
		    {
		            setRetainAsContainer(true);
		    } 
		    else if (oSourceElem != null) 
		    {
		        setRetainAsContainer(oSourceElem.getBooleanAttribute("RetainContainer"));
		    }        
        }
                
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        YDMParentContainerLocationStruct struct = new YDMParentContainerLocationStruct();
        struct.setContainer(oContainer);
        struct.setParentContainer(oParentContainer);
        struct.setContainerElement(oContainerElem);
        // The extension may supply a pack location and replace the container element.
        epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.setPackLocationBeforeRemoveFromContainer", struct);
        // A location already supplied by the before-remove extension takes precedence; this one is
        // used only when none was set.
        if(YFCObject.isVoid(this.getLocation()))
        {
            this.setLocation(struct.getLocation());
        }
        // From here on the element returned by the extension is used, including for the
        // OverrideModificationRules read further down.
        oContainerElem = struct.getContainerElement();
        if (oSourceElem != null) {
            

            // Check for inventory elements (If We need to Rearrange contents of Containers and Make one as Empty)                       
            YFCElement oInventoryElem      = oSourceElem.getChildElement("Inventory");
            YFCDocument oTempDoc = null; //'Temporary' doc containing contents of child (in ContainerDetails format) (Child represents the 'Source' container here).
            YFCDocument oInnerDoc = null; //'Temporary' doc containing contents of child (in ContainerInnerPacks format) (Child represents the 'Source' container here).
            // An Inventory element means specific contents are being taken out of the source
            // container rather than the container being removed as a whole.
            if (oInventoryElem != null) {
                // Removing inventory is refused with YDM00176 when a parent container was
                // resolved.
                if (oParentContainer != null) {
                    // Inventory updates are not supported for a container that has a parent.
                    YFCException yex = new YFCException("YDM00176");
                    throw yex;
                }
                
                oTempDoc   = YFCDocument.createDocument("ContainerDetails");
                oInnerDoc  = YFCDocument.createDocument("ContainerInnerPacks");
                // Converts the Source SKU lines into a ContainerDetails list and a
                // ContainerInnerPacks list, matched against the current shipment.
                oContainerCommonUtil.convertSKUToContainerDetail(oEnv,oSourceElem,oTempDoc.getDocumentElement(),oInnerDoc.getDocumentElement(),false,this.getShipment());
                
                // An empty inner-pack document leaves the flag false, so changeContainer receives
                // null for inner packs.
                if(oInnerDoc.getDocumentElement().hasChildNodes())
                {
                	// Inner packs are processed only when they are present in the input
                	cat.debug("<-------InnerPacks present------->"+ oTempDoc.getDocumentElement());
                	this.setInnerPackDetailsPassed(true);
                }
            }
            
            // Example: a Source with Inventory but no inner packs passes the converted details and
            // null inner packs; a Source without Inventory passes null for both.
            changeContainer( oEnv, oContainer, oParentContainer, oTempDoc != null ? oTempDoc.getDocumentElement() : null,this.getInnerPackDetailsPassed()?oInnerDoc.getDocumentElement():null, false, false );

            // Runs after changeContainer so the extension sees the updated quantities and status.
            this.doInventoryUpdates( oEnv, oContainer, oParentContainer, oContainerElem);
            // deleteContainer only acts when the container is not system suggested and its status
            // is 1100, which updateContainerStatus assigns to a container left with no details and
            // no children.
            deleteContainer(oEnv, oContainer, oContainerElem.getBooleanAttribute("OverrideModificationRules"));
        }

        if(oParentContainer!=null)
        {
		    /**
		     * If no container details were passed and the container is not retained,
		     * the placed quantity of the shipment is adjusted and the container details
		     * are deleted.
		     */
		    if( !this.getIsContainerDetailsPassed() && !this.getRetainAsContainer()) 
		    {
		       YFS_Shipment oShipment = oContainer.getShipment();
		        Iterator iter = oContainer.getContainerDetailList().iterator();        
		        while( iter.hasNext())
		        {
		            YFS_Container_Details oContainerDetails = (YFS_Container_Details)iter.next();
		            // Example: shipment placed 10 and containerized 10, detail placed 4: both
		            // become 6 after this detail is deleted.
		            oShipment.setPlaced_Quantity(oShipment.getPlaced_Quantity()-oContainerDetails.getQuantity_Placed());
		            oShipment.setContainerized_Quantity(oShipment.getContainerized_Quantity()-oContainerDetails.getQuantity_Placed());
		            oContainerDetails.delete();
		        }
		        oShipment.setAttribute("OverrideModificationRules",oContainerElem.getAttribute("OverrideModificationRules"));		        
		        oShipment.setIs_Product_Placing_Complete();
		        oShipment.setIs_Pack_Process_Complete();     		        
		        // The shipment is written only if a quantity or flag actually changed.
		        if(oShipment.hasChanged())
		        oShipment.update(); 
		        
                if( !this.getRetainAsContainer() )
                {                
                    oContainer.delete();
                }
		    }        
	        // The parent is returned so the caller un-manifests and reports the parent rather than
	        // the removed child.
	        return oParentContainer;
        }
        return oContainer;            
    }

    public void doInventoryUpdates(YFSContext oEnv,
            YFS_Shipment_Container oContainer,
            YFS_Shipment_Container oParentContainer,
            YFCElement oContainerElem)
    {
    	 // Nothing is done unless the helper reports the node as a WMS node integrated with DCM.
    	 if(!oContainerCommonUtil.isWMSNodeIntgrWithDCM(oEnv, getNode())){
         	 return;
          }else{
              YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
              // The struct hands the extension the shipment, location, node, both containers, the
              // retain flag and whether details were passed.
              YDMShipmentContainerInventoryUpdateStruct struct = new YDMShipmentContainerInventoryUpdateStruct();
              struct.setShipment(getShipment());
              struct.setEnterpriseCode(oContainer.getEnterprise_Code());
              struct.setLocation(getLocation());
              struct.setContainer(oContainer);
              struct.setNode(getNode());
              struct.setRetainAsContainer(this.getRetainAsContainer());
              struct.setParentContainer(oParentContainer);
              struct.setHasContainerDetails(this.getIsContainerDetailsPassed());
              struct.setContainerElement(oContainerElem);
              // All inventory movement for the removal happens inside this extension.
              epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.inventoryUpdatesAfterRemoveFromContainer", struct);
          }
    } 
   
	/**
     * _bContainerDetailsPassed - a boolean variable
     */
    private boolean _bContainerDetailsPassed = false;

    /**
     * _sLPNNo - a String variable
     */
    String _sLPNNo = null;
    /**
     * True once changeContainer has received a non-null details element; from then on
     * handleChanges updates details and status.
     */
    private boolean getIsContainerDetailsPassed( )
    {
        return _bContainerDetailsPassed;
    }

    private void setIsContainerDetailsPassed( boolean bContainerDetailsPassed )
    {
        this._bContainerDetailsPassed = bContainerDetailsPassed;
    }    
    /**
     * @param oEnv
     * @param oContainer
     * @param oParentContainer
     * @param oContainerDetailsElem
     * @param oContainerInnerPacksElem
     * @param bDontUpdateContainer
     * @param bDontUpdateShipment
     * @return the changed container
     */
    public YFS_Shipment_Container changeContainer( YFSContext oEnv, YFS_Shipment_Container oContainer, YFS_Shipment_Container oParentContainer, YFCElement oContainerDetailsElem, YFCElement oContainerInnerPacksElem, boolean bDontUpdateContainer, boolean bDontUpdateShipment )
    {
        // Gathers the shipment lines returned for every detail element; putAll means a later
        // detail's entry replaces an earlier one with the same key.
        Map oShipmentLinesToUpdateMap = new HashMap();         
        // The same set is handed to detail creation and to inner-pack processing for every element
        // below.
        HashSet oTagSet = new HashSet();
                
        // Go through each detail instance and either update qty of an exisiting Container_Details instance
        // or create new one
        if (oContainerDetailsElem!=null)
        {
	        /**
	         * ContainerDetails information has been passed.
	         */
	        setIsContainerDetailsPassed(true);
	        // The container is validated once, before any detail records are created.
	        oContainerCommonUtil.validateContainerForRemove(oEnv, getShipment(), oContainer);            
	        for (YFCIterable<YFCElement> yCdetail = oContainerDetailsElem.getChildren(); yCdetail.hasNext();) 
	        {
	            YFCElement oContainerDetailElem = yCdetail.next();
                // Get appropriate Shipment Line Key for unpacking
                List oShipmentLineList = oContainerCommonUtil.getShipmentLinesForContainerDetail(oEnv, getShipment(), oContainerDetailElem,getNode(),false);
	            // create Container Detail records for all the shipment lines              
	            oShipmentLinesToUpdateMap.putAll( oContainerCommonUtil.createContainerDetailsforShipmentLines( oEnv, oContainer, oContainerDetailElem, oShipmentLineList, true, oTagSet ) );
	        }
        }   
        // Inner packs are applied independently of the details branch; on the XML path they arrive
        // only together with details.
        if( oContainerInnerPacksElem!= null )
        {
        	for (YFCIterable<YFCElement> yDetail = oContainerInnerPacksElem.getChildren(); yDetail.hasNext();)
        	{
        		YFCElement oContainerInnerPackElem = yDetail.next();
        		// The shared tag set from the details step is passed in, so tag serials seen there
        		// are shared with inner-pack processing.
        		oContainerCommonUtil.setInnerPackForContainer( oEnv, oContainer,getShipment(),oContainerInnerPackElem, oTagSet, true );
                cat.debug("<--------changeContainer-------->"+oContainerInnerPackElem);
        	}
        }
        
        // The map is non-empty only when details were passed. It gathers the results of every
        // detail element.
        if( oShipmentLinesToUpdateMap.size() > 0 )
        {
            // Adjusts shipment lines for over-shipped quantity; bDontUpdateShipment is passed
            // through so the caller can defer persistence.
            oContainerCommonUtil.doUpdatesForOverShipQty( oEnv, getShipment(), oShipmentLinesToUpdateMap, bDontUpdateShipment, false);
            if(cat.isDebugEnabled()) {cat.debug("after doUpdatesForOverShipQty shipment changed"+getShipment().hasChanged());}
            if( !YFCObject.isVoid(getShipment()) ) 
            {
                // The container, and a shipment-type parent, are pointed at the in-memory shipment
                // so the quantity changes above are not lost to a separate copy.
                oContainer.setShipment(getShipment());
                if(!YFCObject.isVoid(oParentContainer) && oParentContainer.isShipmentContainer())
                    oParentContainer.setShipment(getShipment());                
            }            
        }
        // Parent validation, status changes, detail and inner-pack persistence all happen here,
        // before the parent is saved.
        handleChanges(oEnv, oContainer, oParentContainer, oContainerDetailsElem);


        // Stays null unless one of the branches below picks up a shipment; only a non-null
        // shipment is updated at the end.
        YFS_Shipment oShipment   = null;
        /**
         * Update Parent is passed. Otherwise this container would become the root container of 
         * the shipment if (a) If this Container is a Shipment Container or (b) The Shipment did
         * not have an existing root container.
         */
        if( oParentContainer != null )
        {
            // A parent whose Action is "Delete" is deleted outright and skips the modification
            // check and hazmat recalculation.
            if( YFCObject.equals("Delete",oParentContainer.getAction()))
            {
                oParentContainer.delete();
            }
            else
            {
		        // A shipment-type parent must allow SHIPMENT_MODIFY_CONTAINER unless overridden;
		        // otherwise YDM00025 names the parent and the modification type and level.
		        if( oParentContainer.isShipmentContainer() && !YDMShipmentStatusModify.validateModification(oEnv, "SHIPMENT_MODIFY_CONTAINER", oParentContainer.getShipment(), sOverrideModificationRules))
		        {
                    YFCException ex = new YFCException("YDM00025");
                    ex.setAttribute("ContainerTypeId",oParentContainer.getContainer_Scm());
                    ex.setAttribute("ContainerNo",    oParentContainer.getContainer_No());
                    ex.setAttribute("ShipmentKey",    oParentContainer.getShipment_Key());
                    ex.setAttribute("ModificationType","SHIPMENT_MODIFY_CONTAINER");
                    ex.setAttribute("ModificationLevel","SHIPMENT");
                    // The screen names are attached only when a status modification type is found
                    // for the parent shipment's document type.
                    YFS_Status_Modification_Type oStatusModType = YCPStatusModification.getStatusModificationType(oEnv,"SHIPMENT_MODIFY_CONTAINER","SHIPMENT",oParentContainer.getShipment().getDocument_Type(),"ORDER_DELIVERY");
                    if(!YFCObject.isVoid(oStatusModType))
                    {
                        ex.setAttribute("ModificationTypeScreenName",oStatusModType.getModification_Type_Screen_Name());
                        ex.setAttribute("ModificationLevelScreenName",oStatusModType.getModification_Level_Screen_Name());                
                    }
                    throw ex;
                }
		        // The parent's hazmat flag is recomputed from its other children, excluding the
		        // container being removed.
		        setHazmatFlagOnParentContainer(oParentContainer, oContainer);

		        oParentContainer.update();

		        if(oParentContainer.isShipmentContainer())
		        {
		            oShipment = oParentContainer.getShipment();
		            // The container is added to the shipment's container list before the
		            // pack-complete flag is recalculated.
		            oContainerCommonUtil.addContainerToShipmentsList(oEnv, oContainer, true, false);
		            // The override value is set only around the pack-complete call and cleared
		            // right after, so it does not carry into later updates of the shipment.
		            oShipment.setAttribute("OverrideModificationRules",sOverrideModificationRules);
		            oShipment.setIs_Pack_Process_Complete();
		            oShipment.setAttribute("OverrideModificationRules","");		                
		            if(cat.isDebugEnabled()) {cat.debug("Shipment Is_Pack_Process_Complete: "+oShipment.getIs_Pack_Process_Complete());}
		        }
            }
        }
	        
        /**
         * Parent wasn't passed but the container being operated on is a shipment container and 
         * this shipments doesn't have a parent, hence add it to the list as the root container
         */
        if ((oShipment == null) && oContainer.isShipmentContainer() ) 
        {
            // Same modification check as for the parent, but the error names this container and
            // uses the instance shipment's document type for screen names.
            if(!YDMShipmentStatusModify.validateModification(oEnv, "SHIPMENT_MODIFY_CONTAINER", oContainer.getShipment(), sOverrideModificationRules))
            {
                YFCException ex = new YFCException("YDM00025");
                ex.setAttribute("ContainerTypeId",oContainer.getContainer_Scm());
                ex.setAttribute("ContainerNo",    oContainer.getContainer_No());
                ex.setAttribute("ShipmentKey",    oContainer.getShipment_Key());
                ex.setAttribute("ModificationType","SHIPMENT_MODIFY_CONTAINER");
                ex.setAttribute("ModificationLevel","SHIPMENT");
                YFS_Status_Modification_Type oStatusModType = YCPStatusModification.getStatusModificationType(oEnv,"SHIPMENT_MODIFY_CONTAINER","SHIPMENT",getShipment().getDocument_Type(),"ORDER_DELIVERY");
                if(!YFCObject.isVoid(oStatusModType))
                {
                    ex.setAttribute("ModificationTypeScreenName",oStatusModType.getModification_Type_Screen_Name());
                    ex.setAttribute("ModificationLevelScreenName",oStatusModType.getModification_Level_Screen_Name());                
                }
                throw ex;
            }
            oShipment = oContainer.getShipment();
            oContainerCommonUtil.addContainerToShipmentsList( oEnv, oContainer, true, false );
            // Placing-complete, containerized and pack-complete flags are all recalculated here,
            // with the override value present only for the pack-complete call.
            oShipment.setIs_Product_Placing_Complete();
            oShipment.setShipment_Containerized_Flag();
            oShipment.setAttribute("OverrideModificationRules",sOverrideModificationRules);
            oShipment.setIs_Pack_Process_Complete();
            oShipment.setAttribute("OverrideModificationRules","");        		    
            if(cat.isDebugEnabled()) {cat.debug("Shipment Is_Product_Placing_Complete: "+oShipment.getIs_Product_Placing_Complete());}
            if(cat.isDebugEnabled()) {cat.debug("Shipment Containerized_Flag: "+oShipment.getShipment_Containerized_Flag());}
            if(cat.isDebugEnabled()) {cat.debug("Shipment Is_Pack_Process_Complete: "+oShipment.getIs_Pack_Process_Complete());}
        }
        // Also updates and propagates the parent's hazmat flag when it changes, independent of the
        // skip flags below.
        setHazmatFlag(oContainer);
        // Lets the object-based caller defer writing the container and shipment.
        if( !bDontUpdateContainer )
            oContainer.update(); 
        if( oShipment != null ) 
        {
            if( !bDontUpdateShipment )
                 oShipment.update();            
        }
        
        return oContainer;
    }
    
    private void setHazmatFlag(YFS_Shipment_Container oContainer)
    {
        // The container's own hazmat flag is refreshed from its details first.
        YDMContainerCommon.getInstance().checkContainerDetailsForHazmat(oContainer);
        YFS_Shipment_Container oParentContainer = oContainer.getParentContainer();
        if (oParentContainer != null)
        {
	        // The old value is kept so the parent is updated and propagated upward only when its
	        // flag actually changes; example: parent "Y" whose only hazmat child is the one
	        // removed becomes "N", is updated and propagated.
	        String sParentContainerHazmatFlag = oParentContainer.getIs_Hazmat();
	        setHazmatFlagOnParentContainer(oParentContainer, oContainer);
	        
	        if(!YFCObject.equals(sParentContainerHazmatFlag, oParentContainer.getIs_Hazmat()))
	        {
	            oParentContainer.update();
	            YDMContainerCommon.getInstance().propagateHazmatToParentContainer(oParentContainer);
	        }
        }
    }    
    
    /**
     * Sets Hazmat flag on Parent Container based on flag on child Containers
     * before removing a child container
     * @param oParentContainer
     * @param oContainer
     */    
    private void setHazmatFlagOnParentContainer(YFS_Shipment_Container oParentContainer,  YFS_Shipment_Container oContainer)
    {
        if(cat.isDebugEnabled()) { cat.debug("oParentContainer:---"+oParentContainer.getContainer_No());}
        if(cat.isDebugEnabled()) { cat.debug("oContainer:---"+oContainer.getContainer_No());}
        // Default for lets say case where zero children remaining
        oParentContainer.setIs_Hazmat("N");
        Iterator i = oParentContainer.getChildContainerList().iterator();
        {
            while (i.hasNext()) 
            {
                YFS_Shipment_Container oTempContainer = (YFS_Shipment_Container)i.next();
                if(cat.isDebugEnabled()) { cat.debug("oTempContainer:---"+oTempContainer.getContainer_No());}
                // The first other child flagged "Y" makes the parent "Y" and stops the scan;
                // example: children A ("Y", being removed) and B ("N") leave the parent "N".
                if(oTempContainer!=null && YFCObject.equals(oTempContainer.getIs_Hazmat(),"Y")  && !oContainer.equals(oTempContainer)){
                    oParentContainer.setIs_Hazmat("Y");
                    break;
                }
	        }
        }
    }
    
    private String getLPN()
    {
        return YDMRemoveFromContainer.this._sLPNNo;
    }
    
    private void setLPN( String sLPNNo)
    {
        this._sLPNNo = sLPNNo;
    }
        
    /**
     * @param oEnv
     * @param oContainer
     * @param oParentContainer
     * @param oContainerDetailsElem
     */
    private void handleChanges( YFSContext oEnv, YFS_Shipment_Container oContainer, YFS_Shipment_Container oParentContainer, YFCElement oContainerDetailsElem )
    {                 
        // Validate Parent
        if(oParentContainer!=null)
        {
	        // The parent is validated and remove defaults applied before its child list is
	        // examined.
	        oContainerCommonUtil.validateParentForRemove( oEnv, oParentContainer );        
	        oContainerCommonUtil.setDefaultsForRemoveContainer( oEnv, oContainer, oParentContainer );        
		    // Check if we need to remove build lpn if parent has no children
	        if ( oParentContainer.getChildContainerList().size() < 1 )
		    {
		        oParentContainer.setHas_Other_Containers("N");
		        if(YFCLogUtil.isVerboseEnabled()){ cat.verbose("parent Container"+oParentContainer.getContainer_No()+ " has no other Children");}
		        // Lets also check is it doesn't have any thing of it own.
		        if(oParentContainer.getContainerDetailList().size() < 1)
		        {
				    // Check if we need to remove build lpn if parent has no children
                    YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
                    // Only a parent with neither children nor details of its own is handed to the
                    // LPN-deletion extension.
                    YDMParentContainerNodeStruct struct = new YDMParentContainerNodeStruct();
                    struct.setParentContainer(oParentContainer);
                    struct.setNode(this.getNode());
                    epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.deleteLpnBeforeRemoveFromContainer", struct);		            
		        }
	        }
	        // With a supplied transaction the container status is moved through that transaction;
	        // otherwise flags are set from the parent's container group.
	        if( !YFCObject.isVoid(getTransactionId()) )
	        {
	            doStatusChanges( oEnv, oContainer );
	        }
	        else
	        {
	            oContainerCommonUtil.setContainerFlags( oEnv, oContainer, oParentContainer.getContainer_Group() );
	        }
        }
        if( getIsContainerDetailsPassed() )
        {
        	// Shipments bound for a break bulk load skip the manifest-started check, since
        	// unManifestContainerIfRequired handles manifested ones later.
        	boolean bIsShipmentGoingTobreakBulkLoad = false;
        	YFS_Shipment oShipment = oContainer.getShipment();
        	if(!YFCObject.isVoid(oShipment))
        	{
        		String sBreakBulkLoadKey = oShipment.getBreakBulkLoadKey();
	        	if(!YFCObject.isVoid(sBreakBulkLoadKey))
	        		bIsShipmentGoingTobreakBulkLoad = true;
        	}
        	
        	if(!bIsShipmentGoingTobreakBulkLoad)
                oContainerCommonUtil.validateManifestStartedForContainer(oEnv, oContainer, "YDM00283");
            
        	// Details are persisted before the status is computed, because updateContainerStatus
        	// counts detail rows in the database.
        	updateContainerDetails( oEnv, oContainer );
            updateContainerStatus(oEnv, oContainer);
            // Marks the container as no longer pack complete after contents were removed.
            oContainer.setIs_Pack_Process_Complete("N");
        }
        
        // When details were passed without inner packs but the helper finds inner packs for them,
        // YDM00277 is thrown rather than leaving inner packs inconsistent.
        if(this.getInnerPackDetailsPassed())
        {
        	cat.debug("<-------InnerPacks being processed------->");
        	updateContainerInnerPacks(oEnv,oContainer);
        } else if (oContainerDetailsElem!=null && YDMContainerCommon.getInstance().checkIfInnerPacksExists(oContainer, oContainerDetailsElem)){
        	throw new YFCException("YDM00277");
        }
    }
    
    
    /**
     * Updates move status of a container
     * @param oEnv
     * @param oContainer
     * @return void
     */
    private void updateContainerStatus(YFSContext oEnv,YFS_Shipment_Container oContainer)
	{
	    // The original transaction id is remembered and restored at the end, so the
	    // REMOVE_FROM_CONTAINER default only lasts for this status change.
	    String sTransactionId = this.getTransactionId();	    
	    if(YFCObject.isVoid(sTransactionId))
	    {
	        this.setTransactionId("REMOVE_FROM_CONTAINER");
	    }
	    // Need to check if this is  a leaf container and it needs to be
	    // updated to 1100 cause it is empty.
	    String sShipmentContainerKey = oContainer.getShipment_Container_Key();
	    PLTQueryBuilder builder = getContainerDetailWhereClause(sShipmentContainerKey);
	    // Counts persisted detail rows for this container and adds its child containers to decide
	    // whether it is empty.
	    int count = YFS_Container_DetailsDBHome.getInstance().countWithWhere(oEnv, builder);
	    count += oContainer.getChildContainerCount();
	    // 1200 is kept as is, an empty container drops to 1100, and anything else to 1150;
	    // example: status 1150 with 0 details and 0 children becomes 1100, while status 1200 stays
	    // 1200 even when empty because it is tested first.
	    String sBaseDropStatus = "1150";
	    if ( YFCObject.equals(oContainer.getStatus(), "1200") )
	    {
	        sBaseDropStatus = "1200";
	    }
	    else if(count==0)
	    {
	        sBaseDropStatus = "1100";
	    }
	    YDMContainerMoveStatusStruct oMoveStruct = fillMoveStatusStruct(oEnv, oContainer, sBaseDropStatus);
	    new YDMContainerStatusManager().changeContainerStatus(oEnv, oMoveStruct, false);
	    setTransactionId(sTransactionId);
	}
	/**
	 * Builds a filter on SHIPMENT_CONTAINER_KEY only; package-private so other code in the package
	 * can reuse it.
	 */
	PLTQueryBuilder getContainerDetailWhereClause( String sShipmentContainerKey )
	{
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("SHIPMENT_CONTAINER_KEY","=",sShipmentContainerKey);
	    return builder;
	}
    private void writeContainerStatusAudit(YFSContext oEnv,YFS_Shipment_Container oContainer, String sOldContainerStatus)
	{
	    // The previous status date is captured before it is replaced with the database date, so
	    // the audit records both.
	    YFCDate FromStatusDate = oContainer.getStatus_Date();
	    oContainer.setStatus_Date( oEnv.getDBDate());
	    String sTransactionId = this.getTransactionId();	    
	    // Same temporary default-and-restore of the transaction id as in updateContainerStatus.
	    if(YFCObject.isVoid(sTransactionId))
	    {
	        this.setTransactionId("REMOVE_FROM_CONTAINER");
	    } 
	    YDMContainerMoveStatusStruct oMoveStruct = fillMoveStatusStruct(oEnv, oContainer);
        new YDMContainerStatusManager().writeContainerStatusAudit(oEnv, sOldContainerStatus, FromStatusDate, oMoveStruct);
	    setTransactionId(sTransactionId);
	}	
	private YDMContainerMoveStatusStruct fillMoveStatusStruct(YFSContext oEnv, YFS_Shipment_Container oContainer)
    {
	    // Used for moves without a base drop status: events are suppressed and a void drop status
	    // is allowed.
	    YDMContainerMoveStatusStruct oMoveStatusStruct = new YDMContainerMoveStatusStruct();
	    oMoveStatusStruct.bDontRaiseEvents = true;
	    oMoveStatusStruct.oContainer = oContainer;
	    String sBaseTranId = this.getTransactionId();
	    // The base transaction id is always resolved to the actual transaction of the container's
	    // pipeline under PACK.
	    oMoveStatusStruct.sTransactionId = YDMWorkflowBridge.getTransactionIdForBaseTransactionId(oEnv,oContainer.getPipeline_Key(),"PACK",sBaseTranId);
	    oMoveStatusStruct.bAllowVoidDropStatus = true;
	    return oMoveStatusStruct;
    }	    
	
	/**
	 * Used for moves with a computed drop status; pickup-status validation is skipped and events
	 * are suppressed.
	 */
	private YDMContainerMoveStatusStruct fillMoveStatusStruct(YFSContext oEnv, YFS_Shipment_Container oContainer, String sBaseDropStatus)
    {
	    YDMContainerMoveStatusStruct oMoveStatusStruct = new YDMContainerMoveStatusStruct();
	    oMoveStatusStruct.oContainer = oContainer;
	    oMoveStatusStruct.bDontRaiseEvents = true;
	    oMoveStatusStruct.bDontValidatePickupStatus = true;
	    oMoveStatusStruct.sBaseDropStatus = sBaseDropStatus;
	    String sBaseTranId = this.getTransactionId();
	    // Only the REMOVE_FROM_CONTAINER default is resolved through the pipeline; a
	    // caller-supplied transaction id is used as given.
	    if(YFCObject.equals(sBaseTranId,"REMOVE_FROM_CONTAINER"))
	    {
	        oMoveStatusStruct.sTransactionId = YDMWorkflowBridge.getTransactionIdForBaseTransactionId(oEnv,oContainer.getPipeline_Key(),"PACK",sBaseTranId);
	    }
	    else
	    {
	        oMoveStatusStruct.sTransactionId = this.getTransactionId();
	    }
	    oMoveStatusStruct.bAllowVoidDropStatus = true;
	    //this should be the same as the shipment on the container (which should be the same as the one retrieved from the ops)
	    oMoveStatusStruct.oShipment = oContainer.getShipment();
	    return oMoveStatusStruct;
    }	    
	
	
    /**
     * @param oEnv
     * @param oContainer
     */
    private void doStatusChanges( YFSContext oEnv, YFS_Shipment_Container oContainer )
    {
	    // Called only when a transaction id was supplied, so that transaction drives the status
	    // move without a base drop status.
	    YDMContainerMoveStatusStruct oMoveStruct = fillMoveStatusStruct(oEnv, oContainer);
        new YDMContainerStatusManager().changeContainerStatus(oEnv, oMoveStruct, false);
    }
    /**
     * @param oEnv
     * @param oContainer
     */
    private void updateContainerDetails( YFSContext oEnv, YFS_Shipment_Container oContainer )
    {        
        Iterator oIter = oContainer.getContainerDetailList().iterator();        
        while ( oIter.hasNext() )
        {
            YFS_Container_Details oContainerDetail = (YFS_Container_Details)oIter.next();                
            // Only changed details are validated and persisted; updateContainerDetail may delete
            // the row.
            if ( oContainerDetail.hasChanged() )
            {
                updateContainerDetail( oEnv , oContainerDetail, oContainer.getShipment());
            } 
            // Tag serials are processed only when their list was loaded, which avoids reading them
            // from the database.
            if ( oContainerDetail.isShipmentTagSerialListLoaded() )
            {
                updateTagSerials(oEnv, oContainerDetail );
            }
            // This only drops the detail from the in-memory list; a changed detail was already
            // deleted from the database by updateContainerDetail under the same condition.
            if( !YFCObject.equals(oContainerDetail.getShipmentContainer().getSystem_Suggested(),"Y") && (oContainerDetail.getQuantity_Placed() == 0) )
            {
           	    // Delete Container_Details only if it is not auto created.
                oIter.remove();
            }
        }
     
        // Runs after every detail has been persisted; it does nothing unless the container is
        // system suggested.
        consolidateContainerDetails(oEnv, oContainer);
    }
    
    private void consolidateContainerDetails(YFSContext oEnv, YFS_Shipment_Container oContainer)
    {
    	// Only system-suggested containers are consolidated.
    	if(!YFCObject.equals(oContainer.getSystem_Suggested(),"Y"))
    	{
    		return;
    	}
    	
        // Groups the details by shipment line key so each line's unplaced remainder can be merged
        // into one record.
        Map aMap = new HashMap();
        String key = "";
        List oContDtlList = oContainer.getContainerDetailList(); 
        Iterator oIter = oContDtlList.iterator(); 
        while(oIter.hasNext()) 
        { 
        	YFS_Container_Details oContainerDetail  = (YFS_Container_Details) oIter.next(); 
        	key = oContainerDetail.getShipment_Line_Key(); 
        	List value = (List) aMap.get(key); 
        	if (value == null) { 
        		value = new ArrayList(); 
        		value.add(oContainerDetail); 
        		aMap.put(key, value); 
        	} else { 
        		value.add(oContainerDetail); 
        	} 
        }
        
        Iterator      iter, jter;
        double        qtyToAdjust;
        YFS_Container_Details  firstObj, newContDtl;       
        iter = aMap.values().iterator();
        while(iter.hasNext())
        {
            List value = (List)iter.next();
            if(value.size() > 0 )
            {
            	// The new record copies the first detail of the group with a blank key and blank
            	// country of origin, and starts at zero quantity and zero placed.
            	newContDtl= YFS_Container_Details.newInstance(oEnv);
	            firstObj = (YFS_Container_Details) value.get(0);
	            qtyToAdjust = 0;
	            newContDtl.copyFrom(firstObj);
	            newContDtl.setContainer_Details_Key(" ");
	            newContDtl.setCountry_Of_Origin(" ");
	            newContDtl.setQuantity(qtyToAdjust);
	            newContDtl.setQuantity_Placed(qtyToAdjust);
	            jter = value.iterator(); 
	            while(jter.hasNext()) 
	            { 
	                // update existing record and accumulate qty across records
	            	firstObj= (YFS_Container_Details)jter.next();
	                qtyToAdjust = 0;
	                
	                // A detail with nothing placed is deleted and its whole quantity moves to the
	                // new record.
	                if(firstObj.getQuantity_Placed() <= 0)
	                {
	                	qtyToAdjust = firstObj.getQuantity();
	                    firstObj.delete();
	                    oContDtlList.remove(firstObj);	                	
	                }
	                else if((!YFCDoubleUtils.equals(firstObj.getQuantity(), firstObj.getQuantity_Placed())))
	                {
	                    qtyToAdjust = firstObj.getQuantity() - firstObj.getQuantity_Placed();
	                    firstObj.setQuantity(firstObj.getQuantity() - qtyToAdjust);
	                    firstObj.update();
	                }
	                
	                newContDtl.setQuantity(newContDtl.getQuantity() + qtyToAdjust);
	            }
	            
	            // The merged record is inserted only if some unplaced quantity was collected; when
	            // every detail was fully placed nothing is added.
	            if(newContDtl.getQuantity() > 0)
	            {
	                newContDtl.insert();
	                oContDtlList.add(newContDtl);
	            }	            
            }                
        }
        // The updated list is set back and marked loaded so later reads do not reload it from the
        // database.
        oContainer.setContainerDetailList(oContDtlList);
        oContainer.setContainerDetailListLoaded(true);
    }
    /**
     *  @param oEnv
     * @param oContainer
     * @return void    
     */
    private void deleteContainerDetails( YFSContext oEnv, YFS_Shipment_Container oContainer )
    {        
        // Each detail is validated and deleted through deleteContainerDetail and then dropped from
        // the in-memory list.
        Iterator oIter = oContainer.getContainerDetailList().iterator();        
        while ( oIter.hasNext() )
        {
            YFS_Container_Details oContainerDetail = (YFS_Container_Details)oIter.next();   
            deleteContainerDetail( oEnv , oContainerDetail, oContainer.getShipment());
            oIter.remove();
        }        
    }
    /**
     * @param oEnv
     * @param oContainerDetail
     */
    private void updateTagSerials( YFSContext oEnv, YFS_Container_Details oContainerDetail )
    {
        List tagSerialList = oContainerDetail.getShipmentTagSerialList();
        Iterator oIter = tagSerialList.iterator();
        while ( oIter.hasNext() )
        {
            YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oIter.next();            
            // Unchanged tag serials are left alone; a deleted one is also removed from the list.
            if( oTagSerial.hasChanged() )
		    {            
		            if( updateTagSerial( oEnv, oTagSerial ) )
                    {
                        oIter.remove();
                    }
		    }
        }
    }
    /**
     * @param oEnv
     * @param oTagSerial
     * @return true if the tag serial was deleted
     */
    private boolean updateTagSerial( YFSContext oEnv,  YFS_Shipment_Tag_Serial oTagSerial )
    {    
        // Zero or negative checks apply only when Quantity changed: zero deletes the tag serial
        // and returns true, negative throws YDM00180 with its key.
        if(oContainerCommonUtil.hasAttributeChanged(oTagSerial, "Quantity"))
		{   cat.debug("<-------calling updateTagSerial------->"+oTagSerial.getQuantity());
		    if( oTagSerial.getQuantity() == 0 )
		    {
		    	oTagSerial.delete(); 
		    	return true;
		    }
		    else if(oTagSerial.getQuantity() < 0)
		    {
                YFCException yex = new YFCException("YDM00180");
                yex.setAttribute("ShipmentTagSerialKey",oTagSerial.getShipment_Tag_Serial_Key());
                throw yex;
		    }
		}

		cat.debug("<-------calling updateTagSerial------->"+oTagSerial.getQuantity());
		// Any other change, including a positive quantity, is written and the serial kept.
		oTagSerial.update();
		return false;
    }
    /**
     * @param oEnv
     * @param oContainerDetail
     * @return void
     */
    private void updateContainerDetail( YFSContext oEnv, YFS_Container_Details oContainerDetail, YFS_Shipment oShipment )
    {
        // The helper validates the quantities before any field-level checks.
        oContainerCommonUtil.validateContainerDetailQty(oEnv, oContainerDetail);
        // Quantity may not be changed directly; doing so throws YDM00177 naming the attribute.
        if(oContainerCommonUtil.hasAttributeChanged(oContainerDetail, "Quantity"))
        {
            Map oErrorDetail = new HashMap();
            oErrorDetail.put("Attribute","Quantity");
            oContainerCommonUtil.throwErrorForContainer(oEnv, oContainerDetail.getShipmentContainer(), "YDM00177",oErrorDetail );
        }
        if(oContainerCommonUtil.hasAttributeChanged(oContainerDetail, "QuantityPlaced"))
        {
            oContainerCommonUtil.validateUnPackContainer(oEnv, oContainerDetail);
            // The change in placed quantity is the new value minus the old value recorded on the
            // object; example: old 5, new 3 gives -2.
            double dQtyToAdd = oContainerDetail.getQuantity_Placed()-((Double)oContainerDetail.getOldValue("QuantityPlaced")).doubleValue();
            // The shipment's placed quantity moves by the same amount, so in the example it drops
            // by 2.
            oShipment.setPlaced_Quantity(oShipment.getPlaced_Quantity() + dQtyToAdd);
            // For containers that are not system suggested, the detail quantity and the shipment's
            // containerized quantity follow the same change.
            if( !YFCObject.equals(oContainerDetail.getShipmentContainer().getSystem_Suggested(),"Y") ) 
            {
                oContainerDetail.setQuantity(oContainerDetail.getQuantity() + dQtyToAdd);
                oShipment.setContainerized_Quantity(oShipment.getContainerized_Quantity() + dQtyToAdd);
            }
        }
        
        // A non-system-suggested detail left with nothing placed is deleted; all others are
        // updated.
        if(!YFCObject.equals(oContainerDetail.getShipmentContainer().getSystem_Suggested(), "Y") && (oContainerDetail.getQuantity_Placed() == 0) )
        {
            oContainerDetail.delete(); 
        }
        else
        {
            oContainerDetail.update();
        }        
    }
    /**
     * @param oEnv
     * @param oContainerDetail
     * @return void
     */
    private void deleteContainerDetail( YFSContext oEnv, YFS_Container_Details oContainerDetail, YFS_Shipment oShipment )
    {
        // Same validation and Quantity check as updateContainerDetail, plus the unpack validation.
        oContainerCommonUtil.validateContainerDetailQty(oEnv, oContainerDetail);
        if(oContainerCommonUtil.hasAttributeChanged(oContainerDetail, "Quantity"))
        {
            Map oErrorDetail = new HashMap();
            oErrorDetail.put("Attribute","Quantity");
            oContainerCommonUtil.throwErrorForContainer(oEnv, oContainerDetail.getShipmentContainer(), "YDM00177",oErrorDetail );
        }        
        oContainerCommonUtil.validateUnPackContainer( oEnv, oContainerDetail );
	    // Only the shipment's placed quantity is reduced here; the containerized quantity is left
	    // as is.
	    oShipment.setPlaced_Quantity(oShipment.getPlaced_Quantity()-oContainerDetail.getQuantity_Placed()); 
        oContainerDetail.delete(); 
    }
    private void updateContainerInnerPacks( YFSContext oEnv, YFS_Shipment_Container oContainer )
    {
    	// Each changed inner pack is either deleted, when it has no packs left, or updated; loaded
    	// tag serials are then processed.
    	List oContainerInnerPackList = oContainer.getContainerInnerPackList();
    	cat.debug("<-------updateContainerInnerPacks------->"+oContainerInnerPackList.size());
    	oContainer.getShipment();
        Iterator oIter = oContainerInnerPackList.iterator();        
        while ( oIter.hasNext() )
        {
        	YFS_Container_Inner_Pack oContainerInnerPack = (YFS_Container_Inner_Pack)oIter.next();
        	// Unchanged inner packs are not written, but their loaded tag serials are still
        	// processed below.
        	if ( oContainerInnerPack.hasChanged() )
	        {
        		// If all innerPacks are being removed then delete the inner pack record.
	            if(oContainerInnerPack.getNo_Of_Inner_Packs() <= 0.00)
	            {
	            	cat.debug("<-------updateContainerInnerPacks deleteing inner pack------->");
	            	// Tag serials of an emptied inner pack are zeroed and then processed so they
	            	// are deleted with it.
	            	if(oContainerInnerPack.getShipmentTagSerialList().size()>0)
	            	{
	            		cat.debug("<-------updateContainerInnerPacks ShipmentTagSerialListLoaded------->");
		                setQuantityForTagSerials(oEnv, oContainerInnerPack);
		                updateTagSerialsForInnerPack(oEnv, oContainerInnerPack);
	            	}
                    
                    oContainerInnerPack.delete();
                    oIter.remove();
                    // The inner pack is gone, so the tag-serial step below is skipped for it.
                    continue;
	            }
	            
	            oContainerInnerPack.update();
	        }
        	
	        if ( oContainerInnerPack.isShipmentTagSerialListLoaded() )
	        {
	        	// update tag serial status if changed    		
	            updateTagSerialsForInnerPack( oEnv, oContainerInnerPack );
	        }
        	
        }
    }
    /**
     * Sets the quantity of all tag serials of the inner pack to zero.
     * 
     * @param oEnv
     * @param oContainerInnerPack
     */
    private void setQuantityForTagSerials(YFSContext oEnv, YFS_Container_Inner_Pack oContainerInnerPack)
    {
        // Each tag serial whose quantity changes to zero here is then deleted by updateTagSerial
        // when processed.
        List tagSerialList = oContainerInnerPack.getShipmentTagSerialList();
        cat.debug("<-------updateTagSerialsForInnerPack------->"+tagSerialList.size());
        Iterator oIter = tagSerialList.iterator();
        while ( oIter.hasNext() )
        {
            YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial)oIter.next();  
            oTagSerial.setQuantity(0.00);
         }
    }
    private void updateTagSerialsForInnerPack(YFSContext oEnv, YFS_Container_Inner_Pack oContainerInnerPack)
    {
        List tagSerialList = oContainerInnerPack.getShipmentTagSerialList();
        cat.debug("<-------updateTagSerialsForInnerPack------->"+tagSerialList.size());
        Iterator oIter = tagSerialList.iterator();
        while ( oIter.hasNext() )
        {
            YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial)oIter.next();  
            // Same handling as updateTagSerials: only changed serials are processed, and deleted
            // ones leave the list.
            if( oTagSerial.hasChanged() )
		    {
		        if( updateTagSerial( oEnv, oTagSerial ) )
                {
		             cat.debug("<-------calling updateTagSerial------->"+oTagSerial.getQuantity());
		             oIter.remove();
                }
		    }
        }
    }
    /**
     * _oContainer - a YFS_Shipment_Container variable
     */
    private YFS_Shipment_Container _oContainer = null;
    
    /**
     * Set by setContainers; the source container when a source SCM was given, otherwise the
     * destination.
     */
    private YFS_Shipment_Container getContainer( )
    {
        return this._oContainer;
    }
    private void setContainer( YFS_Shipment_Container container )
    {
        this._oContainer = container;
    }
    /**
     * _oParentContainer - a YFS_Shipment_Container variable
     */
    private YFS_Shipment_Container _oParentContainer = null;
    /**
     * Null when only the destination container was resolved, meaning nothing is being removed from
     * a parent.
     */
    private YFS_Shipment_Container getParentContainer( )
    {
        return this._oParentContainer;
    }
    private void setParentContainer( YFS_Shipment_Container oParentContainer )
    {
        this._oParentContainer = oParentContainer;
    }
    /**
     * @param oEnv
     * @param oContainerElem
     * @param sSourceScm
     * @param sDestinantionScm
     */
    private void setContainers( YFSContext oEnv, YFCElement oContainerElem, String sSourceScm, String sDestinantionScm )
    {
        
        YFCElement oSourceElem          = oContainerElem.getChildElement("Source");
        
        // Source keys come from the Source child while destination keys come from the root
        // element, so each container is looked up with its own shipment or load keys.
        String sSourceShipmentKey = oSourceElem.getAttribute("ShipmentKey");
        String sSourceLoadKey = oSourceElem.getAttribute("LoadKey");
        
        String sDestShipmentKey = oContainerElem.getAttribute("ShipmentKey");
        String sDestLoadKey = oContainerElem.getAttribute("LoadKey");
        
        // Without a source SCM the destination container itself is the one being changed, with no
        // parent; a missing container throws YDM000157 without a ContainerScm.
        if( YFCObject.isVoid( sSourceScm ) )
        {
            YFS_Shipment_Container oContainer =  oContainerCommonUtil.getContainer(oEnv, sDestinantionScm, sDestShipmentKey, sDestLoadKey);
            if ( oContainer == null )
            {
                YFCException yex = new YFCException("YDM000157");                
                throw yex;
            }
            
            if (YFCLogUtil.isDebugEnabled()) { cat.debug(" Removing from Container " + sDestinantionScm);}
            // The container reads the input element, so attributes supplied on the root element
            // are applied to it.
            oContainer.readXML(oContainerElem);            
            // The shipment is taken from the container only when setShipmentOrLoad found none.
            if(getShipment() == null && oContainer.isShipmentContainer())
            {
                setShipment(oContainer.getShipment());
            }
            this.setContainer(oContainer);
            setParentContainer(null);
            // When PackLocation is present its location, station and station type are copied onto
            // the container.
            YFCElement packLocationElem = oContainerElem.getChildElement("PackLocation");
            if (!YFCObject.isVoid(packLocationElem)) {
           	 oContainer.setPackLocation(packLocationElem.getAttribute("LocationId"));
           	 oContainer.setPackStation(packLocationElem.getAttribute("StationId"));
           	 oContainer.setPackStationType(packLocationElem.getAttribute("StationType"));
           	     
            }
            
            return;
        }
        // The source container is resolved first; either container missing, or a void destination
        // SCM, throws YDM000157 with the SCM involved.
        YFS_Shipment_Container oContainer = oContainerCommonUtil.getContainer(oEnv,sSourceScm, sSourceShipmentKey, sSourceLoadKey);
        if ( oContainer == null )
        {
            YFCException yex = new YFCException("YDM000157");            
            yex.setAttribute("ContainerScm",sSourceScm);
            throw yex;
        }
        if ( YFCObject.isVoid(sDestinantionScm) )
        {
            YFCException yex = new YFCException("YDM000157");            
            yex.setAttribute("ContainerScm",sDestinantionScm);
            throw yex;
        }
        YFS_Shipment_Container oParentContainer =  oContainerCommonUtil.getContainer(oEnv,sDestinantionScm, sDestShipmentKey, sDestLoadKey);
        if ( oParentContainer == null )
        {
            YFCException yex = new YFCException("YDM000157");            
            yex.setAttribute("ContainerScm",sDestinantionScm);
            throw yex;
        }
        // Shipment and load are filled from the parent only when they are still null and the
        // parent is of that kind; the load is read for the current node.
        if(getShipment() == null && oParentContainer.isShipmentContainer())
        {
            setShipment(oParentContainer.getShipment());
        }        
	    if(getLoad() == null && oParentContainer.isLoadContainer())
		{
		    setLoad(oParentContainer.getLoad(getNode()));
		}
        if (YFCLogUtil.isDebugEnabled()) { cat.debug(" Removing Container " + sSourceScm + " from ParentContainer " + sDestinantionScm);}
        this.setContainer(oContainer);
        setParentContainer(oParentContainer);
        // In the parent case the pack location is applied to the parent, not to the removed child.
        YFCElement packLocationElem = oContainerElem.getChildElement("PackLocation");
        if (!YFCObject.isVoid(packLocationElem)) {
       	 oParentContainer.setPackLocation(packLocationElem.getAttribute("LocationId"));
       	 oParentContainer.setPackStation(packLocationElem.getAttribute("StationId"));
       	 oParentContainer.setPackStationType(packLocationElem.getAttribute("StationType"));
       	     
        }
    }
    /**
     * Acts only when the container's shipment exists, goes to a break bulk load and has a manifest
     * key, and the container itself is manifested.
     */
    private void unManifestContainerIfRequired(YFSContext oEnv, YFS_Shipment_Container oContainer)
    {
    	YFS_Shipment oShipment = oContainer.getShipment();
    	
    	if(YFCObject.isVoid(oShipment))
    		return;
    	if(YFCObject.isVoid(oShipment.getBreakBulkLoadKey()))
    		return;
    	
    	if(YFCObject.isVoid(oShipment.getManifest_Key()))
    		return;
    	
        if (YFCLogUtil.isDebugEnabled()) { cat.debug("shipment is going to BBN: shipment key:" + oShipment.getShipnode_Key());}
        
    	YFCDocument inDoc = YFCDocument.createDocument("Container");
    	YFCElement inElem = inDoc.getDocumentElement();
    	inElem.setAttribute("ShipmentContainerKey",oContainer.getShipment_Container_Key());
    	// The request marks the container as being unpacked so it is taken off its manifest.
    	inElem.setAttribute("IsContainerBeingUnPacked","Y");
    	if(!YFCObject.isVoid(oContainer.getManifest_Key()))
    	{
            if (YFCLogUtil.isDebugEnabled()) { cat.debug("un manifest this container: container key:" + oContainer.getShipment_Container_Key());}
            
            (new YDMRemoveContainerFromManifest()).removeContainerFromManifest(oEnv, inDoc);
    	}
    }
    private void deleteContainer(YFSContext oEnv, YFS_Shipment_Container oContainer, boolean overrideModRules)
    {
        // Returns unless the container exists, is not system suggested and has status 1100;
        // example: a container left empty by updateContainerStatus has 1100 and is deleted.
        if (YFCObject.isVoid(oContainer) || YFCObject.equals(oContainer.getSystem_Suggested(),"Y") || !YFCObject.equals(oContainer.getStatus(),"1100")) {
            return;
        }

        // Deletion goes through the change-shipment-container API with Action "Delete", passing
        // the override flag as a boolean attribute.
        YFCElement oContainerElem = YFCDocument.createDocument("Container").getDocumentElement();
        oContainerElem.setAttribute("ShipmentContainerKey",oContainer.getShipment_Container_Key());
        oContainerElem.setAttribute("Action","Delete");
        oContainerElem.setAttribute("OverrideModificationRules", overrideModRules);
        new YDMChangeShipmentContainer().changeShipmentContainer(oEnv, oContainerElem.getOwnerDocument());
    }
  
 	 
}
