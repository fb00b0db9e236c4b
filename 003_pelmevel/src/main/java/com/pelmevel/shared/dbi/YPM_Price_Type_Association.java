/*
 * Abstract subclass of YPM_Price_Type_AssociationBase that declares no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YPM_Price_Type_Association extends com.pelmevel.shared.dbclasses.YPM_Price_Type_AssociationBase{

}
