/*
 * Static access gate: every public method takes the caller object as its first argument, checks
 * its runtime type against a fixed allow-list with instanceof, and on a match forwards the call to
 * shared process state (OPatchEnv, OPatch, OPatchSession, Locker) or to a PatchObject and its
 * PatchInventory. On a mismatch it throws IllegalAccessException before anything is changed. The
 * class holds no state of its own, so all effects land in those shared holders. Callers are
 * expected to pass themselves as the instance. Because instanceof is false for null, a null
 * instance is rejected everywhere a check leads to a throw.
 */
package oracle.opatch;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.logging.Level;

import oracle.opatch.diagtool.OPatchDiag;
import oracle.opatch.executionframework.generic.LocalApplyRestore;
import oracle.opatch.executionframework.generic.LocalRollbackRestore;
import oracle.opatch.nodeframework.BuildExecutionGraph;
import oracle.opatch.opatchfafmw.checkApplicable;
import oracle.opatch.opatchfafmw.checkInstalledOneOffs;
import oracle.opatch.opatchlogger.FileFormatter;
import oracle.opatch.opatchlogger.MyConsoleHandler;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchlogger.OLoggerACL;
import oracle.opatch.opatchlogger.OLoggerImpl;
import oracle.opatch.opatchlogger.PlainFileFormatter;
import oracle.opatch.opatchprereq.OPatchChecks;
import oracle.opatch.opatchprereq.PQSession;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchsdk.OPatchContext;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatch.opatchsdk.OPatchTarget;
import oracle.opatch.opatchutil.ApplyRollbackSql;
import oracle.opatch.opatchutil.NApply;
import oracle.opatch.opatchutil.NRollback;
import oracle.opatch.opatchutil.OPatchFmwPointer;
import oracle.opatch.opatchutil.OPatchUtilHelper;
import oracle.opatch.opatchutil.OUSession;
import oracle.opatch.opatchutil.UpdateRemoteNodes;
import oracle.opatch.opatchutil.checkComponents;

/**
 SDK Access Control class for OPatch.
 */

public class OPatchACL {

    // Sets the user-supplied remote nodes.
    // Allowed only for OPatchChecks.
    public static void setUserSuppliedRemoteNodes(Object instance, String[] remoteNodes)
        throws IllegalAccessException {
        // Subclasses of OPatchChecks also pass this check, since instanceof matches any subtype;
        // the same holds for every allow-list in this class.
        if (instance instanceof OPatchChecks) {
            // The array reference is handed over as given, with no check for null or empty before
            // it reaches OPatchEnv.
            OPatchEnv.setUserSuppliedRemoteNodes(remoteNodes);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchChecks");
        }
    }

    // Flags an argument error with the given message.
    // Allowed only for PQSession and OUSession.
    public static void setArgumentError(Object instance, String value)
        throws IllegalAccessException {
        // Either session type may raise the flag; the flag is always set to true here, so this
        // method cannot clear an argument error.
        if (instance instanceof PQSession || instance instanceof OUSession) {
            // The message travels with the true flag in one call, so the flag and its text are set
            // together.
            OPatchEnv.setArgumentError(true, value);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for PQSession and OUSession.");
        }
    }

    // Sets the retry count.
    // Allowed only for PrereqAPI and OPatchContext.
    public static void setRetry(Object instance, int retry)
        throws IllegalAccessException {
        // Two caller types share this setter, so the last of them to call decides the retry value
        // held by OPatchEnv.
        if (instance instanceof PrereqAPI || instance instanceof OPatchContext) {
            // The int is passed through unchanged; zero or negative values are not filtered here.
            OPatchEnv.setRetry(retry);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for PrereqAPI,OPatchContext");
        }
    }

    // Sets the delay.
    // Allowed only for OPatchContext.
    public static void setDelay(Object instance, int delay)
        throws IllegalAccessException {
        // Only OPatchContext may change the delay; the value is forwarded without any range check.
        if (instance instanceof OPatchContext) {
            OPatchEnv.setDelay(delay);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchContext");
        }
    }

//This method will allow to setup OUI environment.
//Will update OUILocation as well as OracleHome settings.
//Does nothing unless called from OPatchContext.
    public static void resetOUI(Object instance, String OUILocation, String OracleHomePath)
        throws IllegalAccessException {
        // Both system properties and the environment are only touched inside this branch, so other
        // callers return with no property changed and no exception.
        if (instance instanceof OPatchContext) {
            // OUILocation.toString() is called on the argument, so a null location raises
            // NullPointerException before any property is set.
            System.setProperty("oracle.installer.oui_loc", OUILocation.toString());
            // The startup location is given the same value as the OUI location, so both properties
            // point at one directory after this call.
            System.setProperty("oracle.installer.startup_location", OUILocation.toString());
            // Environment setup runs after both properties are set, so it is called with the
            // properties already holding the new location.
            OPatch.setupEnvironment(OracleHomePath);
        }
    }

