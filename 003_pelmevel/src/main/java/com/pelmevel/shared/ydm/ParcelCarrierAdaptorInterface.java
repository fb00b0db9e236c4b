package com.pelmevel.shared.ydm;

import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

/**
 * This interface is implemented by the Parcel Carrier Adaptor code that is used by YDM
 * applications in the distribution center.  The 
 * <code>printCarrierLabel</code> method, for example, is expected to be called as
 * part of the container close process at a work station in the distribution
 * center.
 * 
 */
public interface ParcelCarrierAdaptorInterface {

  /**
   * Call this method to add a container to an open manifest for a particular carrier.
   *
   * <b>Input</b>
   * 
   * <U>Attributes</U>
   * 
   * <PRE>
   *  Format:
   * <Container    Scac=""	             // Mandatory.  Carrier Code. 
   * 	  	   ParcelId=""             // Mandatory.  Carrier generated tracking number.
   * 		   CarrierService=""       // Optional.  Carrier Service Code.
   * 		   ContainerNo = ""        // Mandatory.  Container Number.
   * />
   *  Example:
   * <Container    Scac="FEDX"
   * 		   ParcelId="A87688987998"
   *            CarrierService="FEDX GROUND"
   *            ContainerNo="C00001"
   * />
   * </PRE>
   * 
   * * <b>Output</b>
   * 
   * Output is the same as input document, except that it contains 
   * <code>Manifest</code> as the parent document element. Attributes of
   * 	<code>Manifest</code> are -
   * 
   * 	<code>STATUS</code>: This gives the status of the intransit container.
   * 						 Manifest will be opened automatically if there is
   * 						 no already open manifest.
   * 		Format:
   * <Manifest 		    Scac
   *			  	    Status
   *				    InManifestId
   *				    OutManifestId
   *			/>
   *       //attributes
   * 
   * 	   ShipNodeKey  - Node sending the manifest details
   * 	   Scac	- SCAC code of the carrier
   * 	   Status - "OpenManifest" if this is the first container in a manifest.
   *  				 "Adding_Containers" if this is not the first container in the 
   *  								     manifest
   * 	   InManifestId - The Carrier-given key for the in-coming manifest.
   * 	   OutManifestId - The Carrier-given key for the out-going manifest
   * 
   * 			Example:
   * <Manifest 		    Scac="FEDX"
   *			  	    Status="OpenManifest"
   *				    InManifestId=""
   *				    OutManifestId="FF001"
   * />
   *      //attributes
   *	  
   * 
   *
   * <b> Note</b> <U>Some adaptors may choose not to implement this API.</U>
   * Look at the manual of the adaptor to see if this API is implemented/supported.
   *
   *
   *<br>
   */


   public Document addContainerToManifest (YFSEnvironment env, Document inDoc); 

  /**
   * Call this method to remove a container from an open manifest for a particular carrier.
   *
   * <b>Input</b>
   *
   * <U>Attributes</U>
   *
   * <PRE>
   *  Format:
   * <Container    Scac=""             // Mandatory.  Carrier Code. 
   *                   ParcelId=""             // Mandatory.  Carrier generated tracking number.
   *                   CarrierService=""       // Optional.  Carrier Service Code.
   *                   ContainerNo = ""        // Mandatory.  Container Number.
   * />
   *  Example:
   * <Container    Scac="FEDX"
   *                   ParcelId="A87688987998"
   *            CarrierService="FEDX GROUND"
   *            ContainerNo="C00001"
   * />
   * </PRE>
   *
   * * <b>Output</b>
   *
   * Output is the same as input document, except that it contains
   *      <code>Manifest</code> as the parent document element. Attributes of
   *      <code>Manifest</code> are -
   *
   *      <code>STATUS</code>: This gives the status of the intransit container.
   *                                               Manifest will be opened automatically if there is
   *                                               no already open manifest.
   *              Format:
   * <Manifest                Scac
   *                          Status
   *                          InManifestId
   *                          OutManifestId
   *                      />
   *       //attributes
   *
   *             ShipNodeKey  - Node sending the manifest details
   *             Scac     - SCAC code of the carrier
   *             Status - "OpenManifest" if this is the first container in a manifest.
   *                                               "Adding_Containers" if this is not the first container in the
   *                                                                                                   manifest
   *             InManifestId - The Carrier-given key for the in-coming manifest.
   *             OutManifestId - The Carrier-given key for the out-going manifest
   *
   *                      Example:
   * <Manifest                Scac="FEDX"
   *                          Status="OpenManifest"
   *                          InManifestId=""
   *                          OutManifestId="FF001"
   * />
   *
   *
   *
   * <b> Note</b> <U>Some adaptors may choose not to implement this API.</U>
   * Look at the manual of the adaptor to see if this API is implemented/supported.
   *
   *
   *<br>
   */

