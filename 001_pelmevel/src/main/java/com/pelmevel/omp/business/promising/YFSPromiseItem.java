/*
 * Gathers the promise lines for one item into a single record. updatePromiseLineInfo merges each
 * line's active shipnodes and distribution rule ids, files its segment under its segment type, and
 * adds its required quantity once per distinct line. The record also carries the working dates,
 * attached nodes and an inventory read counter. toString and getSegmentsElement render the
 * gathered data as text and as XML.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Data holder for solvable universe that is specific to 
 * a product and store.
 */
public class YFSPromiseItem {
    // invReadCount keeps track of how many times the 
    // inventory was read.
    private int invReadCount;  

    // item id The operational universe belongs to.
    private String item_Id = "";

    // UOM associated with the operational universe.
    private String Uom = "";

    // Segments using which we will promise
    private Map segmentMap = new HashMap();
    
    
    // List of shipnode on which solving will look for MERs.
    private Set shipNodeKeySet = new HashSet();

    // List of distribution rules which are involved in the  supply
    // of this operational universe. 
    private Set distributionRuleIdSet = new HashSet();

    /**
     * Being a set, a line added twice is stored and summed once, as decided by the line's equals
     * and hashCode.
     */
    private Set promiseLines = new HashSet();

    /**
     * Only lines with no support type contribute, each at most once.
     */
    private double totalRequiredQty = 0.00;

    private int iTotalLines = 0;

    private YDate workingStartDate;

    private YDate workingEndDate;
    
    private List promiseNodeList = new ArrayList();
    
    private String product_Class="";
    
    private String itemGroupCode=null;
    
    	/**
    	 * Null active sets from the line's extension are skipped rather than merged.
    	 */
    	public void updatePromiseLineInfo(
			YFSPromiseLine oPromiseLine) {
    		if(oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet()!=null){
    			this.shipNodeKeySet.addAll(oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet());
    		}
    		if(oPromiseLine.getPromiseLineExtension().getActiveDistrRuleIdSet()!=null){
		this.distributionRuleIdSet.addAll(oPromiseLine.getPromiseLineExtension().getActiveDistrRuleIdSet());
    		}
		
		// A line with a void segment is filed under segment type "" with segment "", so
		// unsegmented lines share one entry.
		if (!YFCUtils.isVoid(oPromiseLine.getSegment())){
			if ( !segmentMap.containsKey(oPromiseLine.getSegmentType()) ){
				segmentMap.put(oPromiseLine.getSegmentType(), new HashSet());
		    }
			
			Set segmentSet = (Set) segmentMap.get(oPromiseLine.getSegmentType());
			// The hook runs only when the segment is new for its type, e.g. a second line with the
			// same type and segment does not trigger it.
			if( !segmentSet.contains(oPromiseLine.getSegment()) ){
				segmentSet.add(oPromiseLine.getSegment());
				doNewSegmentAddedActivities();
		    }
		} else {
			if (!segmentMap.containsKey("")){
				segmentMap.put("", new HashSet());
		    }
			
			Set segmentSet = (Set)segmentMap.get("");
			if( !segmentSet.contains("") ){
				segmentSet.add("");
				doNewSegmentAddedActivities();
		    }
			segmentSet.add("");
		}
		
		// The containment check runs before the add, so the quantity is summed only on a line's
		// first arrival.
		if (!promiseLines.contains(oPromiseLine)) {
			if(YFCUtils.isVoid(oPromiseLine.getSupportType())){
				totalRequiredQty += oPromiseLine.getTotalRequiredQty();
			}
		promiseLines.add(oPromiseLine);
		}
	}

    /**
     * Does nothing here and is called on every new segment, so subclasses can react by overriding
     * it.
     */
    public void doNewSegmentAddedActivities() {
    	// Overridden if Needed.
	}
    
    
    	
	public void addShipnode_Key(String s) {
        // Void keys are ignored so the node set holds only real shipnode keys.
        if (!YFCUtils.isVoid(s)) {
            shipNodeKeySet.add(s);
        }
    }


    /**
     * Returns the backing set itself, so changes made by callers alter this record.
     */
    public Collection getColPromiseLines() {
        return promiseLines;
    }
    
    // the method returns the distribution rule ids related to this universe.
    public Set getDistributionRuleIdSet() {
        return distributionRuleIdSet;
    }