    // This method will allow to modify OracleHome from
    // OPatchChecks or OPatchContext; for OPatchContext the
    // OUI location and environment are set up as well.
    public static void setOracleHome(Object instance, String OracleHomePath)
        throws IllegalAccessException {
        // OPatchChecks only updates the stored home; OPatchContext additionally runs the three
        // follow-up steps in the nested branch.
        if (instance instanceof OPatchChecks || instance instanceof OPatchContext) {
            OPatchEnv.setOracleHome(OracleHomePath);
            if(instance instanceof OPatchContext) {
                // The OUI location is derived from the same home path, with null passed as the
                // second argument.
                OPatchEnv.setOUILocation(OracleHomePath, null);
                // The stand-alone flag is true only when the check result equals PASSED; any other
                // status, such as a failure, stores false.
                OPatchEnv.setStandAloneHome(oracle.opatch.opatchprereq.PrereqAPI.checkStandAloneHome(OracleHomePath).getResult() == oracle.opatch.opatchprereq.PrereqResult.ExecuteStatus.PASSED);
                // Environment setup comes last, after the home, OUI location and stand-alone flag
                // have all been updated in OPatchEnv.
                OPatch.setupEnvironment(OracleHomePath);
            }
        }else{
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchChecks and OPatchContext.");
        }
    }

    // Sets the products list of a merged patch.
    // Allowed only for NApply.
    public static void setProductsList(Object instance,
                                       MergedPatchObject mPo, ArrayList productsList)
        throws IllegalAccessException {
        // Only NApply may rewrite the products list of a merged patch object.
        if (instance instanceof NApply) {
            // The list is handed to the merged patch object as given; a null mPo raises
            // NullPointerException here.
            mPo.setProductsList(productsList);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for NApply.");
        }
    }

    // Sets the run-sql flag.
    // Allowed only for ApplyRollbackSql.
    public static void setRunSql(Object instance, boolean runSql)
        throws IllegalAccessException {
        // The run-sql flag is process-wide in OPatchEnv, so a value set here applies to later
        // readers of that flag.
        if (instance instanceof ApplyRollbackSql) {
            OPatchEnv.setRunSql(runSql);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for ApplyRollbackSql.");
        }
    }


    // This method will allow GenericInventory
    // getOracleHomes() method to be accessed.
    // Allowed only for OPatchFmwPointer.
    public static OPatchSDK.OracleHome[] getOracleHomes(Object instance,
                                                        GenericInventory genericInv)
        throws IllegalAccessException {
        // Only OPatchFmwPointer may read the Oracle homes held by a GenericInventory.
        if (instance instanceof OPatchFmwPointer) {
            // The array comes straight from the inventory; nothing is filtered or copied at this
            // level.
            return genericInv.getOracleHomes();
        } else {
            throw new IllegalAccessException("Permission denied. Access available only for OPatchFmwPointer.");
        }
    }

    // This method will do OUI release lock operation.
    // Allowed only for checkApplicable, checkComponents, BuildExecutionGraph,
    // checkInstalledOneOffs, OPatchContext and OUSession.
    public static void releaseOUILock(Object instance, String oracleHome)
        throws IllegalAccessException {
        // Six caller types may release the lock; any other caller, including null, falls through
        // to the exception.
        if (instance instanceof checkApplicable || instance instanceof checkComponents ||
            instance instanceof BuildExecutionGraph ||
            instance instanceof checkInstalledOneOffs ||
            instance instanceof OPatchContext ||
            instance instanceof OUSession) {
            // The lock release is keyed by the Oracle home path passed in, so the same path must
            // be given that was used when the lock was taken.
            Locker.releaseOUILock(oracleHome);
        } else {
            throw new IllegalAccessException("Permission denied. Access available only for oracle.opatch.opatchfafmw -> checkApplicable, " +
                                             "checkInstalledOneOffs & oracle.opatch.opatchutil -> checkComponents");
        }
    }

