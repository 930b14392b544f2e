/*
 * Builds one HTML readme page per host subset that the factory supplies. Each page is
 * self-contained, with the stylesheet and script inlined, a product logo, a configuration-tree
 * image, a table of contents and detailed per-step instructions. generateReadme drives the work:
 * for each host set it stores the set as the current filter, renders the config image, then calls
 * the write methods in a fixed order on one FileWriter. writeTOC and writeBody walk the plan's
 * phases with the same filter and numbering. Both derive anchors through makeId from identical
 * heading text, so contents links reach their headings only while the two walks stay in step.
 */
package oracle.opatch.oplan.readme;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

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
import oracle.opatch.oplan.ui.tree.ConfigTreeImageGenerator;
import oracle.opatch.oplan.util.OPlanUtils;
import oracle.opatch.system.automation.jaxb.DeploymentType;
import oracle.opatch.system.automation.jaxb.Operation;
import oracle.opatch.system.automation.jaxb.ServiceStatus;

/**
 * This class is to generate the HTML readme
 * to be rendered within a browser.
 */
public class HtmlReadmeGenerator extends ReadmeGeneratorBase
{
  /**
   * Class handed to OPlanBundle for message lookup; it is the same class as the
   * HtmlReadmeGenerator.class literals used elsewhere in this file.
   */
  private final static Class readmeClass = HtmlReadmeGenerator.class;

  Logger logger =
    Logger.getLogger(HtmlReadmeGenerator.class.getName());

  /**
   * Constructor.
   *
   * @param rf {@link ReadmeFactory} the super class factory information for
   *                                this readme
   */
  public HtmlReadmeGenerator(ReadmeFactory rf)
  {
    super(rf);
    // Selects the HTML variant of ReadmeDecorator as this generator's decorator context.
    setDecoratorContext(new ReadmeDecorator.HTMLReadmeDecorator());
  }

  /**
   * Method for writing the HTML readme files, one per split host set.
   *
   * @return the list of generated readme files
   * @throws IOException
   */
  @Override
  public List<File> generateReadme() throws IOException
  {

    // The returned list holds one file per entry of the split host list, in the same order.
    List<File> readmeList = new ArrayList<File>();
    List<Set<String>> splitHostList = rf.getSplitHostList();
    for (int i = 0; i < splitHostList.size(); i++)
    {
      Set<String> filterHosts = splitHostList.get(i);
      // Must be set before any writing, because writeTOC and writeBody read getCurrentFilterHosts
      // to decide which hosts' steps appear on this page.
      setCurrentFilterHosts(filterHosts);
      File readme = null;
      // Split mode numbers files from 1; for example, the third host set (i = 2) goes to
      // getReadmeHtml(3). Without a split, the single unnumbered readme path is used.
      if (rf.isSplit())
      {
        readme = getReadmeFile(i + 1);
      }
      else
      {
        readme = getReadmeFile();
      }

      // When assertions are enabled, this expects the target not to exist yet; FileWriter would
      // otherwise silently truncate it.
      assert !readme.isFile();
      // The image is rebuilt for each host set into the same file; a failure is only logged, and
      // the page still references the image name.
      generateConfigImageFile();

      FileWriter fw = new FileWriter(readme);

      try
      {
        // Every page renders the same single execution plan; only the current filter hosts differ
        // between files.
        ExecutionPlan singleEP = rf.getSingleExecutionPlan();
        fw.write("<html>\n");
        writeTitleBarTitle(fw, singleEP);
        fw.write("<body>\n");
        writeCSS(fw);
        writeJS(fw);
        writeProductName(fw);
        writeTitle(fw, singleEP);
        writeStatMessage(fw, singleEP);
        writeConfigImage(fw, singleEP);

        // Opens the collapsible span that wraps the blurb, note, contents and body; the span is
        // closed after writeBody returns.
        writeButton(fw, singleEP);

        // Both flags are false here, so only the strategy list and stats are written, or nothing
        // at all for a switchback plan.
        writePlanBlurb(fw, singleEP, false, false);
        writePlanNote(fw, singleEP);
        writeTOC(fw, singleEP);
        writeBody(fw, singleEP);

        // Closes the span opened by writeButton.
        fw.write("</span>");

        writeCopyRight(fw);

        // end the whole thing
        fw.write("</body>\n");
        fw.write("</html>\n");
      }
      finally
      {
        // Closing in finally releases the handle even when a write throws; the exception then
        // propagates and the file is not added to the returned list.
        fw.close();
      }
      readmeList.add(readme);
    }
    return readmeList;
  }

  /**
   * Writes the plan title heading with a Hide Steps toggle and opens the span that generateReadme
   * closes later. The span and button ids come from makeId with the same "hideShow" and "button"
   * texts that writePlanBlurb uses, so blurb links can expand this span. The inline callOnLoad
   * call relies on script already emitted by writeJS.
   */
  protected void writeButton(FileWriter fw, ExecutionPlan plan)
    throws IOException
  {
    String prefixHeader = rf.getBundleMessagePrefix(plan);

    String titleMesgHeader = OPlanBundle.getPrefixedMessage(HtmlReadmeGenerator.class,
                                                            prefixHeader,
                                                            "TITLE", "", "");

    fw.write("<hr/>");

    String hideShowID = makeId("hideShow", plan);
    String buttonID = makeId("button", plan);
    // This heading id is makeId of the title, the same value that blurb links target with their
    // href.
    fw.write("<h2 id='" + makeId(titleMesgHeader, plan) + "'>");
    fw.write(titleMesgHeader);
    fw.write("<input type='button' id='" + buttonID + "" +
             "' class=\"buttonposition\" " +
             "onclick=\"toggleDiv('" + hideShowID + "','" + buttonID + "" + "" +
             "')\" value='Hide Steps'/>");
    fw.write("</h2>");

    fw.write("<script>");
    fw.write("callOnLoad('" + hideShowID + "','" + buttonID + "" +
             "')");
    fw.write("</script>");

    fw.write("<span id='" + hideShowID + "" +
             "' class=\"fullPlanSpan\">");

  }

