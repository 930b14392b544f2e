package oracle.opatch.oplan.readme;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.tree.DefaultMutableTreeNode;

import model.common.AbstractBaseTarget;
import model.common.Host;
import model.common.OracleHome;
import model.db_crs.RACDatabase;

import oracle.opatch.oplan.exec.api.ExecutionPhase;
import oracle.opatch.oplan.exec.api.ExecutionPlan;
import oracle.opatch.oplan.exec.api.ExecutionStep;
import oracle.opatch.oplan.exec.api.ExeuctionPlanUtil;
import oracle.opatch.oplan.exec.api.GroupByHost;
import oracle.opatch.oplan.intg.ProductFamily;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.oplan.OPlanEnv;
import oracle.opatch.oplan.resource.OPlanBundle;
import oracle.opatch.oplan.ui.SystemInstance2DisplayString;
import oracle.opatch.oplan.ui.tree.TextTreeGenerator;
import oracle.opatch.oplan.util.OPlanUtils;
import oracle.opatch.system.automation.jaxb.DeploymentType;
import oracle.opatch.system.automation.jaxb.Operation;

/**
 * OPlan Text Readme Generator.
 */
public class TextReadmeGenerator extends ReadmeGeneratorBase
{
  /**
   * Class key for most bundle lookups in this generator; some sections pass
   * HtmlReadmeGenerator.class instead, so those messages are looked up under that class.
   */
  private final static Class c = TextReadmeGenerator.class;
  static Logger logger = Logger.getLogger(TextReadmeGenerator.class.getName());
  /**
   * One indent level of three spaces; indt and the table-of-contents nesting build deeper levels
   * by repeating it.
   */
  protected final static String TAB_CHAR = "   ";
  /**
   * Starts a new line holding a bullet item indented by one TAB_CHAR; used by the plan blurb and
   * the plan stats.
   */
  private String li = "\n   * "; // list indicator
  /**
   * Configuration tree text set by generateConfigImageFile and read by writeConfigImage;
   * generateReadme rebuilds it before each file is written.
   */
  protected String textTree;

  protected boolean subReadmeFile = true; // selects the sub readme title instead of
                                        // the plain readme title

  public TextReadmeGenerator(ReadmeFactory rf)
  {
    // The factory rf supplies the host splits, plans, bundle prefixes, stats and config tree used
    // by every section below.
    super(rf);

    // use the plain ReadmeDecorator
    this.setDecoratorContext(new ReadmeDecorator());
  }

  /**
   * Produces one file per host set from rf.getSplitHostList. When split, files are numbered from 1
   * (i + 1), so three sets give files 1, 2 and 3; otherwise the unnumbered readme file is used.
   * Every file is written from the same single execution plan, and only the filter hosts differ
   * between files.
   */
  @Override
  public List<File> generateReadme() throws IOException
  {
    List<File> readmeList = new ArrayList<File>();
    List<Set<String>> splitHostList = rf.getSplitHostList();
    for (int i = 0; i < splitHostList.size(); i++)
    {
      Set<String> filterHosts = splitHostList.get(i);
      // This must come before writeOnePlan, because writeTOC and writeBody read these hosts back
      // through getCurrentFilterHosts.
      setCurrentFilterHosts(filterHosts);

      File readme = null;
      if (rf.isSplit())
      {
        readme = getReadmeFile(i + 1);
      }
      else
      {
        readme = getReadmeFile();
      }
      // When assertions are enabled, this requires that the target path is not already an existing
      // file.
      assert !readme.isFile();
      // Must run before writeOnePlan, since writeConfigImage writes the textTree field this fills.
      generateConfigImageFile();

      writeOnePlan(readme, rf.getSingleExecutionPlan());

      readmeList.add(readme);

    }
    return readmeList;
  }

