package com.pelmevel.omp.business.order.bom;

import com.comergent.api.appservices.configuredItem.IAdditionalLinePrice;
import com.comergent.api.appservices.configuredItem.ILineItem;
import com.comergent.api.appservices.configuredItem.ILineItemContainer;
import com.pelmevel.omp.business.order.manage.YFSOrderLineValidator;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.yic.YICFactory;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * <p>Title: OMPBOMLine</p>
 * <p>Description: This Class represents a Bill of Material (BOM) at the Order Line level.<br>
 * <br>It has two constructors one for the root BOM level and a generic constructor that's used to walk the lower BOM levels.<br>
 */

public class OMPBOMLine implements Comparable{
	private class OMPBOMInstruction {
		private String _Text = null;
		private long _SeqNo = 0;
		public OMPBOMInstruction(ILineItem oLineItem, long lSeqNo) {
			_Text = oLineItem.getDescription();
			_SeqNo = lSeqNo;
			if (LOG.isDebugEnabled())
				LOG.debug("Created OMPBOMInstruction (" + this + ")");
		}
		protected String getText() {
			return _Text;
		}
		protected long getSequenceNo() {
			return _SeqNo;
		}
		public String toString() {
			return "SeqNo=" + _SeqNo + ",Text=" + _Text;
		}
	}

	private static String SEQ_NO_SEPARATOR = ".";
	private static YFCLogCategory LOG = YFCLogCategory.instance(OMPBOMLine.class);
	
	// AdditionalLinePrices of the BOM line item
	private List _BOMAddnlLinePriceList = new ArrayList();
	private boolean _IsRootBundleParent = false;
	private YFS_Item _Item = null;
	private YFS_Order_Line _Line = null; // Reference to the order line that was created  to reflect this line in the bill
	private String _LineSeqNo = null; // Dotted position of this line within the bill
	
	private String _ItemID = null;
	private String _Uom = null;
	private String _PC = null;
	private String _ItemDesc = null;
	private String _ItemShortDesc = null;
	private Double _Price = null;
	private boolean _PriceLocked = false;
	private boolean _PriceInfoOnly = false;
	private OMPBOMLine _ParentBOM = null;
	private ILineItem _LineItem = null; // Updated with the order line key once the line is processed.

	private String _OrderLineKey = null; // Line key for this line in the BOM.
	private Double _Qty = null;
	
	/**
	 * Orders lines by dotted sequence number; two lines with the same order line key compare as
	 * equal whatever their sequence numbers.
	 */
	public int compareTo(Object o){
		//Just sort by line sequence no
		if(o instanceof OMPBOMLine){
			OMPBOMLine other = (OMPBOMLine) o;
			if(YFCCommon.equals(getOrderLineKey(), other.getOrderLineKey()))
				return 0;
			
			//Compare each dot separated portion of the sequence numbers
			String[] alphaSeqNo = getLineSeqNo().split("\\.");
			String[] betaSeqNo = other.getLineSeqNo().split("\\.");
			
			int iResult;
			for(int i = 0; i < alphaSeqNo.length && i < betaSeqNo.length; i++){
				iResult = YFCCommon.compareStrings(alphaSeqNo[i], betaSeqNo[i]);
				if(iResult != 0)
					return iResult;
			}
			
			// When one number is a prefix of the other, the shorter one sorts first, so a parent
			// ".1" comes before its child ".1.2".
			return (alphaSeqNo.length - betaSeqNo.length);
		}
		else 
			return 0;
	}
	
