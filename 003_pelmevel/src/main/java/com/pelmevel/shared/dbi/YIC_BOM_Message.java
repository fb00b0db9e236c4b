/*
 * Abstract subclass of YIC_BOM_MessageBase that declares no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YIC_BOM_Message extends com.pelmevel.shared.dbclasses.YIC_BOM_MessageBase{

}