  /**
   * The call order below fixes the section order of the readme. writeTOC and writeBody each walk
   * the plan phases separately, with the same skip and numbering rules, so their step numbers
   * match.
   */
  protected void writeOnePlan(File readme, ExecutionPlan plan) throws IOException
  {

    // The writer is closed in the finally block even when a section throws; whatever was written
    // before the failure stays in the file.
    FileWriter fw = new FileWriter(readme);
    try
    {
      writeProductName(fw);
      writeTitle(fw, plan);
      writeTraditionalReadmeNotice(fw);
      writeUseHTML(fw, readme);
      // With writeDTIntro true, the plan descriptions are listed as bullets; with writeReferToSec
      // false, no pointer to the detailed instructions file is added.
      writePlanBlurb(fw, plan, true, false /*
                                            * do not write 'details refer to next
                                            * section' this section IS the next
                                            * sec
                                            */);
      writePlanNote(fw, plan);

      fw.write("\n\n");
      // Writes the header, warnings, stats and the textTree computed earlier.
      writeConfigImage(fw, plan);

      writeTOC(fw, plan);

      writeBody(fw, plan);
      writeCopyRight(fw);
    }
    finally
    {
      fw.close();
    }
  }

  @Override
  protected File getReadmeFile()
  {
    return OPlan.getInstance().getLogInfo().getReadmeTxt();
  }

  protected File getReadmeFile(int index)
  {
    return OPlan.getInstance().getLogInfo().getReadmeTxt(index);
  }

  /**
   * Caches the tree text in the field so writeConfigImage can write it without rebuilding it.
   */
  protected void generateConfigImageFile()
  {
    textTree = getConfigTextTree();
  }

  /**
   * The product-family warning keys are built from the upper-cased family value: a value of foo
   * gives FOO_CONFIG_WARNING_MESSAGE, plus FOO_FLEX_WARNING_MESSAGE for flex clusters.
   */
  protected void writeConfigImage(FileWriter fw, ExecutionPlan plan) throws IOException
  {
    String str =
        OPlanBundle.getMessage(HtmlReadmeGenerator.class, "CONFIG_IMAGE_HEADER");
    // Writes the header line followed by a dash underline, produced by underline(String).
    fw.write(str + "\n" + TextReadmeGenerator.underline(str));

    fw.write("\n");
    fw.write(OPlanBundle.getMessage(HtmlReadmeGenerator.class,
                                    "CONFIG_IMAGE_DESCRIPTION",
                                    "*",
                                    "*",
                                    ""));

    // Get config waring information for text readme to show configuration warnings
    ProductFamily pf = rf.getProductFamily();
    String configWarnMsg = pf.getValue().toUpperCase() + "_" + "CONFIG_WARNING_MESSAGE";
    // The existence check lets families without a specific warning message write nothing instead
    // of failing the lookup.
    if(OPlanBundle.checkIfMessageExisted(c, configWarnMsg))
      fw.write(OPlanBundle.getMessage(c, configWarnMsg, "*", "*", ""));
    
    // flex cluster warning
    if(OPlanUtils.isFlexCluster(OPlan.getInstance().getSystemInstance()))
    {
      String flexWarnMsg = pf.getValue().toUpperCase() + "_" + "FLEX_WARNING_MESSAGE";
      if(OPlanBundle.checkIfMessageExisted(c, flexWarnMsg))
        fw.write(OPlanBundle.getMessage(c, flexWarnMsg, "*", "*", ""));
    }
    fw.write("\n\n");

    // Write some statistical info
    writeStatMessage(fw, plan);

    fw.write(textTree);
    // Lists skipped clustered databases, if any, directly below the tree.
    writeWarningMessage(fw);
    fw.write("\n");
  }

  /*
   * Builds the text representation of the config tree.
   */
  protected String getConfigTextTree()
  {
    logger.finest("Starting: generate config tree text.");
    TextTreeGenerator tg = new TextTreeGenerator();
    TextTreeGenerator.TreeNodeLabelResolver res =
      new TextTreeGenerator.TreeNodeLabelResolver()
      {
        // Labels each tree node. A node whose user object is not an AbstractBaseTarget becomes
        // "unknown entity". Otherwise the label is a prefix (the display string, or the simple
        // class name when that is null) plus ": " and either the home path with its description or
        // the target display name.
        public String getLabel(DefaultMutableTreeNode node)
        {
          AbstractBaseTarget abt =
            (node.getUserObject() instanceof AbstractBaseTarget) ? (AbstractBaseTarget)
                                                                   node.getUserObject()
                                                                 :
                                                                 null;
          if (abt == null)
          {
            return "unknown entity";
          }
          String prefix = SystemInstance2DisplayString.getDisplayString(abt);
          prefix =
              (prefix == null) ? (abt.getClass().getSimpleName() + ": ") : (prefix +
                                                                            ": ");
          // For an OracleHome with path /a/b and description d, the label ends in "/a/b (d)";
          // other targets use getDisplayName.
          String str =
            (abt instanceof OracleHome) ? (((OracleHome)abt).getPath() +
                                           " ("
                                           + ((OracleHome)abt).getDescription()
                                           +
                                           ")") : abt.getDisplayName();
          str = prefix + str;
          return str;
        }
      };

    tg.setTreeNodeLabelResolver(res);
    // Renders the factory's configuration tree using the resolver above for every node label.
    String tree = tg.getTreeText(rf.getConfigTree());
    logger.finest("End: generate config tree text.");
    return tree;
  }

