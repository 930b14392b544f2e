/*
 * Reads bundle files with BundleXmlHelper: a sample resource must give the expected patch id,
 * fvalue function and sub patches, and an inline bundle without fvalue must be refused.
 */
package model.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;

import model.bundle_xml.SystemPatchBundleXML;

import org.junit.Test;

public class BundleXmlHelperTest
{
	@Test
	public void readsTheSampleBundle() throws Exception
	{
		// The leading slash resolves the path from the classpath root, not from this class's
		// package.
		InputStream is = getClass().getResourceAsStream("/model/util/test/system_patch_bundle.xml");
		SystemPatchBundleXML bundle = new BundleXmlHelper().readBundle(is);
		assertEquals("16000000", bundle.getPatchID());
		assertEquals("1", bundle.getFvalue().getFunction());
		assertEquals(2, bundle.getSubpatches().size());
		// The first sub patch's first target type must read back as rac_database.
		assertEquals("rac_database", bundle.getSubpatches().get(0).getTargetTypes().get(0).getType().toString());
	}

	@Test
	public void refusesABundleWithoutFvalue() throws Exception
	{
		// Has a patch_id and a system, but no fvalue element.
		String xml = "<system_patch_bundle_xml patch_id=\"1\">"
				+ "<system type=\"host\"><product>p</product><release>r</release></system>"
				+ "</system_patch_bundle_xml>";
		try
		{
			// Uses the String overload of readBundle; the other test passes a stream.
			new BundleXmlHelper().readBundle(xml);
			fail("a bundle without fvalue was accepted");
		}
		catch (BundleValidationException e)
		{
			// The message must name the missing element, and it is also the assertion text, so a
			// failure shows it.
			assertTrue(e.getMessage(), e.getMessage().contains("fvalue"));
		}
	}
}
