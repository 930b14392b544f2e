package oracle.opatch.opatchfafmw;

import java.io.*;
import java.util.*;

public class checkInstalledOneOffs
{
}