  /**
   * Writes the title and its underline, then a generation-stats line. The timestamp uses the
   * pattern for weekday, day, abbreviated month, year and 24-hour time, in the default locale and
   * time zone.
   */
  protected void writeTitle(FileWriter fw, ExecutionPlan plan) throws IOException
  {
    DateFormat date = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
    String created = date.format(new Date(System.currentTimeMillis()));
    OPlanEnv env = getOplanEnv();
    fw.write("\n\n");
    String msg = "";
    if (subReadmeFile)
    {
      // For an operation suffix key X, this builds the key DETAILED_X_STEPS_HEADER. Its looked-up
      // text becomes the first argument of SUB_README_TITLE.
      msg =
          "DETAILED_" + ReadmeFactory.getOperationBundlePropertySuffixKey(plan) + "_STEPS_HEADER";
      msg =
          OPlanBundle.getPrefixedMessage(TextReadmeGenerator.class,
                                         rf.getBundleMessagePrefix(plan),
                                         msg);
      // SUB_README_TITLE is filled with the detailed-steps header text, the quoted patch list and
      // the quoted target name.
      msg =
          OPlanBundle.getPrefixedMessage(TextReadmeGenerator.class,
                                         rf.getBundleMessagePrefix(plan),
                                         "SUB_README_TITLE",
                                         msg,
                                         "'" +
                                         env.getPatchesBag().getPatchesListAsString() +
                                         "'",
                                         "'" + getTargetName(plan) + "'");
    }
    else
    {
      // For the plain title, the operation suffix key itself serves as the bundle prefix for
      // README_TITLE.
      msg =
          OPlanBundle.getPrefixedMessage(c,
                                         ReadmeFactory.getOperationBundlePropertySuffixKey(plan),
                                         "README_TITLE",
                                         "'" +
                                         env.getPatchesBag().getPatchesListAsString() +
                                         "'",
                                         "'" + getTargetName(plan) + "'");
    }
    fw.write(msg + "\n" + TextReadmeGenerator.underline(msg));

    fw.write("\n");
    // The arguments are the creation time, the quoted user.name system property, the quoted local
    // host, the quoted operation value and the OPlan version.
    fw.write(OPlanBundle.getMessage(TextReadmeGenerator.class,
                                    "README_GEN_STATS",
                                    created,
                                    "'" + System.getProperty("user.name") + "'",
                                    "'" + env.getLocalHost() + "'",
                                    "'" + env.getOperation().value() + "'",
                                    env.getOPlanVersion()));
    fw.write("\n\n");
  }

  /**
   * write some statistical info
   * 
   * @param fw
   * @param plan
   * @throws IOException
   */
  protected void writeStatMessage(FileWriter fw, ExecutionPlan plan) throws IOException
  {
    // Message looked up under HtmlReadmeGenerator.class, filled with the quoted entity count and
    // the quoted target name.
    fw.write(OPlanBundle.getMessage(HtmlReadmeGenerator.class,
                                    "README_CONTENT_STATS",
                                    "'" + rf.getSystemInstanceEntityCount() + "'",
                                    "'" + getTargetName(plan) + "'"));
    fw.write("\n\n");
  }

