/*
 * Holds the optional clone path, clone home name and Oracle base location that can be attached as
 * a property to a home or RAC database; all three start null and MakeCloneHome reads them.
 */
package oracle.opatch.oplan.cookies;

public class CloneCookie {

	String clonePath = null;
	String cloneName = null;
	String cloneOracleBaseLocation=null;

	public void setClonePath(String clonePath){
		this.clonePath = clonePath;
	}

	public String getClonePath(){
		return clonePath;
	}

	public void setCloneName(String cloneName){
		this.cloneName = cloneName;
	}

	public String getCloneName(){
		return cloneName;
	}

	public void setCloneOracleBaseLocation(String cloneOracleBaseLocation){
		this.cloneOracleBaseLocation=cloneOracleBaseLocation;
	}

	public String getCloneOracleBaseLocation(){
		return cloneOracleBaseLocation;
	}
}
