/*
 * Orders region detail rows by how well they fit a zip code that callers store first with
 * setZipCode. compare first splits rows into two groups: rows whose zip code length is no longer
 * than the stored zip, and rows whose length is greater. The first group sorts ahead of the
 * second. Within a group, ties are broken in turn by from-zip length, by the width of each
 * character span from from-zip to to-zip, and by the from-zip characters themselves.
 */
package com.pelmevel.ycp.business.region;

import com.pelmevel.shared.dbi.YFS_Region_Detail;
import com.pelmevel.util.YFCUtils;

import java.util.Comparator;

public class YCPRegionDetailZipCodeComparator implements Comparator{
	
	Integer				sMatchZipCode;
	String				sZipCodeString;
	
	
	/**
	 * Must run before any compare, because compare reads the length of sZipCodeString. Void input
	 * stores an empty string, so every row whose zip code length is above zero lands in the longer
	 * group.
	 */
	public void setZipCode( String sZipCode){
		if( !YFCUtils.isVoid( sZipCode ) ) {
			sZipCodeString = new String( sZipCode );
		} else {
			sZipCodeString = new String( "" );
		}		
	}
	
	
	
	public int compare( Object o1 , Object o2 ) {
		YFS_Region_Detail detail1 = (YFS_Region_Detail) o1;
		YFS_Region_Detail detail2 = (YFS_Region_Detail) o2;
		
		// A row longer than the stored zip sorts after a row that fits. For example, with zip
		// "12345", a length of 9 against a length of 5 returns 1.
		if( detail1.getZipcode_Length() >  sZipCodeString.length() && detail2.getZipcode_Length() <= sZipCodeString.length() ){
			return 1;
		}else if( detail1.getZipcode_Length() <= sZipCodeString.length() && detail2.getZipcode_Length() >  sZipCodeString.length() ){
			return -1;
		}else if( detail1.getZipcode_Length() <= sZipCodeString.length() && detail2.getZipcode_Length() <= sZipCodeString.length() ){
			int returnValue = compareSmallerRanges( detail1 , detail2 , sZipCodeString );
			return returnValue;
		}else{
			int returnValue = compareLargerRanges( detail1 , detail2 , sZipCodeString );
			return returnValue;
		}
	}
	
	
	/**
	 * Rows with a longer from-zip come first. For example, from-zips "123" and "12" return -1, so
	 * the "123" row sorts ahead.
	 */
	public int compareSmallerRanges( YFS_Region_Detail region1 , YFS_Region_Detail region2 , String sZipCodeString ){
		int returnValue = 0;
		
		String fromzip1 = region1.getFrom_Zip();
		String tozip1 = region1.getTo_Zip();
		String fromzip2 = region2.getFrom_Zip();
		String tozip2 = region2.getTo_Zip();
		
		if( fromzip1.length() == fromzip2.length() ){
			
			// With a non-empty zip, the from-zip characters decide before span width does. With an
			// empty zip, this step is skipped.
			if( !YFCUtils.isVoid( sZipCodeString ) ){
				returnValue = compareFromZipWithZipcodePassed( fromzip1 , fromzip2 , sZipCodeString );
				if( returnValue != 0 ){
					return returnValue;
				}
			}
			
			returnValue = compareZipcodeCharacterRanges( region1 , region2 );
			if( returnValue == 0 ){
				returnValue = compareFromZipWithZipcodePassed( fromzip1 , fromzip2 , sZipCodeString );
			}
			
		}else{
			if( fromzip1.length() < fromzip2.length() ){
				return 1;
			}else{
				return -1;
			}
		}
		
		
		return returnValue;
	}
	
	
	/**
	 * The length rule is the reverse of the smaller-range rules: the shorter from-zip comes first.
	 * On equal length the narrower span wins, and a remaining tie uses the negated from-zip
	 * comparison.
	 */
	public int compareLargerRanges( YFS_Region_Detail region1 , YFS_Region_Detail region2 , String sZipCodeString ){
			
		int returnValue = 0;
		
		String fromzip1 = region1.getFrom_Zip();
		String tozip1 = region1.getTo_Zip();
		String fromzip2 = region2.getFrom_Zip();
		String tozip2 = region2.getTo_Zip();
		
		
		if( fromzip1.length() == fromzip2.length() ){
			
			returnValue = compareZipcodeCharacterRanges( region1 , region2 );
			if( returnValue == 0 ){
				returnValue = ( -1 * compareFromZipWithZipcodePassed( fromzip1 , fromzip2 , sZipCodeString ) );
			}			
		}else{
			if( fromzip1.length() < fromzip2.length() ){
				return -1;
			}else{
				return 1;
			}
		}
		
		return returnValue;
		
	}
	
	
	/**
	 * At each position the code takes from minus to. A narrower span gives a value nearer zero and
	 * returns -1, so it sorts first. For example, '3'-'3' = 0 beats '0'-'9' = -9, so region1 with
	 * span 0-9 gets 1.
	 */
	public int compareZipcodeCharacterRanges(YFS_Region_Detail region1 , YFS_Region_Detail region2){

		int returnValue = 0;
		
		String fromzip1 = region1.getFrom_Zip();
		String tozip1 = region1.getTo_Zip();
		String fromzip2 = region2.getFrom_Zip();
		String tozip2 = region2.getTo_Zip();
				
		
		// The to-zips and fromzip2 must be at least as long as fromzip1, or charAt throws.
		for( int i=0; i< fromzip1.length() ;i++ ){
			
			char fromchar1 = fromzip1.charAt( i );
			char fromchar2 = fromzip2.charAt( i );
			char tochar1 = tozip1.charAt( i );
			char tochar2 = tozip2.charAt( i );
			
			if( ( ( fromchar1 - tochar1 ) == ( fromchar2 - tochar2 ) ) ){
				continue;
			}else if( ( fromchar1 - tochar1 ) > ( fromchar2 - tochar2 ) ){
				return -1;
			}else{
				return 1;
			}	
		}
		
		return returnValue;		
	}
	

	/**
	 * Only positions covered by both fromzip1 and the passed zip are checked.
	 */
	private int compareFromZipWithZipcodePassed( String fromzip1, String fromzip2, String sZipCodeString) {
		int returnValue = 0;
		
		for(int i=0; ( i<fromzip1.length()&&i<sZipCodeString.length() ) ;i++ ){
			
			char fromchar1 = fromzip1.charAt( i );
			char fromchar2 = fromzip2.charAt( i );
			char zipcodechar = sZipCodeString.charAt( i );			
			
			if( fromchar1 == fromchar2 ){
				continue;
			}else if( ( zipcodechar - fromchar1 ) > ( zipcodechar - fromchar2 ) ){
				return 1;
			}else{
				return -1;
			}	
		}
		
		return returnValue;
	}

}
