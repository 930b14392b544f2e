/*
 * Static helpers and shared static state for OMS patch logs: the core home, the cooked log
 * directory name, the patch type, the central log location, the plugin home and a per-home map of
 * rollback patch ids. getCookedTopLogDirectoryName computes the directory name once and caches it.
 * initLogFile opens a per-thread log and records it in the OPatchEnv log map.
 * copyAllLogsToOMSCoreHome later copies every recorded log into logFileLocation/cookedPatchDir.
 * Each step reads the fields as they stand, so the setters must run first.
 */
package oracle.opatch.nodeframework;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import model.patchmodel.PatchPackage;
import model.patchmodel.PatchType;

import oracle.opatch.ESysPatchSDKHandler;
import oracle.opatch.GenericInventory;
import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OUIOracleHomeInfo;
import oracle.opatch.OneOffEntry;
import oracle.opatch.OracleHomeInventory;
import oracle.opatch.PatchObject;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.patchsdk.OPatchSingletonPatch;

public class NodeUtils  
{

  private static String coreOracleHome;
  private static String cookedPatchDir;
  /**
   * Defaults to SINGLETON; getCookedTopLogDirectoryName overwrites it with null, ENGSYSTEM or
   * SINGLETON depending on the branch it takes.
   */
  private static PatchType omsPatchType = PatchType.SINGLETON;
  private static String logFileLocation = "";
  private static String pluginHome = "";
  /**
   * Maps an Oracle home to its list of patch ids. It stays null until it is set or first merged by
   * addOhRollbackPatchIDsMap.
   */
  private static HashMap<String, LinkedList<String>> ohRollbackPatchIDsMap;
  /**
   * Written by copyAllLogsToOMSCoreHome and read back through getAbsoluteLogDir. It stays empty
   * until that copy runs with a non-empty cookedPatchDir.
   */
  private static String absoluteLogPatchDir = "";

  /**
   * Initialization of OPatchAutoLogger
   * 
   * @param logFileName
   * @param keyWord
   * @param t
   * @param plainFileFormat
   * @param printLogLoc
   * @return full log file name
   */
  public static String initLogFile(String logFileName,
                                   String keyWord, Thread t,
                                   boolean plainFileFormat, 
                                   boolean printLogLoc)
  {

    String fullLogFileName = null;
    try
    {
      NodeUtils caller = new NodeUtils();
      String oh = coreOracleHome;

      // The result's toString is taken as the full log path, so a null result ends in the
      // RuntimeException below.
      Object res =
        OPatchACL.invokeOLogger(caller, "getOutputFileNameForOMS",
                                new Object[]
          { oh, cookedPatchDir, logFileName, keyWord });
      fullLogFileName = res.toString();
      if (printLogLoc)
      {
        OPatchAutoLogger.println("Please monitor the log file: \"" + fullLogFileName +
                          "\"");
      }

      // Opens a per-thread logger for t rather than the main one, so later OPatchAutoLogger calls
      // passing that thread write to this file.
      OPatchAutoLogger.initOPatchAutoLogger(coreOracleHome, fullLogFileName, t, false);
      // Records the file under the core home with an empty id string, so copyAllLogsToOMSCoreHome
      // copies it with no id prefix.
      OPatchEnv.getOMSOHLogMap().add(oh, fullLogFileName, "");
    }
    catch (Exception e)
    {
      // Any failure is rethrown unchecked, with the original exception as its cause.
      throw new RuntimeException(e);
    }
    return fullLogFileName;
  }

  /**
   * Close the log of the given thread
   * and reset the logger settings to default values
   */
  public static void closeLogFile(Thread t)
  {
    // Only the thread's own logger is closed; the main logger stays open.
    OPatchAutoLogger.closeLogFile(t);
    OPatchEnv.setSpecifiedOLoggerPatchID("");
    OPatchEnv.setSpecifiedOLoggerPatchLoc("");
    OPatchEnv.setLogFileLocationSpecified(false);
    OPatchEnv.setSessionName("");
  }
  
  /**
   * @param oracleHomePath
   * @param patchLocation
   * @return String
   * return log directory name for apply scenario
   */
  public static String getCookedTopLogDirectoryName(String oracleHomePath, String patchLocation)
  {
    // Treats the call as an apply of a patch that is not a bundle.
    return getCookedTopLogDirectoryName(oracleHomePath, patchLocation, true, false);
  }


