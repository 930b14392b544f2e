/*
 * Round-trips a default ExalogicConfigInstance through its XML file. After writing it and reading
 * it back with JAXB, the test requires the same entities in the same order with the same class,
 * names and type ids. References must come back as shared objects: the top is the first entity,
 * and each storage head's ILOM points back to it and shares its host.
 */
package model.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.transform.stream.StreamSource;

import model.BaseClass;
import model.SystemInstance;
import model.common.AbstractBaseTarget;
import model.exalogic.ILOM;
import model.exalogic.StorageHead;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExalogicConfigInstanceTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writtenConfigurationReadsBackWithItsReferences() throws Exception
	{
		ExalogicConfigInstance config = new ExalogicConfigInstance();
		File file = new File(tmp.getRoot(), "ZFS.xml");
		config.writeFile(file);

		// The JAXB context needs every concrete entity class to read the polymorphic entity list;
		// the set drops repeated classes and keeps their order.
		Set<Class<?>> classes = new LinkedHashSet<Class<?>>();
		classes.add(SystemInstance.class);
		for (BaseClass bc : config.getEntities())
		{
			classes.add(bc.getClass());
		}
		SystemInstance read = JAXBContext.newInstance(classes.toArray(new Class[0])).createUnmarshaller()
				.unmarshal(new StreamSource(file), SystemInstance.class).getValue();

		assertEquals(config.getEntities().size(), read.getEntities().size());
		// Entities are compared by position, so the written file must keep the order of the list.
		for (int i = 0; i < config.getEntities().size(); i++)
		{
			AbstractBaseTarget before = (AbstractBaseTarget) config.getEntities().get(i);
			AbstractBaseTarget after = (AbstractBaseTarget) read.getEntities().get(i);
			assertEquals(before.getClass(), after.getClass());
			assertEquals(before.getName(), after.getName());
			assertEquals(before.getDisplayName(), after.getDisplayName());
			assertEquals(before.getTargetTypeId(), after.getTargetTypeId());
		}
		// assertSame, not assertEquals: the top must resolve to the very object read as the first
		// entity, not a second copy.
		assertSame(read.getEntities().get(0), read.getTop());
		List<StorageHead> heads = read.getTargetsOfType(StorageHead.class);
		// The default configuration must hold exactly two storage heads.
		assertEquals(2, heads.size());
		for (StorageHead head : heads)
		{
			ILOM ilom = head.getILOM();
			// The ILOM's back reference and its host must be the head's own objects after reading.
			assertSame(head, ilom.getStorageHead());
			assertSame(head.getHost(), ilom.getHost());
			// Only the head numbered "1" is master.
			assertEquals(head.getNumber().equals("1"), head.getIsMaster());
		}
	}
}
