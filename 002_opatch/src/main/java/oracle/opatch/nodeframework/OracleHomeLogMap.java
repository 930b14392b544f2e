/*
 * Records, per Oracle Home path, pairs of original and changed log file names in nested hash maps.
 * add creates the inner map the first time a home is seen, and the getters and toString read it
 * back. Iteration follows HashMap order, not insertion order.
 */
package oracle.opatch.nodeframework;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class OracleHomeLogMap {
  // Map with OracleHome path as key and value as the 
  // map of orig LogFiles names and modified LogFile names
  private HashMap<String, HashMap<String, String>> logOHMap = null;
  
  public OracleHomeLogMap()
  {
    logOHMap = new HashMap<String, HashMap<String, String>> ();	
  }
  
  public void add(String oracleHome,
      String originalLogFileName, String requiredLogFileName) 
      throws RuntimeException
  {
    HashMap logFiles = (HashMap) logOHMap.get(oracleHome);
    if (logFiles == null) {
      logFiles = new HashMap();
    }
    // A pair is skipped only when its original name already appears among the stored changed
    // names; a repeated original name with a new changed name replaces the old one.
    if (!logFiles.containsValue(originalLogFileName))
    {
      logFiles.put(originalLogFileName, requiredLogFileName);
    }
    logOHMap.put(oracleHome, logFiles);
  }
  
  public Iterator<String> getListOfOracleHomes()
  {
    if (logOHMap == null)
    {
      return null;
    }
    Set oracleHomes = logOHMap.keySet();
    if (oracleHomes == null)
    {
      return null;
    }
    return oracleHomes.iterator();
  }
  
  public String[] getOracleHomes()
  {
	  if (logOHMap == null)
	    {
	      return null;
	    }
	    Set<String> oracleHomes = logOHMap.keySet();
	    // Copies the key set into a sized array, so later adds do not change the returned array.
	    String[] ohs = (String[])oracleHomes.toArray(new String[oracleHomes.size()]);
	    return ohs;
  }
  
  public int getNumberOfOracleHomes()
  {
    if (logOHMap == null)
    {
      return 0;
    }
    Set oracleHomes = logOHMap.keySet();
    if (oracleHomes == null)
    {
      return 0;
    }
    return oracleHomes.size();
  }
  
  /**
   * Returns the live inner map, so changes made by the caller alter this object's contents; null
   * means the home was never added.
   */
  public HashMap getListOfLogFiles(String oracleHome)
  {
    if (logOHMap == null)
    {
      return null;
    }
    HashMap logFiles = (HashMap) logOHMap.get(oracleHome);
    if (logFiles == null)
    {
      return null;
    }
    return logFiles;
  }
  
  public String toString() {
    StringBuffer buff = new StringBuffer();
    Iterator<String> itr = getListOfOracleHomes();
    StringBuffer logFiles = null;
    // Produces one bracketed group per home, each listing its original and changed name pairs.
    while ((itr != null) && (itr.hasNext())) {
      String oh = (String)itr.next();
      HashMap po = getListOfLogFiles(oh);
      logFiles = new StringBuffer();
      Set logSets = po.keySet();
      Iterator<String> logItr = logSets.iterator();
      while ((logItr != null) && (logItr.hasNext())) {
        String originalLogFileName = (String)logItr.next();
        logFiles.append(" [ original log file name : \" " + originalLogFileName + "\" , " +
            "changed log file name: \" " +
            po.get(originalLogFileName) + "\" ] ");
      }
      buff.append(" [ Oracle Home: \"" + oh + "\", logfilepairs: (" + logFiles.toString() + ") ] ");
    }
    return buff.toString();
  }

}
