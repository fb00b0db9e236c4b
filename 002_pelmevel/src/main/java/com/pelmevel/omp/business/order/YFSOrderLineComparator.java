/*
 * Orders order lines by one string key per line, built from item id, product class, UOM, ship node
 * key and required ship date. Each field is first right-padded to a fixed width, so the keys
 * compare field by field in that order. Both lines go through identical steps and the two keys are
 * compared with YFCUtils.compareStrings.
 */
package com.pelmevel.omp.business.order;

import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTimestamp;

import java.util.Comparator;

/**
 * Class comparing Order Line objects by a key built from: item id, product
 * class, UOM, Ship Node and required ship date, each padded to a fixed width.
 */
public class YFSOrderLineComparator implements Comparator {

  public int compare(Object o1, Object o2) {
    String str1 = null;
    String str2 = null;
   
    // A null field becomes the empty string before padding, so a line with no item id is keyed the
    // same as one with an empty item id.
    String op1 = ((YFS_Order_Line) o1).getItem_Id();
    if (op1 == null)
      op1 = "";
    op1 = YFCUtils.RPAD(op1, 40);
    
    String op2 = ((YFS_Order_Line) o1).getProduct_Class();
    if (op2 == null)
      op2 = "";
    op2 = YFCUtils.RPAD(op2, 10);
    
    String op3 = ((YFS_Order_Line) o1).getUom();
    if (op3 == null)
      op3 = "";
    op3 = YFCUtils.RPAD(op3, 40);
    
    String op4 = ((YFS_Order_Line) o1).getShipnode_Key();
    if (op4 == null)
      op4 = "";
    op4 = YFCUtils.RPAD(op4, 40);
    
    YTimestamp rsd = ((YFS_Order_Line) o1).getReq_Ship_Date();
    // A null required ship date adds nothing to the key, so the key ends after the ship node
    // field; otherwise the date's toString text is padded to 40.
    String opRSD = "";
    if (rsd == null)
      opRSD = "";
    else
      opRSD = YFCUtils.RPAD(rsd.toString(), 40);
    // Because each part is padded to its width, the product class only decides the order when the
    // padded item ids are equal. The same holds for each later field against the fields before it.
    str1 = op1 + op2 + op3 + op4 + opRSD;

    op1 = ((YFS_Order_Line) o2).getItem_Id();
    if (op1 == null)
      op1 = "";
    op1 = YFCUtils.RPAD(op1, 40);
    
    op2 = ((YFS_Order_Line) o2).getProduct_Class();
    if (op2 == null)
      op2 = "";
    op2 = YFCUtils.RPAD(op2, 10);
    
    op3 = ((YFS_Order_Line) o2).getUom();
    if (op3 == null)
      op3 = "";
    op3 = YFCUtils.RPAD(op3, 40);
    
    op4 = ((YFS_Order_Line) o2).getShipnode_Key();
    if (op4 == null)
      op4 = "";
    op4 = YFCUtils.RPAD(op4, 40);
    
    rsd = ((YFS_Order_Line) o2).getReq_Ship_Date();
    opRSD = "";
    if (rsd == null)
      opRSD = "";
    else
      opRSD = YFCUtils.RPAD(rsd.toString(), 40);

    str2 = op1 + op2 + op3 + op4 + opRSD;
    
    // Any negative, zero or positive result from compareStrings is reduced to exactly -1, 0 or 1.
    if (YFCUtils.compareStrings(str1, str2) < 0)
      return -1;
    else if (YFCUtils.compareStrings(str1, str2) == 0)
      return 0;
    else
      return 1;
  }
}
