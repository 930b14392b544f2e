package oracle.opatch.nodeframework;

import java.util.ArrayList;

/*
 * It wraps data info of one patch entry
 */
public class MapPatchEntry
{
  private boolean isBundle;
  private boolean isAuto;
  private String oracleHome;
  private String patchID;
  private ArrayList<String> bundleIds;
  
  /**
   * Leaves every field at its default: false flags and null strings and list.
   */
  public MapPatchEntry()
  {
    
  }
  
  /**
   * The ids list is kept by reference, not copied, so the caller's later edits show up in this
   * entry.
   */
  public MapPatchEntry(String patchID, String oracleHome, boolean isBundle, boolean isAuto, ArrayList<String> ids)
  {
    this.isAuto = isAuto;
    this.isBundle = isBundle;
    this.oracleHome = oracleHome;
    this.patchID = patchID;
    this.bundleIds = ids;
  } 
  
  /**
   * @param isBundle The isBundle to set.
   */ 
  public void setBundle(boolean isBundle)
  {
    this.isBundle = isBundle;
  }
  
  /**
   * @return Returns the isBundle.
   */ 
  public boolean isBundle()
  {
    return isBundle;
  }
  
  /**
   * @param isAuto The isAuto to set.
   */ 
  public void setAuto(boolean isAuto)
  {
    this.isAuto = isAuto;
  }
  
  /**
   * @return Returns the isAuto.
   */ 
  public boolean isAuto()
  {
    return isAuto;
  }
  
  /**
   * @param oracleHome The oracleHome to set.
   */ 
  public void setOracleHome(String oracleHome)
  {
    this.oracleHome = oracleHome;
  }
  
  /**
   * @return Returns the oracleHome.
   */ 
  public String getOracleHome()
  {
    return oracleHome;
  }

  /**
   * @param patchID The patchID to set.
   */ 
  public void setPatchID(String patchID)
  {
    this.patchID = patchID;
  }
  
  /**
   * @return Returns the patchID.
   */ 
  public String getPatchID()
  {
    return patchID;
  }

  /**
   * @param bundleIds The bundleIds to set.
   */ 
  public void setBundleIds(ArrayList<String> bundleIds)
  {
    this.bundleIds = bundleIds;
  }
  
  /**
   * @return Returns the bundleIds.
   */ 
  public ArrayList<String> getBundleIds()
  {
    return bundleIds;
  }

  /**
   * A null field prints as "null"; each field goes on its own line.
   */
  @Override
  public String toString()
  {
    StringBuffer str = new StringBuffer();
    str.append("patch id      :"+patchID + "\n");
    str.append("bundle members: "+bundleIds + "\n");
    str.append("is bundle     :"+isBundle + "\n");
    str.append("is auto       :"+isAuto + "\n");
    str.append("oracle home   :"+oracleHome + "\n");
    return str.toString();
  }
}
