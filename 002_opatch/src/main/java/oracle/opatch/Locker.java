/*
 * Guards an Oracle home during patching by pairing an inventory session from
 * InventorySessionManager with two marker files, patch_locked and patch_free, in the patch storage
 * directory. lock() gets the inventory session and, for writable sessions only, makes sure the
 * storage directory exists and is readable and writable, refuses if the busy marker is present,
 * deletes the free marker and creates the busy marker. writeOwnerInfo and getOwnerPatchID then
 * write and read tagged lines inside the busy marker. release() ends the inventory session, clears
 * the static state and swaps the busy marker back to the free marker. The sessions are held in
 * static fields shared by all callers, so a later successful lock() replaces what an earlier one
 * recorded.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import oracle.opatch.opatchlogger.OLogger;

public class Locker {
    // tag text saved in file
    private static final String PATCH_TAG = "Locked for patch  :  ";
    /**
     * Written by writeOwnerInfo next to the patch line; getOwnerPatchID only looks for PATCH_TAG
     * lines, so this line is never parsed here.
     */
    private static final String SESSION_TAG = "Locked by class   :  ";
    private static final String TIME_TAG = "Locked at time    :  ";

    /**
     * The tags themselves contain a colon, so splitting "Locked for patch  :  123456" on ":" gives
     * "Locked for patch  " and "  123456", and trimming the second token yields "123456"; a patch
     * ID that itself contains ':' would come back cut at its first colon.
     */
    private static final String DELIM = ":";

    // tag text prefixed for file names
    private static final String FREE_FILE = "patch_free";
    /**
     * Existence of this file is the lock signal: isLock reports it, and lock refuses a writable
     * session while it exists.
     */
    public static final String BUSY_FILE = "patch_locked";

    /**
     * Set together with opatchSession only at the end of a successful lock(), and cleared by
     * release().
     */
    private static InventorySession inventorySession = null;
    private static OPatchSession opatchSession = null;

    /**
     * True only between a successful lock() and the next release(), and only when the recorded
     * session reports read-write.
     */
    public static boolean isWritable() {
        return opatchSession != null &&
                inventorySession != null && opatchSession.isReadWrite();
    }

    public static InventorySession getInventorySession() {
        return inventorySession;
    }

    /**
     * A non-empty custom log directory replaces the Oracle home as the base; an empty string
     * counts the same as null. Every marker path comes from here, so lock, release and isLock must
     * see the same custom log setting for one home or they will look at different files.
     */
    protected static String getPatchStorageDirectoryPath(String oracleHomePath) {
        String patchStorageDirPath = "";

        String customLogDir = OPatchEnv.getCustomLogDir();

        if (customLogDir != null && !customLogDir.equals("")) {
            patchStorageDirPath = OPatchEnv.getPatchStorageDirectoryPath(customLogDir);
        } else {
            patchStorageDirPath = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);
        }

        return patchStorageDirPath;
    }

    /**
     * Overwrites the busy marker (FileWriter without append), replacing the empty file made by
     * lock() with a patch line and a session line. If called without a prior lock() it creates the
     * marker itself, after which isLock reports true.
     */
    protected static void writeOwnerInfo(String oracleHomePath,
                                         String patchID, String sessionName)
            throws IOException {
        String patchStorageDirPath = getPatchStorageDirectoryPath(oracleHomePath);
        String busyLockFileName = getPatchStorageBusyLockFileName(patchStorageDirPath);

        try {
            File lockFile = new File(busyLockFileName);
            FileWriter fw = new FileWriter(lockFile);
            BufferedWriter bw = new BufferedWriter(fw);

            // No newline follows the session name; readLine in getOwnerPatchID still returns that
            // final line.
            StringBuffer entry = new StringBuffer(PATCH_TAG);
            entry.append(patchID);
            entry.append("\n");
            entry.append(SESSION_TAG);
            entry.append(sessionName);
            bw.write(entry.toString());
            bw.flush();
            bw.close();
            fw.close();
        } catch (IOException e) {
            StringBuffer buff = new StringBuffer("Locker::setOwner() cannot write lock file owner info. to file");
            OLogger.debug(buff);
            buff =
                    new StringBuffer("Locker::setOwner(): OracleHome Path, patch ID, Session Name are ");
            buff.append(oracleHomePath);
            buff.append(", ");
            buff.append(patchID);
            buff.append(", ");
            buff.append(sessionName);
            OLogger.debug(buff);
            throw e;
        }
        return;
    }

    protected static OPatchSession getOwnerSession() {
        return opatchSession;
    }

    /**
     * Reads the busy marker line by line and returns the trimmed value after the colon on the
     * first line starting with PATCH_TAG that has a second token; returns "" when no such line
     * exists. A missing marker surfaces as an IOException, which is logged and rethrown.
     */
    protected static String getOwnerPatchID(String oracleHomePath)
            throws IOException {
        String leftPatchID = "";

        String patchStorageDirPath = getPatchStorageDirectoryPath(oracleHomePath);
        String busyLockFileName = getPatchStorageBusyLockFileName(patchStorageDirPath);

        try {
            File lockFile = new File(busyLockFileName);
            FileReader fr = new FileReader(lockFile);
            BufferedReader br = new BufferedReader(fr);
            String entry = null;

            while ((entry = br.readLine()) != null) {
                if (entry.startsWith(PATCH_TAG)) {
                    StringTokenizer st = new StringTokenizer(entry, DELIM);
                    if (!(st.hasMoreTokens())) {
                        continue;
                    }
                    // read PATCH_TAG portion : to be discarded
                    st.nextToken();
                    if (st.hasMoreTokens()) {
                        leftPatchID = st.nextToken();
                        leftPatchID = leftPatchID.trim();
                        break;
                    }
                }
            }
            br.close();
            fr.close();

        } catch (IOException e) {
            StringBuffer buff =
                    new StringBuffer("Locker::getOwnerPatchID() cannot read lock file owner info. to get Patch ID");
            OLogger.debug(buff);
            throw e;
        }
        return leftPatchID;
    }

    /**
     * method to determine whether there is an existing lock
     *
     * @return boolean (true if already locked, false otherwise)
     **/
    public static boolean isLock(String oracleHomePath)
            throws IllegalAccessException {
        String patchStorageDirPath = getPatchStorageDirectoryPath(oracleHomePath);
        String busyLockFileName = getPatchStorageBusyLockFileName(patchStorageDirPath);


        File file = new File(busyLockFileName);
        boolean isLock = file.exists();
        file = null;
        return isLock;
    }


    /**
     * method to lock the OUI inventory and the patch storage dir
     *
     * @param oracleHomePath String    - oracle home that is being locked
     * @param opatchSession  OPatchSession - OPatch operation that requests the lock
     * @return InventorySession - Inventory session for running commands
     * @throws RuntimeException
     * @throws SecurityException
     **/
    protected static InventorySession lock(String oracleHomePath,
                                           OPatchSession opatchSession)
            throws RuntimeException, SecurityException {

        // Decides whether the marker files are touched at all: a read-only session only gets an
        // inventory session and never checks the busy marker, so it proceeds even while a writable
        // lock is held.
        boolean readOnly = opatchSession.isReadOnly();


        /*
     * get an inventory session
     */
        StringBuffer buff = new StringBuffer("Locker::lock()");
        OLogger.debug(buff);

        InventorySession inventorySession = null;
        String oraInstLocToTryAgain = null;

        try {
            buff = new StringBuffer("   calling lockCentralInventory()");
            OLogger.debug(buff);

            // Nothing else is held yet at this point, so each failure below is just printed and
            // rethrown unchanged; no release is needed.
            inventorySession =
                    InventorySessionManager.getInventorySession(oracleHomePath, readOnly,
                                                                OPatchEnv.getCallerName(),
                                                                OPatchEnv.getCallerVersion());

        } catch (ROSessionException e) {
            buff = new StringBuffer(e.getMessage());
            OLogger.println(buff.toString());
            throw e;
        } catch (RWSessionException e) {
            buff = new StringBuffer(e.getMessage());
            OLogger.println(buff.toString());
            throw e;
        } catch (RuntimeException e) {
            buff = new StringBuffer(e.getMessage());
            OLogger.println(buff.toString());
            throw e;
        }


        /*
      * mkdir patches lock dir
      */
        if (!readOnly) {
            String patchStorageDirPath = getPatchStorageDirectoryPath(oracleHomePath);

            File patchStorage = new File(patchStorageDirPath);
            boolean opOK = false;

            // File.mkdir creates only the last path level; if a parent is missing it returns false
            // and the SecurityException below is thrown.
            if (!patchStorage.exists()) {
                try {
                    buff = new StringBuffer("Locker::lock() mkdir ");
                    buff.append(patchStorageDirPath);
                    OLogger.debug(buff);
                    opOK = patchStorage.mkdir();
                } catch (SecurityException e) {
                    throw e;
                }
                if (!opOK) {
                    buff = new StringBuffer("Locker::lock() mkdir ");
                    buff.append(patchStorageDirPath);
                    buff.append(" failed.");
                    OLogger.debug(buff);
                    throw new SecurityException("Locker::lock() mkdir " +
                            patchStorageDirPath);
                }
            }

            // if we can't read or write, bail
            if (!patchStorage.canRead() ||
                    !patchStorage.canWrite()) {
                try {
                    // Gives back the inventory session acquired above so a refused lock does not
                    // leave it held.
                    InventorySessionManager.releaseInventorySession(OPatchEnv.getCallerName(),
                                                                    OPatchEnv.getCallerVersion());
                } catch (Exception e) {
                    // ignored; the SecurityException below is thrown regardless
                }
                throw new SecurityException("Locker::lock() cannot read or write to " +
                        patchStorageDirPath);
            }

            buff = new StringBuffer("Locker::lock(): ");
            buff.append(patchStorageDirPath);
            buff.append(" exists, no need to mkdir.");
            OLogger.debug(buff);

            String busyLockFileName = getPatchStorageBusyLockFileName(patchStorageDirPath);

            File lockFile = new File(busyLockFileName);
            // A leftover busy file means an earlier session ended without release(); it blocks
            // every writable lock until the file is removed, and the inventory session acquired
            // above is released before the exception is thrown.
            if (lockFile.exists()) {
                buff = new StringBuffer("Locker::lock(): ");
                buff.append(busyLockFileName);
                buff.append(" exists.");
                OLogger.debug(buff);

                buff =
                        new StringBuffer("The following lock file existed in the Oracle Home");
                buff.append(", probably due to an unsuccessful OPatch session: \"");
                buff.append(busyLockFileName);
                buff.append("\"");

                try {
                    InventorySessionManager.releaseInventorySession(OPatchEnv.getCallerName(),
                                                                    OPatchEnv.getCallerVersion());
                } catch (Exception e) {
                    // ignored; the SecurityException below is thrown regardless
                }
                throw new SecurityException(buff.toString());
            }

            // The free and busy markers are kept mutually exclusive: lock removes the free one
            // before creating the busy one, and release does the reverse.
            String freeLockFileName = getPatchStorageFreeLockFileName(patchStorageDirPath);

            File freeFile = new File(freeLockFileName);
            if (freeFile.exists()) {
                try {
                    buff = new StringBuffer("Locker::lock(): ");
                    buff.append(freeLockFileName);
                    buff.append(" exists, will delete file.");
                    OLogger.debug(buff);
                    opOK = freeFile.delete();
                } catch (SecurityException e) {
                    throw e;
                }
                if (!opOK) {
                    buff = new StringBuffer("Locker::lock() cannot remove ");
                    buff.append(freeLockFileName);
                    OLogger.debug(buff);
                    throw new SecurityException("Locker::lock() cannot remove " +
                            freeLockFileName);
                }
            }

            // next create the locked file
            lockFile = new File(busyLockFileName);
            try {
                buff = new StringBuffer("Locker::lock() creates ");
                buff.append(busyLockFileName);
                OLogger.debug(buff);
                // createNewFile creates the file only if absent and returns false otherwise, so a
                // busy marker that appeared after the exists() check above makes the lock fail
                // instead of being shared.
                opOK = lockFile.createNewFile();
            } catch (SecurityException e) {
                buff = new StringBuffer("Locker::lock() cannot create ");
                buff.append(busyLockFileName);
                OLogger.debug(buff);
                throw e;
            } catch (IOException e) {
                buff = new StringBuffer("Locker::lock() cannot create ");
                buff.append(busyLockFileName);
                // The method declares only unchecked exceptions, so the IOException is rethrown as
                // a RuntimeException carrying its message and stack trace.
                RuntimeException re = new RuntimeException(e.getMessage());
                re.setStackTrace(e.getStackTrace());
                throw re;
            }

            if (!opOK) {
                buff = new StringBuffer("Locker::lock() cannot create ");
                buff.append(busyLockFileName);
                OLogger.debug(buff);
                throw new SecurityException("Locker::lock() cannot create " +
                        busyLockFileName);
            }
        }

        // The local variable shadows the static field, hence the class prefix; these assignments
        // run only after every step above succeeded, so any exception leaves the previous values
        // in place.
        Locker.inventorySession = inventorySession;
        Locker.opatchSession = opatchSession;

        return inventorySession;
    }

    /**
     * method to release the locks of central inventory and
     * patch storage dir, unconditionally(force release).
     *
     * @param oracleHomePath String    - oracle home that is being unlocked
     **/
    public static void release(String oracleHomePath) {
        // Public entry point that always forces, so the marker files are always swapped when the
        // busy marker exists.
        boolean force = true;
        release(oracleHomePath, force);

        return;
    }

    /**
     * method to release the locks of central inventory and
     * patch storage dir, only when force flag is on
     *
     * @param oracleHomePath String    - oracle home that is being unlocked
     * @param force          boolean   - force release lock, often true
     **/
    protected static void release(String oracleHomePath, boolean force) {
        // Order is inventory session first, then static state, then markers. With force false the
        // markers are left alone and only the session and static state are cleared. Every
        // Throwable is caught, so callers can use this on any cleanup path.
        OLogger.debug(new StringBuffer("Locker::release()"));

        try {
            if (inventorySession != null) {
                // release lock w/OUI
                try {
                    // Failure here is only logged so that the static state is still cleared and
                    // the marker files are still handled.
                    InventorySessionManager.releaseInventorySession(OPatchEnv.getCallerName(),
                                                                    OPatchEnv.getCallerVersion());

                } catch (Throwable t) {
                    StringBuffer buff =
                            new StringBuffer("Locker::release() gets error during OUI endSession: ");
                    buff.append(t.getMessage());
                    OLogger.debug(buff);
                }
                inventorySession = null;
            }
            // Cleared even when no inventory session was held, so isWritable reports false after
            // any release.
            opatchSession = null;

            // release patch storage dir lock
            String patchStorageDirPath = getPatchStorageDirectoryPath(oracleHomePath);
            String busyLockFileName = getPatchStorageBusyLockFileName(patchStorageDirPath);
            String freeLockFileName = getPatchStorageFreeLockFileName(patchStorageDirPath);

            File busyLock = new File(busyLockFileName);
            boolean ok = false;
            String errMsg = null;

            // must remove the busy lock first, and then add free lock

            if (busyLock.exists() && force) {
                StringBuffer buff;
                try {
                    buff = new StringBuffer("Locker::release() deletes ");
                    buff.append(busyLockFileName);
                    OLogger.debug(buff);
                    // If deletion fails the error is logged and no free marker is created; the
                    // busy marker stays, so the next writable lock() on this home is refused.
                    ok = busyLock.delete();
                } catch (SecurityException e) {
                    errMsg = e.getMessage();
                }
                if (!ok) {
                    buff = new StringBuffer("Locker::release() cannot delete ");
                    buff.append(busyLockFileName);
                    if (errMsg != null) {
                        buff.append(" : ");
                        buff.append(errMsg);
                    }
                    OLogger.error(buff.toString());
                } else {
                    /*create free file only when the busy file has been removed with no error*/

                    File freeLock = new File(freeLockFileName);
                    // An existing free marker is left as is; createNewFile's IOException is
                    // swallowed, leaving ok false so the failure is logged as an error.
                    if (!freeLock.exists()) {
                        StringBuffer buff1;
                        try {
                            buff1 = new StringBuffer("Locker::release() creates ");
                            buff1.append(freeLockFileName);
                            OLogger.debug(buff1);
                            ok = freeLock.createNewFile();
                        } catch (IOException e) {

                        }

                        if (!ok) {
                            buff1 = new StringBuffer("Locker::release() cannot create ");
                            buff1.append(freeLockFileName);
                            OLogger.error(buff1.toString());
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // must never fail when releasing lock
            OLogger.debug(new StringBuffer("Locker::release() got exception releasing lock"));
        }
    }

    /**
     * method to release only the OUI inventory lock.
     *
     * @param oracleHomePath String    - oracle home that is being unlocked
     **/
    protected static void releaseOUILock(String oracleHomePath) {
        // Runs the full forced release, including the busy/free marker swap, and then calls
        // endInventorySession on the manager.
        release(oracleHomePath);

        InventorySessionManager.endInventorySession();
    }

    /**
     * Joins the storage directory, the platform separator and "patch_locked"; for a directory "D"
     * on a system using '/' this gives "D/patch_locked".
     */
    private static String getPatchStorageBusyLockFileName(String patchStorageDirPath) {
        StringBuffer buff = new StringBuffer(patchStorageDirPath);
        buff.append(File.separator);
        buff.append(BUSY_FILE);
        return buff.toString();
    }

    /**
     * Same joining as the busy name but with "patch_free", so both markers always sit side by side
     * in one directory.
     */
    private static String getPatchStorageFreeLockFileName(String patchStorageDirPath) {
        StringBuffer buff = new StringBuffer(patchStorageDirPath);
        buff.append(File.separator);
        buff.append(FREE_FILE);
        return buff.toString();
    }

    /**
     * test main
     **/
    public static void main(String[] args) {
        try {
            // Exercises the intended call order: lock, then writeOwnerInfo into the busy marker,
            // then release; any failure is logged with its stack trace.
            String oracleHomePath = "C:\\oracle\\product\\10.1.0\\Db_1";
            new Locker();

            lock(oracleHomePath, OPatchSession.APPLY);
            String sessionName = OPatchSession.APPLY.getSessionName();
            String patchID = "123456";
            writeOwnerInfo(oracleHomePath, patchID, sessionName);
            release(oracleHomePath);

        } catch (Throwable t) {
            OLogger.error("Locker::main() got an error: " + t.getMessage());
            OLogger.printStackTrace(t);
        }
    }

}
