package oracle.opatch.oplan.patch;

import java.io.IOException;
import java.math.BigInteger;

import model.patchmetadata.EsysPatchBundleXML;
import model.util.BundleValidationException;
import model.util.BundleXmlException;
import model.util.BundleXmlV1Helper;

/**
 * A bundle patch's bundle.xml, read and validated: the hash that names its automations in the
 * patch catalog, the hash it overrides that with, and the oldest oplan it needs.
 */
public class PatchBundlexml
{
    private final EsysPatchBundleXML bundle;

    /**
     * @param bundleXml the content of bundle.xml
     */
    public PatchBundlexml(String bundleXml) throws BundleXmlException, IOException, BundleValidationException
    {
        this.bundle = new BundleXmlV1Helper().readBundle(bundleXml);
    }

    /**
     * The hash of the patch's full content (the fvalue), a hex number.
     */
    public BigInteger getHashOfFullContent()
    {
        // The fvalue is read as base 16 after trimming surrounding whitespace, so " ff\n" gives
        // 255. Text that is not hex throws NumberFormatException.
        return new BigInteger(this.bundle.getFvalue().getValue().trim(), 16);
    }

    public String getMinOplanVersion()
    {
        // Null when the bundle has no automation element, so callers must allow for no minimum.
        return this.bundle.getAutomation() == null ? null : this.bundle.getAutomation().getOplanVersion();
    }

    /**
     * The hash the bundle names in its automation element instead of its own, or null.
     */
    public BigInteger getOverriddenHash()
    {
        // A missing automation element or a missing hash both give null, not an exception.
        if (this.bundle.getAutomation() == null || this.bundle.getAutomation().getHash() == null)
        {
            return null;
        }
        return new BigInteger(this.bundle.getAutomation().getHash().trim(), 16);
    }
}