   public Document removeContainerFromManifest(YFSEnvironment env, Document inDoc); 

  /**
   * Call this method to open the inbound and a outbound manifest
   * for a carrier.
   *
   * <b>Input</b>
   *
   * Attribute                  Description
   * 
   * <code>Scac</code>          Carrier Code
   * 
   *
   * <b>Output</b>
   *
   * Input is returned as the output with the addition of documentElement.
   *
   * <Manifest        Scac = ""
   *                            InManifestId =""
   *                                OutManifestId = ''
   * />
   *
   * <code>InManifestId</code> - contains the id that the carrier assigns for 
   *                          the in-bound manifest.
   * <code>OutManifestId</code> - contains the id that the carrier assigns for
   *                          the out-bound manifest.
   *                                                                                                                                                                                                                  
   *
   * <b>Note</b> <U>Some adaptors may choose not to implement this API.</U>
   * Some may let the <code>addContainersToManifest</code> implictly call this method
   * if necessary.  Look at the manual of the adaptor to see this
   * is how it is implemented.
   * <br>
   */


  public Document openManifest(YFSEnvironment env, Document indoc);


  /**
   * Call this method to close both inbound and outbound manifest for a carrier. 
   * 
   *
   * <b>Input</b>
   *
   * Attribute                  Description
   *
   * <code>Scac</code>          Carrier Code
   *
   * 
   *
   * <b>Note</b> <U>Some adaptors may choose not to implement this API.</U>
   * Look at the manual of the adaptor to see if this API is implemented/supported.
   * <br>
   */



  public Document closeManifest(YFSEnvironment env, Document indoc);



  /**
   * This method is called to get the freight charge for a container. 
   * <b>Input</b>
   *
   *
   * 
   * <props NodeKey ="MPS1R3" 
   *      carrierServiceCode ="DEL"
   *      Country ="US"
   *      scac = "FEDX"
   *      Zipcode = "93001"
   *      Type = "CARPE"
   *	shipmentType = "PARCEL"
   * /
   * CONTAINER :
   * <Container  	Status="PACKED"
   *		ParcelId="1234abcd"
   *		Weight ="1.21" 
   *		Volume = "123.12" 
   *              Length="30"
   *              Width="40"
   *              Height="50"
   * />
   *
   * The below are values for the fields contained in the above fields.
   * S - Length of the Package, Numeric (3)
   * T - Perimeter, Girth =  2 Width + 2 Height, Numeric (3)
   * U - Depth of the Package, Numeric (3)
   * V - Packaging Type (Letter)
   *
   * The Packaging Types are : 
   * 	Y - “Your Packaging”
   * 	1 - A “FedEx Letter”
   *	2 - A “FedEx Pak”
   * 	3 - A “FedEx Box”
   * 	4 - A “FedEx Tube”
   * 	5 - “FedEx 10 Kg” 
   * 	6 - “FedEx 25 Kg Box”
   * 
   *<br>
   * <b>Output</b>
   *
   * <unsupported> OR <currency problem>
   * OR
   * Order currency is not supported OR The currency "CCC" is not queried/supported <U>Attributes</U>
   * OR
   *
   * OR
   * <FreightCharge   RateType = "ACTUAL"
   *		RateTypeDescription = ''
   * 		Rate = '25'
   * 		Currency = 'USD'
   * />
   * <br>
   */



  public Document getFreightCharge(YFSEnvironment env, Document indoc);

  /**
   * Call when the program is about to exit.  The adaptor code
   * may open a connection to the carrier service and call this method
   * to close the connection.
   */


  public void cleanup();

