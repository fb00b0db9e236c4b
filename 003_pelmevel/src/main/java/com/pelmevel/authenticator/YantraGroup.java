package com.pelmevel.authenticator;

import com.cognos.CAM_AAA.authentication.IBaseClass;
import com.cognos.CAM_AAA.authentication.IGroup;

import java.util.Locale;

/**
 * A class used to represent group in IBM Yantra
 *
 */
public class YantraGroup implements IGroup {
    /**
     * Reference to the user account.
     */
    YantraAccount account = null;
    private String objectID; 
    private String name;
    /**
     * Constructor for the group class
     * 
     */
    public YantraGroup(YantraAccount account, String name) {
    	this.name = name;
        // The object ID is "g:" plus the name, e.g. "Buyers" gives "g:Buyers". search selects
        // groups by this whole string, so setObjectID changes which lookups match.
        objectID = "g:" + name;
        this.account = account;
    }

    /**
     * Returns the members of the group
     * 
     * @return Array of members in this group or null
     */
   public IBaseClass[] getMembers() {
   	// No members are listed for a group.
   	return null;
    }
    /**
     * Returns an array of the locales available in which this object can provide description
     * 
     * @return Array of the locales available in which this object can provide description
     */
    public Locale[] getAvailableDescriptionLocales() {
        // Locales come from the account, so the account passed to the constructor must not be null
        // here.
        return account.getAvailableDescriptionLocales();
    }

    /**
     * Returns the description for this object
     * 
     * @param locale locale in which to return the information
     */
    public String getDescription(Locale locale) {
    	// Both description and name return the group name, whatever the locale.
    	return name;
    }

    /**
     * Returns an array ancestors of this object
     * 
     * @return Array of ancestors of this object
     */
    public IBaseClass[] getAncestors() {
        return null;
    }
    
    /**
     * Returns an array of the locales available in which this object can provide name
     * 
     * @return Array of the locales available in which this object can provide name
     */
    public Locale[] getAvailableNameLocales() {
    	return account.getAvailableNameLocales();
    }

    /**
     * Gets a value indicating if any children object can be searched for
     * 
     * @return a value indicating if any children object can be searched for
     */
    public boolean getHasChildren() {
    	return true;
    }

    /**
     * Returns the name for this object
     * 
     * @param locale locale in which to return the information
     */
    public String getName(Locale locale) {
    	return name;
    }

    /**
     * Returns the unique identifier of this object
     * 
     * @return the unique identifier of this object
     */
    public String getObjectID() {
		return objectID;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}
}
