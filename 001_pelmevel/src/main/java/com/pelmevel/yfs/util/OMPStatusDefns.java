/*
 * Quote status codes as string constants, added to those inherited from YFSStatusDefns so that one
 * interface type exposes both sets.
 */
package com.pelmevel.yfs.util;

public interface OMPStatusDefns extends YFSStatusDefns {

   static final String YFS_QUOTE_CREATED = "1000";
   
       static final String YFS_QUOTE_APPROVED = "1100";
   
   static final String YFS_QUOTE_PRESENTED = "1200";
   static final String YFS_QUOTE_REJECTED = "1300";
   static final String YFS_QUOTE_ACCEPTED = "1500";
   static final String YFS_QUOTE_ORDERED = "1600";
   static final String YFS_QUOTE_ABANDONED = "9000";
}