    // This method will allow setPatchLoc operation.
    // Allowed only for ApplyRollbackSql and OPatchTarget.
    public static void setPatchLocation(Object instance, String patchLoc)
        throws IllegalAccessException {
        // Both ApplyRollbackSql and OPatchTarget may set the patch location.
        if (instance instanceof ApplyRollbackSql ||
            instance instanceof OPatchTarget) {
            // The location is stored in OPatchEnv as given, so a later call from either allowed
            // caller replaces it.
            OPatchEnv.setPatchloc(patchLoc);
        } else {
            throw new IllegalAccessException("Permission denied. " +
                                             "Access is available only for ApplyRollbackSql.");
        }
    }


    // This method will allow rollback process operation.
    // Allowed only for NRollback.
    public static void processRollback(Object instance, RollbackSession rollbackSession,
                               String patchLoc, String patchid, String oraHomeLocation,
                               PatchObject patchObj)
        throws IllegalAccessException, RuntimeException, Error {
        // Only NRollback may drive a rollback session through this gate.
        if (instance instanceof NRollback) {
            try {
                // All five arguments go straight to the session; this method adds no validation of
                // the patch id or paths.
                rollbackSession.process(patchLoc, patchid, oraHomeLocation, patchObj);
            } catch (RuntimeException re) {
                throw re;
            } catch (Error e) {
                throw e;
            }
        } else {
            throw new IllegalAccessException("Permission denied. " +
                                             "Access is available only for NRollback.");
        }
    }

    // This method will allow apply process operation.
    // Allowed only for NApply.
    public static void processApply(Object instance, ApplySession applySession,
                                    String patchLoc, String oraHomeLocation,
                                    PatchObject patchObj, HashSet validatedPatches)
        throws IllegalAccessException, RuntimeException, Error {
        // Only NApply may drive an apply session through this gate.
        if (instance instanceof NApply) {
            try {
                // The set of already validated patches is passed to the session as is, so the
                // session sees the caller's own set object.
                applySession.process(patchLoc, oraHomeLocation, patchObj, validatedPatches);
            } catch (RuntimeException re) {
                throw re;
            } catch (Error e) {
                throw e;
            }
        } else {
            throw new IllegalAccessException("Permission denied. " +
                                             "Access is available only for NApply.");
        }
    }

    // This method will allow setPreReadMeAction operation.
    // Allowed only for OPatchUtilHelper.
    public static void setPreReadMeAction(Object instance, PreReadMeAction preReadMeAction,
                                         PatchObject po)
        throws IllegalAccessException {
        // The six action setters that follow share one pattern: OPatchUtilHelper is the only
        // allowed caller, and the action object is stored on the given patch object.
        if (instance instanceof OPatchUtilHelper) {
            // A null po raises NullPointerException here; the action itself is passed without a
            // null check.
            po.setPreReadMeAction(preReadMeAction);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchUtilHelper.");
        }
    }

    // This method will allow setPreScriptAction operation.
    // Allowed only for OPatchUtilHelper.
    public static void setPreScriptAction(Object instance, PreScriptAction preScriptAction,
                                         PatchObject po)
        throws IllegalAccessException {
        if (instance instanceof OPatchUtilHelper) {
            // The pre-script action is stored on the patch object the same way as the pre-readme
            // action.
            po.setPreScriptAction(preScriptAction);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchUtilHelper.");
        }
    }

    // This method will allow setInitReadMeAction operation.
    // Allowed only for OPatchUtilHelper.
    public static void setInitReadMeAction(Object instance, InitReadMeAction initReadMeAction,
                                         PatchObject po)
        throws IllegalAccessException {
        if (instance instanceof OPatchUtilHelper) {
            // The init-readme action follows the same store-on-patch pattern as the other action
            // setters.
            po.setInitReadMeAction(initReadMeAction);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchUtilHelper.");
        }
    }

    // This method will allow setInitScriptAction operation.
    // Allowed only for OPatchUtilHelper.
    public static void setInitScriptAction(Object instance, InitScriptAction initScriptAction,
                                         PatchObject po)
        throws IllegalAccessException {
        if (instance instanceof OPatchUtilHelper) {
            // The init-script action is stored on the patch object; only OPatchUtilHelper reaches
            // this line.
            po.setInitScriptAction(initScriptAction);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchUtilHelper.");
        }
    }

    // This method will allow setPostReadMeAction operation.
    // Allowed only for OPatchUtilHelper.
    public static void setPostReadMeAction(Object instance, PostReadMeAction postReadMeAction,
                                         PatchObject po)
        throws IllegalAccessException {
        if (instance instanceof OPatchUtilHelper) {
            // The post-readme action is stored on the patch object the same way as its pre and
            // init counterparts.
            po.setPostReadMeAction(postReadMeAction);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchUtilHelper.");
        }
    }

