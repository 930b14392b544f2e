package oracle.osysmodel.patchsdk;

import java.util.Map;

import model.patchmodel.PatchPackage;

/**
 * Recognises one kind of patch and builds its model object, from a patch directory or from the
 * map that a {@link ZipStreamMapConstructor} makes of a patch zip (keys in {@link ZipStringResource}).
 */
public interface PatchValidatorAndGenerator
{
    /**
     * @return true if the patch at the location is of this validator's kind
     */
    boolean isPatchValid(String patchLocation) throws PatchPackageException;

    /**
     * @return true if the patch read into the map is of this validator's kind
     */
    boolean isPatchValid(Map map) throws PatchPackageException;

    PatchPackage generate(String patchLocation) throws PatchPackageException;

    /**
     * Takes the same raw map as isPatchValid(Map). Its values differ in kind by key: maps of entry
     * name to bytes, or {name, bytes} arrays that may be empty. Each value is cast according to
     * its key.
     */
    PatchPackage generate(Map map) throws PatchPackageException;

    /**
     * @return the name of the patching tool of the patches this validator builds; sub patches of
     *         a bundle are matched to validators by it
     */
    String getPatchTool();
}
