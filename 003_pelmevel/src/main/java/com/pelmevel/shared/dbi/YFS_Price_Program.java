/*
 * Abstract price-program record that declares a validation flag and a validate method taking a
 * second price program.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Price_Program extends com.pelmevel.shared.dbclasses.YFS_Price_ProgramBase
{
	public abstract boolean doValidation();
	public abstract void validate(com.pelmevel.shared.dbi.YFS_Price_Program price_program);
}
