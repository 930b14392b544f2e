package oracle.opatch.patchverbs;

import java.io.*;
import java.util.*;

public class CommandActionEl extends oracle.opatch.patchverbs.AutomationElement
{
}