  /**
   * Switchback plans are handed to writeSwitchbackBlurb, which returns before anything else is
   * written. Otherwise the method writes an optional title link and message (both controlled by
   * writeTitle), then a list of optimal and not-optimal strategy text followed by the step
   * statistics, then an optional link to the detailed section.
   */
  protected void writePlanBlurb(FileWriter fw, ExecutionPlan plan,
                                boolean writeTitle,
                                boolean writeDetailedLink) throws IOException
  {
    if (plan.getAutomation().getOperation().equals(Operation.SWITCHBACK))
    {
      // The switchback blurb appears if either flag is set; for example, writeTitle false with
      // writeDetailedLink true still writes it, while both false writes nothing.
      writeSwitchbackBlurb(fw, plan, (writeTitle || writeDetailedLink));
      return;
    }
    String prefix = rf.getBundleMessagePrefix(plan);
    String title =
      OPlanBundle.getPrefixedMessage(readmeClass, prefix, "TITLE", "", "");
    String id = makeId(title, plan);

    String hideShowID = makeId("hideShow", plan);
    String buttonID = makeId("button", plan);
    String onclick =
      "onclick=\"showDiv('" + hideShowID + "','" + buttonID + "')\"";
    // The link both jumps to the plan heading anchor and calls showDiv with the span and button
    // ids, so a collapsed step section is expanded before the page scrolls.
    String link = "<a " + onclick + " href=\"#" + id + "\">" + title + "</a>";

    if (writeTitle)
    {
      fw.write("<span  class='blurbTitle'>");
      fw.write(link + ":");
      fw.write("</span>");
    }

    // The plan message is controlled by the same writeTitle flag as the title link.
    if (writeTitle)
    {
      fw.write("<span class='blurbMessage'>");
      fw.write(OPlanBundle.getPrefixedMessage(readmeClass, prefix,
                                              "MESSAGE", "<b>", "</b>"));
      fw.write("</span>");
    }

    fw.write("<ul>");
    fw.write("<li>");
    fw.write(OPlanBundle.getPrefixedMessage(readmeClass, prefix,
                                            "THIS_STRATEGY_IS_OPT_FOR",
                                            "<b>", "</b>"));
    fw.write(OPlanBundle.getPrefixedMessage(readmeClass, prefix, "OPT",
                                            "<b>", "</b>"));
    fw.write("</li>");
    fw.write("<li>");
    fw.write(OPlanBundle.getPrefixedMessage(readmeClass, prefix,
                                            "THIS_STRATEGY_IS_NOT_OPT_FOR",
                                            "<b>", "</b>"));
    fw.write(OPlanBundle.getPrefixedMessage(readmeClass, prefix,
                                            "NOPT", "<b>", "</b>"));
    fw.write("</li>");

    // Statistics are written inside this list as further items.
    writePlanStats(fw, plan);

    fw.write("</ul>");

    if (writeDetailedLink)
    {
      fw.write("<span class='blurbMessage'>");
      fw.write(OPlanBundle.getMessage(readmeClass,
                                      "CLICK_HERE_FOR_DETAILED", link));
      fw.write("</span>");
      fw.write("<br/><br/>");
    }

  }

  /**
   * Writes nothing unless writeblurb is true. Otherwise it writes the plan message and a link to
   * the plan's detailed steps. The link is built exactly as in writePlanBlurb, so it targets that
   * plan's heading and span ids. Here MESSAGE is fetched without bold markers.
   */
  protected void writeSwitchbackBlurb(FileWriter fw, ExecutionPlan plan,
                                      boolean writeblurb) throws IOException
  {
    if (!writeblurb)
    {
      return;
    }
    String prefix = rf.getBundleMessagePrefix(plan);
    String title =
      OPlanBundle.getPrefixedMessage(readmeClass, prefix, "TITLE", "", "");
    String id = makeId(title, plan);

    String hideShowID = makeId("hideShow", plan);
    String buttonID = makeId("button", plan);
    String onclick =
      "onclick=\"showDiv('" + hideShowID + "','" + buttonID + "')\"";
    String link = "<a " + onclick + " href=\"#" + id + "\">" + title + "</a>";

    fw.write("<span class='blurbMessage'>");
    fw.write(OPlanBundle.getPrefixedMessage(readmeClass, prefix,
                                            "MESSAGE"));
    fw.write("</span>");

    fw.write("<br/>");
    fw.write("<span class='blurbMessage'>");
    fw.write(OPlanBundle.getMessage(readmeClass, "CLICK_HERE_FOR_DETAILED",
                                    link));
    fw.write("</span>");

    fw.write("<br/><br/>");
  }

