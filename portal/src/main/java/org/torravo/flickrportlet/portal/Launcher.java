package org.torravo.flickrportlet.portal;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;

/**
 * Runs the Pluto portal (target/pluto, unpacked by the build) at /pluto and the portlet's war at
 * /flickrportlet on embedded Tomcat. Run from portal/; the one argument is the port.
 */
public class Launcher {

	public static void main(String[] args) throws Exception {
		File pluto = new File("target/pluto");
		// the portal's pages: the Flickr portlet on the default page
		Files.copy(new File("pluto-portal-driver-config.xml").toPath(),
				new File(pluto, "WEB-INF/pluto-portal-driver-config.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
		File base = new File("target/tomcat");
		new File(base, "webapps").mkdirs();
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(base.getAbsolutePath());
		tomcat.setPort(Integer.parseInt(args[0]));
		tomcat.getConnector();
		tomcat.addUser("pluto", "pluto");
		tomcat.addRole("pluto", "pluto");
		Context portal = tomcat.addWebapp("/pluto", pluto.getAbsolutePath());
		portal.setCrossContext(true);
		tomcat.addWebapp("/flickrportlet", new File("../target/flickrportlet.war").getAbsolutePath());
		tomcat.start();
		tomcat.getServer().await();
	}
}