	/**
	 * Builds one bill line from a configurator line item. A given order line wins; otherwise the
	 * item's commerce key is used to find an existing line on the order.
	 */
	public OMPBOMLine(YFSContext ctx, OMPBOMLine oParent, ILineItem oLineItem, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine, Long lSeqNo, boolean bReplaceItem) {
		_LineItem = oLineItem;
		//Child line - if present set the orderline key from there
		if (oOrderLine != null) {
			_OrderLineKey = oOrderLine.getOrderLineKeyGenerateIfReq();
			_Line = oOrderLine;
		} else {
			_OrderLineKey = oLineItem.getCommerceItemKey();
			if (YFCCommon.isVoid(_OrderLineKey) == false) {
				_Line = oOrder.getOrderLine(ctx, oLineItem.getCommerceItemKey(), 0, 0);
				// If it can't find the line with the line key that was specified, disassociate
				if (_Line == null)
					_OrderLineKey = null;
			}
		}

		// Only take the item details from the existing order line if this isn't a replacement of the bundle
		if (bReplaceItem == false) {
			// Item id, UOM and descriptions come from the existing order line first; any that stay
			// void are filled from the line item below.
			if (oOrderLine != null) {
				_ItemID = oOrderLine.getItem_Id();
				_Uom = oOrderLine.getUom();
				_ItemDesc = oOrderLine.getItem_Description();
				_ItemShortDesc = oOrderLine.getItem_Short_Description();				
			}

		}

		if (YFCCommon.isVoid(_ItemID) == true) {
			_ItemID = oLineItem.getSku();
			_Uom = oLineItem.getUOM();
		}
		if (YFCCommon.isVoid(_ItemDesc) == true)
			_ItemDesc = oLineItem.getDescription();
		if (YFCCommon.isVoid(_ItemShortDesc) == true)
			_ItemShortDesc = oLineItem.getName();

		_Price = new Double(oLineItem.getPrice().doubleValue());		
		_PriceLocked = oLineItem.getIsPriceLocked();
		_Qty = new Double(oLineItem.getQuantity());

		// Sequence number is derived from the parent: parent ".1" with lSeqNo 3 gives ".1.3". A
		// root with an existing line keeps that line's number; a root without one gets ".1" when
		// lSeqNo is 1.
		_ParentBOM = oParent;
		if (_ParentBOM != null)
			_LineSeqNo = _ParentBOM.getLineSeqNo() + SEQ_NO_SEPARATOR + lSeqNo;
		else if (_Line != null)
			_LineSeqNo = _Line.getLine_Seq_No();
		else
			_LineSeqNo = SEQ_NO_SEPARATOR + lSeqNo; // Add our own sequence number

		// Load Item:
		_Item = YCMFactory.getInstance().getItemFactory().getItemDetails(ctx, oOrder.getEnterprise_Code(), _ItemID, "", _Uom);
		// When the item cannot be loaded, an unsaved item is built in memory so later code can
		// still read item fields from it.
		if (_Item == null) {
			_Item = YFS_Item.newInstance(ctx);
			_Item.setOrganization_Code(oOrder.getEnterprise_Code());
			_Item.setItem_Id(_ItemID);
			_Item.setUom(_Uom);
			_Item.setItem_Group_Code("PROD");
		}		
		
		
		// Keep the AdditionalLinePrices of the line item
		if(YFCCommon.isVoid(_LineItem.getAdditionalLinePrices()) == false)
		_BOMAddnlLinePriceList = _LineItem.getAdditionalLinePrices();
		if(LOG.isDebugEnabled())
			LOG.debug("Created OMPBOMLine { " + this + " }");
	}

	public String toString() {
		return "IsRootLevelBundle=" + _IsRootBundleParent + ",LineSeqNo=" + _LineSeqNo + ",ItemID=" + _ItemID + ",Uom=" + _Uom + ",OrderLineKey=" + _OrderLineKey + ",ItemDesc=" + _ItemDesc + ",ItemShortDesc=" + _ItemShortDesc + ",Price=" + _Price + ",PriceLocked=" + _PriceLocked + ",Qty=" + _Qty;
	}

	/** Returns the dotted line sequence no that identifies the position of this line in the bill.
	 * 
	 * @return The parent's line sequence no followed by the separator and the position of this line
	 */
	protected String getLineSeqNo() {
		return _LineSeqNo;
	}
	protected ILineItem getLineItem() {
		return _LineItem;
	}
	protected void validateAll() {

	}
	protected List getComponents() {
		return listComponents;
	}
	protected YFS_Item getItem() {
		return _Item;
	}

