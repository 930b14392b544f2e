/*
 * Holds one patch's metadata in memory: its IDs, fixed bugs, touched files, actions, components,
 * prerequisites and flags, built from parsed values or from a Patch. combineConstituent folds
 * several constituent entries into one composite entry. It concatenates their bugs, files and
 * actions and merges their components by ID. Equality uses id and language. Listing order uses
 * either the numeric patch ID or the applied date, as chosen by OPatchEnv settings. Most getters
 * return the stored arrays themselves, so callers share this entry's state, and clone copies only
 * the top-level arrays, not their elements.
 */
package oracle.opatch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Properties;

import oracle.opatch.opatchactions.sqlAction;
import oracle.opatch.opatchactions.sqlprocAction;
import oracle.opatch.opatchext.Patch;
import oracle.opatch.opatchfafmw.OPatchFmwDS;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.patchverbs.ParserObject;

/*
  NOTE THAT the optional and required components will be shared among everybody(even though this is a swallow copy)
*/
/**
 *        This class is used to represent a one-off patch in memory.
 */
public class OneOffEntry implements Cloneable, Comparable
{
    /**
     * True for an entry that stands for a composite patch; getAllOverLaysForCompositePatch reads
     * overlays only from installed entries that have this flag set.
     */
    private boolean isComposite = false;

    /*
     * Patch ID of this patch.
     * e.g. <patchid>9811331</patchid>
     */
    private String patchID;

    /*
     * ID of this patch (can be a bug or PSE)
     * e.g. <id type="bug" number="7737961"/>
     * or <id type="pse" number="7737961"/>
     */
    private String id;

    /*
     * Patch ID from inventory.
     * Inventory uses different patch IDs
     * for composite patches
     * e.g. IDs of constituent patches for composite patch.
     */
    private String cookedID;

    /*
     * PSE ID.
     * e.g. <pse id="12456"/>
     *
     * If there is no reference to PSE in the description file
     * then this field is ""
     */
    private String pse;

    /*
     * Date the patch was applied at on.
     * e.g. <appliedDate date="02-Feb-2007"/>
     */
    private Date appliedDate;


    /**
     * Initial date string, used for display in lsinv.
     */
    private String initDateStr = "";



    /*
     * Timezone for the creation date.
     */
    private String creationZone;

    /*
     * Creation date of patch.
     */
    private String creationDate;

    /*
     * Relative patch location
     */
    private String relativePatchLocation = "";

    /*
     * File name and relative path of files that are copied/patched.
     * Array of file name (value 0) and the relative path (value 1).
     * 0 -> array of file names
     * 1 -> array of relative path to these file name. This can be
     *      different from path to patch directory (e.g. the destination
     *      path can be 'td/a/b/c' whereas the patch path can be
     *      '7737961/files/td/a/b/c'.
     * e.g. <filemap>
     *        <filename>xdb.jar</filename>
     *        <filepath>.jdev/extensions</filepath>
     *      </filemap>
     */
    private String[][] filesTouched = new String[0][0];

    /*
     * Bugs fixed by this patch.
     * e.g. <bugfix> <id number="8269797"/> <description>"4023 PATCH SET - MIGRATION OF
     *         OSM FROM VERSION 1.2.X TO 1.4.0 FAILS"</description> </bugfix>
     */
    private Bug[] bugsFixed = new Bug[0];

    /*
     * Actions to take for this patch.
     */
    private PatchAction[] patchActions = new PatchAction [0];

    /**
     * Parsed objects handed in by a constructor; kept and returned by reference, passed unchanged
     * to clones, and not replaced with an empty list when null.
     */
    private ArrayList<ParserObject> parserObjects = null;

    /*
     * Required component IDs
     * e.g. <enable_component id="oracle.xdk.javavm" />
     * or   <enable_component id="oracle.ntpj"/>
     */
    private PatchComponent[] reqdComponents = new PatchComponent[0];

    /*
     * Optional component IDs
     * e.g. <enable_component id="oracle.ntpj">
     *          <subcomponent id="oracle.ntpj.perl5"/>
     *      </enable_component>
     * In this example oracle.ntpj is the optional component,
     * oracle.ntpj.perl5 is the required component ID
     */
    private PatchComponent[] optComponents = new PatchComponent[0];

    /*
     * Patch ID's of the one-offs that are prerequisite
     * to this one-off.
     */
    private boolean rollbackable = true;
    /**
     * IDs of prerequisite patches; the public constructors store an empty array in place of null,
     * while the no-argument constructor leaves this field null.
     */
    private String[] prereqOneOffs;
    /**
     * IDs of co-requisite patches, printed by toString under Coreq OneOffs when the array is
     * non-empty.
     */
    private String[] coreqOneOffs;
    /**
     * IDs of patches this one overlays; isOverlay matches against them exactly, and
     * getTotalOverLayPatchIDs expands each one through the installed inventory.
     */
    private String [] overLayOneOffs;

    /*
     * Bug IDs that are prerequisite to this one-off.
     */
    private String[] prereqBugs;

    /**
     * Stored and returned as given, with no null replacement; clone carries the same value over.
     */
    private String esysPatchID;

    /*
    *  WLSPrereq bugfixes and WLSPatch status must be checked during composite apply.
    */
    private WLSPatch[] wlsPrereqOneOffs;
    
    /*
    * Describes the target of this patch. 
    * Each object is a target type/version pair as listed in patchmd.xml (not bug db).
    * If not specified in the patch, we assume that the patch is applicable to all types
    * of that product version. That is, a patch with no target will be applied to all types.
    */
    private TargetEntity[] targetEntities; 

    /*
     * Is instance shutdown required before applying
     * this one-off.
     */
    private boolean isShutdown;

    /*
    *   Cannot auto rollback
    */
    private boolean cannotAutoRollback;

    /*
     * Text describing reason for instance shutdown.
     * e.g. <instance_shutdown msg="Shutdown database instance db1 on Saturday 7PM"/>
     */
    private String instanceShutdownMsg;

    /*
     * Is this one-off a rolling patch or can it be applied in parallel
     * on all RAC instances.
     */
    private boolean rolling;

    /*
     * Database startup mode required by a SQL patch.
     */
    private String sqlPatchDatabaseStartupMode = "";

    /*
     * Applying this patch requires a restart of MT and OMS.
     * This information can be useful if a particular OMS needs
     * to be taken down for rolling patch application.
     */
    private NameVersionPair [] systemComponentList = new NameVersionPair[0];

    /*
     * Applying this patch requires a restart of MT and OMS.
     * This information can be useful if a particular OMS needs
     * to be taken down for rolling patch application.
     */
    private NameVersionPair [] applicationShutdownList = new NameVersionPair[0];

    /**
     * Defaults to singleton, but the public constructors overwrite it with whatever they are
     * passed, null included.
     */
    private String patchType = "singleton";

    private String productFamily;

    /**
     * Deploy entries exposed by getDeployList; the public constructors keep this non-null.
     */
    private OPatchFmwDS.DeployDS[] deployList = new OPatchFmwDS.DeployDS[0];

    /**
     * Interview entries exposed by getInterviewList; a null argument to a public constructor
     * becomes an empty array.
     */
    private InterviewContextVar[] interviewList = new InterviewContextVar[0];

    private String producType;

    private boolean auto;

    private boolean autoDone;

    private boolean translatable;

    private boolean exitIfPreScriptError;

    private boolean couldBeTranslation;

    private String patchDesc;

    private String bundleDesc;

    /**
     * Defaults to one-off; the public constructors overwrite it, and toString prints it under
     * Patch Model.
     */
    private String patchModel = "one-off";

    /**
     * Language code that decides equals and hashCode together with id; entries built from a Patch
     * keep this default of en.
     */
    private String patchLanguage = "en";

    /**
     * Stays empty unless a public constructor passes a value, and that value is stored even when
     * null.
     */
    private String minOPatchVersion = "";

    /**
     * Name and version pairs exposed by getProducts; the public constructors never leave it null.
     */
    private NameVersionPair[] productsList = new NameVersionPair[0];

    /**
     * Filled from the sPlatforms constructor argument and returned by getSupportedPlatforms.
     */
    private Platform[] supportedPlatforms = new Platform[0];

    private String [] executables =new String[0];

    private boolean onlinePatch = false;

    private boolean portalPatch = false;

    private boolean miniPatchSet = false;

    private boolean isSqlPatch = false;
    
    private boolean omsRolling = false;

    /**
     * Checksum entries exposed by getChecksumList; a null argument becomes an empty array.
     */
    private ChecksumEntity[] cke = new ChecksumEntity[0];