    // This method will allow setPostScriptAction operation.
    // Allowed only for OPatchUtilHelper.
    public static void setPostScriptAction(Object instance, PostScriptAction postScriptAction,
                                         PatchObject po)
        throws IllegalAccessException {
        if (instance instanceof OPatchUtilHelper) {
            // The post-script action completes the six action setters stored on PatchObject.
            po.setPostScriptAction(postScriptAction);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchUtilHelper.");
        }
    }

    /**
     * Sets the process-wide local flag in OPatchEnv; allowed for NApply, NRollback, FMWHandler,
     * ApplyDeploySession and RollbackDeploySession, and any other caller gets
     * IllegalAccessException.
     */
    public static void setLocal(Object instance, boolean isLocal)
        throws IllegalAccessException {
        if (instance instanceof NApply ||
            instance instanceof NRollback || instance instanceof FMWHandler || instance instanceof ApplyDeploySession || instance instanceof RollbackDeploySession) {
            // The boolean is stored as given, so a later call from any of the five allowed types
            // replaces it.
            OPatchEnv.setLocal(isLocal);
        } else {
            throw new IllegalAccessException("Premission denied. Access is available only for NApply/NRollback/ApplyDeploySession/RollbackDeploySession/FMWHandler.");
        }
    }

    // This method will allow setInvPtrLocSpecified operation.
    // Allowed only for OPatchChecks and OPatchDiag.
    public static void setInvPtrLocSpecified(Object instance)
        throws IllegalAccessException {
        // OPatchChecks and OPatchDiag may mark the inventory pointer location as specified; the
        // flag takes no argument and is set unconditionally.
        if (instance instanceof OPatchChecks || instance instanceof OPatchDiag) {
            // This only marks the location as specified; the location itself is set separately
            // through setInvPtrLoc.
            OPatchEnv.setInvPtrLocSpecified();
        } else {
            throw new IllegalAccessException("Premission denied. Access is available only for OPatchDiag.");
        }
    }

    // This method will allow setInvPtrLoc operation.
    // Allowed only for OPatchChecks and OPatchDiag.
    public static void setInvPtrLoc(Object instance, String invPtrLoc)
        throws IllegalAccessException {
        if (instance instanceof OPatchChecks || instance instanceof OPatchDiag) {
            // The pointer location string is stored in OPatchEnv as given, with no path check
            // here.
            OPatchEnv.setInvPtrLoc(invPtrLoc);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchDiag.");
        }
    }

    // This method will allow setupEnvironment operation.
    // Allowed only for OPatchChecks and OPatchDiag.
    public static void setupEnvironment(Object instance, String oracleHome)
        throws IllegalAccessException {
        if (instance instanceof OPatchChecks || instance instanceof OPatchDiag) {
            // Runs the same OPatch.setupEnvironment step that resetOUI and setOracleHome use, but
            // without touching OUI properties or the stored home.
            OPatch.setupEnvironment(oracleHome);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchDiag.");
        }
    }


    // Sets the local node name.
    // Allowed only for UpdateRemoteNodes.
    public static void setLocalNode(Object instance, String localNode)
        throws IllegalAccessException {
        // Only UpdateRemoteNodes may name the local node.
        if (instance instanceof UpdateRemoteNodes) {
            OPatchEnv.setLocalNode(localNode);
        } else {
            throw new IllegalAccessException("Premission denied. Access is available only for UpdateRemoteNodes");
        }
    }

    // Sets the all-node flag.
    // Allowed only for NApply and NRollback.
    public static void setAllNode(Object instance, boolean isAllNode)
        throws IllegalAccessException {
        // Only the apply and rollback drivers may switch the all-node flag.
        if (instance instanceof NApply || instance instanceof NRollback) {
            OPatchEnv.setAllNode(isAllNode);
        } else {
            throw new IllegalAccessException("Premission denied. Access is available only for NApply/NRollback");
        }
    }

    // Sets the JRE location.
    // Allowed only for OPatchContext.
    public static void setJreLoc(Object instance, String jreLoc)
        throws IllegalAccessException {
        // Only OPatchContext may set the JRE location; the path is stored without validation.
        if (instance instanceof OPatchContext) {
            OPatchEnv.setJreLoc(jreLoc);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for  OPatchContext.");
        }
    }