  /**
   * Gathers up to three notes: a global note, a plan-prefixed note and a switchback note. The "NE"
   * lookups are tested against null, and null means the message is absent. The IMPORTANT_NOTE
   * heading and list are written only when at least one note is present.
   */
  protected void writePlanNote(FileWriter fw,
                               ExecutionPlan plan) throws IOException
  {
    String prefix = rf.getBundleMessagePrefix(plan);

    String global =
      OPlanBundle.getMessageNE(readmeClass,
                               "GLOBAL_PLAN_NOTE", "<li>", "</li>",
                               "<b>", "</b>");

    String local =
      OPlanBundle.getPrefixedMessageNE(readmeClass, prefix,
                                       "PLAN_NOTE", "<li>", "</li>",
                                       "<b><i>", "</i></b>");
    boolean writeSwitchbackNote = false;
    // First switchback plan among all of the factory's plans, or null when there is none.
    ExecutionPlan sbplan =
      ExeuctionPlanUtil.first(ExeuctionPlanUtil.switchbacks(rf.getPlans()));
    // For an out-of-place apply when a switchback plan exists, the plan's own note is dropped. It
    // is replaced by the switchback note and a blurb of the switchback plan, whose link uses ids
    // derived from sbplan rather than from this plan.
    if (DeploymentType.OUT_OF_PLACE.equals(plan.getAutomation().getDeploymentType()) &&
        Operation.APPLY.equals(plan.getAutomation().getOperation()) &&
        sbplan != null)
    {
      writeSwitchbackNote = true;
      local = null;
    }

    if (global != null || local != null || writeSwitchbackNote)
    {
      fw.write("<p>");

      fw.write("<b>");
      fw.write(OPlanBundle.getMessage(readmeClass, "IMPORTANT_NOTE"));
      fw.write("</b>");


      fw.write("<ul>");

      if (global != null)
      {
        fw.write(global);
      }
      if (local != null)
      {
        fw.write(local);
      }
      if (writeSwitchbackNote)
      {
        String switchbackNote =
          OPlanBundle.getPrefixedMessageNE(readmeClass,
                                           prefix,
                                           "OplaceApplyRolling-SWITCHBACK-PLAN_NOTE",
                                           "<li>", "</li>",
                                           "<b><i>", "</i></b>");
        fw.write(switchbackNote);

        fw.write("<li>");
        // Passes true so the switchback blurb is always written inside this list item.
        writeSwitchbackBlurb(fw, sbplan, true);
        fw.write("</li>");
      }

      fw.write("</ul>");
      fw.write("</p>");
    }

  }

  /**
   * The first string becomes a top-level item and the rest go into a nested list. For three
   * strings, this yields one item followed by a nested list of two items. The assertion expects at
   * least two entries.
   */
  protected void writePlanStats(FileWriter fw,
                                ExecutionPlan plan) throws IOException
  {
    List<String> strs = rf.getStepsStats(plan, "<b><i>", "</i></b>");
    assert strs.size() > 1;
    fw.write("<li>");
    fw.write(strs.get(0));
    fw.write("</li>");
    fw.write("<ul>");
    for (int i = 1; i < strs.size(); i++)
    {
      fw.write("<li>");
      fw.write(strs.get(i));
      fw.write("</li>");
    }
    fw.write("</ul>");
  }

  /**
   * Only IOException is caught; it is logged at WARNING and swallowed so the readme is still
   * written without a usable image.
   */
  protected void generateConfigImageFile()
  {
    logger.finest("Starting: generate config tree image.");
    try
    {
      ConfigTreeImageGenerator.createImage(rf.getConfigTree(),
                                           getConfigImageFile());
    }
    catch (IOException e)
    {
      logger.log(Level.WARNING,
                 "Could not create image file for configuration tree",
                 e);
    }
    logger.finest("End: generate config tree image.");
  }

  /**
   * The image, readme and log-directory locations all come from the log info of the OPlan
   * singleton.
   */
  protected File getConfigImageFile()
  {
    return OPlan.getInstance().getLogInfo().getConfigImageFile();
  }

  /**
   * Method for getting the readme file that will be stored on disk.
   *
   * @return a File pointing to the html readme file
   */
  @Override
  protected File getReadmeFile()
  {
    return OPlan.getInstance().getLogInfo().getReadmeHtml();
  }

  protected File getReadmeFile(int index)
  {
    return OPlan.getInstance().getLogInfo().getReadmeHtml(index);
  }

  protected File getLogDir()
  {
    return OPlan.getInstance().getLogInfo().getLogDir();
  }

  /**
   * The browser title uses the operation-specific README_TITLE key with the patch list and target
   * name as plain text. writeTitle uses the same key with bold-italic arguments.
   */
  protected void writeTitleBarTitle(FileWriter fw,
                                    ExecutionPlan plan) throws IOException
  {
    OPlanEnv env = getOplanEnv();
    fw.write("<title>");
    Class local = HtmlReadmeGenerator.class;
    fw.write(OPlanBundle.getPrefixedMessage(local,
                                            ReadmeFactory.getOperationBundlePropertySuffixKey(plan),
                                            "README_TITLE",
                                            env.getPatchesBag().getPatchesListAsString(),
                                            getTargetName(plan)));
    fw.write("</title>");
  }

