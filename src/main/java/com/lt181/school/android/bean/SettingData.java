/*
 * Holds the update and settings state: the current version, a code, a URL, whether an update is
 * needed along with its message, and two switches.
 */
package com.lt181.school.android.bean;

public class SettingData {
	 private String curVersion;

	 private String Code;
	 private String Url;

	 private boolean NeedUpdate;
	 private String message;

	 /**
	  * Both switches start true, unlike NeedUpdate, which defaults to false.
	  */
	 private boolean isSoftUpdate = true;
	 private boolean isInsertErrors = true;

	  public String getCurVersion() {
		    return this.curVersion;
	  }

	  public void setCurVersion(String curVersion) {
		    this.curVersion = curVersion;
	  }

	  public String getCode() {
		    return this.Code;
	  }

	  public void setCode(String Code) {
		    this.Code = Code;
	  }

	  public boolean isSoftUpdate() {
		    return this.isSoftUpdate;
	  }

	  public void setSoftUpdate(boolean isSoftUpdate) {
		    this.isSoftUpdate = isSoftUpdate;
	  }

	  public boolean isInsertErrors() {
		    return this.isInsertErrors;
	  }

	  public void setInsertErrors(boolean isInsertErrors) {
		    this.isInsertErrors = isInsertErrors;
	  }

	  public String getUrl() {
		    return this.Url;
	  }

	  public void setUrl(String Url) {
		    this.Url = Url;
	  }

	  public boolean isNeedUpdate() {
		    return this.NeedUpdate;
	  }

	  public void setNeedUpdate(boolean NeedUpdate) {
		    this.NeedUpdate = NeedUpdate;
	  }

	  public String getMessage() {
		    return this.message;
	  }

	  public void setMessage(String message) {
		    this.message = message;
	  }
}