    // Returns the JRE location.
    // Allowed only for OPatchContext.
    public static String getJreLoc(Object instance)
        throws IllegalAccessException {
        // The value returned is whatever was last stored in OPatchEnv, which may still be unset if
        // setJreLoc has not been called.
        if (instance instanceof OPatchContext) {
            return OPatchEnv.getJreLoc();
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchContext");
        }
    }

    // Sets the JDK location.
    // Allowed only for OPatchContext.
    public static void setJdkLoc(Object instance, String jdkLoc)
        throws IllegalAccessException {
        // The JDK location is stored in OPatchEnv the same way as the JRE location.
        if (instance instanceof OPatchContext) {
            OPatchEnv.setJdkLoc(jdkLoc);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for  OPatchContext.");
        }
    }

    /**
     * Returns the JDK location last stored in OPatchEnv; only OPatchContext may read it, and any
     * other caller gets IllegalAccessException.
     */
    public static String getJdkLoc(Object instance)
        throws IllegalAccessException {
        if (instance instanceof OPatchContext) {
            return OPatchEnv.getJdkLoc();
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchContext.");
        }
    }

// This method will allow to access getPatchComponents
// method in PatchObject class.
// Allowed only for OPatchPatch.
    public static PatchComponent[] getPatchComponents(Object instance,
                                                      PatchObject po)
        throws IllegalAccessException {
        // Every patch reader from here to isTranslatable allows only OPatchPatch, so the SDK patch
        // wrapper is the one reader of these PatchObject and PatchInventory values.
        if (instance instanceof OPatchPatch) {
            // The component array comes straight from the patch object; nothing is copied at this
            // level.
            return po.getPatchComponents();
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchPatch.");
        }
    }


    /**
     * Returns the formatted creation date from the patch inventory of the given patch; only
     * OPatchPatch may call it.
     */
    public static String getFormatCreationDate(Object instance,
                                               PatchObject po)
        throws IllegalAccessException {
        if (instance instanceof OPatchPatch) {
            // Reads through po.getPatchInventory(), so a null po raises NullPointerException.
            return po.getPatchInventory().getFormatCreationDate();
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchPatch.");
        }
    }

    /**
     * Hands the whole PatchInventory of the given patch to OPatchPatch, which can then read any of
     * its members directly.
     */
    public static PatchInventory getPatchInventory(Object instance,
                                                   PatchObject po)
        throws IllegalAccessException {
        if (instance instanceof OPatchPatch) {
            return po.getPatchInventory();
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchPatch.");
        }
    }

    /**
     * Reports whether the given patch object is a portal patch; only OPatchPatch may ask.
     */
    public static boolean isPortalPatch(Object instance,
                                        PatchObject po)
        throws IllegalAccessException {
        if (instance instanceof OPatchPatch) {
            // Unlike the inventory readers around it, this flag is read from the patch object
            // itself.
            return po.isPortalPatch();
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchPatch.");
        }
    }

    /**
     * Returns the minimum OPatch version recorded in the patch inventory, as a string.
     */
    public static String getMinOPatchVersion(Object instance,
                                             PatchObject po)
        throws IllegalAccessException {
        if (instance instanceof OPatchPatch) {
            return po.getPatchInventory().getMinOPatchVersion();
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchPatch.");
        }
    }


    /**
     * The value returned as the unique identifier is the inventory's PSE number, taken as is.
     */
    public static String getUniquePatchIdentifier(Object instance,
                                                  PatchObject po)
        throws IllegalAccessException {
        if (instance instanceof OPatchPatch) {
            // No fallback is applied here: whatever the inventory returns for getPSENumber,
            // including null, is what the caller sees.
            return po.getPatchInventory().getPSENumber();
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchPatch.");
        }
    }

    /**
     * Returns the WLS prerequisite one-off patches listed in the patch inventory; only OPatchPatch
     * may call it.
     */
    public static WLSPatch[] getWlsPrereqOneOffs(Object instance, PatchObject po)
            throws IllegalAccessException {
        if(instance instanceof OPatchPatch) {
            return po.getPatchInventory().getWlsPrereqOneOffs();
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchPatch.");
        }
    }


    /**
     * Returns the prerequisite one-off ids from the patch inventory as a string array.
     */
    public static String[] getPrereqOneOffs(Object instance, PatchObject po)
        throws IllegalAccessException {
        if(instance instanceof OPatchPatch) {
            return po.getPatchInventory().getPrereqOneOffs();
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchPatch.");
        }
    }


