package oracle.opatch.executionframework;

import java.io.PrintWriter;
import java.io.StringWriter;

import oracle.opatch.graphlibrary.Attributes;
import oracle.opatch.graphlibrary.GraphVertex;
import oracle.opatch.opatchlogger.OLogger;

/**
 * Handle operations that set an error code, set an exception trace etc.
 * 
 */
public class OperationErrorHandler
{
    public OperationErrorHandler(String operationName)
    {
      this.operationName = operationName;
    }

    private boolean isDone = false;

    /**
     * Starts as "", so a visitor that never failed prints an empty message.
     */
    private String errorMessage = "";
    
    /**
     * errorCode is the non-zero code returned by the implementing command.
     */
    private int errorCode = 0;

    // exception thrown by the execute method, if any.
    private Exception excep = null;

    // Operation success, as opposed to execution success.
    private boolean isSuccess = true;

    private GraphVertex gv = null;

    private String finalFailureMessage = "";

    private Attributes outputAttributes;

    // name of the operation
    protected String operationName = "";
    
    /*
     * True when the execution is done.
     */
    public boolean isDone()
    {
        return isDone;
    }

    /*
     * Set to true when the execution is done.
     */
    public void setDone(boolean flag)
    {
        isDone = flag;
    }

    /**
     * Retrieve the error code generated after executing the operation handled
     * by this class..
     * 
     * @return Error code of type integer. Non-0 values indicate failure and 0 
     * indicates success.
     */
    public int getErrorCode()
    {
        return errorCode;
    }

    /**
     * Set the error code generated after executing a
     * particular operation. Non-0 values indicate failure and 0 
     * indicates success.
     * 
     * @param errorCode
     */
    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    /**
     * Retrieve the exception, if any.
     */
    public Exception getExceptionTrace()
    {
        return excep;
    }

    /**
     * Set an exception to indicate to the calling function of an issue.
     */
    protected void setExceptionTrace(Exception excep)
    {
        this.excep = excep;
    }

    /**
     * Set success/failure for the operation, exception etc. indicate the result of the operation.
     * 
     * @param flag
     */
    public void setSuccess(boolean flag)
    {
        isSuccess = flag;
    }

    /**
     * Retrieve the success status of the operation depending on the result of the operation. 
     * @return status of the operation done previously.
     */
    public boolean isSuccess()
    {
        return isSuccess;
    }

    /**
     * Retrieves an error message (if any) thrown.
     */
    public String getErrorMessage()
    {
        return errorMessage;
    }

    
    /**
     * Sets the error message of the operation.
     * @param errorMessage
     */
    public void setErrorMessage(String errorMessage)
    {
       this.errorMessage = errorMessage;
    }

    /*
     * Set the node vertex on which this operation was executed. 
     */
    public void setVertex(GraphVertex node)
    {
        gv = node;
    }

    /**
     * Retrieve the node vertex on which the operation was executed. 
     * @return GraphVertex on which the operation was performed.
     */
    public GraphVertex getVertex()
    {
        return gv;
    }

    /**
     * Set the output attributes after the operation is performed.
     * 
     * @param attr Attributes to be set.
     */
    public void setOutputAttributes(Attributes attr)
    {
        outputAttributes = attr;
    }

    /**
     * Retrieve the output attributes after the operation is performed.
     * 
     * @return Attributes after the operation was performed.
     */
    public Attributes getOutputAttributes()
    {
        return outputAttributes;
    }

    /**
     * Set the message which printOperationFailureMessage() will print.
     * 
     * @param msg failure message of the operation.
     */
    public void setOperationFailureMesage(String msg)
    {
        finalFailureMessage = msg;
    }

    /**
     * Prints the operation failure message.
     */
    public void printOperationFailureMessage()
    {
        OLogger.println(finalFailureMessage);
    }

    /**
     * Retrieves the operation name.
     */
    public String getOperationName()
    {
      return operationName;
    }

    /**
     * Reports the root cause's message, not the top-level exception's. Throws NullPointerException
     * if no vertex was set.
     */
    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        buff.append("\nNode: " + gv.toString());
        buff.append("\nError code: " + errorCode + "");
        if (excep != null)
        {
            Throwable t;
            t = excep;
            while (t.getCause() != null)
            {
                t = t.getCause();
            }
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            // The stack trace text is built and then discarded; only the message is appended.
            sw.toString();
            buff.append("\nException message: " + t.getMessage());
        }
        return buff.toString();
    }
}
