package com.pelmevel.omp.business.order.holdtype;

import com.pelmevel.omp.business.order.get.YFSOrderLineDetail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Tag_Detmn;
import com.pelmevel.shared.omp.OMPXMLTemplateHandler;
import com.pelmevel.shared.ycp.YCPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.ysc.business.YSCTagEvaluator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSOrderTagManager implements YFSConsts, YCPLiterals
{

	// The category to use for logging
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderTagManager.class);

	/**
	 * This method sets the tags suitable for the order.
	 * @param oEnv
	 * @param oOrder
	 */
	public static void setTagsOnOrder(YFSContext oEnv, YFS_Order_Header oOrder)
	{
		cat.beginTimer("setTagsOnOrder");
		try
		{

			
			// check param to see if we need to loop through this step of code
			if (YSCTagEvaluator.shouldEvalTags(oEnv, "ORDER_FULFILLMENT", oOrder.getDocument_Type()) == false) {
				// CATCH CONDITION WHERE WE DON'T EVEN NEED TO EVALUATE
				// THIS CODE SHOULD RUN WHEN: 
				//  1) THE PARAMETER IS NOT SET FOR THIS DOC TYPE
				return;
			}



			Collection<YFS_Order_Tag_Detmn> colHeaderPossibleTags = new ArrayList<YFS_Order_Tag_Detmn>();
			Collection<YFS_Order_Tag_Detmn> colLinePossibleTags = new ArrayList<YFS_Order_Tag_Detmn>();

			// Get all the tags. We will use the newly added mod types to evaluate whether tags should be added.
			// This method filters the tags based on the applicability of the modification set on the header.
			// Filtered tags are not applicable for the order and should not be evaluated.
			Collection<YFS_Order_Tag_Detmn> colPossibleTags = YSCTagEvaluator.getApplicableTags(oEnv, "ORDER_FULFILLMENT",
																							oOrder.getDocument_Type());

			if (cat.isDebugEnabled())
				cat.debug("Total tags possible: " + colPossibleTags.size());

			// Tags already on the order are skipped so re-running this method never adds a
			// duplicate tag.
			for (YFS_Order_Tag_Detmn oPossible : colPossibleTags)
			{
				if (!alreadyExists(oPossible.getTag_Id(), oOrder))
				{
					// Tags driven by modification rules are offered to both the header and the
					// line evaluation; otherwise a tag is offered only where it has a condition
					// key.
					if (YFCCommon.equals(oPossible.getBased_On_Mod_Rules(), "Y"))
					{
						colHeaderPossibleTags.add(oPossible);
						colLinePossibleTags.add(oPossible);
					}
					else
					{
						if (!YFCCommon.isVoid(oPossible.getHeader_Condition_Key()))
							colHeaderPossibleTags.add(oPossible);
						if (!YFCCommon.isVoid(oPossible.getLine_Condition_Key()))
							colLinePossibleTags.add(oPossible);
					}
				}

			}

			// Header and line candidates are both empty only when every applicable tag is already
			// on the order or none has a condition or mod-rule flag.
			if (colHeaderPossibleTags.isEmpty() && colLinePossibleTags.isEmpty())
			{
				cat.debug("All possible tags already exist on the order, so nothing to do.");
				return;
			}

			List<YFS_Order_Tag_Detmn> colTags;
			// A set collects tag ids so a tag matched by the header and several lines is created
			// only once.
			HashSet<String> setAddedTags = new HashSet<String>();
			Map colModTypes;

			YFCDocument headerXML = oOrder.getHoldTypeConditionXML();
			Set headerModTypeSet;
			cat.debug("Evaluating tags for only header.");
			headerModTypeSet = oOrder.getModTypeSet();

			colModTypes = new HashMap<String, Set<String>>();
			colModTypes.put("ORDER", headerModTypeSet);

			colTags = YSCTagEvaluator.getEffectiveTags(oEnv, oOrder.getDocument_Type(), "ORDER_FULFILLMENT", colModTypes, headerXML, 
					null, colHeaderPossibleTags);

			// When the header yields no tag but the change reaches the order lines, every line is
			// evaluated, not just new or changed ones.
			boolean bConsiderAllLines = colTags.isEmpty() && oOrder.hasChangeThatAffectOrderLines();

			for (YFS_Order_Tag_Detmn oTagDetmn : colTags)
				setAddedTags.add(oTagDetmn.getTag_Id());

			if (oOrder.isOrderLineListLoaded())
			{
				cat.debug("Processing lines");

				List orderLineList = oOrder.getOrderLineList();
				Iterator itr = orderLineList.iterator();
				YFS_Order_Line oOrderLine;
				// The loop stops early once no line candidates remain; the line candidate list
				// itself is not reduced here.
				while (itr.hasNext() && !colLinePossibleTags.isEmpty())
				{
					oOrderLine = (YFS_Order_Line) itr.next();

					if (bConsiderAllLines || oOrderLine.isNewRecord() || oOrderLine.hasOrderLineChanged())
					{

						// A fresh map per line keeps one line's mod types from being evaluated
						// against another line.
						colModTypes = new HashMap<String, Set<String>>();
						colModTypes.put("ORDER", headerModTypeSet);
						colModTypes.put("ORDER_LINE", oOrderLine.getModTypeSet());

						colTags = YSCTagEvaluator.getEffectiveTags(oEnv, oOrder.getDocument_Type(), "ORDER_FULFILLMENT",
																colModTypes, headerXML, getLineTagConditionXML(oEnv, oOrder, oOrderLine), colLinePossibleTags);

						for (YFS_Order_Tag_Detmn oTagDetmn : colTags)
						{
							setAddedTags.add(oTagDetmn.getTag_Id());
						}
					}
				}
			}

			// Tags are created only after all evaluation, so a new tag does not change
			// alreadyExists during this call.
			for (String sTag : setAddedTags)
			{
				createNewTag(oEnv, oOrder, sTag);
			}
		}
		finally
		{
			cat.endTimer("setTagsOnOrder");
		}
	}

	/**
	 * This method creates a new tag.
	 */
	private static YFS_Order_Tag createNewTag(YFSContext oEnv, YFS_Order_Header oOrder, String tagID)
	{
		YFS_Order_Tag orderTag = YFS_Order_Tag.newInstance(oEnv);
		orderTag.setTag_Id(tagID);
		// Every tag created here has type Y.COMPATIBILITY.
		orderTag.setTag_Type("Y.COMPATIBILITY");
		orderTag.setOrder(oOrder);
		orderTag.setOrder_Header_Key(oOrder.getOrder_Header_Key());
		oOrder.addOrderTag(orderTag);
		return orderTag;
	}

	/**
	 * This method checks whether a tag of a given ID exists on the order.
	 */
	private static boolean alreadyExists(String tagID, YFS_Order_Header order)
	{
		// The tag list is indexed by TagId, so the lookup avoids scanning every tag; a null or
		// empty sublist means no match.
		SCIndexedEntityList<YFS_Order_Tag> colTags = (SCIndexedEntityList) order.getOrderTagList();
		List<YFS_Order_Tag> subList = colTags.getList("TagId", tagID);
		return subList != null && subList.size() > 0;
	}

	/**
	 * Returns the line tag condition XML. If the line has none yet, it is built
	 * from the ORDER_LINE_HOLD_CONDITION template and stored on the line.
	 * 
	 * @return	Order line tag condition as an XML document
	 */
	public static YFCDocument getLineTagConditionXML(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine)
	{
		YFCDocument outDoc = null;
		YFCDocument holdCondXml = oLine.getHoldConditionXML();
		// The built document is cached on the line, so later calls reuse it without reading the
		// template again.
		if (holdCondXml == null)
		{
			OMPXMLTemplateHandler templateHandler = OMPXMLTemplateHandler.getInstance(oEnv);
			YFCDocument sInTemplateXML = templateHandler.getApiTemplateDocument("ORDER_LINE_HOLD_CONDITION", oOrder.getEnterprise_Key(), oOrder.getDocument_Type());
			// A missing ORDER_LINE_HOLD_CONDITION template is an error, not an empty condition.
			if (sInTemplateXML == null)
			{
				YFCException ex = new YFCException("YFS10379"); // no template found
				ex.setAttribute("TemplateName", "ORDER_LINE_HOLD_CONDITION");
				throw ex;
			}
			YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
			outDoc = YFCDocument.createDocument();

			YFCElement orderLineNode = YFSOrderLineDetail.getOrderLineDetailXML(oEnv, oLine, outDoc, templateRootNode, "OrderLine");
			outDoc.appendChild(orderLineNode);
			oLine.setHoldConditionXML(outDoc);
		}
		else
		{
			outDoc = holdCondXml;
		}
		return outDoc;
	}

}