	/**
	 * Associates an OrderLineKey to this BOM line
	 * @param sKey
	 */
	protected void setOrderLineKey(String sKey) {
		_OrderLineKey = sKey;
	}

	protected String getOrderLineKey() {
		return _OrderLineKey;
	}
	protected String getItemId() {
		return _ItemID;
	}
	protected double getQuantity() {
		return _Qty.doubleValue();
	}
	/**
	 * A line matches when item id, UOM and kit quantity all equal this bill line's values.
	 */
	protected boolean matches(YFS_Order_Line oLine) {
		return YFCCommon.equals(oLine.getItem_Id(), _ItemID) && YFCCommon.equals(oLine.getUom(), _Uom) && YFCCommon.equals(oLine.getKit_Qty(), _Qty);
	}
	/**
	 * Looks up by commerce key when the line item has one; only when it has none does it fall back
	 * to scanning components by SKU.
	 */
	protected boolean hasChild(ILineItem oLineItem) {
		// Faster Check:
		if (YFCCommon.isVoid(oLineItem.getCommerceItemKey()) == false)
			return mapComponents.containsKey(oLineItem.getCommerceItemKey());
		// Fall back to comparing SKUs
		Iterator iter = listComponents.iterator();
		while (iter.hasNext()) {
			OMPBOMLine compLine = (OMPBOMLine) iter.next();
			if (YFCCommon.equals(oLineItem.getSku(), compLine.getItemId()) == true)
				return true;
		}
		return false;
	}
	/**
	 * Root constructor: builds the top line from the container's major line item with sequence 1,
	 * then walks the whole bill below it.
	 */
	protected OMPBOMLine(YFSContext ctx, ILineItemContainer oContainer, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine, boolean bReplaceItem) {
		this(ctx, null, oContainer.getMajorLineItem(), oOrder, oOrderLine, new Long(1), bReplaceItem);
		_IsRootBundleParent = true;
		LOG.beginTimer("expandBomData");
		expandBomData(ctx, this, _LineItem, oOrder, new Long(1), new AtomicLong(1), bReplaceItem);
		LOG.endTimer("expandBomData");
	}
	
	protected YFS_Order_Line getOrderLine(){
		return _Line;
	}
	