  /**
   * Method for writing the title of the readme
   *
   * @param fw FileWriter to write to
   * @throws java.io.IOException
   */
  protected void writeTitle(FileWriter fw,
                            ExecutionPlan plan) throws IOException
  {
    // Write the title
    DateFormat date = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");

    // Formatted with the default locale and time zone of the JVM.
    String created = date.format(new Date(System.currentTimeMillis()));

    fw.write("<h1>");
    OPlanEnv env = getOplanEnv();
    fw.write(OPlanBundle.getPrefixedMessage(HtmlReadmeGenerator.class,
                                            ReadmeFactory.getOperationBundlePropertySuffixKey(plan),
                                            "README_TITLE",
                                            bi(env.getPatchesBag().getPatchesListAsString()),
                                            bi(getTargetName(plan)) + "\n"));
    fw.write("</h1>");

    // Write the generation information
    fw.write("<p>");
    // Generation details: the time, the OS account from the user.name system property, the local
    // host, the operation and the tool version, each wrapped by bi.
    fw.write(OPlanBundle.getMessage(HtmlReadmeGenerator.class,
                                    "README_GEN_STATS",
                                    bi(created),
                                    bi(System.getProperty("user.name")),
                                    bi(env.getLocalHost()),
                                    bi(env.getOperation().value()),
                                    bi(env.getOPlanVersion())) +
             "\n");
    fw.write("</p>");
  }

  /**
   * Writes the entity-count paragraph; it is called both from generateReadme and from the end of
   * writeConfigImage.
   */
  protected void writeStatMessage(FileWriter fw,
                                  ExecutionPlan plan) throws IOException
  {
    fw.write("<p>");
    fw.write(OPlanBundle.getMessage(HtmlReadmeGenerator.class,
                                    "README_CONTENT_STATS",
                                    bi(rf.getSystemInstanceEntityCount() + ""),
                                    bi(getTargetName(plan)),
                                    "\n"));
    fw.write("</p>");

  }

  /**
   * Walks the plan's phases and skips any phase whose GroupByHost has no host groups for the
   * current filter. phaseNo advances only for written phases, so numbering stays contiguous: with
   * phases A (no hosts), B and C, B becomes step 1 and C step 2. Heading text and numbering must
   * match writeBody exactly, since anchors are makeId of that text.
   */
  protected void writeTOC(FileWriter fw,
                          ExecutionPlan plan) throws IOException
  {
    String prefix = rf.getBundleMessagePrefix(plan);
    String operationBundleKey =
      ReadmeFactory.getOperationBundlePropertySuffixKey(plan);
    String titleMesg =
      OPlanBundle.getPrefixedMessage(HtmlReadmeGenerator.class, prefix,
                                     "PATCH_" + operationBundleKey +
                                     "_SUMMARY_HEADER");
    int phaseNo = 1;
    Set<String> filterHosts = getCurrentFilterHosts();
    fw.write("<span>");
    fw.write("<h3 id='" + makeId(titleMesg, plan) + "'>");
    fw.write(titleMesg);
    fw.write("</h3>");

    fw.write("<ul>");
    // Called before phases are grouped by host; writeBody makes the same call before its own walk.
    rf.changeHostOfPostPhase(plan);
    boolean hasContext = false;
    for (ExecutionPhase phase : plan.getExecutionPhase())
    {

      GroupByHost gbh = GroupByHost.getInstance(phase, filterHosts);
      if (gbh.getHostGrouping().size() == 0)
        continue;
      hasContext = true;
      fw.write("<li class='noStyle'>");
      String phaseName = getPhaseTitle(phase);
      String downtime = getDowntime(phase);
      String phaseHeading = STEP + phaseNo + ": " + phaseName;
      String phaseAnchor = "#" + makeId(phaseHeading, plan);
      fw.write("<b>");
      fw.write("<a href='" + phaseAnchor + "' >");
      fw.write(phaseHeading + downtime);
      fw.write("</a>");
      fw.write("</b>");

      fw.write("</li>");
      // When grouping applies, each host group gets the sub-number phaseNo.group. For example, the
      // third group of the second written phase is "2.3", and its steps become 2.3.1, 2.3.2 and so
      // on. Otherwise the steps are numbered directly under the phase, such as 2.1 and 2.2.
      if (gbh.isWorthGrouping())
      {
        int group = 1;
        for (GroupByHost.HostGroup host : gbh.getHostGrouping())
        {
          fw.write("<ul>");
          // A group without a host shows the literal $HOST_NAME placeholder.
          String hostName =
            host.getHost() == null ? "$HOST_NAME" :
            host.getHost().getDisplayName();
          String stepHeading =
            STEP + phaseNo + "." + group + ": " + phaseName + " on " +
            bi(hostName);
          String stepAnchor = "#" + makeId(stepHeading, plan);

          fw.write("<li class='noStyle'>");
          fw.write("<a href='" + stepAnchor + "' >");
          fw.write(stepHeading);
          fw.write("</a>");
          fw.write("</li>");
          writeTOCTitleMessages(fw, host.getExecSteps(),
                                STEP + phaseNo + "." + group, plan);
          fw.write("</ul>");
          group++;
        }
      }
      else
      {
        writeTOCTitleMessages(fw, phase.getExecutionStep(),
                              STEP + phaseNo, plan);
      }
      phaseNo++;
    }

    // Reached when every phase was skipped for the current filter hosts.
    if (!hasContext)
    {
      fw.write("Nothing to do on this host");
    }

    fw.write("</ul>");
    fw.write("</span>");
  }

