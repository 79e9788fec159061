/*
 * Lays out a DFTree as a top-down tree of text labels joined by parent–child lines, and lets the
 * user pick nodes, pan and zoom. setGeologTree must run first to size the X, Y and treewidth
 * arrays. setXY then fills treewidth and places every node from node 0. paintComponent draws from
 * those arrays under the current scale. A mouse press divides the pointer position by scale to
 * find a node and shows its rule and inference in info. A drag scrolls scrollPane, and the popup
 * menu changes scale.
 */
package sam.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Line2D;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import sam.infer.DFTree;

public class TreePane extends JPanel implements ActionListener {
	// ------------------------ properties --------------------------------
	public JLabel info;
	protected DFTree tree; 
	/**
	 * X and Y are in unscaled layout units; paintComponent scales them and mousePressed divides by
	 * scale to compare against them.
	 */
	public int X[]; // x coordinate for the upper left corner of the label box
	public int Y[]; // y coordinate for the upper left corner of the label box
	/**
	 * Holds -1 when no node is selected.
	 */
	public int selected; // selected tree node when mouse is pressed
	protected double scale=1.0; // scaling factor used for both x and y
	protected JPopupMenu popedit; // popup menu
	/**
	 * Gives the anonymous listeners this panel as the popup invoker and repaint target.
	 */
	protected TreePane self = this;
	/**
	 * Static, so all TreePane instances share one window; setSelected blanks it.
	 */
	public static DataWindow dw = new DataWindow();	
	
	// ------------------------ variables --------------------------------	
	private int treewidth[];
	/**
	 * Must be assigned before any drag, because mouseDragged reads its scroll bars.
	 */
	public JScrollPane scrollPane;
	/**
	 * Press position in screen pixels; each drag event measures its offset from here.
	 */
	private int mousex,mousey;
	
	// ------------------------ layout constants --------------------------------
	static Font font = new Font("monospaced", Font.PLAIN,14);
	static int nodeHeight = 10;
	/** # of pixels per char**/ 
	static int charWidth = 8;
	/** vertical gap between rows*/
	static int vGap = nodeHeight*3; 
	/** horizontal gap between nodes*/
	static int hGap = 20; 
	/**
	 * Left and top margins of the root subtree, in layout units.
	 */
	static int hoff = 10, voff = 20;

	public TreePane() {
		setBackground(Color.white);
		createToolTip();
		setToolTipText("     Click on tree node to view inference, drag on background to move tree    ");
		
		popedit = new JPopupMenu();
		JMenuItem mi = new JMenuItem("smaller");				
		mi.addActionListener(this); 
		mi.setActionCommand("smaller");
		
		JMenuItem ma = new JMenuItem("larger");				
		ma.addActionListener(this); 
		ma.setActionCommand("larger");
			
		JMenuItem mo = new JMenuItem("original");				
		mo.addActionListener(this); 
		mo.setActionCommand("original");
		popedit.add(mi); 
		popedit.add(ma);
		popedit.add(mo);
		
		addMouseListener(
			new MouseAdapter() {				
				public void mouseReleased(MouseEvent e) {
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					if (e.isPopupTrigger()) popedit.show(self, e.getX(), e.getY());
				}
				
				public void mousePressed(java.awt.event.MouseEvent e) {
					// The popup trigger is a press on some platforms and a release on others.
					if (e.isPopupTrigger()) popedit.show(self, e.getX(), e.getY());
					setCursor(new Cursor(Cursor.MOVE_CURSOR));
					mousex = e.getX();
					mousey = e.getY();					
					// Maps screen pixels back to layout units, e.g. a click at x=90 with scale 0.9
					// tests x=100.
					double px = e.getX()/scale;
					double py = e.getY()/scale;
					int node = getSelectedNode((int)px,(int)py);
					if (node!=-1) { // a node is selected
						selected = node;
						self.repaint();
						// A rule of 0 shows no inference, only the counter-model marker if the
						// node has one.
						if (tree.rule[selected]!=0) {
						info.setText("@"+selected+",rule "+tree.rule[selected]+": "+
								tree.inference[selected].toString(
									tree.activeTheory.geologTheory));
						}
						else {
						  // A null counterModels counts as containing no node.
						  if (tree.counterModels == null ? false : tree.counterModels.contains(selected)) 
				  	  			info.setText(" Counter Model ");	
						  else info.setText(" ");  		
						}
					}
					else {
						selected =-1; 
						info.setText("  ");
						repaint();
					}
				}
			}		
		);
		
		addMouseMotionListener(
			new MouseMotionAdapter() {
				public void mouseDragged(MouseEvent e) {					
					setCursor(new Cursor(Cursor.MOVE_CURSOR));
					int px = e.getX(), py = e.getY();	
					int deltax = px-mousex,
						deltay = py-mousey;
					int sbx=0, sby=0;
					px = e.getX(); py = e.getY();
					JScrollBar bar1 = scrollPane.getHorizontalScrollBar();
					JScrollBar bar2 = scrollPane.getVerticalScrollBar();
					sbx = bar1.getValue();
					sby = bar2.getValue();
					// Moves each bar against the drag by half its offset, e.g. a 40 px drag to the
					// right lowers the horizontal value by 20.
					bar1.setValue(sbx-deltax/2);
					bar2.setValue(sby-deltay/2);

				}; 
			}
		);
	}
	