    /**
     * Returns the co-requisite one-off ids from the patch inventory as a string array.
     */
    public static String[] getCoreqOneOffs(Object instance, PatchObject po)
        throws IllegalAccessException {
        if(instance instanceof OPatchPatch) {
            return po.getPatchInventory().getCoreqOneOffs();
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchPatch.");
        }
    }


    /**
     * Returns the overlay one-off ids from the patch inventory as a string array.
     */
    public static String[] getOverLayOneOffs(Object instance, PatchObject po)
        throws IllegalAccessException {
        if(instance instanceof OPatchPatch) {
            return po.getPatchInventory().getOverLayOneOffs();
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchPatch.");
        }
    }

    /**
     * Returns the instance shutdown message of the given patch, read from the inventory.
     */
    public static String getInstanceShutdownMessage(Object instance, PatchObject po)
        throws IllegalAccessException {
        if(instance instanceof OPatchPatch) {
            // The message is read directly from the inventory field rather than through a getter
            // method.
            return po.getPatchInventory().instanceShutdownMessage;
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchPatch.");
        }
    }

    /**
     * Returns the patch description recorded in the patch inventory.
     */
    public static String getPatchDescription(Object instance, PatchObject po)
        throws IllegalAccessException {
        if(instance instanceof OPatchPatch) {
            return po.getPatchInventory().getPatchDescription();
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchPatch.");
        }
    }

    /**
     * Returns the patch language recorded in the patch inventory.
     */
    public static String getPatchLanguage(Object instance, PatchObject po)
        throws IllegalAccessException {
        if(instance instanceof OPatchPatch) {
            return po.getPatchInventory().getPatchLanguage();
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchPatch.");
        }
    }


    /**
     * Returns the patch model recorded in the patch inventory.
     */
    public static String getPatchModel(Object instance, PatchObject po)
        throws IllegalAccessException {
        if(instance instanceof OPatchPatch) {
            return po.getPatchInventory().getPatchModel();
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchPatch.");
        }
    }

    /**
     * Returns the list of prerequisite bug ids recorded in the patch inventory.
     */
    public static String[] getPrereqBugList(Object instance, PatchObject po)
        throws IllegalAccessException {
        if(instance instanceof OPatchPatch) {
            return po.getPatchInventory().getPrereqBugList();
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchPatch.");
        }
    }

    /**
     * Reports whether the patch inventory marks the patch as translatable.
     */
    public static boolean isTranslatable(Object instance, PatchObject po)
        throws IllegalAccessException {
        if(instance instanceof OPatchPatch) {
            return po.getPatchInventory().isTranslatable();
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchPatch.");
        }
    }


    // Sets the patch id to roll back.
    // Allowed only for OPatchContext.
    public static void setRollbackPatchid(Object instance, String Patchid)
        throws IllegalAccessException {
        // Only OPatchContext may name the patch to roll back; the id is stored as given, with no
        // format check.
        if (instance instanceof OPatchContext) {
            OPatchEnv.setRollbackPatchid(Patchid);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchContext.");
        }
    }

    /**
     * Stores the stand-alone home flag in OPatchEnv for OPatchTarget; setOracleHome also writes
     * this flag when called from OPatchContext, so whichever runs later wins.
     */
    public static void setStandAloneHome(Object instance, boolean isStandAloneHome)
        throws IllegalAccessException {
        if (instance instanceof OPatchTarget) {
             // The flag is stored as passed, without the stand-alone home check that setOracleHome
             // performs.
             OPatchEnv.setStandAloneHome(isStandAloneHome);
        } else {
              throw new IllegalAccessException("Permission denied. Access is available only for OPatchTarget.");
        }
    }

    // Sets the user-supplied patch ids.
    // Allowed only for OPatchContext and OPatchTarget.
    public static void setUserSuppliedPatchIDs(Object instance, String [] patchIDs)
        throws IllegalAccessException {
        // OPatchContext and OPatchTarget both write the same patch id list, so the later caller
        // replaces the earlier array.
        if (instance instanceof OPatchContext || instance instanceof OPatchTarget) {
            OPatchEnv.setUserSuppliedPatchIDs(patchIDs);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchContext.");
        }
    }

    /**
     * Sets the process-wide silent flag in OPatchEnv; allowed for OPatchContext, NApply and
     * NRollback, and any other caller gets IllegalAccessException.
     */
    public static void setSilent(Object instance, boolean isSilent)
        throws IllegalAccessException {
        if (instance instanceof OPatchContext ||
            instance instanceof NApply || instance instanceof NRollback) {
            OPatchEnv.setSilent(isSilent);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchContext.");
        }
    }

