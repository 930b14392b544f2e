/*
 * Translates applicability target names given as strings into names of
 * OPlanRecognizedApplicabilityTarget constants. A static initializer fills a fixed map from
 * EMtargetTypes constants to enum constants. getSupportedEMTargetTypes builds a string list from
 * that map's keys the first time it finds the list empty. makeOPlanRecognizedApplicableTargetsList
 * uses both: a string naming an enum constant passes through unchanged, one matching a listed
 * EMtargetTypes key is replaced by the mapped constant's name, and anything else raises
 * PatchPackageException. The map and the list are shared static state handed to callers directly.
 */
package oracle.opatch.oplan.patch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.common.EMtargetTypes;

import oracle.osysmodel.patchsdk.PatchPackageException;

public class ApplicabilityTarget
{
    /**
     * Applicability targets recognized by OPlan.
     */
    public enum OPlanRecognizedApplicabilityTarget
    {
        /**
         * These constant names are accepted as they stand by
         * makeOPlanRecognizedApplicableTargetsList, and matching is case-sensitive. DummyHome is
         * the only constant that no EMtargetTypes key maps to, so it can only be given by its own
         * name.
         */
        DummyHome,
        rac, crs, sidb, siha,

        // IDM product mapping
        idmcommondir, idmcommoniam, idmcommonsoa, idmcommonweb, idmdir, 
        idmoam, idmsoa, idmoim, idmohs, idmohswg, idmoif, idmodsm, idmwlsdir, idmwlsiam,
        oms, agent
    }

    /**
     * Mapping of an EM target type to the OPlan recognized applicability target
     */
    private static Map<EMtargetTypes, OPlanRecognizedApplicabilityTarget> emTargetTypesToOplanTargetTypes = null;
    static
    {
        // Holds 20 entries with no two keys sharing a target, so the mapping is one to one. A key
        // added here is also picked up by getSupportedEMTargetTypes, as long as it is added before
        // that list is first filled.
        emTargetTypesToOplanTargetTypes = new HashMap<EMtargetTypes, OPlanRecognizedApplicabilityTarget>();
        emTargetTypesToOplanTargetTypes.put(EMtargetTypes.cluster, OPlanRecognizedApplicabilityTarget.crs);
        emTargetTypesToOplanTargetTypes.put(EMtargetTypes.rac_database, OPlanRecognizedApplicabilityTarget.rac);
        emTargetTypesToOplanTargetTypes.put(EMtargetTypes.oracle_database, OPlanRecognizedApplicabilityTarget.sidb);
        emTargetTypesToOplanTargetTypes.put(EMtargetTypes.has, OPlanRecognizedApplicabilityTarget.siha);
        
        //IDM
        emTargetTypesToOplanTargetTypes.put(EMtargetTypes.idm_common_dir, OPlanRecognizedApplicabilityTarget.idmcommondir);
        emTargetTypesToOplanTargetTypes.put(EMtargetTypes.idm_common_iam, OPlanRecognizedApplicabilityTarget.idmcommoniam);
        emTargetTypesToOplanTargetTypes.put(EMtargetTypes.idm_common_soa, OPlanRecognizedApplicabilityTarget.idmcommonsoa);
        emTargetTypesToOplanTargetTypes.put(EMtargetTypes.idm_common_web, OPlanRecognizedApplicabilityTarget.idmcommonweb);
        emTargetTypesToOplanTargetTypes.put(EMtargetTypes.idm_dir, OPlanRecognizedApplicabilityTarget.idmdir);
        emTargetTypesToOplanTargetTypes.put(EMtargetTypes.idm_oam, OPlanRecognizedApplicabilityTarget.idmoam);
        emTargetTypesToOplanTargetTypes.put(EMtargetTypes.idm_soa, OPlanRecognizedApplicabilityTarget.idmsoa);
        emTargetTypesToOplanTargetTypes.put(EMtargetTypes.idm_oim, OPlanRecognizedApplicabilityTarget.idmoim);
        emTargetTypesToOplanTargetTypes.put(EMtargetTypes.idm_ohs, OPlanRecognizedApplicabilityTarget.idmohs);
        emTargetTypesToOplanTargetTypes.put(EMtargetTypes.idm_ohswg, OPlanRecognizedApplicabilityTarget.idmohswg);
        emTargetTypesToOplanTargetTypes.put(EMtargetTypes.idm_odsm, OPlanRecognizedApplicabilityTarget.idmodsm);
        emTargetTypesToOplanTargetTypes.put(EMtargetTypes.idm_oif, OPlanRecognizedApplicabilityTarget.idmoif);
        emTargetTypesToOplanTargetTypes.put(EMtargetTypes.idm_wls_dir, OPlanRecognizedApplicabilityTarget.idmwlsdir);
        emTargetTypesToOplanTargetTypes.put(EMtargetTypes.idm_wls_iam, OPlanRecognizedApplicabilityTarget.idmwlsiam);
        emTargetTypesToOplanTargetTypes.put(EMtargetTypes.oracle_oms, OPlanRecognizedApplicabilityTarget.oms);
        emTargetTypesToOplanTargetTypes.put(EMtargetTypes.oracle_emd, OPlanRecognizedApplicabilityTarget.agent);

    }

