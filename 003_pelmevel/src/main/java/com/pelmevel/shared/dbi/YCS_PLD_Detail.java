/*
 * Abstract subclass of YCS_PLD_DetailBase adding no members; needs a concrete subclass.
 */
package com.pelmevel.shared.dbi;

public abstract class YCS_PLD_Detail extends com.pelmevel.shared.dbclasses.YCS_PLD_DetailBase {
}
