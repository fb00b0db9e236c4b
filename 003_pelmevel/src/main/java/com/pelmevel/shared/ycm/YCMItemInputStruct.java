/*
 * Value object naming an item by ID, unit of measure and organization code. The three fields are
 * combined into one string key, and hashing, equality and ordering all work on that key. This lets
 * instances serve as map keys and sort consistently.
 */
package com.pelmevel.shared.ycm;

import com.pelmevel.yfc.core.YFCObject;

/**
 * This data struct is used for an item input. Input consists of ItemID, UOM and
 * organization code.
 *
 */
public class YCMItemInputStruct extends YFCObject implements Comparable<Object>{

    public String sItemID;
    public String sUom;
    public String sOrgCode;



    /**
     * Any argument for which isVoid holds is stored as an empty string, so the fields are not null
     * after this constructor; the no-argument constructor leaves them null.
     */
    public YCMItemInputStruct(String sItemID,String sUom, String sOrgCode)
    {
        this.sItemID = (isVoid(sItemID))?"":sItemID;
        this.sUom = (isVoid(sUom)? "":sUom);
        this.sOrgCode = (isVoid(sOrgCode) ?"":sOrgCode);
    }


    public YCMItemInputStruct()
    {
    }


   /**
    * Builds "ID::UOM::ORG", with void parts written as empty text; for example ("A1", null, "ORG")
    * gives "A1::::ORG".
    */
   public static final String constructKey(String sItemID, String sUom, String sOrgCode)
    {
      StringBuilder key = new StringBuilder();
      key.append((isVoid(sItemID))?"":sItemID);
      key.append("::");
      key.append((isVoid(sUom)? "":sUom));
      key.append("::");
      key.append((isVoid(sOrgCode) ?"":sOrgCode));
      return key.toString();
    }

    public String getKey()
    {

      // The key is rebuilt on each call from the public fields, so changing a field changes the
      // hash, equality and order.
      return constructKey(sItemID, sUom,sOrgCode);
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // Uses the same key as equals, so equal structs always have equal hash codes.
        return getKey().hashCode();
    }

    /**
     * @see java.lang.Object#equals(Object)
     */
    public boolean equals(Object obj)
    {
        if(obj instanceof YCMItemInputStruct ) {
              return YFCObject.equals(getKey(),((YCMItemInputStruct)obj).getKey());
        }
        return false;
    }

    /**
     * @see java.lang.Comparable#compareTo(Object)
     */
    public int compareTo(Object o)
    {
        if(o instanceof YCMItemInputStruct)
        {
           return getKey().compareTo(((YCMItemInputStruct)o).getKey());
        }
        // A struct always sorts after any object that is not a YCMItemInputStruct.
        return 1;
    }

}
