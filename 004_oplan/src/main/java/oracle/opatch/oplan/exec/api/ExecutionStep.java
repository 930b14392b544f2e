package oracle.opatch.oplan.exec.api;

import java.util.ArrayList;
import java.util.List;

import model.common.Host;

import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.Readme;
import oracle.opatch.system.automation.jaxb.SqlCommand;

/**
 * One step of a plan: the commands one automation action runs on one host, as one user, with the
 * targets it acts on as its properties.
 */
public class ExecutionStep
{
    private final ActionType automationAction;

    private final List<Command> command = new ArrayList<Command>();

    /**
     * Host, user and properties stay null until set, so a step may lack any of them.
     */
    private Host host;

    private User user;

    private CommandContext stepProperties;

    public ExecutionStep(ActionType automationAction)
    {
        this.automationAction = automationAction;
    }

    public ActionType getAutomationAction()
    {
        return this.automationAction;
    }

    /**
     * The action's readme.
     */
    public Readme getReadme()
    {
        // Needs an action: on a step made with null this throws.
        return this.automationAction.getReadme();
    }

    /**
     * The live list of commands, in run order.
     */
    public List<Command> getCommand()
    {
        return this.command;
    }

    public Host getHost()
    {
        return this.host;
    }

    public void setHost(Host host)
    {
        this.host = host;
    }

    public User getUser()
    {
        return this.user;
    }

    public void setUser(User user)
    {
        this.user = user;
    }

    public CommandContext getStepProperties()
    {
        return this.stepProperties;
    }

    public void setStepProperties(CommandContext stepProperties)
    {
        this.stepProperties = stepProperties;
    }

    /**
     * One command line of a step, of a kind that decides the prompt shown before it in a readme.
     */
    public static class Command
    {
        /**
         * The text can be rewritten after construction; the type cannot.
         */
        private String value;

        private final Type type;

        private SqlCommand.ErrorHandling.FatalError errorMessage;

        public Command(String value)
        {
            this.value = value;
            // Every command made this way is a shell command.
            this.type = Type.SHELL;
        }

        public String getValue()
        {
            return this.value;
        }

        public void setValue(String value)
        {
            this.value = value;
        }

        public Type getType()
        {
            return this.type;
        }

        /**
         * The fatal error to report when the command fails, if it names one.
         */
        public SqlCommand.ErrorHandling.FatalError getErrorMessage()
        {
            return this.errorMessage;
        }

        public static enum Type
        {
            SHELL;

            /**
             * A shell command is shown after "[user@host]", so only its prompt sign is given.
             */
            public boolean isNonShellPrompt()
            {
                // Shell commands always take the plain prompt, so this is false for every value.
                return false;
            }

            public String getPrompt(ExecutionStep step)
            {
                // Always "$", whatever the step's host or user; the step is not read.
                return "$";
            }
        }
    }
}
