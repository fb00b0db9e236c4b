/*
 * Enumerates the BOM types, with each constant overriding two abstract methods. value() returns
 * the constant's own name as a string, and tableTypeSequence() forwards to the sequenceNo() of a
 * YIC_BOM_TABLE_TYPE constant.
 */
package com.pelmevel.shared.yic;

/**
 * The following enum represents the available BOM types.
 *
 */

public enum YIC_BOM_TYPE {
	OMP {
		@Override
		public String value() {
			return "OMP";
		}

		@Override
		public String tableTypeSequence() {
			return YIC_BOM_TABLE_TYPE.TRANSACTION
					.sequenceNo();
		}
	},
	/**
	 * YCM is the only type mapped to the MASTER table type. The other three use TRANSACTION.
	 */
	YCM {
		@Override
		public String value() {
			return "YCM";
		}

		@Override
		public String tableTypeSequence() {
			return YIC_BOM_TABLE_TYPE.MASTER
					.sequenceNo();
		}
	},
	CART {
		@Override
		public String value() {
			return "CART";
		}

		@Override
		public String tableTypeSequence() {
			return YIC_BOM_TABLE_TYPE.TRANSACTION
					.sequenceNo();
		}
	},
	CATCH_ALL {
		@Override
		public String value() {
			return "CATCH_ALL";
		}

		@Override
		public String tableTypeSequence() {
			return YIC_BOM_TABLE_TYPE.TRANSACTION
					.sequenceNo();
		}
	};
	public abstract String value();

	public abstract String tableTypeSequence();
}
