package oracle.opatch.opatchsdk;

import java.util.zip.ZipInputStream;

import model.patchmodel.PatchPackage;

import oracle.opatch.opatchsdk.patchrepresentation.InvalidPatchPackageException;
import oracle.opatch.opatchsdk.patchrepresentation.OPatchCompositeVariant;
import oracle.opatch.opatchsdk.patchrepresentation.OPatchEXABundleVariant;
import oracle.opatch.opatchsdk.patchrepresentation.OPatchEngineeredSystemVariant;
import oracle.opatch.opatchsdk.patchrepresentation.OPatchGIBundleVariant;
import oracle.opatch.opatchsdk.patchrepresentation.OPatchSingletonVariant;
import oracle.opatch.opatchsdk.patchrepresentation.PatchVariant;
import oracle.opatch.patchsdk.OPatchBundlePatch;
import oracle.opatch.patchsdk.OPatchBundlePatchValidatorAndGenerator;
import oracle.opatch.patchsdk.OPatchCompositePatch;
import oracle.opatch.patchsdk.OPatchCompositePatchValidatorAndGenerator;
import oracle.opatch.patchsdk.OPatchEngineeredSystemPatch;
import oracle.opatch.patchsdk.OPatchEngineeredSystemPatchValidatorAndGenerator;
import oracle.opatch.patchsdk.OPatchSingletonPatch;
import oracle.opatch.patchsdk.OPatchSingletonPatchValidatorAndGenerator;
import oracle.opatch.patchsdk.OPatchZipStreamMapConstructor;
import oracle.osysmodel.patchsdk.PatchFactory;
import oracle.osysmodel.patchsdk.PatchPackageException;

public class OPatchPatchFactory 
{
    /**
     * Returns the instance of Patch object contained in the patch pointed by the <code> patchLocation</code>. 
     * The patch location can point to the folder containing the PatchSearch.xml or it can point 
     * to the zip file containing the patches. 
     *
     * @param patchLocation
     * @return returns the instance of Patch object contained in the <code> patchLocation </code>
     *         null if <code> patchLocation </code> doesn't contain a supported patch type.                
     *                    
     */
    public static PatchVariant getPatchInstance(String patchLocation) 
             throws PatchPackageException,InvalidPatchPackageException
    {
        try 
        {
            // Console output stays off while the patch is parsed. The finally block turns it back
            // on on every exit path, including the early returns.
            OPatchUtils.disableConsoleOutput();
            
            // Create the PatchFactory to get the instance of PatchPackage object. 
            PatchFactory pf = new PatchFactory(false);
            
            //Create the patch packages that can be validated and parsed by validator and generator supplied. 
            pf.addPatchValidatorAndGenerator( new OPatchSingletonPatchValidatorAndGenerator());
            pf.addPatchValidatorAndGenerator( new OPatchEngineeredSystemPatchValidatorAndGenerator());
            pf.addPatchValidatorAndGenerator( new OPatchCompositePatchValidatorAndGenerator());
            pf.addPatchValidatorAndGenerator( new OPatchBundlePatchValidatorAndGenerator());
            
            // Get the patch at this location using the above library.
            PatchPackage instance = pf.getInstance(patchLocation);
            
            // Classification is by the runtime type of the package the factory returned. A null
            // instance or an unmatched type falls through to the null return.
            if (instance instanceof OPatchSingletonPatch)
                return new OPatchSingletonVariant(instance);
            if (instance instanceof OPatchEngineeredSystemPatch)
                return new OPatchEngineeredSystemVariant(instance);
            if (instance instanceof OPatchCompositePatch)
                return new OPatchCompositeVariant(instance);
            if (instance instanceof OPatchBundlePatch)
            {
                String bundlePatchType = ((OPatchBundlePatch)instance).getBundlePatchType();
                // If the bundlePatchType is GI_BUNDLE, then return OPatchGIBundleVariant.
                if (bundlePatchType.equals("GI_BUNDLE"))
                    return new OPatchGIBundleVariant(instance);

                // If the bundlePatchType is EXA_BUNDLE, then return OPatchEXABundleVariant.
                if (bundlePatchType.equals("EXA_BUNDLE"))
                    return new OPatchEXABundleVariant(instance);
            }

        }
        catch (PatchPackageException ex)
        {
            throw ex;
        }
        finally 
        {
            OPatchUtils.enableConsoleOutput();
        }
        // Reached when no variant matched, for example an unknown type or a bundle that is neither
        // GI_BUNDLE nor EXA_BUNDLE.
        return null;
    }
    
    /**
     * Returns the instance of Patch object contained in the patch read from the <code> zStream</code>. 
     *
     * @param zStream
     * @return returns the instance of Patch object contained in the <code> zStream </code>
     *         null if <code> zStream </code> doesn't contain a supported patch type.                
     *                    
     */
    public static PatchVariant getPatchInstance(ZipInputStream zStream) 
            throws PatchPackageException,InvalidPatchPackageException
    {
        try 
        {
            OPatchUtils.disableConsoleOutput();
            
            // Create the PatchFactory to get the instance of PatchPackage object. 
            PatchFactory pf = new PatchFactory(false);
            
            //Create the patch packages that can be validated and parsed by validator and generator supplied. 
            pf.addPatchValidatorAndGenerator( new OPatchSingletonPatchValidatorAndGenerator());
            // Here the composite validator is registered before the engineered-system validator,
            // which is the reverse of the path-based overload.
            pf.addPatchValidatorAndGenerator( new OPatchCompositePatchValidatorAndGenerator());
            pf.addPatchValidatorAndGenerator( new OPatchEngineeredSystemPatchValidatorAndGenerator());
            pf.addPatchValidatorAndGenerator( new OPatchBundlePatchValidatorAndGenerator());
            
            // Needed only for stream input, so the factory can map the zip entries into a readable
            // patch layout.
            pf.addZipStreamMapConstructor( new OPatchZipStreamMapConstructor());
            
            // Get the patch from this stream using the above library.
            PatchPackage instance = pf.getInstance(zStream);
            if ( instance instanceof OPatchSingletonPatch) {
                return new OPatchSingletonVariant(instance);
            }
            if ( instance instanceof OPatchCompositePatch) {
                return new OPatchCompositeVariant(instance);
            }
            if ( instance instanceof OPatchEngineeredSystemPatch) {
                return new OPatchEngineeredSystemVariant(instance);
            }
            if (instance instanceof OPatchBundlePatch)
            {
                String bundlePatchType = ((OPatchBundlePatch)instance).getBundlePatchType();
                // If the bundlePatchType is GI_BUNDLE, then return OPatchGIBundleVariant.
                if (bundlePatchType.equals("GI_BUNDLE"))
                    return new OPatchGIBundleVariant(instance);
                
                // If the bundlePatchType is EXA_BUNDLE, then return OPatchEXABundleVariant.
                if (bundlePatchType.equals("EXA_BUNDLE"))
                    return new OPatchEXABundleVariant(instance);
            }

        }
        catch (PatchPackageException ex)
        {
            throw ex;
        }
        finally 
        {
            OPatchUtils.enableConsoleOutput();
        }
        return null;

    }

}
