/*
 * A Swing window loads a theory, hands it to a depth-first proof tree, runs the search, and shows
 * the tree, the numbered rule list and a status line with the result. The theory is either geolog,
 * or FOL that is translated to geolog. Every menu item and toolbar button is routed through
 * actionPerformed by its action-command string; the tree-scale items also go to the tree pane.
 * Loading runs through open() or a drop, then open(File), then open_fol or open_geolog; a
 * successful load sets theory, gives it to the tree, fills the list and enables run and clear.
 * System output and error are redirected into a console window, and windows made with "new" share
 * one SharedCount, which decides whether closing a window exits the JVM.
 */
package sam.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import sam.fol.TPTP;
import sam.fol.antlr.FolLoader;
import sam.infer.DFTree;
import sam.lang.Rule;
import sam.lang.Theory;
import sam.lang.antlr.GeologLoader;

/**
 * Colog GUI.
 */
public class Colog extends JFrame implements ActionListener, ChangeListener
{
  /**
   * Window count shared by the frames made through the "new" action; exitExam exits the JVM when
   * it reads 1, and otherwise decrements it and disposes only this frame.
   */
  public SharedCount     sharedCount;

  /** Identification */
  public static String VERSION = "colog1.8, 23 October 2010";
  /**
   * Prefix of every window title set after a load; the file path is appended to it.
   */
  public static String BANNER = "colog1.8: ";
  /** For no state change (etc) */
  public static String NOMATCH = "^ ";

  /**
   * The theory being computed with.
   */
  protected Theory theory;
  /**
   * The proof tree, initially empty, initialized based on theory rules.
   */
  protected DFTree tree;
  /**
   * The theory file specification.
   */
  protected File fileSpec = new File(System.getProperty("user.dir"));

  /** theory geolog program list model */
  protected DefaultListModel theoryListModel;
  /** Tree display */
  protected TreePane         treePane;
  /**
   * Displays theoryListModel, which holds one line per rule plus a trailing NOMATCH row, and opens
   * files dropped on it through DropFileHandler.
   */
  protected JList            theoryPane;
  /**
   * Light gray background shared by the toolbar and most of its buttons.
   */
  protected Color            shade = new Color(225, 225, 225);
  /** user info goes here */
  protected JLabel ruleLabel;

  /**
   * Starts disabled; only a successful load enables it, and disableControls turns it off again
   * together with the run menu item.
   */
  protected JButton runButton;
  protected JMenuItem runMenuItem;
  protected JButton clearButton;

  protected JMenuItem clearMenuItem;
  /**
   * Wraps treePane; wiggle drives its scroll bars and setBounds keeps working with the same pane.
   */
  protected JScrollPane treeScroller;
  /**
   * The divider is nudged by one pixel on each wiggle call to force a repaint.
   */
  protected JSplitPane splitPane; 	// between tree display and program list

  /**
   * While selected, tree.complexity_limit follows cspinner; when it is deselected the limit is set
   * to -1.
   */
  protected JToggleButton complexityButton;
  /** max nesting depth of functions in terms */
  protected JSpinner cspinner;

  /** proof tree search bounds display  */
  protected JLabel boundsLabel;

  /** proof display */
  protected JButton proofButton;

  /**
   * META on Mac, CTRL elsewhere; the File-menu items and two options items use it, while run,
   * clear, bounds, FOL method and the scale items use plain keys.
   */
  private int keyAccelerator;
  private String fontName;  
  /** For window wiggling for redraw. */
  private boolean              toggle;
  
  /** Maximum depth to which search will go.*/
  private int   treeDepth;
  /** Maximum width allowed to which search will go.*/
  private int   treeWidth;
  /** Method of FOL translation. */
  private String folMethod;

  /**
   * Set true to do the proof at next update.
   */
  private boolean proofFlag;

  /**
   * Receives all System.out and System.err text once redirectSystemStreams has run; each load
   * empties it first.
   */
  private final CologConsole console = new CologConsole();
  