	public void setGeologTree(DFTree t) {
		tree = t;
		// Arrays are sized by capacity, so tree.count must stay below tree.capacity.
		X = new int[tree.capacity];
		Y = new int[tree.capacity];
		treewidth = new int[tree.capacity];
		selected = -1;
	}
	
	/**
	 * "smaller" and "larger" compound, e.g. two "smaller" give 0.81; "original" resets to 1; any
	 * other command only repaints.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("smaller"))		
				// set the scaling factor to 90%
				scale = 0.9*scale;
		else if (e.getActionCommand().equals("larger"))		
				// set the scaling factor to 110%
				scale = 1.1*scale;
		else if (e.getActionCommand().equals("fit"))
				fitTree();
		else if (e.getActionCommand().equals("original"))
				scale = 1;
		repaint();
	}

	
	/**
	 * Scans nodes in index order and returns the first whose label box, padded by 10 units on
	 * every side, holds the point, so overlapping padded boxes go to the lower index.
	 */
	private int getSelectedNode(int x, int y) {
		if (tree.activeTheory==null) return -1;
		for (int i=0; i<=tree.count; i++)
			if (X[i]-10<x && x < X[i]+width(i)+10 && 
				Y[i]-10<y && y <Y[i] + nodeHeight+10)
				return i;
		return -1;
	}
	
	public double getScale() {
		return scale;
	}
	
	public void setScale(double s) {
		scale = s;
	}
	
	/**
	 * Does not repaint; the caller must do so to move the dashed marker.
	 */
	public void setSelected(int t) {
		selected = t;
		dw.setText("  ");
		dw.setTitle("  ");
	}
	
	public int getSelected() {
		return selected;
	}
	
