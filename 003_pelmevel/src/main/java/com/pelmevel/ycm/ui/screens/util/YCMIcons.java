/*
 * Collects classpath resource paths for tree and tab icons as string constants, all but one built
 * by appending a file name to baseUrl. Constants declared in an interface are implicitly public
 * static final, and each of these is a compile-time constant. Code that reads them gets the value
 * inlined, so a changed path only reaches callers once they are recompiled.
 */
package com.pelmevel.ycm.ui.screens.util;

public interface YCMIcons {

    /**
     * No leading slash, unlike the "/com/pelmevel/..." paths passed to getIcon in the forms, so the
     * consumer must resolve these relative to the classpath root.
     */
    public static final String baseUrl = "com/pelmevel/ycm/ui/icons/";
    
	//General
    public static final String SEARCH = baseUrl + "search.gif";
    public static final String RESET = baseUrl + "reset.gif";
    public static final String ADVANCEDSEARCH = baseUrl + "advancedsearch.gif";
    public static final String SIMPLESEARCH = baseUrl + "simplesearch.gif";
    public static final String ADDITIONAL_ATTRIBUTES = baseUrl + "additionalattributes.gif";
    /**
     * Resolves to item.gif rather than a file named after the constant, so replace item.gif to
     * change this image.
     */
    public static final String ITEM_LIST = baseUrl + "item.gif";

    public static final String CLASSIFICATIONS = baseUrl + "classifications.gif";
    public static final String ALIASES = baseUrl + "alias.gif";
    public static final String ASSOCIATIONS = baseUrl + "associations.gif";
    public static final String CROSSSELLS = baseUrl + "crosssells.gif";
    public static final String UPSELLS = baseUrl + "upsells.gif";
    public static final String SUBSTITUTIONS = baseUrl + "substitutions.gif";
    
    //Item Details
    public static final String ITEM_PRIMARY_INFO = baseUrl + "itemprimaryinfo.gif";
    public static final String ITEM_MEASUREMENTS = baseUrl + "itemmeasurements.gif";
    public static final String INVENTORY_INFO = baseUrl + "inventoryinfo.gif";
    /**
     * Spelled out in full rather than built from baseUrl. It currently yields the same string as
     * baseUrl plus the file name, but would not follow a change to baseUrl.
     */
    public static final String EXCLUSION_CODE ="com/pelmevel/ycm/ui/icons/exclusioncode.gif";

    public static final String COMPONENTS = baseUrl + "components.gif";
    
    public static final String ITEM_CLASSIFICATION = baseUrl + "itemclassification.gif";
    public static final String CLASSIFICATION_CATEGORY = baseUrl + "classificationcategory.gif";
    public static final String CLASSIFICATION_VALUES = baseUrl + "classificationvalues.gif";
    
    //Node Items
    public static final String NODE_ITEMS = baseUrl + "nodeitems.gif";
    
    //Item Product tab
    public static final String PM_ITEM_SHIP_NODE = baseUrl + "itemshipnode.gif";
    public static final String PM_ITEM_UOM = baseUrl + "itemuom.gif";
    
    //Category section ICONS
    public static final String PM_CATEGORY_HIERARCHY = baseUrl + "categoryhierarchy.gif";
    public static final String PM_ADDITIONAL_CATEGORY_ATTRIBUTES = baseUrl + "catattribs.gif";
    /**
     * Same path as CLASSIFICATIONS above, so both names show classifications.gif until the file
     * name here is changed.
     */
    public static final String PM_CLASSIFICATIONS = baseUrl + "classifications.gif";
    public static final String PM_CLASSIFICATION_HIERARCHY = baseUrl + "classhierarchy.gif";
    public static final String PM_CLASSIFICATION_DEFINITION = baseUrl + "classdefinition.gif";
    public static final String PM_ITEM_ATTRIBUTES = baseUrl + "itemattribs.gif";
    public static final String PM_ITEM_EXCLUSION_CODES = baseUrl + "itemexclusioncodes.gif";
 
    //Delivery Service section ICONS
    public static final String PM_INSTRUCTION_TYPES = baseUrl + "instructiontype.gif";
    public static final String PM_DELIVERY_SERVICES = baseUrl + "deliveryservices.gif";
    public static final String PM_ITEM_OPTIONS = baseUrl + "provideditemoption.gif";
    public static final String PM_PROVIDED_SERVICES = baseUrl + "providedservices.gif";
    /**
     * Belongs with the delivery service icons above but lacks the PM_ prefix, as do
     * SERVICE_ACTIVITY and SERVICE_SKILLS, so a search on PM_ will not find them.
     */
    public static final String AVAILABLE_SERVICES = baseUrl + "availableservices.gif";
    public static final String SERVICE_ACTIVITY = baseUrl + "serviceactivity.gif";
    
    //Other Service section ICONS
    public static final String PM_OTHER_SERVICES = baseUrl + "otherservices.gif";
    public static final String SERVICE_SKILLS = baseUrl + "serviceskills.gif";

}
