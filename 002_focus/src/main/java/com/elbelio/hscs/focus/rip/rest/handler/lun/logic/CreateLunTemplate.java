package com.elbelio.hscs.focus.rip.rest.handler.lun.logic;

/**
 * CreateLunTemplate.java
 * This is model for get look-up information in CreateLunJob
 */
public class CreateLunTemplate
{
  /**
   * All values are held as strings because they are passed straight to the CLI as arguments.
   */
  private String varportId;
  private String varHostGroupNumber;
  private String varLun;
  private String varLdev;
  /**
   * commandKey is neither set nor read by the LUN handler or jobs.
   */
  private String commandKey;
  
  /**
   * @return the varportId
   */
  public String getVarportId()
  {
    return varportId;
  }
  /**
   * @param varportId the varportId to set
   */
  public void setVarportId(String varportId)
  {
    this.varportId = varportId;
  }
  
  /**
   * @return the varHostGroupNumber
   */
  public String getVarHostGroupNumber()
  {
    return varHostGroupNumber;
  }
  /**
   * @param varHostGroupNumber the varHostGroupNumber to set
   */
  public void setVarHostGroupNumber(String varHostGroupNumber)
  {
    this.varHostGroupNumber = varHostGroupNumber;
  }
  
  /**
   * @return the varLun
   */
  public String getVarLun()
  {
    return varLun;
  }
  /**
   * @param varLun the varLun to set
   */
  public void setVarLun(String varLun)
  {
    this.varLun = varLun;
  }
  
  /**
   * @return the varLdev
   */
  public String getVarLdev()
  {
    return varLdev;
  }
  /**
   * @param varLdev the varLdev to set
   */
  public void setVarLdev(String varLdev)
  {
    this.varLdev = varLdev;
  }
  
  /**
   * @return the commandKey
   */
  public String getCommandKey()
  {
    return commandKey;
  }
  /**
   * @param commandKey the commandKey to set
   */
  public void setCommandKey(String commandKey)
  {
    this.commandKey = commandKey;
  }
  
  
}
