/*
 * Reads bundle files with BundleXmlV1Helper: the sample resource must give its patch id, minimum
 * OPatch version and first sub patch location, and an unknown system type must be refused with the
 * schema's reason kept in the cause.
 */
package model.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import model.patchmetadata.EsysPatchBundleXML;

import org.junit.Test;

public class BundleXmlV1HelperTest
{
	@Test
	public void readsTheSampleBundle() throws Exception
	{
		InputStream is = getClass().getResourceAsStream("/model/util/test/bundle.xml");
		EsysPatchBundleXML bundle = new BundleXmlV1Helper().readBundle(is);
		assertEquals("15000000", bundle.getPatchID());
		// The minimum OPatch version is read from the fvalue element.
		assertEquals("11.2.0.3.0", bundle.getFvalue().getMinimum_opatch_version());
		assertEquals("15000010", bundle.getSubpatches().get(0).getLocation());
	}

	@Test
	public void refusesAnUnknownTargetType() throws Exception
	{
		// Valid except for the system type "toaster", so any refusal can only come from that
		// value.
		String xml = "<bundle><patch_id>1</patch_id><patch_type>ENGSYSTEM</patch_type>"
				+ "<system type=\"toaster\"/><fvalue><function>1</function><value>0</value></fvalue></bundle>";
		try
		{
			// The XML is passed as UTF-8 bytes through the stream overload.
			new BundleXmlV1Helper().readBundle(new ByteArrayInputStream(xml.getBytes("UTF-8")));
			fail("an unknown target type was accepted");
		}
		catch (BundleValidationException e)
		{
			// this helper puts only the outer message in its own; the schema's reason is the cause's
			String reason = BundleXmlHelper.digoutMessage(e.getCause());
			// The cause's message, as dug out by BundleXmlHelper.digoutMessage, must name the
			// rejected value.
			assertTrue(reason, reason.contains("toaster"));
		}
	}
}