    /**
     * Filled by the constructors and setUpdateCompsList; read through getUpdateComps and
     * getUpdateCompsList.
     */
    private UpdateComponent[] updateCompsList = new UpdateComponent[0];
    
    private String language = "English";
    
    /**
     * Comma-separated list whose last element getActiveConstituent returns; combineConstituent
     * copies that element into id, so this must be set before merging.
     */
    private String constituentActiveField = null;

    /**
     * Leaves every field at its declared default: prereqOneOffs, coreqOneOffs, overLayOneOffs,
     * prereqBugs, wlsPrereqOneOffs and targetEntities stay null, while the other arrays start
     * empty.
     */
    protected OneOffEntry()
    {
    }

    /**
     * Returns the stored array itself, so changes to its elements show through this entry and any
     * clone that shares them.
     */
    public PatchAction[] getPatchActions() {
        return patchActions;
    }

    /**
     * Stores the array as given; unlike the constructors, no null replacement happens here.
     */
    public void setPatchActions(PatchAction[] pa) {
        this.patchActions = pa;
    }

    /**
     * Only id, bugsFixed and overLayOneOffs are set from the patch here. prereqOneOffs,
     * coreqOneOffs, prereqBugs, wlsPrereqOneOffs and targetEntities are set to empty arrays.
     * Each bug gets an empty description.
     */
    protected OneOffEntry(Patch patch)
    {
        // The Patch's ID goes into the id field, not patchID. The patchID and cookedID fields stay
        // null and patchLanguage keeps en, so equals compares such entries by this ID and en.
        String theID = patch.getPatchID();

        String[] patchBugsFixed = patch.getBugFixes();
        String[] overlayPatches = patch.getOverlayPatches();

        // One Bug per fixed ID, in the same order; for example fixes {11, 22} become two Bug
        // entries at index 0 and 1.
        Bug[] theBugsFixed = new Bug[patchBugsFixed.length];
        for (int i=0; i< patchBugsFixed.length; i++) {
            Bug b = new Bug(patchBugsFixed[i], "");
            theBugsFixed[i] = b;
        }

        id=theID;
        bugsFixed = theBugsFixed;
        // The overlay array is stored as returned by the Patch, without the null replacement the
        // public constructors apply.
        overLayOneOffs = overlayPatches;
        // Set explicitly because the declared defaults leave these null, and toString and the
        // lookup methods read their length.
        prereqOneOffs = new String[0];
        coreqOneOffs = new String[0];
        prereqBugs = new String[0];
        wlsPrereqOneOffs = new WLSPatch[0];
        targetEntities = new TargetEntity[0];
    }
    
    /**
     * Full constructor. Strings and booleans are stored as given. Each null array argument becomes
     * an empty array, and a null relativePatchLocation or initDateStr becomes an empty string.
     * Non-null arrays are kept by reference, not copied.
     */
    public OneOffEntry(String constituentActiveField,
    		boolean isComposite,
            String patchID,
            String id,
            String pse,
            String cookedID, 
            Date appliedDate,
            Bug[] bugsFixed,
            String[][] filesTouched,
            PatchAction[] patchActions,
            String creationZone,
            String creationDate,
            boolean rollbackable,
            String[] prereqOneOffs,
            WLSPatch[] wlsPrereqOneOffs,
            String[] coreqOneOffs,
            String[] overLayOneOffs,
            String[] executables,
            Platform[] sPlatforms,
            boolean isShutdown, 
            String instanceShutdownMsg,
            boolean rolling,
            boolean isSqlPatch,
            String sqlPatchDatabaseStartupMode,
            String patchType,
            String productFamily,
            PatchComponent[] reqdComps,
            PatchComponent[] optComps,
            NameVersionPair [] shutdownList, 
            NameVersionPair [] smList,
            String producType,
            NameVersionPair[] productsList,
            String relativePatchLocation,
            boolean onlinePatch,
            boolean portalPatch,
            boolean miniPatchSet,
            UpdateComponent[] updateCompsList,
            OPatchFmwDS.DeployDS[] deployList,
            InterviewContextVar[] interviewList,
            boolean auto,
            boolean translatable,
            String patchDesc,
            String bundleDesc,
            String patchModel,
            String patchLanguage,
            String[] prereqBugs,
            boolean couldBeTranslation,
            ArrayList<ParserObject> parser,
            String minOPatchVersion,
            ChecksumEntity[] cke,
            boolean cannotAutoRollback,
            boolean exitIfPreScriptError,
            String initDateStr,
            TargetEntity[] targetEntities,
            String esysPatchID,
            boolean autoDone,
            boolean omsRolling) {
    	
    	// The composite-related values are set only here; the shorter constructor leaves
    	// isComposite false and constituentActiveField null.
    	this.constituentActiveField = constituentActiveField;
        this.isComposite = isComposite;
        this.patchID = patchID;
        this.id = id;
        this.pse = pse;
        this.cookedID = cookedID;
        this.appliedDate = appliedDate;
        this.creationZone = creationZone;
        this.creationDate = creationDate;
        this.rollbackable = rollbackable;
        this.isShutdown = isShutdown;
        this.instanceShutdownMsg = instanceShutdownMsg;
        this.rolling = rolling;
        // isSqlPatch, sqlPatchDatabaseStartupMode and bundleDesc are set only by this constructor;
        // clone goes through it, so copies keep them.
        this.isSqlPatch = isSqlPatch;
        this.omsRolling = omsRolling;
        this.sqlPatchDatabaseStartupMode = sqlPatchDatabaseStartupMode;
        this.patchType = patchType;
        this.producType = producType;

        this.patchDesc = patchDesc;
        this.bundleDesc = bundleDesc;
        this.patchModel = patchModel;
        this.patchLanguage = patchLanguage;

        this.onlinePatch = onlinePatch;
        this.portalPatch = portalPatch;
        this.auto = auto;
        this.autoDone = autoDone;
        this.esysPatchID = esysPatchID;
        this.translatable = translatable;
        this.exitIfPreScriptError = exitIfPreScriptError;
        this.couldBeTranslation = couldBeTranslation;
        this.miniPatchSet = miniPatchSet;
        this.productFamily = productFamily;
        // The parser list is shared with the caller, so later changes to it show in this entry.
        this.parserObjects = parser;
        this.minOPatchVersion = minOPatchVersion;
        this.cannotAutoRollback = cannotAutoRollback;

        // From here each array and path argument is normalised: null becomes an empty value, so
        // later code can read length without a null check; for example a null cke makes
        // getChecksumList return a zero-length array.
        if (updateCompsList == null) {
            this.updateCompsList = new UpdateComponent[0];
        } else {
            this.updateCompsList = updateCompsList;
        }
        if (deployList == null) {
            this.deployList = new OPatchFmwDS.DeployDS[0];
        } else {
            this.deployList = deployList;
        }
        if (cke == null) {
            this.cke = new ChecksumEntity[0];
        } else {
            this.cke = cke;
        }
        if (interviewList == null) {
            this.interviewList = new InterviewContextVar[0];
        } else {
            this.interviewList = interviewList;
        }
        if (bugsFixed == null) {
            this.bugsFixed = new Bug[0];
        } else {
            this.bugsFixed = bugsFixed;
        }
        if (filesTouched == null) {
            this.filesTouched = new String[0][0];
        } else {
            this.filesTouched = filesTouched;
        }
        if (patchActions == null) {
            this.patchActions = new PatchAction[0];
        } else {
            this.patchActions = patchActions;
        }        
        if (prereqOneOffs == null) {
            this.prereqOneOffs = new String[0];
        } else {
            this.prereqOneOffs = prereqOneOffs;
        }
        if (wlsPrereqOneOffs == null) {
            this.wlsPrereqOneOffs = new WLSPatch[0];
        } else {
            this.wlsPrereqOneOffs = wlsPrereqOneOffs;
        }
        if (targetEntities == null) {
            this.targetEntities = new TargetEntity[0];
        } else {
            this.targetEntities = targetEntities;
        }
        if (coreqOneOffs == null) {
            this.coreqOneOffs = new String[0];
        } else {
            this.coreqOneOffs = coreqOneOffs;
        }
        if (overLayOneOffs == null) {
            this.overLayOneOffs = new String[0];
        } else {
            this.overLayOneOffs = overLayOneOffs;
        }
        if (prereqBugs == null) {
            this.prereqBugs = new String[0];
        } else {
            this.prereqBugs = prereqBugs;
        }
        if (executables == null) {
            this.executables = new String[0];
        } else {
            this.executables = executables;
        }
        if (sPlatforms == null) {
            this.supportedPlatforms = new Platform[0];
        } else {
            this.supportedPlatforms = sPlatforms;
        }
        if (reqdComps == null) {
            this.reqdComponents = new PatchComponent[0];
        } else {
            this.reqdComponents = reqdComps;
        }
        if (optComps == null) {
            this.optComponents = new PatchComponent[0];
        } else {
            this.optComponents = optComps;
        }
        // The argument named shutdownList fills systemComponentList, while smList fills
        // applicationShutdownList, so callers must pass them in that order.
        if (shutdownList == null) {
            this.systemComponentList = new NameVersionPair[0];
        } else {
            this.systemComponentList = shutdownList;
        }
        if (smList == null) {
            this.applicationShutdownList = new NameVersionPair[0];
        } else {
            this.applicationShutdownList = smList;
        }
        if (productsList == null) {
            this.productsList = new NameVersionPair[0];
        } else {
            this.productsList = productsList;
        }
        // A null location is stored as an empty string, so getRelativePatchLocation does not
        // return null for entries built here.
        if (relativePatchLocation == null) {
            this.relativePatchLocation = "";
        } else {
            this.relativePatchLocation = relativePatchLocation;
        }
        if (initDateStr == null) {
            this.initDateStr = "";
        } else {
            this.initDateStr = initDateStr;
        }
                
    }


