/*
 * Shows a grid of check boxes, one per supply and demand pair, with supply types as row titles and
 * demand types as column titles. init sets a first-time flag and the axis titles. On the first
 * pass, setDefaults turns the model's lists into attributes, fills the title lists, has a shared
 * helper create the check boxes, and then lays them out again as a titled grid. beforeSaveActions
 * clears the flag and converts the check box attributes back into elements.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPInventoryConsiderationsSetup;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class YCPInventoryConsiderationsSetupBehavior extends YCPDetailsBehavior {

    private YFCElement modelElement = null;
    private YCPInventoryConsiderationsSetup myForm = null;
    /**
     * Column titles in first-seen order; the list's size sets the grid's column count. supplyList
     * holds the row titles in the same way.
     */
    private ArrayList demandList = new ArrayList();
    private ArrayList supplyList = new ArrayList();
    /**
     * Set by init and cleared by beforeSaveActions, so setDefaults builds the grid once after each
     * init.
     */
    private boolean isFirstTime = false;
    
    public void init(Object obj) {
        isFirstTime = true;
        super.init(obj);
        setRowColumnTitlesOnForm();
    }
    
    
    public void setDefaults() {
    	
    	if(isFirstTime){
    		myForm = (YCPInventoryConsiderationsSetup) getForm();
	
	        modelElement = getDetailModelDocument().getDocumentElement();
	        	        
	        myForm.pnlCheckBoxes.removeAll();
			
	        
			convertModelDocumentIntoCheckBoxFormat();
			
			//paint titles on the panel to make it visible
			paintTitlesAndReorganizeCheckBoxPanel();       
    	}
    }
    
    /**
     * Splits each child's SupplyDemandDesc and SupplyDemandValue at the first "|": supply comes
     * before it and demand after it. For example, Desc "A|B" with Value "a|b" gives supply "A"
     * with value "a" and demand "B" with value "b".
     */
    private void setSupplyDemandArrayLists(YFCElement inElement){
    	String supplydemandvalue;
    	String supplyType;
    	String demandType;
    	String supplyValue;
    	String demandValue;
    	String supplyAndDemandValue;
    	
    	ArrayList demandValueList = new ArrayList();
    	ArrayList supplyValueList = new ArrayList();
    	
    	YFCElement childElement;
    	int index ;
		for (YFCIterable children = inElement.getChildren(); ((Iterator) children).hasNext();) {
			childElement = (YFCElement) ((Iterator) children).next();
			
			supplydemandvalue = childElement.getAttribute("SupplyDemandDesc");
			index = supplydemandvalue.indexOf("|");
			demandType = supplydemandvalue.substring(index+1);
			supplyType = supplydemandvalue.substring(0, index);
			supplyAndDemandValue = childElement.getAttribute("SupplyDemandValue");
			index = supplyAndDemandValue.indexOf("|");
			demandValue = supplyAndDemandValue.substring(index+1);
			supplyValue = supplyAndDemandValue.substring(0, index);
			
			// A title is added again only if it comes with a value not yet seen in this call, so
			// two values that share one description get two headers.
			if(!supplyList.contains(supplyType)){
				supplyList.add(supplyType);
				supplyValueList.add(supplyValue);
			}else{
				if(!supplyValueList.contains(supplyValue)){
					supplyList.add(supplyType);
					supplyValueList.add(supplyValue);
				}
			}
			
			if(!demandList.contains(demandType)){
				demandList.add(demandType);
				demandValueList.add(demandValue);
			}else{
				if(!demandValueList.contains(demandValue)){
					demandList.add(demandType);
					demandValueList.add(demandValue);	
				}
			}
			
			
		}
    	
    }
    
    //Method to copy the ExistingSupply from the model document into attributes for each of
    //the supply-demand combination.
    private void convertModelDocumentIntoCheckBoxFormat(){
    
		YFCElement allInvConsElement = modelElement.getChildElement("AllInvSupDemList");
		YFCElement existInvConsElement = modelElement.getChildElement("ExistInvSupDemList");
		
		// With no AllInvSupDemList, nothing is converted, the title lists stay empty and the panel
		// is left with no check boxes.
		if ( allInvConsElement != null) {
			//Copy List of All Inventory Considerations in as attributes within this element
			YCPDomUtils.convertElementsIntoAttributes(allInvConsElement, existInvConsElement, "SupplyDemandValue", false, ""); 
		
			
			//set the demand and supply arraylists	    
			setSupplyDemandArrayLists(allInvConsElement);
	        
	        
	       //now copy Existing Inventory Considerations as attributes within this existInvConsElement		
			YCPDomUtils.updateAttributesWithValues(existInvConsElement, existInvConsElement, allInvConsElement, 
					"SupplyDemandValue", "SupplyDemandValue", true, "", true);
			
			
			//now we have the ExistInvSupDemList modeled as attributes corresponding to each
			//supply demand combination
					
			//draw check boxes now
			
			
			YCPScreenUtils.createCheckBoxes(myForm.pnlCheckBoxes, "/ExistInvSupDemList",  
					allInvConsElement, "", "SupplyDemandValue", demandList.size(), null);
		
			
			
		}
	}
    
    /**
     * Builds a row-major list: a blank corner, the demand titles, and then each row's supply title
     * followed by its boxes. With 2 demands and 3 supplies, 6 boxes get the corner at 0, the
     * demand titles at 1 and 2, and the supply titles at 3, 6 and 9, giving 12 cells in 3 columns.
     * The rows only line up when the box count equals supplies times demands.
     */
    private void paintTitlesAndReorganizeCheckBoxPanel(){
    	Component[] aryCheckBoxes = myForm.pnlCheckBoxes.getComponents();
    	JLabel[] supplyLabels;
    	JLabel[] demandLabels; 
    	
    	//Create row headers
    	supplyLabels = createTitlesForGridRows();
    	
    	//Create column headers
    	demandLabels = createTitlesForGridColumns();
    	   	
    	myForm.pnlCheckBoxes.removeAll();
	   	
	   	ArrayList colPnlComponents = new ArrayList();
	    	
    	for (int i=0; i < aryCheckBoxes.length; i++) {
    		// Components from the helper that are not check boxes are left off the rebuilt panel.
    		if (aryCheckBoxes[i] instanceof JCheckBox) {
    			JCheckBox aCheckBox = (JCheckBox) aryCheckBoxes[i];
    		    			
    			setCheckBoxProperties(aCheckBox);
    			
    			colPnlComponents.add(aCheckBox);
    			
    		}
    	}
    	
    	//top-most left-most cell
        JLabel topLeftLabel = new JLabel();
        setLabelProperties(topLeftLabel);
        
        colPnlComponents.add(0,topLeftLabel);
        
        
        //add demandlabels at the top
        for (int i = demandLabels.length-1 ; i >= 0 ; i--){
        	colPnlComponents.add(1,demandLabels[i]);
        }
        
        //add supplylabels at the left
        for (int i = 0 ; i < supplyLabels.length ; i++){
        	// Each row is the demand count plus one cell wide, so row i's title goes at
        	// (i+1)*(demands+1).
        	int positionToAdd = (i+1)*(demandLabels.length+1);
	        colPnlComponents.add(positionToAdd,supplyLabels[i]);
	         
        }
        
        
        Component[] aryPnlComponents = (Component[])(Component[]) colPnlComponents.toArray(new Component[0]);
	    
    	// add components to myForm.pnlCheckBoxes
    	GridBagConstraints gbc = initGridBag();
    	for (int i = 0; i < aryPnlComponents.length; i++) {
    	    // The column count includes one extra column for the supply titles.
    	    addComponentToPanel(aryPnlComponents[i], myForm.pnlCheckBoxes, gbc, demandLabels.length + 1);
    	}
    }
    
    private JLabel[] createTitlesForGridRows(){
    	String blankSpace = " ";
    	JLabel[] supplyLabels = new JLabel[supplyList.size()];
    	
    	//Create row headers
        for (int i = 0; i < supplyList.size(); i++){
        	// The title is padded with one space on each side.
        	supplyLabels[i] = new JLabel(blankSpace+(String)supplyList.get(i)+blankSpace);
        	setLabelProperties(supplyLabels[i]);        	
        }
       
        return supplyLabels;
    }
    
