package com.pelmevel.shared.yic;

/**
 * The table type encoded in a BOM key.
 */
public enum YIC_BOM_TABLE_TYPE {
	
	TRANSACTION {
		@Override
		public String value() {
			return "TRANSACTION";
		}
		
		@Override
		public String sequenceNo() {
			// Two-character sequences stored at offsets 12 and 13 of the key. They must stay two
			// characters and distinct, because addFact matches on them.
			return "81";
		}
	},
	
	MASTER {
		@Override
		public String value() {
			return "MASTER";
		}
		
		@Override
		public String sequenceNo() {
			return "82";
		}
	};
	
	/* Type Sequence/Transaction Type captured as part of the BOM
     Primary Key.  */
	public abstract String value();
	
	public abstract String sequenceNo();
}
