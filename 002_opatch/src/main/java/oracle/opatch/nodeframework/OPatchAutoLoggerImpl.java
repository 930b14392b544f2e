/*
 * Sets up a dedicated java.util.logging logger that writes INFO and SEVERE messages to one
 * appending log file. The file is either a path given by the caller or a timestamped name under
 * the home's central log directory. The constructor strips every handler from the root logger and
 * from the named logger before attaching the file handler, so messages reach only this file.
 * println and error then write through that handler, and closeLogFile detaches and closes it.
 */
package oracle.opatch.nodeframework;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.opatch.OPatchEnv;
import oracle.opatch.StringResource;
import oracle.opatch.opatchlogger.FileFormatter;

public class OPatchAutoLoggerImpl {

    private Logger logger = null;
    private FileHandler fh = null;
    /**
     * Captured once at construction, so every timestamp this object formats reflects creation
     * time, not call time.
     */
    private Date date = new Date();
	private Logger rootLogger = Logger.getLogger("");
	private String opatchAutoLogFileName = null;
	
	protected OPatchAutoLoggerImpl(String oracleHomePath, String keyword,
      int loggerCount, boolean filenameSpecified) throws Exception {
		// Logger.getLogger returns the same instance for the same name, so a repeated loggerCount
		// reuses a logger whose old handlers are removed below.
		logger = Logger.getLogger("OPatchAutoLogger"+loggerCount);
		
		if(!filenameSpecified){
		  opatchAutoLogFileName = getOPatchAutoLogFileName(oracleHomePath, keyword);
		}
		else{
		  opatchAutoLogFileName= keyword;
		}
		
		//disable all other loggers
		Handler[] rootHandlers = rootLogger.getHandlers();
		// Root handlers are removed JVM-wide, which also drops output of any other logger that
		// forwards records to its parent handlers.
		for (int index = 0; index < rootHandlers.length; index++) {
			rootLogger.removeHandler(rootHandlers[index]);
		}
		
		//make sure that it will show only our log messages
		Handler[] handlers = logger.getHandlers();
		for(int index=0;index<handlers.length;index++) {
			logger.removeHandler(handlers[index]);
		}
		//turn on all log messages for this logger. This will be further modulated with Handler level.
		logger.setLevel(Level.ALL);
		
		// Opens in append mode, so reusing a file name adds to the existing file instead of
		// truncating it.
		fh = new FileHandler(opatchAutoLogFileName, true);
		fh.setFormatter(new FileFormatter());
		//the file handler only writes INFO and above
		fh.setLevel(Level.INFO);
		logger.addHandler(fh);
	}
	
	protected String getOPatchAutoLoggerFileName(){
	  return opatchAutoLogFileName;
	}
	
	/**
	 * Example: home /oh and keyword k give /oh/<central log
	 * dir>/k/opatch_oms_<timestamp>_deploy.log, or _analyze in report mode; missing directories
	 * are created before the name is finished.
	 */
	protected String getOPatchAutoLogFileName(String oracleHomePath, String keyword){
		StringBuffer logFileLoc = new StringBuffer(oracleHomePath);
		logFileLoc.append(File.separator);
		logFileLoc.append(StringResource.CENTRAL_OPATCHAUTO_LOG_DIR);
		logFileLoc.append(File.separator);
		logFileLoc.append(keyword);
		logFileLoc.append(File.separator);
		File logDir = new File(logFileLoc.toString());
		if (!logDir.exists()) {
			logDir.mkdirs();
		}
		logFileLoc.append("opatch_oms");
		logFileLoc.append("_");
		logFileLoc.append(getFormatTimeStamp());
		logFileLoc.append("_");
		logFileLoc.append(OPatchEnv.isReport()? "analyze": "deploy");
		logFileLoc.append(".log");
		
		return logFileLoc.toString();
	}
	
    protected void closeLogFile(){
    	try{
    	if(fh != null){
    		logger.removeHandler(fh);
    		fh.close();
    	}
    	}catch(Throwable t){
    		
    	}
    }
	
	protected void println(String message){
		logger.log(Level.INFO, message);
	}
	
	protected void error(String message){
		logger.log(Level.SEVERE, message);
	}
	
    protected String getFormatTimeStamp(){
        String s = "";
        try {
            s = this.getSafeFormatTimeStamp();
        }
        catch(Throwable t) {
            s = "default_log";
        }
        return s;
    }
    
    protected String getSafeFormatTimeStamp(){
        try {
                SimpleDateFormat dateFormatter = new SimpleDateFormat ("yyyy-MM-dd'_'HH-mm-ssa");
                return dateFormatter.format(date);

        } catch (Throwable t) {
                return "";
        }
    }
}
