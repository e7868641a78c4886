/*
 * Starts one embedded Tomcat for all tests, serving JSPs written into target/web, and stops it
 * after the last test. Each test writes a page that uses the f:for tag, fetches it over HTTP, and
 * compares the status code plus trimmed body.
 */
package com.cj.fortag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;
import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class doForLoopTest {

    private static Tomcat tomcat;
    private static File web = new File("target/web");

    @BeforeClass
    public static void start() throws Exception {
	web.mkdirs();
	tomcat = new Tomcat();
	tomcat.setBaseDir("target/tomcat");
	// Port 0 lets the system pick a free port, which page later reads back through getLocalPort.
	tomcat.setPort(0);
	tomcat.addWebapp("", web.getAbsolutePath());
	tomcat.getConnector();
	tomcat.start();
    }

    @AfterClass
    public static void stop() throws Exception {
	tomcat.stop();
    }

    private static String page(String name, String body) throws Exception {
	Files.write(new File(web, name+".jsp").toPath(),
		("<%@ taglib uri=\"urn:com.cj.fortag\" prefix=\"f\" %>"+body).getBytes("UTF-8"));
	URL url = new URL("http://localhost:"+tomcat.getConnector().getLocalPort()+"/"+name+".jsp?x=1");
	HttpURLConnection con = (HttpURLConnection)url.openConnection();
	// A non-200 reply carries its body on the error stream, so the error page can still be read.
	InputStream in = con.getResponseCode()==200 ? con.getInputStream() : con.getErrorStream();
	// The \A delimiter makes Scanner return the whole stream as one token.
	return con.getResponseCode()+" "+new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim();
    }

    @Test
    public void loopsWithStepThroughEL() throws Exception {
	assertEquals("200 1,3,5,", page("step", "<f:for var=\"i\" from=\"1\" to=\"5\" step=\"2\">${i},</f:for>"));
    }

    @Test
    public void declaresIntegerScriptingVariable() throws Exception {
	assertEquals("200 20,30,", page("script", "<f:for var=\"i\" from=\"2\" to=\"3\"><%= i*10 %>,</f:for>"));
    }

    @Test
    public void skipsAndParsesBadValues() throws Exception {
	// Each bracket pair holds one loop's output, so an empty pair means the body never ran. The
	// last loop takes from through EL (x=1) and to from a scriptlet (n=2), printing 1 and 2
	// despite the unparsable step.
	assertEquals("200 [][-10][-3-2][][12]", page("bad", "<% int n = 2; %>"
		+"[<f:for var=\"i\" from=\"3\" to=\"1\">x</f:for>]"
		+"[<f:for var=\"i\" from=\"a\" to=\"0\">${i}</f:for>]"
		+"[<f:for var=\"i\" from=\"-3\" to=\"b\">${i}</f:for>]"
		+"[<f:for var=\"i\" from=\"a\" to=\"b\">x</f:for>]"
		+"[<f:for var=\"i\" from=\"${param.x}\" to=\"<%= n %>\" step=\"z\">${i}</f:for>]"));
    }

    @Test
    public void refusesPageWithoutVar() throws Exception {
	String response = page("novar", "<f:for from=\"1\" to=\"2\">x</f:for>");
	// The response is the failure message, so a failed check shows the actual reply.
	assertTrue(response, response.startsWith("500") && response.contains("[var]"));
    }

}
