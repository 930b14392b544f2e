package oracle.opatch.omspatchverbs;

import java.io.*;
import java.util.*;

public class GCRegisterActionEl extends oracle.opatch.patchverbs.AutomationElement
{
}