private JLabel[] createTitlesForGridColumns(){
	    	String blankSpace = " ";
	    	JLabel[] demandLabels = new JLabel[demandList.size()];
	    	
	    	//Create column headers
	    	for (int i = 0; i < demandList.size(); i++){
	        	demandLabels[i] = new JLabel(blankSpace+(String)demandList.get(i)+blankSpace);        	
	        	setLabelProperties(demandLabels[i]);
	        }
        return demandLabels;
    }
    
   
    

	private void setCheckBoxProperties(JCheckBox aCheckBox){
		//set border
		aCheckBox.setBorder(new LineBorder(Color.lightGray));
		aCheckBox.setBackground(Color.white);
		aCheckBox.setBorderPaintedFlat(true);
		
		aCheckBox.setHorizontalAlignment(SwingConstants.CENTER);		
		aCheckBox.setBorderPainted(true);
		// The text is cleared so that each cell shows only a centered box.
		aCheckBox.setText("");
        
	}
	
	
	private void setLabelProperties(JLabel aLabel){
		//set border
		aLabel.setBorder(new LineBorder(Color.lightGray,1));
		aLabel.setHorizontalAlignment(SwingConstants.CENTER);
		
			
	}
	
    /**
     * Turns the check box attributes on ExistInvSupDemList back into ExistInvSupDem elements,
     * matched against AllInvSupDemList by SupplyDemandValue.
     */
    private void convertBackInvConsiderations() {
    	//Convert the attributes corresponding to each of the supply-demand checkboxes
    	//into elements and add them to model document 
    	YFCElement existInvConsElement = modelElement.getChildElement("ExistInvSupDemList");
    	YFCElement allInvConsElement = modelElement.getChildElement("AllInvSupDemList");
	
		if (existInvConsElement != null) {
            YCPDomUtils.convertAttributesIntoElements(existInvConsElement, allInvConsElement, 
            			"SupplyDemandValue", "SupplyDemandValue", 
			"ExistInvSupDem", "", true, true);          
		}
		
		
    }
    public void beforeSaveActions(YFCElement modelElem) {
        isFirstTime = false;
    	// Works on the element passed in, not on the one that setDefaults read.
    	modelElement = modelElem;
        //Convert back each check box attribute into the DOM format
    	convertBackInvConsiderations();
    }
    
    public boolean OKtoFireUIChange(){
		// Always returns false.
		return false;
	}
    
    public void setMode(YFCElement inputElement){
    	// Forces mode 1 whatever the input element holds.
    	super.mode = 1;
    }
    
    /*
   	 * Helping Methods for Check Box Panel Manipulation
   	 */
   	private static GridBagConstraints addComponentToPanel(Component aComponent, JPanel pnl, GridBagConstraints gbc, int columns) {
   	    // Places the component at the current cell, then moves right and wraps to column 0 of the
   	    // next row after column columns-1. With 3 columns it fills (0,0), (1,0), (2,0), (0,1) and
   	    // so on.
   	    gbc.fill = GridBagConstraints.BOTH;
   	    int insetX = 0;
   	    int insetY = 0;
   	    
   	    gbc.weightx = 1.0;
   	    gbc.weighty = 1.0;
   	    // getInsets returns zero insets every time, which replaces the 5-pixel side insets that
   	    // initGridBag sets.
   	    gbc.insets = getInsets(columns, gbc.gridx, gbc.gridy);
   	    pnl.add(aComponent, gbc);
   	    
   	    if (gbc.gridx == columns - 1) {
   	        gbc.gridx = 0;
   	        gbc.gridy++;
   	    } else {
   	        gbc.gridx++;
   	    }
   	    return gbc;
   	}
   	
   	private static Insets getInsets(int columns, int curX, int curY) {
   	    return new Insets(0, 0, 0, 0);
   	}
   	
   	private static GridBagConstraints initGridBag() {
   	    GridBagConstraints gbc = new GridBagConstraints();
   	    gbc.gridx = 0;
   	    gbc.gridy = 0;
   	    gbc.insets = new Insets(0, 5, 0, 5);
   	    gbc.fill = GridBagConstraints.BOTH;
   	    return gbc;
   	}
    
   	/**
   	 * Sets both axis labels from resource strings; init calls it after super.init.
   	 */
   	private void setRowColumnTitlesOnForm(){
   		String supplyTypes = getString("Supply_Types_Title");
   		String sDemandTitle = getString("Demand_Types_Title");
   		
   		((YCPInventoryConsiderationsSetup)getForm()).lblDemandType.setText(sDemandTitle);
   		((YCPInventoryConsiderationsSetup)getForm()).lblSupplyType.setText(supplyTypes);
   	}
   	
   	
   	
}
