package oracle.opatch.opatchactions;

import java.io.*;
import java.util.*;

public class onewaycopyAction extends oracle.opatch.PatchAction
{
}
