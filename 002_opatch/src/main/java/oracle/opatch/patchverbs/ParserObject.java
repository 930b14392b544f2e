/*
 * Collects parsed automation elements into one list per element kind, filled through the typed add
 * methods, and reads them back either as one combined array or by element name. The interview
 * queries call getAutomationElementsByName with the interview name, then take the key, required
 * flag or default value from each InterviewEl. toString walks the combined array from
 * getListOfElements. Both constructors create every list, so callers may add in any order and
 * lookups never meet a null list; fileName only feeds the toString header.
 */
package oracle.opatch.patchverbs;

import java.util.ArrayList;
import java.util.Properties;

import oracle.opatch.fmwpatchverbs.DeployActionEl;
import oracle.opatch.fmwpatchverbs.LifecycleActionEl;
import oracle.opatch.omspatchverbs.GCDeRegisterActionEl;
import oracle.opatch.omspatchverbs.GCLifecycleActionEl;
import oracle.opatch.omspatchverbs.GCRcuApplyActionEl;
import oracle.opatch.omspatchverbs.GCRcuRollbackActionEl;
import oracle.opatch.omspatchverbs.GCRegisterActionEl;
import oracle.opatch.omspatchverbs.GCRepManagerActionEl;
import oracle.opatch.opatchlogger.OLogger;

public class ParserObject
{


  /**
   * Each list holds one element kind in insertion order; both constructors set every one to an
   * empty list, so the methods below call size() and addAll without null checks.
   */
  protected  ArrayList lifeCycleActionElements =null;
  protected  ArrayList deployActionElements =null;
  protected  ArrayList interviewElements =null;
  protected  ArrayList cmdActionElements = null;
  protected  ArrayList agentLifecycleActionElements = null;
  protected  ArrayList agentBlackOutActionElements = null;
  protected  ArrayList omsLifeCycleActionElements = null;
  protected  ArrayList omsRcuApplyActionElements  = null;
  protected  ArrayList omsRcuRollbackActionElements  = null;
  protected  ArrayList omsRegisterActionElements  = null;
  protected  ArrayList omsDeRegisterActionElements  = null;
  protected  ArrayList omsRepManagerElements = null;
  /**
   * Used only as the label in toString; the no-argument constructor sets it to "automation.xml".
   */
  private String fileName = "";

  public ParserObject()
  {
    lifeCycleActionElements =  new ArrayList();
    deployActionElements =  new ArrayList();
    interviewElements =  new ArrayList();
    cmdActionElements = new ArrayList();
    agentLifecycleActionElements = new ArrayList();
    agentBlackOutActionElements = new ArrayList();
    omsLifeCycleActionElements = new ArrayList();
    omsRcuApplyActionElements = new ArrayList();
    omsRcuRollbackActionElements = new ArrayList();
    omsRegisterActionElements = new ArrayList();
    omsDeRegisterActionElements = new ArrayList();
    omsRepManagerElements = new ArrayList();
    fileName = "automation.xml";


  }
  
  /**
   * Same setup as the no-argument constructor, but labels the set with fName, stored exactly as
   * given.
   */
  public ParserObject(String fName)
  {
    lifeCycleActionElements =  new ArrayList();
    deployActionElements =  new ArrayList();
    interviewElements =  new ArrayList();
    cmdActionElements = new ArrayList();
    agentLifecycleActionElements = new ArrayList();
    agentBlackOutActionElements = new ArrayList();
    omsLifeCycleActionElements = new ArrayList();
    omsRcuApplyActionElements = new ArrayList();
    omsRcuRollbackActionElements = new ArrayList();
    omsRegisterActionElements = new ArrayList();
    omsDeRegisterActionElements = new ArrayList();
    omsRepManagerElements = new ArrayList();    
    fileName = fName;


  }  

  /**
   * Appends without a duplicate check, so adding the same element twice makes it appear twice in
   * every query and in toString.
   */
  public void addLifeCycleActionElement(LifecycleActionEl lel)
  {
    lifeCycleActionElements.add(lel);
  }

