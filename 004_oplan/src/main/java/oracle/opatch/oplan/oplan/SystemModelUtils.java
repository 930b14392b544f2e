/*
 * Finds every concrete BaseClass subclass under the model/ resource path of the class loader, in
 * jars or in directories, and caches the list. readSystemInstance binds those classes together
 * with SystemInstance into a JAXB context to unmarshal a configuration file. getClassForType
 * searches the same list for a target class by simple name. The cache is built on the first call
 * of either public method and then shared by both.
 */
package oracle.opatch.oplan.oplan;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

import model.BaseClass;
import model.SystemInstance;
import model.common.AbstractBaseTarget;
import model.exalogic.ExalogicSystem;
import model.util.ExalogicConfigInstance;

/**
 * Finds the system model's entity classes and reads configurations written with
 * SystemInstance.writeFile.
 */
public class SystemModelUtils
{
    /**
     * The cached result of getEntityClasses. It is null until the first scan and reused
     * afterwards; the synchronized getter is the only code that reads or writes it.
     */
    private static List<Class<? extends BaseClass>> entityClasses;

    /**
     * The model's target class of the given name ("HAS", "RACDatabase" ...), ignoring case.
     */
    public static Class<? extends AbstractBaseTarget> getClassForType(String type)
    {
        for (Class<? extends BaseClass> c : getEntityClasses())
        {
            // Only AbstractBaseTarget subclasses count, so an entity that is not a target never
            // matches. If several classes share the name, the first one in scan order is returned.
            if (AbstractBaseTarget.class.isAssignableFrom(c) && c.getSimpleName().equalsIgnoreCase(type))
            {
                return c.asSubclass(AbstractBaseTarget.class);
            }
        }
        throw new OPlanInternalException("The system model has no target type " + type);
    }

    /**
     * Reads a configuration file with the model's own XML mapping. A configuration whose top is
     * an Exalogic system is given back as an ExalogicConfigInstance, the type such configurations
     * have.
     */
    public static SystemInstance readSystemInstance(File file)
    {
        // A missing path, or a directory, is reported to the user by message key before any JAXB
        // work starts.
        if (!file.isFile())
        {
            throw new OPlanUserException("CONFIG_FILE_NOT_FOUND", file.getPath());
        }
        try
        {
            List<Class<?>> classes = new ArrayList<Class<?>>();
            classes.add(SystemInstance.class);
            // JAXB binds only the classes it is given or can reach from them, so the model's
            // subtypes are listed next to SystemInstance.
            classes.addAll(getEntityClasses());
            JAXBContext context = JAXBContext.newInstance(classes.toArray(new Class[classes.size()]));
            // Unmarshalling with a declared type maps the root element to SystemInstance whatever
            // the root element is named.
            SystemInstance si = context.createUnmarshaller().unmarshal(new StreamSource(file), SystemInstance.class)
                    .getValue();
            if (si.getTop() instanceof ExalogicSystem)
            {
                SystemInstance exalogic = new ExalogicConfigInstance();
                // The fresh instance may start with entities of its own, so they are cleared
                // first; only the file's entities remain, under the file's top.
                exalogic.getEntities().clear();
                exalogic.getEntities().addAll(si.getEntities());
                exalogic.setTop(si.getTop());
                return exalogic;
            }
            return si;
        }
        catch (JAXBException e)
        {
            // Malformed XML also arrives here, because JAXB reports parse errors as a
            // JAXBException subtype.
            throw new OPlanInternalException("Cannot read the configuration " + file + ": " + e, e);
        }
    }

    /**
     * The concrete entity classes of the model packages, found once on the class path.
     */
    private static synchronized List<Class<? extends BaseClass>> getEntityClasses()
    {
        // The list is scanned only once. Because the method is synchronized, concurrent first
        // calls do not scan twice.
        if (entityClasses == null)
        {
            List<String> names = new ArrayList<String>();
            try
            {
                // Every class path root that has a model/ folder is visited, so model classes
                // spread over several jars or folders are all found.
                Enumeration<URL> roots = SystemModelUtils.class.getClassLoader().getResources("model/");
                while (roots.hasMoreElements())
                {
                    URL root = roots.nextElement();
                    // Jar entries already read as paths such as model/common/Host.class. Directory
                    // roots are walked with the prefix model/ so that both kinds of root yield
                    // names of the same form.
                    if ("jar".equals(root.getProtocol()))
                    {
                        JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();)
                        {
                            String entry = e.nextElement().getName();
                            if (entry.startsWith("model/") && entry.endsWith(".class"))
                            {
                                names.add(entry);
                            }
                        }
                    }
                    else
                    {
                        listClassFiles(new File(root.toURI()), "model/", names);
                    }
                }
            }
            catch (IOException e)
            {
                throw new OPlanInternalException(e.getMessage(), e);
            }
            catch (URISyntaxException e)
            {
                throw new OPlanInternalException(e.getMessage(), e);
            }
            List<Class<? extends BaseClass>> classes = new ArrayList<Class<? extends BaseClass>>();
            for (String name : names)
            {
                // Turns a resource path into a class name, for example model/common/Host.class
                // into model.common.Host.
                String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
                // Nested and anonymous classes, whose names contain $, are left out.
                if (className.contains("$"))
                {
                    continue;
                }
                try
                {
                    // The false argument loads the class without initialising it, so scanning runs
                    // no static initialisers.
                    Class<?> c = Class.forName(className, false, SystemModelUtils.class.getClassLoader());
                    // Abstract classes and interfaces, which also carry the abstract modifier, are
                    // dropped. contains() drops a class that is found again under a second root.
                    if (BaseClass.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())
                            && !classes.contains(c))
                    {
                        classes.add(c.asSubclass(BaseClass.class));
                    }
                }
                catch (ClassNotFoundException e)
                {
                    throw new OPlanInternalException(e.getMessage(), e);
                }
            }
            // The field is assigned only once the list is complete.
            entityClasses = classes;
        }
        return entityClasses;
    }

    private static void listClassFiles(File dir, String path, List<String> names)
    {
        // listFiles returns null for an unreadable path or a path that is not a directory; that
        // subtree is then skipped.
        File[] files = dir.listFiles();
        if (files == null)
        {
            return;
        }
        for (File f : files)
        {
            if (f.isDirectory())
            {
                // The relative path grows by one folder at each level, for example from model/ to
                // model/common/.
                listClassFiles(f, path + f.getName() + "/", names);
            }
            else if (f.getName().endsWith(".class"))
            {
                names.add(path + f.getName());
            }
        }
    }
}
