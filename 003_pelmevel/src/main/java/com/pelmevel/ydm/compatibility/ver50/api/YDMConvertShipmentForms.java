/*
 * Converts shipment XML from the current shipment APIs into an older, template-driven shape, and
 * rewrites older templates so those APIs return the data the older shape needs.
 * getShipmentDetailsOutput picks or converts a template, then convertShipmentElementTo50Form
 * rebuilds ShipmentLines from the Containers through YDMBCUtil, fills each line with child
 * elements the template's line asks for, and can add a ShipmentLineSummaryList.
 * getShipmentFor50WithContainers copies container, tag, line and order values onto each
 * ContainerDetail, as the template's ContainerDetail asks. convertTemplate adds a ContainerDetails
 * subtree to the template, and cleanUpTheConvertTemplateMess removes it again afterwards. The only
 * state beyond the elements passed in is the static log category.
 */
package com.pelmevel.ydm.compatibility.ver50.api;

import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;

/**
 * Has no instance fields, so one instance can serve any number of calls; every method works only
 * on the elements it is given.
 */
public class YDMConvertShipmentForms {
	// The category used to log messages from this class
	private static YFCLogCategory cat = 
		YFCLogCategory.instance(YDMConvertShipmentForms.class.getName());

	/**
	 * Changes oOutShipmentElement in place. With no template it loads the "getShipmentDetails"
	 * standard template. It does nothing when the template asks for neither ShipmentLines nor
	 * ShipmentLineSummaryList. A shipment with at least one Container gets a rebuilt line list;
	 * one without keeps its lines, which only gain missing child elements.
	 */
	public void convertShipmentElementTo50Form(YFSContext oCtx, 
											YFCElement oOutShipmentElement, 
											YFCElement oTempShipmentElement) {
		YDMBCUtil oBCUtil = null;
		if(oTempShipmentElement == null) {
			oTempShipmentElement = oBCUtil.getStandardTemplate(oOutShipmentElement.getOwnerDocument(), 
				"getShipmentDetails");
		}
		print(" The Standard Template is " + ((oTempShipmentElement == null)? "NULL" : oTempShipmentElement.toString()));
		// The early returns run before anything is removed, so an output that is skipped is left
		// as it was.
		if(oOutShipmentElement == null || oTempShipmentElement == null) { 
			return;
		} else if(oTempShipmentElement.getChildElement("ShipmentLines") == null
				&& oTempShipmentElement.getChildElement("ShipmentLineSummaryList") == null) {
			return;
		}	

		YFCElement oShipmentLines = oOutShipmentElement.getChildElement("ShipmentLines");
		// Built from the original ShipmentLines before that element is detached below; it may be
		// null when the output has no lines.
		oBCUtil = new YDMBCUtil(oCtx,oShipmentLines);		
		YFCElement oTempShipmentLines = oTempShipmentElement.getChildElement("ShipmentLines");
		YFCElement oContainersElem = oOutShipmentElement.getChildElement("Containers");

		if(oContainersElem != null 
				&& oContainersElem.getChildElement("Container") != null) {
            if (oShipmentLines != null) {
            	// The old list is detached so the rebuilt one can take its place, but the
            	// reference is still passed on as the source list.
            	oOutShipmentElement.removeChild(oShipmentLines);
            }
			// Created through the owner document and not attached until the import below, so the
			// YDMBCUtil calls fill a detached element.
			YFCElement oNewShipmentLines = oOutShipmentElement.getOwnerDocument().
									createElement("ShipmentLines");
			setAnyShipmentLinesAttributes(oNewShipmentLines, oShipmentLines, oTempShipmentLines);
			oBCUtil.getContainerizedShipmentLines(oContainersElem, oNewShipmentLines);
			oBCUtil.getUnContainerizedShipmentLines(oContainersElem, oNewShipmentLines);
			oBCUtil.fillTotalNumberOfRecords(oNewShipmentLines, oTempShipmentLines);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Containerized Shipment Lines is --> " + oNewShipmentLines);
			}
			// A template ShipmentLines with children gets the full rebuilt lines. An empty one
			// gets only a bare ShipmentLines carrying the rebuilt list's attributes. With no
			// ShipmentLines in the template, the rebuilt list is never attached, so the output
			// ends up with no ShipmentLines at all.
			if(oTempShipmentElement.getChildElement("ShipmentLines") != null
				&& oTempShipmentElement.getChildElement("ShipmentLines").hasChildNodes()) {
				checkForOtherElementsInShipmentLine(oBCUtil, oNewShipmentLines, oTempShipmentLines);
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose("Shipment Lines Element After checkForOtherElementsInShipmentLine is --> " + oNewShipmentLines);
				}
				oOutShipmentElement.importNode(oNewShipmentLines);
			} else if(oTempShipmentElement.getChildElement("ShipmentLines") != null) {
				YFCElement oJustShipmentLinesElement = oOutShipmentElement.createChild("ShipmentLines");
				oJustShipmentLinesElement.setAttributes(oNewShipmentLines.getAttributes());
			}
			// The summary is built from the rebuilt lines, so a summary appears only in this
			// container branch; the no-container branch adds none, even if the template asks for
			// one.
			if(oTempShipmentElement.getChildElement("ShipmentLineSummaryList") != null
				&& oTempShipmentElement.getChildElement("ShipmentLineSummaryList").hasChildNodes()) {
				YFCElement oShipmentLineSummaryListElement = oOutShipmentElement.getOwnerDocument().
															createElement("ShipmentLineSummaryList");
				oBCUtil.getShipmentLineSummaryListElement(oNewShipmentLines, oShipmentLineSummaryListElement);
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose("Shipment Line Summary Element is --> " + oShipmentLineSummaryListElement);
					cat.verbose("Shipment Lines Element After Summary is --> " + oNewShipmentLines);
				}
				oOutShipmentElement.importNode(oShipmentLineSummaryListElement);
			} else if(oTempShipmentElement.getChildElement("ShipmentLineSummaryList") != null) {
				YFCElement oShipmentLineSummaryListElement = oOutShipmentElement.getOwnerDocument().
															createElement("ShipmentLineSummaryList");
				oOutShipmentElement.importNode(oShipmentLineSummaryListElement);
			}
		} else { //No containers present, so straight shipmentlines need to be given back
			// Without containers the original lines stay in place, and only children the
			// template's line asks for are added.
			if(oTempShipmentElement.getChildElement("ShipmentLines") != null
				&& oTempShipmentElement.getChildElement("ShipmentLines").hasChildNodes()) {
				checkForOtherElementsInShipmentLine(oBCUtil, oShipmentLines, oTempShipmentLines);
			}
		}
	}
	
	private void setAnyShipmentLinesAttributes(YFCElement oNewShipmentLines, 
												YFCElement oShipmentLines, 
												YFCElement oTemplateShipmentLines) {
		//No Attributes to set for oNewShipmentLines for the 50 form
	}
	
	/**
	 * Treats the template's first ShipmentLine as the pattern and expects one to be present. For
	 * each child of the output list, it adds any OrderRelease, Order, OrderLine or Container child
	 * that the pattern has and the line lacks, building it from the pattern's child through
	 * YDMBCUtil. Children already on a line are never replaced.
	 */
	private void checkForOtherElementsInShipmentLine(YDMBCUtil oUtil,
								YFCElement oShipmentLines, YFCElement oTemplateShipmentLines) {                                                                                                                                                                               
		YFCElement oTemplateShipmentLine = oTemplateShipmentLines.getChildElement("ShipmentLine");
		boolean bCreateContainerElement = false;
		boolean bCreateOrderElement = false;
		boolean bCreateOrderLineElement = false;
		boolean bCreateOrderReleaseElement = false;
		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose(" The ShipmentLines Element in checkForOtherElementsInShipmentLine is : " + oShipmentLines.getString());
		}
		// The four flags are set once from the pattern, so each line is tested against the same
		// set.
		if(oTemplateShipmentLine.getChildElement("Container") != null) {
			bCreateContainerElement = true;
		}
		if(oTemplateShipmentLine.getChildElement("OrderLine") != null) {
			bCreateOrderLineElement = true;
		}
		if(oTemplateShipmentLine.getChildElement("Order") != null) {
			bCreateOrderElement = true;
		}
		if(oTemplateShipmentLine.getChildElement("OrderRelease") != null) {
			bCreateOrderReleaseElement = true;
		}
		// Walks every child of the list without checking element names, so all children are
		// treated as shipment lines.
		for (YFCIterable<YFCElement> j = oShipmentLines.getChildren(); j.hasNext();) {
			YFCElement oShipmentLine = j.next();	
			if(bCreateOrderReleaseElement 
							&& oShipmentLine.getChildElement("OrderRelease") == null) {
				oUtil.createOrderReleaseElement(oShipmentLine, 
								oTemplateShipmentLine.getChildElement("OrderRelease"));
			}
			if(bCreateOrderElement 
							&& oShipmentLine.getChildElement("Order") == null) {
				oUtil.createOrderElement(oShipmentLine, 
								oTemplateShipmentLine.getChildElement("Order"));
			}
			if(bCreateOrderLineElement
							&& oShipmentLine.getChildElement("OrderLine") == null) {
				oUtil.createOrderLineElement(oShipmentLine, 
								oTemplateShipmentLine.getChildElement("OrderLine"));
			}
			if(bCreateContainerElement
							&& oShipmentLine.getChildElement("Container") == null) {
				oUtil.createContainerElement(oShipmentLine, 
								oTemplateShipmentLine.getChildElement("Container"));
			}
		}					
	}
	
	/**
	 * Uses the "packShipment" standard template when none is given. The first Container in the
	 * template, and its first ContainerDetail, act as the pattern for every ContainerDetail of
	 * every output Container. If the template has no ContainerDetail, every call below returns at
	 * once and the output stays unchanged.
	 */
	public void getShipmentFor50WithContainers(YFSContext oCtx, YFCElement oOutShipmentElement, 
									YFCElement oTemplateShipmentElement) {
		YDMBCUtil oBCUtil = new YDMBCUtil(oCtx);
		if (oOutShipmentElement==null) {
			return ;
		}
		if(oTemplateShipmentElement == null) {
			oTemplateShipmentElement = oBCUtil.getStandardTemplate(oOutShipmentElement.getOwnerDocument(), "packShipment");
		}
		YFCElement oContainersElement = oOutShipmentElement.getChildElement("Containers");         
		YFCElement oTempContainersElement =
			oTemplateShipmentElement.getChildElement("Containers"); 
		YFCElement oTempContainerElement = null;
		YFCElement oTempContainerDetailElement = null;
		if(oTempContainersElement != null) {
			oTempContainerElement = oTempContainersElement.getChildElement("Container");
			if(oTempContainerElement.getChildElement("ContainerDetails") != null) {
				oTempContainerDetailElement = oTempContainerElement.getChildElement("ContainerDetails").getChildElement("ContainerDetail");	
			}
		}

		if (oContainersElement != null) {
			for (YFCIterable<YFCElement> j = oContainersElement.getChildren(); j.hasNext();) {
				YFCElement oContainerElement= j.next();
				if(oContainerElement.getChildElement("ContainerDetails") != null) {
					for (YFCIterable<YFCElement> i = oContainerElement.getChildElement("ContainerDetails").getChildren(); i.hasNext();) {
						YFCElement oContainerDetailElement = i.next();
						formatContainerDetailElement(oCtx, oContainerDetailElement, oTempContainerDetailElement, oContainerElement);
					}
				}	
			}
		}
	}
	
	/**
	 * Copies values onto one ContainerDetail for each attribute or child the template's
	 * ContainerDetail has. The template's values are never read; only whether an attribute is
	 * there decides what gets copied. Sources are the enclosing Container, the first
	 * ShipmentTagSerial, the nested ShipmentLine and its inventory request, and the order header
	 * loaded from the database.
	 */
	private void formatContainerDetailElement(YFSContext oCtx, YFCElement oContainerDetailElement, 
		YFCElement oTempContainerDetailElement, YFCElement oContainerElement){
		if(oTempContainerDetailElement == null) {
			return;
		}
		if(oTempContainerDetailElement.getChildElement("Container") != null) {
			// A new Container child is added each time this runs; its ContainerNo comes from the
			// enclosing Container, not from the detail.
			YFCElement oContainerUnderConDetail = oContainerDetailElement.createChild("Container"); 
			if(oTempContainerDetailElement.getChildElement("Container").hasAttribute("ContainerNo")) {
				oContainerUnderConDetail.setAttribute("ContainerNo", 
								oContainerElement.getAttribute("ContainerNo"));	
			}
		}
		if(oTempContainerDetailElement.hasAttribute("ExportLicenseExpDate")) {
			oContainerDetailElement.setAttribute("ExportLicenseExpDate", 
								oContainerElement.getAttribute("ExportLicenseExpDate"));
		}
		if(oTempContainerDetailElement.hasAttribute("ExportLicenseNo")) {
			oContainerDetailElement.setAttribute("ExportLicenseNo", 
								oContainerElement.getAttribute("ExportLicenseNo"));
		}
		
		// Only the first ShipmentTagSerial is read, so when a detail has several tags, the values
		// of the first one are copied. With no tag element nothing is set.
		if(oTempContainerDetailElement.hasAttribute("LotNumber") 
			|| oTempContainerDetailElement.hasAttribute("SerialNo") 
            || oTempContainerDetailElement.hasAttribute("ShipByDate")) {
        	YFCElement oShipmentTagSerialsElement = oContainerDetailElement.getChildElement("ShipmentTagSerials");
        	if(oShipmentTagSerialsElement != null 
        		&& oShipmentTagSerialsElement.getChildElement("ShipmentTagSerial") != null) {
            	YFCElement oShipmentTagSerialElement = oShipmentTagSerialsElement.getChildElement("ShipmentTagSerial"); 
            	if(oTempContainerDetailElement.hasAttribute("LotNumber")) {	
	            	oContainerDetailElement.setAttribute("LotNumber", 
									oShipmentTagSerialElement.getAttribute("LotNumber"));
    	        }
        	    if(oTempContainerDetailElement.hasAttribute("SerialNo")) {	
            		oContainerDetailElement.setAttribute("SerialNo", 
									oShipmentTagSerialElement.getAttribute("SerialNo"));
	            }
	            if(oTempContainerDetailElement.hasAttribute("ShipByDate")) {
    	        	oContainerDetailElement.setAttribute("ShipByDate", 
									oShipmentTagSerialElement.getAttribute("ShipByDate"));		            	
            	}          	
            }
        }
		if(oTempContainerDetailElement.hasAttribute("RequestedLotNo")) {
			YFCElement oShipmentLineElement = oContainerDetailElement.getChildElement("ShipmentLine");
			if(oShipmentLineElement != null
				&& oShipmentLineElement.getChildElement("ShipmentLineInvAttRequest") != null) {
				YFCElement oRequestedTagElement = oShipmentLineElement.getChildElement("ShipmentLineInvAttRequest");
				oContainerDetailElement.setAttribute("RequestedLotNo", 
								oRequestedTagElement.getAttribute("RequestedLotNo"));
			}
		}
		if(oTempContainerDetailElement.getChildElement("OrderRelease") != null) {
			// The OrderRelease child stays empty; ReleaseNo goes onto the ContainerDetail itself,
			// taken from the nested ShipmentLine.
			oContainerDetailElement.createChild("OrderRelease"); 
			YFCElement oShipmentLineElement = oContainerDetailElement.getChildElement("ShipmentLine");
			if(oShipmentLineElement != null
				&& oTempContainerDetailElement.getChildElement("OrderRelease").hasAttribute("ReleaseNo")) {
				oContainerDetailElement.setAttribute("ReleaseNo", 
								oShipmentLineElement.getAttribute("ReleaseNo"));
			}
		}
		// As with OrderRelease, an empty Order child is added, and the order values are set on the
		// ContainerDetail rather than on that child.
		if(oTempContainerDetailElement.getChildElement("Order") != null) {
			oContainerDetailElement.createChild("Order"); 
			YFCElement oShipmentLineElement = oContainerDetailElement.getChildElement("ShipmentLine");
			if(oShipmentLineElement != null) {
				if(oTempContainerDetailElement.getChildElement("Order").hasAttribute("OrderNo")) {
					oContainerDetailElement.setAttribute("OrderNo", 
									oShipmentLineElement.getAttribute("OrderNo"));
				}
				if(oTempContainerDetailElement.getChildElement("Order").hasAttribute("EnterpriseCode")
					|| oTempContainerDetailElement.getChildElement("Order").hasAttribute("OrderName")) {

					// A database lookup by OrderHeaderKey runs once per ContainerDetail, only when
					// EnterpriseCode or OrderName is requested. If no row is found, both
					// attributes are left unset.
					YFS_Order_Header oOrder = YFS_Order_HeaderDBHome.getInstance().
						selectWithPK(oCtx, oShipmentLineElement.getAttribute("OrderHeaderKey"));
					if(oOrder!=null) {
						if(oTempContainerDetailElement.getChildElement("Order").hasAttribute("EnterpriseCode")) {
							oContainerDetailElement.setAttribute("EnterpriseCode", 
								oOrder.getEnterprise().getEnterprisecode());
						}
						if(oTempContainerDetailElement.getChildElement("Order").hasAttribute("OrderName")) {
							oContainerDetailElement.setAttribute("OrderName", 
								oOrder.getOrder_Name());
						}
					}
				}
			}
		}
		// Unlike Order and OrderRelease, the line numbers are written onto the new OrderLine
		// child, not onto the ContainerDetail.
		if(oTempContainerDetailElement.getChildElement("OrderLine") != null) {
			YFCElement oOrderLineElement = oContainerDetailElement.createChild("OrderLine"); 
			YFCElement oShipmentLineElement = oContainerDetailElement.getChildElement("ShipmentLine");
			if(oShipmentLineElement != null) {
				if(oTempContainerDetailElement.getChildElement("OrderLine").hasAttribute("PrimeLineNo")) {
					oOrderLineElement.setAttribute("PrimeLineNo", 
									oShipmentLineElement.getAttribute("PrimeLineNo"));
				}
				if(oTempContainerDetailElement.getChildElement("OrderLine").hasAttribute("SubLineNo")) {
					oOrderLineElement.setAttribute("SubLineNo", 
									oShipmentLineElement.getAttribute("SubLineNo"));
				}
			}
		}
	}
	
	/**
	 * Document-level entry point. With no modified template, it fetches the "ver50sp2"
	 * getShipmentDetails template and converts it, so that template gains the ContainerDetails
	 * subtree. It then converts the output and finally removes that subtree from the template,
	 * even when apiOutXML is null.
	 */
	public void getShipmentDetailsOutput(YFSContext oCtx, 
									YFCDocument apiOutXML, YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
    	if(apiOutXML != null) {
    		if(modTemplateXML == null) { //if modTemplate is not passed in, get the 50 API Template and convert to the prev form
				modTemplateXML = YCPTemplateManager.getInstance().
						getAPITemplate(oCtx, "getShipmentDetails", apiOutXML, null, "ver50sp2");
				convertTemplate(oCtx, modTemplateXML);
				if(YFCLogUtil.isVerboseEnabled()) {
					cat.verbose(" The Converted Template is " + modTemplateXML.getString());	
				}
			}
	        YFCElement oOutShipmentElement = apiOutXML.getDocumentElement();
	        YFCElement oTemplateShipmentElement = null;
    	    if(modTemplateXML != null) {  
				oTemplateShipmentElement = modTemplateXML.getDocumentElement();
    	    }
       	 	// Here modTemplateXML may still be null, for example when the template manager returns
       	 	// none; the element overload then only logs and does nothing.
       	 	getShipmentDetailsOutput(oCtx, oOutShipmentElement, oTemplateShipmentElement);
       	} else {
        	print("either output xml or template xml is null");
        }
        // When the element overload ran, it has already removed the injected ContainerDetails, so
        // this pass finds nothing. It does real work only when apiOutXML was null and a template
        // was passed in.
        cleanUpTheConvertTemplateMess(modTemplateXML); // the Converting methods above massage the Template in very weird ways
	}
	
	/**
	 * Needs both elements; with either missing, it only logs. It runs the line and container
	 * conversion first, then handles the ToAddress history flag.
	 */
	public void getShipmentDetailsOutput(YFSContext oCtx, YFCElement oOutShipmentElement, YFCElement oTemplateShipmentElement) {
		if(oOutShipmentElement != null && oTemplateShipmentElement != null) {
			print("Output before convertShipmentElementTo50Form--->" + oOutShipmentElement);
			convertShipmentElementTo50Form(oCtx, oOutShipmentElement, oTemplateShipmentElement);
			print("Output after convertShipmentElementTo50Form--->" + oOutShipmentElement);
			// The template only needs to carry an isHistory attribute; the output's ToAddress,
			// created if missing, then always gets isHistory set to false.
			if(oTemplateShipmentElement.getChildElement("ToAddress") != null
				&& oTemplateShipmentElement.getChildElement("ToAddress").hasAttribute("isHistory")
				) {
				YFCElement oToAddress = oOutShipmentElement.getChildElement("ToAddress");
				if (oToAddress == null) {
					oToAddress = oOutShipmentElement.createChild("ToAddress");
				}
				oToAddress.setAttribute("isHistory", false);
			}
		} else {
			print("either output xml or template xml element is null");
		}
		// Called even when the elements were null, so a template passed with a null output still
		// loses its ContainerDetails.
		cleanUpTheConvertTemplateMess(oTemplateShipmentElement); 
	}
		
	/**
	 * Null-tolerant wrapper that passes the root element to the element overload.
	 */
	private void cleanUpTheConvertTemplateMess(YFCDocument modTemplateXML) {
		if(modTemplateXML != null) {
			YFCElement oShipmentElement = modTemplateXML.getDocumentElement();
			cleanUpTheConvertTemplateMess(oShipmentElement);
		}
	}
	
	/**
	 * Removes ContainerDetails from the template's first Container only, which undoes the subtree
	 * convert50ContainerTemplateTo70 adds there. It also removes a ContainerDetails that was in
	 * the template before conversion.
	 */
	private void cleanUpTheConvertTemplateMess(YFCElement oTempShipmentElement) {
		if(oTempShipmentElement != null) {
			if(oTempShipmentElement.getChildElement("Containers") != null
				&& oTempShipmentElement.getChildElement("Containers").getChildElement("Container") != null
				&& oTempShipmentElement.getChildElement("Containers").getChildElement("Container").
					getChildElement("ContainerDetails") != null) {
				oTempShipmentElement.getChildElement("Containers").getChildElement("Container").
					removeChild(oTempShipmentElement.getChildElement("Containers").getChildElement("Container").
					getChildElement("ContainerDetails"));
			}
		}
	}
	
	/**
	 * Returns the same document after changing it in place; null in gives null out.
	 */
	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
		if(prevTemplate != null) {
			YFCElement oShipmentElement = prevTemplate.getDocumentElement();
			return convertTemplate(oCtx, oShipmentElement);
		}
		return prevTemplate;
	}
	
	/**
	 * Converts only the first Container of the template. The line template is read before
	 * ShipmentLineKey is added below, so the ShipmentLine cloned into the container gets that key
	 * only if the template already had it. It returns the owner document even when given a
	 * non-root element, and null for a null element.
	 */
	public YFCDocument convertTemplate(YFSContext oCtx, YFCElement oShipmentElement) {
		if(oShipmentElement != null) {
			YFCElement oShipmentLinesElem = oShipmentElement.getChildElement("ShipmentLines");
			if(oShipmentElement.getChildElement("Containers") != null
				&& oShipmentElement.getChildElement("Containers").getChildElement("Container") != null) {
				YFCElement oContainerElem = oShipmentElement.getChildElement("Containers").
					getChildElement("Container");
				convert50ContainerTemplateTo70(oContainerElem, oShipmentLinesElem);
			}
			if(oShipmentElement.getChildElement("ShipmentLines") != null
				&& oShipmentElement.getChildElement("ShipmentLines").getChildElement("ShipmentLine") != null) {
				// Only the presence of the attribute matters, so an empty value is enough to make
				// the line template include ShipmentLineKey.
				oShipmentElement.getChildElement("ShipmentLines").getChildElement("ShipmentLine").
                               setAttribute("ShipmentLineKey","");
			}
			return oShipmentElement.getOwnerDocument();
		}
		return null;
	}

	/**
	 * Carries over only the presence of the two export-license attributes, as empty values, so the
	 * container template includes them and formatContainerDetailElement can copy them down from
	 * the Container.
	 */
	private void setAttributesFromShipmentLineToContainer(YFCElement oContainerElem, 
			YFCElement oShipmentLineElem) {
		if(oShipmentLineElem.hasAttribute("ExportLicenseExpDate")) {
			oContainerElem.setAttribute("ExportLicenseExpDate","");
		}
		if(oShipmentLineElem.hasAttribute("ExportLicenseNo")) {
			oContainerElem.setAttribute("ExportLicenseNo","");
		}
	}

	/**
	 * Logs only when the log manager's verbose flag is set; the message string is built by the
	 * caller either way.
	 */
	private void print(String outString) {
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(outString);
		}
	}
	
	/**
	 * Makes sure the template Container has ContainerDetails, then ContainerDetail, then
	 * ShipmentLine, ShipmentTagSerials and ShipmentTagSerial beneath it, reusing any of these that
	 * already exist. The detail's ShipmentLine is a copy of the first line template when there is
	 * one, or an empty element otherwise.
	 */
	public void convert50ContainerTemplateTo70(YFCElement oTemplateContainerElement, YFCElement oShipmentLinesElem) {     
		YFCElement oContainerDetailsElement = 
					oTemplateContainerElement.getChildElement("ContainerDetails");
		if (oContainerDetailsElement == null) {     
			oContainerDetailsElement = 
					oTemplateContainerElement.createChild("ContainerDetails");
		}
		YFCElement oContainerDetailElement = oContainerDetailsElement.
						getChildElement("ContainerDetail");
		if(oContainerDetailElement == null) {    
			oContainerDetailElement = oContainerDetailsElement.
				createChild("ContainerDetail");
		}
		if(oShipmentLinesElem != null 
				&& oShipmentLinesElem.getChildElement("ShipmentLine") != null ) {
			YFCElement oShipmentLineElem = oShipmentLinesElem.getChildElement("ShipmentLine");
			setAttributesFromShipmentLineToContainer(oTemplateContainerElement, oShipmentLineElem);
				// A deep clone is appended so the template's ShipmentLines keeps its own line;
				// appending the original node would move it out of that list. The clone is
				// appended even if the detail already has a ShipmentLine.
				YFCElement oClonedShipmentLineElem = (YFCElement) oShipmentLinesElem.
  						getChildElement("ShipmentLine").cloneNode(true);
           		oContainerDetailElement.appendChild(oClonedShipmentLineElem);
		} else {
			// With no line template, the ContainerDetail's own attributes are checked for the
			// export-license fields instead.
			oContainerDetailElement.createChild("ShipmentLine");
			setAttributesFromShipmentLineToContainer(oTemplateContainerElement, oContainerDetailElement);
		}
		YFCElement oShipTagSerialsElement = oContainerDetailElement.
			getChildElement("ShipmentTagSerials");
		if(oShipTagSerialsElement == null) {
			oShipTagSerialsElement = oContainerDetailElement.
				createChild("ShipmentTagSerials");
		}
		// An empty ShipmentTagSerial is enough to make the template include tag data, which
		// formatContainerDetailElement reads from the first ShipmentTagSerial.
		if(oShipTagSerialsElement.getChildElement("ShipmentTagSerial") == null) {
			oShipTagSerialsElement.createChild("ShipmentTagSerial");
		}
	}
}