  /**
   * @param oracleHomePath
   * @param patchLocation
   * @param apply
   * @param bundle
   * @return log directory name
   */
  public static String getCookedTopLogDirectoryName(String oracleHomePath, String patchLocation,
      boolean apply, boolean bundle)
  {
    // The name is computed once and cached in cookedPatchDir, and later calls return it whatever
    // patch they are given. An empty cached value counts as unset, so that case is computed again
    // on the next call.
    if((NodeUtils.cookedPatchDir == null) || (NodeUtils.cookedPatchDir.equals("")))
    {
      PatchType omsPatch = ESysPatchSDKHandler.getPatchType(patchLocation);
      
      String logTimeStamp = "";
      String timeStamp = "";
      
       /* unknown patch type: timestamp, util option and thread id */
      if(omsPatch == null)
      {
        // Unknown patch type: the name is <timestamp>_<util option>_<thread id>.
        omsPatchType = null;
        timeStamp = OLogger.getFormatTimeStamp();

        StringBuffer cookedPatchDir = new StringBuffer(timeStamp);

        cookedPatchDir.append("_").append(OPatchEnv.getUtilOption()).append("_").append(OLogger.getThreadID());
        logTimeStamp = cookedPatchDir.toString();
      }
      // Taken for system patches and for any bundle rollback. The three checks are separate ifs,
      // so a later match overwrites the logTimeStamp built by an earlier one.
      if (omsPatch == PatchType.ENGSYSTEM || !apply && bundle)
      {
        omsPatchType = PatchType.ENGSYSTEM;
        /*
         * for single system patch, we'll add sub directory with name in form of SystemPatch_PatchId
         */
        timeStamp = OLogger.getFormatTimeStamp();
        File patchLocationFile = new File(patchLocation);
        String patchId = "";
        if (apply)
        {
          // On apply the id is the last path component. For example, location /stage/12345 gives
          // <timestamp>_SystemPatch_12345_<thread id>.
          patchId = patchLocationFile.getName();
        }
        else
        {
          PatchPackage patch = null;
          try
          {
            // On rollback the id comes from the patch SDK. A null patch leaves the id empty,
            // giving <timestamp>_SystemPatch__<thread id>.
            patch = ESysPatchSDKHandler.getPatchInstance(patchLocation);
            if (patch != null)
            {
              OPatchSingletonPatch osPatch = (OPatchSingletonPatch)patch;
              patchId = osPatch.getPatchObject().getESysPatchID();
            }
          }
          catch (Exception e)
          {
            // Clearing bundle lets the SINGLETON branch below replace this name when the patch
            // type is SINGLETON.
            bundle = false;
          }
        }

        StringBuffer cookedPatchDir = new StringBuffer(timeStamp).append("_SystemPatch_");

        cookedPatchDir.append(patchId).append("_").append(OLogger.getThreadID());
        logTimeStamp = cookedPatchDir.toString();
      }
      // A singleton patch gets <init date>_<patch id>, with an empty id when the patch reports
      // none.
      if (omsPatch == PatchType.SINGLETON && !bundle)
      {
        try
        {
          omsPatchType = PatchType.SINGLETON;
          PatchObject pb = new PatchObject(patchLocation);
          OneOffEntry patch = pb.toOneOffEntry("");
          String patchid = patch.getPatchID() == null ? "" : patch.getPatchID();

          StringBuffer timeStampDir = new StringBuffer(patch.getInitDateStr());

          timeStampDir.append("_");
          timeStampDir.append(patchid);
          logTimeStamp = timeStampDir.toString();
        }
        catch(Exception e)
        {
          // On any failure an empty name is returned and nothing is cached.
          return "";
        }
      }
      // A patch type that matches no branch leaves logTimeStamp empty, and that empty name is what
      // gets stored.
      NodeUtils.cookedPatchDir = logTimeStamp;
    }
    return NodeUtils.cookedPatchDir;
  }

  public static String getHomeNameinInv(String oracleHomePath)
  {
    GenericInventory genericInventory = null;
    OracleHomeInventory oracleHomeInventory = null;
    OUIOracleHomeInfo homeInfo = null;
    String homeName = "";
    try
    {
        // Reads the name from the inventory currently set in OracleHomeInventory. No inventory, or
        // any error while reading it, yields an empty string.
        oracleHomeInventory = OracleHomeInventory.getSetOracleHomeInventory();
        if (oracleHomeInventory == null)
        {
            return "";
        }
        homeInfo = oracleHomeInventory.getOUIOracleHomeInfo();
        homeName = homeInfo.getName();
        return homeName;
    }
    catch (RuntimeException e)
    {
        OLogger.printStackTrace(e);
        return "";
    }
    catch (java.lang.Throwable t)
    {
        OLogger.printStackTrace(t);
        return "";
    }
  }
  