  /**
   * Numbers the steps from 1 under stepPrefix and links each one to the anchor that
   * writeMessageBody assigns to the same heading text.
   */
  protected void writeTOCTitleMessages(FileWriter fw, List<ExecutionStep> steps,
                                       String stepPrefix,
                                       ExecutionPlan plan) throws IOException
  {
    int stepNo = 1;

    fw.write("<ul>");
    for (ExecutionStep step : steps)
    {
      fw.write("<li class='circles'>");
      String stepHeading = stepPrefix + "." + stepNo + ": " + getTitle(step);
      String stepAnchor = "#" + makeId(stepHeading, plan);
      fw.write("<a href='" + stepAnchor + "' >");
      fw.write(stepHeading);
      fw.write("</a>");
      stepNo++;
      fw.write("</li>");

    }
    fw.write("</ul>");
    fw.write("<br/>");
  }

  /**
   * Wraps text in bold and italic tags, the same markers as HL and HL_E. Per-host headings pass
   * through bi before makeId, so their anchor ids contain these tags too.
   */
  protected String bi(String text)
  {
    return "<b><i>" + text + "</i></b>";
  }

  /**
   * Writes the header, the description, an optional product-family config warning, an optional
   * flex-cluster warning, the count paragraph, the image, the skipped-target warning and a closing
   * rule, in that order.
   */
  protected void writeConfigImage(FileWriter fw, ExecutionPlan plan) throws IOException
  {
    String header =
      OPlanBundle.getMessage(HtmlReadmeGenerator.class,
                             "CONFIG_IMAGE_HEADER");
    fw.write("<h2 id='" + makeId(header, plan) + "' >");
    fw.write(header);
    fw.write("</h2>");

    fw.write("<p>");

    // The default "." still ends the description sentence. With a patch readme present, the value
    // becomes " located at <link>." pointing to the appendix anchor that
    // writeTraditionalReadmeBody emits.
    String link = ".";
    if (rf.getPatchReadme() != null)
    {
      link =
        "<a href='#" + appendixaPatchReadmeID + "'>" +
        OPlanBundle.getMessage(readmeClass,
                               "APPENDIX_A_PATCH_README") + "</a>";
      link = " located at " + link + ".";
    }
    fw.write(conv_nl(OPlanBundle.getMessage(HtmlReadmeGenerator.class,
                                            "CONFIG_IMAGE_DESCRIPTION",
                                            "<b>", "</b>", link, "<b>",
                                            "</b>")));
    ProductFamily pf = rf.getProductFamily();
    // The key is the upper-cased family value plus "_CONFIG_WARNING_MESSAGE"; for example, a value
    // of xyz gives XYZ_CONFIG_WARNING_MESSAGE. It is written only when the bundle defines it.
    String configWarnMsg =
      new StringBuilder()
      .append(pf.getValue().toUpperCase())
      .append("_")
      .append("CONFIG_WARNING_MESSAGE").toString();

    if (OPlanBundle.checkIfMessageExisted(readmeClass, configWarnMsg))
    {
      fw.write(conv_nl(OPlanBundle.getMessage(HtmlReadmeGenerator.class,
                                              configWarnMsg, "<b>",
                                              "</b>", link)));
    }
    // The flex warning needs both a flex-cluster system instance and a defined family-specific
    // key.
    if(OPlanUtils.isFlexCluster(OPlan.getInstance().getSystemInstance())){
      String flexWarnMsg =
        new StringBuilder()
          .append(pf.getValue().toUpperCase())
          .append("_")
          .append("FLEX_WARNING_MESSAGE").toString();

      if (OPlanBundle.checkIfMessageExisted(readmeClass, flexWarnMsg))
      {
        fw.write(conv_nl(OPlanBundle.getMessage(HtmlReadmeGenerator.class,
                flexWarnMsg, "<b>",
                "</b>", link)));
      }
    }
    fw.write("</p>");
    writeStatMessage(fw, plan);

    // The alt text names the host and the absolute image path. The src uses only the bare file
    // name, so the image displays only when it sits beside the readme.
    String altText =
      OPlanBundle.getMessage(HtmlReadmeGenerator.class,
                             "CONFIG_IMAGE_ALT_TEXT",
                             OPlan.getInstance().getOPlanEnv().getLocalHost(),
                             getConfigImageFile().getAbsolutePath());
    fw.write("<img src='" + getConfigImageFile().getName() + "' alt='" +
             altText + "'/>");

    writeWarningMessage(fw);

    fw.write("<hr/>");

  }

