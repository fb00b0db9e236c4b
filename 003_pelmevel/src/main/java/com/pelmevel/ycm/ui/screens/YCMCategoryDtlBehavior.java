/*
 * Builds the extra attribute fields on a category detail screen and writes them back on save.
 * getData lets the base class load the model, then adds a label and a text field for each element
 * under Category/MasterData/CategoryAdditionalAttributes, placing two label-field pairs per row of
 * a GridBag panel. Each text field is bound to its element's Value attribute. beforeSaveActions
 * rebuilds those elements as an AdditionalAttributeList under the Category element. setDefaults
 * sets mode from whether the category has a CategoryKey and appends the category path to the form
 * title.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMCategoryDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class YCMCategoryDtlBehavior extends YCPDetailsBehavior {

	/**
	 * Becomes true only after an existing category (mode 1) has been titled; after that,
	 * setDefaults reapplies path instead of appending to the title again.
	 */
	boolean isTitleAlreadySet = false;
	/**
	 * Holds the last composed title, for example "Category : A/B".
	 */
	String path = "";

	@Override
	public void getData() 
	{
		super.getData();
		// Reads the model the base class has just loaded; the fields are added to
		// pnlAdditionalFields on every call.
		load_AdditionalAttributes(getDetailModelDocument().getDocumentElement());
	}

	@Override
	public void beforeSaveActions(YFCElement doc) {
		save_AdditionalAttributes(doc);
	}
	/**
	 * Method to load additional fields
	 * @param elem
	 */
	private void load_AdditionalAttributes(YFCElement elem)
	{
		// If Category, MasterData or CategoryAdditionalAttributes is missing, the method returns
		// without adding any fields.
		YFCElement category = elem.getChildElement("Category");
		YFCElement mstrData = null;
		YFCElement mstrTypes = null;
		//2. Check for Elements
		if(category != null)
		{
			mstrData = category.getChildElement("MasterData");
		}
		if(mstrData != null)
		{
			mstrTypes = mstrData.getChildElement("CategoryAdditionalAttributes");
		}
		if(mstrTypes == null)
		{
			return;
		}
		JLabel labelDyn = null;
		JTextField textDyn = null;
		//3. Declare Variables to hold the num values
		YFCElement tNode = null;
		// gridx alternates between 0 and 2, and each pair uses columns gridx and gridx+1, so a row
		// holds two pairs.
		int gridx = 0;
		int gridy = 0;
		GridBagConstraints gbcLabel = null;
		GridBagConstraints gbcText = null;
		//7. Build LabelText List
        for (Iterator i = mstrTypes.getChildren(); i.hasNext();) {
            // Children named CategoryAdditionalAttribute or CommonCode are skipped; every other
            // child element becomes one field.
            tNode = (YFCElement) i.next();
            //8. Skip attribute/commoncode values added to the master
            if (	YFCObject.equals(tNode.getNodeName(), "CategoryAdditionalAttribute") 
            		|| YFCObject.equals(tNode.getNodeName(), "CommonCode")) 
            {
                continue;
            }
            //10. Build GUI Controls to display on UI 
            {
            	//Label
                labelDyn = new JLabel();
            	// When CodeShortDescription is null, the label falls back to the Name attribute.
            	if(tNode.getAttribute("CodeShortDescription") != null)
            	{
            		labelDyn.setText(tNode.getAttribute("CodeShortDescription"));
            	}
            	else
            	{
            		labelDyn.setText(tNode.getAttribute("Name"));
            	}
                //Control
                textDyn = new JTextField();
                // The name is the binding path, for example
                // "/Category/MasterData/CategoryAdditionalAttributes/Color@Value" for a child
                // named Color; the typed text lands in that element's Value attribute, which
                // save_AdditionalAttributes reads.
                textDyn.setName("/Category/MasterData/CategoryAdditionalAttributes/" + tNode.getNodeName() + "@" + "Value");
                textDyn.putClientProperty("YFCXMLBinding.dataType", "Text-100");
    			textDyn.putClientProperty("YFCXMLBinding.associatedLabel" , labelDyn);
    			int top = 0;
    			int left = 0;
    			// Only the first column gets a left inset of 5, and only the first row a top inset
    			// of 5; other cells are spaced by the 5-pixel right and bottom insets of their
    			// neighbours.
    			if (gridx == 0)
    				left = 5;
    			if (gridy == 0)
    				top = 5;
    			gbcLabel = new GridBagConstraints();
    			gbcLabel.fill = GridBagConstraints.BOTH;
    			gbcLabel.insets = new Insets(top, left, 5, 5);
    			gbcLabel.gridx = gridx;
    			gbcLabel.gridy = gridy;

    			gbcText = new GridBagConstraints();
    			gbcText.fill = GridBagConstraints.BOTH;
    			// Only the text fields carry horizontal weight, so extra width goes to them and
    			// not to the labels.
    			gbcText.weightx = 1.0;
    			gbcText.insets = new Insets(top, 0, 5, 5);
    			gbcText.gridx = gridx+1;
    			gbcText.gridy = gridy;	

    			// Trace: the first pair sits at columns 0-1 of row 0 and gridx becomes 2; the
    			// second sits at columns 2-3, then gridx resets to 0 and gridy becomes 1.
    			if (gridx == 0){
    				gridx = 2;
    			}
    			else
    			{
    					gridx = 0;
    					gridy++;
    			}
    			((YCMCategoryDtl) this.getForm()).pnlAdditionalFields.add(labelDyn,gbcLabel);
    			((YCMCategoryDtl) this.getForm()).pnlAdditionalFields.add(textDyn, gbcText);
            }
        }

        //12. Apply Filler Panel (if there is only a single additional field)
        if (gridx == 2 && gridy == 0)
        {
			// gridx 2 with gridy 0 means exactly one field was added; this weighted filler in
			// columns 2 onward shares the spare width with that field.
			JPanel pnlFillerForAddnl = new JPanel();
			GridBagConstraints gbcFiller = new GridBagConstraints();
			gbcFiller.fill = GridBagConstraints.BOTH;
			gbcFiller.weightx = 1.0;
			gbcFiller.insets = new Insets(0, 0, 0, 0);
			gbcFiller.gridx = gridx;
			gbcFiller.gridy = gridy;
			((YCMCategoryDtl) this.getForm()).pnlAdditionalFields.add(pnlFillerForAddnl,gbcFiller);
        }
	}
	
	/**
	 * Method to save additional Fields
	 * @param elem
	 */
	private void save_AdditionalAttributes(YFCElement elem)
	{
		//1. Get additional attribs
		YFCElement addlAttribTypes = (YFCElement) elem.getElementsByTagName("AdditionalAttributeList").item(0);
		
		//2. Get Item Node
		YFCElement itemNodeElement = (YFCElement) elem.getElementsByTagName("Category").item(0);
		
		//3. Remove AddlAttrib from Item Node
		if(addlAttribTypes != null)
		{
			// Any AdditionalAttributeList already present is taken off the Category element before
			// a new one is built, so a save does not leave two lists.
			itemNodeElement.removeChild(addlAttribTypes);
		}
		
		//4. Create list docs
	    YFCElement saveaddlAttribTypes = elem.createChild("AdditionalAttributeList");
	    YFCElement saveaddlAttrib = null;
	    YFCElement UIaddlAttribType = null;
	    String name = null;
	    // If the model holds no CategoryAdditionalAttributes, the loop below is skipped and an
	    // empty list is saved.
	    YFCElement UIaddlAttribTypes = (YFCElement) elem.getElementsByTagName("CategoryAdditionalAttributes").item(0);
	    
	    //5. Start Processing
		if (UIaddlAttribTypes != null)
		for (Iterator i = (UIaddlAttribTypes.getChildren()); i.hasNext();) 
		{
			UIaddlAttribType = (YFCElement) i.next();
			// Uses the same skip rule as loading; each remaining element yields one
			// AdditionalAttribute with Name set to the element name, plus its Value and
			// CodeShortDescription.
			if(!YFCObject.equals(UIaddlAttribType.getNodeName(), "CategoryAdditionalAttribute") && !YFCObject.equals(UIaddlAttribType.getNodeName(), "CommonCode"))
			{
				saveaddlAttrib = saveaddlAttribTypes.createChild("AdditionalAttribute");
				saveaddlAttrib.setAttribute("Name", UIaddlAttribType.getNodeName());
				saveaddlAttrib.setAttribute("Value" , UIaddlAttribType.getAttribute("Value"));
				saveaddlAttrib.setAttribute("CodeShortDescription" , UIaddlAttribType.getAttribute("CodeShortDescription"));
				saveaddlAttribTypes.appendChild(saveaddlAttrib);
			}
		}

		//12. Append addlAttribTypes node to Item Node
		itemNodeElement.appendChild(saveaddlAttribTypes);
	}
	

	
    @Override
    public void setDefaults() {
    	// Without a CategoryKey the category is new (mode 0); with one it already exists (mode 1),
    	// and the category field is made read-only.
    	YFCElement elem = (YFCElement) this.getDetailModelElement().getElementsByTagName("Category").item(0);
    	if(!elem.hasAttribute("CategoryKey"))
    	{
    		mode = 0;
    	}
    	else
    	{
    		mode = 1;
    		((YCMCategoryDtl) this.getForm()).txtCategory.setEditable(false);
    	}
    	// Trace: title "Category" and CategoryPath "A/B" give "Category : A/B". In mode 0 the flag
    	// stays false, so a later call appends " : A/B" again to the already extended title.
    	if(!isTitleAlreadySet)
    	{
    		path = this.getForm().getTitle() + " : " + elem.getAttribute("CategoryPath");
    		this.getForm().setTitle(path);
    		if(mode == 1)
        		isTitleAlreadySet = true;
    	}
    	else
    	{
    		// Reapplies the stored title instead of building a new one.
    		this.getForm().setTitle(path);
    	}
    }
    
}
