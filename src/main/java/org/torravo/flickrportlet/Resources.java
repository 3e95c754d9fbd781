package org.torravo.flickrportlet;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The portlet's resource bundle for one locale.
 */
public class Resources {

	private ResourceBundle bundle;
	
	public Resources(String baseName, Locale locale) {
		bundle = ResourceBundle.getBundle(baseName, locale);
	}
	
}