  /**
   * Points the reader to the matching HTML readme, deriving the index from the text file name. For
   * "readme_2.txt", splitting at dots gives "readme_2" and splitting that at "_" gives two parts,
   * so the index is 2 and HTML readme 2 is named. A name with no underscore, or with more than
   * one, leaves the index at -1, so the unnumbered HTML readme is named.
   */
  protected void writeUseHTML(FileWriter fw, File readme) throws IOException
  {
    String readmeFileName = readme.getName();
    String fileNameWithoutPostfix = readmeFileName.split("\\.")[0];
    String[] fileNameArray = fileNameWithoutPostfix.split("_");

    int fileIndex = -1;

    if (fileNameArray != null && fileNameArray.length == 2)
    {
      fileIndex = Integer.valueOf(fileNameArray[1]);
    }

    // Without log info no HTML path can be resolved, so nothing is written.
    if (OPlan.getInstance().getLogInfo() != null)
    {

      if (fileIndex > 0)
      {
        fw.write(OPlanBundle.getMessage(TextReadmeGenerator.class,
                                        "USE_HTML_MESSAGE",
                                        OPlan
                                        .getInstance()
                                        .getLogInfo()
                                        .getReadmeHtml(fileIndex)
                                        .getAbsolutePath()));
      }
      else
      {
        fw.write(OPlanBundle.getMessage(TextReadmeGenerator.class,
                                        "USE_HTML_MESSAGE",
                                        OPlan
                                        .getInstance()
                                        .getLogInfo()
                                        .getReadmeHtml()
                                        .getAbsolutePath()));
      }
    }
  }

  /**
   * Writes the step summary. A phase with no host group for the current filter hosts writes only a
   * blank line and uses up no number, so phases A, B (empty) and C are numbered 1 and 2.
   */
  protected void writeTOC(FileWriter fw, ExecutionPlan plan) throws IOException
  {
    String operation = ReadmeFactory.getOperationBundlePropertySuffixKey(plan);
    String msg;
    msg =
        OPlanBundle.getPrefixedMessage(TextReadmeGenerator.class,
                                       rf.getBundleMessagePrefix(plan),
                                       "PATCH_" + operation + "_SUMMARY_HEADER");
    fw.write(msg + "\n" + TextReadmeGenerator.underline(msg));
    fw.write("\n\n");
    int phaseNo = 1;
    Set<String> filterHosts = getCurrentFilterHosts();
    // Called before any phase is grouped; writeBody makes the same call before its own loop.
    rf.changeHostOfPostPhase(plan);
    for (ExecutionPhase phase : plan.getExecutionPhase())
    {
      GroupByHost hgrp = GroupByHost.getInstance(phase, filterHosts);

      if (hgrp.getHostGrouping().size() == 0)
      {
        fw.write("\n");
        continue;
      }
      String phaseName = getPhaseTitle(phase);
      String downtime = getDowntime(phase);
      fw.write(TAB_CHAR + STEP + phaseNo + ": " + phaseName + downtime + "\n");

      // When grouping is worthwhile, each host gets a sub-number: the second host of phase 1 is
      // STEP + "1.2", and its third step is STEP + "1.2.3", one indent deeper.
      if (hgrp.isWorthGrouping())
      {
        int group = 1;
        for (GroupByHost.HostGroup hostGroup : hgrp.getHostGrouping())
        {
          Host host = hostGroup.getHost();
          // A group without a host shows the generic $HOST_NAME placeholder.
          String hostName = (host == null ? "$HOST_NAME" : host.getDisplayName());
          fw.write(TAB_CHAR + TAB_CHAR + STEP + phaseNo + "." + group + ": " +
                   phaseName + " on " + hostName + "\n");
          writeTOCTitleMessages(fw, hostGroup.getExecSteps(), TAB_CHAR + TAB_CHAR +
                                TAB_CHAR + STEP + phaseNo + "." + group);
          group++;
          fw.write("\n");
        }
      }
      else
      {
        writeTOCTitleMessages(fw,
                              phase.getExecutionStep(),
                              TAB_CHAR + TAB_CHAR + STEP + phaseNo);
      }
      phaseNo++;
      fw.write("\n");
    }
  }

