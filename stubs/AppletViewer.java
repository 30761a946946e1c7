/*
 * Stand-in for the browser's applet host (the Java plug-in or the JDK's appletviewer, neither of
 * which runs on Java 17). It reads the first <applet> tag of a page and its <param> tags, creates
 * the applet, gives it a stub and a context, calls init() then start() and shows it in a window.
 * showDocument only prints the URL and the target, standing in for the browser opening the page.
 *
 * java -cp "target/classes:target/lib/*" stubs/AppletViewer.java src/main/html/GenericChartApplet.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;

@SuppressWarnings("removal")
public class AppletViewer implements AppletStub, AppletContext {

	private final Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private URL documentBase;
	private Applet applet;

	public static void main(String[] args) throws Exception {
		File page = new File(args[0]).getAbsoluteFile();
		String html = new String(Files.readAllBytes(page.toPath()), "UTF-8");
		Matcher tag = Pattern.compile("<applet\\b[^>]*>", Pattern.CASE_INSENSITIVE).matcher(html);
		if (!tag.find()) {
			throw new IllegalArgumentException("no <applet> tag in " + page);
		}
		AppletViewer viewer = new AppletViewer();
		viewer.documentBase = page.toURI().toURL();
		Matcher param = Pattern.compile("<param\\s+name\\s*=\\s*\"([^\"]*)\"\\s+value\\s*=\\s*\"([^\"]*)\"",
				Pattern.CASE_INSENSITIVE).matcher(html.substring(tag.end()));
		while (param.find()) {
			viewer.params.put(param.group(1), param.group(2));
		}
		String code = attribute(tag.group(), "code").replaceAll("\\.class$", "");
		viewer.applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
		viewer.applet.setStub(viewer);
		viewer.applet.init();
		viewer.applet.start();
		JFrame frame = new JFrame(code);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(viewer.applet);
		viewer.applet.setPreferredSize(new Dimension(Integer.parseInt(attribute(tag.group(), "width")),
				Integer.parseInt(attribute(tag.group(), "height"))));
		frame.pack();
		frame.setVisible(true);
	}

	private static String attribute(String tag, String name) {
		Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(tag);
		return m.find() ? m.group(1) : null;
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return documentBase;
	}

	public URL getCodeBase() {
		try {
			return new URL(documentBase, ".");
		} catch (java.net.MalformedURLException e) {
			return documentBase;
		}
	}

	public String getParameter(String name) {
		return params.get(name);
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
	}

	public AudioClip getAudioClip(URL url) {
		return null;
	}

	/**
	 * Gives null for every URL, where a real applet host loads the image.
	 */
	public Image getImage(URL url) {
		return null;
	}

	/**
	 * Gives null for any name, where a real host returns the applet on the page with that name.
	 */
	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.singletonList(applet));
	}

	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	public void showDocument(URL url, String target) {
		System.out.println("showDocument " + url + " " + target);
	}

	public void showStatus(String status) {
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator<String> getStreamKeys() {
		return Collections.<String>emptyIterator();
	}
}
