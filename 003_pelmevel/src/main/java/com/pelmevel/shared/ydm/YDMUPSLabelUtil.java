/*
 * Computes label check digits: a mod-10 digit for alphanumeric tracking numbers, whose letters are
 * first turned into digits through a letter table, and a mod-7 digit for numeric pickup summary
 * numbers.
 */
package com.pelmevel.shared.ydm;

import java.util.HashMap;

public class YDMUPSLabelUtil {

    public YDMUPSLabelUtil()
        {
            super();
            
        }

    /**
     * @param args
     */
    public static void main(String[] args)
    {
        String sTrackingNumber="913E47031463850";

        YDMUPSLabelUtil obj =new YDMUPSLabelUtil(); 
        String value= obj.getModTenCheckDigit(sTrackingNumber);
        System.out.println("The value is " + value);
        

    }

    
    
    /**
     * Maps 'A' to 2, 'B' to 3 and so on, wrapping after 9 back to 0, so 'H' maps to 9 and 'I' to
     * 0; each entry is also printed.
     */
    public static HashMap makeCharacterMap() 
    {
        char i = '\u0041';

        int val = 2;

        HashMap aHashMap = new HashMap();

        System.out.println("Value is "+ (int) i);

        for(; i <= '\u005A'; i++)

        {

                System.out.println(" i " + i + " val " + val );

                aHashMap.put(new Character(i), new Integer(val));

                val++;

                if(val > 9)

                   val = 0;

        }


        
        return aHashMap;
    }

    
    
    public static String  getModTenCheckDigit(String sTrackingNumber)
    {
        HashMap aHashMap = makeCharacterMap();

        int iEvenTotal=0, iOddTotal=0,iCheckDigit=0;
        
        String newTrackingNumber="";
        
        int iTrackingNumberLength = sTrackingNumber.length();
        
        Object objValue;

        // Characters not in the table are taken as char minus '0', so digits keep their own value.
        for (int index= 0;index < iTrackingNumberLength; index++)

        {
               int chr = 0;
               int val = 0;
               Character c = new Character(sTrackingNumber.charAt(index));

               if(aHashMap.containsKey(c)){

                     objValue = aHashMap.get(c);
                     val  = ((Integer)objValue).intValue();
                     chr = val;

               }

               else

               {

                     chr = ((int)c.charValue()) - '0';

               }

               newTrackingNumber = newTrackingNumber + chr;
         }

      // Positions count from the right end, the last character being 1; even positions go to
      // iEvenTotal, which is then doubled. For "12": even 1 doubled to 2, odd 2, total 4, check
      // digit 10 - 4 = 6.
      for(int iIndex = 0; iIndex < iTrackingNumberLength; iIndex++)

        {

                int iTrackIndex = iTrackingNumberLength - iIndex;

                if((iTrackIndex % 2) == 0)

                       iEvenTotal += (((int)newTrackingNumber.charAt(iIndex)) - '0');

                else

                       iOddTotal += (((int)newTrackingNumber.charAt(iIndex)) - '0');



       }

             iEvenTotal *= 2;

       int iTotal = iEvenTotal+ iOddTotal;

       iCheckDigit = 10-(iTotal%10);

             // A total that is a multiple of 10 gives 10 here, which becomes 0.
             iCheckDigit = (iCheckDigit > 9) ? 0: iCheckDigit;

             sTrackingNumber = sTrackingNumber.substring(0,iTrackingNumberLength);

             String sCheckDigit = Integer.toString(iCheckDigit);

             return(sCheckDigit);

      

    } 
    


    public String getModSevenCheckDigit(String sPickupSummaryNo)

       {

               // Integer.parseInt throws NumberFormatException for input that is not a plain int,
               // so non-numeric or over-long numbers fail here.
               int iPickupSummary  = Integer.parseInt(sPickupSummaryNo);

               return Integer.toString(iPickupSummary % 7);

       }    

}