  /**
   * Numbers the steps from 1 under the given prefix, one line per step title.
   */
  protected void writeTOCTitleMessages(FileWriter fw,
                                       List<ExecutionStep> steps,
                                       String stepPrefix) throws IOException
  {
    int stepNo = 1;
    for (ExecutionStep step : steps)
    {
      fw.write(stepPrefix + "." + stepNo + ": " + getTitle(step) + "\n");
      stepNo++;
    }
  }

  /**
   * writes out the message body for a set of steps, no header underline here b.c.
   * there is always some content generated.
   * 
   * @param fw
   * @param steps
   * @param stepPrefix
   * @param indent
   * @throws IOException
   */
  protected void writeMessageBody(FileWriter fw,
                                  List<ExecutionStep> steps,
                                  String stepPrefix,
                                  int indent) throws IOException
  {
    // For each step, writes the numbered title, then the optional message one level deeper, then
    // the non-blank commands two levels deeper, then the optional troubleshooting text. Step
    // numbers restart at 1 for each call.
    int stepNo = 1;
    for (ExecutionStep step : steps)
    {
      fw.write(indt(indent) + stepPrefix + "." + stepNo + ": " + getTitle(step) + "\n\n");

      if (getMessage(step) != null)
      {
        fw.write(indt(indent + 1) + getMessage(step) + "\n\n");

      }
      List<ExecutionStep.Command> shellCommands = step.getCommand();
      if(shellCommands != null)
      {
        String userName = "";
        // the step may have no user configured; an empty user name is used then.
        if(step.getUser() != null && step.getUser().getValue() != null)
          userName = step.getUser().getValue();

        // The plural key is chosen whenever the list holds more than one entry, even if some
        // entries are blank and skipped below.
        String prefix =
          (shellCommands.size() > 1) ? "COMMANDS_USER_HOST_INFO" : "COMMAND_USER_HOST_INFO";
        // The user/host header is looked up under HtmlReadmeGenerator.class; the two trailing
        // quote arguments wrap values in single quotes.
        prefix =
            OPlanBundle.getMessage(HtmlReadmeGenerator.class,
                                   prefix,
                                   userName,
                                   step.getHost().getDisplayName(),
                                   "'",
                                   "'"); // SINGLE_QUOTED

        // haveWritten makes the user/host header appear once, and only when at least one non-blank
        // command exists; a list of only blank or null commands writes no header.
        boolean haveWritten = false;
        String ind = indt(indent + 2);
        for(ExecutionStep.Command cmd:shellCommands)
        {
          if(cmd != null && cmd.getValue() != null &&
            !cmd.getValue().trim().equals(""))
          {
            if(!haveWritten)
            {
              fw.write(ind + prefix);
              fw.write("\n\n");
              haveWritten = true;
            }
              // either the command type's own prompt or one assembled from the execution step.
              if(cmd.getType().isNonShellPrompt())
              {
                fw.write(ind + cmd.getType().getPrompt(step) + " ");
              }
              else
                fw.write(ind + "[" + userName + "@" + step.getHost().getDisplayName() +
                            "]" + cmd.getType().getPrompt(step) + " ");
            
            // The prompt goes on its own line, and the command text goes on the next line at the
            // same indent.
            fw.write("\n");
            fw.write(ind + cmd.getValue() + "\n\n");
            // An error message is added under the command only when getCommandErrorMessage returns
            // one.
            String error = this.getCommandErrorMessage(cmd,step);
            if(error != null)
              fw.write(ind + error + "\n");
            
          }
        }
      }
      fw.write("\n");
      // Troubleshooting text follows the commands at one level deeper than the step title,
      // labelled with the TROUBLE constant.
      if (getTroubleshoot(step) != null)
      {
        fw.write(indt(indent + 1) + TROUBLE + ":" + getTroubleshoot(step) + "\n\n\n");
      }
      stepNo++;
    }
  }

  /**
   * Repeats TAB_CHAR i times, so 2 gives six spaces; zero or a negative value gives an empty
   * string.
   */
  protected String indt(int i)
  {
    StringBuilder sb = new StringBuilder();
    for (; i > 0; i--)
    {
      sb.append(TAB_CHAR);
    }
    return sb.toString();
  }

