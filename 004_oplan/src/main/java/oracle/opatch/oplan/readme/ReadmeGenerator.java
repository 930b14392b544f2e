package oracle.opatch.oplan.readme;

import java.io.*;
import java.util.*;

public interface ReadmeGenerator
{
}