  /**
   * Call this method to print the carrier label for a container at a specific 
   * printer in a workstation. If there are more than one container, only the last 
   * container will be in the returned label.  
   * 
   * <b>Input</b>
   *
   * In the implementation of printCarrierLabel method,
   * the following attributes are fixed by default:
   * <br>
   * <code>ShipNodeKey</code> 
   * <br>
   * <code>Scac</code>           
   *
   * Availability of the following will vary by adaptors:
   * <br>
   * <code>ShipmentNo</code> 
   * <br>
   * <code>OrderNo</code> 
   * <br>
   * <code>OrderHeaderKey</code> 
   * <br>
   * <code>WorkstationId</code> 
   * <br>
   * <code>PrinterName</code> 
   * <br>
   * In input, make sure <code>ShipmentContainer</code> always has a list of 
   * its containers.
   *
   * <U>Attributes</U>
   *
   * <pre>
   *
   * Example 1
   * <Shipment ShipNodeKey = "DEFAULTNODE"
   *               Scac="DEFAULTSCAC" // Mandatory. Carrier SCAC code.
   * />
   *
   * Example 2
   * If <code>ShipmentNo</code> is known, provide more information if the Adaptor needs
   * the <code>ShipmentNo</code> to provide consolidation of multiple containers:
   *
   * <Shipment ShipNodeKey = "DEFAULTNODE"
   *               Scac="DEFAULTSCAC" // Mandatory. Carrier SCAC code.
   *               ShipmentNo="4545545"
   *               DocumentType="0001"
   *               AddlInstructions="Keep out of reach of children"
   *               WorkstationId = "TestWorkStationId"
   *               PrinterName = "TestPrinter"
   * />
   *
   * Example 3
   *  If <code>OrderNo</code> is known, provide more information if the Adaptor needs
   *   the <code>OrderNo</code> to provide consolidation of multiple containers:
   * <Shipment ShipNodeKey = "DEFAULTNODE"
   *               Scac="DEFAULTSCAC" // Mandatory. Carrier SCAC code.
   *               OrderNo="4545545"
   *               DocumentType="0001"
   *               AddlInstructions="Keep out of reach of children"
   *               WorkstationId = "TestWorkStationId"
   *               PrinterName = "TestPrinter"
   * />
   *
   * Example 4
   * If <code>OrderHeaderKey</code> is known, provide more information if the Adaptor needs
   *  the <code>OrderHeaderKey</code> to provide consolidation of multiple containers:
   * <Shipment ShipNodeKey= "DEFAULTNODE"
   *               Scac="DEFAULTSCAC" // Mandatory. Carrier SCAC code.
   *               DocumentType="0001"
   *               OrderHeaderKey="123456"
   *               AddlInstructions="Keep out of reach of children"
   *               WorkstationId = "TestWorkStationId"
   *               PrinterName = "TestPrinter"
   * <ShipmentContainer/>
   * />
   * Example 5
   * Adaptor can provide multiple labels if <code>ShipmentNo</code> is known.  Every 
   * shipment has to start or end with <code>ShipmentNo</code>:
   * <Shipment ShipNodeKey= "DEFAULTNODE"
   *               Scac="SCACNAME" // Mandatory. Carrier SCAC code.
   *               ShipmentNo="TestShipmentNo"
   *               DocumentType="0001"
   *               AddlInstructions="Keep out of reach of children"
   *               WorkstationId = "TestWorkStationId"
   *               PrinterName = "TestPrinter"
   * <ShipmentContainers>
   * <ShipmentContainer/>
   * <ShipmentContainer/>
   * <ShipmentContainer/>
   * /> 
   * Example 6
   * Adaptor may provide multiple labels if <code>ShipmentHeaderKey</code> is known. Every 
   * shipment has to start or end with <code>ShipmentHeaderKey</code>:
   * <Shipment ShipNodeKey= "DEFAULTNODE"
   *           Scac="DEFAULTSCAC" // Mandatory. Carrier SCAC code.
   *           DocumentType="0001"
   *           OrderHeaderKey="123456"
   *           AddlInstructions="Keep out of reach of children"
   *           WorkstationId = "TestWorkStationId"
   *           PrinterName = "TestPrinter"
   * <ShipmentContainers>
   * <ShipmentContainer/>
   * <ShipmentContainer/>
   * <ShipmentContainer/>
   * </ShipmentContainers>
   * /> 
   * </pre>
   *
   * <b>Output</b>
   *
   * For <code>printCarrierLabel</code>, a success or failure message is returned. 
   *
   * <U>Attributes</U>
   *
   * <pre>
   *
   * Example 1
   * <success />                <!--Since the call made to third party carrier.
   *  So even if the shipment has multiple containers atleast one 
   *  container label exists in the carrier-specific format -->
   *
   * <PrintMultipleLabelsResponse ShipmentNo="shipmentno1"
   * ManifestNo="manifestNo1"
   * PrintStatus="success"    <!--"noconsolidation",  
   *                               "nolabel", "failed", or "success"-->
   * CarrierLabelDataSource="inblob" 
   *                              <!--"inline",  "inblob", or "infile"  if
   *                               CarrierLabelDataSource="inline", 
   *                              <CarrierLabel> will be present. if CarrierLabelDataSource="inblob", 
   *                              <BlobReference> will be present. if CarrierLabelDataSource="infile", 
   *                              <FileReference> will be present -->
   * />
   *
   * In above case, adaptor will put the carrier label in the following place based on CarrierLabelDataSource: 
   * inline - <CarrierLabel> element
   * inblob - <BlobReference> element, the blob key needs to be pointed.
   * infile - <FileReference> element. 
   * CarrierLabelDataSource is not set, the default will be "inline."
   *
   * Example 2
   * PrintMultipleLabelsResponse ShipmentNo="shipmentno2"
   * ManifestNo="manifestNo2"
   * PrintStatus=""     <!--must be consolidation since multiple shipments involved -->
   * CarrierLabelDataSource="inline">
   * <CarrierLabel>qwertyuiopasdfghjklz</CarrierLabel>    <!--binary content is after BASE encoded -->
   * />
   * </pre>
   *
   *
   * A failure message contains attributes <code>CarrierManifestNumber</code> and an element 
   * <code>Error</code>.  The following is an example: 
   *
   * <U>Attributes</U>
   *
   * <pre>
   * <Shipment
   *    NodeKey="DEFAULTNODE" Scac="FEDX" ShipmentNo="9898345" PrintStatus="failure"  ProNumber="PRO97"
   * <CarrierManifestNumbers>
   *  <CarrierManifestNumber CManifestNo="31248" TransID="21718"/>
   * </CarrierManifestNumbers> 
   * <Error ErrorCode="YDM0046" ErrorDescription="Cannot print label">
   * <ErrorParameters>
   * <ErrorParameter param0="Command Execution Failed"/>
   * <ErrorParameter param1="Error while printing label."/>
   * <ErrorParameters/>
   * <Error/>
   *  <Shipment/>
   * </pre>
   *
   * <br>
   */




