/*
 * Builds a patch from its XML metadata, read either from archive streams or from files under a
 * patch directory or an installed patch's copy in the home inventory. Each constructor first
 * records the location (and, for an installed patch, the ID) and then runs load. Load parses the
 * inventory and actions documents into flags, a PatchInventory and arrays of required and optional
 * components, and can then pick up automation and deploy files. Checksums come last, because
 * without a checksum file they are computed from the copy actions just parsed. The parsed state
 * leaves through getters, actionsToXML, getOneOffEntryInCompsXML and toOneOffEntry, while the
 * static helpers only build paths under any patch location.
 */
package oracle.opatch;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.opatch.opatchfafmw.OPatchFmwDS;
import oracle.opatch.patchverbs.ParserObject;

/**
 * A patch as OPatch reads it from its metadata: etc/config/inventory.xml (the patch inventory)
 * and etc/config/actions.xml (its components and their actions), plus the optional automation,
 * deploy and checksum files beside them. The static helpers give the place of each metadata
 * file under a patch location (a patch directory or a patch's copy in the home's inventory).
 */
public class PatchObject
{
    /**
     * The location the path helpers are applied to: the patch directory, the location given with
     * archive streams, or the inventory copy of an installed patch. toOneOffEntry makes it
     * relative to the home when it lies under it.
     */
    private String patchLocation;
    /**
     * The ID this object reports. It comes from the inventory's ID element unless the
     * installed-patch constructor set it first, in which case the caller's value is kept.
     */
    private String patchID;
    /**
     * Always the number attribute of the inventory's ID element, whichever ID patchID ends up
     * holding.
     */
    private String originalPatchID;
    /**
     * Set only when the inventory has a date element. While it is null, getCookedPatchID and
     * toOneOffEntry fall back to patchID.
     */
    private String cookedPatchID;
    /**
     * Defaults to singleton only when the type element is absent. An empty element leaves an empty
     * string.
     */
    private String patchType;
    private PatchInventory patchInventory;
    /**
     * Empty arrays rather than null, so getPatchComponents and getAllActions work on any state.
     * Load replaces both with the split of the actions file's components.
     */
    private PatchComponent[] requiredPatchComponents = new PatchComponent[0];
    private PatchComponent[] optionalPatchComponents = new PatchComponent[0];
    private LinkedList delayedPluginActions = new LinkedList();
    private LinkedList normalPluginActions = new LinkedList();
    /**
     * Each checksum load replaces this array rather than adding to it. It stays empty for an
     * installed patch whose copy has no checksum file.
     */
    private ChecksumEntity[] checksumList = new ChecksumEntity[0];
    /**
     * Each deploy load replaces this array. It keeps its empty default when the patch has no
     * deploy file.
     */
    private OPatchFmwDS.DeployDS[] deployList = new OPatchFmwDS.DeployDS[0];
    /**
     * True exactly when the inventory has a constituent element; constituentActiveField is read
     * only in that case.
     */
    private boolean isComposite;
    private boolean omsRolling;
    /**
     * Set, never cleared, when any component in the actions file has a hot patch element.
     * actionsToXML writes that element back only once.
     */
    private boolean onlinePatch;
    private boolean portalPatch;
    /**
     * Set, never cleared, when any component has an sql element. Like onlinePatch, it belongs to
     * the patch as a whole and not to one component.
     */
    private boolean sqlRelatedActions;
    /**
     * The four disabled flags start false and only the disable methods set them. Nothing in this
     * class sets them back.
     */
    private boolean makeActionDisabled;
    private boolean promptForShutdownDisabled;
    private boolean promptForStartupDisabled;
    private boolean restoreFileCreationDisabled;
    private String constituentActiveField;
    /**
     * The zone attribute of the date element, kept apart because formatCreationDate carries no
     * zone.
     */
    private String creationZone;
    private String bundleDescription;
    private String productFamily;
    private String applicableProduct;
    /**
     * The name and version of each child of the matching list element. Each array is empty, never
     * null, when its list element is absent.
     */
    private OneOffEntry.NameVersionPair[] products;
    private OneOffEntry.NameVersionPair[] systemComponents;
    private OneOffEntry.NameVersionPair[] applicationShutdownList;
    private String sqlPatchDatabaseStartupMode;
    private Bug[] bugsFixed;
    private Platform[] platforms;
    private String[] executables;
    private boolean instanceShutdown;
    private boolean rolling;
    /**
     * Unlike the other inventory flags, this one is true unless the text is exactly the false
     * value, so a missing element means the patch can be rolled back.
     */
    private boolean rollbackable;
    private boolean sqlPatch;
    private boolean autoDone;
    /**
     * The id attribute of the system patch element, or null when the inventory has no such
     * element.
     */
    private String esysPatchID;
    private InitReadMeAction initReadMeAction;
    private InitScriptAction initScriptAction;
    /**
     * Stays null for a patch built from streams until setParserObject is called. The directory
     * constructors always set a list, which may be empty.
     */
    private ArrayList<ParserObject> parserObject;
    private PostReadMeAction postReadMeAction;
    private PostScriptAction postScriptAction;
    private PreReadMeAction preReadMeAction;
    private PreScriptAction preScriptAction;

    /**
     * A patch from the inventory and actions streams of a patch archive.
     */
    public PatchObject(ByteArrayInputStream inventoryStream, ByteArrayInputStream actionsStream, String patchLocation)
    {
        // Set before load so that a later loadChecksumStream can place checksum paths under this
        // location's files directory. No checksum is read here, so checksumList stays empty until
        // then.
        this.patchLocation = patchLocation;
        load(inventoryStream, actionsStream);
    }

    /**
     * A patch from its directory.
     */
    public PatchObject(String patchLocation)
    {
        this.patchLocation = patchLocation;
        // Throws an unchecked exception when the inventory has no ID element, so no half-built
        // object is returned.
        load(patchLocation);
        // Must follow load: when there is no checksum file, the checksums are computed from the
        // copy actions that load has just parsed, with the patch's files directory as their base.
        loadChecksumFile(patchLocation + File.separator + StringResource.PATCH_FILE_DIR, true);
    }

