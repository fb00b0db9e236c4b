/*
 * Abstract subclass of YCS_PLD_User_DefaultsBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YCS_PLD_User_Defaults extends com.pelmevel.shared.dbclasses.YCS_PLD_User_DefaultsBase {
}