  /**
   * Repeats writeTOC's phase walk and emits an h4 anchor per written phase and an h5 anchor per
   * host group, then passes the steps to writeMessageBody. The heading strings are built exactly
   * as in writeTOC so that the contents links resolve.
   */
  protected void writeBody(FileWriter fw,
                           ExecutionPlan plan) throws IOException
  {
    String operationBundleKey =
      ReadmeFactory.getOperationBundlePropertySuffixKey(plan);
    fw.write("<br/><br/>");
    fw.write("<h3>");
    fw.write(OPlanBundle.getPrefixedMessage(HtmlReadmeGenerator.class,
                                            this.rf.getBundleMessagePrefix(plan),
                                            "DETAILED_" + operationBundleKey +
                                            "_STEPS_HEADER"));
    fw.write("<hr/>");
    fw.write("</h3>");
    fw.write("<br/>");
    int phaseNo = 1;
    Set<String> filterHosts = getCurrentFilterHosts();
    rf.changeHostOfPostPhase(plan);
    boolean hasContext = false;

    for (ExecutionPhase phase : plan.getExecutionPhase())
    {
      GroupByHost gbh = GroupByHost.getInstance(phase, filterHosts);

      // Skipped phases leave phaseNo unchanged, which keeps the numbers aligned with the table of
      // contents.
      if (gbh.getHostGrouping().size() != 0)
      {
        hasContext = true;

        String phaseName = getPhaseTitle(phase);
        String downtime = getDowntime(phase);
        fw.write("<div>" + BC);
        String phaseHeading = STEP + phaseNo + ": " + phaseName;
        String phaseAnchor = makeId(phaseHeading, plan);
        fw.write("<h4 id='" + phaseAnchor + "'>");
        fw.write(phaseHeading + downtime);
        fw.write("<hr/>");
        fw.write("</h4>");
        if (gbh.isWorthGrouping())
        {
          int group = 1;
          for (GroupByHost.HostGroup host : gbh.getHostGrouping())
          {
            fw.write(BC);

            String hostName =
              host.getHost() == null ? "$HOST_NAME" :
              host.getHost().getDisplayName();

            String stepHeading =
              STEP + phaseNo + "." + group + ": " + phaseName + " on " +
              bi(hostName);
            String stepAnchor = makeId(stepHeading, plan);
            fw.write("<h5 id='" + stepAnchor + "' >");
            fw.write(stepHeading);
            fw.write("<hr/>");
            fw.write("</h5>");
            fw.write(BC);
            writeMessageBody(fw, host.getExecSteps(),
                             STEP + phaseNo + "." + group,
                             plan);
            fw.write(BC_E);
            fw.write(BC_E);
            group++;
          }
        }
        else
        {

          writeMessageBody(fw, phase.getExecutionStep(),
                           STEP + phaseNo, plan);
        }
        phaseNo++;
      }
      fw.write(BC_E);
      fw.write("</div>");
    }


    if (!hasContext)
    {
      fw.write("<ul>");
      fw.write("Nothing to do on this host");
      fw.write("</ul>");
    }

  }

  /**
   * For each step, writes a heading with its anchor, the optional message, a commands block and
   * optional troubleshooting text, all nested in blockquotes. Null or blank commands are skipped.
   * The user and host header is written only before the first non-blank command, so a step whose
   * commands are all blank gets no header.
   */
  protected void writeMessageBody(FileWriter fw,
                                  List<ExecutionStep> steps,
                                  String stepPrefix,
                                  ExecutionPlan plan) throws IOException
  {
    int stepNo = 1;

    for (ExecutionStep step : steps)
    {
      String stepHeading = stepPrefix + "." + stepNo + ": " + getTitle(step);
      String stepAnchor = makeId(stepHeading, plan);
      fw.write("<div>" + BC);
      fw.write("<h5 id='" + stepAnchor + "'>");
      fw.write(stepHeading);
      fw.write("</h5>");
      fw.write("<p>");
      fw.write(BC);
      if (getMessage(step) != null)
        fw.write(conv_nl(getMessage(step)) + "<br/>\n");

      List<ExecutionStep.Command> shellCommands = step.getCommand();
      if (shellCommands != null)
      {
        String userName = "";
        if (step.getUser() != null && step.getUser().getValue() != null)
        {
          userName = step.getUser().getValue();

        }
        // The plural key is chosen from the raw command count, before blank entries are filtered
        // out.
        String prefix =
          shellCommands.size() > 1 ? "COMMANDS_USER_HOST_INFO" :
          "COMMAND_USER_HOST_INFO";

        // When the step has no user, userName stays empty and is formatted into the header as an
        // empty string.
        prefix = OPlanBundle.getMessage(HtmlReadmeGenerator.class,
                                        prefix,
                                        userName,
                                        step.getHost().getDisplayName(),
                                        "<font class='importantText'><b><i>",
                                        "</i></b></font>");


        boolean haveWritten = false;
        for (ExecutionStep.Command cmd : shellCommands)
        {
          if (cmd == null ||
              cmd.getValue() == null ||
              cmd.getValue().trim().equals(""))
          {
            continue;
          }
          if (!haveWritten)
          {
            fw.write("<br/>");
            fw.write(prefix);
            fw.write("<br/>");
            haveWritten = true;
          }
          fw.write("<br/>");
          // Non-shell prompt types print only their prompt. Other types are prefixed with user and
          // host; for example, user grid on host node1 gives "[grid@node1]" followed by the
          // prompt.
          if (cmd.getType().isNonShellPrompt())
          {
            fw.write(cmd.getType().getPrompt(step) + " ");
          }
          else
          {
            fw.write("[" + userName + "@" + step.getHost().getDisplayName() +
                     "]" + cmd.getType().getPrompt(step) + " ");
          }
          fw.write("<br/>");

          fw.write("<div class='codeblock'>");
          fw.write("<code>");
          fw.write(cmd.getValue());
          fw.write("</code>");
          fw.write("</div>");
          // A command-specific error message, when present, follows the code block with newlines
          // turned into breaks.
          String error = getCommandErrorMessage(cmd, step);
          if (error != null)
          {
            fw.write("<p>");
            fw.write(conv_nl(error));
            fw.write("</p>");
          }
        }
      }
            
      String ts = getTroubleshoot(step);
      // Troubleshooting text is written only when it is non-null and non-empty.
      if (ts != null && !ts.isEmpty())
      {
        fw.write("<br/>");
        fw.write("<b>" + TROUBLE + "</b>" + ": " + ts + "<br/>\n" + "<br/>\n");
      }
      stepNo++;
      fw.write(BC_E);
      fw.write("</p>");
      fw.write(BC_E);
      fw.write("</div>");

      fw.write("<hr/>");
    }


  }