    /**
     * Reads etc/config/checksum.xml, if there is one, with its paths under the given directory;
     * a patch directory (its files directory given) without one gets the checksums of the files
     * it copies.
     */
    private void loadChecksumFile(String baseDirectory, boolean patchDirectory)
    {
        // Cleared first, so a repeated call never keeps old entries, and an installed patch with
        // no checksum file ends up with an empty list.
        checksumList = new ChecksumEntity[0];
        // The checksum file is always looked up under patchLocation. baseDirectory only prefixes
        // the paths stored in the entries.
        File checksumFile = new File(getChecksumFilePath(patchLocation));
        if (checksumFile.isFile())
        {
            loadChecksums(PatchObjectUtil.parseXMLFile(checksumFile), baseDirectory);
            return;
        }
        // An installed patch without a checksum file gets no checksums; only a patch directory
        // goes on to compute them.
        if (!patchDirectory)
        {
            return;
        }
        ArrayList checksums = new ArrayList();
        // Actions of every component, required ones first. Only copy actions name a file, so every
        // other kind contributes nothing.
        PatchAction[] actions = getAllActions();
        for (int i = 0; i < actions.length; i++)
        {
            String filename = actions[i] instanceof CopyAction ? ((CopyAction)actions[i]).getFilename() : null;
            try
            {
                // A copy action whose file is missing under the files directory is skipped without
                // error.
                if (filename != null && new File(baseDirectory, filename).isFile())
                {
                    // Each entry keeps the base directory and the relative file name apart, and
                    // gets a checksum computed over their joined path.
                    checksums.add(new ChecksumEntity(baseDirectory, filename,
                            OPatchSessionHelper.computeChecksum(baseDirectory + File.separator + filename)));
                }
            }
            catch (java.io.IOException e)
            {
                // A file that exists but cannot be read aborts the constructor with an unchecked
                // exception that wraps the cause.
                throw new RuntimeException("Cannot read " + filename + " of the patch: " + e.getMessage(), e);
            }
        }
        // Entries follow getAllActions order, so files of required components come before files of
        // optional ones.
        checksumList = (ChecksumEntity[])checksums.toArray(new ChecksumEntity[checksums.size()]);
    }

    private void loadChecksums(Document checksumDocument, String baseDirectory)
    {
        // Matches checksum file elements at any depth, in document order, and not only direct
        // children of the root.
        NodeList files = checksumDocument.getElementsByTagName(StringResource.XML_CHECKSUM_FILE);
        // One entry per element; a document without such elements gives an empty array.
        checksumList = new ChecksumEntity[files.getLength()];
        for (int i = 0; i < checksumList.length; i++)
        {
            Element file = (Element)files.item(i);
            // For a missing attribute, getAttribute returns an empty string, so an entry can hold
            // an empty path or checksum rather than null.
            checksumList[i] = new ChecksumEntity(baseDirectory, file.getAttribute(StringResource.XML_CHECKSUM_PATH_ATTRIBUTE),
                                                 file.getAttribute(StringResource.XML_CHECKSUM_ATTRIBUTE));
        }
    }

    /**
     * An installed patch, from its copy in the home's inventory.
     */
    public PatchObject(String oracleHome, String patchID)
    {
        // Set before load, so load keeps this ID instead of taking the one recorded in the copied
        // inventory.
        this.patchID = patchID;
        // The inventory copy's directory serves as the patch location, so every path helper and
        // the checksum lookup resolve against it.
        this.patchLocation = OPatchEnv.getPatchFilemapInfoLoc(oracleHome, patchID);
        load(patchLocation);
        // Checksum paths are taken relative to the home itself. With no checksum file the list
        // stays empty, because nothing is computed for an installed patch.
        loadChecksumFile(oracleHome, false);
    }

    /**
     * Reads etc/config/inventory.xml and etc/config/actions.xml of the patch directory (each may
     * also be named without ".xml"), and its automation and deploy files where it has them.
     */
    private void load(String patchDirectory)
    {
        // For each of the two files the name with .xml is preferred; metadataFile supplies the
        // fallback without the suffix.
        load(PatchObjectUtil.parseXMLFile(metadataFile(getInventoryFilePath(patchDirectory),
                                                       getInventoryWithOutXMLFilePath(patchDirectory))),
             PatchObjectUtil.parseXMLFile(metadataFile(getActionFilePath(patchDirectory),
                                                       getActionWithOutXMLFilePath(patchDirectory))));
        // A fresh list on each call, so parsers never pile up across loads.
        parserObject = new ArrayList<ParserObject>();
        // The generic, apply and rollback automation files are tried in that order. The list keeps
        // that order, minus the files that give no parser.
        String[] automationFiles = { getAutomationFilePath(patchDirectory),
                getApplyAutomationFilePath(patchDirectory), getRollbackAutomationFilePath(patchDirectory) };
        for (int i = 0; i < automationFiles.length; i++)
        {
            ParserObject parser = OPatchVersionSpecific.loadAutomationFile(new File(automationFiles[i]));
            if (parser != null)
            {
                parserObject.add(parser);
            }
        }
        // The deploy file is read only when it exists as a regular file; otherwise deployList
        // keeps its empty default.
        File deployFile = new File(getDeployFilePath(patchDirectory));
        if (deployFile.isFile())
        {
            loadDeploys(PatchObjectUtil.parseXMLFile(deployFile));
        }
    }

    /**
     * The applications a middleware patch deploys, e.g.
     * <pre>
     * &lt;deployDS&gt;&lt;J2EE-Deploy&gt;&lt;deploy application_name="app1"/&gt;&lt;/J2EE-Deploy&gt;&lt;/deployDS&gt;
     * </pre>
     */
    private void loadDeploys(Document deployDocument)
    {
        ArrayList deploys = new ArrayList();
        // Only direct children of each J2EE deploy element that carry the deploy tag count. Other
        // children are ignored, and a document with no J2EE deploy element gives an empty list.
        NodeList j2eeDeploys = deployDocument.getElementsByTagName(StringResource.XML_TAG_J2EE_DEPLOY);
        for (int i = 0; i < j2eeDeploys.getLength(); i++)
        {
            List elements = children((Element)j2eeDeploys.item(i));
            for (int j = 0; j < elements.size(); j++)
            {
                Element deploy = (Element)elements.get(j);
                if (deploy.getTagName().equals(StringResource.XML_TAG_DEPLOY))
                {
                    deploys.add(new OPatchFmwDS.DeployDS(
                            deploy.getAttribute(StringResource.XML_TAG_DEPLOY_APPLICATION_NAME)));
                }
            }
        }
        // Replaces any earlier list, so calling loadDeployStream after a directory load discards
        // what was read from disk.
        deployList = (OPatchFmwDS.DeployDS[])deploys.toArray(new OPatchFmwDS.DeployDS[deploys.size()]);
    }

    private void load(ByteArrayInputStream inventoryStream, ByteArrayInputStream actionsStream)
    {
        // Unlike the directory path, this one reads no automation or deploy file. Deploys and
        // checksums of an archive come through their own stream methods.
        load(PatchObjectUtil.parseXMLFile(inventoryStream), PatchObjectUtil.parseXMLFile(actionsStream));
    }

