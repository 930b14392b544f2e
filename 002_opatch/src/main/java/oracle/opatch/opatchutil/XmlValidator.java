package oracle.opatch.opatchutil;

import java.io.*;
import java.util.*;

public class XmlValidator
{

    public static void validateXMLFile(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
