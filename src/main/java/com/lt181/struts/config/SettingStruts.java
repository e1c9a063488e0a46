/*
 * Empty configuration class with no fields or methods.
 */
package com.lt181.struts.config;

public class SettingStruts {
}