  /**
   * Let there be a Colog!
   */
  public Colog()
  {
    // The console is placed here but only shown by the "console" action.
    console.setSize(400, 300);
    console.setLocation(20, 20);
    // Each frame starts with its own counter; the "new" handler replaces it with the opener's
    // shared instance.
    sharedCount = new SharedCount();
    // The default bounds are depth 200 and width 2000; the bounds dialog starts from these values
    // and overwrites them.
    treeDepth = 200;
    treeWidth = 2000;
    setTitle(BANNER + fileSpec.toString());
    // The tree exists before any theory is loaded; setTheory supplies rules later.
    tree = new DFTree(treeDepth, treeWidth);
    tree.setLogging(true);
    treePane = new TreePane();
    treePane.setGeologTree(tree);
    // set to default (e.g. Linux) if no X
    try {
      // If the system look and feel cannot be set, the exception is swallowed and the default look
      // stays.
      javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
    } catch(Exception noX) {};
    String osname = System.getProperty("os.name");
    if(osname.indexOf("Mac") >= 0) {
      fontName = "Monaco";
      keyAccelerator = KeyEvent.META_DOWN_MASK;
    } else {
      fontName = "sanserif";
      keyAccelerator = KeyEvent.CTRL_DOWN_MASK;
    }
    // Created before the JList below so the list can be built over it.
    theoryListModel = new DefaultListModel();

//  Quit in the JOptionPane
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    // The divider position computed later uses this width, giving 1000/2 = 500.
    setSize(1000,800);
    setLocation(150,150);
    // See addWindowListener below for exit hook. 

    // File menu...
    JMenuBar mbar = new JMenuBar();
    setJMenuBar(mbar);
    JMenu m = new JMenu("File");
    JMenuItem mi = new JMenuItem("Open theory");
    mi.addActionListener(this);
    mi.setActionCommand("open");
    mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, keyAccelerator));
    m.add(mi);
    m.addSeparator();
    mi = new JMenuItem("Reload theory");
    mi.addActionListener(this);
    mi.setActionCommand("reload");
    mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, keyAccelerator));
    m.add(mi);
    m.addSeparator();
    mi = new JMenuItem("New colog window");
    mi.addActionListener(this);
    mi.setActionCommand("new");
    mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, keyAccelerator));
    m.add(mi);
    m.addSeparator();
    mi = new JMenuItem("Convert TPTP file to FOL");
    mi.addActionListener(this);
    mi.setActionCommand("convert");
    mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, keyAccelerator));
    m.add(mi);
    m.addSeparator();
    mi = new JMenuItem("Generate LaTeX picture code for tree");
    mi.addActionListener(this);
    mi.setActionCommand("latex");
    mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, keyAccelerator));
    m.add(mi);
    m.addSeparator();
    mbar.add(m);    
    mi = new JMenuItem("Log counter models to file");
    mi.addActionListener(this);
    mi.setActionCommand("cmodels");
    mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, keyAccelerator));
    m.add(mi);
    m.addSeparator();
    mbar.add(m);

    // run and clear rule queue ...
    m = new JMenu("run");
    mi = new JMenuItem("run");
    mi.addActionListener(this);
    mi.setActionCommand("run");
    // The modifier mask is 0, so the bare R key triggers run; reload uses the platform modifier
    // plus R, so the two do not collide.
    mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, 0));
    mi.setEnabled(false);
    runMenuItem = mi;
    m.add(mi);
    mi = new JMenuItem("clear");
    mi.addActionListener(this);
    mi.setActionCommand("clear");
    mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, 0));
    mi.setEnabled(false);
    clearMenuItem = mi;
    m.add(mi);
    mbar.add(m);

    //  ....
    m = new JMenu("options");
    // No action command is set here, so the command defaults to the item text "Toolbar", which is
    // what actionPerformed matches.
    JCheckBoxMenuItem cbm = new JCheckBoxMenuItem("Toolbar", true);
    cbm.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, keyAccelerator));
    cbm.addActionListener(this);
    m.add(cbm);  
    mi = new JMenuItem("Show colog Console");
    mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, keyAccelerator));
    mi.addActionListener(this);
    mi.setActionCommand("console");
    m.add(mi);
    mi = new JMenuItem("set depth/width Bounds");
    mi.addActionListener(this);
    mi.setActionCommand("bounds");
    mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,0));
    m.add(mi);  
    mi = new JMenuItem("FOL translation method");
    mi.addActionListener(this);
    mi.setActionCommand("folmethod");
    mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,0));    
    m.add(mi);  

    JMenu mm = new JMenu("tree scale");
    mi = new JMenuItem("larger +");
    // Each scale item notifies both the tree pane and this frame; its command matches no branch in
    // actionPerformed, so this frame falls through to orient() to relayout and repaint.
    mi.addActionListener(treePane);
    mi.addActionListener(this);
    mi.setActionCommand("larger");
    mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, 0));
    mm.add(mi);
    mi = new JMenuItem("smaller - ");
    mi.addActionListener(treePane);
    mi.addActionListener(this);
    mi.setActionCommand("smaller");
    mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, 0));
    mm.add(mi);
    mi = new JMenuItem("Scale tree to viewport");
    mi.addActionListener(treePane);
    mi.addActionListener(this);
    mi.setActionCommand("fit");
    mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,0));
    mm.add(mi);
    mi = new JMenuItem("Original scale");
    mi.addActionListener(treePane);
    mi.addActionListener(this);
    mi.setActionCommand("original");
    mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, 0));
    mm.add(mi);
    
    m.add(mm);  
    mbar.add(m);

    // ... construct the tool bar...
    toolbar = new JToolBar();
    toolbar.setBackground(shade);
    // getResource resolves the image paths relative to this class's package.
    Class thisClass = getClass();
    int fontSize = 24;
    JLabel name = new JLabel(" colog ");    
    name.setFont(new Font(fontName, Font.BOLD, fontSize));
    name.setForeground(Color.BLACK);
    name.createToolTip();
    name.setToolTipText("     QEDF Prover  ");
    toolbar.add(name);
    JButton button = new JButton(new ImageIcon(thisClass.getResource("images/qmarks.gif")));
    button.setForeground(Color.GRAY);
    button.setBackground(shade);
    button.createToolTip();
    button.setToolTipText("   Version ... ");
    button.addActionListener(this);
    button.setActionCommand("info");
    toolbar.add(button);
    toolbar.add(new JToolBar.Separator());
    // run button
    button = new JButton(new ImageIcon(thisClass.getResource("images/run.gif")));
    button.setBackground(shade);
    button.createToolTip();
    button.setToolTipText("   RUN ...automatic forward inference... ");
    button.addActionListener(this);
    button.setActionCommand("run");
    button.setEnabled(false);
    runButton = button;
    toolbar.add(button);
    // HTML lets the label show depth and width on two lines; setBounds rewrites it in the same
    // format.
    String bounds = "<html>depth="+String.valueOf(treeDepth)+"<br>width="+String.valueOf(treeWidth);
    JLabel bl = new JLabel(bounds);
    toolbar.add(bl);
    bl.setMaximumSize(new Dimension(100, 30));
    boundsLabel = bl;
    // end run
    button = new JButton(new ImageIcon(thisClass.getResource("images/new.gif")));
    button.setBackground(shade);
    button.createToolTip();
    button.setToolTipText("   CLEAR tree");
    button.addActionListener(this);
    button.setActionCommand("clear");
    clearButton = button;
    toolbar.add(button);
    toolbar.add(new JToolBar.Separator());
    button = new JButton(new ImageIcon(thisClass.getResource("images/proof.gif")));
    button.setBackground(shade);
    button.createToolTip();
    button.setToolTipText("   Show proof in separate window");
    button.addActionListener(this);
    button.setActionCommand("proof");
    proofButton = button;
    toolbar.add(button);
    toolbar.add(new JToolBar.Separator());
    // complexity button
    String osName = System.getProperty("os.name");
    System.out.println(osName);
    // The Unicode operator glyph is used on Mac and Linux; other systems get a plain " * ".
    boolean nice = osName.indexOf("Mac") > -1 || osName.indexOf("Linux") > -1;
    if(nice)
      complexityButton = new JToggleButton("\u2217");
    else
      complexityButton = new JToggleButton(" * "); 
    Font old = complexityButton.getFont();
    complexityButton.setFont(new Font(old.getFontName(), old.getStyle(), 32));
    complexityButton.setBackground(shade);
    complexityButton.createToolTip();
    complexityButton.setToolTipText("   Limit function complexity OFF");
    complexityButton.addActionListener(this);
    complexityButton.setActionCommand("complexity");
    // construct the complexity level spinner
    SpinnerNumberModel sm = new SpinnerNumberModel(0, 0, 50, 1);
    cspinner = new JSpinner(sm);
    cspinner.createToolTip();
    cspinner.setMaximumSize(new Dimension(50,30));
    cspinner.setToolTipText("     max operator nesting depth  ");
    cspinner.addChangeListener(this);
    toolbar.add(complexityButton);
    toolbar.add(cspinner);
    toolbar.add(new JToolBar.Separator());

    // Run and clear stay off until a theory loads; the complexity controls are usable at once.
    runButton.setEnabled(false);
    clearButton.setEnabled(false);
    complexityButton.setEnabled(true);
    cspinner.setEnabled(true);
    ruleLabel = new JLabel("      ");
    ruleLabel.setForeground(Color.BLUE);
    ruleLabel.setFont(new Font(fontName, Font.PLAIN, 16));
    ruleLabel.createToolTip();
    ruleLabel.setToolTipText("   proposed bindings");
    // The tree pane writes into the same status label that this frame uses for run results.
    treePane.info = ruleLabel;
    
    // List for queued rules
    theoryPane = new JList(theoryListModel);
    theoryPane.setSelectionForeground(Color.BLUE);
    theoryPane.setSelectionBackground(Color.lightGray);
    theoryPane.createToolTip();
    String os = System.getProperty("os.name");
    theoryPane.createToolTip();
    String tip = "<html>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;DROP theory file here  to open it ("+os+").<br>"
                 +"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;File with <tt>.fol</tt> extension is converted to geolog. <br>"
                 +"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Other files are assumed to contain geolog theories.<br>"
                 +"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;[n] means n is queued rule. ";
    theoryPane.setToolTipText(tip);
    theoryPane.setTransferHandler(new DropFileHandler());
    theoryPane.setFont(new Font("monospaced", Font.PLAIN, 14));
    theoryPane.setBorder(BorderFactory.createTitledBorder("Geolog Theory"));

    // shown in a scroller ...
    treeScroller = new JScrollPane(treePane);
    // Gives the tree pane its enclosing scroller.
    treePane.scrollPane = treeScroller;
    JScrollPane theoryScroller = new JScrollPane(theoryPane);

    // now the split content...
    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScroller, theoryScroller);

    // ...add...
    getContentPane().add("North", toolbar);
    getContentPane().add("Center", splitPane);
    getContentPane().add("South", ruleLabel);

    // The frame is not shown yet, so this is the width from setSize, i.e. 500.
    int w = getSize().width/2;
    splitPane.setDividerLocation(w);

    // Exit hook.
    addWindowListener(
      new WindowAdapter()
      {
        // Close is set to do nothing, so this hook is the only path to quitting.
        public void windowClosing(WindowEvent e)
          {exitExam();}
        // Minimizing clears the tree selection and hides the data window shared by all tree panes.
        public void windowIconified(WindowEvent we)
          {treePane.selected = -1; TreePane.dw.setVisible(false);} // clean up window...
        public void windowDeiconified(WindowEvent we) {}
      });
    // The default translation; the folmethod dialog treats any value other than "verbose" or
    // "terse" as coherent.
    folMethod = "terse";
    // Showing the frame is posted to the event thread, so the constructor finishes first.
    EventQueue.invokeLater(
       new Runnable()
       {
         public void run() {
         Colog.this.setVisible(true);
         Colog.this.getLocationOnScreen();
       }
      });
    toggle = true;
    // The redirect comes last, so the os.name println above still goes to the original stdout.
    redirectSystemStreams();
  }
  
  /**
   * Each chunk is appended on the event dispatch thread through invokeLater, so text written from
   * any thread reaches the text area in posting order.
   */
  private void updateConsole(final String text) {
    SwingUtilities.invokeLater(
       new Runnable() 
       { 
         public void run() 
         {
           console.messages.append(text);
         }
       });
  }
  
  /**
   * Replaces the JVM-wide System.out and System.err; with several windows, output goes to the
   * console of the most recently built frame.
   */
  private void redirectSystemStreams() {
    OutputStream out = 
      new OutputStream() 
      {
        @Override
        public void write(int b) throws IOException {
          updateConsole(String.valueOf((char)b));
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
          // The bytes are decoded with the platform default charset.
          updateConsole(new String(b, off, len));
        }

        @Override
        public void write(byte[] b) throws IOException {
          write(b, 0, b.length);
        }
      };     
    // Auto-flush is on, so each println reaches the console without an explicit flush.
    System.setOut(new PrintStream(out, true));
    System.setErr(new PrintStream(out, true));
  }  
  
  /** Refresh the view and the controls. */
  protected void update()
  {
  	// Layout and repaint come first, then the controls hook.
  	orient();
  	enableActions();
  }

  /** Update tree view and divider. */
  protected void orient()
  {
    // Tree coordinates are recomputed before the repaint uses them.
    treePane.setXY();
    treePane.repaint();
    wiggle();
  }

  /** Wiggle the divider to force redraw. */
  protected void wiggle()
  {
    // The divider moves +1 and then -1 on alternate calls, so every two calls return it to where
    // it was, e.g. 500, then 501, then 500.
    splitPane.setDividerLocation(splitPane.getDividerLocation()+(toggle ? 1 : -1));
    if(toggle) toggle = false;
    else toggle = true;
    // Both scroll bars are set to the tree's preferred size; setValue clamps to the scroll range,
    // so the view jumps to the bottom-right of the tree.
    JScrollBar sv = treeScroller.getVerticalScrollBar();
    JScrollBar sh = treeScroller.getHorizontalScrollBar();
    Dimension d = treePane.getPreferredSize();
    sv.setValue(d.height);
    sh.setValue(d.width);        
  }

  /**
   * Hook for enabling or disabling controls; currently does nothing.
   */
  public void enableActions() {
  }

  /**
   * Set search bounds.
   */
  protected void setBounds(int d, int w)
  {
    // The tree is emptied before the bounds change, so results from the old bounds never remain on
    // screen.
    clear();
    String bounds = "<html>depth="+String.valueOf(d)+"<br>width="+String.valueOf(w);
    boundsLabel.setText(bounds);
    // A depth change needs a new DFTree; a width-only change updates the current tree, and its
    // capacity becomes d*w, e.g. 200*2000 = 400000.
    if(d != tree.depth) {
      // The rule held in the active theory's removed field is captured before the tree is
      // replaced, then reinserted at index 0 of theory for the new tree.
      Rule tr = tree.activeTheory == null ? null : tree.activeTheory.removed;
      tree = new DFTree(d, w);
      tree.setLogging(true);
      if(theory != null) {
      	if(tr != null) theory.add(0, tr);
      	tree.setTheory(theory);
      	setTheoryList(theory);
      }      
      treePane.setGeologTree(tree);
      treePane.setXY();
    } else {
      tree.width = w;
      tree.capacity = d*w;
      tree.setLogging(true);
    }
    treePane.setGeologTree(tree);
    // The complexity limit is copied onto the tree, which may be a new instance, as long as
    // limiting is on.
    if(complexityButton.isSelected()) tree.complexity_limit = (int) cspinner.getValue();
  }

  /**
   * Handle various actions from the toolbar and menu.
   */
  public void actionPerformed(ActionEvent e)
  {
    // Commands are matched as strings; anything unmatched, including "reload" when no file is open
    // yet, falls through to orient().
    String comc = e.getActionCommand();
    if(comc.equals("Toolbar")) {
      if(toolbar.isVisible()) toolbar.setVisible(false);
      else toolbar.setVisible(true);
    } else if(comc.equals("info")) {
      // Shows VERSION as the dialog title along with the toolbar icon.
      JOptionPane.showMessageDialog(this,
         "<html>Website :<br><br><tt>http://www.prover.example/colog/",VERSION,
	 JOptionPane.INFORMATION_MESSAGE, new ImageIcon(getClass().getResource("images/qmarks.gif")));
    } else if(comc.equals("console")) {
      console.setVisible(true);    
    } else if(comc.equals("open"))
      open();
    else if(comc.equals("reload") && fileSpec.isFile()) 
      open(fileSpec);
    else if(comc.equals("convert"))
      convert();
    else if(comc.equals("latex"))
      latex();
    else if(comc.equals("cmodels"))
    	cmodels();
    else if(comc.equals("run")) {
      // Any earlier status text is blanked before the search starts.
      ruleLabel.setText("      ");
      autorun();
    }
    else if(comc.equals("clear")) {
      clear();
      ruleLabel.setText("      ");
    }	else if(comc.equals("bounds")) {
      // Labels and text fields alternate, so the dialog shows depth then width.
      Object [] opts = new Object [4];
      opts[0] = new JLabel("depth");
      opts[1] = new JTextField();
      opts[2] = new JLabel("width");
      opts[3] = new JTextField();
      Object [] buttons = {"Ok", "Cancel"};
      int user;
      boolean bad = true;
      // The dialog repeats until it gets valid input or is cancelled; the fields are refilled with
      // the current bounds on each pass, so bad entries such as "0" or "abc" are discarded.
      while(bad) {
        ((JTextField) opts[1]).setText(String.valueOf(treeDepth));
        ((JTextField) opts[3]).setText(String.valueOf(treeWidth));
        user = JOptionPane.showOptionDialog(this, opts, "    Set Search Bounds    ", JOptionPane.DEFAULT_OPTION,
                     JOptionPane.QUESTION_MESSAGE, null, buttons, buttons[0]);
        // Cancel, or closing the dialog, keeps the bounds and the tree.
        if(user != 0) return;
        // The -1 defaults make a failed parse fall into the d < 1 || w < 1 check.
        int d = -1; int w = -1;
        try{
        	d = Integer.parseInt(((JTextField) opts[1]).getText());
          w = Integer.parseInt(((JTextField) opts[3]).getText());
          bad = false;
        } catch(Exception exc) {}
        // Both values must be at least 1 before they are stored.
        if(d < 1 ||  w < 1) bad = true;
        else {
          treeDepth = d;
          treeWidth = w;
          bad = false;
        }
      }
      // This runs even when the values are unchanged, so OK always clears the tree.
      setBounds(treeDepth, treeWidth);
    }
    else if(comc.equals("folmethod")) {
      Object [] opts = new Object [3];
      JRadioButton vrb = new JRadioButton("verbose translation");
      JRadioButton trb = new JRadioButton("terse translation");
      JRadioButton crb = new JRadioButton("preserve coherent axioms (terse)");
      if(folMethod.equals("verbose")) vrb.setSelected(true);
      else if(folMethod.equals("terse")) trb.setSelected(true);
      else crb.setSelected(true);
      // Shown in the order terse, verbose, coherent; the ButtonGroup keeps exactly one selected.
      opts[0] = trb; opts[1] = vrb; opts[2] = crb;
      ButtonGroup bg = new ButtonGroup();
      bg.add(vrb);
      bg.add(trb);
      bg.add(crb);
      Object [] buttons = {"Ok", "Cancel"};
      int user = JOptionPane.showOptionDialog(this, opts, "    FOL translation method    ", JOptionPane.DEFAULT_OPTION,
         JOptionPane.QUESTION_MESSAGE, null, buttons, buttons[0]);
      // Only OK commits the choice; it affects the next FOL load, not a theory already loaded.
      if(user == 0) { folMethod = (crb.isSelected() ? "coherent" : (vrb.isSelected() ? "verbose" : "terse")); }
    } else if(comc.equals("proof")) {
      DataWindow dw = new DataWindow();
      dw.setLocation(400, 400);
      dw.setSize(600, 400);
      dw.setTitle("Proof");
      // The proof text is prefixed with the theory file path.
      dw.setText(fileSpec.toString()+"\n"+tree.proof());
      dw.setVisible(true);
    } else if(comc.equals("new")) {
      // The new frame builds its own counter; it is replaced by this shared one after the
      // increment.
      Colog colog = new Colog();
      sharedCount.count++;
      colog.sharedCount = sharedCount;
    } else if(comc.equals("complexity")) {
      if(complexityButton.isSelected()) {
        tree.complexity_limit = (int) cspinner.getValue();
        complexityButton.setToolTipText("     Limit function complexity ON");
        complexityButton.setForeground(Color.RED);
        if(theory != null) enableActions();
      } else {
       // -1 is stored when limiting is off.
       tree.complexity_limit = -1;
       complexityButton.setToolTipText("     Limit function complexity OFF");
       complexityButton.setForeground(Color.BLACK);
       if(theory != null) enableActions();       
      }
    }    
    else orient();
  }

  /** Action on complexity spinner. */
  public void stateChanged(ChangeEvent ce) {
    // Spinner changes take effect only while the complexity button is selected.
    if(complexityButton.isSelected()) tree.complexity_limit = (int) cspinner.getValue();
  }

  /**
   * Automatically iterate forward inference.
   */
  protected void autorun()
  {
    // Each run starts from an empty tree; the search runs synchronously in this call.
    clear(); // clear tree
    ruleLabel.setText("      ");
    // Run until finish or limit(s) ...
    long t = System.currentTimeMillis();
    tree.dfSearch();
    // Elapsed wall-clock time in milliseconds.
    t = System.currentTimeMillis() - t;
    String reason = "no message yet";
    System.out.println("depth="+ tree.depth+" width="+tree.width);
    System.out.println( "Proof Branches    = "+tree.proofBranches);
    System.out.println( "Contra Models     = "+tree.counterModels);
    System.out.println( "Too Deep Branches = "+tree.tooDeepBranches);
    System.out.println( "Too Wide Branches = "+tree.tooWideBranches);
    // PROOF needs all three branch collections empty; counter models take precedence over blocked
    // branches, and are called "possible" while the complexity limit is on.
    if(tree.counterModels.isEmpty() && tree.tooDeepBranches.isEmpty() && tree.tooWideBranches.isEmpty()) {
      reason = "PROOF";
    } else if(!tree.counterModels.isEmpty()) {
      // The suffix is empty for exactly one model, e.g. 1 gives "model", 3 gives "models".
      String plural = tree.counterModels.size() == 1 ? "" : "s";
      if(complexityButton.isSelected()) {
        reason = "Possible counter model"+plural+", see Colog Console";
      } else {
        reason = "Counter model"+plural+", see Colog Console";
      }
    } else {
        reason = "Blocked branches, see Colog Console";
    }
    update();
    ruleLabel.setForeground(Color.MAGENTA.darker().darker());
    final String stats = 
      "#inferences="+String.valueOf(tree.inferenceTally)
         +", #facts="+String.valueOf(tree.count)
         +", #branches="+String.valueOf(tree.branchCount)
         +", time="+String.valueOf(t)+" ms ";
    System.out.println(stats);
    System.out.println("-------------------------------------------");
     
    // The same statistics go to the console and the status label.
    ruleLabel.setText(reason + ", "+stats);
    wiggle();
  }

  /**
   * Clear the prover tree.
   */
  protected void clear()
  {
    // Clearing also drops the selection and hides the data window, so no stale node details stay
    // on screen.
    treePane.setSelected(-1);
    TreePane.dw.setVisible(false);
    tree.clear();
    update();
  }

  /**
   * Initialize a file chooser and select theory file.
   */  
  protected synchronized void open() {
     JFileChooser fc = new JFileChooser();
     JLabel label = new JLabel("<html>&nbsp; Assumption: <br> &nbsp; <tt>*.fol</tt> is FOL theory <br>&nbsp; otherwise <br>&nbsp; <tt>*.* is geolog theory</tt>");     
     fc.setAccessory(label);
     // The chooser starts at the last file, or at the working directory before any load.
     fc.setSelectedFile(fileSpec);    
     int val = fc.showOpenDialog(this);
     // Cancelling leaves the current theory and tree untouched.
     if(val == JFileChooser.APPROVE_OPTION) {
       File f = fc.getSelectedFile(); 
       open(f);
     }
  }

  /**
   * Open the specified theory file. The file is assumed to be geolog unless it has a .fol suffix.
   */
  protected void open(File f)
  { 
    // All state is reset before loading; theory is null, so a failed load leaves the window
    // closable without a prompt.
    tree.clear();
    disableControls();
    setTitle("Colog");
    theoryListModel.clear();
    ruleLabel.setText("   ");
    treePane.selected = -1;
    theory = null;
    String fn = f.getName();
    // The suffix test is case-sensitive: "a.b.fol" loads as FOL, but "a.FOL" is read as geolog.
    int lastdot = fn.lastIndexOf(".");
    if (lastdot > -1 && fn.substring(lastdot+1, fn.length()).equals("fol")) {
      open_fol(f);
      // fileSpec is set whether or not the load succeeds, so reload retries the same file.
      fileSpec = f;
    } else {
      open_geolog(f);
      fileSpec = f;
    }
  }

  /**
   * Open a geolog theory.
   */
  protected synchronized void open_geolog(File f)
  { 
    clear(); // clear tree
    tree.activeTheory = null; // set unknown state
    console.messages.setText("");
    // If the file cannot be opened, the exception is printed and the null reader is still passed
    // to the loader.
    FileInputStream reader = null;
    try {
      reader = new FileInputStream(f);
    } catch(Exception exc) { System.out.println(exc); }
    GeologLoader geoLoader = new GeologLoader(reader);
    // There are three outcomes: no rules gives an error dialog; parse errors show the rules in red
    // with theory left null, so run stays disabled; otherwise the theory becomes active.
    if(geoLoader.theory == null || geoLoader.theory.size() == 0) {
      theory = null;
      treePane.repaint();
      setTitle(BANNER+f.toString());
      JOptionPane.showMessageDialog(this, "No geolog theory here: "+f.toString() + "\nSee Console" , "? ? ?", JOptionPane.ERROR_MESSAGE);
    } else if(geoLoader.error) {
      JOptionPane.showMessageDialog(this, "There were parse errors. See Console.", "Parse Errors", JOptionPane.WARNING_MESSAGE);      
      theory = null;
      treePane.repaint();
      setTitle(BANNER+f.toString());
      theoryPane.setForeground(Color.RED);
      setTheoryList(geoLoader.theory);
    } else {
      theory = geoLoader.theory;
      // The theory is indexed before it is handed to the tree.
      theory.index();
      setTitle(BANNER+f.toString());
      clearMenuItem.setEnabled(true);
      clearButton.setEnabled(true);
      runButton.setEnabled(true);
      runMenuItem.setEnabled(true);
      theoryPane.setForeground(Color.BLACK);
      tree.setTheory(theory);
      setTheoryList(theory);
      // Hide the data window.
      TreePane.dw.setVisible(false);      
      update();
    }
  }
  
  /**
   * Convert TPTP to fol.
   */
  protected synchronized void convert()
  {
    // select input file
    JFileChooser fc = new JFileChooser();
    fc.setDialogTitle("Convert");
    fc.setSelectedFile(fileSpec); // initialization    
    int val = fc.showOpenDialog(this);
    if(val == JFileChooser.APPROVE_OPTION) {
      try {
        // The converter returns the file it wrote; any failure is only printed to the console.
        File out = TPTP.TPTP2Fol(fc.getSelectedFile());
        JOptionPane.showMessageDialog(this, out.toString()+" created");
      }   
      catch (Exception is) {
        System.out.println(is);
      }
    }
  }

  /**
   * Generate LaTeX picture code for prover tree.
   */
  protected synchronized void latex()
  {
    // The output sits beside the theory file with ".tex" appended, e.g. /x/t.geo becomes
    // /x/t.geo.tex.
    File laf = new File(fileSpec.getAbsolutePath()+".tex");
    LaTeXTree latex = new LaTeXTree(treePane);
    String astring = JOptionPane.showInputDialog(this, "Tree x-offset: ", "0");
    int xoffset = 0;
    try {
      // A non-number, or null from Cancel, makes parseInt throw, so the offset stays 0.
      xoffset = Integer.parseInt(astring);
    } catch(Exception oops) { System.out.println(oops); }
    latex.xoffset = xoffset;
    // try-with-resources closes the writer even if writing fails.
    try (FileWriter fw = new FileWriter(laf)) {
      fw.write(latex.laTeX(laf.toString()));
    }
    catch(Exception exc) {System.out.println(exc); return;}
    JOptionPane.showMessageDialog(this, laf.toString(), ".tex File created", JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Write the counter models of the tree to a .cm file.
   */
  protected synchronized void cmodels()
  {
    // Returns silently when there is nothing to write.
    if(tree.counterModels == null || tree.counterModels.isEmpty()) return; // disabled for no counter models 
    // The path is the theory file with ".cm" appended.
    File laf = new File(fileSpec.getAbsolutePath()+".cm");
    try (FileWriter fw = new FileWriter(laf)) {
      fw.write(tree.reportCounterModels());
    }
    catch(Exception exc) {System.out.println(exc); return;}
    JOptionPane.showMessageDialog(this, laf.toString(), ".cm File created", JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Repopulate the theory list.
   * @param theory  theory to display
   */
  protected void setTheoryList(Theory theory)
  {
    // The list is rebuilt from scratch each time, so calling it again after a tree change
    // refreshes the queued markers.
    theoryListModel.clear();
    int ruleNumber = 1;
    Iterator<Rule> ir = theory.iterator();
    while(ir.hasNext()) {
      Rule rr = ir.next();
      String ex = rr.existential > 0 ? "?" : ".";
      // Numbering starts at 1. A queued rule is shown as "[2] rule" and others as " 2  rule". The
      // line ends in "?" when existential > 0, otherwise ".".
      // A rule is marked queued only when there is an active theory (none after a failed load).
      boolean queued = tree.activeTheory != null && tree.activeTheory.queued(ruleNumber);
      String start = queued ? "[" : " ";
      String fin = queued ? "] " : "  ";
      String bodyHead = start+String.valueOf(ruleNumber)+fin+rr.toString() + ex;
      theoryListModel.addElement(bodyHead);
      ruleNumber++;
    }
    // The NOMATCH row is always last, even for an empty theory.
    theoryListModel.addElement(NOMATCH);
  }

  /**
   * Open the given FOL file.
   */
  protected synchronized void open_fol(File f)
  { 
    clear(); 	// clear tree
    // The tree has no active theory until setTheory below, so setTheoryList marks no rule as
    // queued on a failure path.
    tree.activeTheory = null;	// set unknown state
    console.messages.setText("");
    ruleLabel.setText("   ");    
    treePane.selected = -1;    
    FileInputStream reader = null;
    try {
      reader = new FileInputStream(f);
    } catch(Exception exc) { System.out.println(exc); }		
    try {
      // Any exception from parsing or translation lands in the catch below, which clears the list
      // and tree and disables the controls.
      FolLoader fl = new FolLoader(reader);
      DataWindow dw = new DataWindow();
      dw.setLocation(50, 50);
      dw.setSize(800, 600);
      dw.setTitle(f.toString());
      // The translation uses the folMethod chosen at the moment of loading.
      theory = fl.fol.geolog(folMethod);
      theory.index();
      setTitle(BANNER+f.toString());
      // The data window shows the FOL source followed by its geolog translation.
      StringBuffer tot = new StringBuffer();
      tot.append(fl.fol.toString());
      tot.append("\n//--- geolog("+folMethod+") --------------------------\n\n");
      tot.append(theory.toString());
      dw.setText(tot.toString());
      dw.setVisible(true);
      clearButton.setEnabled(true);
      clearMenuItem.setEnabled(true);
      runButton.setEnabled(true);
      runMenuItem.setEnabled(true);
      theoryPane.setForeground(Color.BLACK);
      tree.setTheory(theory);
      setTheoryList(theory);
      // Hide the data window.
      TreePane.dw.setVisible(false);      
      update();
    } catch(Exception oops) { 
      setTitle("Colog load error");
      theoryListModel.clear();
      tree.clear();
      treePane.repaint();
      treePane.setSelected(-1);
      TreePane.dw.setVisible(false);
      treePane.repaint();
      disableControls();
      JOptionPane.showMessageDialog(this, oops, "Fol load error -- See Console.", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Disable controls.
   */
  private void disableControls()
  {
    // ruleLabel is blanked as well, since its text belongs to the previous theory.
    runButton.setEnabled(false);
    runMenuItem.setEnabled(false);
    clearButton.setEnabled(false);
    clearMenuItem.setEnabled(false);
    ruleLabel.setText("");
  }

  /** toolbar */
  private JToolBar toolbar;

  /**
   * Ask if user wants to exit.
   */
  private void exitExam()
  {
    // With no theory loaded the window closes without asking.
    if(theory == null) {
      if(sharedCount.count == 1) System.exit(0);
      else {
        sharedCount.count--;
        dispose();
      }
      return;
    } else Toolkit.getDefaultToolkit().beep();
    Object [] buttons = {"Quit", "Cancel"};
    int user = JOptionPane.showOptionDialog(this," quit?", "Confirm Quit",
		  JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null,
                  buttons, buttons[0]);
    // YES_OPTION is 0, the index of "Quit"; Cancel gives 1 and closing the dialog gives -1, and
    // both keep the window.
    if (user == JOptionPane.YES_OPTION) { // quit
      if(sharedCount.count == 1) System.exit(0); 
      else {
        sharedCount.count--;
        dispose();
      }
    }
  }

  
  /**
   * Start colog.
   */
  public static void main(String [] args)
  {   
    // The constructor queues making the window visible, so nothing more is needed here.
    new Colog();
  }
  
  /**
   * Accepts drops either as a Java file list or as a text/uri-list string.
   */
  class DropFileHandler extends TransferHandler
  {
    public boolean canImport(JComponent comp, DataFlavor[] flavors) {
      // Every flavor is accepted here; importData decides and returns false for unusable drops.
      return true;
    }
    public boolean importData(JComponent comp, Transferable t) {
      if(t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
        try {
          List list = (List) t.getTransferData(DataFlavor.javaFileListFlavor);
          Iterator ir = list.iterator();
          // Only the first dropped file is opened.
          File f = (File) ir.next();
          open(f);
          return true;
        }
        catch (Exception exc) {
          System.out.println(exc);
        }
      }
      // Otherwise look for a text/uri-list DataFlavor (e.g. on Linux).
      DataFlavor [] dfa = t.getTransferDataFlavors();
      String flavorString = "java.awt.datatransfer.DataFlavor[mimetype=text/uri-list;representationclass=java.lang.String]";
      int at = -1;
      for(int i=0; i < dfa.length; i++) {
        // Flavors are matched on their toString prefix; the last match wins.
        if(dfa[i].toString().startsWith(flavorString)) at = i;
      }
      if(at == -1) return false;
      try {
        String name = (String) t.getTransferData(dfa[at]);
        name = name.trim();
        // On Linux the name of the file might look like file://localhost//home/... so drop the host part.
        int ii = name.indexOf("localhost");
        if(ii > -1) name = name.substring(0, ii)+name.substring(ii+9, name.length());
        // new File(URI) needs an absolute file URI; anything else throws and the drop returns
        // false.
        File f = new File(new URI(name));
        open(f);
        return true;
      } catch(Exception exc) {	  
        System.out.println(exc);
        return false;
      }
    }
  }
}