	// Loads the OrderLine for _OrderLineKey from the order header into _Line, or creates a new component line
	private void loadOrderLine(YFS_Order_Header oOrder) {
		// With a key the existing line is read from the order. Without one, a non-root line
		// creates a new component under its parent's order line, so the parent's line must already
		// be loaded. A root without a key ends with no line.
		if(!YFCCommon.isVoid(_OrderLineKey))
			_Line = oOrder.getOrderLine((YFSContext)oOrder.getDBContext(), _OrderLineKey, 0, 0);
		else if(!_IsRootBundleParent){
			//Need to construct a new line
			YFS_Order_Line oParentLine = _ParentBOM.getOrderLine();			
			YFS_Order_Line oCurrentLine = null;
			oCurrentLine = OMPOrderBOMManager.createNewBundleComponentLine((YFSContext)oOrder.getDBContext(), oParentLine, 
				oParentLine.getItemDetails(false), getItem(), _Qty);
			_Line = oCurrentLine;
			// The generated key is kept so later steps and the line item can refer to the new
			// line.
			_OrderLineKey = oCurrentLine.getOrderLineKeyGenerateIfReq();
		} else
			_Line = null;
			if(LOG.isDebugEnabled()){
			  if(_Line!=null)
			   LOG.debug("MTP94 - loadOrderLine - Line populated");
			  else
			   LOG.debug("MTP94 - loadOrderLine - Line is NULL");
			}
	}
	// If this is a brand new BOM:
	protected YFS_Order_Line initializeOrderLines(YFS_Order_Header oOrder) {
		// Parent is set up first: children read the parent's order line and ordered quantity while
		// they initialize.
		if (_Line == null)
			loadOrderLine(oOrder);

		if(_Line!=null){
			setAttributesOnOrderLine();

			setInstructionsOnOrderLine();
			
			// Setting the AdditionalLinePrices on OrderLine
			setAdditionalLinePricesOnOrderLine();

			// A line without components gets its kits validated and defaulted
			if (listComponents.size() == 0 && _IsRootBundleParent == false) {
				LOG.debug("BOMLine doesn't have components, exploding them if need be");
				YFSOrderLineValidator.getInstance().validateAndDefaultLineKits((YFSContext) oOrder.getDBContext(), oOrder, _Line);
			}
		}

		//Setup the references to components
		Collections.sort(listComponents);
		List<YFS_Order_Line> lstCompLineKey = new ArrayList<YFS_Order_Line>();
		// Initialize each component, which loads or creates its order line
		for(Iterator iter = listComponents.iterator(); iter.hasNext();){
			OMPBOMLine compBOM = (OMPBOMLine) iter.next();
			compBOM.initializeOrderLines(oOrder);
			lstCompLineKey.add(compBOM._Line);
		}
		
		if (_Line != null)
			_Line.setBundleComponentLineList(lstCompLineKey);
		if(LOG.isDebugEnabled()){
		  if(_Line!=null)
		   LOG.debug("MTP94 - initializeOrderLines - Line populated");
		  else
		   LOG.debug("MTP94 - initializeOrderLines - Line is NULL");
		}
		return _Line;
	}
	
	//Getting the additional prices list from ILineItem to OrderLine
	private void setAdditionalLinePricesOnOrderLine(){
		// A new line takes every additional price from the bill. An existing line is matched by
		// price type name.
		if(_Line.isNewRecord()){
			createAdditionalLinePricesFromBOMLine(_BOMAddnlLinePriceList);
		}
		// Existing line: update the matching prices and add the remaining ones
		else {

		 List<YFS_Additional_Line_Price> oALPList = _Line.getAdditional_Line_PriceList();
		 List<IAdditionalLinePrice> oBOMALPList = _LineItem.getAdditionalLinePrices();
		 if(oBOMALPList!=null){
		   // Iterates over a copy of the line's own list.
		   for(YFS_Additional_Line_Price oALP : new ArrayList<YFS_Additional_Line_Price>(oALPList)){
			 for(IAdditionalLinePrice oBOMALP : oBOMALPList){
			   //Checking whether LineItem List has the AdditionalLinePrice that's been set on OrderLine
				if(YFCCommon.equals(oALP.getOrder_Line_Key(),_Line.getOrder_Line_Key())&&YFCCommon.equals(oALP.getPrice_Type_Name(), oBOMALP.getPriceTypeName())){
					oALP.setRecurring_Type(oBOMALP.getReccurringType());
					oALP.setPrice(oBOMALP.getPrice());
					
					if(oBOMALP.isPriceLocked())
					 oALP.setIs_Price_Locked("Y");
					else
					 oALP.setIs_Price_Locked("N");
					if(oBOMALP.isPriceForInfo())
					 oALP.setIs_Price_Type_For_Information_Only("Y");
					else
					 oALP.setIs_Price_Type_For_Information_Only("N");
			 		//Removing that particular AdditionalLinePrice which we have set in the OrderLine AdditionalLinePrice
			  		oBOMALPList.remove(oBOMALP);
			  		break;
			    }
				}
			}
		   //Creating additional line prices created from the remaining BOMProduct Items ALP list
		   createAdditionalLinePricesFromBOMLine(oBOMALPList);
		 }
		}
		if(LOG.isDebugEnabled()){
		  if(_Line!=null)
		   LOG.debug("MTP94 - setAdditionalLinePricesOnOrderLine - Line populated");
		  else
		   LOG.debug("MTP94 - setAdditionalLinePricesOnOrderLine - Line is NULL");
		}
	}
	
