/*
 * Abstract subtype of YFS_Return_DispositionBase that adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Return_Disposition extends com.pelmevel.shared.dbclasses.YFS_Return_DispositionBase
{
}