    /**
     * Get the mapping of the applicable targets
     * @return Map<EMtargetTypes, OPlanRecognizedApplicabilityTarget>
     */
    public static Map<EMtargetTypes, OPlanRecognizedApplicabilityTarget> getEmTargetTypesToOplanTargetTypes()
    {
        // Returns the live HashMap rather than a copy, so a caller's put or remove changes what
        // every later translation accepts.
        return emTargetTypesToOplanTargetTypes;
    }
    
    /**
     * List of all supported applicability targets.
     */
    private static List<String> supportedEMTargetTypes = new ArrayList<String>();
    
    /**
     * Get a list of all supported applicability targets
     * @return List<String>
     */
    public static List<String> getSupportedEMTargetTypes()
    {
        // The list is filled from the map keys in HashMap iteration order, and only when a call
        // finds it empty. After that first fill it is not rebuilt, so keys added to the map later
        // are missing from it. The returned list is the shared field itself.
        if (supportedEMTargetTypes.isEmpty())
        {
            for (EMtargetTypes tt : getEmTargetTypesToOplanTargetTypes().keySet())
            {
                supportedEMTargetTypes.add(tt.toString());
            }
        }
        return supportedEMTargetTypes;
    }
    
    /**
     * Given a list of string applicable targets, make a new list that only
     * contains officially recognized targets. EM target types are translated
     * to their OPlan target; unknown targets cause an exception.
     * @param applicableTargets List<String>, can be null.
     * @return List<String> of valid applicable targets.
     */
    public static List<String> makeOPlanRecognizedApplicableTargetsList(List<String> applicableTargets) throws PatchPackageException
    {
        // A null or empty input returns Collections.emptyList(), which is immutable, rather than a
        // new ArrayList, so callers must not add to the result in that case.
        if (applicableTargets == null || applicableTargets.size() <= 0)
        {
            return Collections.emptyList();
        }

        List<String> targets = new ArrayList<String>(applicableTargets.size());
        for (String target : applicableTargets)
        {
            try
            {
                // valueOf serves only as a membership test, and its result is not used. A string
                // that matches no constant name exactly throws IllegalArgumentException and goes
                // on to the EMtargetTypes lookup. A null element makes valueOf throw
                // NullPointerException instead, which this catch does not handle.
                OPlanRecognizedApplicabilityTarget at = OPlanRecognizedApplicabilityTarget.valueOf(OPlanRecognizedApplicabilityTarget.class, target);
            }
            catch (IllegalArgumentException e) // enum does not know of it
            {
                
                // Example: "rac" passes unchanged through the try, and "foo" ends at the throw. A
                // string equal to the toString of EMtargetTypes.rac_database is rewritten to
                // "rac".
                if (ApplicabilityTarget.getSupportedEMTargetTypes().contains(target))
                {
                    EMtargetTypes em = EMtargetTypes.valueOf(EMtargetTypes.class, target);
                    target = getEmTargetTypesToOplanTargetTypes().get(em).toString();
                }
                else
                {
                    throw new PatchPackageException("Applicable target ("+target+") is not recognized by oplan");
                }
            }
            // The output keeps the input's order and its duplicates. Two inputs that translate to
            // the same target both appear in it.
            targets.add(target);
        }
        
        return targets;
    }
}