	/**
	 * Builds one new price per entry, keyed to this line, and appends them to the line's existing
	 * list.
	 */
	private void createAdditionalLinePricesFromBOMLine(List<IAdditionalLinePrice> oBOMALPList){
		List<YFS_Additional_Line_Price> oALPList = new ArrayList<YFS_Additional_Line_Price>();
		   for(IAdditionalLinePrice oBOMALP : oBOMALPList){
			YFS_Additional_Line_Price oALP = YFS_Additional_Line_Price.newInstance();
			// Setting the order line key on AdditionalLinePrice
			oALP.setOrder_Line_Key(_Line.getOrder_Line_Key());
			oALP.setPrice_Type_Name(oBOMALP.getPriceTypeName());
			oALP.setRecurring_Type(oBOMALP.getReccurringType());
			oALP.setPrice(oBOMALP.getPrice());
			if(oBOMALP.isPriceLocked())
				oALP.setIs_Price_Locked("Y");
			else
				oALP.setIs_Price_Locked("N"); 
			if(oBOMALP.isPriceForInfo())
				oALP.setIs_Price_Type_For_Information_Only("Y");
			else
				oALP.setIs_Price_Type_For_Information_Only("N"); 
			oALPList.add(oALP);
		   }
		   
		   if(LOG.isDebugEnabled()){
			  if(_Line!=null){
			   LOG.debug("MTP94 - createAdditionalLinePricesFromBOMLine - AdditionalLinePrices configured for OrderLine: "+_Line.getOrder_Line_Key()+":"+_Line.getPrime_Line_No()+":"+_Line.getItem_Id());
			   LOG.debug("MTP94 - createAdditionalLinePricesFromBOMLine - Number of ALPs Configured: "+oALPList.size());
			  }
			  else
			   LOG.debug("MTP94 - createAdditionalLinePricesFromBOMLine - Line is NULL, No AdditionalLinePrices appended.");
		    }
				   
		  //Setting the final List of AdditionalLinePrices on Orderline
	 	  _Line.getAdditional_Line_PriceList().addAll(oALPList);
	}
	
	/**
	 * Compares instructions by sequence number. Numbers found on both sides are updated, numbers
	 * only on the line are moved to the deleted list, and numbers only in the bill are created.
	 */
	private void setInstructionsOnOrderLine() {
		// Diff the instruction list of the line against the bill
		Map<Long, YFS_Instruction_Detail> mapInstructionsToModify = new HashMap<Long, YFS_Instruction_Detail>();
		Iterator<YFS_Instruction_Detail> iter = _Line.getOrderLineInstructionList().iterator();
		while (iter.hasNext()) {
			YFS_Instruction_Detail instruction = iter.next();
			if (mapInstructions.containsKey(instruction.getSequence_No())) { // There's an instruction on the line and in the bill, so modify it
				mapInstructionsToModify.put(instruction.getSequence_No(), instruction);				
			} else { // Not in the bill any more, mark it deleted
				_Line.getDeletedOrderLineInstructionList().add(instruction);
				// Removing through the iterator keeps the loop valid while the list shrinks.
				iter.remove();				
			}
		}
		Iterator<Map.Entry<Long, OMPBOMInstruction>> iter1 = mapInstructions.entrySet().iterator();
		while (iter1.hasNext()) {
			Map.Entry<Long, OMPBOMInstruction> entry = iter1.next();
			Long lSeqNo = entry.getKey();
			OMPBOMInstruction bomInstruction = entry.getValue();
			YFS_Instruction_Detail oInstruction = mapInstructionsToModify.get(lSeqNo);
			if (oInstruction == null) {
				if (LOG.isDebugEnabled())
					LOG.debug("Creating a new instruction for line " + _OrderLineKey + " with " + bomInstruction);
				oInstruction = YFS_Instruction_Detail.newInstance(_Line.getDBContext());
				oInstruction.setTable_Name(YFS_Order_LineDBHome.getInstance().getTableName());
				oInstruction.setReference_Key(_Line.getPrimaryKey());
				oInstruction.setOrderLine(_Line);
				oInstruction.setSequence_No(bomInstruction.getSequenceNo());
				_Line.addOrderLineInstruction(oInstruction);
			}
			// Always update the instruction text:
			oInstruction.setInstruction_Type("Ordering");
			oInstruction.setInstruction_Text(bomInstruction.getText());
		}
	}