    public String getItem_Id() {
        return item_Id;
    }

    public void setItem_Id(String item_Id) {
        this.item_Id = item_Id;
    }

    public  int getTotalLines(){
        // Counted from the distinct stored lines, not from iTotalLines.
        return promiseLines.size();
    }

    public Set getShipNodeKeySet() {
        return shipNodeKeySet;
    }

    
    public double getTotalRequiredQty() {
		return totalRequiredQty;
	}
    
    public void setTotalRequiredQty(double dQty) {
		this.totalRequiredQty =dQty;
	}
    

    public String getUom() {
        return Uom;
    }

    public void setUom(String Uom) {
        this.Uom = Uom;
    }

    public YDate getWorkingEndDate() {
        return workingEndDate;
    }
    public YDate getWorkingStartDate() {
        return workingStartDate;
    }
    @Override
    public String toString() {
        // Builds a multi-line summary with comma-terminated node and rule lists, followed by each
        // line's own text.
        String x = "";
        x = x + "\nItemId: "  + item_Id + "; UOM: " + Uom;
        x = x + "\n------------------------------------------------------------------------";
        x = x + "\n\t  ShipNodes : (Total = " + shipNodeKeySet.size() + " )";
        Iterator i = shipNodeKeySet.iterator();
        while (i.hasNext()) {
            String a = (String) i.next();
            x = x + a + ",";
        }
        x = x + "\n\t  Distribution Rule Ids :";
        i = distributionRuleIdSet.iterator();
        while (i.hasNext()) {
            String a = (String)i.next();
            x = x + a + ",";
        }
        x = x + "\n\t  Total Lines : " + iTotalLines + " Total Required Qty: " + totalRequiredQty ;
        x = x + "\n\t  Start Date : "  + workingStartDate + " ; End Date : " + workingEndDate ;
        i = promiseLines.iterator();
        while (i.hasNext()) {
            YFSPromiseLine oPromiseLine = (YFSPromiseLine) i.next();
            x = x + "\n" + "   " + oPromiseLine.toString();
        }
        return x;
    }

	/**
	 * @return Returns the promiseNodeList.
	 */
	public List getPromiseNodeList() {
		return promiseNodeList;
	}
	/**
	 * @param promiseNode The promiseNode to add.
	 */
	public void addPromiseNode(YFSPromiseNode promiseNode) {
		this.promiseNodeList.add(promiseNode);
	}

	public String getProduct_Class() {
		return product_Class;
	}

	public void setProduct_Class(String product_Class) {
		this.product_Class = product_Class;
	}
	
	public String getItemGroupCode() {
		return itemGroupCode;
	}

	public void setItemGroupCode(String string) {
		itemGroupCode=string;
	}

	public void setWorkingEndDate(YDate date) {
		workingEndDate=date;
	}

	
	public void setWorkingStartDate(YDate date) {
		workingStartDate=date;
	}

	public int getInvReadCount() {
        return invReadCount;
    }

    public void incrementInvReadCount() {
        invReadCount++;
    }

	/**
	 * @return the segmentMap
	 */
	public Map getSegmentMap() {
		return segmentMap;
	}
	
	/**
	 * Emits one Segment child per segment, e.g. type "A" holding "x" and "y" gives two children
	 * with SegmentType "A". The returned element is created from inDoc but not attached, so the
	 * caller must append it.
	 */
	public YFCElement getSegmentsElement(YFCDocument inDoc) {
		
		YFCElement segmentsElem =inDoc.createElement("Segments");
		Iterator segmentTypeItr = segmentMap.keySet().iterator();
		
		while (segmentTypeItr.hasNext()) {
			String segmentType = (String)segmentTypeItr.next();
			Collection segments = (Collection)segmentMap.get(segmentType);
			// A type whose value is null produces no children.
			if(segments != null){
				Iterator segmentItr = segments.iterator();
				while (segmentItr.hasNext()) {
					String segment = (String)segmentItr.next();
					YFCElement segmentElem = inDoc.createElement("Segment");
					segmentElem.setAttribute("SegmentType", segmentType);
					segmentElem.setAttribute("Segment", segment);
					segmentsElem.appendChild(segmentElem);
				}
			}
		}
		return segmentsElem;
	}

}
