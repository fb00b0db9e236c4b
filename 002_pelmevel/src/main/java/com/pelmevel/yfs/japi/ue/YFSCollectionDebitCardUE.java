package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionInputStruct;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionOutputStruct;
import com.pelmevel.yfs.japi.YFSUserExitException;

/**
 * This user exit collects a debit card payment. Input and output use the payment collection
 * structs rather than XML documents.
 */
public interface YFSCollectionDebitCardUE {

    /**
     * Collects a debit card payment.
     * 
     * @param env YFSEnvironment object
     * @param inStruct YFSExtnPaymentCollectionInputStruct object
     * @return outStruct YFSExtnPaymentCollectionOutputStruct object
     * @throws YFSUserExitException Exception with error code and description
     */
    YFSExtnPaymentCollectionOutputStruct collectionDebitCard(YFSEnvironment env,
            YFSExtnPaymentCollectionInputStruct inStruct) throws YFSUserExitException;
}