  /**
   * Copy the log files of all Oracle homes into one
   * central log directory
   */
  public static void copyAllLogsToOMSCoreHome()
  {
    // Each home registered in this map, for example through initLogFile, is visited below.
    OracleHomeLogMap ohLogMap = OPatchEnv.getOMSOHLogMap();
    Iterator<String> itr = ohLogMap.getListOfOracleHomes();
    StringBuffer logFiles = null;
    if (!pluginHome.equals("") && cookedPatchDir != null)
    {
      // Falls back to the last path component of pluginHome when the inventory gives no name.
      String pluginHomeName = getHomeNameinInv(pluginHome);
      if (pluginHomeName.equals(""))
      {
        File ohFile = new File(pluginHome);
        pluginHomeName = ohFile.getName();
      }
        // insert the plugin home name after the first part of the directory name
        String[] cookedPatchDirs = cookedPatchDir.split("_");
        // Inserts the plugin home name after the first underscore-separated part, so A_B_C with
        // plugin name ph becomes A_ph_B_C. The shared cookedPatchDir itself is rewritten, so later
        // readers see the new name.
        StringBuffer newCookedPatchDir = new StringBuffer(cookedPatchDirs[0]);
        newCookedPatchDir.append("_").append(pluginHomeName);
        
        for (int i = 1;i < cookedPatchDirs.length;i++)
        {
          newCookedPatchDir.append("_").append(cookedPatchDirs[i]);
        }
        cookedPatchDir = newCookedPatchDir.toString();
    }
    
    if (cookedPatchDir != null && !cookedPatchDir.equals(""))
    {
      // The destination is logFileLocation, a separator, then the cooked name.
      absoluteLogPatchDir = getAbsoluteLogPatchDir(cookedPatchDir);
      
      while (itr != null && 
             itr.hasNext()) 
      {
        String oh = itr.next();
        // Maps each log path of this home to a space-separated id string, which becomes the file
        // name prefix.
        HashMap po = ohLogMap.getListOfLogFiles(oh);
        logFiles = new StringBuffer();
        Set logSets = po.keySet();
        Iterator<String> logItr = logSets.iterator();
        
        while (logItr != null && logItr.hasNext())
        {
          String sourceLogFile = (String)logItr.next();
          // Blank paths are skipped.
          if (sourceLogFile.equals(""))
          {
             continue;
          }
          File sourceFile = new File(sourceLogFile);
          sourceFile.getParentFile().getName();
          String fileName = sourceFile.getName();
                String logLoc = "";
          StringBuffer desFileLoc = new StringBuffer(absoluteLogPatchDir);
                File tmpFile = new File(absoluteLogPatchDir);
                if (!tmpFile.exists())
                {
                  // mkdir creates only the last directory level, so logFileLocation must already
                  // exist for the copies to land there.
                  tmpFile.mkdir();
                }
          desFileLoc.append(File.separator);
                // prefix the file name with the ids stored for this log
                String desLogFile = (String)po.get(sourceLogFile);
                if (!desLogFile.equals(""))
                {
                   // Each id gets a trailing underscore. Ids "111 222" with opatch.log give
                   // 111_222_opatch.log, a single id 111 gives 111_opatch.log, and an empty string
                   // leaves the plain file name.
                   String[] ids = desLogFile.split(" ");
                   if (ids.length > 1)
                   {
                     for (int i = 0;i < ids .length;i++)
                     {
                       desFileLoc.append(ids[i]).append("_");
                     }
                   } else
                   {
                     desFileLoc.append(desLogFile).append("_");
                   }
                }
                desFileLoc.append(fileName);
                
                File destFile = new File(desFileLoc.toString());
                boolean isSameParentDir = sourceFile.getParent().equals(destFile.getParent());
                // A log that is already at its destination path is not copied onto itself.
                if (sourceLogFile.equals(desFileLoc.toString()) && isSameParentDir)
                {
                  continue;
                }
                NodeUtils.Copy(sourceLogFile, desFileLoc.toString());
        }
      }
    
      // The OPatchAutoLogger line is written only if a main logger has been initialized.
      OLogger.println("\nCopying all logs to: " + absoluteLogPatchDir + "\n");
      OPatchAutoLogger.println("\nCopying all logs to: " + absoluteLogPatchDir + "\n");
    }
  }
  /**
   * Streams the source into desPath in 5 KB chunks, creating the target file first.
   */
  public static void Copy(String sourcePath,String desPath)
  {
    try
    {
      File sourceFile = new File(sourcePath);
      FileInputStream input = new FileInputStream(sourceFile);
      BufferedInputStream inBuff = new BufferedInputStream(input);
      File targetFile = new File(desPath);
      boolean isSameParentDir = sourceFile.getParent().equals(targetFile.getParent());
      // Returns without copying when source and destination share a parent directory, even if the
      // file names differ.
      if (isSameParentDir)
      {
        // no need to copy for the same destination directory
        inBuff.close();
        return;
      }
      targetFile.createNewFile();
      FileOutputStream output = new FileOutputStream(targetFile);
      BufferedOutputStream outBuff = new BufferedOutputStream(output);
      byte[] b = new byte[1024 * 5];
      int len;
      while ((len = inBuff.read(b)) != -1)
      {
         outBuff.write(b, 0, len);
      }
      outBuff.flush();
      inBuff.close();
      outBuff.close();
      output.close();
      input.close();
     } catch (IOException e)
     {
     }
  }

