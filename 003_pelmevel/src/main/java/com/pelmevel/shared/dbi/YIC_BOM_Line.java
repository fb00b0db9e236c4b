package com.pelmevel.shared.dbi;

public abstract class YIC_BOM_Line extends com.pelmevel.shared.dbclasses.YIC_BOM_LineBase{

}