	public void paintComponent(Graphics g) {
		// Returns before super.paintComponent, so the background is not cleared while no theory is
		// active.
		if (tree.activeTheory==null) return;
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		
		// After this, all drawing uses layout units.
		g2.scale(scale,scale);
		
		for (int i=0; i<=tree.count; i++)
			drawNode(g2,i);
	
		// Starts at 1 because node 0 gets no link to a parent.
		for (int i=1; i<=tree.count; i++)
			drawLink(g2,tree.parent[i],i);
			
		if (selected!=-1) {
			// draw a indicator of the selected node
			Polygon pg = new Polygon();
			// The dashed rectangle sits 5 units outside the label box on each side.
			pg.addPoint(X[selected]-5,Y[selected]-5);
			int w=width(selected), h=nodeHeight;
			pg.addPoint(X[selected]+w+5,Y[selected]-5);
			pg.addPoint(X[selected]+w+5,Y[selected]+h+5);
			pg.addPoint(X[selected]-5,Y[selected]+h+5);
			Stroke oldStroke = g2.getStroke();
	        float dash[] = {5.0f, 3.0f};
	        g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
		        	BasicStroke.JOIN_MITER, 1.0f, dash, 0.0f));
			g.setColor(Color.black);
			g2.drawPolygon(pg);
			g2.setStroke(oldStroke);
		}
		int node=-1;
		if (node!=-1) {
			// draw a red indicator around the node
			Polygon pg = new Polygon();
			pg.addPoint(X[node]-5,Y[node]-5);
			int w=width(node), h=nodeHeight;
			pg.addPoint(X[node]+w+5,Y[node]-5);
			pg.addPoint(X[node]+w+5,Y[node]+h+5);
			pg.addPoint(X[node]-5,Y[node]+h+5);
			Stroke oldStroke = g2.getStroke();
	        float dash[] = {5.0f, 3.0f};
	        g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
		        	BasicStroke.JOIN_MITER, 1.0f, dash, 0.0f));
			g2.setColor(Color.RED);
			g2.drawPolygon(pg);
			g2.setStroke(oldStroke);
			g2.setColor(Color.BLACK);
		}
	}
	
	/**
	 * Estimates the label width as charWidth per character of the fact text, one space and the
	 * node index. For example, fact "p(a)" at node 12 gives (4+1+2)*8 = 56. The " \" suffix from
	 * branches is not counted.
	 */
	protected int width(int node) {
		return charWidth*(tree.fact[node].toString(
			tree.activeTheory.geologTheory).length()+1+
			Integer.toString(node).length());
	}
	
	protected Vector<Integer> getChildren(int node0) {
		Vector<Integer> t = new Vector<Integer>();
		// The index order of this scan sets the left-to-right order of children in setXY.
		for (int node=0; node<=tree.count; node++)
			if (tree.parent[node] == node0) t.add(node);
		return t;
	}
	
	/**
	 * Reads the children's cached treewidth entries, so these must be filled first. For example, a
	 * 56-wide label gives w=76, and with children spanning 100 and 60 the result is 160.
	 */
	private int treeWidth(int node) {
		int w = width(node)+hGap;
		Vector<Integer> children = getChildren(node);
		if (children.isEmpty()) return w;			
		int wc = 0;
		for (Iterator<Integer> i = children.iterator(); i.hasNext();)
			wc += treewidth[i.next()];
		return Math.max(w,wc);
	}
	
	/**
	 * Bottom edge of the lowest label plus 75; with count 0 it returns 75.
	 */
	public int treeHeight(){
		int h = 0;
		if (tree.count > 0)
			for (int i=0;i<=tree.count; i++) {
				int y = Y[i]+nodeHeight;
				if (y > h) h = y;
			}
		return h+75;
	}
	
	// -------------- functions laying out X and Y --------------------
	private void setXY(int node, int xside, int y) {		
		// Centres the label in its subtree span, e.g. xside 10, span 160, width 56 gives X = 10+52
		// = 62.
		X[node] = xside+(treewidth[node]-width(node))/2;
		Y[node] = y;
		Vector<Integer> children = getChildren(node);
		// A single child's span is centred under the parent label, even if that span is wider than
		// the parent's.
		if (children.size()==1) {
			int child = children.elementAt(0);
			setXY(child,
				X[node]+(width(node)-treewidth[child])/2,
				y+vGap+nodeHeight);
		}
		else if (children.size()>1) {
			// Several children are placed side by side from the parent's left edge, each taking
			// its own subtree width.
			int xs = xside;
			Iterator<Integer> it = children.iterator();
			while (it.hasNext()) {
				int child = it.next();
				int w = treeWidth(child);
				setXY(child,xs,y+vGap+nodeHeight);
				xs += w;
			}
		}
	}
	
	public void setXY(){
		if (tree.activeTheory==null) return;
		// fill treewidth with node subtree width
		for (int i=tree.count;i>=0; i--) {
			treewidth[i] = treeWidth(i);
		}
		setXY(0,hoff,voff);
	}
	
	/**
	 * Size of the label extent plus a 25-unit margin, scaled, with 50 extra pixels of height, so
	 * the scroll pane can size its bars.
	 */
	public Dimension getPreferredSize() {
		int x=0, y=0;
		if (tree.count > 0)
			for (int i=0; i<=tree.count; i++) {
				int r = X[i]+width(i);
				int b = Y[i]+nodeHeight;
				if (r > x) x = r;
				if (b > y) y = b;				
			}
		double w = (x+25)*scale;
		double h = (y+25)*scale+50;
		return new Dimension((int)w,(int)h);
	}

	/**
	 * Shrinks the tree to the visible area and never sets scale above 1. For example, a 400 px
	 * wide view of an 800-unit tree gives 0.5, and the smaller ratio wins when both sides
	 * overflow.
	 */
	public void fitTree() {
		int width = getVisibleRect().width;
		int height = getVisibleRect().height;
		double ths = treeWidth(0);
		double vh = treeHeight();
		double widthPart = width/ths, heightPart = height/vh;
		if (widthPart < 1 && heightPart >= 1)
			scale = widthPart;
		else if (widthPart >= 1 && heightPart < 1)
			scale = heightPart;
		else if(widthPart<1 && heightPart<1)
			scale = Math.min(widthPart,heightPart);
		else	scale = 1;
		
		repaint();
	}
	
	/**
	 * Labels of nodes with an inference are blue. A counter-model node gets a red box first, and
	 * its text is drawn black.
	 */
	private void drawNode(Graphics2D g2, int node) {
		if (tree.inference[node]!=null)
			g2.setColor(Color.blue);
		else g2.setColor(Color.black);
		g2.setFont(font);
		if (tree.counterModels == null ? false : 
			tree.counterModels.contains(node)) {
			// fill the box of a counter model node in red
			Polygon pg = new Polygon();
			pg.addPoint(X[node]-5,Y[node]-5);
			int w=width(node), h=nodeHeight;
			pg.addPoint(X[node]+w+5,Y[node]-5);
			pg.addPoint(X[node]+w+5,Y[node]+h+5);
			pg.addPoint(X[node]-5,Y[node]+h+5);
			g2.setColor(Color.RED);
			g2.fillPolygon(pg);
			g2.setColor(Color.BLACK);
		}
		// The baseline at Y+nodeHeight puts the text inside the box starting at Y.
		g2.drawString(tree.fact[node].toString(
				tree.activeTheory.geologTheory)+" "+String.valueOf(node)+branches(node),
				X[node],Y[node]+nodeHeight);
			
	}
	
	/**
	 * Appends one " \" per count in tree.open, e.g. 2 gives " \ \"; a missing entry gives an empty
	 * string.
	 */
	private String branches(int node){
		int n = tree.open!=null && tree.open.get(node)!=null ?  tree.open.get(node) : 0;
		StringBuffer line=new StringBuffer();
		for (int i = 0; i<n; i++) line.append(" \\");
		return line.toString();
	}
	
	private void drawLink(Graphics2D g2, int node1, int node2) {
		int x11 = X[node1]+width(node1)/2;
		int y11 = Y[node1]+(nodeHeight+4)/2; // nodeHeight+4 is the height of the node
		
		int x12 = X[node2]+width(node2)/2;
		int y12 = Y[node2]+(nodeHeight+4)/2;
		
		// Each end is clipped to its own box boundary, aimed at the other box's centre, so the
		// line does not cross the labels.
		Point p1 = getAnchor(node1,x12,y12);
		Point p2 = getAnchor(node2,x11,y11);
		g2.draw(new Line2D.Float(p1.x,p1.y,p2.x,p2.y));
	}

	/**
	 * @return a point on the boundary of the label box. It is the intersection of
	 * x12-x11,y12-y11 with the 4 boundary lines
	 */
	public Point getAnchor(int node, int x12, int y12) {
		// Compares the slope toward the target with the box's half-diagonal: when dy*wd <= dx*ht,
		// the line leaves through a side edge, otherwise through the top or bottom. For example,
		// with wd 40, ht 14, dx -40 and dy -7, 280 <= 560, so the line leaves the left side at y =
		// y11-3.
		int wd = width(node); // width of the node
		int ht = nodeHeight+4; // height of node
		int x11 = X[node]+wd/2;
		int y11 = Y[node]+ht/2;
		// Pushes the anchor 2 px off the box so the line stops short of the label.
		int delta = 2;
		int x,y;
		// Handles a vertical line here, since the slope formulas below would divide by zero.
		if (x12 == x11)
			if (y12 <= y11) { x = x11; y=Y[node]-delta;} 
		    else {x = x11; y = Y[node]+ht+delta;}			 
		else if (x12 < x11)
			if (y12 == y11) {x = X[node]-delta; y = y11;}
			/* line passing top-left corner*/
			else if (y12 < y11)	
				if ((y11-y12)*wd <= (x11-x12)*ht) { x = X[node]-delta; 
					y=y11-(int)((double)wd/(2*(x11-x12))*(y11-y12));}
				else {
					x = x11-(int)((double)ht/(2*(y11-y12))*(x11-x12));
					y = Y[node]-delta;}
			/* line passing bottom-left corner*/
			else if ((y12-y11)*wd <= (x11-x12)*ht) {
				x = X[node]-delta;
				y=y11+(int)((double)wd/(2*(x11-x12))*(y12-y11)); }
			else {
				x = x11-(int)((double)ht/(2*(y12-y11))*(x11-x12)); 
				y = Y[node]+ht+delta;}
				
		else // x12 > x11
			if (y12 == y11) {x = X[node]+wd+delta; y = y11;}
			/* line passing top-right corner*/ 
			else if (y12 < y11)
				if ((y11-y12)*wd <= (x12-x11)*ht) {x = X[node]+wd+delta; 
				y = y11-(int)((double)wd/(2*(x12-x11))*(y11-y12));}
				else {x = x11+(int)((double)ht/(2*(y11-y12))*(x12-x11)); 
				y = Y[node]-delta;}
			/* line passing bottom-right corner*/
			else if ((y12-y11)*wd <= (x12-x11)*ht) { x = X[node]+wd+delta;
				y = y11+(int)((double)wd/(2*(x12-x11))*(y12-y11));}
				else {x = x11+(int)((double)ht/(2*(y12-y11))*(x12-x11)); 
				y = Y[node]+ht+delta;}				
		return new Point(x,y);
	}
}
