package oracle.opatch.executionframework.artifactprereq;

import java.util.Map;

/**
 * Hook that runs prerequisite checks for patch artifacts; the caller sets the mode and the
 * artifact map before it calls executeArtifactPrerequisite.
 */
public interface PrerequisiteArtifactHook {

    /**
     * When apply on OMS.
     */
    public void setApplyMode();

    /**
     * Set artifact map before executing prerequsite check.
     *
     * @param artifactMap - map containing artifact name and corresponding delta file paths.
     */
    public void setMap(Map<String, String> artifactMap);

    /**
     * Execute prerequsite check for all required artifacts
     *
     * @param METAJSON_FILENAME - metadata json file name
     */
    public void executeArtifactPrerequisite(String METAJSON_FILENAME);

    /**
     * When rollback on OMS.
     */
    public void setRollbackMode();

    /**
     * Get artifact map.
     *
     * @return artifact map
     */
    public Map<String, String> getMap();
}
