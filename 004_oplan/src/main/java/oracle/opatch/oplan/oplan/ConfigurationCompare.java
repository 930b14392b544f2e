/*
 * Lists the differences between two configurations as localised message lines. For each template
 * from SIValidationFilterForPatching, the fields compared are the getters the template has a value
 * for. Targets of exactly the template's class are paired by name, and each selected field of a
 * pair is turned into text by describe and compared. Targets left unpaired on either side are
 * reported. Every getter is called by reflection, and one that fails ends the comparison with an
 * internal error.
 */
package oracle.opatch.oplan.oplan;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import model.SystemInstance;
import model.common.AbstractBaseTarget;

import oracle.opatch.oplan.SIValidationFilterForPatching;
import oracle.opatch.oplan.resource.OPlanBundle;

/**
 * Compares two configurations in the fields that patching relies on: those set on the templates
 * of SIValidationFilterForPatching. Targets are matched by type and name; a reference to another
 * target compares by that target's name.
 */
public class ConfigurationCompare
{
    /**
     * One line for each target only one configuration holds and for each field that differs.
     */
    public static List<String> compare(SystemInstance first, SystemInstance second)
    {
        List<String> differences = new ArrayList<String>();
        for (AbstractBaseTarget template : SIValidationFilterForPatching.getObjectsToValidate())
        {
            // The template's own class selects the targets, so a target is compared only under a
            // template of exactly its class.
            Class<? extends AbstractBaseTarget> type = template.getClass();
            List<Method> fields = getSelectedFields(template);
            for (AbstractBaseTarget target : targetsOf(first, type))
            {
                AbstractBaseTarget other = find(second, type, target.getName());
                if (other == null)
                {
                    differences.add(OPlanBundle.getMessage(ConfigurationCompare.class, "ONLY_IN_FIRST",
                                                           type.getSimpleName(), target.getName()));
                    // A target missing from the second configuration gets a single line and no
                    // field lines.
                    continue;
                }
                for (Method field : fields)
                {
                    String value = describe(invoke(field, target));
                    String otherValue = describe(invoke(field, other));
                    if (!Objects.equals(value, otherValue))
                    {
                        // The field is shown by its getter name without the prefix: isActive gives
                        // Active and getHomeName gives HomeName; any other name loses its first
                        // three letters.
                        differences.add(OPlanBundle.getMessage(ConfigurationCompare.class, "FIELD_DIFFERS",
                                                               type.getSimpleName(), target.getName(),
                                                               field.getName().substring(field.getName().startsWith("is") ? 2 : 3),
                                                               value, otherValue));
                    }
                }
            }
            // A second pass finds the targets that only the second configuration holds, since the
            // first pass only looks up names taken from the first configuration.
            for (AbstractBaseTarget other : targetsOf(second, type))
            {
                if (find(first, type, other.getName()) == null)
                {
                    differences.add(OPlanBundle.getMessage(ConfigurationCompare.class, "ONLY_IN_SECOND",
                                                           type.getSimpleName(), other.getName()));
                }
            }
        }
        return differences;
    }

    /**
     * The getters of the fields the template has a value in.
     */
    private static List<Method> getSelectedFields(AbstractBaseTarget template)
    {
        List<Method> getters = new ArrayList<Method>(template.getRequestedAttributeGetters());
        getters.addAll(template.getRequestedAssociationGetters().keySet());
        List<Method> selected = new ArrayList<Method>();
        for (Method getter : getters)
        {
            // A null template value means the field is not checked. A primitive getter never
            // returns null, so its field is always checked. The contains test keeps a getter
            // listed both as an attribute and as an association getter only once.
            if (invoke(getter, template) != null && !selected.contains(getter))
            {
                selected.add(getter);
            }
        }
        return selected;
    }

    private static List<AbstractBaseTarget> targetsOf(SystemInstance si, Class<? extends AbstractBaseTarget> type)
    {
        List<AbstractBaseTarget> targets = new ArrayList<AbstractBaseTarget>();
        for (AbstractBaseTarget target : si.getTargetsOfType(type))
        {
            // Keeps only targets whose class is exactly the type, matching the exact-class rule
            // applied to templates.
            if (target.getClass() == type)
            {
                targets.add(target);
            }
        }
        return targets;
    }

    private static AbstractBaseTarget find(SystemInstance si, Class<? extends AbstractBaseTarget> type, String name)
    {
        for (AbstractBaseTarget target : targetsOf(si, type))
        {
            // Names are compared with Objects.equals, so two unnamed targets pair up; when two
            // targets share a name, the first one found is used.
            if (Objects.equals(name, target.getName()))
            {
                return target;
            }
        }
        return null;
    }

    private static Object invoke(Method getter, AbstractBaseTarget target)
    {
        try
        {
            return getter.invoke(target);
        }
        catch (Exception e)
        {
            throw new OPlanInternalException("Cannot read " + getter.getName() + " of " + target.getName(), e);
        }
    }

    /**
     * A value as compared and shown: a target by its name, a list by its sorted elements, an empty
     * list as none.
     */
    private static String describe(Object value)
    {
        if (value instanceof AbstractBaseTarget)
        {
            return ((AbstractBaseTarget) value).getName();
        }
        if (value instanceof Collection)
        {
            // An empty collection describes as null, so an empty list and an unset field compare
            // as equal.
            if (((Collection<?>) value).isEmpty())
            {
                return null;
            }
            // The sorted set makes the order and repeats of elements irrelevant: elements hostB,
            // hostA, hostA give [hostA, hostB].
            Set<String> names = new TreeSet<String>();
            for (Object o : (Collection<?>) value)
            {
                names.add(describe(o));
            }
            return names.toString();
        }
        return value == null ? null : value.toString();
    }
}