    /**
     * Shorter constructor with the same null handling as the full one. It does not take
     * constituentActiveField, isComposite, isSqlPatch, sqlPatchDatabaseStartupMode or bundleDesc,
     * which keep their defaults of null, false, false, empty string and null.
     */
    public OneOffEntry(String patchID,
            String id,
            String pse,
            String cookedID,
            Date appliedDate,
            Bug[] bugsFixed,
            String[][] filesTouched,
            PatchAction[] patchActions,
            String creationZone,
            String creationDate,
            boolean rollbackable,
            String[] prereqOneOffs,
            WLSPatch[] wlsPrereqOneOffs,
            String[] coreqOneOffs,
            String[] overLayOneOffs,
            String[] executables,
            Platform[] sPlatforms,
            boolean isShutdown,
            String instanceShutdownMsg,
            boolean rolling,
            String patchType,
            String productFamily,
            PatchComponent[] reqdComps,
            PatchComponent[] optComps,
            NameVersionPair [] shutdownList,
            NameVersionPair [] smList,
            String producType,
            NameVersionPair[] productsList,
            String relativePatchLocation,
            boolean onlinePatch,
            boolean portalPatch,
            boolean miniPatchSet,
            UpdateComponent[] updateCompsList,
            OPatchFmwDS.DeployDS[] deployList,
            InterviewContextVar[] interviewList,
            boolean auto,
            boolean translatable,
            String patchDesc,
            String patchModel,
            String patchLanguage,
            String[] prereqBugs,
            boolean couldBeTranslation,
            ArrayList<ParserObject> parser,
            String minOPatchVersion,
            ChecksumEntity[] cke,
            boolean cannotAutoRollback,
            boolean exitIfPreScriptError,
            String initDateStr,
                    TargetEntity[] targetEntities,
                    String esysPatchID,
                    boolean autoDone,
                    boolean omsRolling) {

        this.patchID = patchID;
        this.id = id;
        this.pse = pse;
        this.cookedID = cookedID;
        this.appliedDate = appliedDate;
        this.creationZone = creationZone;
        this.creationDate = creationDate;
        this.rollbackable = rollbackable;
        this.isShutdown = isShutdown;
        this.instanceShutdownMsg = instanceShutdownMsg;
        this.rolling = rolling;
        this.patchType = patchType;
        this.producType = producType;

        this.patchDesc = patchDesc;
        this.patchModel = patchModel;
        this.patchLanguage = patchLanguage;

        this.onlinePatch = onlinePatch;
        this.portalPatch = portalPatch;
        this.auto = auto;
        this.autoDone = autoDone;
        this.omsRolling = omsRolling;
        this.esysPatchID = esysPatchID;
        this.translatable = translatable;
        this.exitIfPreScriptError = exitIfPreScriptError;
        this.couldBeTranslation = couldBeTranslation;
        this.miniPatchSet = miniPatchSet;
        this.productFamily = productFamily;
        this.parserObjects = parser;

        this.minOPatchVersion = minOPatchVersion;
        this.cannotAutoRollback = cannotAutoRollback;

        // The same null-to-empty rules as the full constructor, so every array field is non-null
        // once this finishes.
        if (updateCompsList == null) {
            this.updateCompsList = new UpdateComponent[0];
        } else {
            this.updateCompsList = updateCompsList;
        }
        if (deployList == null) {
            this.deployList = new OPatchFmwDS.DeployDS[0];
        } else {
            this.deployList = deployList;
        }
        if (cke == null) {
            this.cke = new ChecksumEntity[0];
        } else {
            this.cke = cke;
        }
        if (interviewList == null) {
            this.interviewList = new InterviewContextVar[0];
        } else {
            this.interviewList = interviewList;
        }
        if (bugsFixed == null) {
            this.bugsFixed = new Bug[0];
        } else {
            this.bugsFixed = bugsFixed;
        }
        if (filesTouched == null) {
            this.filesTouched = new String[0][0];
        } else {
            this.filesTouched = filesTouched;
        }
        if (patchActions == null) {
            this.patchActions = new PatchAction[0];
        } else {
            this.patchActions = patchActions;
        }        
        if (prereqOneOffs == null) {
            this.prereqOneOffs = new String[0];
        } else {
            this.prereqOneOffs = prereqOneOffs;
        }
        if (wlsPrereqOneOffs == null) {
            this.wlsPrereqOneOffs = new WLSPatch[0];
        } else {
            this.wlsPrereqOneOffs = wlsPrereqOneOffs;
        }
        if (targetEntities == null) {
            this.targetEntities = new TargetEntity[0];
        } else {
            this.targetEntities = targetEntities;
        }
        if (coreqOneOffs == null) {
            this.coreqOneOffs = new String[0];
        } else {
            this.coreqOneOffs = coreqOneOffs;
        }
        if (overLayOneOffs == null) {
            this.overLayOneOffs = new String[0];
        } else {
            this.overLayOneOffs = overLayOneOffs;
        }
        if (prereqBugs == null) {
            this.prereqBugs = new String[0];
        } else {
            this.prereqBugs = prereqBugs;
        }
        if (executables == null) {
            this.executables = new String[0];
        } else {
            this.executables = executables;
        }
        if (sPlatforms == null) {
            this.supportedPlatforms = new Platform[0];
        } else {
            this.supportedPlatforms = sPlatforms;
        }
        if (reqdComps == null) {
            this.reqdComponents = new PatchComponent[0];
        } else {
            this.reqdComponents = reqdComps;
        }
        if (optComps == null) {
            this.optComponents = new PatchComponent[0];
        } else {
            this.optComponents = optComps;
        }
        // As in the full constructor, shutdownList fills systemComponentList and smList fills
        // applicationShutdownList.
        if (shutdownList == null) {
            this.systemComponentList = new NameVersionPair[0];
        } else {
            this.systemComponentList = shutdownList;
        }
        if (smList == null) {
            this.applicationShutdownList = new NameVersionPair[0];
        } else {
            this.applicationShutdownList = smList;
        }
        if (productsList == null) {
            this.productsList = new NameVersionPair[0];
        } else {
            this.productsList = productsList;
        }
        if (relativePatchLocation == null) {
            this.relativePatchLocation = "";
        } else {
            this.relativePatchLocation = relativePatchLocation;
        }
        if (initDateStr == null) {
            this.initDateStr = "";
        } else {
            this.initDateStr = initDateStr;
        }
    }    
    
