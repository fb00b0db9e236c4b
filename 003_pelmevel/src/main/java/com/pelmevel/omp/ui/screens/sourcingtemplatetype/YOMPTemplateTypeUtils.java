/*
 * Static helpers that turn sourcing template XML into template objects and build display strings
 * from XML lookup lists. convertTemplateTypeXML gets a template object from the factory through
 * retrieveRule and loads its parameters from the XML. It then copies those parameters onto the
 * factory's rule type for the same type and stores that rule type back in the factory. The
 * description helpers scan a list element's children for a matching id and fall back to the id
 * itself. removeDuplicateNodeTypes sorts first so that its one-pass duplicate check works.
 */
package com.pelmevel.omp.ui.screens.sourcingtemplatetype;

import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

public class YOMPTemplateTypeUtils {
	
	public YOMPTemplateTypeUtils(){
		
	}
	/**
	 * Returns null when templateXML is null or the type is void. Otherwise the factory ends up
	 * holding a rule type whose parameters come from this XML.
	 */
	static public YOMPTemplateType convertTemplateTypeXML(YFCElement templateXML,String templateType,
		       YOMPTemplateTypeFactory templateTypeFactory, YOMPTemplateTypeParamGetter templateTypeParamGetter)
		    {
		        YOMPTemplateType templateTypeObj = null;
		        if(templateXML != null)
		        {
		            // Done before any parameter handling, so the param getter is already attached
		            // when setRuleParams reads the XML.
		            templateTypeObj = retrieveRule(templateTypeFactory,templateTypeParamGetter,templateType);
		            if(templateTypeObj != null)
		            {
		                templateTypeObj.setRuleParams(templateXML);
		                YOMPTemplateTypeRule rtype = templateTypeFactory.getRuleType(templateType);
		                rtype.setRuleParams(templateTypeObj.getRuleParams());
		                templateTypeFactory.setRuleType(rtype);
		            }
		        }
		        return templateTypeObj;
		    }
	
	
	/**
	 * A void type gives null with no factory call. Any other type gets the factory's object with
	 * the given param getter attached.
	 */
	static public YOMPTemplateType retrieveRule(YOMPTemplateTypeFactory templateTypeFactory,YOMPTemplateTypeParamGetter templateTypeParamGetter,String type)
		    {
		        if(!YFCCommon.isVoid(type))
		        {
		        	YOMPTemplateType templateTypeObj = templateTypeFactory.getRule(type);
		            templateTypeObj.setParamGetter(templateTypeParamGetter);
		            return templateTypeObj;
		            
		        }
		        return null;
		    }
	
	

    
    /**
     * Only children named NodeType count, and their descriptions are joined with ", ". For
     * example, two NodeType children whose values resolve to DC and Store give "DC, Store". With
     * no such children the result is "".
     */
    static public String getNodeTypeDisplayDescription(YFCElement elem, YFCElement listElem)
    {
        StringBuffer displayDesc = new StringBuffer("");
        boolean firstRecord = true;
        YFCElement childElem = null;
        for(Iterator i=(Iterator)elem.getChildren(); i.hasNext();)
        {
            childElem = (YFCElement)i.next();
            if(YFCCommon.equals(childElem.getNodeName(),"NodeType"))
            {
                if(!firstRecord)
                {
                    displayDesc.append(", ");
                }
                displayDesc.append(getTypeDescription("NodeType",childElem.getAttribute("NodeTypeValue"),listElem));
                firstRecord = false;
            }
        }
        return displayDesc.toString();
    }

    /**
     * directionOnUI and directionFilter must be non-null because toUpperCase is called on them.
     * The direction shows only when directionOnUI is "Y". The filter wins over direction, and
     * anything else falls back to the bare description. For example, filter "F", from-name
     * Supplier and description Ships To give "Supplier( Ships To ) ".
     */
    static public String getRelationshipTypeDescription(YFCElement elem,String directionFilter, String directionOnUI,String direction)
    {
        String displayDesc = "";
        boolean isDefaultValue = false;
        String desc = elem.getAttribute("RelationshipTypeDescription");
        if(YFCCommon.isVoid(desc))
        {
            // A blank description falls back to the type id, so the result is never empty just
            // because the description is missing.
            desc = elem.getAttribute("RelationshipTypeID");
        }
        String fromName = elem.getAttribute("RelationshipTypeFromName");
        String toName = elem.getAttribute("RelationshipTypeToName");
        if(YFCCommon.equals(directionOnUI.toUpperCase(),"Y"))
        {
            if(YFCCommon.equals(directionFilter.toUpperCase(),"F"))
            {
                displayDesc = fromName + setPrefixString(desc);
            }
            else
            if(YFCCommon.equals(directionFilter.toUpperCase(),"T"))
            {
                displayDesc = toName + setPrefixString(desc);
            }
            else
            if(!YFCCommon.isVoid(direction))
            {
                if(YFCCommon.equals(direction.toUpperCase(),"F"))
                {
                    displayDesc = fromName + setPrefixString(desc);
                }
                else
                if(YFCCommon.equals(direction.toUpperCase(),"T"))
                {
                    displayDesc = toName + setPrefixString(desc);
                }
                else
                {
                    isDefaultValue = true;
                }
            } else
            {
                isDefaultValue = true;
            }
        } else
        {
            isDefaultValue = true;
        }
        if(isDefaultValue)
        {
            displayDesc = desc;
        }
        return displayDesc;
    }