	/**
	 * Copies the bill values onto the order line and mirrors them into the line's XML element when
	 * it has one.
	 */
	private void setAttributesOnOrderLine() {
		YFCElement elemOrderLine = _Line.getLineElement();
		boolean bSetOnElement = elemOrderLine != null;
		if (LOG.isDebugEnabled()) {
			LOG.debug("Setting OrderLine attributes for Order Line " + _OrderLineKey);
			LOG.debug("\t" + this);
		}

		// Set Kit Qty:
		if (_IsRootBundleParent) {
			// The root is flagged as a replaced bundle, both on the line and on the element two
			// levels above the line element.
			_Line.setAttribute("IsDelete", "N");
			_Line.setAttribute("ReplaceBundleCalled", "Y");
			if (bSetOnElement)
				elemOrderLine.getParentElement().getParentElement().setAttribute("ReplaceBundleCalled", "Y");

		} else {
			_Line.setAction(null);
			_Line.setAttribute("IsDelete", "N");
			// Component ordered quantity is the parent's ordered quantity times the kit quantity:
			// a parent of 2 with a kit quantity of 3 gives 6.
			_Line.setOrdered_Qty(_ParentBOM.getOrderLine().getOrdered_Qty() * _Qty.doubleValue());
			_Line.setKit_Qty(_Qty.doubleValue());
			_Line.setBundleParentLine(_ParentBOM.getOrderLine());
			if (bSetOnElement) {
				elemOrderLine.setAttribute("OrderedQty", _Line.getOrdered_Qty());
				elemOrderLine.setAttribute("KitQty", _Line.getKit_Qty());
			}
		}
		
		_Line.setItem_Id(_ItemID);
		_Line.setUom(_Uom);
		
		// Setting item short description and item description 
		_Line.setItem_Short_Description(_ItemShortDesc);
		_Line.setItem_Description(_ItemDesc);
		
		if(_Price != null)
		_Line.setUnit_Price(_Price.doubleValue());
        else
         _Line.setUnit_Price(0);
		if (_PriceLocked)
			_Line.setIs_Price_Locked("Y");
		else
			_Line.setIs_Price_Locked("N");
		_Line.setLine_Seq_No(_LineSeqNo);
		// Keeps the dotted number set here instead of letting a new one be generated.
		_Line.setAttribute("GenerateLineSeqNo", "N");

		String sCommerceKey = _Line.getOrderLineKeyGenerateIfReq();
		if (_Line.isNewRecord())
			OMPOrderBOMManager.getInstance().setOneTimeLineAttributes((YFSContext)_Line.getDBContext(), _Line.getOrder(), _Line);

		// Writes the key back to the line item so a later pass can find this line through it.
		_LineItem.setCommerceItemKey(sCommerceKey);
		// Reinforce this in the XML
		if (bSetOnElement) {
			YFS_Item oItem = _Line.getItemDetails(false);
			elemOrderLine.setAttribute("LineSeqNo", _Line.getLine_Seq_No());
			elemOrderLine.setAttribute("OrderLineKey", _Line.getOrder_Line_Key());
			elemOrderLine.setAttribute("KitCode", oItem.getKit_Code());

			YFCElement elemPrice = elemOrderLine.getChildElement("LinePriceInfo", true);
			elemPrice.setAttribute("UnitPrice", _Line.getUnit_Price());
			elemPrice.setAttribute("IsPriceLocked", _Line.getIs_Price_Locked());

		}
	}
	private Map<Long, OMPBOMInstruction> mapInstructions = new HashMap<Long, OMPBOMInstruction>();
	private List<OMPBOMLine> listComponents = new ArrayList<OMPBOMLine>();
	private Map<String, OMPBOMLine> mapComponents = new HashMap<String, OMPBOMLine>();

