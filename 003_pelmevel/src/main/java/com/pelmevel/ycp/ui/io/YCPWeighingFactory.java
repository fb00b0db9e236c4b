package com.pelmevel.ycp.ui.io;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;

/**
 * Instance of this class can be obtained to get the configured implementation
 * of {@link YCPWeighingScaleConnector}.
 */
public class YCPWeighingFactory {
    /**
     * Eagerly created singleton that holds one connector, replaced on each successful init and
     * cleared by a failed one.
     */
    private static YCPWeighingFactory instance = new YCPWeighingFactory();

    private YCPWeighingScaleConnector yws;

    public static YCPWeighingFactory getInstance() {
        return instance;
    }

    private YCPWeighingFactory() {
    }

    /**
     * Creates and initializes the {@link YCPWeighingScaleConnector} named by
     * the ClassName attribute of the device parameters.
     * 
     * @param deviceParams
     *            Contains configuration parameters of the device as Attribute
     *            elements under Attributes
     */
    public void init(YFCElement deviceParams) {
        if (deviceParams == null)
            return;
        YFCElement attrsEle = deviceParams.getChildElement("Attributes");
        if (attrsEle == null)
            return;
        YFCElement configEle = YFCDocument.createDocument("Config")
                .getDocumentElement();
        Iterator itr = attrsEle.getChildren();
        while (itr.hasNext()) {
            YFCElement attr = (YFCElement) itr.next();
            String val = YFCObject.isVoid(attr.getAttribute("Value")) ? ""
                    : attr.getAttribute("Value");
            configEle.setAttribute(attr.getAttribute("Name"), val);
        }

        initInternal(configEle);
    }

    /**
     * ClassName must name a class with a public no-arg constructor. Any exception clears yws,
     * so a connector whose init failed is not returned later.
     */
    private void initInternal(YFCElement configElement) {
        try {
            String className = configElement.getAttribute("ClassName");
            if (!YFCObject.isVoid(className)) {
                yws = (YCPWeighingScaleConnector) Class.forName(className)
                        .newInstance();
                yws.init(configElement);
            }
        } catch (Exception exception) {
            // failures are reported later by getConnector
            yws = null;
        }
    }

    /**
     * Throws until an init call has set a connector.
     */
    public YCPWeighingScaleConnector getConnector() {
        if (yws != null)
            return yws;
        else
            throw new YFCException(
                    "YCPWeighingScaleConnector implementation is null. Verify if YCPWeighingFactory.init is called.");
    }
}
