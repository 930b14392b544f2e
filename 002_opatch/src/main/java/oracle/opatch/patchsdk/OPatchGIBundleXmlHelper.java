/*
 * Parses bundle XML text with a SAX parser and fills one OPatchGIBundleXML from the element
 * callbacks. readBundle feeds the string to the parser with this object as handler. startElement
 * records the bundle type, the ordered entity locations with the target types nested under each,
 * and the automation settings. The field curFile carries the latest entity location between
 * callbacks, so a target always attaches to the entity before it, and errors raised while parsing
 * surface as BundleValidationException.
 */
package oracle.opatch.patchsdk;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import model.util.BundleValidationException;
import model.util.BundleXmlException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class OPatchGIBundleXmlHelper extends DefaultHandler {

  private Logger logger = Logger.getLogger(OPatchGIBundleXmlHelper.class
      .getName());

  /**
   * Result object shared by every callback and returned by readBundle; a second readBundle call on
   * the same helper adds to it rather than starting fresh.
   */
  OPatchGIBundleXML pb;

  protected OPatchGIBundleXmlHelper() {
    pb = new OPatchGIBundleXML();
  }

  public OPatchGIBundleXML readBundle(final String bundlexmlContent)
      throws BundleValidationException, IOException, BundleXmlException {
    logger.entering(OPatchGIBundleXmlHelper.class.getName(), "readBundle");
    try {
      // get a factory
      SAXParserFactory spf = SAXParserFactory.newInstance();
      // do not resolve external entities or DTDs
      spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

      // get a new instance of parser
      SAXParser sp = spf.newSAXParser();

      // parse the file and also register this class for call backs
      sp.parse(new InputSource(new StringReader(bundlexmlContent)), this);
      logger.exiting(OPatchGIBundleXmlHelper.class.getName(), "readBundle");
    } catch (SAXException e) {
      // Covers parse errors and the SAXException thrown by startElement, and also
      // SAXNotRecognizedException or SAXNotSupportedException from setFeature if the parser
      // rejects one of the features.
      throw new BundleValidationException(e);
    } catch (ParserConfigurationException e) {
      throw new BundleXmlException(e);
    }
    return pb;
  }

  /**
   * Location of the last entity seen; it stays set after readBundle returns.
   */
  private String curFile = null;

  public void startElement(String uri, String localName, String qName,
      Attributes attributes) throws SAXException {
    if (qName.equals("bundle")) {
      pb.setBundleType(attributes.getValue("type"));
    } else if (qName.equals("entity")) {
      curFile = attributes.getValue("location");
      if (curFile == null) {
        throw new SAXException(
            "Encountered \"entity\" element with no location attribute in bundle.xml");
      }
      // A repeated location keeps its existing target list and first position, so entities a, b, a
      // with targets x and y under the first a and z under the second give a -> [x, y, z] and
      // order [a, b].
      if (!pb.getPatchToTargetList().containsKey(curFile)) {
        pb.getPatchToTargetList().put(curFile, new ArrayList<String>());
        pb.getPatchesOrder().add(curFile);
      }
    } else if (qName.equals("target")) {
      String type = attributes.getValue("type");
      if (type == null) {
        throw new SAXException(
            "Encountered \"target\" element with no type attribute in bundle.xml");
      }
      if (curFile == null) {
        throw new SAXException(
            "Encountered \"target\" element before \"entity\" element in bundle.xml");
      }
      pb.getPatchToTargetList().get(curFile).add(type);
    } else if (qName.equals("automation")) {
      String hash = attributes.getValue("hash");
      if (hash != null && hash.length() > 0) {
        try {
          // The hash is read as hexadecimal, so "ff" becomes 255; a malformed value is logged and
          // the override is left unset.
          pb.setOverriddenHash(new BigInteger(hash, 16));
        } catch (NumberFormatException e) {
          logger.log(Level.SEVERE,
              "Automation hash key overridden in bundle.xml is invalid: ~"
                  + hash + "~ Attempting to proceed further.", e);
        }
      }
      // Set whenever an automation element is seen, even when the attribute is absent and the
      // value is null.
      pb.setMinOplanVersion(attributes.getValue("oplan-version"));
    }
  }
}