	private List<YFS_Additional_Line_Price> listAdditionalLinePrice = new ArrayList<YFS_Additional_Line_Price>();

	/**
	 * Recursively walks child line items. lOverallSeq is a value parameter, so each call returns
	 * the advanced count and the caller stores it. lSubSequenceNo is shared by siblings and
	 * numbers them at this level.
	 */
	private long expandBomData(YFSContext ctx, OMPBOMLine oParentBOMLine, ILineItem oParentLineItem, YFS_Order_Header oOrder, Long lOverallSeq, AtomicLong lSubSequenceNo, boolean bReplaceItem) {

		// Walk the bill of material line structure:
		for (Iterator iterLineItems = oParentLineItem.getLineItems().iterator(); iterLineItems.hasNext();) {
			ILineItem oLineItem = (ILineItem) iterLineItems.next();
			OMPBOMLine compLine = null;
			
			if (oLineItem.getIsVisible() == true) { // Visible:
				if (YFCCommon.isVoid(oLineItem.getSku()) == false) { // Item:
					lOverallSeq++;
					// Each visible item takes the next sibling number: items with the sibling
					// numbers 1 and 3 around an instruction, because the instruction also uses one
					// number.
					compLine = new OMPBOMLine(ctx, oParentBOMLine, oLineItem, oOrder, null, new Long(lSubSequenceNo.getAndIncrement()), bReplaceItem);

					// A bundle item with a configuration key has its stored bill loaded and
					// expanded under it, with sibling numbering restarting at 1.
					if (YFCCommon.equals(compLine.getItem().getKit_Code(), "BUNDLE") && YFCCommon.isVoid(compLine.getItem().getConfiguration_Key()) == false) {
						ILineItemContainer oContainer = YICFactory.getInstance().getBomPersistance().load(ctx, compLine.getItem().getConfiguration_Key());
						compLine.expandBomData(ctx, compLine, oContainer.getMajorLineItem(), oOrder, lOverallSeq, new AtomicLong(1), bReplaceItem);
					}

					listComponents.add(compLine);
					// Cache child in case we have an update:
					if (YFCCommon.isVoid(compLine.getOrderLineKey()) == false)
						mapComponents.put(compLine.getOrderLineKey(), compLine);

					// Walk its children:
					if (oLineItem.getLineItems().size() > 0)
						lOverallSeq = (compLine != null ? compLine : this).expandBomData(ctx, compLine, oLineItem, oOrder, lOverallSeq, new AtomicLong(1), bReplaceItem);

				} else { // Instruction:
					// The instruction is keyed by the overall count before it is incremented, and
					// it also consumes a sibling number.
					Long instrSeqNo = new Long(lOverallSeq++);
					lSubSequenceNo.getAndIncrement();
					mapInstructions.put(instrSeqNo, new OMPBOMInstruction(oLineItem, instrSeqNo));

					// Walk its children:
					if (oLineItem.getLineItems().size() > 0)
						lOverallSeq = (compLine != null ? compLine : this).expandBomData(ctx, oParentBOMLine, oLineItem, oOrder, lOverallSeq, lSubSequenceNo, bReplaceItem);
					
					}
			
			} else { // Not Visible:

				// Walk its children:
				if (oLineItem.getLineItems().size() > 0)
					lOverallSeq = (compLine != null ? compLine : this).expandBomData(ctx, oParentBOMLine, oLineItem, oOrder, lOverallSeq, lSubSequenceNo, bReplaceItem);
			}
		}
		return lOverallSeq;
	}
}
