/*
 * Builds action objects from an AutomationElement, but hands them only to callers that are
 * instances of the engineered-system or singleton patch validator-and-generator classes. Each of
 * the seven static factories runs the same instanceof test on its caller argument and then either
 * constructs one action type around the element or throws IllegalAccessException. No state is kept
 * between calls, so the factories can be called in any order.
 */
package oracle.opatch.opatchsdk;

import oracle.opatch.opatchsdk.omsaction.OPatchOMSDeRegisterAction;
import oracle.opatch.opatchsdk.omsaction.OPatchOMSLifecycleAction;
import oracle.opatch.opatchsdk.omsaction.OPatchOMSRcuApplyAction;
import oracle.opatch.opatchsdk.omsaction.OPatchOMSRcuRollbackAction;
import oracle.opatch.opatchsdk.omsaction.OPatchOMSRegisterAction;
import oracle.opatch.opatchsdk.omsaction.OPatchOMSRepManagerAction;
import oracle.opatch.patchsdk.OPatchEngineeredSystemPatchValidatorAndGenerator;
import oracle.opatch.patchsdk.OPatchSingletonPatchValidatorAndGenerator;
import oracle.opatch.patchverbs.AutomationElement;

/**
 * This class provides factory methods yielding different action instances. 
 */
public class OPatchAutomationActionACL {

    /**
     * Static OPatchCommandAction factory method 
     * @return OPatchCommandAction
     */
    public static OPatchCommandAction getCommandActionInstance(Object caller, AutomationElement auto_el) throws IllegalAccessException{
        // instanceof is false for null, so a null caller is refused, while subclasses of either
        // accepted class pass the test.
        if (caller instanceof OPatchEngineeredSystemPatchValidatorAndGenerator ||
                caller instanceof OPatchSingletonPatchValidatorAndGenerator){
            // The element goes to the constructor unchanged; this method does not check it for
            // null.
            return new OPatchCommandAction(auto_el);
        }
        else {
            // IllegalAccessException is a checked exception, so every caller must catch or declare
            // it; the message names the accepted classes and must be kept in step with the
            // condition above.
            throw new IllegalAccessException
                    ("Permission denied. Access available only for " +
                            "OPatchSingletonPatchValidatorAndGenerator and OPatchEngineeredSystemPatchValidatorAndGenerator.");
        }
    }


    /**
     * Same caller gate as getCommandActionInstance, yielding an OMS lifecycle action for the
     * element.
     */
    public static OPatchOMSLifecycleAction getOMSLifecycleActionInstance(Object caller, AutomationElement auto_el) throws IllegalAccessException{
        if (caller instanceof OPatchEngineeredSystemPatchValidatorAndGenerator ||
                caller instanceof OPatchSingletonPatchValidatorAndGenerator){
            // Each call returns a new instance; nothing is cached or shared between callers.
            return new OPatchOMSLifecycleAction(auto_el);
        }
        else {
            throw new IllegalAccessException
                    ("Permission denied. Access available only for " +
                            "OPatchSingletonPatchValidatorAndGenerator and OPatchEngineeredSystemPatchValidatorAndGenerator.");
        }
    }

    /**
     * Same caller gate, yielding an OMS deregister action built from the element.
     */
    public static OPatchOMSDeRegisterAction getOMSDeRegisterActionInstance(Object caller, AutomationElement auto_el) throws IllegalAccessException{
        if (caller instanceof OPatchEngineeredSystemPatchValidatorAndGenerator ||
                caller instanceof OPatchSingletonPatchValidatorAndGenerator){
            return new OPatchOMSDeRegisterAction(auto_el);
        }
        else {
            // The refusal text is repeated word for word in every factory, so a change to the
            // accepted classes means editing all seven conditions and messages together.
            throw new IllegalAccessException
                    ("Permission denied. Access available only for " +
                            "OPatchSingletonPatchValidatorAndGenerator and OPatchEngineeredSystemPatchValidatorAndGenerator.");
        }
    }

    /**
     * Same caller gate, yielding an OMS RCU apply action built from the element.
     */
    public static OPatchOMSRcuApplyAction getOMSRcuApplyActionInstance(Object caller, AutomationElement auto_el) throws IllegalAccessException{
        if (caller instanceof OPatchEngineeredSystemPatchValidatorAndGenerator ||
                caller instanceof OPatchSingletonPatchValidatorAndGenerator){
            return new OPatchOMSRcuApplyAction(auto_el);
        }
        else {
            throw new IllegalAccessException
                    ("Permission denied. Access available only for " +
                            "OPatchSingletonPatchValidatorAndGenerator and OPatchEngineeredSystemPatchValidatorAndGenerator.");
        }
    }

    /**
     * Same caller gate, yielding the RCU rollback counterpart of getOMSRcuApplyActionInstance.
     */
    public static OPatchOMSRcuRollbackAction getOMSRcuRollbackActionInstance(Object caller, AutomationElement auto_el) throws IllegalAccessException{
        if (caller instanceof OPatchEngineeredSystemPatchValidatorAndGenerator ||
                caller instanceof OPatchSingletonPatchValidatorAndGenerator){
            return new OPatchOMSRcuRollbackAction(auto_el);
        }
        else {
            throw new IllegalAccessException
                    ("Permission denied. Access available only for " +
                            "OPatchSingletonPatchValidatorAndGenerator and OPatchEngineeredSystemPatchValidatorAndGenerator.");
        }
    }

    /**
     * Same caller gate, yielding an OMS register action; getOMSDeRegisterActionInstance yields the
     * matching deregister action.
     */
    public static OPatchOMSRegisterAction getOMSRegisterActionInstance(Object caller, AutomationElement auto_el) throws IllegalAccessException{
        if (caller instanceof OPatchEngineeredSystemPatchValidatorAndGenerator ||
                caller instanceof OPatchSingletonPatchValidatorAndGenerator){
            return new OPatchOMSRegisterAction(auto_el);
        }
        else {
            throw new IllegalAccessException
                    ("Permission denied. Access available only for " +
                            "OPatchSingletonPatchValidatorAndGenerator and OPatchEngineeredSystemPatchValidatorAndGenerator.");
        }
    }

    /**
     * Same caller gate, yielding an OMS repository manager action built from the element.
     */
    public static OPatchOMSRepManagerAction getOMSRepManagerActionInstance(Object caller, AutomationElement auto_el) throws IllegalAccessException{
        if (caller instanceof OPatchEngineeredSystemPatchValidatorAndGenerator ||
                caller instanceof OPatchSingletonPatchValidatorAndGenerator){
            return new OPatchOMSRepManagerAction(auto_el);
        }
        else {
            // As in the other factories, a refused caller gets no object, only this exception.
            throw new IllegalAccessException
                    ("Permission denied. Access available only for " +
                            "OPatchSingletonPatchValidatorAndGenerator and OPatchEngineeredSystemPatchValidatorAndGenerator.");
        }
    }
}
