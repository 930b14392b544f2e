/*
 * Contract for node execute visitors, reporting completion, error code, exception, operation
 * success and error message; OperationErrorHandler has matching public methods.
 */
package oracle.opatch.executionframework;

import oracle.opatch.graphlibrary.Visitor;

public interface NodeExecuteVisitor extends Visitor
{
    public void setDone(boolean flag);

    public boolean isDone();

    public int getErrorCode();

    public Exception getExceptionTrace();

    public boolean isSuccess();

    /**
     * Retrieves an error message (if any) thrown.
     */
    public String getErrorMessage();
}