    private static File metadataFile(String withXML, String withoutXML)
    {
        File file = new File(withXML);
        // Uses exists rather than isFile, so even a directory with the .xml name wins. When
        // neither path exists, the name without the suffix is returned and the parser is handed a
        // file that is missing.
        return file.exists() ? file : new File(withoutXML);
    }

    /**
     * The patch inventory, e.g.
     * <pre>
     * &lt;oneoff_inventory&gt;
     *   &lt;patch_id number="16000010"/&gt;            (older patches: reference_id)
     *   &lt;unique_patch_id&gt;1234&lt;/unique_patch_id&gt;
     *   &lt;date_of_patch year="2013" month="Jan" day="15" time="10:20:30" zone="PST"/&gt;
     *   &lt;patch_type&gt;singleton&lt;/patch_type&gt;
     *   &lt;patch_description&gt;...&lt;/patch_description&gt;  patching_model, patch_language,
     *   minimum_opatch_version, instance_shutdown_message: the same way (patching_model and
     *   patch_language default to one-off and en; a language other than en may be a translation)
     *   &lt;auto&gt;true&lt;/auto&gt;                          translatable, oms_rolling_installable,
     *   PatchSetUpdate (a mini patch set): the same way
     *   &lt;prereq_oneoffs&gt;&lt;prereq oneoff_id="1"/&gt;&lt;/prereq_oneoffs&gt;  coreq_oneoffs/coreq, overlay_oneoffs/overlay
     *   &lt;wls_prereq_oneoffs&gt;&lt;prereq oneoff_id="2" opt_req="R"/&gt;&lt;/wls_prereq_oneoffs&gt;
     *   &lt;prereq_bugs&gt;&lt;bug number="3"/&gt;&lt;/prereq_bugs&gt;
     *   &lt;base_bugs&gt;&lt;bug number="4" description="..."/&gt;&lt;/base_bugs&gt;
     *   &lt;os_platforms&gt;&lt;platform name="Linux x86-64" id="226"/&gt;&lt;/os_platforms&gt;
     *   &lt;executables&gt;&lt;executable path="bin/oracle"/&gt;&lt;/executables&gt;
     *   &lt;instance_shutdown&gt;true&lt;/instance_shutdown&gt;  online_rac_installable (rolling), deinstallable
     *   (default true), sql_patch, autoDone (in the home's copy of a patch applied by the automation):
     *   the same way
     *   &lt;esyspatch_id id="..."/&gt;                (the system patch it was applied from, in the home's copy)
     *   &lt;bundle_description&gt;...&lt;/bundle_description&gt;  product_family, sql_patch_database_startup_mode,
     *   applicable_product (sa, oui or saoui): the same way
     *   &lt;products&gt;&lt;product name="oracle.rdbms" version="11.2.0.3.0"/&gt;&lt;/products&gt;
     *   system_component_list/system_component, application_shutdown_list/application: the same way
     *   &lt;constituent active="..."/&gt;                 (constituents of a composite patch only)
     * &lt;/oneoff_inventory&gt;
     * </pre>
     * and its actions, per component, e.g.
     * <pre>
     * &lt;oneoff_actions&gt;
     *   &lt;component internal_name="oracle.rdbms" version="11.2.0.3.0" opt_req="R"&gt;   (O: optional)
     *     &lt;copy name="libx.so" path="lib" file_name="lib/libx.so" file_version="" diagnostic_string=""
     *           update_timestamp="false"/&gt;                 (the file comes from the patch's files/lib/libx.so)
     *     &lt;jar name="x.jar" path="jlib" class_name="oracle/x/Y.class"/&gt;
     *     &lt;archive name="libserver11.a" path="lib" object_name="lib/x.o"/&gt;
     *     &lt;make change_dir="rdbms/lib" make_file="ins_rdbms.mk" make_target="ioracle"/&gt;
     *     &lt;sql .../&gt; (the patch has sql related actions)   &lt;hotpatch .../&gt; (an online patch)
     *   &lt;/component&gt;
     * &lt;/oneoff_actions&gt;
     * </pre>
     */
    private void load(Document inventoryDocument, Document actionsDocument)
    {
        // The helpers below read only direct children of the root, so an element with the same
        // name nested deeper is not matched.
        Element inventory = inventoryDocument.getDocumentElement();
        // The newer ID element is tried first and the older one only as a fallback. A patch with
        // neither cannot be loaded.
        Element id = child(inventory, StringResource.XML_TAG_PATCH_ID_NEW);
        if (id == null)
        {
            id = child(inventory, StringResource.XML_TAG_PATCH_ID_OLD);
        }
        if (id == null)
        {
            throw new RuntimeException("The patch inventory names no patch ID (element \""
                    + StringResource.XML_TAG_PATCH_ID_NEW + "\").");
        }
        originalPatchID = id.getAttribute(StringResource.XML_TAG_NUMBER);
        if (patchID == null)
        {
            patchID = originalPatchID;
        }
        // text trims its result, so whitespace around a value is dropped. An empty element yields
        // an empty string, not null, and so does not get the default.
        patchType = text(inventory, StringResource.XML_TAG_PATCH_TYPE);
        if (patchType == null)
        {
            patchType = "singleton";
        }
        Element constituent = child(inventory, StringResource.XML_COMPOSITE_CONSTITUENT);
        isComposite = constituent != null;
        if (isComposite)
        {
            constituentActiveField = constituent.getAttribute(StringResource.XML_COMPOSITE_ACTIVE);
        }
        // Each true-valued flag compares the trimmed text with the true value exactly. A missing
        // element, other letter case or any other text all read as false.
        omsRolling = StringResource.XML_TAG_TRUE.equals(text(inventory, StringResource.XML_TAG_OMS_ROLLING_INSTALLABLE));

        // A fresh PatchInventory on each load. Its package-private fields are filled directly,
        // since it has no setters.
        patchInventory = new PatchInventory();
        patchInventory.pSENumber = text(inventory, StringResource.XML_TAG_PATCH_IDENTIFIER);
        patchInventory.patchDescription = text(inventory, StringResource.XML_TAG_PATCH_DESCRIPTION);
        patchInventory.patchModel = text(inventory, StringResource.XML_TAG_PATCH_MODEL);
        // The model and language defaults apply only to an absent element. An empty language
        // element leaves an empty string, so mayBeTranslation then reports true.
        if (patchInventory.patchModel == null)
        {
            patchInventory.patchModel = "one-off";
        }
        patchInventory.patchLanguage = text(inventory, StringResource.XML_TAG_PATCH_LANGUAGE);
        if (patchInventory.patchLanguage == null)
        {
            patchInventory.patchLanguage = "en";
        }
        patchInventory.minOPatchVersion = text(inventory, StringResource.XML_TAG_MIN_OPATCH_VERSION);
        patchInventory.instanceShutdownMessage = text(inventory, StringResource.XML_TAG_INSTANCE_SHUTDOWN_MESSAGE);
        patchInventory.auto = StringResource.XML_TAG_TRUE.equals(text(inventory, StringResource.XML_TAG_AUTO));
        patchInventory.translatable = StringResource.XML_TAG_TRUE.equals(
                text(inventory, StringResource.XML_TAG_PATCH_TRANSLATABLE));
        patchInventory.miniPatchSet = StringResource.XML_TAG_TRUE.equals(
                text(inventory, StringResource.XML_TAG_ABANDONED_PATCH_SET_UPDATE));
        // Each list takes one attribute from every child of its list element. A missing list gives
        // an empty array, never null; for prerequisite bugs the attribute is the bug number.
        patchInventory.prereqOneOffs = list(inventory, StringResource.XML_TAG_PREREQ_ONEOFFS,
                                            StringResource.XML_TAG_ONEOFF_ID);
        patchInventory.coreqOneOffs = list(inventory, StringResource.XML_TAG_COREQ_ONEOFFS,
                                           StringResource.XML_TAG_ONEOFF_ID);
        patchInventory.overLayOneOffs = list(inventory, StringResource.XML_TAG_OVERLAY_ONEOFFS,
                                             StringResource.XML_TAG_ONEOFF_ID);
        patchInventory.prereqBugList = list(inventory, StringResource.XML_TAG_PATCH_PREREQ_BUGS,
                                            StringResource.XML_TAG_NUMBER);
        // Without a date element, the formatted date, the zone and the cooked ID all stay null.
        Element date = child(inventory, StringResource.XML_TAG_DATE_OF_PATCH);
        if (date != null)
        {
            // the form OPatchPatch.getCreationTime reads: "15 Jan 2013, 10:20:30 hrs"
            StringBuffer buff = new StringBuffer(date.getAttribute(StringResource.XML_TAG_DAY));
            buff.append(" ").append(date.getAttribute(StringResource.XML_TAG_MONTH));
            buff.append(" ").append(date.getAttribute(StringResource.XML_TAG_YEAR));
            buff.append(", ").append(date.getAttribute(StringResource.XML_TAG_TIME)).append(" hrs");
            patchInventory.formatCreationDate = buff.toString();
            creationZone = date.getAttribute(StringResource.XML_TAG_ZONE);
            // the cooked (time-stamped) ID names the patch storage: "16000010_Jan_15_2013_10_20_30"
            buff = new StringBuffer(originalPatchID).append("_").append(date.getAttribute(StringResource.XML_TAG_MONTH));
            buff.append("_").append(date.getAttribute(StringResource.XML_TAG_DAY)).append("_");
            buff.append(date.getAttribute(StringResource.XML_TAG_YEAR)).append("_");
            // Only the colons of the time are replaced. Every other attribute is appended
            // unchanged, and a missing attribute leaves an empty part between two underscores.
            cookedPatchID = buff.append(date.getAttribute(StringResource.XML_TAG_TIME).replace(':', '_')).toString();
        }
        bundleDescription = text(inventory, StringResource.XML_TAG_BUNDLE_DESCRIPTION);
        productFamily = text(inventory, StringResource.XML_TAG_PRODUCT_FAMILY);
        applicableProduct = text(inventory, StringResource.XML_TAG_APPLICABLE_PRODUCT);
        products = nameVersionPairs(inventory, StringResource.XML_TAG_PRODUCTS);
        systemComponents = nameVersionPairs(inventory, StringResource.XML_TAG_SYSTEM_COMPONENT_LIST);
        applicationShutdownList = nameVersionPairs(inventory, StringResource.XML_TAG_APPLICATION_SHUTDOWN_LIST);
        sqlPatchDatabaseStartupMode = text(inventory, StringResource.XML_SQL_PATCH_DATABASE_STARTUP_MODE);
        instanceShutdown = StringResource.XML_TAG_TRUE.equals(text(inventory, StringResource.XML_TAG_INSTANCE_SHUTDOWN));
        rolling = StringResource.XML_TAG_TRUE.equals(text(inventory, StringResource.XML_TAG_ROLLING_PATCH));
        rollbackable = !StringResource.XML_TAG_FALSE.equals(text(inventory, StringResource.XML_TAG_ROLLBACKABLE));
        sqlPatch = StringResource.XML_TAG_TRUE.equals(text(inventory, StringResource.XML_SQL_PATCH));
        autoDone = StringResource.XML_TAG_TRUE.equals(text(inventory, StringResource.XML_TAG_AUTO_DONE));
        Element esysPatch = child(inventory, StringResource.XML_TAG_ESYSPATCH_ID);
        // Null when the element is absent; an element without an id attribute gives an empty
        // string.
        esysPatchID = esysPatch == null ? null : esysPatch.getAttribute("id");
        executables = list(inventory, StringResource.XML_TAG_EXECUTABLES, StringResource.XML_TAG_EXECUTABLE_PATH);
        // Every child element of the base bugs list counts as a bug, whatever its tag. A missing
        // list gives no bugs.
        List bugs = children(child(inventory, StringResource.XML_TAG_BASE_BUGS));
        bugsFixed = new Bug[bugs.size()];
        for (int i = 0; i < bugsFixed.length; i++)
        {
            Element bug = (Element)bugs.get(i);
            bugsFixed[i] = new Bug(bug.getAttribute(StringResource.XML_TAG_NUMBER),
                                   bug.getAttribute(StringResource.XML_TAG_DESCRIPTION));
        }
        // Platform takes the id before the name. Every child of the platforms list is read the
        // same way.
        List platformList = children(child(inventory, StringResource.XML_TAG_OS_PLATFORMS));
        platforms = new Platform[platformList.size()];
        for (int i = 0; i < platforms.length; i++)
        {
            Element platform = (Element)platformList.get(i);
            platforms[i] = new Platform(platform.getAttribute(StringResource.XML_TAG_ID),
                                        platform.getAttribute(StringResource.XML_TAG_NAME));
        }
        // A prerequisite is required unless its optional-or-required attribute equals the optional
        // value exactly. A missing attribute reads as an empty string and so counts as required.
        List wlsPrereqs = children(child(inventory, StringResource.XML_TAG_WLS_PREREQ_ONEOFFS));
        patchInventory.wlsPrereqOneOffs = new WLSPatch[wlsPrereqs.size()];
        for (int i = 0; i < wlsPrereqs.size(); i++)
        {
            Element prereq = (Element)wlsPrereqs.get(i);
            WLSPatch wlsPatch = new WLSPatch();
            wlsPatch.patchID = prereq.getAttribute(StringResource.XML_TAG_ONEOFF_ID);
            wlsPatch.required = !StringResource.XML_WLS_OPTIONAL.equals(
                    prereq.getAttribute(StringResource.XML_TAG_WLS_OPT_REQ));
            patchInventory.wlsPrereqOneOffs[i] = wlsPatch;
        }

        ArrayList required = new ArrayList();
        ArrayList optional = new ArrayList();
        // One counter runs across all components, so the numbers keep rising from one component to
        // the next. For example, a copy and a jar in the first component and a make in the second
        // get 1, 2 and 3.
        int lineNumber = 0;
        // Component elements are found at any depth in document order, not only as children of the
        // root.
        NodeList components = actionsDocument.getDocumentElement().getElementsByTagName(
                StringResource.XML_TAG_COMPONENTS);
        for (int i = 0; i < components.getLength(); i++)
        {
            Element component = (Element)components.item(i);
            PatchComponent patchComponent = new PatchComponent();
            patchComponent.id = component.getAttribute(StringResource.XML_TAG_COMPONENT_INTERNAL_NAME);
            patchComponent.name = patchComponent.id;
            patchComponent.version = component.getAttribute(StringResource.XML_TAG_COMPONENT_VERSION);
            // A component is required unless its attribute equals the no value exactly, so a
            // missing attribute makes it required.
            patchComponent.required = !StringResource.XML_ACTIONS_COMP_REQUIRED_NO.equals(
                    component.getAttribute(StringResource.XML_TAG_COMPONENT_OPT_REQ));
            // Only direct child elements are actions. children skips the text and comment nodes
            // between them.
            List actions = children(component);
            for (int j = 0; j < actions.size(); j++)
            {
                Element action = (Element)actions.get(j);
                String tag = action.getTagName();
                PatchAction patchAction = null;
                if (tag.equals(StringResource.COPY_ELEMENT))
                {
                    CopyAction copy = new CopyAction();
                    copy.filename = action.getAttribute(StringResource.COPY_FILENAME_ATTR);
                    // sourceFile is the file name placed under the patch's files directory and is
                    // relative to the patch location.
                    copy.sourceFile = StringResource.PATCH_FILE_DIR + File.separator + copy.filename;
                    copy.fileVersion = action.getAttribute(StringResource.COPY_FILE_VERSION);
                    // An empty or missing version attribute leaves hasFileVersion false.
                    copy.hasFileVersion = copy.fileVersion.length() > 0;
                    copy.fileDiagStr = action.getAttribute(StringResource.COPY_DIAGNOSTIC_STRING);
                    // true only for the exact true value; anything else, including a missing
                    // attribute, gives false.
                    copy.updateTimeStamp = StringResource.XML_TAG_TRUE.equals(
                            action.getAttribute(StringResource.COPY_UPDATE_TIMESTAMP));
                    copy.path = action.getAttribute(StringResource.COPY_PATH_ATTR);
                    copy.name = action.getAttribute(StringResource.COPY_NAME_ATTR);
                    patchComponent.copyList.add(copy);
                    patchAction = copy;
                }
                else if (tag.equals(StringResource.JAR_ELEMENT))
                {
                    JarAction jar = new JarAction();
                    jar.jarName = action.getAttribute(StringResource.JAR_NAME_ATTR);
                    jar.jarPath = action.getAttribute(StringResource.JAR_PATH_ATTR);
                    jar.className = action.getAttribute(StringResource.JAR_CLASSNAME_ATTR);
                    // The generic path and name mirror the jar's own path and name, just as a make
                    // action uses its directory and make file for them.
                    jar.path = jar.jarPath;
                    jar.name = jar.jarName;
                    patchComponent.jarList.add(jar);
                    patchAction = jar;
                }
                else if (tag.equals(StringResource.ARCHIVE_ELEMENT))
                {
                    ArchiveAction archive = new ArchiveAction();
                    archive.path = action.getAttribute(StringResource.ARCHIVE_PATH_ATTR);
                    archive.name = action.getAttribute(StringResource.ARCHIVE_NAME_ATTR);
                    archive.objectName = action.getAttribute(StringResource.ARCHIVE_OBJECTNAME_ATTR);
                    patchComponent.archiveList.add(archive);
                    patchAction = archive;
                }
                else if (tag.equals(StringResource.MAKE_ELEMENT))
                {
                    MakeAction make = new MakeAction();
                    make.changeDirectory = action.getAttribute(StringResource.MAKE_CHANGE_DIR_ATTR);
                    make.makeFile = action.getAttribute(StringResource.MAKE_FILE_ATTR);
                    make.makeTarget = action.getAttribute(StringResource.MAKE_TARGET_ATTR);
                    make.path = make.changeDirectory;
                    make.name = make.makeFile;
                    patchComponent.makeList.add(make);
                    patchAction = make;
                }
                else if (tag.equals(StringResource.SQL_ELEMENT))
                {
                    // An sql or hot patch element only sets a patch-wide flag. It creates no
                    // action object and does not use up an action number.
                    sqlRelatedActions = true;
                }
                else if (tag.equals(StringResource.HOT_PATCH_ELEMENT))
                {
                    onlinePatch = true;
                }
                // Any other tag leaves patchAction null, so the element is dropped without error
                // and without a number.
                if (patchAction != null)
                {
                    // actions are numbered in the order actions.xml lists them
                    patchAction.lineNumber = ++lineNumber;
                }
            }
            (patchComponent.required ? required : optional).add(patchComponent);
        }
        // Required and optional components each keep the order in which they appear in the
        // document.
        requiredPatchComponents = (PatchComponent[])required.toArray(new PatchComponent[required.size()]);
        optionalPatchComponents = (PatchComponent[])optional.toArray(new PatchComponent[optional.size()]);
    }