  public static void setCoreOracleHome(String oh)
  {
    coreOracleHome = oh;
  }

  public static String getCoreOracleHome()
  {
    return coreOracleHome;
  }
  
  public static void setCookedPatchDir(String cookedPatchDir)
  {
    NodeUtils.cookedPatchDir = cookedPatchDir;
  }
  
  public static String getCookedPatchDir()
  {
    return cookedPatchDir;
  }
  
  public static String getAbsoluteLogPatchDir(String patchDir)
  {
    // With logFileLocation /logs and patchDir X this returns /logs/X where the separator is /.
    StringBuffer absoluteLogDir = new StringBuffer(logFileLocation);
    absoluteLogDir.append(File.separator);
    absoluteLogDir.append(patchDir);
    return absoluteLogDir.toString();
  }
  
  public static void setOmsPatchType(PatchType omsPatchType)
  {
    NodeUtils.omsPatchType = omsPatchType;
  }
  
  public static PatchType getOmsPatchType()
  {
    return omsPatchType;
  }

  public static void setLogFileLocation(String logFileLocation)
  {
    NodeUtils.logFileLocation = logFileLocation;
  }
  
  public static String getLogFileLocation()
  {
    return logFileLocation;
  }

  public static void setPluginHome(String pluginHome)
  {
    NodeUtils.pluginHome = pluginHome;
  }

  public static String getPluginHome()
  {
    return pluginHome;
  }

  public static void setOhRollbackPatchIDsMap(HashMap<String, LinkedList<String>> ohRollbackPatchIDsMap)
  {
    NodeUtils.ohRollbackPatchIDsMap = ohRollbackPatchIDsMap;
  }

  /**
   * Appends each incoming list to the stored list for the same home, keeping order and duplicates.
   * For example, stored {h1:[a]} plus {h1:[b], h2:[c]} becomes {h1:[a,b], h2:[c]}. A null incoming
   * list makes addAll throw NullPointerException.
   */
  public static void addOhRollbackPatchIDsMap(HashMap<String, LinkedList<String>> ohRollbackPatchIDsMap)
  {
    if (NodeUtils.ohRollbackPatchIDsMap == null)
    {
      NodeUtils.ohRollbackPatchIDsMap = new HashMap<String, LinkedList<String>>();
    }
    
    for (String oracleHome : ohRollbackPatchIDsMap.keySet())
    {
      // An existing list is extended in place, so a map obtained earlier from
      // getOhRollbackPatchIDsMap sees the additions.
      LinkedList<String> patchIdList = NodeUtils.ohRollbackPatchIDsMap.get(oracleHome);
      if (null == patchIdList)
      {
        patchIdList = new LinkedList<String>();
      }
      patchIdList.addAll(ohRollbackPatchIDsMap.get(oracleHome));
      NodeUtils.ohRollbackPatchIDsMap.put(oracleHome, patchIdList);
    }
  }

  public static HashMap<String, LinkedList<String>>  getOhRollbackPatchIDsMap()
  {
    return ohRollbackPatchIDsMap;
  }
  
  public static String getAbsoluteLogDir()
  {
    return absoluteLogPatchDir;
  }
}
