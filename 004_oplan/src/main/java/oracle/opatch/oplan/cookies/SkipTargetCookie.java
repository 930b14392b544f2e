/*
 * Marks a target to be skipped, either limited to some phase types or to some action tags, with an
 * empty list meaning no limit. Each constructor fills only its own list and leaves the other null,
 * and skip() returns true whatever the lists hold.
 */
package oracle.opatch.oplan.cookies;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oracle.opatch.system.automation.jaxb.PhaseType;

public class SkipTargetCookie {
	List<PhaseType> applicablePhaseTypes;
	List<String> applicableActionTag;

	public SkipTargetCookie(PhaseType... applicablePhaseTypes) {
		if (applicablePhaseTypes == null || applicablePhaseTypes.length == 0) {
			// no phase or actions are specified .. do complete skip
			this.applicablePhaseTypes = Collections.emptyList();
		} else {
			// Arrays.asList gives a fixed-size list backed by the varargs array.
			this.applicablePhaseTypes = Arrays.asList(applicablePhaseTypes);
		}
	}

	public SkipTargetCookie(List<String> applicableActionTag) {
		if (applicableActionTag == null || applicableActionTag.isEmpty()) {
			this.applicableActionTag = Collections.emptyList();
		} else {
			// The caller's list is stored as is, so later changes to it show through the getter.
			this.applicableActionTag = applicableActionTag;
		}
	}

	/**
	 * For now, always true
	 */
	public boolean skip() {
		return true;
	}

	public List<PhaseType> getApplicablePhaseTypes() {
		return this.applicablePhaseTypes;
	}

	public List<String> getApplicableActionTag() {
		return this.applicableActionTag;
	}
}
