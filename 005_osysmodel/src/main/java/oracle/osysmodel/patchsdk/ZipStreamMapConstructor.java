package oracle.osysmodel.patchsdk;

import java.util.HashMap;
import java.util.zip.ZipInputStream;

/**
 * Reads a patch zip into a map of its metadata entries, keyed by the names in
 * {@link ZipStringResource}.
 */
public interface ZipStreamMapConstructor
{
    /**
     * Single-entry keys map to an empty array when the zip lacks that entry.
     */
    HashMap<String, Object> ConstructMap(ZipInputStream zipStream) throws PatchPackageException;
}