  public void addDeployActionElement(DeployActionEl dael)
  {
    deployActionElements.add(dael);
  }

  public void addInterviewElement(InterviewEl iel)
  {
    interviewElements.add(iel);
  }

  public void addCommandActionElement(CommandActionEl cel)
  {
    cmdActionElements.add(cel);
  }
  
  public void addOMSLifeCycleActionElement(GCLifecycleActionEl lel)
  {
    omsLifeCycleActionElements.add(lel);
  }    

  public void addOMSRcuApplyActionElement(GCRcuApplyActionEl lel)
  {
    omsRcuApplyActionElements.add(lel);
  }    

  public void addOMSRcuRollbackActionElement(GCRcuRollbackActionEl lel)
  {
    omsRcuRollbackActionElements.add(lel);
  }    

  public void addOMSRegisterActionElement(GCRegisterActionEl lel)
  {
    omsRegisterActionElements.add(lel);
  }    

  public void addOMSDeRegisterActionElement(GCDeRegisterActionEl lel)
  {
    omsDeRegisterActionElements.add(lel);
  }    
  
  public void addOMSRepManagerActionElement(GCRepManagerActionEl lel)
  {
    omsRepManagerElements.add(lel);
  }

  /**
   * Concatenates the lists in a fixed kind order: lifecycle, deploy, interview, command, agent
   * lifecycle, agent blackout, then the OMS lists (lifecycle, RCU apply, RCU rollback, register,
   * deregister, rep manager). For example, two lifecycle elements and one interview element give
   * length 3, with the lifecycle entries at indexes 0 and 1. Empty lists add nothing, and with
   * nothing added the result is a zero-length array, not null.
   */
  public AutomationElement[] getListOfElements() throws Exception
  {
    ArrayList elems = new ArrayList();
    AutomationElement [] allElements = new AutomationElement[0];
    if (lifeCycleActionElements.size() > 0 )
      elems.addAll(lifeCycleActionElements);

    if (deployActionElements.size() > 0 )
      elems.addAll(deployActionElements);

    if (interviewElements.size() > 0 )
      elems.addAll(interviewElements);

    if (cmdActionElements.size() > 0 )
      elems.addAll(cmdActionElements);
    
    if(agentLifecycleActionElements.size() > 0 )
      elems.addAll(agentLifecycleActionElements);    

    if(agentBlackOutActionElements.size() > 0 )
      elems.addAll(agentBlackOutActionElements);
    
    if(omsLifeCycleActionElements.size() > 0 )
      elems.addAll(omsLifeCycleActionElements);  
    
    if(omsRcuApplyActionElements.size() > 0 )
      elems.addAll(omsRcuApplyActionElements);
    
    if(omsRcuRollbackActionElements.size() > 0 )
      elems.addAll(omsRcuRollbackActionElements);
    
    if(omsRegisterActionElements.size() > 0 )
      elems.addAll(omsRegisterActionElements);
    
    if(omsDeRegisterActionElements.size() > 0 )
      elems.addAll(omsDeRegisterActionElements);
    
    if(omsRepManagerElements.size() > 0 )
      elems.addAll(omsRepManagerElements);    
    
    // The cast holds because toArray fills and returns the passed array when it is exactly large
    // enough.
    allElements = (AutomationElement[])elems.toArray(new AutomationElement[elems.size()]);
    return allElements;
  }

  /**
   * Returns the key of every InterviewEl in insertion order, duplicates kept, or a zero-length
   * array when there are none. Any exception from the lookup or from getKeyValue is logged and
   * rethrown as a RuntimeException carrying its message.
   */
  public String[] getAllInterviewKeys() throws RuntimeException
  {
    String [] allKeys = new String [0];
    ArrayList keys = new ArrayList();

    try {
      AutomationElement [] ae = getAutomationElementsByName(StringConstants.INTERVIEW_EL);
      // getAutomationElementsByName always returns a new array, never null, so only the length
      // check can end this early.
      if ( ae == null )
        return allKeys;
      if (ae.length == 0 )
        return allKeys;

      // Search for Interview element and pick keys out of them
      
      for (int i=0; i<ae.length; i++)
       {
         if (ae[i] instanceof InterviewEl)
          {
           InterviewEl ie = (InterviewEl) ae[i];
           keys.add(ie.getKeyValue());
          }
       }
    } catch(Exception e) {
      OLogger.printStackTrace(e);
      throw new RuntimeException("Unable to get interview list (keys) from 'automation.xml' file.\n"+e.getMessage());
    }
    allKeys = new String[keys.size()];
    keys.toArray(allKeys);
    return allKeys;
  }