  /**
   * Turns each newline into a <br/> tag; null passes through as null.
   */
  protected String conv_nl(String text)
  {
    if (text == null)
    {
      return null;
    }
    return text.replaceAll("\n", "<br/>");
  }

  /**
   * Prefixes the decimal hash code of the plan and turns spaces into underscores. For example, a
   * hash of 12345 and "Step 1: Prepare" give "12345Step_1:_Prepare". Within one run the same plan
   * object yields the same prefix, which keeps contents links and headings in agreement. Null text
   * returns null.
   */
  protected String makeId(String text, ExecutionPlan plan)
  {
    String prefix = plan.hashCode() + "";
    if (text == null)
    {
      return null;
    }
    else
      return prefix + text.replaceAll(" ", "_");
  }

  /**
   * Internal method to write css to file
   *
   * @param fw the Writer to write to
   * @throws IOException
   */
  protected void writeCSS(FileWriter fw) throws IOException
  {
    // readme.css is loaded from the classpath and copied line by line into a style element, read
    // with the default charset; the reader is closed in finally.
    BufferedReader reader =
      new BufferedReader(new InputStreamReader(HtmlReadmeGenerator.class.getClassLoader().getResourceAsStream("oracle/opatch/oplan/readme/readme.css")));

    fw.write("<style>");
    String line = null;
    try
    {
      while ((line = reader.readLine()) != null)
      {
        fw.write(line + "\n");
      }
    }
    finally
    {
      reader.close();
    }

    fw.write("</style>");
  }

  /**
   * Internal method to write javascript to file
   *
   * @param fw the Writer to write to
   * @throws IOException
   */
  protected void writeJS(FileWriter fw) throws IOException
  {
    // readme.js is copied inside HTML comment markers. The inline handlers written later
    // (toggleDiv, showDiv, callOnLoad and toggleAppendixDiv) rely on functions defined in this
    // script, so this must run before them.
    BufferedReader reader =
      new BufferedReader(new InputStreamReader(HtmlReadmeGenerator.class.getClassLoader().getResourceAsStream("oracle/opatch/oplan/readme/readme.js")));

    fw.write("<script type=\"text/javascript\">");
    fw.write("<!--\n");
    String line = null;
    try
    {
      while ((line = reader.readLine()) != null)
      {
        fw.write(line + "\n");
      }
    }
    finally
    {
      reader.close();

    }

    fw.write("//-->\n");
    fw.write("</script>");
  }

  protected void writeCopyRight(FileWriter fw) throws IOException
  {

    fw.write("<br/>");
    fw.write("<hr/>");
    fw.write("<p class='ora_copyright'>");
    fw.write(OPlanBundle.getMessage(readmeClass,
                                    "COPY_RIGHT_MESSAGE_HTML"));
    fw.write("</p>");

  }


  /**
   * Uses the family-specific upper-cased "_PRODUCT_NAME" key when the bundle defines it, else the
   * generic PRODUCT_NAME. The logo is written before the name.
   */
  protected void writeProductName(FileWriter fw) throws IOException
  {
    ProductFamily pf = rf.getProductFamily();

    String productName =
      new StringBuilder()
      .append(pf.getValue().toUpperCase())
      .append("_")
      .append("PRODUCT_NAME").toString();
    String prod = null;
    if (OPlanBundle.checkIfMessageExisted(readmeClass, productName))
    {
      prod = OPlanBundle.getMessage(readmeClass, productName);
    }
    else
    {
      prod = OPlanBundle.getMessage(readmeClass, "PRODUCT_NAME");
    }

    writeProductImage(fw);

    fw.write("<span class='heading'>");
    fw.write(prod);
    fw.write("</span>");
  }


  /**
   * Copies the family's classpath image into the log directory under a fixed name with a 1 KB
   * buffer, and references it by relative src. The output file is opened before the resource is
   * checked. When the resource is absent, a line is printed to standard output and the img tag is
   * still written.
   */
  protected void writeProductImage(FileWriter fw) throws IOException
  {
    File imgFile =
      new File(getLogDir(), "oracle_product_logo.png");
    FileOutputStream out = new FileOutputStream(imgFile);

    ProductFamily pf = rf.getProductFamily();

    InputStream imageStream =
      HtmlReadmeGenerator.class.getClassLoader().getResourceAsStream(rf.getProductImage(pf));
    if (imageStream != null)
    {
      try
      {

        byte[] buff = new byte[1024];

        int len = 0;

        while ((len = imageStream.read(buff)) != -1)
        {

          out.write(buff, 0, len);

        }

      }
      finally
      {
        out.close();
        imageStream.close();
      }
    }
    else
    {
      System.out.println("inputstream is null");
    }

    fw.write("<img class='oraimage' src='oracle_product_logo.png'/>");
  }

  /**
   * Colours the downtime text by service status: DOWN is red, UP green and LIMITED orange; any
   * other status leaves the colour empty. For example, UP with downtime text x gives "<font
   * color='green'> (x)</font>".
   */
  protected String getDowntime(ExecutionPhase phase)
  {
    String res = "<font color='";

    // concat HTML formatting to format the downtime status with color
    // before and after the status
    String downtime = rf.getDowntime(phase);
    if (phase.getServiceStatus().equals(ServiceStatus.DOWN))
      res = res + "red";
    if (phase.getServiceStatus().equals(ServiceStatus.UP))
      res = res + "green";
    if (phase.getServiceStatus().equals(ServiceStatus.LIMITED))
      res = res + "orange";
    res =
res + "'> (" + downtime + ")" + "</font>";
    return res;
  }

