package oracle.opatch.omspatchverbs;

import java.io.*;
import java.util.*;

public class GCLifecycleActionEl extends oracle.opatch.patchverbs.AutomationElement
{
}
