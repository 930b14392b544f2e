package model.common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.BaseClass;
import model.EqualsAttribute;
import model.EqualsIncludesName;

/**
 * Base of every target of a configuration. It holds the properties common to all targets and the
 * XML id that the ID references of other targets point to.
 *
 * Many subclasses override name, description, version, hostName, type, platform, versionCategory
 * or targetTypeId with a field and an element of their own. The JAXB runtime hides a base property
 * that a subclass property of the same Java name overrides (and then drops it for other subclasses
 * too), and lets a base element take the subclass element of the same name when reading. So the
 * base keeps these values in fields of other names and writes them as attributes: a subclass that
 * overrides one writes and reads its own element, while the base copy stays null and is not written.
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(name = "AbstractBaseTarget", propOrder = { "displayName", "owner" })
public abstract class AbstractBaseTarget extends BaseClass
{
	private String id;

	@XmlAttribute(name = "name")
	private String baseName;
	@XmlElement
	private String displayName;
	@XmlAttribute(name = "description")
	private String baseDescription;
	@XmlAttribute(name = "version")
	private String baseVersion;
	@XmlAttribute(name = "hostName")
	private String baseHostName;
	@XmlAttribute(name = "type")
	private String baseType;
	@XmlAttribute(name = "platform")
	private String basePlatform;
	@XmlAttribute(name = "versionCategory")
	private String baseVersionCategory;
	@XmlElement
	private String owner;
	@XmlAttribute(name = "targetTypeId")
	private String baseTargetTypeId;

	/**
	 * The XML id of this target, made up on first use; names may hold blanks, so the id is not
	 * taken from the name.
	 */
	@XmlID
	@XmlAttribute(name = "id")
	public String getId()
	{
		if (id == null)
		{
			id = "t" + UUID.randomUUID().toString();
		}
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return baseName;
	}

	public void setName(String name)
	{
		baseName = name;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public String getDescription()
	{
		return baseDescription;
	}

	public void setDescription(String description)
	{
		baseDescription = description;
	}

	public String getVersion()
	{
		return baseVersion;
	}

	public void setVersion(String version)
	{
		baseVersion = version;
	}

	public String getHostName()
	{
		return baseHostName;
	}

	public void setHostName(String hostName)
	{
		baseHostName = hostName;
	}

	public String getType()
	{
		return baseType;
	}

	public void setType(String type)
	{
		baseType = type;
	}

	public String getPlatform()
	{
		return basePlatform;
	}

	public void setPlatform(String platform)
	{
		basePlatform = platform;
	}

	public String getVersionCategory()
	{
		return baseVersionCategory;
	}

	public void setVersionCategory(String versionCategory)
	{
		baseVersionCategory = versionCategory;
	}

	public String getOwner()
	{
		return owner;
	}

	public void setOwner(String owner)
	{
		this.owner = owner;
	}

	public String getTargetTypeId()
	{
		return baseTargetTypeId;
	}

	public void setTargetTypeId(String targetTypeId)
	{
		baseTargetTypeId = targetTypeId;
	}

	/**
	 * Clears every property whose element declares a default value (such as availability "1"),
	 * so that an object used as a template holds only the values set on it afterwards. Values
	 * kept in static fields are shared by the class and are left alone.
	 */
	public void removeDefaultValues()
	{
		for (Method m : getClass().getMethods())
		{
			XmlElement xe = m.getAnnotation(XmlElement.class);
			if (xe == null || "\u0000".equals(xe.defaultValue()) || !m.getName().startsWith("get"))
			{
				continue;
			}
			String property = m.getName().substring(3);
			Field f = findField(property);
			if (f == null)
			{
				f = findField(property.substring(0, 1).toLowerCase() + property.substring(1));
			}
			if (f == null || Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive())
			{
				continue;
			}
			try
			{
				f.setAccessible(true);
				f.set(this, null);
			}
			catch (IllegalAccessException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	private Field findField(String fieldName)
	{
		for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass())
		{
			try
			{
				return c.getDeclaredField(fieldName);
			}
			catch (NoSuchFieldException e)
			{
				// look in the superclass
			}
		}
		return null;
	}

	/**
	 * Prints this target and, indented below it, the targets it references, following the
	 * references down. A target met a second time (the references may form cycles) is named but
	 * not followed again.
	 */
	public String print()
	{
		StringBuffer sb = new StringBuffer();
		print(sb, "", Collections.newSetFromMap(new IdentityHashMap<AbstractBaseTarget, Boolean>()));
		return sb.toString();
	}

	private void print(StringBuffer sb, String indent, Set<AbstractBaseTarget> visited)
	{
		sb.append(indent).append(getClass().getSimpleName()).append(": ").append(getName());
		if (!visited.add(this))
		{
			sb.append(" (see above)\n");
			return;
		}
		sb.append("\n");
		for (Method m : referenceGetters())
		{
			Object value;
			try
			{
				value = m.invoke(this);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
			if (value instanceof AbstractBaseTarget)
			{
				((AbstractBaseTarget) value).print(sb, indent + "  ", visited);
			}
			else if (value instanceof Collection)
			{
				for (Object o : (Collection<?>) value)
				{
					if (o instanceof AbstractBaseTarget)
					{
						((AbstractBaseTarget) o).print(sb, indent + "  ", visited);
					}
				}
			}
		}
	}

	private List<Method> referenceGetters()
	{
		List<Method> getters = new ArrayList<Method>();
		for (Method m : getClass().getMethods())
		{
			if (m.getParameterCount() == 0 && m.isAnnotationPresent(XmlIDREF.class))
			{
				getters.add(m);
			}
		}
		getters.sort(Comparator.comparing(Method::getName));
		return getters;
	}

	/**
	 * Two targets are equal when they are of the same class and agree on every property marked
	 * with EqualsAttribute, and on the name if the class is marked with EqualsIncludesName. A
	 * class with neither mark compares by identity.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || o.getClass() != getClass())
		{
			return false;
		}
		boolean includesName = getClass().isAnnotationPresent(EqualsIncludesName.class);
		List<Method> attributes = equalsAttributeGetters();
		if (!includesName && attributes.isEmpty())
		{
			return false;
		}
		AbstractBaseTarget other = (AbstractBaseTarget) o;
		if (includesName && !Objects.equals(getName(), other.getName()))
		{
			return false;
		}
		for (Method m : attributes)
		{
			if (!Objects.equals(invoke(m), other.invoke(m)))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		boolean includesName = getClass().isAnnotationPresent(EqualsIncludesName.class);
		List<Method> attributes = equalsAttributeGetters();
		if (!includesName && attributes.isEmpty())
		{
			return System.identityHashCode(this);
		}
		int hash = getClass().hashCode();
		if (includesName)
		{
			hash = 31 * hash + Objects.hashCode(getName());
		}
		for (Method m : attributes)
		{
			hash = 31 * hash + Objects.hashCode(invoke(m));
		}
		return hash;
	}

	private List<Method> equalsAttributeGetters()
	{
		List<Method> getters = new ArrayList<Method>();
		for (Method m : getClass().getMethods())
		{
			if (m.getParameterCount() == 0 && m.isAnnotationPresent(EqualsAttribute.class))
			{
				getters.add(m);
			}
		}
		return getters;
	}

	private Object invoke(Method m)
	{
		try
		{
			return m.invoke(this);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
