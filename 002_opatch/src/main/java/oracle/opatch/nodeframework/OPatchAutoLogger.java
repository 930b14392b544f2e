/*
 * Routes log output either to a single main logger or to a logger registered per thread, all held
 * in static fields. initOPatchAutoLogger creates one or the other. The println and error overloads
 * that take a Thread write to that thread's logger and do nothing if none is registered. println
 * without a thread writes to the main logger if it exists.
 */
package oracle.opatch.nodeframework;

import java.util.HashMap;
import java.util.Map;

public class OPatchAutoLogger
{

  private static Map<Thread, OPatchAutoLoggerImpl> opatchAutoLoggerMap = new HashMap<Thread, OPatchAutoLoggerImpl>();
  private static OPatchAutoLoggerImpl mainOPatchAutoLogger = null;
  /**
   * Incremented on every init, main or per-thread, and passed to each new logger, so loggers
   * receive distinct, increasing numbers.
   */
  private static int loggerCount = 0;
  // location of the main log file
  private static String mainLogFileLocation = null;
  
  public static String getLogFileLocation()
  {
    return mainLogFileLocation;
  }

  public static String initOPatchAutoLogger(final String oracleHomePath, final String keyword,
      final Thread t, final boolean mainLogger) throws Exception
  {
    loggerCount++;
    if (mainLogger)
    {
      mainOPatchAutoLogger =
          new OPatchAutoLoggerImpl(oracleHomePath, keyword, loggerCount, false);
      mainLogFileLocation = mainOPatchAutoLogger.getOPatchAutoLoggerFileName();
      return mainOPatchAutoLogger.getOPatchAutoLoggerFileName();
    }
    else
    {
      OPatchAutoLoggerImpl newOPatchAutoLogger =
          new OPatchAutoLoggerImpl(oracleHomePath, keyword, loggerCount, true);
      // A later init for the same thread replaces its map entry.
      opatchAutoLoggerMap.put(t, newOPatchAutoLogger);
      return newOPatchAutoLogger.getOPatchAutoLoggerFileName();
    }
  }

  public static void closeLogFile(Thread t)
  {
    if (opatchAutoLoggerMap.get(t) != null)
    {
      opatchAutoLoggerMap.get(t).closeLogFile();
    }
  }

  public static void closeLogFile()
  {
    if (mainOPatchAutoLogger != null)
    {
      mainOPatchAutoLogger.closeLogFile();
    }
  }

  public static void println(final String str)
  {
    if (mainOPatchAutoLogger != null)
    {
      mainOPatchAutoLogger.println(str);
    }
  }

  public static void println(final String str, final Thread t)
  {
    if (opatchAutoLoggerMap.get(t) != null)
    {
      opatchAutoLoggerMap.get(t).println(str);
    }
  }

  public static void error(final String str)
  {
    // Unlike println, this requires the main logger to exist; before it is initialized, the call
    // throws NullPointerException.
    mainOPatchAutoLogger.error(str);
  }

  public static void error(final String str, final Thread t)
  {
    if (opatchAutoLoggerMap.get(t) != null)
    {
      opatchAutoLoggerMap.get(t).error(str);
    }
  }

}
