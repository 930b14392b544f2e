/*
 * Serves as the command-line entry point. main answers a bare version request directly; otherwise
 * it resolves the Oracle home from a system property or the -oh argument, checks -customLogDir,
 * runs prerequisite checks that each end the process on failure, sets installer system properties
 * and merged OPatch properties, records the command in a history file and hands the arguments to
 * OPatchSession.main. Afterwards a finally block cleans the unzip area and closes the log. A
 * nonzero exit code may then be followed by a recommended action, looked up first in a resource
 * bundle and then in an embedded text file. Version strings come from embedded resources and fall
 * back to n/a.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import model.BaseClass;

import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.sysman.oii.oiix.OiixPathOps;

public class OPatch
{
   // Property names
   private static final String ohJavaPropertyOption = "OPatch.ORACLE_HOME";
   /**
    * When this property holds exactly "opatchauto", main prints the opatchauto banner instead of
    * the standard one.
    */
   private static final String callerPropertyOption = "OPatch.CALLER";
   // Error message
   static final String ILLEGAL_ARGUMENT = "Illegal Argument: ";
   static final String ILLEGAL_ACCESS = "Illegal Access: ";
   static final String INVOCATION_EXCEPTION = "Invocation Exception: ";
   /**
    * Exit statuses for fatal checks; several other fatal paths exit with 255 instead, and OK is
    * also the value the state order is compared against in main.
    */
   static final int ERROR = 1;
   static final int OK = 0;

   static {
     // Runs once when the class loads, before main. A NoClassDefFoundError whose message mentions
     // CharSequence is reported as an unsupported JRE; any other one prints its trace. Both cases
     // end the process with status 255.
     try
     {
       // check for a JRE of 1.4 or later
       StringBuffer testJre14 = new StringBuffer("");
       testJre14.append(OPatchSession.getVersion());
       new StringBuffer(testJre14.toString());
     } catch (NoClassDefFoundError e)
     {
       String msg = e.getMessage();
       if (msg.indexOf("CharSequence") != -1) {
         System.out.println("\nPlease make sure you are running OPatch with JRE version 1.4 or later.");
         System.exit(255);
       } else {
         e.printStackTrace();
         System.exit(255);
       }
     }
   }

   /**
    * Returns the advice text for exitCode, or an empty string when none is found. The localized
    * bundle keyed by the decimal code wins. If the bundle or key is missing, the exception is
    * swallowed and the embedded opatch_recommend_action.txt is scanned for lines of the form
    * code:text. For example, the line "73: Check the log" with exitCode 73 yields "Check the log".
    * Only the token up to the next colon is kept, and the first matching line that has text ends
    * the scan.
    */
   private String getRecommendAction(int exitCode)
   {
      String recommendActionStr = "";
      String errorCodeStr = "";

      try
      {
        ResourceBundle rb = ResourceBundle.getBundle("oracle.opatch.OPatchErrorCodeRecommendMsgRes", Locale.getDefault());
        recommendActionStr = rb.getString(exitCode+"");
        return recommendActionStr;
      } catch (Exception e)
      {
      }

      recommendActionStr = "";
      try
      {
        InputStream is = this.getClass().getResourceAsStream("opatch_recommend_action.txt");
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String entry = null;
        while((entry = br.readLine()) != null)
        {
          StringTokenizer st = new StringTokenizer(entry, ":");
          if (!st.hasMoreTokens())
          {
            continue;
          }
          errorCodeStr = st.nextToken();
          // A non-numeric code field makes parseInt throw, and the Throwable handler below then
          // abandons the scan, leaving the empty result.
          if (exitCode == Integer.parseInt(errorCodeStr))
          {
            if (st.hasMoreTokens())
            {
              recommendActionStr = st.nextToken();
              recommendActionStr = recommendActionStr.trim();
              break;
            }
          }
        }
        br.close();
      } catch (Throwable t)
      {
      }

      return recommendActionStr;
   }

   /**
    * Scans the embedded version.txt for the first line starting with OPATCH_VERSION and returns
    * its trimmed second colon-separated token; for example "OPATCH_VERSION: X" gives "X". A
    * matching line without a value is skipped and the scan goes on. A missing or unreadable
    * resource is logged at debug level and n/a is returned.
    */
   private String retrieveOPatchVersion()
   {
      String fileName = "version.txt";
      String ver = "n/a";

      try
      {
        InputStream is = this.getClass().getResourceAsStream("version.txt");
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String entry = null;
        while((entry = br.readLine()) != null)
        {
          if (!entry.startsWith("OPATCH_VERSION"))
          {
            continue;
          }
          StringTokenizer st = new StringTokenizer(entry, ":");
          if (!st.hasMoreTokens())
          {
            continue;
          }
          st.nextToken();
          if (st.hasMoreTokens())
          {
            ver = st.nextToken();
            ver = ver.trim();
            break;
          }
        }
        br.close();
        return ver;

      }
      catch (Throwable t)
      {

        StringBuffer buff = new StringBuffer("OPatchEnv::getOPatchVersion() cannot read embed version file " + fileName);
        OLogger.debug(buff);
      }
      return ver;
   }

      /**
      * Set up system environments for OUI.
      * @param oracleHomePath
      */
      protected static void setupEnvironment(String oracleHomePath)
      {
        // set up OUI_LOCATION and related environment
        if (!OPatchEnv.isStandAloneHome())
        {
          // Only for a non-standalone home: the OUI location is the OPatch.OUI_LOCATION property
          // when it is non-blank, otherwise the home plus "oui". For example, /a/home gives
          // /a/home/oui on a slash-separated platform.
          StringBuffer ouiLocation = null;
          String cmdOuiLocation = System.getProperty("OPatch.OUI_LOCATION");
          if(cmdOuiLocation!=null && cmdOuiLocation.trim().length()!=0)
          {
            ouiLocation = new StringBuffer(cmdOuiLocation);
          }
          else
          {
            ouiLocation = new StringBuffer(oracleHomePath);
            ouiLocation.append(File.separator);
            ouiLocation.append("oui");
          }

          System.setProperty("oracle.installer.oui_loc", ouiLocation.toString());
          System.setProperty("oracle.installer.startup_location", ouiLocation.toString());

          // The native library directory is <oui>/lib/<platform directory name>, converted to
          // native path form.
          String sLibraryLoc =
                OiixPathOps.concatPath(
                  ouiLocation.toString(),
                  "lib");
          String dirName = OUIReplacer.Platform.getCurrentPlatformDirectoryName();
          sLibraryLoc = OiixPathOps.concatPath(sLibraryLoc, dirName);
          sLibraryLoc = OiixPathOps.getNativeForm(sLibraryLoc);
          System.setProperty(
            "oracle.installer.library_loc",
            sLibraryLoc);
        }
        // Runs for standalone homes too. The bundled properties come from an instance method,
        // hence the throwaway instance, and the merged result is published through OPatchEnv.
        OPatchProperty dummy = new OPatchProperty();

        // first load user properties
        Properties userProp = OPatchProperty.getUserProperty();
        // then load bundled properties
        Properties bundledProp = dummy.getBundledProperty();
        // then merge the two in OPatchProperty class.
        Properties mergedProp = OPatchProperty.mergeProperties(userProp, bundledProp);
        OPatchEnv.setOPatchProperties(mergedProp);
      }

      /**
       * Prints the internal release date only when the OPatch.DEBUG system property equals true,
       * ignoring case; otherwise prints nothing.
       */
      private static void catReleaseDate()
      {
        String debug = System.getProperties().getProperty("OPatch.DEBUG");
        if (debug != null && debug.equalsIgnoreCase("true"))
        {
          StringBuffer releaseDate = new StringBuffer("Internal Release Version: ");
          releaseDate.append(Version.getReleaseDate());
          System.out.println(releaseDate.toString());
        }
        return;
      }

      /**
       * Returns a line prefixed with "OPlan Version:", with n/a as the value when the OPlan lookup
       * throws an Exception.
       */
      private String getOPlanVersion()
      {
        StringBuffer versionsInfo = new StringBuffer("");
        String ver = "n/a";
        versionsInfo.append("OPlan Version: ");
        try
        {
          ver = OPlan.getVersionInfo();
        }
        catch(Exception e)
        {
          ver = "n/a";
        }
        versionsInfo.append(ver);
        return versionsInfo.toString();
      }
      /**
       * Returns the first line of the generated_on resource next to BaseClass, trimmed and
       * preceded by a newline so it prints below the OPlan line. When the resource cannot be read
       * or is empty, the value stays n/a and is labelled "OsysModel build:".
       */
      private String getOSysmodelVersion()
      {
        StringBuffer versionsInfo = new StringBuffer("");
        String ver = "n/a";

            try
            {
              InputStream is = BaseClass.class.getResourceAsStream("generated_on");
              BufferedReader br = new BufferedReader(new InputStreamReader(is));
              String entry = null;
              while((entry = br.readLine()) != null)
              {
                if (entry != null)
                {
                  ver = entry.trim();
                  break;
                }
               }
               br.close();

            }
            catch (Throwable t)
            {
              StringBuffer buff = new StringBuffer("Cannot read embed osysmodel build date from the file generated_on");
              OLogger.debug(buff);
            }
            if (ver.equals("n/a"))
              versionsInfo.append("\nOsysModel build: ");
            else
             versionsInfo.append("\n");
            versionsInfo.append(ver);

        return versionsInfo.toString();
      }

      /**
       * Each failed check prints its reason and calls System.exit, so a later step runs only after
       * every earlier check has passed. The order matters because setupEnvironment reads the
       * standalone flag set by the first prerequisite check.
       */
      public static void main(String[] args)
      {
        OPatch opatch = new OPatch();

        OPatchSession session = null;
        String oracleHomePath = null;
        String originalCmd = "";
        String commandName = "";
        StringBuffer opatchVersion = new StringBuffer("");

        opatchVersion.append(OPatchSession.getVersion());


        // check if it's a simple version request.
        Properties properties = System.getProperties();
        String CALLER = properties.getProperty(callerPropertyOption);
        boolean opatchauto = false;
        if (CALLER != null && CALLER.equals("opatchauto"))
        {
          opatchauto = true;
        }
        if ((args != null) && (args.length >= 1))
        {
          // commandName stays empty when there are no arguments, which later selects the standard
          // banner.
          commandName = args[0];
          StringBuffer cmdArg = new StringBuffer();
          // reconstruct the command line from args
          for (int i = 0; i < args.length; i++)
          {
            cmdArg.append(args[i]).append(" ");
          }
          // The rebuilt command keeps a trailing space; args {apply, -silent} give "apply -silent
          // ".
          originalCmd = cmdArg.toString();

          // A version command is simple unless any of the dash options all, help, h, ohs, ph or
          // v2c appears anywhere on the line; those forms fall through to the full session.
          // -opatchautoscript adds the OPlan and osysmodel lines.
          boolean simpleVersionCmd = true;
          boolean fromOPatchAutoScript = false;
          for (int i = 0; i < args.length; i++)
          {
            // The length test ignores a lone "-".
            if (args[i].startsWith("-") && args[i].length() > 1)
            {
              String subArg = args[i].substring(1);
              // sub arguments for version command.
              if (subArg.equals("all") || subArg.equals("help") || subArg.equals("h") || subArg.equals("ohs") ||
                  subArg.equals("ph") || subArg.equals("v2c"))
              {
                simpleVersionCmd = false;
              }
              if (subArg.equals("opatchautoscript"))
              {
                fromOPatchAutoScript = true;
              }
            }
          }

          // The simple path exits with 0 before any Oracle home lookup, so it needs no
          // ORACLE_HOME.
          if (args[0].equals("version") && simpleVersionCmd)
          {
            StringBuffer version = new StringBuffer("OPatch Version: ");
            version.append(opatch.retrieveOPatchVersion());
            System.out.println(version.toString());
            catReleaseDate();
            if (fromOPatchAutoScript)
            {
              // for opatchauto
              version = new StringBuffer("");
              version.append(opatch.getOPlanVersion());
              version.append(opatch.getOSysmodelVersion());
              System.out.println(version.toString());
            }
            System.exit(0);
          }
        }
        // Now it's not a simple version request.

        // Get ORACLE_HOME from the properties or the -oh option.
        String OH = (String)properties.getProperty(ohJavaPropertyOption);
        // The system property is the default. A later -oh argument overrides it and is written
        // back to the property, so both agree. With several -oh options, the last one followed by
        // a value wins.
        if (OH != null)
        {
          oracleHomePath = OH;
        }
        StringBuffer option = new StringBuffer("-");
        option.append("oh");
        String optionOH = option.toString();
        option = new StringBuffer("-");
        option.append("no_inventory");

        if (args != null)
        {
          for (int i = 0; i < args.length; i++)
          {
            String arg = args[i];
            if (arg != null && arg.equals(optionOH))
            {
              // An -oh given as the last argument has no value and is ignored.
              if (i + 1 < args.length)
              {
                String oh = args[i+1];
                if (oh != null)
                {
                  oracleHomePath = oh;
                  System.setProperty(ohJavaPropertyOption, oh);
                }
              }
            }
          }
        }

        // An empty string counts as a missing home.
        if (oracleHomePath == null || oracleHomePath.equals(""))
        {
          System.out.println("OPatch cannot obtain the ORACLE_HOME value, exiting.");
          System.out.println("(Please set ORACLE_HOME in the environment or use -oh option)");
          System.exit(ERROR);
        }

        if((args != null))
        {
          for(int argIndex=0; argIndex < args.length; argIndex++)
          {
            // The option is matched ignoring case. Its value must be the next argument and must
            // not start with a dash. It is accepted only when the first argument is deploy or
            // prereq and the directory exists, and then its absolute path is stored. Any other
            // combination exits with ERROR.
            if(args[argIndex].equalsIgnoreCase("-customLogDir"))
            {
            	if((argIndex+1<args.length) && !(args[argIndex+1].startsWith("-")))
            	{
            		String dirVal = args[argIndex+1];
            		// An explicit empty-string argument is rejected here.
            		if(dirVal == null || dirVal.equals(""))
            		{
            			System.out.println("Invalid value for custom log directory");
            			System.exit(ERROR);
            		}
            		if((args[0].equals("deploy")) || (args[0].equals("prereq")))
            		{
            		  File custDir = new File(dirVal);
            		  if(custDir.exists() && custDir.isDirectory())
            		  {
            		    OPatchEnv.setCustomLogDir(custDir.getAbsolutePath());
            		  }
            		  else
            		  {
           		      System.out.println("Input custom log directory \"" + dirVal + "\" does not exists or not a valid directory.");
            		    System.exit(ERROR);
                  }
            		}
            		else
            		{
            			System.out.println("The Option \"-customLogDir\" is supported for deploy and prereq only.");
            			System.exit(ERROR);
            		}
            	}
            	else
            	{
            		System.out.println("No value provided for custom Log Directory.");
            		System.exit(ERROR);
            	}
            }
          }
        }

        // we check standalone home before allowing OPatch to run.
        PrereqResult result = PrereqAPI.checkStandAloneHome(oracleHomePath);
        // Any Exception among the standalone check's details is fatal with status 255, and only
        // its message is printed.
        Vector resultDetail = result.getResultDetails();
        if (resultDetail != null)
        {
          for (int i = 0; i < resultDetail.size(); i++)
          {
            Object obj = resultDetail.elementAt(i);
            if (obj instanceof Exception)
            {
              Exception e = (Exception)obj;
              String mb = e.getMessage();
              System.out.println(mb);
              System.exit(255);
            }
          }
        }
        // A PASSED result marks the home standalone both as a system property and in OPatchEnv,
        // which setupEnvironment consults to skip the OUI properties.
        if (result.getResult() == PrereqResult.ExecuteStatus.PASSED)
        {
          System.setProperty("OPatch.SA_HOME", "true");
          OPatchEnv.setStandAloneHome(true);
        }

        // check if the JDK is compatible with OUI
        PrereqResult resObj = PrereqAPI.checkJDKCompatibleOUI(oracleHomePath);
        // The details of a failed check are printed as strings, one per line.
        if (resObj.getResult() == PrereqResult.ExecuteStatus.FAILED)
        {
          Vector resDetails = resObj.getResultDetails();
          for (int i = 0; i < resDetails.size(); i++)
          {
            System.out.println((String)resDetails.get(i));
          }
          System.exit(ERROR);
        }
        // setup system environment
        setupEnvironment(oracleHomePath);

        // check if current user is root
        if (OUIReplacer.isRootAccess(oracleHomePath))
        {
          // Running as root ends the process with 255 rather than ERROR.
          System.out.println("The user is root. OPatch cannot continue if the user is root.");
          System.exit(255);
        }

        OPatchEnv.setOriginalCommand(originalCmd);

        // check OH path
        result = PrereqAPI.isOHPathOK(oracleHomePath);
        if (result.getResult() == PrereqResult.ExecuteStatus.FAILED)
        {
          Vector resDetails = result.getResultDetails();
          for (int i = 0; i < resDetails.size(); i++)
          {
            System.out.println((String)resDetails.get(i));
          }
          System.exit(ERROR);
        }

        // check OUI version applicable for the OPatch
        result = PrereqAPI.isOUIVersionApplicableForOPatch(opatch.retrieveOPatchVersion());
        if (result.getResult() == PrereqResult.ExecuteStatus.FAILED)
        {
          Vector resDetails = result.getResultDetails();
          for (int i = 0; i < resDetails.size(); i++)
          {
            System.out.println((String)resDetails.get(i));
          }
          System.exit(ERROR);
        }

        // Failing to record the command in the history file aborts with ERROR before any banner is
        // printed.
        try
        {
          // record user command to history file
          OPatchSessionHelper.updateHistoryFile(oracleHomePath, args);
        }
        catch (Exception e)
        {
          System.out.println(e.getMessage());
          System.exit(ERROR);
        }

        int exitCode = OK;
        try
        {
          // generate OPatchSession
          if (session == null)
          {
            session = new OPatchSession();
          }

          if (opatchauto)
          {
            // opatchauto callers get banner OUI-68039 except for the version command. Other
            // callers get OUI-67089 with the session version, except for lspatches.
            if (!commandName.equals("version"))
            OLogger.printlnres(
              "OUI-68039",
                new Object[]
                {
                  OLogger.getString("OUI-67213", new Object[] {
                      "2013"
                  })
                });
          }
          else{
          // no version banner for lspatches
          if(!commandName.equals("lspatches")){
            OLogger.printlnres(
                "OUI-67089",
                new Object[]
                {
                  OPatchSession.getVersion(),
                  OLogger.getString("OUI-67213", new Object[] {
                      "2013"
                  })
                });
          }
          }
          try
          {
            // The three handlers print a labelled message and rethrow, so the outer handler still
            // logs the trace and sets the exit code.
            OPatchSession.main(args);
          }
          catch (InvocationTargetException e)
          {
            System.out.println(INVOCATION_EXCEPTION+e.getMessage());
            throw e;
          }
          catch (IllegalAccessException e)
          {
            System.out.println(ILLEGAL_ACCESS+e.getMessage());
            throw e;
          }
          catch (IllegalArgumentException e)
          {
            System.out.println(ILLEGAL_ARGUMENT+e.getMessage());
            throw e;
          }
        } catch (Throwable t)
        {
          try
          {
            // If the logger itself fails, the trace goes to standard error instead.
            OLogger.printStackTrace(t);
          } catch (Throwable tlog)
          {
            t.printStackTrace();
          }
          // A failure keeps the exit code recorded in OPatchEnv but forces 255 when that code is
          // still OK, so a thrown error never ends with status 0.
          exitCode = OPatchEnv.getOpatchExitCode();
          // if exitCode equals OK (zero), change it to 255.
          if (exitCode == OK)
          {
            exitCode = 255;
          }
        }
        finally
        {
          // Runs on both success and failure. The log is closed through OPatchACL by reflection,
          // and an IllegalAccessException from that call is ignored.
          OPatchSessionHelper.cleanupPatchUnzipArea();
          try
          {
            OPatchACL.invokeOLogger(opatch, "closeLogFile", null);
          }
          // ignore access errors while closing the log file
          catch (java.lang.IllegalAccessException e)
          {
          }
        }
        // On a normal return, the exit code recorded by the session decides the status.
        if (exitCode == OK)
        {
          exitCode = OPatchEnv.getOpatchExitCode();
        }
        // Advice is printed only for a nonzero code, when the current state's order is nonzero and
        // the user did not request the exit.
        if ((exitCode != OK) &&
            OPatchStateManagerFactory.getInstance().getCurrentState().getStateOrder() != OK &&
            !OPatchEnv.isExitWithUserReq())
        {
          if (!opatch.getRecommendAction(exitCode).equals(""))
          {
            StringBuffer recommendBuff = new StringBuffer("\nRecommended actions: ");
            recommendBuff.append(opatch.getRecommendAction(exitCode));
            OLogger.println(recommendBuff.toString());
          }
        }
        System.exit(exitCode);
      }
}