  /**
   * Writes the detailed steps using the same empty-phase skipping and numbering as writeTOC, so
   * the numbers match the summary. Grouped phases indent their steps by 2, and ungrouped phases by
   * 1.
   */
  protected void writeBody(FileWriter fw, ExecutionPlan plan) throws IOException
  {
    String operation = ReadmeFactory.getOperationBundlePropertySuffixKey(plan);
    // we're only writing here the detailed, so we use the supplied base name
    // vs. subreadme or normal
    fw.write("\n\n");
    String msg =
        OPlanBundle.getPrefixedMessage(TextReadmeGenerator.class,
                                       rf.getBundleMessagePrefix(plan),
                                       "DETAILED_" + operation + "_STEPS_HEADER");
    fw.write(msg + "\n" + TextReadmeGenerator.underline(msg));
    fw.write("\n\n");

    int phaseNo = 1;
    Set<String> filterHosts = getCurrentFilterHosts();
    rf.changeHostOfPostPhase(plan);
    for (ExecutionPhase phase : plan.getExecutionPhase())
    {
      GroupByHost hgrp = GroupByHost.getInstance(phase, filterHosts);

      if (hgrp.getHostGrouping().size() == 0)
      {
        continue;
      }
      String phaseName = getPhaseTitle(phase);
      String downtime = getDowntime(phase);
      // Phase headings here carry no indent, unlike the TAB_CHAR-indented summary lines.
      fw.write(STEP + phaseNo + ": " + phaseName + downtime + "\n\n");

      if (hgrp.isWorthGrouping())
      {
        int group = 1;
        for (GroupByHost.HostGroup host : hgrp.getHostGrouping())
        {
          // if host in group is null then substitute the generic $HOST_NAME for
          // readbility'sake
          String hostName =
            (host.getHost() == null ? "$HOST_NAME" : host.getHost().getDisplayName());

          fw.write(TAB_CHAR + STEP + phaseNo + "." + group + ": " + phaseName + " on '" +
                   hostName + "'\n\n");
          writeMessageBody(fw,
                           host.getExecSteps(),
                           STEP + phaseNo + "." + group,
                           2 /* indent */);
          group++;
        }
      }
      else
      {
        writeMessageBody(fw, phase.getExecutionStep(), STEP + phaseNo, 1);
      }
      phaseNo++;
    }
  }

  /**
   * Null or empty text gives an empty string with no newline; otherwise the underline is sized
   * from the text length.
   */
  public static String underline(String msg)
  {
    if(msg == null || msg.equals(""))
      return "";
    return TextReadmeGenerator.underline(msg.length());
  }

  /**
   * The loop runs from len down to 0, giving len + 1 dashes and then a newline; a five-character
   * title gets six dashes.
   */
  public static String underline(int len)
  {
    StringBuilder buffer = new StringBuilder();
    for (int i = len; i >= 0; i--)
    {
      buffer.append("-");
    }
    buffer.append("\n");
    return buffer.toString();
  }

  /**
   * A switchback plan gets only the short switchback blurb, with a leading newline forced on.
   * Other plans get the title, the description bullets, the optional message, the
   * optimal/not-optimal lines and the step stats, followed by an optional pointer to the detailed
   * instructions file.
   */
  protected void writePlanBlurb(FileWriter fw,
                                ExecutionPlan plan,
                                boolean writeDTIntro,
                                boolean writeReferToSec) throws IOException
  {
    if(plan.getAutomation().getOperation().equals(Operation.SWITCHBACK))
    {
      writeSwitchbackBlurb(fw,plan,true,writeReferToSec);
      return;
    }
    String prefix = rf.getBundleMessagePrefix(plan);
    fw.write("\n");
    // TITLE is also reused as an argument to REFER_TO_DETAILED below.
    String title = OPlanBundle.getPrefixedMessage(c, prefix, "TITLE", "", "");
    fw.write(title + ":\n");
    fw.write(TextReadmeGenerator.underline(title));
    if (writeDTIntro)
      for (String str : getPlanDescriptions(plan))
        fw.write(li + str);
    String mesg = OPlanBundle.getPrefixedMessage(c, prefix, "MESSAGE", "", "");
    // MESSAGE is written as a bullet only when it is non-null and not blank.
    if (mesg != null && !mesg.trim().equals(""))
    {
      fw.write(li);
      fw.write(mesg);
    }
    fw.write("\n");
    fw.write(li);
    // Each optimal/not-optimal bullet joins a lead-in message with its list message on the same
    // line.
    fw.write(OPlanBundle.getPrefixedMessage(c, prefix, "THIS_STRATEGY_IS_OPT_FOR", "", ""));
    fw.write(OPlanBundle.getPrefixedMessage(c, prefix, "OPT", "", ""));
    fw.write(li);
    fw.write(OPlanBundle.getPrefixedMessage(c,
                                            prefix,
                                            "THIS_STRATEGY_IS_NOT_OPT_FOR",
                                            "",
                                            ""));
    fw.write(OPlanBundle.getPrefixedMessage(c, prefix, "NOPT", "", ""));
    writePlanStats(fw, plan);
    if (writeReferToSec)
    {
      fw.write("\n\n" + TAB_CHAR);
      fw.write(OPlanBundle.getMessage(this.getClass(),
                                      "REFER_TO_DETAILED",
                                      title,
                                      rf.getFileForTxtInstructions(plan).getAbsolutePath()));
    }
    fw.write("\n\n");
  }

