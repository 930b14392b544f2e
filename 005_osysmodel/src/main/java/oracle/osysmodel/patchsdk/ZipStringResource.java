package oracle.osysmodel.patchsdk;

/**
 * Keys of the map that a {@link ZipStreamMapConstructor} makes of a patch zip.
 */
public class ZipStringResource
{
    /** Map of the actions.xml entries: entry name to bytes. */
    public static final String ACTION = "ACTION_XMLS";
    /** Map of the inventory.xml entries: entry name to bytes. */
    public static final String INVENTORY = "INVENTORY_XMLS";
    /** Map of the entries of the automation folder: entry name to bytes. */
    public static final String AUTOS = "AUTOMATION_XMLS";
    /** {entry name, bytes} of automation/apply_automation.xml, or an empty array. */
    public static final String APPLYAUTO = "APPLY_AUTOMATION_XMLS";
    /** {entry name, bytes} of automation/rollback_automation.xml, or an empty array. */
    public static final String ROLLBACKAUTO = "ROLLBACK_AUTOMATION_XMLS";
    /** {entry name, bytes} of bundle.xml, or an empty array. */
    public static final String BUNDLE = "BUNDLE_XML";
    /** {entry name, bytes} of automation/messages.properties, or an empty array. */
    public static final String MESSAGE_PROPERTIES = "MESSAGE_PROPERTIES";
}
