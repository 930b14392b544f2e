package oracle.opatch.opatchautomation;

import java.io.*;
import java.util.*;

public interface RollbackAutomation
{

    oracle.opatch.opatchsdk.OPatchAutomationAction[] getAllRollbackAutomationActions();
}
