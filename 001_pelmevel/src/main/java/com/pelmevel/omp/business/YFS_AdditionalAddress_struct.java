/*
 * Holds one additional address as a type string plus a person-info record, and compares two
 * holders either by type alone or also by the identity of that record.
 */
package com.pelmevel.omp.business;

import com.pelmevel.shared.dbi.YFS_Person_Info;

/** 
 * Structure to hold Additional Address
 */
public class  YFS_AdditionalAddress_struct 
{
     public String sAdditionalAddrType;	/* The type of the additional address */
     /**
      * Built when the holder is created, so each holder starts with its own record.
      */
     public YFS_Person_Info	oAdditionalAddr = YFS_Person_Info.newInstance(null);

     public boolean equals( YFS_AdditionalAddress_struct stAdditionalAddr, boolean considerPI )
     {
    	 boolean isEqual = false;
    	 if ( stAdditionalAddr == null )
    	 {
    		 return false;
    	 }
    	 
    	 if ( considerPI ) 
    	 {
        	 // Person info is compared with ==, so separate records with equal contents count as
        	 // different.
        	 if ( stAdditionalAddr.sAdditionalAddrType.equals( sAdditionalAddrType )
        			 && stAdditionalAddr.oAdditionalAddr == oAdditionalAddr
        	 )
    		 {
    			 isEqual = true;
     		 }
    		 else
    		 {
    			 isEqual = false;
    		 }
    	 }
    	 else
    	 {
        	 if ( stAdditionalAddr.sAdditionalAddrType.equals( sAdditionalAddrType ) )
    		 {
    			 isEqual = true;
    		 }
    		 else
    		 {
    			 isEqual = false;
    		 }
    	 }
    	 
    	 return isEqual;
     }

     /**
      * Uses the type-only comparison; because of its parameter type this overloads rather than
      * overrides Object.equals.
      */
     public boolean equals( YFS_AdditionalAddress_struct stAdditionalAddr )
     {
    	 return equals( stAdditionalAddr, false );
     }
}