    /**
     * Folds the given constituents into this composite entry. Files, bugs and actions are
     * concatenated in the order given, and components are merged by ID into required and optional
     * sets. Only id and those five fields of this entry are replaced; the rest are left as they
     * were.
     */
    public void combineConstituent(OneOffEntry[] oneoffs) {

        int newBugLength = 0;
        int newActionsLength = 0;

        // Calls getActiveConstituent, so constituentActiveField must be non-null; for example
        // 101,202 sets id to 202.
        this.id = getActiveConstituent();

        int newPatchActionLength = 0;
        // The first pass only counts, so each result array can be sized exactly; for example
        // constituents with 2 and 3 bugs give a 5-slot bug array.
        for(int i = 0; i < oneoffs.length; i++) {
            newBugLength += oneoffs[i].bugsFixed.length;
            newPatchActionLength += oneoffs[i].getPatchActions().length;
            newActionsLength += oneoffs[i].filesTouched.length;
        }
        
        // Each file row is copied into a new array, so later edits to a constituent's rows do not
        // reach this entry's filesTouched.
        String [][] newFilesTouched = new String[newActionsLength][];
        int counter = 0;
        for(int i = 0; i < oneoffs.length; i++) {
            for(int j = 0; j < oneoffs[i].filesTouched.length; j++) {
                newFilesTouched[counter] = new String [oneoffs[i].filesTouched[j].length];
                System.arraycopy(oneoffs[i].filesTouched[j], 0, newFilesTouched[counter], 0, oneoffs[i].filesTouched[j].length);
                counter++;
            }
        }                
        
        this.filesTouched = newFilesTouched;
        
        // Bugs are laid end to end; with 2 and 3 bugs, the second constituent's bugs start at
        // index 2. The Bug objects themselves are shared with the constituents.
        Bug[] newBugsFixed = new Bug[newBugLength];
        int currentIndex = 0;
        for(int j = 0; j < oneoffs.length; j++) {
            System.arraycopy(oneoffs[j].bugsFixed, 0, newBugsFixed, currentIndex, oneoffs[j].bugsFixed.length);
            currentIndex += oneoffs[j].bugsFixed.length;
        }
        
        this.bugsFixed = newBugsFixed;
        currentIndex = 0;
        // Actions are concatenated the same way, and the PatchAction objects are again shared with
        // the constituents.
        PatchAction[] newPatchActions = new PatchAction[newPatchActionLength];
        for(int j = 0; j < oneoffs.length; j++) {
            System.arraycopy(oneoffs[j].patchActions, 0, newPatchActions, currentIndex, oneoffs[j].patchActions.length);
            currentIndex += oneoffs[j].patchActions.length;
        }
        
        this.patchActions = newPatchActions;        
        
        // Keyed by component ID. Each constituent's optional components are visited before its
        // required ones, and the first object seen for an ID is the one kept.
        HashMap patchComponents = new HashMap();
        for(int i = 0; i < oneoffs.length; i++) {
            for(int j = 0; j < oneoffs[i].getOptionalComponents().length; j++) {
                PatchComponent currentComponent = oneoffs[i].getOptionalComponents()[j];
                // The map entry already holds the merged result, because mergeTwoComponents edits
                // its first argument in place. Since that object belongs to a constituent, the
                // merge also changes that constituent's component.
                if(patchComponents.containsKey(currentComponent.getID())) {
                    PatchComponent existingComponent = (PatchComponent)patchComponents.get(currentComponent.getID());
                    existingComponent = mergeTwoComponents(existingComponent, currentComponent);
                } else {
                    patchComponents.put(currentComponent.getID(), currentComponent);
                }
            }
            
            for(int j = 0; j < oneoffs[i].getRequiredComponents().length; j++) {
                PatchComponent currentComponent = oneoffs[i].getRequiredComponents()[j];
                if(patchComponents.containsKey(currentComponent.getID())) {
                    PatchComponent existingComponent = (PatchComponent)patchComponents.get(currentComponent.getID());
                    existingComponent = mergeTwoComponents(existingComponent, currentComponent);
                } else {
                    patchComponents.put(currentComponent.getID(), currentComponent);
                }
            }
        }    
        
        // HashMap iteration order is unspecified, so the order of the resulting component arrays
        // need not follow the constituents' order.
        Collection c = patchComponents.values();
        Iterator it = c.iterator();
        ArrayList optionalComponents = new ArrayList();
        ArrayList requiredComponents = new ArrayList();
        while(it.hasNext()) {
            PatchComponent currentComponent = (PatchComponent)it.next();
            PatchAction[] actions = currentComponent.getAllActions();
            for(int i = 0; i < actions.length; i++) {
                
            }
            // The flag after merging decides the bucket: an ID that is optional in one constituent
            // and required in another ends up required.
            if(currentComponent.required) {
                requiredComponents.add(currentComponent);
            } else {
                optionalComponents.add(currentComponent);
            }
        }        
        
        // toArray fills the pre-sized arrays, which then replace both component fields of this
        // entry.
        PatchComponent[] optComponents = new PatchComponent[optionalComponents.size()];
        PatchComponent[] reqdComponents = new PatchComponent[requiredComponents.size()];
        optComponents = (PatchComponent[])optionalComponents.toArray(optComponents);
        reqdComponents = (PatchComponent[])requiredComponents.toArray(reqdComponents);
        this.optComponents = optComponents;
        this.reqdComponents = reqdComponents;
                
    }
    
    /**
     * Merges c2 into c1 and returns c1 itself, not a new object. required becomes true if either
     * component is required. The archive, copy, jar, make and plugin lists each become a fresh
     * LinkedList with c1's entries followed by c2's, duplicates kept; c2 is left unchanged.
     */
    private static PatchComponent mergeTwoComponents(PatchComponent c1, PatchComponent c2) {
        
        PatchComponent mergedComponent = c1;
        // Once a component is required it stays required; an optional c2 does not clear the flag.
        if(!mergedComponent.isRequired() && c2.isRequired()) {
            mergedComponent.required = true;
        }
        
        // A new list is built before assigning, so c1's previous list objects are not appended to;
        // for example archives [a] and [b, a] merge to [a, b, a].
        LinkedList newArchiveList = new LinkedList();
        newArchiveList.addAll(c1.getArchiveList());
        newArchiveList.addAll(c2.getArchiveList());
        
        mergedComponent.archiveList = newArchiveList;
        
        LinkedList newCopyList = new LinkedList();
        newCopyList.addAll(c1.getCopyList());
        newCopyList.addAll(c2.getCopyList());
        
        mergedComponent.copyList = newCopyList;
        
        LinkedList newJarList = new LinkedList();
        newJarList.addAll(c1.getJarList());
        newJarList.addAll(c2.getJarList());
        
        mergedComponent.jarList = newJarList;
        
        LinkedList newMakeList = new LinkedList();
        newMakeList.addAll(c1.getMakeList());
        newMakeList.addAll(c2.getMakeList());
        
        mergedComponent.makeList = newMakeList;
        
        LinkedList newPluginList = new LinkedList();
        newPluginList.addAll(c1.getPluginList());
        newPluginList.addAll(c2.getPluginList());
        
        mergedComponent.pluginList = newPluginList;
        
        return mergedComponent;
    }

