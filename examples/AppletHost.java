import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.swing.JFrame;

import sam.gui.CologApplet;

/**
 * Does a host's part for sam.gui.CologApplet, since no browser or applet viewer runs applets any
 * more. The applet parameters come from the command line, and the code base is the current folder:
 *
 *   java -cp target/colog.jar examples/AppletHost.java theory=t.geo depth=300 width=1000
 */
public class AppletHost implements AppletStub
{
    /**
     * Parameter names map to values as given on the command line; a repeated name keeps its last
     * value.
     */
    private final HashMap<String, String> parameters = new HashMap<String, String>();

    public static void main(String[] args)
    {
        AppletHost host = new AppletHost();
        for(String a : args)
        {
            // Splits at the first '=', so a value may itself hold '='. Every argument needs one:
            // with none, eq is -1 and substring throws.
            int eq = a.indexOf('=');
            host.parameters.put(a.substring(0, eq), a.substring(eq + 1));
        }
        CologApplet applet = new CologApplet();
        // The stub must be set before init, since Applet.getParameter and getCodeBase ask the stub
        // and init may call them.
        applet.setStub(host);
        applet.init();
        applet.start();
        JFrame frame = new JFrame("colog applet");
        frame.getContentPane().add(applet);
        frame.setSize(800, 600);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }

    /**
     * A parameter not given on the command line comes back as null.
     */
    public String getParameter(String name) { return parameters.get(name); }

    public URL getCodeBase()
    {
        // The current folder, so relative names such as theory=t.geo resolve against where java
        // was started.
        try { return new File(System.getProperty("user.dir")).toURI().toURL(); }
        catch(MalformedURLException e) { throw new IllegalStateException(e); }
    }

    public URL getDocumentBase() { return getCodeBase(); }

    public boolean isActive() { return true; }

    public AppletContext getAppletContext() { return null; }

    public void appletResize(int width, int height) {}
}
