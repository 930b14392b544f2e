/*
 * Static helpers for copying streams and, on non-Windows hosts, for changing ownership and mode
 * through external chown and chmod processes. Every copy method ends in writeStream, which closes
 * both streams unless the output is System.out. The process helpers turn a nonzero exit into
 * OPlanUserException and I/O or interrupt failures into OPlanException.
 */
package oracle.opatch.oplan.oplan;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.opatch.oplan.OPlanException;
import oracle.osysmodel.driver.crs.productdriver.OUIDriver;

public class IOUtils
{
    private Logger logger;

    public IOUtils(){
        this.logger = Logger.getLogger(IOUtils.class.getName());
    }

    public static void copyOwnerGroup(File src, File dst) {
        Logger logger = Logger.getLogger(IOUtils.class.getName());
        try
            {
            // On Windows nothing is done and the method returns normally.
            if(!PlatformUtils.isWindows())
            {
                String ownerSrcFile = OUIDriver.checkFileOwner(src);
                String groupSrcFile = OUIDriver.checkFileGroup(src);

                logger.config("Copying owner/group: "+ownerSrcFile+"/"+groupSrcFile+"of "+src.getAbsolutePath()
                        +" to "+ dst.getAbsolutePath());
                ProcessBuilder chown = new ProcessBuilder();
                // Owner and group from src are joined as 'owner:group', for example owner app and
                // group dba give 'app:dba'.
                chown.command("chown", (ownerSrcFile + ":" + groupSrcFile), dst.getAbsolutePath());
                Process ch = chown.start();
                int chown_failed = ch.waitFor();
                if(chown_failed !=0){
                    throw new OPlanUserException("UNABLE_TO_CHANGE_FILE_OWNER", dst.getAbsolutePath());
                }
            }
        }catch(InterruptedException e){
            throw new OPlanException(e.getMessage(), e);
        }catch(IOException e) {
            throw new OPlanException(e.getMessage(), e);
        }
    }


    public static void chmodTo777(File file) {
        Logger logger = Logger.getLogger(IOUtils.class.getName());
        try
            {
            // On Windows the mode is left unchanged and no error is raised.
            if(!PlatformUtils.isWindows()){
                logger.config("Change the permission of file " + file.getAbsolutePath() + " to 777");
                ProcessBuilder chmod = new ProcessBuilder();
                chmod.command("chmod", "777", file.getAbsolutePath());
                Process ch = chmod.start();
                int chmod_failed = ch.waitFor();
                if(chmod_failed !=0){
                    throw new OPlanUserException("UNABLE_TO_CHANGE_FILE_PERMISSION", file.getAbsolutePath());
                }
            }
        }
        catch(InterruptedException e){
            throw new OPlanException(e.getMessage(), e);
        }catch(IOException e) {
            throw new OPlanException(e.getMessage(), e);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. The input is closed in every case, and the
     * output is closed unless it is System.out, so console output stays usable for later writes.
     */
    public static void writeStream(InputStream is, OutputStream os) throws IOException {
        try{
            byte[] buff = new byte[1024];
            int bytesread = is.read(buff);
            while(bytesread != -1){
                os.write(buff, 0, bytesread);
                bytesread = is.read(buff);
            }
        }finally{
            is.close();
            if(!os.equals(System.out)){
                os.close();
            }
        }
    }

    /**
     * Decodes with the platform default charset. The StringBuffer returned belongs to the
     * StringWriter and keeps its contents after close.
     */
    public static StringBuffer getContent(InputStream is) throws IOException {
        InputStreamReader isr = new InputStreamReader(is);
        StringWriter sw = new StringWriter();
        char[] buff = new char[1024];
        int len = 0;
        try{
            len = isr.read(buff,0,buff.length);
            while(len != -1){
                sw.write(buff,0,len);
                len = isr.read(buff,0,buff.length);
            }
        }finally{
            sw.close();
            isr.close();
        }

        return sw.getBuffer();
    }

    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        writeStream(is, os);
    }

    /**
     * Both streams are opened here and closed by writeStream once copying ends or fails.
     */
    public static void copyFile(File in, File out) throws IOException{
        copyStream(new FileInputStream(in),new FileOutputStream(out));
    }

    /**
     * A failed copy is logged as SEVERE and the method returns without throwing.
     */
    public static void tryCopyFile(File in, File out){
        Logger logger = Logger.getLogger(IOUtils.class.getName());
        try{
            copyFile(in, out);
        }catch(IOException e){
            logger.log(Level.SEVERE, "Failed to copy file", e);
        }
    }

}
