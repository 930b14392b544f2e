package oracle.opatch.oplan.ui.tree;

import java.io.File;
import java.io.IOException;

public class ConfigTreeImageGenerator
{

    public static void createImage(Object obj, File file) throws IOException
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