    /**
     * Passes the method name and argument array straight to OLoggerACL, so the access check for
     * logger calls is made there rather than by an instanceof test in this class.
     */
    public static Object invokeOLogger(Object instance, String methodCall, Object[] methodArgs)
            throws IllegalAccessException {

        // The result of the logger call is returned as a plain Object, so callers must cast it to
        // the type the named method produces.
        return OLoggerACL.invokeOLogger(instance, methodCall, methodArgs);
    }

    /**
     * Returns the OPatch version string from OPatchSession; only OPatchContext may ask.
     */
    public static String getOPatchVersion(Object instance) throws IllegalAccessException {
        if (instance instanceof OPatchContext) {
            return OPatchSession.getVersion();
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchContext.");
        }
    }

    /**
     * Returns the release date from Version for OPatchContext, or null when reading it fails.
     */
    public static String getOPatchReleaseDate (Object instance) throws IllegalAccessException {
        if (instance instanceof OPatchContext) {
            try {
                // Any exception from Version.getReleaseDate is caught below, so callers must be
                // ready for a null result instead of an exception.
                return Version.getReleaseDate();
            } catch (Exception e) {
                // The stack trace goes to standard error before null is returned, so the failure
                // is visible only there.
                e.printStackTrace();
                return null;
            }
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchContext.");
        }
    }

    // Sets the file log level from a java.util.logging level name.
    // Allowed only for OPatchContext.
    public static void setLogFileLevel(Object instance, String logFileLevel)
        throws IllegalAccessException {
        if (instance instanceof OPatchContext) {
            // Level.parse accepts a level name or a number string: "FINE" parses to 500 and "800"
            // to INFO's value 800, and that int is what OPatchEnv stores. An unknown name raises
            // IllegalArgumentException and a null name NullPointerException, before anything is
            // stored.
            OPatchEnv.setFileLogLevel(Level.parse(logFileLevel).intValue());
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatchContext.");
        }
    }

    // This method will get console log level. The level is int value.
    // Allowed only for OLoggerImpl.
    public static int getConsoleLogLevel(Object instance)
        throws IllegalAccessException {
        // Only the logger implementation may read the console level; the int it gets is the value
        // kept in OPatchEnv.
        if (instance instanceof OLoggerImpl) {
            return OPatchEnv.getConsoleLogLevel();
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OLoggerImpl.");
        }
    }

    // This method will get file log level. The level is int value.
    // Allowed only for OLoggerImpl.
    public static int getFileLogLevel(Object instance)
        throws IllegalAccessException {
        // The file level returned is the int that setLogFileLevel stored, such as 500 after
        // setting "FINE".
        if (instance instanceof OLoggerImpl) {
            return OPatchEnv.getFileLogLevel();
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OLoggerImpl.");
        }
    }

    // This method will get the JDK log file.
    // Allowed only for OLoggerImpl, LocalRollbackRestore and LocalApplyRestore.
    public static String getLogFileForJavaLog(Object instance, String oh)
        throws IllegalAccessException {
        // The logger implementation and both local restore classes may look up the Java log file
        // for a home.
        if (instance instanceof OLoggerImpl ||
            instance instanceof LocalRollbackRestore ||
            instance instanceof LocalApplyRestore) {
            // The Oracle home argument is passed through, so the returned path depends on the home
            // given.
            return OPatchEnv.getLogFileForJavaLog(oh);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OLoggerImpl.");
        }
    }

    // This method will get log file location.
    // Allowed only for OLogger and OLoggerImpl.
    public static String getLogFileLocation(Object instance, String oh)
        throws IllegalAccessException {
        // OLogger and OLoggerImpl share this lookup; the home string is passed to OPatchEnv
        // unchanged.
        if (instance instanceof OLogger ||
            instance instanceof OLoggerImpl) {
            return OPatchEnv.getLogFileLocation(oh);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OLogger or OLoggerImpl.");
        }
    }

    // This method will get LsInv file location.
    // Allowed only for OLogger.
    public static String getLsInvOutputFileLocation(Object instance, String oracleHome)
        throws IllegalAccessException {
        // Only OLogger may ask for the lsinventory output file location for a given home.
        if (instance instanceof OLogger) {
            return OPatchEnv.getLsInvOutputFileLocation(oracleHome);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OLogger.");
        }
    }

