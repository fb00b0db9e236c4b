/*
 * Serializable record of one tax entry: the charge category and name it applies to, the tax name,
 * flag, percentage and amount, three reference strings, invoiced and current totals, and
 * extended-field XML.
 */
package com.pelmevel.yfs.japi;

import org.w3c.dom.Document;

public class YFSExtnTaxBreakup implements java.io.Serializable{
		public String chargeCategory;
        public String chargeName;
        public String taxName;
        public String taxableFlag;
        /**
         * Percentage and amount are stored side by side; nothing here derives one from the other.
         */
        public double taxPercentage;
        public double tax;

        public String reference1; 
        public String reference2;  
        public String reference3; 
        
        public double invoicedTax;
        public double totalInvoicedCharge;
        public double totalCurrentCharge;
        public Document eleExtendedFields;
        
		public YFSExtnTaxBreakup() {
			super();
		}


}
