/*
 * Wraps a single version string, which stays null until setVersion is called.
 */
package com.lt181.school.android.bean;

public class OutVersionData {
	  private String Version;
	  
	  public String getVersion() {
		    return this.Version;
	  }

	  public void setVersion(String Version) {
		    this.Version = Version;
	  }
}