    /**
     * The same merge as the array overload, for a list of constituents. It reads each
     * constituent's patchActions field directly, which is the array getPatchActions returns.
     */
    public void combineConstituent(ArrayList<OneOffEntry> oneoffs) {
    
        int newBugLength = 0;
        int newActionsLength = 0;

        // Needs constituentActiveField set, as in the array overload; the text after the last
        // comma becomes id.
        this.id = getActiveConstituent();

        int newPatchActionLength = 0;
        for(int i = 0; i < oneoffs.size(); i++) {
            newBugLength += oneoffs.get(i).bugsFixed.length;
            newPatchActionLength += oneoffs.get(i).patchActions.length;
            newActionsLength += oneoffs.get(i).filesTouched.length;
        }
        
        // Rows are copied one level deep, so the composite's file rows are its own arrays while
        // the strings are shared.
        String [][] newFilesTouched = new String[newActionsLength][];
        int counter = 0;
        for(int i = 0; i < oneoffs.size(); i++) {
            for(int j = 0; j < oneoffs.get(i).filesTouched.length; j++) {
                newFilesTouched[counter] = new String [oneoffs.get(i).filesTouched[j].length];
                System.arraycopy(oneoffs.get(i).filesTouched[j], 0, newFilesTouched[counter], 0, oneoffs.get(i).filesTouched[j].length);
                counter++;
            }
        }                
        
        this.filesTouched = newFilesTouched;
        
        Bug[] newBugsFixed = new Bug[newBugLength];
        int currentIndex = 0;
        for(int j = 0; j < oneoffs.size(); j++) {
            System.arraycopy(oneoffs.get(j).bugsFixed, 0, newBugsFixed, currentIndex, oneoffs.get(j).bugsFixed.length);
            currentIndex += oneoffs.get(j).bugsFixed.length;
        }
        
        this.bugsFixed = newBugsFixed;
        currentIndex = 0;
        PatchAction[] newPatchActions = new PatchAction[newPatchActionLength];
        for(int j = 0; j < oneoffs.size(); j++) {
        	OneOffEntry currentEntry = oneoffs.get(j);
            System.arraycopy(currentEntry.patchActions, 0, newPatchActions, currentIndex, currentEntry.patchActions.length);
            currentIndex += currentEntry.patchActions.length;
        }
        
        this.patchActions = newPatchActions;        
        
        // Components are merged by ID as in the array overload: the first object seen for an ID is
        // kept and edited in place.
        HashMap patchComponents = new HashMap();
        for(int i = 0; i < oneoffs.size(); i++) {
        	OneOffEntry currentEntry = oneoffs.get(i);
            for(int j = 0; j < currentEntry.getOptionalComponents().length; j++) {
                PatchComponent currentComponent = currentEntry.getOptionalComponents()[j];
                if(patchComponents.containsKey(currentComponent.getID())) {
                    PatchComponent existingComponent = (PatchComponent)patchComponents.get(currentComponent.getID());
                    existingComponent = mergeTwoComponents(existingComponent, currentComponent);
                } else {
                    patchComponents.put(currentComponent.getID(), currentComponent);
                }
            }
            
            for(int j = 0; j < currentEntry.getRequiredComponents().length; j++) {
                PatchComponent currentComponent = currentEntry.getRequiredComponents()[j];
                if(patchComponents.containsKey(currentComponent.getID())) {
                    PatchComponent existingComponent = (PatchComponent)patchComponents.get(currentComponent.getID());
                    existingComponent = mergeTwoComponents(existingComponent, currentComponent);
                } else {
                    patchComponents.put(currentComponent.getID(), currentComponent);
                }
            }
        }    
        
        // The order of the buckets follows HashMap iteration, not the order of the input list.
        Collection c = patchComponents.values();
        Iterator it = c.iterator();
        ArrayList optionalComponents = new ArrayList();
        ArrayList requiredComponents = new ArrayList();
        while(it.hasNext()) {
            PatchComponent currentComponent = (PatchComponent)it.next();
            if(currentComponent.required) {
                requiredComponents.add(currentComponent);
            } else {
                optionalComponents.add(currentComponent);
            }
        }        
        
        PatchComponent[] optComponents = new PatchComponent[optionalComponents.size()];
        PatchComponent[] reqdComponents = new PatchComponent[requiredComponents.size()];
        optComponents = (PatchComponent[])optionalComponents.toArray(optComponents);
        reqdComponents = (PatchComponent[])requiredComponents.toArray(reqdComponents);

        this.optComponents = optComponents;
        this.reqdComponents = reqdComponents;
        
    }    
    
    /**
     * id, not patchID, is what equals, hashCode, isOverlay and the inventory scan compare. For a
     * composite entry it becomes the active constituent after combineConstituent.
     */
    public String getID() {
        return id;
    }

    /**
     * patchID is what toString prints as id= and what compareTo parses as a number for ordering by
     * patch ID.
     */
    public String getPatchID() {
        return patchID;
    }

    public String getPSENumber() {
        return pse;
    }

    public String getPatchDesc() {
        return patchDesc;
    }

    public String getBundleDesc() {
        return bundleDesc;
    }

    public String getMinOPatchVersion() {
        return minOPatchVersion;
    }

    public String getPatchLanguage() {
        return patchLanguage;
    }

    public String getPatchModel() {
        return patchModel;
    }

    public ChecksumEntity[] getChecksumList() {
        return cke;
    }

    public OPatchFmwDS.DeployDS[] getDeployList() {
        return deployList;
    }

    public InterviewContextVar[] getInterviewList() {
        return interviewList;
    }

    public boolean isRollbackable() {
        return rollbackable;
    }

    /**
     * Spells the flag out as the strings true or false for text output.
     */
    public String getRollbackableDesc() {
        if(rollbackable) return "true";
        else
            return "false";
    }

    public boolean isMiniPatchSet() {
        return miniPatchSet;
    }

    /**
     * compareTo's default ordering reads this value, so it must be non-null on both entries being
     * compared.
     */
    public Date getAppliedDate() {
        return appliedDate;
    }

    public boolean isAuto() {
        return auto;
    }

    public boolean isAutoDone() {
        return autoDone;
    }
    
    public boolean isTranslatable() {
        return translatable;
    }

    public boolean couldBeTranslation() {
        return couldBeTranslation;
    }

    /**
     * Stores the array without the null check the constructors apply.
     */
    protected void setUpdateCompsList(UpdateComponent[] uc) {
        this.updateCompsList = uc;
    }

    protected UpdateComponent[] getUpdateCompsList() {
        return updateCompsList;
    }
    