    /**
     * The first child element of the given name, or null.
     */
    private static Element child(Element parent, String name)
    {
        // Returns the first match only; later elements with the same name are ignored. A null
        // parent gives null, because children returns an empty list for it.
        List elements = children(parent);
        for (int i = 0; i < elements.size(); i++)
        {
            Element element = (Element)elements.get(i);
            if (element.getTagName().equals(name))
            {
                return element;
            }
        }
        return null;
    }

    /**
     * The child elements (an empty list for a null parent).
     */
    private static List children(Element parent)
    {
        ArrayList elements = new ArrayList();
        if (parent != null)
        {
            // getChildNodes also returns text and comment nodes, such as the whitespace between
            // elements, so only Element nodes are kept.
            NodeList nodes = parent.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++)
            {
                if (nodes.item(i) instanceof Element)
                {
                    elements.add(nodes.item(i));
                }
            }
        }
        return elements;
    }

    /**
     * The trimmed text of the first child element of the given name, or null.
     */
    private static String text(Element parent, String name)
    {
        Element element = child(parent, name);
        // getTextContent joins the text of all descendants, so any markup nested inside the
        // element adds its text too.
        return element == null ? null : element.getTextContent().trim();
    }

    /**
     * The given attribute of each element inside the named list element (empty when it is absent).
     */
    private static String[] list(Element parent, String listName, String attribute)
    {
        // A missing list element makes child return null, and children turns that into an empty
        // list.
        List elements = children(child(parent, listName));
        String[] values = new String[elements.size()];
        for (int i = 0; i < values.length; i++)
        {
            // A child without the attribute puts an empty string in its slot, not null.
            values[i] = ((Element)elements.get(i)).getAttribute(attribute);
        }
        return values;
    }

    /**
     * The name and version of each element inside the named list element (empty when it is absent).
     */
    private static OneOffEntry.NameVersionPair[] nameVersionPairs(Element parent, String listName)
    {
        List elements = children(child(parent, listName));
        OneOffEntry.NameVersionPair[] pairs = new OneOffEntry.NameVersionPair[elements.size()];
        for (int i = 0; i < pairs.length; i++)
        {
            Element element = (Element)elements.get(i);
            pairs[i] = new OneOffEntry.NameVersionPair(element.getAttribute(StringResource.XML_TAG_NAME),
                                                       element.getAttribute(StringResource.XML_TAG_VERSION));
        }
        return pairs;
    }

    /**
     * The patch's actions in the form of actions.xml (see load), for the home's copy of the patch.
     */
    public String actionsToXML()
    {
        // Components come from getPatchComponents, so required ones come before optional ones,
        // whatever their order in the original actions file. On reload, action numbers follow this
        // new order.
        StringBuffer buff = new StringBuffer("<oneoff_actions>\n");
        PatchComponent[] components = getPatchComponents();
        for (int i = 0; i < components.length; i++)
        {
            PatchComponent component = components[i];
            buff.append("  <").append(StringResource.XML_TAG_COMPONENTS).append(" ");
            attribute(buff, StringResource.XML_TAG_COMPONENT_INTERNAL_NAME, component.getName());
            attribute(buff, StringResource.XML_TAG_COMPONENT_VERSION, component.getVersion());
            // Writes R or O, the letters the load comment gives for required and optional.
            attribute(buff, StringResource.XML_TAG_COMPONENT_OPT_REQ, component.isRequired() ? "R" : "O");
            buff.append(">\n");
            PatchAction[] actions = component.getAllActions();
            for (int j = 0; j < actions.length; j++)
            {
                PatchAction action = actions[j];
                if (action instanceof CopyAction)
                {
                    CopyAction copy = (CopyAction)action;
                    buff.append("    <").append(StringResource.COPY_ELEMENT).append(" ");
                    attribute(buff, StringResource.COPY_NAME_ATTR, copy.name);
                    attribute(buff, StringResource.COPY_PATH_ATTR, copy.path);
                    attribute(buff, StringResource.COPY_FILENAME_ATTR, copy.getFilename());
                    attribute(buff, StringResource.COPY_FILE_VERSION, copy.getFileVersion());
                    attribute(buff, StringResource.COPY_DIAGNOSTIC_STRING, copy.getFileDiagStr());
                    attribute(buff, StringResource.COPY_UPDATE_TIMESTAMP, String.valueOf(copy.isUpdateTimeStamp()));
                }
                else if (action instanceof JarAction)
                {
                    JarAction jar = (JarAction)action;
                    buff.append("    <").append(StringResource.JAR_ELEMENT).append(" ");
                    attribute(buff, StringResource.JAR_NAME_ATTR, jar.getJarName());
                    attribute(buff, StringResource.JAR_PATH_ATTR, jar.getJarPath());
                    attribute(buff, StringResource.JAR_CLASSNAME_ATTR, jar.getClassName());
                }
                else if (action instanceof ArchiveAction)
                {
                    ArchiveAction archive = (ArchiveAction)action;
                    buff.append("    <").append(StringResource.ARCHIVE_ELEMENT).append(" ");
                    attribute(buff, StringResource.ARCHIVE_NAME_ATTR, archive.name);
                    attribute(buff, StringResource.ARCHIVE_PATH_ATTR, archive.path);
                    attribute(buff, StringResource.ARCHIVE_OBJECTNAME_ATTR, archive.getObjectName());
                }
                else if (action instanceof MakeAction)
                {
                    MakeAction make = (MakeAction)action;
                    buff.append("    <").append(StringResource.MAKE_ELEMENT).append(" ");
                    attribute(buff, StringResource.MAKE_CHANGE_DIR_ATTR, make.getChangeDirectory());
                    attribute(buff, StringResource.MAKE_FILE_ATTR, make.getMakeFile());
                    attribute(buff, StringResource.MAKE_TARGET_ATTR, make.getMakeTarget());
                }
                else
                {
                    // Other action kinds are left out. continue also skips the closing marker, so
                    // no empty element is written for them.
                    continue;
                }
                buff.append("/>\n");
            }
            // The hot patch and sql markers are written once, inside the first component, and not
            // at all for a patch with no components. Reloading the output still sets both
            // patch-wide flags.
            if (i == 0 && onlinePatch)
            {
                buff.append("    <").append(StringResource.HOT_PATCH_ELEMENT).append("/>\n");
            }
            if (i == 0 && sqlRelatedActions)
            {
                buff.append("    <").append(StringResource.SQL_ELEMENT).append("/>\n");
            }
            buff.append("  </").append(StringResource.XML_TAG_COMPONENTS).append(">\n");
        }
        return buff.append("</oneoff_actions>\n").toString();
    }

    private static void attribute(StringBuffer buff, String name, String value)
    {
        // Ampersands are replaced first. Replacing them afterwards would escape the entities just
        // added a second time; in this order a"b&c becomes a&quot;b&amp;c. A null value writes an
        // empty attribute.
        String escaped = value == null ? "" : value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
        // Every attribute ends with a space, so each element is closed as name="v" />.
        buff.append(name).append("=\"").append(escaped).append("\" ");
    }

    public void disableMakeAction()
    {
        makeActionDisabled = true;
    }

    public void disablePromptForShutdown()
    {
        promptForShutdownDisabled = true;
    }

    public void disablePromptForStartup()
    {
        promptForStartupDisabled = true;
    }

    public void disableRestoreFileCreation()
    {
        restoreFileCreationDisabled = true;
    }

    /**
     * The static helpers only join strings. None of them checks whether the location or the file
     * exists.
     */
    public static String getEtcPath(String patchLocation)
    {
        return patchLocation + File.separator + StringResource.ETC;
    }

    public static String getEtcConfigPath(String patchLocation)
    {
        return getEtcPath(patchLocation) + File.separator + StringResource.CONFIG;
    }

    public static String getJlibPath(String patchLocation)
    {
        return patchLocation + File.separator + StringResource.JLIB_DIR;
    }

    public static String getActionFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + StringResource.ACTIONS_FILENAME;
    }

    /**
     * The same place without the .xml suffix, which is the name load falls back to.
     */
    public static String getActionWithOutXMLFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + withoutXML(StringResource.ACTIONS_FILENAME);
    }

    public static String getInventoryFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + StringResource.INVENTORY_FILENAME;
    }

    public static String getInventoryWithOutXMLFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + withoutXML(StringResource.INVENTORY_FILENAME);
    }

    public static String getAutomationFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + StringResource.AUTOMATION_XML;
    }

    public static String getApplyAutomationFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + StringResource.APPLY_AUTOMATION_XML;
    }

    public static String getRollbackAutomationFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + StringResource.ROLLBACK_AUTOMATION_XML;
    }

    public static String getChecksumFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + StringResource.CHECKSUM_XML;
    }

    public static String getCompositeFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + StringResource.COMPOSITE_FILENAME;
    }

    public static String getDeployFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + StringResource.DEPLOY_FILENAME;
    }

    public static String getInterviewFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + StringResource.INTERVIEW_FILE_NAME;
    }

    public static String getEmXmlFilePath(String patchLocation)
    {
        return getEtcConfigPath(patchLocation) + File.separator + StringResource.EM_XML_FILE;
    }

    public static String getExternalJarFilePath(String patchLocation)
    {
        return getJlibPath(patchLocation) + File.separator + StringResource.OPATCH_EXTERNAL_JAR_FILE;
    }

    public static String getPreScriptFilePath(String patchLocation)
    {
        // The location is joined to the script constant with no separator added, so any separator
        // must come from the constant.
        return patchLocation + customScript(StringResource.PATCH_CUSTOM_UNIX_PRE, StringResource.PATCH_CUSTOM_WINDOWS_PRE);
    }

    public static String getPostScriptFilePath(String patchLocation)
    {
        return patchLocation + customScript(StringResource.PATCH_CUSTOM_UNIX_POST, StringResource.PATCH_CUSTOM_WINDOWS_POST);
    }

    public static String getInitScriptFilePath(String patchLocation)
    {
        return patchLocation + customScript(StringResource.PATCH_CUSTOM_UNIX_INIT, StringResource.PATCH_CUSTOM_WINDOWS_INIT);
    }

    public static String getPreReadMeFilePath(String patchLocation)
    {
        // As with the scripts, the readme constant is appended to the location directly.
        return patchLocation + StringResource.PATCH_CUSTOM_README_PRE;
    }

    public static String getPostReadMeFilePath(String patchLocation)
    {
        return patchLocation + StringResource.PATCH_CUSTOM_README_POST;
    }

    public static String getInitReadMeFilePath(String patchLocation)
    {
        return patchLocation + StringResource.PATCH_CUSTOM_README_INIT;
    }

    public static boolean isTherePreScript(String patchLocation)
    {
        // Uses isFile, so a directory at that path does not count as a script.
        return new File(getPreScriptFilePath(patchLocation)).isFile();
    }

    public static boolean isTherePostScript(String patchLocation)
    {
        return new File(getPostScriptFilePath(patchLocation)).isFile();
    }

    public static boolean isThereInitScript(String patchLocation)
    {
        return new File(getInitScriptFilePath(patchLocation)).isFile();
    }

    private static String withoutXML(String fileName)
    {
        // Drops the last four characters on the assumption that the name ends in .xml, so
        // inventory.xml gives inventory. A name shorter than four characters throws.
        return fileName.substring(0, fileName.length() - ".xml".length());
    }

    private static String customScript(String unixScript, String windowsScript)
    {
        // Only the separator character decides: a backslash selects the Windows script, and any
        // other separator selects the Unix one.
        return File.separatorChar == '\\' ? windowsScript : unixScript;
    }

    /**
     * The actions of all components, required ones first.
     */
    public PatchAction[] getAllActions()
    {
        ArrayList all = new ArrayList();
        // Required components first, then optional ones, each in array order. Within a component,
        // the order is whatever that component's getAllActions returns.
        PatchComponent[][] groups = { requiredPatchComponents, optionalPatchComponents };
        for (int g = 0; g < groups.length; g++)
        {
            for (int i = 0; i < groups[g].length; i++)
            {
                PatchAction[] actions = groups[g][i].getAllActions();
                for (int j = 0; j < actions.length; j++)
                {
                    all.add(actions[j]);
                }
            }
        }
        return (PatchAction[])all.toArray(new PatchAction[all.size()]);
    }

    public ListIterator getAllDelayedPluginActions()
    {
        // The iterators run over the live lists, so a remove or add through them changes this
        // object.
        return delayedPluginActions.listIterator();
    }

    public ListIterator getAllNormalPluginActions()
    {
        return normalPluginActions.listIterator();
    }

    public ChecksumEntity[] getChecksumList()
    {
        return checksumList;
    }

    public Platform[] getSupportedPlatforms()
    {
        return platforms;
    }

    public boolean isMakeActionDisabled()
    {
        return makeActionDisabled;
    }

    public boolean isPromptForShutdownDisabled()
    {
        return promptForShutdownDisabled;
    }

    public boolean isPromptForStartupDisabled()
    {
        return promptForStartupDisabled;
    }

    public boolean isRestoreFileCreationDisabled()
    {
        return restoreFileCreationDisabled;
    }

    public String getCookedPatchID()
    {
        // A patch whose inventory has no date element reports its plain patch ID here.
        return cookedPatchID == null ? patchID : cookedPatchID;
    }

    public OPatchFmwDS.DeployDS[] getDeployList()
    {
        return deployList;
    }

    public boolean getIsComposite()
    {
        return isComposite;
    }

    /**
     * The patch's ONEOFF entry of comps.xml (see GenericInventory), applied now with the home's
     * installer version.
     */
    public String getOneOffEntryInCompsXML()
    {
        StringBuffer buff = new StringBuffer("<").append(StringResource.ONE_OFF);
        // patchID is used both as the reference ID and as the last step of the inventory location
        // under the one-offs directory.
        buff.append(" ").append(StringResource.REF_ID).append("=\"").append(patchID).append("\"");
        buff.append(" ").append(StringResource.ROLLBACKABLE).append("=\"");
        // Follows the inventory flag, which is true unless the inventory says false explicitly.
        buff.append(rollbackable ? StringResource.ROLLBACK_TRUE : StringResource.ROLLBACK_FALSE).append("\"");
        buff.append(" ").append(StringResource.XML_INV_LOC).append("=\"").append(StringResource.ONE_OFFS);
        buff.append("/").append(patchID).append("/\"");
        // A standalone home writes an empty installer version.
        buff.append(" ").append(StringResource.ACT_INST_VER).append("=\"").append(OPatchEnv.isStandAloneHome() ? "" : OPatchSDK.getOUIVersion()).append("\"");
        buff.append(" ").append(StringResource.INSTALL_TIME).append("=\"");
        // The install time is taken when this method is called, so two calls can give different
        // entries.
        buff.append(GenericInventory.getInstallTimeFormat().format(new java.util.Date())).append("\"/>");
        return buff.toString();
    }

    public PatchComponent[] getOptionalPatchComponents()
    {
        return optionalPatchComponents;
    }

    public String getOriginalPatchID()
    {
        return originalPatchID;
    }

    public ArrayList<ParserObject> getParserObject()
    {
        return parserObject;
    }

    /**
     * All components of the patch, required ones first.
     */
    public PatchComponent[] getPatchComponents()
    {
        // A new array on each call, so callers may reorder it without affecting this object; the
        // components themselves are the same objects.
        PatchComponent[] all = new PatchComponent[requiredPatchComponents.length + optionalPatchComponents.length];
        System.arraycopy(requiredPatchComponents, 0, all, 0, requiredPatchComponents.length);
        System.arraycopy(optionalPatchComponents, 0, all, requiredPatchComponents.length, optionalPatchComponents.length);
        return all;
    }

    public String getPatchID()
    {
        return patchID;
    }

    public PatchInventory getPatchInventory()
    {
        return patchInventory;
    }

    public String getPatchLocation()
    {
        return patchLocation;
    }

    public String getPatchType()
    {
        return patchType;
    }

    public PatchComponent[] getRequiredPatchComponents()
    {
        return requiredPatchComponents;
    }

    public boolean isOMSRolling()
    {
        return omsRolling;
    }

    public boolean isOnlinePatch()
    {
        return onlinePatch;
    }

    public boolean isPortalPatch()
    {
        return portalPatch;
    }

    public boolean isSqlRelatedActions()
    {
        return sqlRelatedActions;
    }

    /**
     * The checksum.xml of a patch archive, with its paths under the patch's files directory.
     */
    public void loadChecksumStream(ByteArrayInputStream checksumStream)
    {
        // Checksum paths go under the location's files directory, as the directory constructor
        // does, and replace any earlier list.
        loadChecksums(PatchObjectUtil.parseXMLFile(checksumStream),
                      patchLocation + File.separator + StringResource.PATCH_FILE_DIR);
    }

    /**
     * The deploy.xml of a patch archive.
     */
    public void loadDeployStream(ByteArrayInputStream deployStream)
    {
        // Replaces any deploy list read before.
        loadDeploys(PatchObjectUtil.parseXMLFile(deployStream));
    }

    public void setInitReadMeAction(InitReadMeAction initReadMeAction)
    {
        this.initReadMeAction = initReadMeAction;
    }

    public void setInitScriptAction(InitScriptAction initScriptAction)
    {
        this.initScriptAction = initScriptAction;
    }

    public void setParserObject(ArrayList<ParserObject> parserObject)
    {
        this.parserObject = parserObject;
    }

    public void setPostReadMeAction(PostReadMeAction postReadMeAction)
    {
        this.postReadMeAction = postReadMeAction;
    }

    public void setPostScriptAction(PostScriptAction postScriptAction)
    {
        this.postScriptAction = postScriptAction;
    }

    public void setPreReadMeAction(PreReadMeAction preReadMeAction)
    {
        this.preReadMeAction = preReadMeAction;
    }

    public void setPreScriptAction(PreScriptAction preScriptAction)
    {
        this.preScriptAction = preScriptAction;
    }

    /**
     * The patch as an entry of the home's inventory. Its location is given relative to the given
     * home when it lies under it; the applied date is left to the callers that know it.
     */
    public OneOffEntry toOneOffEntry(String oracleHome)
    {
        String relativePatchLocation = patchLocation;
        // The location is shortened only when it starts with the home plus a separator, so home /h
        // does not cut /h2/p; home /h with location /h/p/1 gives p/1. An empty home is skipped,
        // and a location outside the home stays absolute.
        if (patchLocation != null && oracleHome.length() > 0
                && patchLocation.startsWith(oracleHome + File.separator))
        {
            relativePatchLocation = patchLocation.substring(oracleHome.length() + 1);
        }
        // The cooked ID falls back to patchID as in getCookedPatchID. The actions come from
        // getAllActions, so those of required components come first.
        return new OneOffEntry(constituentActiveField, isComposite, patchID, originalPatchID,
                patchInventory.pSENumber, cookedPatchID == null ? patchID : cookedPatchID, null,
                bugsFixed, null, getAllActions(), creationZone, patchInventory.formatCreationDate,
                rollbackable, patchInventory.prereqOneOffs, patchInventory.wlsPrereqOneOffs,
                patchInventory.coreqOneOffs, patchInventory.overLayOneOffs, executables, platforms,
                instanceShutdown, patchInventory.instanceShutdownMessage, rolling, sqlPatch,
                sqlPatchDatabaseStartupMode, patchType, productFamily, requiredPatchComponents,
                optionalPatchComponents, systemComponents, applicationShutdownList, applicableProduct,
                products, relativePatchLocation, onlinePatch,
                portalPatch, patchInventory.isMiniPatchSet(), null, deployList, null,
                patchInventory.auto, patchInventory.translatable, patchInventory.patchDescription,
                bundleDescription, patchInventory.patchModel, patchInventory.patchLanguage,
                patchInventory.prereqBugList, patchInventory.mayBeTranslation(), parserObject,
                patchInventory.minOPatchVersion, checksumList, false, false, null, null, esysPatchID,
                autoDone, omsRolling);
    }
}
