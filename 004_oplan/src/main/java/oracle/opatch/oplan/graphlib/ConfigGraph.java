/*
 * Builds an undirected graph over the targets of one configuration and answers lookups on it. The
 * constructor first adds every target entity as a vertex. It then reads each target's references
 * by reflection and links both ends, so a neighbour set holds the targets that refer to a vertex
 * as well as those it refers to. The edges map is the only state: its insertion order fixes the
 * order of vertices, of neighbours and of getTargets results, and its first key is the fallback
 * root. getLocalHost takes the local host name from the current thread's OPlan settings.
 */
package oracle.opatch.oplan.graphlib;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlIDREF;

import model.BaseClass;
import model.SystemInstance;
import model.common.AbstractBaseTarget;
import model.common.Host;
import model.common.OracleHome;

import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.oplan.OPlanInternalException;
import oracle.opatch.system.automation.jaxb.Stripe;

/**
 * The configuration as a graph: its targets are the vertices, and every reference of a target to
 * another (an ID reference or an association) is an edge, followed either way.
 */
public class ConfigGraph
{
    private final SystemInstance systemInstance;

    /**
     * Maps each vertex to its neighbours. The LinkedHashMap and LinkedHashSets keep results in the
     * order targets were met, and a set keeps a link added from both sides only once.
     */
    private final Map<AbstractBaseTarget, Set<AbstractBaseTarget>> edges =
            new LinkedHashMap<AbstractBaseTarget, Set<AbstractBaseTarget>>();

    public ConfigGraph(SystemInstance systemInstance)
    {
        if (systemInstance == null)
        {
            throw new OPlanInternalException("There is no configuration to plan for.");
        }
        this.systemInstance = systemInstance;
        for (BaseClass bc : systemInstance.getEntities())
        {
            if (bc instanceof AbstractBaseTarget)
            {
                vertex((AbstractBaseTarget) bc);
            }
        }
        // Iterates over a copy of the keys because vertex(referenced) adds any referenced target
        // that is not among the entities, which would change the map during the loop; such late
        // vertices get linked, but their own references are never read.
        for (AbstractBaseTarget target : new ArrayList<AbstractBaseTarget>(this.edges.keySet()))
        {
            for (AbstractBaseTarget referenced : getReferences(target))
            {
                vertex(target).add(referenced);
                vertex(referenced).add(target);
            }
        }
    }

    /**
     * Returns the live neighbour set, adding the target as a vertex with no neighbours the first
     * time it is seen.
     */
    private Set<AbstractBaseTarget> vertex(AbstractBaseTarget target)
    {
        Set<AbstractBaseTarget> neighbours = this.edges.get(target);
        if (neighbours == null)
        {
            neighbours = new LinkedHashSet<AbstractBaseTarget>();
            this.edges.put(target, neighbours);
        }
        return neighbours;
    }

    private static List<AbstractBaseTarget> getReferences(AbstractBaseTarget target)
    {
        // The getters read are the requested association getters plus every public no-argument
        // method marked with XmlIDREF, inherited ones included; the set keeps a getter found both
        // ways only once.
        Set<Method> getters = new LinkedHashSet<Method>(target.getRequestedAssociationGetters().keySet());
        for (Method m : target.getClass().getMethods())
        {
            if (m.getParameterCount() == 0 && m.isAnnotationPresent(XmlIDREF.class))
            {
                getters.add(m);
            }
        }
        List<AbstractBaseTarget> references = new ArrayList<AbstractBaseTarget>();
        for (Method m : getters)
        {
            Object value;
            try
            {
                // A getter that throws or cannot be called stops the whole graph build with an
                // internal error naming the getter and the target.
                value = m.invoke(target);
            }
            catch (Exception e)
            {
                throw new OPlanInternalException("Cannot read " + m.getName() + " of " + target.getName(), e);
            }
            // A single target or a collection of them counts; null, other values and non-target
            // elements of a collection are skipped.
            if (value instanceof AbstractBaseTarget)
            {
                references.add((AbstractBaseTarget) value);
            }
            else if (value instanceof Collection)
            {
                for (Object o : (Collection<?>) value)
                {
                    if (o instanceof AbstractBaseTarget)
                    {
                        references.add((AbstractBaseTarget) o);
                    }
                }
            }
        }
        return references;
    }

