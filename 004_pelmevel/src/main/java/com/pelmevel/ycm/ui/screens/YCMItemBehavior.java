/*
 * Turns an item's XML into Swing edit fields and turns the edited XML back into lists ready to
 * save, working in place on the passed document. On load, alias and additional-attribute nodes
 * under MasterData become label and text field pairs, laid out two pairs per row in a GridBag
 * grid. Each field is named by its node's path plus the attribute it edits, and the save methods
 * later read that same attribute back from those nodes. Exclusion codes are handed to a separate
 * form, and associations are turned into input for a tree container. On save, saveOtherAttributes
 * rebuilds the alias and additional-attribute lists, and saveAssociations rebuilds the Items and
 * Queries association lists from AssociationTypesUI and the RemoveItems and RemoveQueries entries.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class YCMItemBehavior extends YCPDetailsBehavior {

	/**
	 * Walks from the element up to the document node, putting each element's name in front of the
	 * path built so far and skipping the root element and any non-element node. For example, an
	 * element SKU under Item/MasterData/Aliass, with Item as root, gives "/MasterData/Aliass/SKU".
	 * Passing the root element itself returns null.
	 */
	private String getPath(YFCElement node) {
		String pathName = null;
		for (YFCNode tNode = node; tNode != null; tNode = tNode
				.getParentNode()) {
			int nodeType = tNode.getNodeType();
			if (nodeType == Node.ELEMENT_NODE && !isRoot(tNode)) {
				// The first element reached is the starting node, so it becomes the last path
				// segment and each ancestor is put in front of it.
				if (YFCObject.isVoid(pathName)) {
					pathName = "/" + tNode.getNodeName();
				} else {
					pathName = "/" + tNode.getNodeName() + pathName;
				}
			}
		}
		return pathName;
	}

	private boolean isRoot(YFCNode tNode) {
		// Compares by identity with the owner document's root element, not by name, so a nested
		// element that shares the root's name is not treated as the root.
		return (tNode == tNode.getOwnerDocument().getDocumentElement());
	}

	/**
	 * Fills the three panels in turn: aliases, then additional attributes, then exclusion codes.
	 * Each loader reads its own part of the document.
	 */
	protected void loadOtherAttributes(YFCDocument itemXML,
			JPanel pnlAliases, JPanel pnlAdditionalAttributes,
			JPanel pnlExclusionCodes) {
		loadAliasTypes(itemXML, pnlAliases);
		loadAdditionalAttributes(itemXML, pnlAdditionalAttributes);
		loadExclusionCodes(itemXML,pnlExclusionCodes);
	}

	/**
	 * Rebuilds the alias list first and then the additional-attribute list. Both are built from
	 * the UI nodes that the fields load created.
	 */
	protected void saveOtherAttributes(YFCDocument itemXML) {
		saveAliasTypes(itemXML);
		saveAdditionalAttributes(itemXML);
	}

	/**
	 * Adds a label and text field for each alias under Item/MasterData/Aliass.
	 */
	private void loadAliasTypes(YFCDocument itemXML,
			JPanel pnlAliases) {
		YFCElement item = itemXML.getDocumentElement();
		YFCElement aliasMstrData = null;
		YFCElement aliasMstrTypes = null;

		if (item != null) {
			aliasMstrData = item.getChildElement("MasterData");
		}

		if (aliasMstrData != null) {
			aliasMstrTypes = aliasMstrData.getChildElement("Aliass");
		}

		// If the root, MasterData or Aliass is absent, the method returns without adding anything,
		// so the panel stays empty.
		if (aliasMstrTypes == null)
			return;

		JLabel labelAliasType = null;
		JTextField textAliasType = null;
		YFCElement aliasType = null;
		int gridx = 0;
		int gridy = 0;
		GridBagConstraints gbcText = null;
		GridBagConstraints gbcLabel = null;

		// Build Aliases
		for (Iterator i = aliasMstrTypes.getChildren(); i.hasNext();) {
			aliasType = (YFCElement) i.next();

			// CommonCode children are skipped, so only the per-alias elements get a field.
			// saveAliasTypes applies the same filter.
			if (YFCObject.equals(aliasType.getNodeName(), "CommonCode")) {
				continue;
			}
			labelAliasType = new JLabel();
			textAliasType = new JTextField();
			// Example: an alias element SKU gives the field name
			// "/MasterData/Aliass/SKU@AliasValue", so the field edits the AliasValue attribute
			// that saveAliasTypes reads back.
			textAliasType.setName(getPath(aliasType) + "@" + "AliasValue");

			textAliasType.putClientProperty(
					"YFCXMLBinding.dataType",
					"Text-100");

			// The label shows AliasShortDescription and falls back to AliasName only when the
			// short description is null.
			if (aliasType.getAttribute("AliasShortDescription") != null) {
				labelAliasType.setText(aliasType
						.getAttribute("AliasShortDescription"));
			} else {
				labelAliasType.setText(aliasType.getAttribute("AliasName"));
			}

			textAliasType
					.putClientProperty(
							"YFCXMLBinding.associatedLabel",
							labelAliasType);

			gbcLabel = new GridBagConstraints();
			gbcText = new GridBagConstraints();

			gbcLabel.fill = GridBagConstraints.BOTH;
			gbcText.fill = GridBagConstraints.BOTH;
			gbcText.weightx = 1;

			// Only a pair that starts in column 0 gets a 5-pixel left inset. The top inset stays 0
			// for every row.
			int top = 0;
			int left = 0;
			if (gridx == 0) {
				left = 5;
			}

			if (gridy == 0) {
				top = 0;
			}

			gbcLabel.insets = new Insets(top, left, 5, 5);
			gbcText.insets = new Insets(top, 0, 5, 5);

			gbcLabel.gridx = gridx;
			gbcLabel.gridy = gridy;

			gbcText.gridx = gridx + 1;
			gbcText.gridy = gridy;

			// Pairs alternate between columns 0/1 and 2/3, and a new row starts after the
			// right-hand pair. Three aliases give labels at (0,0), (2,0) and (0,1).
			if (gridx == 0) {
				gridx = 2;
			} else {
				gridx = 0;
				gridy++;
			}

			pnlAliases.add(labelAliasType, gbcLabel);
			pnlAliases.add(textAliasType, gbcText);
		}

		// This holds only when exactly one alias was added. The filler panel takes columns 2
		// onward with weightx 1, so the single text field shares the spare width with it instead
		// of taking all of it. With no aliases gridx is 0 and no filler is added.
		if (gridx == 2 && gridy == 0) {
			JPanel pnlFillerForAlias = new JPanel();
			GridBagConstraints gbcFiller = new GridBagConstraints();
			gbcFiller.fill = GridBagConstraints.BOTH;
			gbcFiller.weightx = 1;
			gbcFiller.insets = new Insets(0, 0, 0, 0);
			gbcFiller.gridx = gridx;
			gbcFiller.gridy = gridy;
			pnlAliases.add(pnlFillerForAlias, gbcFiller);
		}
	}

	/**
	 * Replaces the first ItemAliasList in the document with a new one that has Reset set to true.
	 * It holds one ItemAlias per non-CommonCode child of the first Aliass element.
	 */
	private void saveAliasTypes(YFCDocument itemXML) {
		YFCElement aliasTypes = (YFCElement) itemXML.getElementsByTagName(
				"ItemAliasList").item(0);
		YFCElement itemNodeElement = itemXML.getDocumentElement();
		// The first ItemAliasList found must be a direct child of the root element, because it is
		// removed from there.
		itemNodeElement.removeChild(aliasTypes);
		YFCElement saveAliasTypes = itemXML.createElement("ItemAliasList");
		saveAliasTypes.setAttribute("Reset", true);
		YFCElement saveAlias = null;
		YFCElement UIaliasType = null;

		YFCElement UIaliasTypes = (YFCElement) itemXML
				.getElementsByTagName("Aliass").item(0);
		// The first Aliass element must exist. Its children carry the AliasValue attributes that
		// the load fields were bound to.
		for (Iterator i = UIaliasTypes.getChildren(); i.hasNext();) {
			UIaliasType = (YFCElement) i.next();
			if (YFCObject.equals(UIaliasType.getNodeName(), "CommonCode")) {
				continue;
			}
			saveAlias = saveAliasTypes.createChild("ItemAlias");
			// The alias name is taken from the UI element's own name, not from an attribute.
			saveAlias.setAttribute("AliasName", UIaliasType.getNodeName());
			saveAlias.setAttribute("AliasValue", UIaliasType
					.getAttribute("AliasValue"));
			saveAlias
					.setAttribute("AliasShortDescription", UIaliasType
							.getAttribute("AliasShortDescription"));
			saveAliasTypes.appendChild(saveAlias);
		}
		itemNodeElement.appendChild(saveAliasTypes);
	}

	/**
	 * Adds a label and text field for each additional attribute under
	 * Item/MasterData/ItemAddlAttributes, using the same two-pairs-per-row layout and single-pair
	 * filler as loadAliasTypes.
	 */
	private void loadAdditionalAttributes(YFCDocument itemXML,
			JPanel pnlAdditionalAttributes) {
		YFCElement item = itemXML.getDocumentElement();

		YFCElement mstrData = null;
		YFCElement mstrTypes = null;

		if (item != null) {
			mstrData = item.getChildElement("MasterData");
		}

		if (mstrData != null) {
			mstrTypes = mstrData.getChildElement("ItemAddlAttributes");
		}

		// If any level of the path is missing, the method returns with the panel left empty.
		if (mstrTypes == null)
			return;

		JLabel labelDyn = null;
		JTextField textDyn = null;
		YFCElement tNode = null;

		int gridx = 0;
		int gridy = 0;
		GridBagConstraints gbcLabel = null;
		GridBagConstraints gbcText = null;

		// Build Additional Attributes
		for (Iterator i = mstrTypes.getChildren(); i.hasNext();) {
			tNode = (YFCElement) i.next();

			if (YFCObject.equals(tNode.getNodeName(), "CommonCode")) {
				continue;
			}

			labelDyn = new JLabel();
			labelDyn = new JLabel();
			// The label uses CodeShortDescription when present and Name otherwise.
			if (tNode.getAttribute("CodeShortDescription") != null) {
				labelDyn.setText(tNode.getAttribute("CodeShortDescription"));
			} else {
				labelDyn.setText(tNode.getAttribute("Name"));
			}

			textDyn = new JTextField();
			// Example: an element Color gives "/MasterData/ItemAddlAttributes/Color@Value".
			// saveAdditionalAttributes reads that Value attribute back from the same element.
			textDyn.setName(getPath(tNode) + "@" + "Value");
			textDyn.putClientProperty(
					"YFCXMLBinding.dataType",
					"Text-100");
			textDyn.putClientProperty(
					"YFCXMLBinding.associatedLabel",
					labelDyn);
							
			int top = 0;
			int left = 0;
			if (gridx == 0) {
				left = 5;
			}

			if (gridy == 0) {
				top = 0;
			}

			gbcLabel = new GridBagConstraints();
			gbcLabel.fill = GridBagConstraints.BOTH;
			gbcLabel.insets = new Insets(top, left, 5, 5);
			gbcLabel.gridx = gridx;
			gbcLabel.gridy = gridy;

			gbcText = new GridBagConstraints();
			gbcText.fill = GridBagConstraints.BOTH;
			gbcText.weightx = 1;
			gbcText.insets = new Insets(top, 0, 5, 5);
			gbcText.gridx = gridx + 1;
			gbcText.gridy = gridy;

			// Moves to the right-hand pair or wraps to the next row, the same way as in
			// loadAliasTypes.
			if (gridx == 0) {
				gridx = 2;
			} else {
				gridx = 0;
				gridy++;
			}

			pnlAdditionalAttributes.add(labelDyn, gbcLabel);
			pnlAdditionalAttributes.add(textDyn, gbcText);
		}

		// After exactly one attribute, a filler takes the empty right side so the single field
		// does not take the full width.
		if (gridx == 2 && gridy == 0) {
			JPanel pnlFillerForAddnl = new JPanel();
			GridBagConstraints gbcFiller = new GridBagConstraints();
			gbcFiller.fill = GridBagConstraints.BOTH;
			gbcFiller.weightx = 1;
			gbcFiller.insets = new Insets(0, 0, 0, 0);
			gbcFiller.gridx = gridx;
			gbcFiller.gridy = gridy;
			pnlAdditionalAttributes.add(pnlFillerForAddnl, gbcFiller);
		}

	}

	/**
	 * Works in three passes over the document. First it copies domain and group IDs from master
	 * data onto the UI nodes. Next it trims the existing AdditionalAttributeList down to entries
	 * that must be deleted. Last it appends one fresh AdditionalAttribute per UI node. The first
	 * ItemAddlAttributes and AdditionalAttributeList elements must both exist.
	 */
	private void saveAdditionalAttributes(YFCDocument itemXML) {

		YFCElement itemXMLElem = itemXML.getDocumentElement();
		YFCElement UIaddlAttribTypes = (YFCElement) itemXML
				.getElementsByTagName("ItemAddlAttributes").item(0);
		YFCElement addlAttribTypes = (YFCElement) itemXML
				.getElementsByTagName("AdditionalAttributeList").item(0);

		YFCElement additionalDomainIdElm = null;
		YFCElement masterData = itemXMLElem
				.getChildElement("MasterData");

		// Pass one runs only when MasterData/Attribute_Domain_IDs exists. If it is missing, the
		// later copy of IDs onto the old entries is skipped too.
		if (masterData != null) {
			additionalDomainIdElm = masterData
					.getChildElement("Attribute_Domain_IDs");

			if (additionalDomainIdElm != null) {
				Iterator i = additionalDomainIdElm
						.getChildren("AdditionalAttribute");

				while (i.hasNext()) {
					YFCElement elemFromMaster = (YFCElement) i.next();

					String name = elemFromMaster
							.getAttribute("Name");

					// A UI node is matched by its element name, which is the master entry's Name
					// attribute.
					YFCElement nameElment = UIaddlAttribTypes
							.getChildElement(name);

					// An ID is copied only when the master entry has it, so an ID already on the
					// UI node is not overwritten with an empty value.
					if (nameElment != null) {
						// we adopt the master data values if available
						if (elemFromMaster
								.hasAttribute("AttributeDomainID"))
							nameElment
									.setAttribute(
											"AttributeDomainID",
											elemFromMaster
													.getAttribute("AttributeDomainID"));
						if (elemFromMaster
								.hasAttribute("AttributeGroupID"))
							nameElment
									.setAttribute(
											"AttributeGroupID",
											elemFromMaster
													.getAttribute("AttributeGroupID"));
					}
				}
			}

		}

		// Pass two. Entries not flagged MasterDataFound are dropped. A flagged entry gets
		// Operation=Delete when its value differs from the UI value or no UI node matches its
		// Name. It is dropped when the values are equal.
		Iterator i = addlAttribTypes.getChildren("AdditionalAttribute");
		while (i.hasNext()) {

			YFCElement elem = (YFCElement) i.next();

			// Entries without this flag are removed at the else branch below, so they never reach
			// the saved list.
			if (elem.getBooleanAttribute("MasterDataFound") == true) {
				if (additionalDomainIdElm != null) {
					// We need to get AttributeDomainId and AttributeGroupID
					// from
					// MasterData

					Iterator masterIter = additionalDomainIdElm
							.getChildren("AdditionalAttribute");
					while (masterIter.hasNext()) {
						YFCElement elemFromMaster = (YFCElement) masterIter
								.next();
						String nameFromMasterData = elemFromMaster
								.getAttribute("Name");
						String name = elem
								.getAttribute("Name");
						// Master entries are compared by exact Name. When two entries share a
						// Name, the one that comes later wins.
						if (nameFromMasterData.equals(name)) {
							// we adopt the master data values if available
							if (elemFromMaster
									.hasAttribute("AttributeDomainID"))
								elem
										.setAttribute(
												"AttributeDomainID",
												elemFromMaster
														.getAttribute("AttributeDomainID"));
							if (elemFromMaster
									.hasAttribute("AttributeGroupID"))
								elem
										.setAttribute(
												"AttributeGroupID",
												elemFromMaster
														.getAttribute("AttributeGroupID"));
						}

					}

				}

				// Example: an old entry Color=Red and a UI value Blue leave the old entry marked
				// Delete, and pass three adds Color=Blue. A UI value of Red removes the old entry,
				// and pass three re-adds Color=Red.
				boolean bFound = false;
				Iterator uiIter = UIaddlAttribTypes.getChildren();

				while (uiIter.hasNext()) {
					YFCElement UIaddlAttrType = (YFCElement) uiIter.next();

					if (YFCObject.equals(UIaddlAttrType.getNodeName(), "CommonCode")) {
						continue;
					}

					if (YFCCommon.equals(UIaddlAttrType.getNodeName(), elem
							.getAttribute("Name"))) {
						bFound = true;

						if (!YFCCommon.equals(UIaddlAttrType
								.getAttribute("Value"), elem.getAttribute("Value"))) {
							elem.setAttribute("Operation", "Delete");
						} else {
							addlAttribTypes.removeChild(elem);
						}

						// Only the first UI node with a matching name is compared.
						break;
					}
				}
				// A flagged entry with no UI node of the same name is also marked for deletion.
				if (!bFound) {
					elem.setAttribute("Operation", "Delete");
				}
			} else {
				addlAttribTypes.removeChild(elem);
			}
		}

		// AddAdditional Attributes
		YFCElement saveaddlAttrib = null;
		YFCElement UIaddlAttribType = null;
		// Pass three. Every non-CommonCode UI node is appended as a new entry, whether its value
		// changed or not, with the IDs copied in pass one.
		for (Iterator uiAttribIter = UIaddlAttribTypes.getChildren(); uiAttribIter
				.hasNext();) {

			UIaddlAttribType = (YFCElement) uiAttribIter.next();

			if (YFCObject.equals(UIaddlAttribType.getNodeName(), "CommonCode")) {
				continue;
			}

			saveaddlAttrib = addlAttribTypes.createChild("AdditionalAttribute");
			saveaddlAttrib.setAttribute("Name", UIaddlAttribType.getNodeName());
			saveaddlAttrib.setAttribute("Value", UIaddlAttribType.getAttribute("Value"));
			saveaddlAttrib.setAttribute("CodeShortDescription", UIaddlAttribType
					.getAttribute("CodeShortDescription"));

			saveaddlAttrib.setAttribute(
					"AttributeGroupID",
					UIaddlAttribType
							.getAttribute("AttributeGroupID"));
			saveaddlAttrib
					.setAttribute(
							"AttributeDomainID",
							UIaddlAttribType
									.getAttribute("AttributeDomainID"));
			addlAttribTypes.appendChild(saveaddlAttrib);
		}
	}
	
	/**
	 * Order matters. An old Remove snapshot is dropped first, a new snapshot of the current
	 * exclusions is taken next, and only then is the form built. Reloading therefore leaves a
	 * single Remove node.
	 */
	private void loadExclusionCodes(YFCDocument itemXML,JPanel pnlExclusionCodes){
		removeExclusionCodesRemoveNode(itemXML);
		setExclusionCodesRemoveNode(itemXML);
		addExclusionCodeInfo(itemXML.getDocumentElement(),pnlExclusionCodes);
	}
	
	/**
	 * Removes the Remove children of the first ItemExclusionList in the document. If there is no
	 * such list, nothing is done.
	 */
	private void removeExclusionCodesRemoveNode(YFCDocument itemXML){
		YFCElement exclusionListElem = (YFCElement)itemXML
		.getElementsByTagName("ItemExclusionList").item(0);
		if (exclusionListElem == null)
			return;
		YFCElement removeElement = null;
		for(Iterator k=exclusionListElem.getChildren();k.hasNext();)
		{
			removeElement = (YFCElement)k.next();
			if(removeElement.getNodeName().equals("Remove")){
				exclusionListElem.removeChild(removeElement);
			}
		}
	}
	
	/**
	 * Puts deep copies of the ItemExclusion children that exist at load time into one Remove
	 * element, kept apart from the live entries.
	 */
	private void setExclusionCodesRemoveNode(YFCDocument itemXML){
		YFCElement exclusionListElem = (YFCElement)itemXML
		.getElementsByTagName("ItemExclusionList").item(0);
		if (exclusionListElem == null)
			return;
		// The Remove element is appended even when there are no ItemExclusion children, so an
		// empty Remove node can be left in the list.
		YFCElement removeNode = itemXML.createElement("Remove");
		YFCElement exclusionElem = null;
		for(Iterator i=exclusionListElem.getChildren();i.hasNext();){
			exclusionElem = (YFCElement)i.next();
			if(exclusionElem.getNodeName().equals("ItemExclusion")){
				// The copy is deep, so later edits to the live exclusion elements do not change
				// the snapshot.
				YFCNode newChildNode = exclusionElem.cloneNode(true);
				YFCElement newChildElement = (YFCElement) newChildNode;
				removeNode.appendChild((YFCNode)newChildElement);
			}
		}
		exclusionListElem.appendChild(removeNode);
	}
	
	/**
	 * Gives form YCM00025 two elements: the item's own exclusion list and the full list from
	 * master data. The form then replaces the panel's contents.
	 */
	private void addExclusionCodeInfo(YFCElement modelElement, JPanel pnlExclusionCodes){
		Map subscrpMap = new HashMap();
		
		//add list
		YFCElement subscribedList = modelElement.getChildElement("ItemExclusionList");
		// The list is created when absent, so the form always gets a non-null subscribed list.
		if(YFCObject.isNull(subscribedList)){
			subscribedList = modelElement.createChild("ItemExclusionList");
		}
		subscrpMap.put("subscribedListElement", subscribedList);
		
		//add fullList
		YFCElement masterDataElement = modelElement.getChildElement("MasterData");
		// The full list is null when MasterData is missing, and also when MasterData has no
		// Exclusions child.
		subscrpMap.put("fullListElement", masterDataElement == null ? null : masterDataElement.getChildElement("Exclusions"));
		
		// load the XML form
		YFCPanel exclusionCodeSubscriptionPnl = (YFCPanel)newForm("YCM00025",subscrpMap);
					
		// add the loaded form
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// The panel is cleared first so a reload replaces the previous form instead of stacking a
		// second one. The single cell with weight 1 in both directions fills the panel.
		pnlExclusionCodes.removeAll();
		pnlExclusionCodes.add(exclusionCodeSubscriptionPnl, gridBagConstraints);
	}

	/**
	 * createDocument with a plain name builds a document with that root element, as
	 * addAssociationsInnerPanel does for Associations. A CodeValue that throws DOMException is
	 * therefore rejected. Other exceptions are not caught.
	 */
	private boolean isAssociationTypeValid(YFCElement elem) {
		boolean isValidCodeValue = true;
		try {
			YFCDocument.createDocument(elem.getAttribute("CodeValue"));
		} catch (DOMException exp) {
			isValidCodeValue = false;
		}
		return isValidCodeValue;
	}
	
	/**
	 * Drops any Queries children of the root and builds Queries/AssociationList, carrying the
	 * item's OrganizationCode, ItemID and UnitOfMeasure.
	 */
	private void makeQueryAssociationXML(YFCDocument itemXML){
		YFCElement itemNodeElement = itemXML.getDocumentElement();
		YFCElement prevQueriesElement = null;
		for(Iterator k = itemNodeElement.getChildren();k.hasNext();){
			prevQueriesElement = (YFCElement) k.next();
			// Any Queries child of the root is dropped, so repeated saves leave one freshly built
			// Queries element.
			if(prevQueriesElement.getNodeName().toString().equals("Queries")){
				itemNodeElement.removeChild(prevQueriesElement);
			}
		}
		YFCElement queriesElement = itemNodeElement.createChild("Queries");
		YFCElement queryAssocTypes = queriesElement.createChild("AssociationList");
		YFCElement assocNodeElement = (YFCElement) itemXML
		.getElementsByTagName("AssociationTypesUI").item(0);
		queryAssocTypes.setAttribute("OrganizationCode",
				itemNodeElement.getAttribute("OrganizationCode"));
		queryAssocTypes.setAttribute("ItemID", itemNodeElement
				.getAttribute("ItemID"));
		queryAssocTypes.setAttribute("UnitOfMeasure",
				itemNodeElement.getAttribute("UnitOfMeasure"));
		YFCElement queryAssocType = null;
		YFCElement assocNodeType = null;
		YFCElement assocElement = null;
		YFCElement detailsElement = null;
		String associationTypeStr = null;
		String associationStr = null;
		YFCElement nodeNameElement = null;
		YFCElement queryXMLElement = null;
		YFCDocument queryDoc = null;
		YFCElement root = null;
		String xml = null;
		YFCElement removeElement = null;
		YFCDocument removeDoc = null;
		
		YFCElement removeQueriesElement = (YFCElement)itemXML
			.getElementsByTagName("RemoveQueries").item(0);
		
		// The first RemoveQueries element must exist. Each of its children is serialized through
		// its own document and re-parsed into the list, so the copy is separate from the source
		// tree.
		for(Iterator i=removeQueriesElement.getChildren();i.hasNext();)
		{
			removeElement = (YFCElement)i.next();
			removeDoc = YFCDocument.createDocument();
			root = (YFCElement) removeDoc.importNode(removeElement, true);	
			removeDoc.appendChild(root);
			xml = removeDoc.getString();
			queryAssocTypes.addXMLToNode(xml);
		}
		// When AssociationTypesUI is absent, only the removal entries end up in the list.
		if (assocNodeElement != null) {
			for (Iterator assocIter = assocNodeElement.getChildren(); assocIter
					.hasNext();) {
				assocNodeType = (YFCElement) assocIter.next();
				// The association type comes from the element's name under AssociationTypesUI.
				associationTypeStr = assocNodeType.getNodeName().toString();
				for (Iterator assocDetailIter = assocNodeType.getChildren(); assocDetailIter
						.hasNext();) {
					assocElement = (YFCElement) assocDetailIter.next();
					associationStr = assocElement.getNodeName().toString();
					if (associationStr.equals("Queries")) {
						for (Iterator queryIter = assocElement.getChildren(); queryIter
								.hasNext();) {
							// Each entry under a Queries child becomes one Association. It carries
							// the type, the effective dates, and a Query with Mode, QueryName,
							// QueryKey and a copy of the entry's first QueryDefinition descendant.
							detailsElement = (YFCElement) queryIter.next();
							queryAssocType = (YFCElement) queryAssocTypes.createChild("Association");
							queryAssocType.setAttribute(
									"AssociationType",
									associationTypeStr);
							queryAssocType.setAttribute("EffectiveFrom",
									detailsElement
											.getAttribute("EffectiveFrom"));
							queryAssocType.setAttribute("EffectiveTo",
									detailsElement
											.getAttribute("EffectiveTo"));
							
							nodeNameElement = (YFCElement) queryAssocType.createChild("Query");
							nodeNameElement.setAttribute("Mode",
									detailsElement.getAttribute("Mode"));
							nodeNameElement.setAttribute("QueryName",
									detailsElement.getAttribute("QueryName"));
							nodeNameElement.setAttribute("QueryKey",
									detailsElement.getAttribute("QueryKey"));
							
							// The entry must contain a QueryDefinition, because it is imported
							// into a new document and serialized.
							queryXMLElement= (YFCElement) detailsElement.getElementsByTagName("QueryDefinition").item(0);
							queryDoc = YFCDocument.createDocument();
							root = (YFCElement) queryDoc.importNode(queryXMLElement, true);	
							queryDoc.appendChild(root);
							xml = queryDoc.getString();
							nodeNameElement.addXMLToNode(xml);
							
							queryAssocType.appendChild(nodeNameElement);
													
							queryAssocTypes.appendChild(queryAssocTypes
									.importNode(queryAssocType));
						}
					}
				}
			}
		}

}
	
	/**
	 * Builds the item associations first and then the query associations. Each writes its own
	 * child of the root, so neither depends on the other's output.
	 */
	protected void saveAssociations(YFCDocument itemXML) {
		makeItemAssociationXML(itemXML);
		makeQueryAssociationXML(itemXML);
	}
	
	/**
	 * Builds the Items/AssociationList the same way makeQueryAssociationXML builds the Queries
	 * one. Removal entries come from the first RemoveItems element, which must exist, and new
	 * entries come from the Items children under each association type in AssociationTypesUI.
	 */
	private void makeItemAssociationXML(YFCDocument itemXML) {

		YFCElement itemNodeElement = itemXML.getDocumentElement();
		YFCElement prevItemsElement = null;
		for(Iterator k= itemNodeElement.getChildren();k.hasNext();){
			prevItemsElement = (YFCElement) k.next();
			// Removing earlier Items children keeps one Items element after repeated saves.
			if(prevItemsElement.getNodeName().toString().equals("Items")){
				itemNodeElement.removeChild(prevItemsElement);
			}
		}
			
		YFCElement itemsElement = itemNodeElement.createChild("Items");
		YFCElement assocTypes = itemsElement.createChild("AssociationList");			
		YFCElement assocNodeElement = (YFCElement) itemXML
				.getElementsByTagName("AssociationTypesUI").item(0);
		
		assocTypes.setAttribute("OrganizationCode",
				itemNodeElement.getAttribute("OrganizationCode"));
		assocTypes.setAttribute("ItemID", itemNodeElement
				.getAttribute("ItemID"));
		assocTypes.setAttribute("UnitOfMeasure",
				itemNodeElement.getAttribute("UnitOfMeasure"));

		YFCElement assocNodeType = null;
		YFCElement assocElement = null;
		String associationTypeStr = null;
		String associationStr = null;
		YFCElement removeElement = null;
		YFCDocument removeDoc = null; 
		YFCElement root = null;
		String xml = "";
		
		YFCElement removeItemsElement = (YFCElement)itemXML
				.getElementsByTagName("RemoveItems").item(0);
		for(Iterator i=removeItemsElement.getChildren();i.hasNext();)
		{
			removeElement = (YFCElement)i.next();
			removeDoc = YFCDocument.createDocument();
			root = (YFCElement) removeDoc.importNode(removeElement, true);	
			removeDoc.appendChild(root);
			xml = removeDoc.getString();
			assocTypes.addXMLToNode(xml);
		}
		
		if (assocNodeElement != null) {
			for (Iterator assocIter = assocNodeElement.getChildren(); assocIter
					.hasNext();) {
				assocNodeType = (YFCElement) assocIter.next();
				associationTypeStr = assocNodeType.getNodeName().toString();
			 	for (Iterator assocDetailIter = assocNodeType.getChildren(); assocDetailIter
						.hasNext();) {
					assocElement = (YFCElement) assocDetailIter.next();
					associationStr = assocElement.getNodeName().toString();
					// Only Items children are handled here. Queries children are left to
					// makeQueryAssociationXML.
					if (associationStr.equals("Items")) {
						addItemAssociationNodes(associationTypeStr,
								associationStr, assocElement, assocTypes);
					}
				}
			}
		}
	}

	/**
	 * Adds one Association per child of the Items element, in document order.
	 */
	private void addItemAssociationNodes(String associationTypeStr,
			String associationStr, YFCElement assocElement, YFCElement assocTypes) {
		YFCElement detailsElement = null;
		for (Iterator k = assocElement.getChildren(); k.hasNext();) {
			detailsElement = (YFCElement) k.next();
			addItemAssociationNode(associationTypeStr, detailsElement,
					assocTypes);
		}
	}
	
	/**
	 * Builds one Association from a detail element. AssociatedQuantity and Priority are read as
	 * doubles, the effective dates are read as YFCDate, and a nested Item holds the target's
	 * OrganizationCode, ItemID and UnitOfMeasure.
	 */
	private void addItemAssociationNode(String associationTypeStr,
			YFCElement detailsElement, YFCElement assocTypes) {
		YFCElement assocType = null;
		YFCElement nodeNameElement = null;
		assocType = (YFCElement) assocTypes.createChild("Association");
		assocType.setAttribute("AssociatedQuantity",
				detailsElement
						.getDoubleAttribute("AssociatedQuantity"));
		assocType.setAttribute("AssociationType", associationTypeStr);
		assocType.setAttribute("EffectiveFrom", (YFCDate) detailsElement
				.getDateAttribute("EffectiveFrom"));
		assocType.setAttribute("EffectiveTo",
				(YFCDate) detailsElement
						.getDateAttribute("EffectiveTo"));
		assocType.setAttribute("Priority", detailsElement
				.getDoubleAttribute("Priority"));
		nodeNameElement = (YFCElement) assocType.createChild("Item");
		nodeNameElement.setAttribute("OrganizationCode",
				detailsElement.getAttribute("OrganizationCode"));
		nodeNameElement.setAttribute("ItemID", detailsElement
				.getAttribute("ItemID"));		
		nodeNameElement.setAttribute("UnitOfMeasure", detailsElement
				.getAttribute("UnitOfMeasure"));
		assocType.appendChild(nodeNameElement);
		assocTypes.appendChild(assocTypes.importNode(assocType));
	}	
	/**
	 * Sets IsClassification to "Y" on each extended attribute whose Name equals the XMLName of an
	 * ItemClassificationAttributes entry with CategoryConfigured true. It then calls the inherited
	 * popup, so the popup sees the updated flags. Attributes with no match keep whatever value
	 * they already had.
	 */
	@Override
	public void showExtendedAttributesPopup() {
		
		// below code updates "IsClassification" flag in ExtendedAttributes
		
		YFCElement modelElem = getDetailModelElement();
		YFCElement mstrDataElem = modelElem.getChildElement("MasterData", true);
		
		YFCElement extendedAttrsElem = mstrDataElem.getChildElement("ExtendedAttributes");
		
		if(null != extendedAttrsElem){
			for(Iterator k = extendedAttrsElem.getChildren(); k.hasNext();){
				YFCElement singleExtnAttr = (YFCElement) k.next();
				String attrName = singleExtnAttr.getAttribute("Name");
				YFCElement itemClassAttrsElem = mstrDataElem.getChildElement("ItemClassificationAttributes");
				if(null != itemClassAttrsElem){
					for(Iterator i = itemClassAttrsElem.getChildren(); i.hasNext();){
						YFCElement singleClassAttr = (YFCElement) i.next();
						// Both conditions must hold, and the scan stops at the first match for
						// each extended attribute.
						if(singleClassAttr.getBooleanAttribute("CategoryConfigured") && YFCObject.equals(attrName, singleClassAttr.getAttribute("XMLName"))){
							singleExtnAttr.setAttribute("IsClassification", "Y");
							break;
						}
					}
				}
				
			}
		}
		
		// end of updating "IsClassification"
		
		super.showExtendedAttributesPopup();
	}
	/**
	 * Holds the association tree container added last, so the next call can remove it from the
	 * form before adding a new one.
	 */
	private YFCPanel associationsInnerPanel = null;


	/**
	 * Adds common codes for association types found only on existing associations first. It then
	 * builds an Associations input with one AssociationType per valid type, each holding Items and
	 * Queries nodes that carry the item's identity, and passes it to tree container YCM00097.
	 */
	protected void addAssociationsInnerPanel(YFCDocument itemXML, YFCPanel myForm, JPanel pnlDetails) {
		addAssociationTypesFromItemAssociations(itemXML);
		YFCElement inElem = itemXML.getDocumentElement();
		// The earlier tree is removed first so reloading leaves only one association tree on the
		// form.
		if (associationsInnerPanel != null) {
			getForm().remove(associationsInnerPanel);
		}
		YFCDocument inputDoc = YFCDocument.createDocument("Associations");
		YFCElement inputElem = inputDoc.getDocumentElement();
		inputElem.setAttribute("Description", getString("Associations"));
		// Read after addAssociationTypesFromItemAssociations, so types added there are included
		// when this is the same MasterData/AssociationTypes element. It must exist.
		YFCElement associationTypesElement = (YFCElement) itemXML.getElementsByTagName("AssociationTypes").item(0);
		if (inElem.hasAttribute("ModifyFlag")) {
			inputElem.setAttribute("ModifyFlag", inElem.getAttribute("ModifyFlag"));	
		}	

		YFCElement childElem = null;
		for (Iterator i = associationTypesElement.getChildren(); i.hasNext();) {
			YFCElement assocListType = (YFCElement) i.next();
			
			// Types whose CodeValue fails the document-name check get no tree node.
			if(!isAssociationTypeValid(assocListType))
				continue;
			
			YFCElement associationTypesElem = inputElem.createChild("AssociationType");
			associationTypesElem.setAttribute("Description", assocListType
					.getAttribute("CodeShortDescription"));
			
			String associationType = assocListType.getAttribute("CodeValue");
			
			
			childElem = associationTypesElem.createChild("Items");
			setInputAttributes(childElem,inElem,"Items",getString("Items"), associationType);
			
			childElem = associationTypesElem.createChild("Queries");
			setInputAttributes(childElem,inElem,"Queries",getString("Queries"), associationType);
		}
		associationsInnerPanel = YCPScreenUtils.addTreeContainer("YCM00097", pnlDetails, myForm, inputElem);
	}
	
	/**
	 * Copies the association category and type, and the item identity attributes taken from the
	 * root, onto one tree input node.
	 */
	private void setInputAttributes(YFCElement elem,YFCElement inElem,String nodeName, String desc, String associationType){
		elem.setAttribute("Description", desc);
		elem.setAttribute("AssociationCategory", nodeName);
		elem.setAttribute("AssociationType", associationType);
		elem.setAttribute("ItemKey", inElem.getAttribute("ItemKey"));
		elem.setAttribute("ItemGroupCode", inElem.getAttribute("ItemGroupCode"));
		elem.setAttribute("CallingOrganizationCode", inElem.getAttribute("CallingOrganizationCode"));
		elem.setAttribute("OrganizationCode", inElem.getAttribute("OrganizationCode"));
		elem.setAttribute("ItemID", inElem.getAttribute("ItemID"));
		elem.setAttribute("UnitOfMeasure", inElem.getAttribute("UnitOfMeasure"));
	}
	
	/** We don't save at this point of time, but make an in memory change so that common code contains AssociationTypes */
	public void addAssociationTypesFromItemAssociations(YFCDocument itemXML){
		// For each child of MasterData/ItemAssociations whose AssociationType is not a CodeValue
		// under AssociationTypes, appends a CommonCode using that type as both code and
		// description, marked NotInCommonCode="Y". MasterData, AssociationTypes and
		// ItemAssociations must all exist.
		YFCElement elem  = itemXML.getDocumentElement();		
		YFCElement masterDataElem = elem.getChildElement("MasterData"); 
		YFCElement AssTypesInCommonCode = masterDataElem.getChildElement("AssociationTypes");
		Iterator i = masterDataElem.getChildElement("ItemAssociations").getChildren();
		while(i.hasNext())
		{
			YFCElement childElem = (YFCElement)i.next();
			String AssType = childElem.getAttribute("AssociationType");
			// The new CommonCode is created under the same element this check scans, so a type
			// that repeats across several associations is added once.
			if(AssTypeNotInCommonCode(AssType, AssTypesInCommonCode))
			{
				YFCElement NewElem = AssTypesInCommonCode.createChild("CommonCode");
				NewElem.setAttribute("CodeValue", AssType);
				NewElem.setAttribute("CodeShortDescription", AssType);
				NewElem.setAttribute("OrganizationCode", elem.getAttribute("CallingOrganizationCode"));
				NewElem.setAttribute("CodeType", "ITEM_ASSOCN_TYPE");
				NewElem.setAttribute("SystemDefinedCode", "N");
				NewElem.setAttribute("NotInCommonCode", "Y");
			}
		}	
	}
	
	/**
	 * Scans the children linearly with a case-sensitive exact match and returns false at the first
	 * matching CodeValue. An element with no children gives true.
	 */
	public boolean AssTypeNotInCommonCode(String AssType, YFCElement elem)
	{
		Iterator i = elem.getChildren();
		while(i.hasNext())
		{
			YFCElement element = (YFCElement)i.next();
			String CodeValue = element.getAttribute("CodeValue");
			if(AssType.equals(CodeValue))
				return false;
		}
		return true;	
	}
}
