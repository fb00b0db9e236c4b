/*
 * Abstract subclass of the status inventory selection base class that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Status_Inv_SelectionBase;

public abstract class YFS_Status_Inv_Selection extends YFS_Status_Inv_SelectionBase {}
