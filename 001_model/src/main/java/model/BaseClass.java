package model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Root of every entity of a system instance. It holds the property cookies that the planner puts
 * on an entity (one per cookie class) and the reflective helpers that list an entity's attribute
 * and association getters. Nothing here is written to XML.
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(name = "BaseClass")
public abstract class BaseClass
{
	/**
	 * Keyed by class, so an entity holds at most one cookie per class. Transient, so the cookies
	 * are never serialized with the entity.
	 */
	private transient Map<Class<?>, Object> properties = new HashMap<Class<?>, Object>();

	/**
	 * Stores the cookie under its own class, replacing any cookie of that class.
	 */
	public void setProperty(Object cookie)
	{
		// The key is the cookie's runtime class, so a null cookie throws a NullPointerException
		// here; the two-argument form removes.
		properties.put(cookie.getClass(), cookie);
	}

	/**
	 * Stores the cookie under the given class; a null cookie removes it.
	 */
	public void setProperty(Class<?> cookieClass, Object cookie)
	{
		if (cookie == null)
		{
			properties.remove(cookieClass);
		}
		else
		{
			properties.put(cookieClass, cookie);
		}
	}

	/**
	 * @return the cookie stored under the given class, or null
	 */
	public Object getProperty(Class<?> cookieClass)
	{
		return properties.get(cookieClass);
	}

	/**
	 * @return the public getters of this entity's plain values (not the references to other
	 *         entities), sorted by name
	 */
	public List<Method> getRequestedAttributeGetters()
	{
		List<Method> getters = new ArrayList<Method>();
		for (Method m : getClass().getMethods())
		{
			// Excludes getClass and BaseClass's own getRequested... helpers, which take no
			// arguments and start with "get".
			if (!isGetter(m) || m.getDeclaringClass() == Object.class
					|| m.getDeclaringClass() == BaseClass.class)
			{
				continue;
			}
			Class<?> type = m.getReturnType();
			// References to entities and collections of them count as associations, not
			// attributes.
			if (BaseClass.class.isAssignableFrom(type) || Collection.class.isAssignableFrom(type))
			{
				continue;
			}
			getters.add(m);
		}
		getters.sort(Comparator.comparing(Method::getName));
		return getters;
	}

	/**
	 * @return the getters of the fields marked with AssociationType, each mapped to the kind of
	 *         association, in field order from the top class down
	 */
	public Map<Method, AssociationType.EnumType> getRequestedAssociationGetters()
	{
		Map<Method, AssociationType.EnumType> getters = new LinkedHashMap<Method, AssociationType.EnumType>();
		List<Class<?>> classes = new ArrayList<Class<?>>();
		// Inserting at index 0 puts the top class first: for C extends B extends A the list is A,
		// B, C.
		for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass())
		{
			classes.add(0, c);
		}
		for (Class<?> c : classes)
		{
			for (Field f : c.getDeclaredFields())
			{
				AssociationType at = f.getAnnotation(AssociationType.class);
				if (at == null || Modifier.isStatic(f.getModifiers()))
				{
					continue;
				}
				// A marked field without a public getX or isX getter is left out.
				Method getter = findGetter(f.getName());
				if (getter != null)
				{
					// A getter found again for a shadowed field keeps its first position but takes
					// the later kind.
					getters.put(getter, at.value());
				}
			}
		}
		return getters;
	}

	/**
	 * @return the getter of the property that the given accessor (getX, isX or setX) reads or
	 *         writes, or null if this entity has none
	 */
	public Method getGetter(Method m)
	{
		String name = m.getName();
		if (name.startsWith("get") || name.startsWith("set"))
		{
			// A name with none of the prefixes is used whole as the property.
			name = name.substring(3);
		}
		else if (name.startsWith("is"))
		{
			name = name.substring(2);
		}
		return findGetter(name);
	}

	private Method findGetter(String property)
	{
		// The property must not be empty: an accessor named just "get" gives "" and throws here.
		String capitalized = property.substring(0, 1).toUpperCase() + property.substring(1);
		for (String prefix : new String[] { "get", "is" })
		{
			try
			{
				// getMethod sees only public methods, inherited ones included.
				Method m = getClass().getMethod(prefix + capitalized);
				if (isGetter(m))
				{
					return m;
				}
			}
			catch (NoSuchMethodException e)
			{
				// try the next prefix
			}
		}
		return null;
	}

	private static boolean isGetter(Method m)
	{
		if (m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers())
				|| m.getReturnType() == void.class)
		{
			return false;
		}
		String name = m.getName();
		// isX counts only for a primitive boolean; an isX returning Boolean is not a getter.
		return (name.startsWith("get") && name.length() > 3)
				|| (name.startsWith("is") && name.length() > 2 && m.getReturnType() == boolean.class);
	}
}
