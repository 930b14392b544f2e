package oracle.opatch.patchsdk;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a bundle patch's bundle.xml says: the bundle type, the sub-patches in the order they are
 * listed with the targets each applies to, the hash it overrides and the planner version it needs.
 */
public class OPatchGIBundleXML
{
    private String bundleType;
    private String minOplanVersion;
    private BigInteger overriddenHash;
    /**
     * Keeps bundle.xml's listing order. The map below has no order, so order is always taken from
     * this list.
     */
    private List<String> patchesOrder = new ArrayList<String>();
    /**
     * Target names keyed by sub-patch, filled in by callers.
     */
    private Map<String, List<String>> patchToTargetList = new HashMap<String, List<String>>();

    public String getBundleType()
    {
        return this.bundleType;
    }

    /**
     * Returns the map itself, not a copy, so callers fill it in place.
     */
    public Map<String, List<String>> getPatchToTargetList()
    {
        return patchToTargetList;
    }

    /**
     * Returns the list itself, not a copy, so callers add sub-patches in listing order.
     */
    public List<String> getPatchesOrder()
    {
        return patchesOrder;
    }

    public void setBundleType(String bundleType)
    {
        this.bundleType = bundleType;
    }

    public void setMinOplanVersion(String minOplanVersion)
    {
        this.minOplanVersion = minOplanVersion;
    }

    public void setOverriddenHash(BigInteger overriddenHash)
    {
        this.overriddenHash = overriddenHash;
    }
}