  /**
   * Instance initializers run after the superclass constructor returns, so rf is read here after
   * super(rf). The anchor is shared by the appendix heading and the links to it.
   */
  String appendixaPatchReadmeID =
    "appendixareadme" + this.rf.hashCode();

  /**
   * Writes nothing without a patch readme. Otherwise it writes the appendix heading with a Hide
   * Content toggle and a collapsible span holding a location notice. An iframe loads the readme by
   * bare file name, so it resolves only beside this page. The appendix ids are suffixed with the
   * factory's hash code.
   */
  protected void writeTraditionalReadmeBody(FileWriter fw) throws IOException
  {
    File pr = rf.getPatchReadme();
    if (pr == null)
    {
      return;
    }
    fw.write("<hr/>");
    String hideShowID =
      ("hideShow-appendix-a-readme") + rf.hashCode();
    String buttonID = "button-appendix-a-readme" + rf.hashCode();
    fw.write("<h2 id='" + appendixaPatchReadmeID + "'>");
    fw.write(OPlanBundle.getMessage(readmeClass,
                                    "APPENDIX_A_PATCH_README"));
    fw.write("<input type='button' id='" + buttonID + "" +
             "' class=\"buttonposition\" " +
             "onclick=\"toggleAppendixDiv('" + hideShowID + "','" + buttonID +
             "" + "" +
             "')\" value='Hide Content'/>");
    fw.write("</h2>");

    fw.write("<script>");
    // Sets appendixDivID and appendixButtonID as global page variables for the appendix toggle
    // script.
    fw.write("appendixDivID =" + "\"" + hideShowID + "\"" + ";");
    fw.write("appendixButtonID =" + "\"" + buttonID + "\"" + ";");
    fw.write("</script>");

    fw.write("<span id='" + hideShowID + "" +
             "' class=\"fullPlanSpan\">");

    String patchReadmeNotice =
      OPlanBundle.getMessage(readmeClass,
                             "LOCATION_MESSAGE_FOR_PATCH_README",
                             OPlan.getInstance().getOPlanEnv().getLocalHost(),
                             pr.getAbsolutePath());

    fw.write("<p>");
    fw.write(patchReadmeNotice);
    fw.write("</p>");

    fw.write("<iframe src='" + pr.getName() + "' height='100%' width='100%'>" +
             " </iframe>");

    fw.write("</span>");
  }

  /**
   * Links REFER_TO_PATCH_README to the appendix when a patch readme exists, otherwise fills it
   * with the plain words "patch README".
   */
  protected void writeTraditionalReadmeNotice(FileWriter fw) throws IOException
  {
    fw.write("<p>");
    if (rf.getPatchReadme() != null)
    {
      String link =
        "<a href='#" + appendixaPatchReadmeID + "'>" +
        OPlanBundle.getMessage(readmeClass,
                               "APPENDIX_A_PATCH_README") + "</a>";
      fw.write(OPlanBundle.getMessage(readmeClass,
                                      "REFER_TO_PATCH_README", link,
                                      "<b>", "</b>"));

    }
    else
    {

      fw.write(OPlanBundle.getMessage(readmeClass,
                                      "REFER_TO_PATCH_README",
                                      "patch README ",
                                      "<b>", "</b>"));

    }
    fw.write("</p>");
  }
  /**
   * Each BC that opens a nested block of step content needs a matching BC_E to close it.
   */
  protected static final String BC =
    "<blockquote class='style=margin: 0 0 0 0px;'>";
  protected static final String BC_E = "</blockquote>";
  /**
   * Public bold-italic markers, the same tags that bi wraps around text.
   */
  public static final String HL = "<b><i>";
  public static final String HL_E = "</i></b>";

    /**
     * Reads the skipped-target map entry keyed by RACDatabase.class. When it is a non-empty list,
     * the names are joined with commas, so ["a","b"] gives "a,b", and the joined names are written
     * into SKIP_TARGET_WARNING. The paragraph tags are always written, even when empty.
     */
    private void writeWarningMessage(FileWriter fw)throws IOException{
      fw.write("<p>");
      if(OPlan.getInstance().getOPlanEnv().getSkippedTargetMap().get(RACDatabase.class) != null && 
              ((List) OPlan.getInstance().getOPlanEnv().getSkippedTargetMap().get(RACDatabase.class)).size()>0){
          List<String> skipedRacs = (List<String>) OPlan.getInstance().getOPlanEnv().getSkippedTargetMap().get(RACDatabase.class);
          StringBuffer skipedRacStr = null;
          for(String skipedRac: skipedRacs){
              if(skipedRacStr==null){
                 skipedRacStr = new StringBuffer(skipedRac);
              }else{
                  skipedRacStr.append(","+skipedRac);
              }
        }
          fw.write(OPlanBundle.getMessage(readmeClass,
                                          "SKIP_TARGET_WARNING",
                                          "RAC Database "+ skipedRacStr.toString(),
                                          "Oracle Cluster",
                                          "<b>",
                                          "</b>"));
      }
      fw.write("</p>");
    }
}