  /**
   * Works like getAllInterviewKeys but keeps only elements whose getRequiredValue is true. For
   * example, three interview elements of which one is required give an array of length 1.
   */
  public String[] getRequiredInterviewKeys() throws RuntimeException
  {
    String [] requiredKeys = new String [0];
    ArrayList keys = new ArrayList();
    try {
      AutomationElement [] ae = getAutomationElementsByName(StringConstants.INTERVIEW_EL);
      if ( ae == null )
        return requiredKeys;
      if (ae.length == 0 )
        return requiredKeys;

      // Search for Interview element and pick keys out of them

      for (int i=0; i<ae.length; i++)
       {
         if (ae[i] instanceof InterviewEl)
          {
           InterviewEl ie = (InterviewEl) ae[i];
           if (ie.getRequiredValue())
            keys.add(ie.getKeyValue());
          }
       }
    } catch(Exception e) {
      OLogger.printStackTrace(e);
      throw new RuntimeException("Unable to get interview list (keys) from 'automation.xml' file.\n"+e.getMessage());
    }
    requiredKeys= new String[keys.size()];
    keys.toArray(requiredKeys);
    return requiredKeys;
  }


  /**
   * Unlike the two key methods, this returns null rather than an empty result when there are no
   * interview elements. Each key maps to its default value; if two elements share a key, the later
   * one wins because setProperty replaces the earlier value. A null key or default makes
   * Properties throw NullPointerException, which comes out as the RuntimeException below.
   */
  public Properties getInterviewList() throws RuntimeException
  {
    Properties p = null;
    try
    {
      AutomationElement [] ae = getAutomationElementsByName(StringConstants.INTERVIEW_EL);
      if ( ae == null ) return null;
      if (ae.length == 0 ) return null;      
      p = new Properties();

      // Search for Interview element and pick keys and default values out of them
      for (int i=0; i<ae.length; i++)
      {
        if (ae[i] instanceof InterviewEl) 
        {
          InterviewEl ie = (InterviewEl) ae[i];
          String key = ie.getKeyValue();
          String value = ie.getDefaultValue();
          p.setProperty(key, value);
        }
      }
    }catch(Exception e)
    {
      OLogger.printStackTrace(e);
      throw new RuntimeException("Unable to get interview list from 'automation.xml' file.\n"+e.getMessage());     
    }

    return p;


  }

  /**
   * Picks the list whose StringConstants name matches exactly, case included. An unknown name
   * leaves elArr as the empty local list and yields a zero-length array, and a null name throws
   * NullPointerException at the first equals. The returned array is new, so changing it leaves the
   * stored list alone, though it shares the element objects.
   */
  public AutomationElement[] getAutomationElementsByName(String name)
  {
    AutomationElement elements[] = new AutomationElement[0];
    ArrayList elArr = new ArrayList();
    if ( name.equals(StringConstants.LIFECYCLE_ACTION_EL)) 
      elArr = lifeCycleActionElements;
    else  if ( name.equals(StringConstants.DEPLOY_ACTION_EL))  
      elArr =  deployActionElements;
    else if ( name.equals(StringConstants.INTERVIEW_EL))
      elArr = interviewElements;
    else if ( name.equals(StringConstants.COMMAND_ACTION_EL))
      elArr = cmdActionElements;
    else if ( name.equals(StringConstants.AGENT_LIFECYCLE_EL))
      elArr = agentLifecycleActionElements;
    else if ( name.equals(StringConstants.AGENT_BLACKOUT_EL))
      elArr = agentBlackOutActionElements;
    else if ( name.equals(StringConstants.OMS_LIFECYCLE_EL))
      elArr = omsLifeCycleActionElements;
    else if ( name.equals(StringConstants.OMS_DEREGISTER_EL))
      elArr = omsDeRegisterActionElements;
    else if ( name.equals(StringConstants.OMS_REGISTER_EL))
      elArr = omsRegisterActionElements;
    else if ( name.equals(StringConstants.OMS_RCU_APPLY_EL))
      elArr = omsRcuApplyActionElements;
    else if ( name.equals(StringConstants.OMS_RCU_ROLLBACK_EL))
      elArr = omsRcuRollbackActionElements;
    else if ( name.equals(StringConstants.OMS_REP_MANAGER_EL))
      elArr = omsRepManagerElements;
    elements = new AutomationElement[elArr.size()];
    elArr.toArray(elements);
    return elements;
  }

