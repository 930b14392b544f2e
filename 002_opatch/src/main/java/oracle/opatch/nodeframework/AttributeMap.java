/*
 * Static factories that each build a new ArrayTableAttributes set for the node framework. Most of
 * them also store the core Oracle home under SET_CORE_HOME. Arrays are wrapped into lists before
 * storing. The GenericNode and GenericEdge constructors copy the entries of such a set into their
 * own attributes. GenericEdge ordering reads the DEPENDENCY_LINK_NUMBER entry set by
 * setDependencyLinkNumber.
 */
package oracle.opatch.nodeframework;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import oracle.opatch.PatchObject;
import oracle.opatch.graphlibrary.ArrayTableAttributes;
import oracle.opatch.graphlibrary.Attributes;
import oracle.opatch.graphlibrary.GraphVertex;

public class AttributeMap
{

  /**
   * Key for the Oracle home an apply or rollback set acts on. setPatchApplyAttr and
   * setPatchRollbackAttr both use it.
   */
  public static final String OMS_PATCH_OH = "OMS_PATCH_OH";


  /**
   * Values under these keys are a List<String> of locations, the core home string, an
   * OracleHomePatchMap, a List<String> of patch ids, and a HashMap from home to patch id lists.
   */
  public static final String PATCH_LOCATIONS = "PATCH_LOCATIONS";
  public static final String SET_CORE_HOME = "SET_CORE_HOME";
  public static final String PATCH_OH_MAP = "PATCH_OH_MAP";
  public static final String PATCH_IDS = "PATCH_IDS";
  public static final String ROLLBACK_PATCH_OH_MAP = "ROLLBACK_PATCH_OH_MAP";


  /**
   * Only one of these two is set by setPatchNodes, chosen by its apply flag.
   */
  public static final String ALL_APPLY_NODES = "ALL_APPLY_NODES";
  public static final String ALL_ROLLBACK_NODES = "ALL_ROLLBACK_NODES";
  
  public static final String ACTION_TYPE = "ACTION_TYPE";
  public static final String NO_RESTORE = "NO_RESTORE";
  /**
   * Holds the Integer that GenericEdge.compareTo uses to order edges.
   */
  public static final String DEPENDENCY_LINK_NUMBER = "DEPENDENCY_LINK_NUMBER";

  public static Attributes setSubmitAutomationNodes(String coreOH)
  {
    Attributes attr = new ArrayTableAttributes();
    attr.setAttribute(SET_CORE_HOME, coreOH);
    return attr;
  }

  public static Attributes setPatchNodes(GraphVertex[] nodes, String coreOH,
      boolean apply)
  {
    Attributes attr = new ArrayTableAttributes();
    // Arrays.asList wraps the array without copying, so later writes to nodes show through the
    // stored list, and the list cannot grow or shrink.
    List<GraphVertex> list = Arrays.asList(nodes);
    if (apply)
      attr.setAttribute(ALL_APPLY_NODES, list);
    else
      attr.setAttribute(ALL_ROLLBACK_NODES, list);
    attr.setAttribute(SET_CORE_HOME, coreOH);
    return attr;
  }


  public static Attributes setPatchApplyAttr(PatchObject[] po, String applyOH,
      String coreOH)
  {
    Attributes attr = new ArrayTableAttributes();
    attr.setAttribute(OMS_PATCH_OH, applyOH);

    // One location per patch, in the order of po. An empty array gives an empty list, and a null
    // element throws NullPointerException.
    String[] pLoc = new String[po.length];
    for (int i = 0; i < pLoc.length; i++)
    {
      pLoc[i] = po[i].getPatchLocation();
    }

    List<String> list = Arrays.asList(pLoc);
    attr.setAttribute(PATCH_LOCATIONS, list);
    attr.setAttribute(SET_CORE_HOME, coreOH);
    return attr;
  }


  public static Attributes setPatchRollbackAttr(String[] pid,
      String rollbackOH, String coreOH)
  {
    Attributes attr = new ArrayTableAttributes();
    attr.setAttribute(OMS_PATCH_OH, rollbackOH);
    // patchid
    List<String> list = Arrays.asList(pid);
    attr.setAttribute(PATCH_IDS, list);
    attr.setAttribute(SET_CORE_HOME, coreOH);
    return attr;
  }

  public static Attributes setPatchRollbackPrereqAttr(
      HashMap<String, LinkedList<String>> m, String coreOH)
  {
    Attributes attr = new ArrayTableAttributes();
    attr.setAttribute(ROLLBACK_PATCH_OH_MAP, m);

    attr.setAttribute(SET_CORE_HOME, coreOH);
    return attr;
  }

  public static Attributes setPatchPrereqAttr(OracleHomePatchMap map,
      String coreOH)
  {
    Attributes attr = new ArrayTableAttributes();
    attr.setAttribute(PATCH_OH_MAP, map);
    attr.setAttribute(SET_CORE_HOME, coreOH);
    return attr;
  }
  
  public static Attributes setRestoreIgnore()
  {
    Attributes attr = new ArrayTableAttributes();
    return attr;
  }
  
  public static Attributes setDependencyLinkNumber(Integer number)
  {
    Attributes attr = new ArrayTableAttributes();
    attr.setAttribute(DEPENDENCY_LINK_NUMBER, number);
    return attr;
  }
  
  public static Attributes setEmpty()
  {
    Attributes attr = new ArrayTableAttributes();
    return attr;
  }
}