  /**
   * Writes the prefixed MESSAGE as one indented line, optionally followed by the REFER_TO_DETAILED
   * pointer. The title is looked up only to fill that pointer.
   */
  protected void writeSwitchbackBlurb(FileWriter fw,ExecutionPlan plan,boolean writeNewline,boolean writeReferToSec) throws IOException
  {

    String prefix = rf.getBundleMessagePrefix(plan);
    if (writeNewline)
      fw.write("\n");
    String title = OPlanBundle.getPrefixedMessage(c, prefix, "TITLE", "", "");
    fw.write(TAB_CHAR + OPlanBundle.getPrefixedMessage(c, prefix, "MESSAGE"));
    if (writeReferToSec)
    {
      fw.write("\n\n" + TAB_CHAR);
      fw.write(OPlanBundle.getMessage(this.getClass(),
                                      "REFER_TO_DETAILED",
                                      title,
                                      rf.getFileForTxtInstructions(plan).getAbsolutePath()));
    }
    fw.write("\n\n");
    
  }

  /**
   * Writes the important-notes block from the global note and the plan-prefixed note, treating
   * null results as absent. An out-of-place apply with at least one switchback plan among rf's
   * plans drops the local note and writes a switchback note instead.
   */
  private void writePlanNote(FileWriter fw, ExecutionPlan plan) throws IOException
  {
    String prefix = rf.getBundleMessagePrefix(plan);
    String global =
      OPlanBundle.getMessageNE(c, "GLOBAL_PLAN_NOTE", " * ", "", "'", "'");
    String local =
      OPlanBundle.getPrefixedMessageNE(c, prefix, "PLAN_NOTE", " * ", "", "'", "'");

    // Oplace rolling apply should have a reference to its switchback
    boolean writeSwitchbackNote = false;
    // Takes the first switchback plan among all of rf's plans; this is null when there is none,
    // which disables the switchback note.
    ExecutionPlan sbplan = ExeuctionPlanUtil.first(ExeuctionPlanUtil.switchbacks(rf.getPlans()));
    if(DeploymentType.OUT_OF_PLACE.equals(plan.getAutomation().getDeploymentType()) &&
       Operation.APPLY.equals(plan.getAutomation().getOperation()) && sbplan != null)
    {
      writeSwitchbackNote = true;
      local = null;
    }
    // The IMPORTANT_NOTE header is written only when there is at least one note to show.
    if (global != null || local != null || writeSwitchbackNote)
    {
      String str = OPlanBundle.getMessage(c, "IMPORTANT_NOTE");
      fw.write(str + "\n");
      fw.write(TextReadmeGenerator.underline(str));
      fw.write("\n");
      if( global != null )
      {
        fw.write(global);
        fw.write("\n");
      }
      if( local != null )
      {
        fw.write(local);
        fw.write("\n");
      }
      if(writeSwitchbackNote)
      {
        // one liner:
        String tmp =
          OPlanBundle.getPrefixedMessageNE(c, prefix, "OplaceApplyRolling-SWITCHBACK-PLAN_NOTE", " * ", "", "'", "'");
        // The switchback blurb follows the " * " bullet on the same line because writeNewline is
        // false, and it always ends with the pointer to the detailed instructions.
        fw.write(tmp);
        fw.write(" * ");
        writeSwitchbackBlurb(fw,sbplan,false,true);
      }
    }
  }

