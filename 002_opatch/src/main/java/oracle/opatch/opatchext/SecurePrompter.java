package oracle.opatch.opatchext;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Asks the user for one value on the console; a value that must not be seen (a password) is read
 * without echo where there is a console.
 */
public class SecurePrompter
{
    private static BufferedReader stdin;

    /**
     * Reads a value that is not echoed.
     */
    public static char[] readResponse(String prompt)
    {
        // No default; the reply is hidden only when a console exists.
        return readResponse(prompt, null, false);
    }

    /**
     * Prints the prompt (with the default in brackets, when there is one) and reads the reply; an
     * empty reply gives the default. Null at the end of the input.
     *
     * @param prompt the question shown to the user
     * @param defaultValue the value an empty reply stands for, or null
     * @param visible false to read the reply without echo
     */
    public static char[] readResponse(String prompt, String defaultValue, boolean visible)
    {
        StringBuffer question = new StringBuffer(prompt);
        if (defaultValue != null && !defaultValue.equals(""))
        {
            question.append(" [").append(defaultValue).append("]");
        }
        question.append(": ");
        char[] reply;
        Console console = System.console();
        if (console != null)
        {
            // The prompt goes through "%s" so that a '%' in it is printed as is, not read as a
            // format.
            reply = visible ? toChars(console.readLine("%s", question.toString())) : console.readPassword("%s", question.toString());
        }
        else
        {
            // Without a console (for example redirected input), the reply is read from standard
            // input and visible has no effect.
            System.out.print(question.toString());
            System.out.flush();
            try
            {
                // A single reader is kept for the whole process, so input it has buffered is not
                // lost between prompts.
                if (stdin == null)
                {
                    stdin = new BufferedReader(new InputStreamReader(System.in));
                }
                reply = toChars(stdin.readLine());
            }
            catch (IOException e)
            {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        // Line replies are trimmed, so spaces alone give the default; a hidden console reply is
        // not trimmed.
        if (reply != null && reply.length == 0 && defaultValue != null)
        {
            return defaultValue.toCharArray();
        }
        return reply;
    }

    private static char[] toChars(String line)
    {
        return line == null ? null : line.trim().toCharArray();
    }
}
