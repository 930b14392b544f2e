package oracle.opatch.oplan.ui.tree;

import java.io.*;
import java.util.*;

public class ConfigTreeImageGenerator
{

    public static void createImage(Object obj, File file) throws IOException
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