  protected void writeCopyRight(FileWriter fw) throws IOException
  {
    fw.write("\n");
    // underline(100) writes 101 dashes, per the loop in underline(int).
    fw.write(TextReadmeGenerator.underline(100)); // use a bit longer string here b.c this
                                           // is displayed typically as the last item and
                                           // will 'top out' and look longer that the
                                           // prev. headers.
    fw.write(OPlanBundle.getMessage(c, "COPY_RIGHT_MESSAGE_TEXT"));
  }

  /**
   * Uses a family-specific product name key, such as FOO_PRODUCT_NAME for a family value of foo,
   * when it exists, and otherwise the generic PRODUCT_NAME.
   */
  protected void writeProductName(FileWriter fw) throws IOException
  {
    ProductFamily pf = rf.getProductFamily();
    String productName = pf.getValue().toUpperCase() + "_" + "PRODUCT_NAME";
    String prod = null;
    if(OPlanBundle.checkIfMessageExisted(c, productName))
      prod = OPlanBundle.getMessage(c, productName);
    else
      prod = OPlanBundle.getMessage(c, "PRODUCT_NAME"); 
    fw.write(prod);
    fw.write("\n");
  }

  /**
   * The first stat is a top-level bullet, and the rest are nested bullets indented by six spaces.
   * When assertions are enabled, at least two stats are required.
   */
  protected void writePlanStats(FileWriter fw, ExecutionPlan plan) throws IOException
  {
    List<String> strs = rf.getStepsStats(plan, "", "");
    assert strs.size() > 1;
    fw.write(li);
    fw.write(strs.get(0));
    for (int i = 1; i < strs.size(); i++)
    {
      fw.write("\n      * ");
      fw.write(strs.get(i));
    }
  }

  protected String getDowntime(ExecutionPhase phase)
  {
    String downtime = rf.getDowntime(phase);
    // Wraps the downtime text in parentheses with a leading space, so "2h" becomes " (2h)"
    // appended to the phase title.
    return " (" + downtime + ")";
  }

  /**
   * The path of the patch README is included when the factory knows it; otherwise the message
   * names the patch README without a location.
   */
  protected void writeTraditionalReadmeNotice(FileWriter fw) throws IOException
  {
    fw.write("\n");
    if (rf.getPatchReadme() != null)
    {
      fw.write(OPlanBundle.getMessage(c,
                                      "REFER_TO_PATCH_README",
                                      "patch README located at " +
                                      rf.getPatchReadme().getAbsolutePath() + " ",
                                      "*",
                                      "*"));
    }
    else
    {
      fw.write(OPlanBundle.getMessage(c,
                                      "REFER_TO_PATCH_README",
                                      "patch README ",
                                      "*",
                                      "*"));
    }
    fw.write("\n");

  }
  
  /**
   * Writes the SKIP_TARGET_WARNING message for skipped RACDatabase targets, joining their names
   * with commas, so ["a","b"] gives "a,b". With no entry or an empty list, only the two newlines
   * are written.
   */
  private void writeWarningMessage(FileWriter fw) throws IOException
  {
    fw.write("\n");
    if(OPlan.getInstance().getOPlanEnv().getSkippedTargetMap().get(RACDatabase.class)!=null&&
    		OPlan.getInstance().getOPlanEnv().getSkippedTargetMap().get(RACDatabase.class).size()>0){
      List<String> skipedRacs = OPlan.getInstance().getOPlanEnv().getSkippedTargetMap().get(RACDatabase.class);
      StringBuffer skipedRacStr =null;
      for(String skipedRac:skipedRacs){
        if(skipedRacStr ==null)
          skipedRacStr=new StringBuffer(skipedRac);
        else
          skipedRacStr.append(","+skipedRac);
      }
      fw.write(OPlanBundle.getMessage(c,
              "SKIP_TARGET_WARNING",
              "RAC Database "+skipedRacStr.toString(),"Oracle Cluster","*","*"));
    }
    fw.write("\n");
  }

}
