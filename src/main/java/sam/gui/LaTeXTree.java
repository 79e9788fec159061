/*
 * Turns the search tree shown in a TreePane into a LaTeX document drawn with the picture
 * environment. laTeX takes the selected node, or node 0, as the root and asks the pane to lay out
 * coordinates. It writes each node's fact as a math label, then joins every child to its parent
 * with a line whose direction is the closest one from a fixed table of allowed slopes.
 */
package sam.gui;

public class LaTeXTree
{ private TreePane treepane;
  public int xoffset;

  // direction vectors allowed by the LaTeX \line command
  private int[] dx= {1,1,1,1,1,2,1,3,2,3,4,5,1,6,5,4,3,5,2,5,3,0,6,5,4,3};
  /**
   * Entry i pairs dx[i] with dy[i]; index 0 is horizontal and index 21 is vertical.
   */
  private int[] dy= {0,6,5,4,3,5,2,5,3,4,5,6,1,5,4,3,2,3,1,2,1,1,1,1,1,1};
  private double[] slope;

  public LaTeXTree(TreePane treepane)
  { this.treepane= treepane;
    xoffset= 70;
    // precompute slope
    slope= new double[dx.length];
    for(int i=0; i<slope.length; i++) slope[i]= (double)dy[i]/dx[i];
  }

  /**
   * Returns the table index whose slope is closest to s, searching from index 1 so the horizontal
   * entry is never picked; s=1.0 gives index 12, the (1,1) direction.
   */
  private int slope(double s)
  { int best=1;
    double dist=Math.abs(s-slope[1]);
    for(int i=2; i<slope.length; i++)
    { double d=Math.abs(s-slope[i]);
      if (d<dist)
      { dist=d; best=i; }
    }
    return best;
  }

  private static String putLine(double x, double y,
    int dx, int dy, double length)
  { StringBuffer sb= new StringBuffer();
    sb.append("\\put(");
    sb.append(String.valueOf(x));
    sb.append(",");
    sb.append(String.valueOf(y));
    sb.append("){\\line(");
    sb.append(String.valueOf(dx));
    sb.append(",");
    sb.append(String.valueOf(dy));
    sb.append("){");
    sb.append(String.valueOf(length));
    sb.append("}} \n");
    return sb.toString();
  }

  private static String putFact(double x, double y, String text)
  { StringBuffer sb= new StringBuffer();
    sb.append("\\put(");
    sb.append(String.valueOf(x));
    sb.append(",");
    sb.append(String.valueOf(y));
    sb.append("){$");
    sb.append(text);
    sb.append("$} \n");
    return sb.toString();
  }

  public String laTeX(String name)
  { int root;
    root= (treepane.selected>-1)? treepane.selected: 0;
    if(treepane.tree==null) return "";
    StringBuffer sb= new StringBuffer();
    sb.append("\\documentclass[11pt]{article} \n");
    sb.append("\\begin{document} \n\n");
    sb.append("\\begin{figure}[h] \n");
    sb.append("\\setlength{\\unitlength}{0.025cm} \n");
    double h= height(root);
    sb.append("\\begin{picture}(0,"+String.valueOf(h)+") \n");
    sb.append("\\small \n");
    sb.append("\\thinlines \n");
    treepane.setXY();
    int e= extent(root);
    // Shifts the subtree sideways so the root lands at x=240 before xoffset is added.
    double x0= 240.0-treepane.X[root];
    double y0= treepane.Y[root];
    for(int i=root; i<=e; i++)
    { double x= x0+treepane.X[i];
      // Picture y grows upward while pane Y grows downward, so Y is flipped against the height h.
      double y= h-treepane.Y[i]+y0;
      sb.append(putFact(x+xoffset,y,treepane.tree.fact[i].
        toString(treepane.tree.activeTheory.geologTheory)+"_{"+i+"}"));
    }
    // Each edge runs from a third of the way across the parent's label, just below it, to the same
    // spot above the child.
    for(int i=root+1; i<=e; i++)
    { int p= treepane.tree.parent[i];
      double px= x0+treepane.X[p]+treepane.width(p)/3.;
      double py= h-treepane.Y[p]+y0-.3*TreePane.nodeHeight;
      double cx= x0+treepane.X[i]+treepane.width(i)/3.;
      double cy= h-treepane.Y[i]+y0+TreePane.nodeHeight;
      double lx= cx-px;
      double ly= cy-py;
      boolean dxp= lx>=0;
      boolean dyp= ly>=0;
      if(!dxp) lx= -lx;
      if(!dyp) ly= -ly;
      // Edges less than 5.5 units across, and any edge to an only child, are drawn straight down,
      // and the length given to a vertical line is its height ly.
      if( lx<5.5 || treepane.getChildren(p).size()==1 )
        sb.append(putLine(px+xoffset,py,0,-1,ly) );
      else
      { int l=slope(ly/lx);
        int dlx=  dxp? dx[l]: -dx[l];
        int dly=  dyp? dy[l]: -dy[l];
        sb.append(putLine(px+xoffset,py,dlx,dly,0.8*lx) );
      }
    }
    sb.append("\\normalsize \n");
    sb.append("\\end{picture} \n");
    sb.append("\\caption{sample tree \\label{figure:sample}} \n");
    sb.append("\\end{figure} \n\n");
    sb.append("\\end{document} \n");
    return sb.toString();
  }

  /**
   * Counts the run of consecutive indices after i that descend from i and stops at the first one
   * that does not, so it finds the whole subtree only when that subtree is numbered contiguously.
   */
  private int extent(int i)
  { int e=i;
    for(int j=i+1; j<=treepane.tree.count && descendent(j,i); j++)
    { e++; }
    return e;
  }

  /**
   * Follows parent links from i until it reaches -1, and returns true if j turns up on the way; a
   * node counts as its own descendant.
   */
  private boolean descendent(int i, int j)
  { int d= i;
    while (d!=-1)
    { if(j==d) return true;
      d=treepane.tree.parent[d];
    }
    return false;
  }

  /**
   * Measures from node's Y down to the lowest node bottom over every index from node to count, not
   * only those in the subtree; an empty tree gives 20.
   */
  public int height(int node)
  { if(treepane.tree.count==0) return 20;
    int max= 0;
    for(int n=node; n<=treepane.tree.count; n++)
    { int h= treepane.Y[n]+TreePane.nodeHeight;
      if (h>max) max=h;
    }
    return max-treepane.Y[node];
  }

  public static void main(String[] av)
  { System.out.println(putLine(1.,2.,3,4,5.));
    System.out.println(putFact(1.,2.,"p(a,b)"));
  }
}
