/*
 * Declares how rule function handlers are loaded and looked up. The handler path is set as a
 * String or a File, the handlers come back as raw HashMaps, and single handlers are fetched by
 * class name, optionally for a model.
 */
package com.pelmevel.shared.yic;

import com.comergent.api.appservices.rulesEngine.IRuleFunctionHandler;

import java.io.File;
import java.util.HashMap;

public interface YICFunctionLoader
{
  public void loadHandlers();
  
  public HashMap getFunctionHandlers();
 
  public HashMap getFunctionHandlers(String rootPath);
  
  public HashMap getFunctionHandlers(File rootPath);
  
  
  public IRuleFunctionHandler getHandler(String handlerClass);
  
  public IRuleFunctionHandler getHandler(String handlerClass, String model);
	  
  	
  public void setFunctionHandlersPath(String p);
  
  public void setFunctionHandlersPath(File p);

  public HashMap getHandlerTable();

  public void printHandlers();
  
}