    /**
     * Wraps the name as "( name ) ". A void name gives "", so only the from-name or to-name is
     * shown.
     */
    private static String setPrefixString(String prefixName)
    {
        String prefix = "";
        if(!YFCCommon.isVoid(prefixName))
        {
            prefix = "( " + prefixName + " ) ";
        }
        return prefix;
    }

    static public String getRelationshipTypeUIDescription(YFCElement elem, YFCElement listElem, YOMPTemplateTypeParam currentParam)
    {
        String displayDesc = "";
        YFCElement childElem = null;
        // Only the first child whose RelationshipTypeID equals elem's RelationshipTypeValue is
        // used. With no match the result is "".
        for(Iterator i=(Iterator)listElem.getChildren(); i.hasNext();)
        {
            childElem = (YFCElement)i.next();
            if(YFCCommon.equals(childElem.getAttribute("RelationshipTypeID"),elem.getAttribute("RelationshipTypeValue")))
            {
                displayDesc = getRelationshipTypeDescription(childElem,currentParam.getDirectionFilter(),currentParam.getDisplayDirectionOnUI(),currentParam.getDirection());
                break;
            }
        }
        return displayDesc;
    }

    /**
     * Any type other than NodeType or RelationshipType gives "" and skips the lookup.
     */
    static public String getTypeDescription(String type,String id,YFCElement listElem)
    {
        String desc = "";
        if(YFCCommon.equals(type,"NodeType"))
        {
            desc = getDescription(listElem,id,"NodeTypeID","NodeTypeDescription");
        } else
        if(YFCCommon.equals(type,"RelationshipType"))
        {
            desc = getDescription(listElem,id,"RelationshipTypeID","RelationshipTypeDescription");
        }
        return desc;
    }
    private static String getDescription(YFCElement elem, String id, String idAttribute, String descAttribute)
    {
        String desc = "";
        for(Iterator e = (Iterator)elem.getChildren(); e.hasNext();)
        {
            YFCElement childElem = (YFCElement)e.next();
            // The first matching child wins, and later duplicates are ignored.
            if(YFCCommon.equals(childElem.getAttribute(idAttribute),id))
            {
                desc = childElem.getAttribute(descAttribute);
                break;
            }
        }

        // A missing entry or a void description returns the id itself, so callers always see
        // something to display when the id is set.
        if(!YFCCommon.isVoid(desc))
        {
            return desc;
        } else
        {
            return id;
        }
    }
    
    static public void createParameterElements(String templateType,YFCElement modelElem,YFCElement templateXML)
    {
        YFCElement childElem = null;
        // FromNodeKey takes precedence over DistributionRuleId. When both are void, nothing is
        // added to templateXML.
        if(!YFCCommon.isVoid(modelElem.getAttribute("FromNodeKey")))
        {
            childElem = templateXML.createChild("Node");
            childElem.setAttribute("NodeValue", modelElem.getAttribute("FromNodeKey"));
            childElem.setAttribute("ArgID", "NODE_1");
        }
        else if(!YFCCommon.isVoid(modelElem.getAttribute("DistributionRuleId")))
        {
            childElem = templateXML.createChild("DistributionGroup");
            childElem.setAttribute("DistributionGroupValue", modelElem.getAttribute("DistributionRuleId"));
            childElem.setAttribute("ArgID", "DISTRIBUTION_GROUP_1");
        }
    }
    
    
    public static void removeDuplicateNodeTypes(YFCElement elem)
    {
    	String nodeTypeId ="";
    	// Sorting puts equal NodeTypeValue entries next to each other, which lets the loop compare
    	// each one only with the last value it kept. For example, values A, A, B keep the first A
    	// and B.
    	elem.sortChildren(new String[]{"NodeTypeValue"});
    	YFCElement childElem = null;
    	String currentNodeTypeId;
    	for(Iterator i=(Iterator)elem.getChildren(); i.hasNext();)
    	{
    		childElem = (YFCElement)i.next();
    		if(YFCCommon.equals(childElem.getNodeName(),"NodeType"))
    		{
    			currentNodeTypeId = childElem.getAttribute("NodeTypeValue");
    			if (YFCCommon.equals(nodeTypeId, currentNodeTypeId))
    			{
    				elem.removeChild(childElem);
    			}
    			else {
    				nodeTypeId = currentNodeTypeId;
    			}
    		}
    	}
    }
    
    

}
