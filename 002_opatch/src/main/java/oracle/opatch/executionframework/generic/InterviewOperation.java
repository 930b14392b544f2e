/*
 * Runs as a graph-node visitor that asks the user for one value described by the vertex attributes
 * and stores it as an interview variable in OPatchEnv. The key, prompt, secured and required
 * attributes shape the prompt. The secured attribute must be present, since it is compared
 * directly. Inputs that are not a GraphVertex are ignored.
 */
package oracle.opatch.executionframework.generic;

import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchStateManagerFactory;
import oracle.opatch.executionframework.NodeExecuteVisitor;
import oracle.opatch.executionframework.OperationErrorHandler;
import oracle.opatch.graphlibrary.Attributes;
import oracle.opatch.graphlibrary.GraphVertex;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchutil.OUSessionHelper;

/**
 * Get user input from interview.
 */
public class InterviewOperation extends OperationErrorHandler
    implements NodeExecuteVisitor {

  public InterviewOperation() {
    super("Interview");
  }

  public void visit(Object input, Object context) {
    if (input instanceof GraphVertex) {
      GraphVertex gv = (GraphVertex)input;
      Attributes attr = gv.getAttributes();

      //key used to retrieve user input.
      String interviewKey = (String)attr.getAttribute("key");

      //description to be shown to user
      String interviewPrompt = (String)attr.getAttribute("prompt");

      //true means input from console is not shown
      String secured = (String)attr.getAttribute("secured");

      //true means value cannot be empty
      String required = (String)attr.getAttribute("required");

      OLogger.debug("[OPATCH-OMS] InterviewOperation try to read input from user for key \"" + interviewKey + "\"");

      String keys[] = {interviewKey};
      String desc[] = {interviewPrompt};
      // visible is true only when secured is exactly "false". Any other value hides the typed
      // input.
      boolean visible[] = {secured.equals("false")};
      String defaultValue[] = {""};

      // Only the AdminServerURL key on non-Windows hosts gets a suggested default, taken from the
      // GCDomain admin URL. Every other prompt has a null default.
      if (interviewKey.equals("AdminServerURL") && !OPatchEnv.isWindows()) {
        defaultValue[0] = OUSessionHelper.getAdminURL("GCDomain");
      } else {
        defaultValue[0] = null;  
      }

      String result[] = new String[0];

      result =
          OUSessionHelper.interviewUser(keys, desc, visible, defaultValue);

      // A null result, or an empty value for a required key, aborts the interview with error
      // code 231.
      if (result == null || ("true".equals(required) &&
                             (result[0] == null || result[0].equals("")))) {
        OPatchStateManagerFactory.getInstance().setErrorCode(231);
        throw new RuntimeException("Empty value of variable " + "\"" +
                                   interviewKey + "\"" + " entered.");
      }

      String value = "";
      // The debug log never shows the entered text. Secured values become one asterisk per
      // character, so "abc" logs as "***", and other values log as an empty string.
      if (secured.equals("true")) {
        for (int i = 0; i < result[0].length(); i++) {
          value = value + "*";
        }
      }
      OLogger.debug("[OPATCH-OMS] Get value for key \"" + interviewKey + "\" as \"" + value + "\"");

      // The raw, unmasked value is what gets stored.
      OPatchEnv.addInterviewVariable(interviewKey, result[0]);
    }
  }
}
