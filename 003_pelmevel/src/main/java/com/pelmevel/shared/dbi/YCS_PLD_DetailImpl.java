package com.pelmevel.shared.dbi;

/**
 * The concrete YCS_PLD_Detail that YCS_PLD_DetailBase makes for each row.
 */
public class YCS_PLD_DetailImpl extends YCS_PLD_Detail {
}
