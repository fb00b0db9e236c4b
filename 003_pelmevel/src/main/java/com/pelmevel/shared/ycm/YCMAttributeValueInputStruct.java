package com.pelmevel.shared.ycm;

import com.pelmevel.yfc.core.YFCObject;

public class YCMAttributeValueInputStruct extends YFCObject {
        // Attribute ID Value
        public String sAttributeID;
        // Attribute Grou pID
        public String sGroupID;
        // Attribute Domain Id
        public String sDomainID;
        // Value ( Should be sent in the Format for the Attribute DataType -
        // Assuming all the Details are Visiable )
        public String sValue;

        // Double value, in case the Value is to be obtained as a Double / Long
        // Value.
        public Double doubleValue;
        public Long integerValue;


        public YCMAttributeValueInputStruct() {

        }

        // Function to Create Java Key from the Datastructure Variables.
        public final static StringBuilder constructKey(String sAttributeID,
                  String sGroupID, String sDomainID, String sValue,
                  Double doubleValue, Long integerValue) {
            // Builds a six-part key joined by "::", with each void part written as an empty
            // string, so a key always has five separators. For example ("A1", null, "D", "5",
            // null, null) gives "A1::::D::5::::".
            StringBuilder sKey = new StringBuilder();

            sKey.append(isVoid(sAttributeID) ? "" : sAttributeID);
            sKey.append("::");
            sKey.append(isVoid(sGroupID) ? "" : sGroupID);
            sKey.append("::");
            sKey.append(isVoid(sDomainID) ? "" : sDomainID);
            sKey.append("::");
            sKey.append(isVoid(sValue) ? "" : sValue);
            sKey.append("::");
            sKey.append(isVoid(doubleValue) ? "" : doubleValue);
            sKey.append("::");
            sKey.append(isVoid(integerValue) ? "" : integerValue);

            return sKey;
        }
        /**
         * A new key is built on every call, so the key always reflects the current public field
         * values.
         */
        public StringBuilder getKey () {
            return constructKey(sAttributeID, sGroupID, sDomainID, sValue, doubleValue, integerValue);
        }

        /**
         * Hash and equality both come from the key, so two structs whose fields render alike are
         * equal. Changing a field after storing the struct in a hashed collection moves it to
         * another bucket.
         */
        public int hashCode() {
            return getKey().toString().hashCode();

        }

        public boolean equals(Object oObject) {
            if (oObject instanceof YCMAttributeValueInputStruct)
            {
                 return YFCObject.equals(this.getKey().toString(), ((YCMAttributeValueInputStruct)oObject).getKey().toString());
            }
            else {
                   // Any other type falls back to the parent's equality.
                   return super.equals(oObject);
            }
        }

        public YCMAttributeValueInputStruct(String sAttributeID, String sGroupID, String sDomainID, String sValue, Double doubleValue, Long integerValue) {
            super();
            this.sAttributeID = sAttributeID;
            this.sGroupID = sGroupID;
            this.sDomainID = sDomainID;
            this.sValue = sValue;
            this.doubleValue = doubleValue;
            this.integerValue = integerValue;
        }
    }
