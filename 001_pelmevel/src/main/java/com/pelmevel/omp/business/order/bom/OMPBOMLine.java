/*
 * Builds a tree of bundle component lines from a configured line item hierarchy and then writes
 * that tree onto an order's lines. The container constructor makes the root from the container's
 * major line item and calls expandBomData. That walk turns visible items with a SKU into child
 * nodes, visible items without a SKU into instructions, and folds the children of invisible items
 * into the current node. Afterwards initializeOrderLines must be called on the root. Working
 * top-down, it loads or creates each node's order line, copies item, quantity, price, sequence and
 * instruction data onto it, then links the parent line to its sorted component lines.
 */
package com.pelmevel.omp.business.order.bom;

import com.comergent.api.appservices.configuredItem.ILineItem;
import com.comergent.api.appservices.configuredItem.ILineItemContainer;
import com.pelmevel.omp.business.order.manage.YFSOrderLineValidator;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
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

public class OMPBOMLine implements java.lang.Comparable
{
	/**
	 * Free-text instruction taken from a line item without a SKU, kept with the overall walk
	 * sequence number it was found at.
	 */
	private class OMPBOMInstruction
	{
		private String _Text = null;
		private long _SeqNo = 0;
		
		public OMPBOMInstruction(ILineItem oLineItem, long lSeqNo)
		{
			_Text = oLineItem.getDescription();
			_SeqNo = lSeqNo;
			LOG.debug("Created OMPBOMInstruction (" + this + ")");
		}
		
		protected String getText()
		{
			return _Text;
		}
		
		protected long getSequenceNo()
		{
			return _SeqNo;
		}
		
		public String toString()
		{
			return "SeqNo=" + _SeqNo + ",Text=" + _Text;
		}
	}
	
	/**
	 * Must stay in step with the "\\." regex used by compareTo to split sequence numbers back into
	 * segments.
	 */
	private static String SEQ_NO_SEPARATOR = ".";

	private static YFCLogCategory LOG = YFCLogCategory.instance(OMPBOMLine.class);
	
	private boolean _IsRootBundleParent = false;
	private YFS_Item _Item = null;
	private YFS_Order_Line _Line = null;
	/**
	 * Dotted sequence such as ".1.3", built from the parent's value plus this node's position
	 * among its siblings.
	 */
	private String _LineSeqNo = null;
	private String _ItemID = null;
	private String _Uom = null;
	private String _PC = null;
	private String _ItemDesc = null;
	private String _ItemShortDesc = null;
	private Double _Price = null;
	private boolean _PriceLocked = false;
	private boolean _PriceInfoOnly = false;
	private OMPBOMLine _ParentBOM = null;
	private ILineItem _LineItem = null;
	private String _OrderLineKey = null;
	private Double _Qty = null;
	/**
	 * Instructions found while expanding this node, keyed by overall sequence number;
	 * setInstructionsOnOrderLine reconciles the order line's instructions against these keys.
	 */
	private Map<Long, OMPBOMInstruction> mapInstructions = new HashMap<Long, OMPBOMInstruction>();
	private List<OMPBOMLine>listComponents = new ArrayList<OMPBOMLine>();
	/**
	 * Components indexed by order line key for hasChild; only components that already had a key at
	 * expansion time are entered.
	 */
	private Map<String, OMPBOMLine>mapComponents = new HashMap<String, OMPBOMLine>();

