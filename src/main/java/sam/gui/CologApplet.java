package sam.gui;

import java.awt.Color;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import sam.infer.DFTree;
import sam.lang.Theory;
import sam.lang.antlr.GeologLoader;

public class CologApplet extends JApplet
{ protected Theory theory;
  protected DFTree tree;
  protected TreePane treePane;
  protected JScrollPane treeScroller;
  protected int treeWidth, treeDepth;
  protected JLabel status;

  /**
   * Reads the applet parameters "theory" (a path resolved against the code base), "depth" and
   * "width". The last two must be integer strings, or parseInt throws NumberFormatException.
   */
  public void init()
  { // created first, since a failed load shows its error here
    status= new JLabel("Hello, colog user");
    String s=getParameter("theory");
    treeDepth=  Integer.parseInt(getParameter("depth"));
    treeWidth=  Integer.parseInt(getParameter("width"));
    URL url=null;
    try
    {  url= new URL(getCodeBase(),s); }
    catch(MalformedURLException e)
    { status.setText(e.toString());
      getContentPane().add("South", status);
      return;
    }
    // load the theory
    boolean error=false;
    try (InputStream stream=url.openStream())
    { GeologLoader loader= new GeologLoader(stream);
      // The loaded theory is kept only when the loader reports no error.
      if(!loader.error) theory=loader.theory;
      else { error=true; status.setText("Parse errors in "+url); }
    }
    catch(Exception e)
    { status.setText(e.toString());
      error=true;
    }
    // after a failed load only the status line is shown
    if(error)
    { getContentPane().add("South", status);
      return;
    }
    // set up the search tree
    theory.index();
    tree= new DFTree(treeDepth, treeWidth);
    tree.setLogging(true);
    // pass the theory to the tree
    tree.setTheory(theory); 
    // set up the gui
    treePane= new TreePane();
    treePane.setGeologTree(tree);
    treePane.info=status;
    treeScroller=  new JScrollPane(treePane);
    treePane.scrollPane= treeScroller;
    Container c=  this.getContentPane();
    c.add("Center", treeScroller);
    c.add("South", status);
    // The search runs later on the event dispatch thread. Layout and repaint follow the search so
    // they show the finished tree.
    EventQueue.invokeLater(new Runnable()
      { public void run() { go(); treePane.setXY(); treePane.repaint(); }
      } );
  }

  protected void go()
  { long startTime= System.currentTimeMillis();
    tree.dfSearch();
    long time= System.currentTimeMillis()-startTime;
    String result= "";
    // PROOF requires that there are no counter-models and that no branch was cut off by the depth
    // or width limit. Anything else is NOPROOF.
    if (tree.counterModels.isEmpty() &&
        tree.tooDeepBranches.isEmpty() &&
        tree.tooWideBranches.isEmpty() ) result="PROOF";
    else result= "NOPROOF";
    status.setForeground(Color.magenta.darker().darker());
    status.setText(result +
      ", #inferences="+tree.inferenceTally+
      ", #facts="+tree.count+
      ", #branches="+tree.branchCount+
      ", time="+time+ " ms " );
  }
}
