/*
 * The name of each constant is the exact action type string that a builder matches.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

/**
 * Action types recognized by the command builders.
 */
public enum CommandActionType {
  ConfigCompare,
  ConfigureOCM,
  CopyHome,
  CopyPatch,
  PrePostScript,
  RelinkBinary,
  RelinkBinaryRacOn,
  /**
   * Comparison goes through toString(), so case matters: an action typed SwitchGI would not match
   * switchgi.
   */
  switchgi,
  unlockoh,
  StartDbConsole,
  StopDbConsole,
  StartDummyServer,
  StopDummyServer,
  StartDummyApp,
  StopDummyApp,
  rootcrs,
  SqlPatch,
  StartServer,
  StopServer,
  BSUVersion,
  BSULsInventory,
  BSUApply,
  BSURollback,
  BSULsInventoryGrep,
  StartPDB,
  StopCRS
}