	/**
	 * Orders lines by dotted sequence, segment by segment, with a shorter common prefix first:
	 * ".1" splits to ["", "1"] and ".1.2" to ["", "1", "2"], so ".1" sorts before ".1.2". Lines
	 * with the same order line key count as equal, and so does anything that is not an OMPBOMLine.
	 */
	public int compareTo(Object o)
	{
		if (o instanceof OMPBOMLine )
		{
			OMPBOMLine other = (OMPBOMLine)o;
			if (YFCCommon.equals(getOrderLineKey(), other.getOrderLineKey()))
			{
				return 0;
			}
			String[] alphaSeqNo = getLineSeqNo().split("\\.");
			String[] betaSeqNo = other.getLineSeqNo().split("\\.");
			int i = 0;
			while (i < alphaSeqNo.length && i < betaSeqNo.length)
			{
				int iResult =
					YFCCommon.compareStrings(alphaSeqNo[i], betaSeqNo[i]);
				if (iResult != 0)
				{
					return iResult;
				}
				i++;
			}
			return alphaSeqNo.length - betaSeqNo.length;
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * Builds one node and resolves its order line, item data, sequence number and item details;
	 * children are added separately by expandBomData.
	 */
	public OMPBOMLine(YFSContext ctx,
			OMPBOMLine oParent,
			ILineItem oLineItem,
			YFS_Order_Header oOrder,
			YFS_Order_Line oOrderLine,
			Long lSeqNo,
			boolean bReplaceItem)
	{
		_LineItem = oLineItem;
		if (oOrderLine != null)
		{
			_OrderLineKey = oOrderLine.getOrderLineKeyGenerateIfReq();
			_Line = oOrderLine;
		}
		else
		{
			// Without a given order line, the commerce item key written back by an earlier
			// setAttributesOnOrderLine is used to find the existing line. If no line is found, the
			// key is cleared so that loadOrderLine creates a new component line later.
			_OrderLineKey = oLineItem.getCommerceItemKey();
			if (!YFCCommon.isVoid(_OrderLineKey))
			{
				_Line =
					oOrder.getOrderLine(
						ctx,
						oLineItem.getCommerceItemKey(),
						0,
						0);
				if (_Line == null)
				{
					_OrderLineKey = null;
				}
			}
		}
		// When replacing the item, or when there is no order line, the item fields come from the
		// line item instead. Each description falls back on its own when it is empty.
		if (!bReplaceItem && oOrderLine != null)
		{
			_ItemID = oOrderLine.getItem_Id();
			_Uom = oOrderLine.getUom();
			_ItemDesc = oOrderLine.getItem_Description();
			_ItemShortDesc = oOrderLine.getItem_Short_Description();
		}
		if (YFCCommon.isVoid(_ItemID))
		{
			_ItemID = oLineItem.getSku();
			_Uom = oLineItem.getUOM();
		}
		if (YFCCommon.isVoid(_ItemDesc))
		{
			_ItemDesc = oLineItem.getDescription();
		}
		if (YFCCommon.isVoid(_ItemShortDesc))
		{
			_ItemShortDesc = oLineItem.getName();
		}
		_Price = new Double(oLineItem.getPrice().doubleValue());
		_PriceLocked = oLineItem.getIsPriceLocked();
		_Qty = new Double(oLineItem.getQuantity());
		_ParentBOM = oParent;
		// A child with parent ".1" and lSeqNo 2 gets ".1.2". A root with an order line keeps that
		// line's number, and any other root gets "." plus lSeqNo, such as ".1".
		if (_ParentBOM != null)
		{
			_LineSeqNo = _ParentBOM.getLineSeqNo() + SEQ_NO_SEPARATOR + lSeqNo;
		}
		else if (_Line != null)
		{
			_LineSeqNo = _Line.getLine_Seq_No();
		}
		else
		{
			_LineSeqNo = SEQ_NO_SEPARATOR + lSeqNo;
		}
		_Item = YCMFactory
			.getInstance()
			.getItemFactory()
			.getItemDetails(
				ctx,
				oOrder.getEnterprise_Code(),
				_ItemID,
				"",
				_Uom);
		// No stored item details were found, so an in-memory item is built with the enterprise,
		// item ID, UOM and group code PROD, which keeps getItem non-null for the kit-code checks.
		if (_Item == null)
		{
			_Item = YFS_Item.newInstance(ctx);
			_Item.setOrganization_Code(oOrder.getEnterprise_Code());
			_Item.setItem_Id(_ItemID);
			_Item.setUom(_Uom);
			_Item.setItem_Group_Code("PROD");
		}
		if (LOG.isDebugEnabled())
		{
			LOG.debug("Created OMPBOMLine { " + this + " }");
		}
	}
	
	public String toString()
	{
		return "IsRootLevelBundle="
			+ _IsRootBundleParent
			+ ",LineSeqNo="
			+ _LineSeqNo
			+ ",ItemID="
			+ _ItemID
			+ ",Uom="
			+ _Uom
			+ ",OrderLineKey="
			+ _OrderLineKey
			+ ",ItemDesc="
			+ _ItemDesc
			+ ",ItemShortDesc="
			+ _ItemShortDesc
			+ ",Price="
			+ _Price
			+ ",PriceLocked="
			+ _PriceLocked
			+ ",Qty="
			+ _Qty;
	}
	
	protected String getLineSeqNo()
	{
		return _LineSeqNo;
	}
	
	protected ILineItem getLineItem()
	{
		return _LineItem;
	}
	
	protected void validateAll()
	{
		
	}
	
	/**
	 * Returns the live component list, not a copy.
	 */
	protected List getComponents()
	{
		return listComponents;
	}
	
	protected YFS_Item getItem()
	{
		return _Item;
	}
	
	protected void setOrderLineKey(String sKey)
	{
		_OrderLineKey = sKey;
	}
	
	protected String getOrderLineKey()
	{
		return _OrderLineKey;
	}
	
	protected String getItemId()
	{
		return _ItemID;
	}
	
	protected double getQuantity()
	{
		return _Qty.doubleValue();
	}
	
	/**
	 * True when the order line has the same item ID and UOM as this node.
	 */
	protected boolean matches(YFS_Order_Line oLine)
	{
		return
			YFCCommon.equals(oLine.getItem_Id(),_ItemID)
			&& YFCCommon.equals(oLine.getUom(), _Uom);
	}
	
	/**
	 * A keyed line item is looked up by its commerce key. Otherwise this does a linear scan that
	 * compares the SKU against each component's item ID.
	 */
	protected boolean hasChild(ILineItem oLineItem)
	{
		if (!YFCCommon.isVoid(oLineItem.getCommerceItemKey()))
		{
			return mapComponents.containsKey(oLineItem.getCommerceItemKey());
		}
		else
		{
			Iterator iter = listComponents.iterator();
			while(iter.hasNext())
			{
				OMPBOMLine compLine = (OMPBOMLine)iter.next();
				if (YFCCommon.equals(oLineItem.getSku(), compLine.getItemId()))
				{
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * Root constructor: numbers the root 1 and starts both the overall and sub-sequence counters
	 * at 1 for the expansion of the major line item's children.
	 */
	protected OMPBOMLine(
		YFSContext ctx,
		ILineItemContainer oContainer,
		YFS_Order_Header oOrder,
		YFS_Order_Line oOrderLine,
		boolean bReplaceItem)
	{
		this(
			ctx,
			null,
			oContainer.getMajorLineItem(),
			oOrder,
			oOrderLine,
			new Long(1),
			bReplaceItem);
		LOG.beginTimer("expandBomData");
		_IsRootBundleParent = true;
		expandBomData(
			ctx,
			this,
			_LineItem,
			oOrder,
			new Long(1),
			new AtomicLong(1),
			bReplaceItem);
		LOG.endTimer("expandBomData");
	}
	
	protected YFS_Order_Line getOrderLine()
	{
		return _Line;
	}
	
	/**
	 * Three cases: with a key, the existing line is fetched; a non-root node without a key gets a
	 * new bundle component line under its parent's order line; a root without a key gets no line.
	 * The middle case needs the parent's line to be set already, which initializeOrderLines
	 * ensures by finishing the parent before recursing.
	 */
	private void loadOrderLine(YFS_Order_Header oOrder)
	{
		if (!YFCCommon.isVoid(_OrderLineKey))
		{
			_Line =
				oOrder.getOrderLine(
					(YFSContext)oOrder.getDBContext(),
					_OrderLineKey,
					0, 0);
		}
		else if (!_IsRootBundleParent)
		{
			YFS_Order_Line oParentLine = _ParentBOM.getOrderLine();
			YFS_Order_Line oCurrentLine =
				OMPOrderBOMManager.getInstance()
					.createNewBundleComponentLine(
						(YFSContext)oOrder.getDBContext(),
						oParentLine,
						oParentLine.getItemDetails(false),
						getItem(),
						_Qty);
			_Line = oCurrentLine;
			_OrderLineKey = oCurrentLine.getOrderLineKeyGenerateIfReq();
		}
		else
		{
			_Line = null;
		}
	}
	
	/**
	 * Works top-down so that every parent's order line and ordered quantity are set before its
	 * components derive theirs from them. Returns this node's line, which may be null for a root
	 * without a key.
	 */
	protected YFS_Order_Line initializeOrderLines(YFS_Order_Header oOrder)
	{
		if (_Line == null)
		{
			loadOrderLine(oOrder);
		}

		if (_Line != null)
		{
			setAttributesOnOrderLine();
			setInstructionsOnOrderLine();
		
			// A non-root node with no configured components may itself be a kit, so its line goes
			// through kit validation and defaulting.
			if (listComponents.size() == 0)
			{
				if (!_IsRootBundleParent)
				{
					LOG.debug("BOMLine doesn't have components, exploding them if need be");
					YFSOrderLineValidator
						.getInstance()
						.validateAndDefaultLineKits(
							(YFSContext)oOrder.getDBContext(),
							oOrder,
							_Line);
				}
			}
		}
		
		// Sorting first means component lines are initialized, and given to
		// setBundleComponentLineList, in dotted-sequence order.
		Collections.sort(listComponents);
		
		List<YFS_Order_Line>lstCompLineKey = new ArrayList<YFS_Order_Line>();
		Iterator iter = listComponents.iterator();
		while(iter.hasNext())
		{
			OMPBOMLine compBOM = (OMPBOMLine)iter.next();
			compBOM.initializeOrderLines(oOrder);
			lstCompLineKey.add(compBOM._Line);
		}
		if (_Line != null)
		{
			_Line.setBundleComponentLineList(lstCompLineKey);
		}
		
		return _Line;
	}

	/**
	 * Keeps existing instructions whose sequence number matches a collected instruction and moves
	 * the rest to the deleted list. It then updates or creates one instruction per collected
	 * entry, always with type "Ordering".
	 */
	private void setInstructionsOnOrderLine()
	{
		Map<Long, YFS_Instruction_Detail>mapInstructionsToModify =
			new HashMap<Long, YFS_Instruction_Detail>();

		Iterator<YFS_Instruction_Detail> iter =
			_Line.getOrderLineInstructionList().iterator();
		while(iter.hasNext())
		{
			YFS_Instruction_Detail instruction = iter.next();
			
			if (mapInstructions.containsKey(instruction.getSequence_No()))
			{
				mapInstructionsToModify.put(
					instruction.getSequence_No(),
					instruction);
			}
			else
			{
				_Line.getDeletedOrderLineInstructionList().add(instruction);
				// Removal goes through the iterator so the list can shrink during the loop without
				// a concurrent-modification error.
				iter.remove();
			}
		}
		
		Iterator<Map.Entry<Long, OMPBOMInstruction>> iter1 =
			mapInstructions.entrySet().iterator();
		while(iter1.hasNext())
		{
			Map.Entry<Long, OMPBOMInstruction> entry = iter1.next();
			Long lSeqNo = entry.getKey();
			OMPBOMInstruction bomInstruction = entry.getValue();
			YFS_Instruction_Detail oInstruction =
				mapInstructionsToModify.get(lSeqNo);
			if (oInstruction == null)
			{
				LOG.debug(
					"Creating a new instruction for line "
						+ _OrderLineKey
						+ " with "
						+ bomInstruction);
				oInstruction =
					YFS_Instruction_Detail.newInstance(_Line.getDBContext());
				oInstruction.setTable_Name(
					YFS_Order_LineDBHome.getInstance().getTableName());
				oInstruction.setReference_Key(_Line.getPrimaryKey());
				oInstruction.setOrderLine(_Line);
				oInstruction.setSequence_No(bomInstruction.getSequenceNo());
				_Line.addOrderLineInstruction(oInstruction);
			}
			oInstruction.setInstruction_Type("Ordering");
			oInstruction.setInstruction_Text(bomInstruction.getText());
		}
	}
	
	/**
	 * Copies this node's data onto the order line. When the line has an XML element, it also
	 * mirrors the key values there.
	 */
	private void setAttributesOnOrderLine()
	{
		YFCElement elemOrderLine = _Line.getLineElement();
		boolean bSetOnElement = (elemOrderLine != null);
		
		if (LOG.isDebugEnabled())
		{
			LOG.debug("Setting OrderLine attributes for Order Line " + _OrderLineKey);
			LOG.debug("\t" + this);
		}
		if (_IsRootBundleParent)
		{
			_Line.setAttribute("IsDelete", "N");
			_Line.setAttribute("ReplaceBundleCalled", "Y");
			if (bSetOnElement)
			{
				// The flag is also set two levels above the line element, on the element that
				// holds the order lines.
				elemOrderLine
					.getParentElement()
					.getParentElement()
					.setAttribute("ReplaceBundleCalled", "Y");
			}
		}
		else
		{
			_Line.setAction(null);
			_Line.setAttribute("IsDelete", "N");
			// Component quantity is per bundle, so the ordered quantity is scaled: a parent
			// ordered at 3 with a kit quantity of 2 gives 6.
			_Line.setOrdered_Qty(_ParentBOM.getOrderLine().getOrdered_Qty() * _Qty.doubleValue());
			_Line.setKit_Qty(_Qty.doubleValue());
			_Line.setBundleParentLine(_ParentBOM.getOrderLine());
			if (bSetOnElement)
			{
				elemOrderLine.setAttribute("OrderedQty", _Line.getOrdered_Qty());
				elemOrderLine.setAttribute("KitQty", _Line.getKit_Qty());
			}
		}
		_Line.setItem_Id(_ItemID);
		_Line.setUom(_Uom);
		_Line.setItem_Short_Description(_ItemShortDesc);
		_Line.setItem_Description(_ItemDesc);
		_Line.setLine_Seq_No(_LineSeqNo);
		// Stops the computed dotted sequence number from being replaced by a generated one.
		_Line.setAttribute("GenerateLineSeqNo", "N");

		LOG.debug("Refreshing Item Details for BOM Line : " + _Line.getOrderLineKeyGenerateIfReq());
		YFS_Item oItem = _Line.getItemDetails(true);
		if(_Price != null)
		{
			_Line.setUnit_Price(_Price.doubleValue());
		}
		else
		{
			_Line.setUnit_Price(0);
		}
		if (_PriceLocked)
		{
			_Line.setIs_Price_Locked("Y");
		}
		else
		{
			_Line.setIs_Price_Locked("N");
		}
		
		String sCommerceKey = _Line.getOrderLineKeyGenerateIfReq();
		// Writing the key back lets a later constructor call find this same order line through
		// getCommerceItemKey.
		_LineItem.setCommerceItemKey(sCommerceKey);
		
		if (bSetOnElement)
		{
			elemOrderLine.setAttribute("LineSeqNo", _Line.getLine_Seq_No());
			elemOrderLine.setAttribute("OrderLineKey", _Line.getOrder_Line_Key());
			elemOrderLine.setAttribute("KitCode", oItem.getKit_Code());
			YFCElement elemPrice = elemOrderLine.getChildElement("LinePriceInfo", true);
			elemPrice.setAttribute("UnitPrice", _Line.getUnit_Price());
			elemPrice.setAttribute("IsPriceLocked", _Line.getIs_Price_Locked());
		}
	}

	/**
	 * Expands oParentLineItem's children into components and instructions of this node.
	 * lOverallSeq counts every visible item across the walk and is returned so callers can
	 * continue from it. lSubSequenceNo numbers the siblings under one parent. For example, with
	 * root ".1" and children A (SKU), B (no SKU) and C (SKU), A gets ".1.1", B takes instruction
	 * key 2 and sub-number 2, and C gets ".1.3".
	 */
	private long expandBomData(
		YFSContext ctx,
		OMPBOMLine oParentBOMLine,
		ILineItem oParentLineItem,
		YFS_Order_Header oOrder,
		Long lOverallSeq,
		AtomicLong lSubSequenceNo,
		boolean bReplaceItem)
	{
		Iterator iterLineItems = oParentLineItem.getLineItems().iterator();
		while (iterLineItems.hasNext())
		{
			ILineItem oLineItem = (ILineItem) iterLineItems.next();
			OMPBOMLine compLine = null;
			if (oLineItem.getIsVisible())
			{
				if (!YFCCommon.isVoid(oLineItem.getSku()))
				{
					// create child bom
					Long l = lOverallSeq;
					lOverallSeq = new Long(lOverallSeq.longValue() + 1);
					long lBomSequence = lSubSequenceNo.getAndIncrement();
					compLine = new OMPBOMLine(
						ctx,
						oParentBOMLine,
						oLineItem,
						oOrder,
						null,
						new Long(lBomSequence),
						bReplaceItem);
					
					// A bundle item with a stored configuration is loaded, and its own children
					// are expanded under the new component with a fresh sub-sequence counter.
					if (YFCCommon.equals(compLine.getItem().getKit_Code(), "BUNDLE") &&
						!YFCCommon.isVoid(compLine.getItem().getConfiguration_Key()))
					{
						ILineItemContainer oContainer =
							YICFactory
								.getInstance()
								.getBomPersistance()
								.load(
									ctx,
									compLine.getItem().getConfiguration_Key());
						compLine.expandBomData(
							ctx,
							compLine,
							oContainer.getMajorLineItem(),
							oOrder,
							lOverallSeq,
							new AtomicLong(1),
							bReplaceItem);
					}
					
					listComponents.add(compLine);
					if (!YFCCommon.isVoid(compLine.getOrderLineKey()))
					{
						mapComponents.put(compLine.getOrderLineKey(), compLine);
					}
					
					// Children of a SKU item become that component's children, numbered from 1
					// again; the overall counter continues from the returned value.
					if (oLineItem.getLineItems().size() > 0)
					{
						OMPBOMLine lineForExpanding = (compLine != null ? compLine : this);
						lOverallSeq =
							new Long(
								lineForExpanding.expandBomData(
									ctx,
									compLine,
									oLineItem,
									oOrder,
									lOverallSeq,
									new AtomicLong(1),
									bReplaceItem));
					}
				}
				else
				{
					// is instruction
					Long l = lOverallSeq;
					lOverallSeq = new Long(lOverallSeq.longValue() + 1);
					Long instrSeqNo = new Long(l.longValue());
					// An instruction also uses up a sub-sequence number, which leaves a gap in its
					// siblings' dotted numbers.
					lSubSequenceNo.getAndIncrement();
					mapInstructions.put(
						instrSeqNo,
						new OMPBOMInstruction(
							oLineItem,
							instrSeqNo.longValue()));
					if (oLineItem.getLineItems().size() > 0)
					{
						// compLine is still null here, so the children of an instruction attach to
						// this line and go on with the siblings' sub-sequence counter.
						OMPBOMLine lineForExpanding = (compLine != null ? compLine : this);
						lOverallSeq =
							new Long(
								lineForExpanding.expandBomData(
									ctx,
									oParentBOMLine,
									oLineItem,
									oOrder,
									lOverallSeq,
									lSubSequenceNo,
									bReplaceItem));
					}
				}
				
			}
			else
			{
				// An invisible item gets no node. Its children are expanded into this line with
				// the same parent and counters, so they read as siblings of the invisible item.
				if (oLineItem.getLineItems().size() > 0)
				{
					OMPBOMLine lineForExpanding = (compLine != null ? compLine : this);
					lOverallSeq =
						new Long(
							lineForExpanding.expandBomData(
								ctx,
								oParentBOMLine,
								oLineItem,
								oOrder,
								lOverallSeq,
								lSubSequenceNo,
								bReplaceItem));
				}
			}
		}
		return lOverallSeq;
	}

}