    // This method will get log file name and location.
    // Allowed only for OLoggerImpl.
    public static String getLogFileNameAndLocation(Object instance, String oracleHome)
        throws IllegalAccessException {
        // Only OLoggerImpl may ask for the combined log file name and location.
        if (instance instanceof OLoggerImpl) {
            return OPatchEnv.getLogFileNameAndLocation(oracleHome);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OLoggerImpl.");
        }
    }

    // This method will get stateOrder.
    // Allowed only for OLogger, FileFormatter, MyConsoleHandler and PlainFileFormatter.
    public static int getStateOrder (Object instance, OPatchState state)
        throws IllegalAccessException {
        // Four logging types may read a state's order value: OLogger and the three formatter or
        // handler classes.
        if (instance instanceof OLogger ||
            instance instanceof FileFormatter ||
            instance instanceof MyConsoleHandler ||
            instance instanceof PlainFileFormatter) {
            // The order is read from the state object itself, so a null state raises
            // NullPointerException.
            return state.getStateOrder();
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OLogger, FileFormatter, MyConsoleHandler or PlainFileFormatter.");
        }
    }

    // This method will get stateName.
    // Allowed only for FileFormatter, MyConsoleHandler and PlainFileFormatter.
    public static String getStateName (Object instance, OPatchState state)
        throws IllegalAccessException {
        // Name lookup allows only the three formatter and handler types, so OLogger itself is not
        // on this list.
        if (instance instanceof FileFormatter ||
            instance instanceof MyConsoleHandler ||
            instance instanceof PlainFileFormatter) {
            return state.getStateName();
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for FileFormatter.");
        }
    }

    // This method will get spaces.
    // Allowed only for FileFormatter.
    public static String getSpaceString(Object instance, int order)
        throws IllegalAccessException {
        // The order value is passed to OPatchEnv, which builds the space string for it.
        if (instance instanceof FileFormatter) {
            return OPatchEnv.getSpaceString(order);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for FileFormatter.");
        }
    }

    // This method will tell whether OPatch exits on user request.
    // Allowed only for FileFormatter and MyConsoleHandler.
    public static boolean isExitWithUserReq(Object instance)
        throws IllegalAccessException {
        // Only FileFormatter and MyConsoleHandler may read the exit-on-user-request flag.
        if (instance instanceof FileFormatter ||
            instance instanceof MyConsoleHandler) {
            return OPatchEnv.isExitWithUserReq();
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for FileFormatter.");
        }
    }

    // This method will do set opatch exit code operation.
    // Allowed only for OLogger.
    public static void setOpatchExitCode(Object instance, int value)
        throws IllegalAccessException {
        // Only OLogger may set the exit code; the int is stored in OPatchEnv as given.
        if (instance instanceof OLogger) {
            OPatchEnv.setOpatchExitCode(value);
        } else {
            throw new IllegalAccessException("Permission denied. Access is available only for OLogger.");
        }
    }
    
     /**
     * Restore a specific oracle home with specific cooked patch id
     * from specific session name.
     *
     * @param instance Enforce ACL checking
     * @param oracleHome the oracle home to be restored.
     * @param cookedPatchId the cooked patch id to be restored.
     * @param sessionName the session name to be restored.
     * @param isStackRestore flag passed on to OPatchSession.restoreOH.
     * @throws IllegalAccessException if the caller is neither LocalApplyRestore nor LocalRollbackRestore.
     */
    public static void restoreOH(Object instance, String oracleHome, String cookedPatchId, String sessionName, boolean isStackRestore) 
        throws IllegalAccessException {
        // Only the two local restore classes may restore a home.
        if((instance instanceof LocalApplyRestore) ||  (instance instanceof LocalRollbackRestore)) {
            try {
               // The stack-restore flag is passed straight through to OPatchSession.restoreOH
               // along with the home, cooked id and session name.
               OPatchSession.restoreOH(oracleHome, cookedPatchId, sessionName, isStackRestore);
            } catch (Exception e) {
                // Any exception from the restore, checked or not, is turned into a
                // RuntimeException whose message names the home and cooked patch id, so callers do
                // not have to declare checked exceptions.
                throw new RuntimeException("Failed to restore for Oracle Home '"+oracleHome+"' with patch cooked id '"+cookedPatchId+"'.\n"); 
            }
            
        }else{
            // Callers of any other type, or null, are refused before any restore is attempted.
            throw new IllegalAccessException("Permission denied. Access is available only for LocalApplyRestore and LocalRollbackRestore.");
        }
    }
    
}