    /**
     * Orders targets by name.
     */
    public Comparator<? super Object> getComparator()
    {
        return new Comparator<Object>()
        {
            public int compare(Object o1, Object o2)
            {
                // A null target sorts as the empty name, ahead of every named one, while a target
                // with a null name compares as the text null. So a null target, hostB, an unnamed
                // target and hostA sort as: the null target, hostA, hostB, then the unnamed one.
                String n1 = o1 == null ? "" : String.valueOf(((AbstractBaseTarget) o1).getName());
                String n2 = o2 == null ? "" : String.valueOf(((AbstractBaseTarget) o2).getName());
                return n1.compareTo(n2);
            }
        };
    }

    /**
     * The targets of the given type that the target refers to or that refer to it.
     */
    public <T> List<T> getConnectedTargets(AbstractBaseTarget target, Class<T> clazz)
    {
        List<T> connected = new ArrayList<T>();
        // A target that is not a vertex has no neighbours and gives an empty list rather than an
        // error.
        Set<AbstractBaseTarget> neighbours = this.edges.get(target);
        if (neighbours != null)
        {
            for (AbstractBaseTarget neighbour : neighbours)
            {
                if (clazz.isInstance(neighbour))
                {
                    connected.add(clazz.cast(neighbour));
                }
            }
        }
        return connected;
    }

    /**
     * The host the planner runs on, by its name; the first host by name when the configuration
     * does not hold that host.
     */
    public Host getLocalHost()
    {
        String localHost = OPlan.getInstance().getOPlanEnv().getLocalHost();
        List<Host> hosts = getTargets(Host.class);
        for (Host host : hosts)
        {
            // Matches either the host name or the target name, ignoring case, so a local name
            // NODE1 finds a host whose host name is node1.
            if (localHost.equalsIgnoreCase(host.getHostName()) || localHost.equalsIgnoreCase(host.getName()))
            {
                return host;
            }
        }
        // Sorts the fresh list from getTargets, leaving the graph untouched; with no hosts at all
        // the result is null.
        hosts.sort(getComparator());
        return hosts.isEmpty() ? null : hosts.get(0);
    }

    /**
     * The configuration's top target, else its first one.
     */
    public AbstractBaseTarget getRootVertex()
    {
        if (this.systemInstance.getTop() != null)
        {
            return this.systemInstance.getTop();
        }
        // Without a top target, falls back to the first vertex in insertion order, which is the
        // first target entity of the configuration, or null for an empty graph.
        return this.edges.isEmpty() ? null : this.edges.keySet().iterator().next();
    }

    public SystemInstance getSystemInstance()
    {
        return this.systemInstance;
    }

    public <T> List<T> getTargets(Class<T> clazz)
    {
        return getTargets(clazz, null);
    }

    /**
     * The targets of the type; homes only when the stripe takes them: its target home or home
     * type must be the home's type and its name the home's name, where given.
     */
    public <T> List<T> getTargets(Class<T> clazz, Stripe stripe)
    {
        List<T> targets = new ArrayList<T>();
        for (AbstractBaseTarget target : this.edges.keySet())
        {
            if (!clazz.isInstance(target))
            {
                continue;
            }
            // The stripe narrows only OracleHome targets; targets of any other type pass whatever
            // the stripe holds.
            if (stripe != null && target instanceof OracleHome)
            {
                OracleHome oh = (OracleHome) target;
                // A stripe field left null sets no condition, and the stripe's target home, like
                // its home type, is compared with the home's type. For example, a stripe with home
                // type X and name H skips a home of type X named G, while a stripe with only name
                // H takes every home named H.
                if ((stripe.getTargetHome() != null && !stripe.getTargetHome().equals(oh.getHomeType()))
                        || (stripe.getHomeType() != null && !stripe.getHomeType().equals(oh.getHomeType()))
                        || (stripe.getName() != null && !stripe.getName().equals(oh.getHomeName())))
                {
                    continue;
                }
            }
            targets.add(clazz.cast(target));
        }
        return targets;
    }

    public List<AbstractBaseTarget> getVertices()
    {
        // Returns a copy, so callers can change the list without touching the graph.
        return new ArrayList<AbstractBaseTarget>(this.edges.keySet());
    }
}