    /**
     * @param date
     */
    public void setAppliedDate(Date date) {
        // Changing the date of an entry already held in a sorted collection changes its position
        // under compareTo, so it should be set before sorting.
        appliedDate = date;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getCreationZone() {
        return creationZone;
    }

    /**
     *
     * @return  Array of IDs of the bugs fixed. If no bug information is available, this
     *          returns an array so that no NullPointerException is thrown.
     */
    public String[] getBugIDsFixed() {
        // Builds an array of bug IDs parallel to bugsFixed, and logs both the call and the
        // resulting count at debug level.
        StringBuffer buff = new
            StringBuffer("OneOffEntry::getBugIDsFixed()");

        OLogger.debug(buff);
        int len = bugsFixed != null ? bugsFixed.length : 0;
        String[] bugs = new String[len];
        for (int i=0; i< bugsFixed.length; i++) {
            Bug bug = (Bug)bugsFixed[i];
            String id = "";
            // A null Bug leaves its slot null, so callers can receive null entries; other slots
            // hold the result of getBugID.
            if (bug != null) {
                id = bug.getBugID();
                bugs[i] = id;
            }
        }

        buff = new
            StringBuffer("OneOffEntry::getBugIDsFixed() returns ");
        buff.append(len);
        buff.append(" bugs.");
        OLogger.debug(buff);
        return bugs;
    }

    /**
     * @return  Array of bugs fixed.
     */
    public Bug[] getBugsFixed() {
      // Returns the stored array; combineConstituent reads this same field directly from each
      // constituent.
      return bugsFixed;
    }

    /**
     * @return  The path to the patch directory relative to the oracle home.
     */
    public String getRelativePatchLocation() {
        return relativePatchLocation;
    }

    /**
     *
     * @return  A 2-dimensional array where each entry holds the name of a file and
     *          its relative destination path.
     */
    public String[][] getFilesTouched(String oracleHomePath) {
        // Returns the stored rows directly, so callers share them with this entry and with any
        // clone, which copies only the outer array.
        return filesTouched;
    }

    /**
     *
     * @return  It returns an array of destination paths for sql files executed by a patch
     *          It returns the sql files executed by a patch whose property value has runSql="true".
     */
    public String[] getExecutedSql(String oracleHomePath) {
        // Returns the destination directories of apply-phase sql actions, but only when the
        // session property file for this patch has RUNSQL parsing as true. A missing file, a
        // missing or empty key, or a false value all give an empty array.
        String cookedPatchID = getCookedPatchID();
        ArrayList dstPath = new ArrayList();
        // The property file is looked up by home path and cooked patch ID, not by id or patchID.
        Properties prop = OPatchSessionHelper.getSqlPropertyFromFile(oracleHomePath, cookedPatchID);
        if (prop != null) {
            String runSql = prop.getProperty("RUNSQL");
            if ((runSql != null) && (!runSql.equals(""))) {
                //get boolean value
                boolean isRunSql = Boolean.valueOf(runSql);
                if (isRunSql) {
                    PatchAction[] pa = patchActions;
                    for (int i=0; i<pa.length; i++) {
                        // Only sqlAction instances count, and only those whose isApply is true.
                        // Each adds the parent path it reports under the given home path, so the
                        // result can hold duplicates.
                        if (pa[i] instanceof sqlAction) {
                            sqlAction sa = (sqlAction)pa[i];
                            if (sa.isApply()) {
                                String dstLocation = sa.getParentFilePath(oracleHomePath);
                                dstPath.add(dstLocation);
                            }
                        }
                    }
                    String[] retStr  = new String[dstPath.size()];
                    dstPath.toArray(retStr);
                    return retStr;
                } else {
                    return new String[0];
                }
            }else {
                return new String[0];
            }
        }else {
            return new String[0];
        }
    }

    /**
     * Joins the procedure names of every sqlprocAction into one comma-separated string, with
     * duplicates removed. It uses the same RUNSQL gate as getExecutedSql and returns an empty
     * string when the gate fails.
     */
    public String getProceduresTouched(String oracleHomePath) 
    {
      
        String cookedPatchID = getCookedPatchID();
        Properties prop = OPatchSessionHelper.getSqlPropertyFromFile(oracleHomePath, cookedPatchID);
        ArrayList procList = new ArrayList(); 
        ArrayList cleanList = new ArrayList(); // Stores the procedures for use with contains method
        // Running width in characters beyond which the next name is pushed onto a new indented
        // line.
        int maxScreenLength = 74;

        if (prop != null) {
            String runSql = prop.getProperty("RUNSQL");
            if ((runSql != null) && (!runSql.equals(""))) {
                //get boolean value
                boolean isRunSql = Boolean.valueOf(runSql);
                if (isRunSql) {
                    PatchAction[] pa = patchActions;
                    int tempLength = 0;
                    int totalCount = 0;

                    for (int i=0; i<pa.length; i++) {
                        if (pa[i] instanceof sqlprocAction) {
                            sqlprocAction spa = (sqlprocAction)pa[i];
                            ArrayList procActionList = spa.getProcedureList();   
                            for(int j=0; j<procActionList.size(); j++) {
                                String procedure = (String)procActionList.get(j);
                                // cleanList holds the bare names seen so far. The duplicate check
                                // uses it because procList entries may carry a line-break prefix.
                                if(!cleanList.contains(procedure)) {
                                        cleanList.add(procedure);

                                  // Each new name adds its length plus 3 to the running width,
                                  // which stands for the separator that follows it.
                                  tempLength += procedure.length();
                                        if(j == 0 && j == procActionList.size() && i != pa.length)
                                        {}
                                        else
                                           tempLength += 3;                                                         
                                 // wrap onto a new indented line once the screen width is exceeded
                                 if(tempLength > maxScreenLength) 
                                 {
                                     // Example: after names totalling 72, a 10-character name
                                     // lifts the width to 85, which exceeds 74. That name is
                                     // stored as a newline, five spaces and the name, and the
                                     // width restarts at 0 rather than at that name's length.
                                     StringBuffer buff = new StringBuffer();
                                     buff.append("\n     "); 
                                     buff.append(procedure);
                                     procedure = buff.toString();
                                     tempLength = 0;
                                  }
                                   procList.add(procedure);    
                              }
                            }
                        }
                    }
                    // ArrayList.toString joins the entries with comma and space inside brackets.
                    // Swapping the brackets for spaces and trimming leaves, for example, p1, p2;
                    // any bracket inside a name is replaced as well.
                    String returnList = procList.toString();
                        returnList = returnList.replace('[',' ');
                        returnList = returnList.replace(']',' ');
                        returnList = returnList.trim();
                    return returnList;
                } else {
                    return "";
                }
            }else {
                return "";
            }
        }else {
            return "";
        }
    }


    /**
     * Returns a new array with the required components first, then the optional ones; 2 required
     * and 1 optional fill indexes 0 to 1 and then 2. The component objects are shared.
     */
    public PatchComponent[] getAllComponents() {
        PatchComponent [] reqdComps = reqdComponents;
        PatchComponent [] optComps = optComponents;
        PatchComponent[] allComps
         = new PatchComponent[reqdComps.length + optComps.length];

        for (int i=0; i<reqdComps.length; i++) {
            allComps[i] = reqdComps[i];
        }
        for (int i=0; i<optComps.length; i++) {
            allComps[i+reqdComps.length] = optComps[i];
        }
        return allComps;
    }

    /**
     * Method clone.
     * @return Object
     */
    public Object clone() {
    	
    		// Copies through the full constructor. Scalar fields are copied, and each top-level
    		// array is cloned, so the copy can replace elements without touching this entry. The
    		// elements themselves, such as Bug and PatchComponent objects, stay shared.
    		String constituentActiveField = this.constituentActiveField;
    		boolean isComposite = this.isComposite;
            // common
            String patchID = this.patchID;
            String id = this.id;
            String pse = this.pse;
            String cookedID = this.cookedID;
            Date appliedDate = this.appliedDate;
            String creationDate = this.creationDate;
            String creationZone = this.creationZone;
            String instanceShutdownMsg = this.instanceShutdownMsg;
            boolean rolling = this.rolling;
            boolean isSqlPatch = this.isSqlPatch;
            boolean omsRolling = this.omsRolling;
            String sqlPatchDatabaseStartupMode = this.sqlPatchDatabaseStartupMode;
            boolean rollbackable = this.rollbackable;
            boolean auto = this.auto;
            boolean autoDone = this.autoDone;
            boolean translatable = this.translatable;
            boolean exitIfPreScriptError = this.exitIfPreScriptError;
            boolean couldBeTranslation = this.couldBeTranslation;
            boolean instanceShutdown = this.isShutdown;
            boolean miniPatchSet = this.miniPatchSet;
            boolean cannotRollback = this.cannotAutoRollback;
            
            String patchType = this.patchType;
            String patchDesc = this.patchDesc;
            String bundleDesc = this.bundleDesc;
            String patchLanguage = this.patchLanguage;
            String patchModel = this.patchModel;
            String productFamily = this.productFamily;
            String productType = this.producType;
            String relativePatchLocation = this.relativePatchLocation;
            String minOPatchVersion = this.minOPatchVersion;
            
            // arrays
            Bug[] bugs = this.bugsFixed.clone();
            UpdateComponent[] updateCompsList = this.updateCompsList.clone();
            // Only the outer array is cloned; each file row array is still shared with this entry.
            String [][]filesTouched = this.filesTouched.clone();
            String[] prereqOneOffs = this.prereqOneOffs.clone();
            WLSPatch[] wlsPrereqOneOffs = this.wlsPrereqOneOffs.clone();
            String esysPatchID = this.esysPatchID;
            TargetEntity[] targetEntities = this.targetEntities.clone();
            String[] coreqOneOffs = this.coreqOneOffs.clone();
            String[] overLayOneOffs = this.overLayOneOffs.clone();
            String[] prereqBugs = this.prereqBugs.clone();
            PatchAction[] patchActions = this.patchActions.clone();
            Platform[] suppPlatforms = this.supportedPlatforms.clone();
            String[] executables = this.executables.clone();
            PatchComponent[] reqdComps = this.reqdComponents.clone();
            PatchComponent[] optComps = this.optComponents.clone();
            InterviewContextVar[] interviewList = this.interviewList.clone();
            OPatchFmwDS.DeployDS[] deployList = this.deployList.clone();
            ChecksumEntity[] cke = this.cke.clone();
            NameVersionPair[] sysList = this.systemComponentList.clone();
            NameVersionPair[] appList = this.applicationShutdownList.clone();
            NameVersionPair[] productsList = this.productsList.clone();
            // The parser list is passed by reference, so both entries see the same list.
            ArrayList<ParserObject> parser = this.parserObjects;
            String initDateStr = this.initDateStr;
            // onlinePatch and portalPatch are passed straight from this entry's fields, and the
            // constructor's null handling runs again on the cloned arrays.
            OneOffEntry oneOffEntry = new OneOffEntry(constituentActiveField,
            		isComposite,
                    patchID,
                    id,
                    pse,
                    cookedID,
                    appliedDate,
                    bugs,
                    filesTouched,
                    patchActions,
                    creationZone,
                    creationDate,
                    rollbackable,
                    prereqOneOffs,
                    wlsPrereqOneOffs,
                    coreqOneOffs,
                    overLayOneOffs,
                    executables,
                    suppPlatforms,
                    instanceShutdown,
                    instanceShutdownMsg,
                    rolling,
                    isSqlPatch,
                    sqlPatchDatabaseStartupMode,
                    patchType,
                    productFamily,
                    reqdComps,
                    optComps,
                    sysList,
                    appList,
                    productType,
                    productsList,
                    relativePatchLocation,
                    onlinePatch,
                    portalPatch,
                    miniPatchSet,
                    updateCompsList,
                    deployList,
                    interviewList,
                    auto,
                    translatable,
                    patchDesc,
                    bundleDesc,
                    patchModel,
                    patchLanguage,
                    prereqBugs,
                    couldBeTranslation,
                    parser,
                    minOPatchVersion,
                    cke,
                    cannotRollback,
                    exitIfPreScriptError,
                    initDateStr,
                            targetEntities,
                            esysPatchID,
                            autoDone,
                            omsRolling
                    );
            return oneOffEntry;
    }

    public String getInitDateStr() {
        return initDateStr;
    }

    /**
     * Stores the value as given; unlike the constructors, it does not turn null into an empty
     * string.
     */
    public void setInitDateStr(String initDateStr) {
        this.initDateStr = initDateStr;
    }

    /*
     * Returns the string representation of this OneOffEntry.
     */
    public String toString() {
        // Builds a debug summary: IDs, descriptions and flags first, then each bug, the file rows
        // and each non-empty dependency list in brackets. The id= label shows the patchID field,
        // not id.
        StringBuffer buff = new
            StringBuffer("[OneOffEntry: ");
        buff.append("id= ");
        buff.append(patchID);

        buff.append("description= ");
        buff.append(patchDesc);
        buff.append("Patch Model= ");
        buff.append(patchModel);
        buff.append("Language supported= ");
        buff.append(patchLanguage);
        buff.append("Is Auto?= ");
        buff.append(isAuto());
        buff.append("Is Translatatble?=");
        buff.append(isTranslatable());

        buff.append(", appliedDate= ");
        buff.append(appliedDate);
        buff.append(", isSqlPatch= ");
        buff.append(isSqlPatch);
        buff.append(", omsRolling= ");
        buff.append(omsRolling);
        buff.append(", sqlPatchDatabasStartupMode= ");
        buff.append(sqlPatchDatabaseStartupMode);
        buff.append(", creationDate= ");
        buff.append(creationDate);

        Object obj = null;
        buff.append(", ");
        // Each Bug is appended through its own toString, with no separator between bugs; a null
        // element would throw here.
        for (int i=0; i<bugsFixed.length; i++) {
            Bug bug = bugsFixed[i];

            buff.append(bug.toString());
        }

        buff.append(", ");
        // A file row is printed as name and path only when it has exactly two elements; any other
        // row shows just its brackets.
        int fEntryLen = filesTouched != null ? filesTouched.length : 0;
        if (fEntryLen == 0) {
            buff.append("\n * Warning: no filemap entries available.");
        } else {
            for (int iFileEntry=0; iFileEntry<fEntryLen; iFileEntry++) {
                String [] eachPath = filesTouched[iFileEntry];
                int fPathLen = eachPath != null ?  eachPath.length : 0;
                buff.append("[Files Touched: ");
                if (fPathLen == 2) {
                    String K1 = eachPath[0];
                    String K2 = eachPath[1];
                    buff.append("name: ");
                    buff.append(K1);
                    buff.append(" , path: ");
                    buff.append(K2);
                }
                buff.append(" ]");
            }
        }
        buff.append(" ]");
        // Each dependency list below is printed only when it is non-empty, which relies on the
        // arrays being non-null as the public constructors ensure.
        if(prereqOneOffs.length > 0){
          buff.append(" [ Prereq OneOffs: ");
          for (int iter=0; iter<prereqOneOffs.length; iter++)
          {
              buff.append(prereqOneOffs[iter]);
              buff.append(" ");
          }
          buff.append(" ]");
        }

        if(prereqBugs.length > 0){
          buff.append(" [ Prereq Bugs: ");
          for (int iter=0; iter<prereqBugs.length; iter++)
          {
              buff.append(prereqBugs[iter]);
              buff.append(" ");
          }
          buff.append(" ]");
        }

        if(wlsPrereqOneOffs.length > 0){
          buff.append(" [ WLS Prereq OneOffs: ");
          for (int iter=0; iter<wlsPrereqOneOffs.length; iter++)
          {
              buff.append("[Patch ID=" + wlsPrereqOneOffs[iter].getPatchID());
              buff.append(" Required=" + wlsPrereqOneOffs[iter].isRequired());
              buff.append("]   ");
          }
          buff.append(" ]");
        }

        if(targetEntities.length > 0){
            buff.append(" [ Target Entities: ");
            for (int iter=0; iter<targetEntities.length; iter++)
            {
                buff.append("[Target Type=" + targetEntities[iter].getTargetType());
                buff.append(" Target Version=" + targetEntities[iter].getTargetVersion());
                buff.append("] ");
            }
            buff.append(" ]");
          }


        if(coreqOneOffs.length > 0){
          buff.append(" [ Coreq OneOffs: ");
          for (int iter=0; iter<coreqOneOffs.length; iter++)
          {
              buff.append(coreqOneOffs[iter]);
              buff.append(" ");
          }
          buff.append(" ]");
        }

        if(overLayOneOffs.length > 0){
          buff.append(" [ Overlay OneOffs: ");
          for (int iter=0; iter<overLayOneOffs.length; iter++)
          {
              buff.append(overLayOneOffs[iter]);
              buff.append(" ");
          }
          buff.append(" ]");
        }

        return buff.toString();
    }

    /**
     * A one-off patch is distinguished by its id and patch language
     * such that <id number="9217303" type="bug"/> and
     * <id number="9217303" type="pse"/>are considered
     * same for this class.
     */
     public boolean equals(Object o) {
         // Both values are compared ignoring case, so ID 123 with language EN equals 123 with en;
         // any argument that is not a OneOffEntry is unequal.
         if (o instanceof OneOffEntry) {
             String myID = this.getID();
             OneOffEntry oneOff = (OneOffEntry) o;
             String itsID = oneOff.getID();
             String itsLanguage = oneOff.getPatchLanguage();
             String myLanguage = this.getPatchLanguage();
             // This entry's id and language are the receivers of equalsIgnoreCase, so both must be
             // non-null here; the other entry's values may be null.
             if ((myID.equalsIgnoreCase(itsID)) && (myLanguage.equalsIgnoreCase(itsLanguage))) {
                 return true;
             }
         }
         return false;
     }

    /**
     * Hash is built from id and language, ignoring case, to match equals. A null id or
     * language contributes 0.
     */
    public int hashCode() {
        // Lowercasing with Locale.ROOT keeps the hash independent of the default locale, so IDs
        // that differ only in case hash alike, as equals requires. The result is (17*37 +
        // h(id))*37 + h(language).
        int result = 17;
        String myID = this.getID();
        String myLanguage = this.getPatchLanguage();
        result = 37*result + (myID == null ? 0 : myID.toLowerCase(Locale.ROOT).hashCode());
        result = 37*result + (myLanguage == null ? 0 : myLanguage.toLowerCase(Locale.ROOT).hashCode());
        return result;
    }


    /**
     * Orders entries for listings. When OPatchEnv.isLsinv_patch_id is set, it uses the numeric
     * patchID; otherwise it uses appliedDate. Either order is reversed when the matching sort
     * option equals desc, ignoring case.
     */
    public int compareTo(Object p) {
        if (p instanceof OneOffEntry) {
            if (OPatchEnv.isLsinv_patch_id()) {
                String xPatchID = this.getPatchID();
                String yPatchID = ((OneOffEntry)p).getPatchID();
                int ret = 0;
                try {
                    // Parsing as long puts 9 before 12, which a string comparison would reverse.
                    // If either ID is not a number, the exception is logged and ret stays 0, so
                    // the pair counts as equal.
                    long intPatchIDx = Long.parseLong(xPatchID);
                    long intPatchIDy = Long.parseLong(yPatchID);
                    if(intPatchIDx < intPatchIDy) {
                        ret = -1;
                    } else if(intPatchIDx > intPatchIDy) {
                        ret =  1;
                    } else {
                        ret = 0;
                    }
                } catch (Exception e) {
                    OLogger.printStackTrace(e);
                }

                String sortOption = OPatchEnv.getLsinv_patch_id_order();
                // Any option other than desc keeps ascending order; desc swaps -1 and 1, so with
                // IDs 9 and 12 the result becomes 1.
                if (sortOption.compareToIgnoreCase("desc") != 0) {
                    return ret;
                } else {
                    if (ret == 0) return 0;
                    if (ret == 1) return -1;
                    if (ret == -1) return 1;
                }
             } else {
                // Date.compareTo returns -1, 0 or 1, which the desc branch below maps by exact
                // value; both applied dates must be non-null.
                Date itsDate = ((OneOffEntry)p).getAppliedDate();
                Date myDate = this.getAppliedDate();
                int ret = myDate.compareTo(itsDate);

                String sortOption = OPatchEnv.getLsinv_patch_order();
                if (sortOption.compareToIgnoreCase("desc") != 0) {
                    return ret;
                } else {
                    if (ret == 0) return 0;
                    if (ret == 1) return -1;
                    if (ret == -1) return 1;
                }
            }
        }
        // Reached only when the argument is not a OneOffEntry; this entry then sorts before it.
        return -1;
    }
    
    public String[] getOverLayPatchIDs() {
      return overLayOneOffs;
    }

    /**
     * Collects this entry's overlay IDs plus, for each one, the overlays recorded on any installed
     * composite patch with that ID, one level deep. The HashSet drops duplicates, so the order is
     * unspecified; overlays {A}, where installed composite A lists {B, C}, give A, B and C in some
     * order.
     */
    public String[] getTotalOverLayPatchIDs(String oracleHomePath) {
        HashSet trueOverLayPatches = new HashSet();

        for (int y = 0; y < overLayOneOffs.length; y++) {
            trueOverLayPatches.add(overLayOneOffs[y]);
            // getAllOverLaysForCompositePatch is called once per overlay ID and fetches the
            // inventory through PrereqSession on each call.
            ArrayList compositeImplicitOverLayPatches = getAllOverLaysForCompositePatch(overLayOneOffs[y], oracleHomePath);
            for (int z=0; z < compositeImplicitOverLayPatches.size(); z++) {
                trueOverLayPatches.add(compositeImplicitOverLayPatches.get(z));
            }
        }
        String[] totalOverLayPatchIDs = new String[trueOverLayPatches.size()];
        totalOverLayPatchIDs = (String[])trueOverLayPatches.toArray(totalOverLayPatchIDs);
        return totalOverLayPatchIDs;
    }

    /**
     * Scans the installed patches for entries whose id equals patchID exactly and that are
     * composite, and returns their overlay IDs in order; an ID that matches nothing gives an empty
     * list.
     */
    public static ArrayList getAllOverLaysForCompositePatch(String patchID, String oracleHomePath){
        GenericInventory genericInventory;
        try {
            // Any Throwable while loading the inventory is rethrown as a RuntimeException with a
            // fixed message.
            genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        } catch (Throwable e) {
            throw new RuntimeException("Problem loading generic inventory in getAllOverLaysForCompositePatch() function.");
        }
        OneOffEntry[] installedPatches = genericInventory.getInstalledPatches();
        ArrayList lowerConstituents = new ArrayList();
        for (int i=0; i < installedPatches.length; i++) {
            if (installedPatches[i].getID().equals(patchID) &&
                    installedPatches[i].getIsComposite()) {
                String[] overlays = installedPatches[i].getOverLayPatchIDs();
                for (int j=0; j < overlays.length; j++) {
                    lowerConstituents.add(overlays[j]);
                }
            }
        }
        return lowerConstituents;
    }
    
    public String[] getPrereqPatchIDs() {
      return prereqOneOffs;
    }
    
    public String[] getPrereqBugIDs() {
        return prereqBugs;
    }
    
    /**
     * Each entry carries a patch ID and a required flag, which toString prints under WLS Prereq
     * OneOffs.
     */
    public WLSPatch[] getWlsPrereqPatchIDs() {
        return wlsPrereqOneOffs;
    }
    
    public String getESysPatchID() {
        return esysPatchID;
    }
    
    public TargetEntity[] getTargetEntities() {
        return targetEntities;
    }
    
    public String[] getCoreqPatchIDs() {
      return coreqOneOffs;
    }
    
    public String[] getExecutables() {
      return executables;
    }
    
    public Platform[] getSupportedPlatforms() {
        return supportedPlatforms;
    }
    
    public UpdateComponent[] getUpdateComps() {
      return updateCompsList;
    }


    public NameVersionPair[] getSystemComponentList() {
        return systemComponentList;
    }

    public NameVersionPair[] getApplicationShutdownList() {
        return applicationShutdownList;
    }

    public NameVersionPair[] getProducts() {
        return productsList;
    }
    
    public ArrayList<ParserObject> getParserObject()
    {
        return parserObjects;
    }

    public String getPatchType() {
        return patchType;
    }

    public String getProductFamily() {
        return productFamily;
    }

    public String getProductType() {
        return producType;
    }

    /**
     * The inventory-side ID that getExecutedSql and getProceduresTouched use to find the sql
     * property file.
     */
    public String getCookedPatchID() {
        return cookedID;
    }

    public boolean isInstanceShutdown() {
        return isShutdown;
    }

    public boolean isRolling() {
        return rolling;
    }
    
    public boolean isSqlPatch() {
        return isSqlPatch;
    }
    
    public boolean isOMSRolling() {
       return omsRolling;
    }

    public String getSqlPatchDatabaseStartupMode() {
        return sqlPatchDatabaseStartupMode;
    }

    public boolean isOnlinePatch() {
        return onlinePatch;
    }

    public boolean isPortalPatch() {
        return portalPatch;
    }

    public String getInstanceShutdownMessage() {
        return instanceShutdownMsg;
    }

    /**
     * Returns the live array; combineConstituent reads it from each constituent and replaces this
     * entry's array with the merged result.
     */
    public PatchComponent[] getRequiredComponents() {
        return reqdComponents;
    }

    public boolean isCannotAutoRollbackable() {
        return cannotAutoRollback;
    }

    public PatchComponent[] getOptionalComponents() {
        return optComponents;
    }

    /**
     * Convenience factory; the versions list is kept by reference in the new pair, and its
     * shutdown flag is false.
     */
    public NameVersionPair getNameVersionPairObject(String name, ArrayList versions) {
        NameVersionPair obj = new NameVersionPair(name, versions);
        return obj;
    }

    /**
     * Same as the two-argument factory, but with the shutdown flag set from the caller.
     */
    public NameVersionPair getNameVersionPairObject(String name, ArrayList versions, boolean shutdown) {
        NameVersionPair obj = new NameVersionPair(name, versions, shutdown);
        return obj;
    }


    /**
     * Pairs a name with a list of version strings and a shutdown flag; it is used for the product,
     * system component and application shutdown lists.
     */
    public static class NameVersionPair implements Cloneable {

        private String name;
        private ArrayList version;
        private boolean shutdown;

        /**
         * Single-version form: it wraps ver in a new one-element list, so later addVersion calls
         * touch no caller's list.
         */
        public NameVersionPair(String name, String ver) {
            this.name = name;
            this.version = new ArrayList();
            this.version.add(ver);
            this.shutdown = false;
        }

        /**
         * List form: it keeps the caller's list itself, so addVersion and outside edits affect
         * both.
         */
        public NameVersionPair(String name, ArrayList ver) {
            this.name = name;
            this.version = ver;
            this.shutdown = false;
        }
        public NameVersionPair(String name, String ver, boolean shutdown) {
            this.name = name;
            this.version = new ArrayList();
            this.version.add(ver);
            this.shutdown = shutdown;
        }

        public NameVersionPair(String name, ArrayList ver, boolean shutdown) {
            this.name = name;
            this.version = ver;
            this.shutdown = shutdown;
        }

        /**
         * Returns the name.
         * @return String
         */
        public String getName() {
            return name;
        }

        /**
         * Returns the version.
         * @return ArrayList
         */
        public ArrayList getVersions() {
            return version;
        }

        /**
         * Sets the name.
         * @param val The name to set
         */
        protected void setName(String val) {
            name = val;
        }

        /**
         * Sets the version.
         * @param ver The version to set
         */
        protected void setVersions(ArrayList ver) {
            version = ver;
        }

        /**
         * Appends to the stored list, which may be a caller's list when a list constructor was
         * used.
         */
        protected void addVersion(String ver) {
            version.add(ver);
        }
        public boolean isShutdown() {
            return shutdown;
        }
        
        /**
         * Copies the name and each version into a new list, but builds the copy with the
         * two-argument constructor, so the copy's shutdown flag is false whatever this pair holds.
         */
        public Object clone() {
            String name = this.name;
            ArrayList versions = new ArrayList();
            for(int i = 0; i < this.version.size(); i++){
              String version = (String)this.version.get(i);
              versions.add(version);
            }
            NameVersionPair nvp = new NameVersionPair(name, versions);
            return nvp;
        }
    }
    
    /**
     * Read by getAllOverLaysForCompositePatch to select the composite entries among the installed
     * patches.
     */
    public boolean getIsComposite(){
    	return isComposite;
    }
    
    public String getConstituentActiveField(){
    	return constituentActiveField;
    }
    
    /**
     * Returns the text after the last comma, or the whole field when there is no comma;
     * 101,202,303 gives 303 and 404 gives 404, while a trailing comma yields an empty string.
     */
    public String getActiveConstituent(){
    	int index = constituentActiveField.lastIndexOf(",");
		if(index == -1) {
			return constituentActiveField;
		}
		return constituentActiveField.substring(index + 1);
    }
    
    /**
     * Replaces the list that getActiveConstituent splits; the new value takes effect on the next
     * combineConstituent call.
     */
    public void setConstituentActiveField(String val) {
    	this.constituentActiveField = val;
    }

    /**
     * Exact, case-sensitive match against the overlay IDs; patchID must be non-null, since it is
     * the receiver of equals.
     */
    public boolean isOverlay(String patchID){
      String[] overlayIDs = getOverLayPatchIDs();
      for(int i = 0; i < overlayIDs.length; i++){
        if(patchID.equals(overlayIDs[i])){
          return true;
        }
      }
      return false;
    }
    
    
}
