package com.pelmevel.shared.dbi;

/**
 * The concrete YCS_PLD_User_Defaults that YCS_PLD_User_DefaultsBase makes for each row.
 */
public class YCS_PLD_User_DefaultsImpl extends YCS_PLD_User_Defaults {
}