  /**
   * Starts with a header naming fileName, then adds one line per element of the listed types, in
   * getListOfElements order. With no elements it returns an empty string instead of the header. If
   * getListOfElements throws, the exception message is appended to what was built so far.
   */
  public String toString() 
  {
    StringBuffer buff = new StringBuffer(" Automation elements of file : " + fileName +  "\n");
    try
    {
      AutomationElement [] ae = getListOfElements();
      if ( (ae == null ) || (ae.length == 0 )) return "";
      for (int i=0; i<ae.length; i++) 
      {
        // These checks are separate ifs, not else-if, so an element matching more than one type is
        // printed once per match; elements matching none are skipped.
        if (ae[i] instanceof DeployActionEl) 
        {
          DeployActionEl da = (DeployActionEl) ae[i];
          buff.append(da.toString()); buff.append("\n");
        }
        if (ae[i] instanceof LifecycleActionEl)
        {
          LifecycleActionEl lc = (LifecycleActionEl)ae[i];
          buff.append(lc.toString()); buff.append("\n");
        }
        if (ae[i] instanceof InterviewEl)
        {
          InterviewEl inter = (InterviewEl)ae[i];
          buff.append(inter.toString()); buff.append("\n");
        }

        if (ae[i] instanceof CommandActionEl)
        {
          CommandActionEl cAction = (CommandActionEl) ae[i];
          buff.append(cAction.toString()); buff.append("\n");
        }
        if (ae[i] instanceof GCRcuApplyActionEl)
        {
          GCRcuApplyActionEl cAction = (GCRcuApplyActionEl) ae[i];
          buff.append(cAction.toString()); buff.append("\n");
        }        
        if (ae[i] instanceof GCRcuRollbackActionEl)
        {
          GCRcuRollbackActionEl cAction = (GCRcuRollbackActionEl) ae[i];
          buff.append(cAction.toString()); buff.append("\n");
        }
        
        if (ae[i] instanceof GCLifecycleActionEl)
        {
          GCLifecycleActionEl cAction = (GCLifecycleActionEl) ae[i];
          buff.append(cAction.toString()); buff.append("\n");
        }
        
        if (ae[i] instanceof GCRegisterActionEl)
        {
          GCRegisterActionEl cAction = (GCRegisterActionEl) ae[i];
          buff.append(cAction.toString()); buff.append("\n");
        }
        
        if (ae[i] instanceof GCDeRegisterActionEl)
        {
          GCDeRegisterActionEl cAction = (GCDeRegisterActionEl) ae[i];
          buff.append(cAction.toString()); buff.append("\n");
        }        
        if (ae[i] instanceof GCRepManagerActionEl)
        {
          GCRepManagerActionEl cAction = (GCRepManagerActionEl) ae[i];
          buff.append(cAction.toString()); buff.append("\n");
        }
        
      }
    } catch(Exception e)
    {
      buff.append(e.getMessage());
    }
    return buff.toString();
  }

  /**
   * Changes only the toString header; the stored elements are untouched.
   */
  public void setFileName(String fileName)
  {
    this.fileName = fileName;
  }
  
  public String getFileName()
  {
    return this.fileName;
  }

}
