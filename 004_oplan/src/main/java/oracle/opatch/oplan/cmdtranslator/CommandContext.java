package oracle.opatch.oplan.cmdtranslator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import model.common.AbstractBaseTarget;
import model.common.Host;
import model.common.OracleHome;
import model.db_crs.RACDatabase;
import model.idm.Domain;

/**
 * The targets one execution step acts on: a primary target plus lists of related targets kept
 * by kind (hosts, homes, instances ...). A list may hold nulls where a related target is missing,
 * so lists put side by side stay index-aligned.
 */
public class CommandContext {

    private AbstractBaseTarget primaryTarget;

    /**
     * LinkedHashMap keeps the kinds in insertion order, which fixes the order in which getTargets
     * returns targets of different kinds.
     */
    private final Map<Class<?>, List<Object>> targets = new LinkedHashMap<Class<?>, List<Object>>();

    public AbstractBaseTarget getPrimaryTarget() {
        return this.primaryTarget;
    }

    public void setPrimaryTarget(AbstractBaseTarget primaryTarget) {
        this.primaryTarget = primaryTarget;
    }

    /**
     * Every target of the given kind or of a subkind: the primary target first when it is one,
     * then the others in the order they were put.
     */
    public <T> List<T> getTargets(Class<T> clazz) {
        List<T> result = new ArrayList<T>();
        // isInstance is false for null, so a null primary target adds nothing here.
        if (clazz.isInstance(primaryTarget)) {
            result.add((T) primaryTarget);
        }
        for (Map.Entry<Class<?>, List<Object>> entry : targets.entrySet()) {
            // Matches on the list's key class, so a list stored under a subclass also answers a
            // query for its superclass.
            if (clazz.isAssignableFrom(entry.getKey())) {
                for (Object target : entry.getValue()) {
                    // Skips the primary target, already added first, so it is not listed twice.
                    // Null entries are always kept to preserve index alignment, even when the
                    // primary target is null too.
                    if (target != primaryTarget || target == null) {
                        result.add((T) target);
                    }
                }
            }
        }
        return result;
    }

    /**
     * The first target of the given kind, or null when there is none.
     */
    public <T> T getFirstTarget(Class<T> clazz) {
        List<T> list = getTargets(clazz);
        // Also returns null when the first listed entry is itself a null placeholder.
        return list.isEmpty() ? null : list.get(0);
    }

    public void putTarget(Host host) {
        add(Host.class, host);
    }

    public void putTarget(OracleHome home) {
        add(OracleHome.class, home);
    }

    public void putTarget(RACDatabase database) {
        add(RACDatabase.class, database);
    }

    public void putTarget(Domain domain) {
        add(Domain.class, domain);
    }

    /**
     * Replaces the targets of the list's kind (the class of its first non-null element) with the
     * list. A list with no non-null element tells no kind and is ignored.
     */
    public void putTargets(List<?> list) {
        for (Object target : list) {
            if (target != null) {
                // Keyed by the element's runtime class and copied, so later changes to the
                // caller's list do not show here. A later list of the same class replaces this
                // one.
                targets.put(target.getClass(), new ArrayList<Object>(list));
                return;
            }
        }
    }

    /**
     * Appends to the list of its kind, unlike putTargets, which replaces it.
     */
    private void add(Class<?> kind, Object target) {
        List<Object> list = targets.get(kind);
        if (list == null) {
            list = new ArrayList<Object>();
            targets.put(kind, list);
        }
        list.add(target);
    }
}
