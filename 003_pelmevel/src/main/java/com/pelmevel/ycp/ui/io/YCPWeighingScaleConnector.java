package com.pelmevel.ycp.ui.io;

import com.pelmevel.yfc.dom.YFCElement;

/**
 * Implemented by weighing scale connectors created through
 * {@link YCPWeighingFactory}. Configuration parameters are taken from the
 * {@link YFCElement} passed to init.
 */
public interface YCPWeighingScaleConnector {

    /**
     * Use the passed in {@link YFCElement} that contains the configuration
     * parameters of the device.
     * 
     * @param deviceParams
     */
    public abstract void init(YFCElement deviceParams);

    /**
     * 
     * @return Current weight on the scale as taken from the scale device.
     */
    public abstract double getWeight();

    /**
     * Resets the weighing scale.
     */
    public abstract void resetScale();
}