  public Document printCarrierLabel(YFSEnvironment env, Document indoc);




  /**
   * Call this method if you want the printCarrierLabel acknowledgements
   * from carrier. If you make only one printCarrierLabel api call for the 
   * highest consolidation in the shipment level, then pass only one shipment / 
   * order / header key element in this input. 
   * 
   * If you want a checkoff from carrier for multiple labels in different levels
   * in the shipment (like multiple printCarrierLabel api calls for containers
   * within a shipment if you pass in the shipment key only / shipment with all
   * the containers then the adaptors will recognize this input as 
   * printMultipleCarrierLabels and produces a document of
   * 		<BatchPrintResponses> with multiple 
   * 		<ManifestPrintLabelResponse> elements inside it.  If the application 
   * 		that is using the adaptors wants to get multiple output documents
   * (multiple RequestIds or BlobReferences) for multiple labels, then the 
   * application will have to take this in-document and break it into multiple 
   * documents.  
   *
   *
   * <b>Input</b>
   *
   * In the input, the following attributes,
   * 		<code>ShipmentNo OR <code>OrderNo</code> OR 
   * 		<code>OrderHeaderKey, <code>ShipmentLineMult</code> and <code>Scac</code>
   *		are fixed by the applications.  Following attributes are values required
   * 	to print close container labels. These values may vary depending upon 
   * 	the capablity of the third party carrier adaptor.  
   * 	<code>ProNumber</code>, <code>ShipNodeKey</code>, <code>DocumentType</code>, 
   * 	<code>PrinterName</code>, 
   * 	<code>AddlInstructions</code>, <code>WorkstationId</code>.
   *            
   *
   * <U>Output</U>
   *
   *<code>&lt;BatchPrintResponses&gt;\n </code>
   *	   <code>&lt;ManifestPrintLabelResponse ManifestNo=""</code>
   *		      <code> RequestId=""</code>
   *		      <code>/&gt;</code>
   *	  <code>&lt;/ManifestPrintLabelResponse&gt;\n</code>
   *<code>&lt;/BatchPrintResponses&gt;</code>
   *
   * OR
   *
   * <code>&lt;ManifestPrintLabelResponse ManifestNo="" RequestId=""/&gt;</code>
   *
   * OR
   *
   * <code>&lt;ManifestPrintLabelResponse ManifestNo=""</code>
   *  <code>&lt;Error ErrorCode="" ErrorDescription=""/&gt;</code>
   * <code>&lt;/ManifestPrintLabelResponse&gt;</code>
   *
   *
   *
   *
   * <b>Note</b> <U>Some adaptors may choose not to implement this API.</U>
   * Look at the manual of the adaptor to see if this API is implemented/supported.
   * <br>
   */


  public Document reprintCarrierLabel(YFSEnvironment env, Document indoc);

  /**
   * Call this method to print a return label for the input document.
   */

 
   public Document printReturnLabel(YFSEnvironment env, Document indoc);



}
