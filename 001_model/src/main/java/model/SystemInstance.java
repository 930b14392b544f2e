package model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

import model.common.AbstractBaseTarget;

/**
 * A configuration: the flat list of its entities and the top entity of its tree. In XML each
 * entity is written once, as an "entity" element with its type, and every link between entities
 * (the top included) is an ID reference.
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(name = "SystemInstance", propOrder = { "systemEntities", "top" })
public class SystemInstance
{
	/**
	 * Created with the instance, so a subclass constructor can fill it.
	 */
	@XmlElement(name = "entity")
	public List<BaseClass> systemEntities = new ArrayList<BaseClass>();

	// Written only as the target's id. The target must also be in systemEntities, or no element in
	// the document carries that id.
	@XmlElement
	@XmlIDREF
	protected AbstractBaseTarget top = null;

	public SystemInstance()
	{
	}

	public AbstractBaseTarget getTop()
	{
		return top;
	}

	public void setTop(AbstractBaseTarget top)
	{
		this.top = top;
	}

	public List<BaseClass> getEntities()
	{
		// The live list, not a copy: changes to it change this instance.
		return systemEntities;
	}

	/**
	 * @return the entities that are instances of the given type, in list order
	 */
	public <T> List<T> getTargetsOfType(Class<T> type)
	{
		List<T> targets = new ArrayList<T>();
		for (BaseClass bc : systemEntities)
		{
			if (type.isInstance(bc))
			{
				targets.add(type.cast(bc));
			}
		}
		return targets;
	}

	/**
	 * Writes this configuration as XML, with root element "systemInstance".
	 */
	public void writeFile(File file) throws JAXBException
	{
		// The list is typed BaseClass, so the context has to be told every concrete entity class.
		// The set drops repeated classes.
		Set<Class<?>> classes = new LinkedHashSet<Class<?>>();
		classes.add(getClass());
		for (BaseClass bc : systemEntities)
		{
			classes.add(bc.getClass());
		}
		JAXBContext context = JAXBContext.newInstance(classes.toArray(new Class[classes.size()]));
		Marshaller marshaller = context.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		// The class has no root element annotation, so the JAXBElement supplies the root name.
		marshaller.marshal(new JAXBElement(new QName("systemInstance"), getClass(), this), file);
	}
}
