/*
 * Entry point for a depth-first prover over geolog or fol theories. With no arguments, main opens
 * the Colog window, and with help, h, version or v it prints HELP. Otherwise it reads key=value
 * options and builds one DFTree; for each theory file it loads the theory with open_fol or
 * open_geolog, indexes it, hands it to the tree, clears the tree and prints the line built by
 * search.
 */
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;

import sam.fol.antlr.FolLoader;
import sam.gui.Colog;
import sam.infer.DFTree;
import sam.lang.Theory;
import sam.lang.antlr.GeologLoader;

public class colog
{

    public static void main(String[] args)
    {

        if(args.length > 0)
        {
            if( args[0].equals("help")
                ||
                args[0].equals("h")
                ||
                args[0].equals("version")
                ||
                args[0].equals("v")
                 )
            {
                System.out.println(HELP);
                return;
            }

            int         loop_index;
            File        file     = null;
            // Defaults match HELP: depth 300, width 1000, complexity -1 (off) and logging off.
            int         d        = 300;
            int         w        = 1000;
            int         c        = -1;
        boolean     b        = false;
            // Options may come in any order, unknown ones are ignored and a later duplicate
            // overrides an earlier one; a non-numeric depth, width or complexity makes
            // Integer.parseInt throw NumberFormatException out of main, and only log=true turns
            // logging on.
            for(loop_index = 0; loop_index < args.length; loop_index++)
            {
                if(args[loop_index].startsWith("file="))            file = new File(args[loop_index].substring(5).trim());
                else if(args[loop_index].startsWith("depth="))      d    = Integer.parseInt(args[loop_index].substring(6));
                else if(args[loop_index].startsWith("width="))      w    = Integer.parseInt(args[loop_index].substring(6));
                else if(args[loop_index].startsWith("complexity=")) c    = Integer.parseInt(args[loop_index].substring(11));
                else if(args[loop_index].startsWith("log="))        b    = args[loop_index].substring(4).trim().equals("true");
            }
            if(file == null || !file.exists())
            {
                System.out.println("no input file");
                return;
            }
            DFTree T         = new DFTree(d,w);
            T.complexity_limit = c;
            T.setLogging(b);
            File[] theoryfiles;
            if(file.isDirectory())
            {
                // A folder is read one level deep, skipping hidden entries through Visible.
                theoryfiles = file.listFiles(new Visible());
            }
            else
            {
                theoryfiles    = new File[1];
                theoryfiles[0] = file;
            }
            for(loop_index = 0; loop_index < theoryfiles.length; loop_index++)
            {
                boolean success = true;
                Theory t     = null;
                try
                {
                    String fn = theoryfiles[loop_index].getName();
                    // Only a name ending in .fol, matched case-sensitively, is read as fol; for
                    // example, a.fol gives q = 1 and suffix fol, while a.FOL or a name with no dot
                    // goes to the geolog loader.
                    int q     = fn.lastIndexOf(".");
                    if(q > -1 && fn.substring(q + 1, fn.length()).equals("fol"))
                    {
                        t = open_fol(theoryfiles[loop_index], "terse");
                    }
                    else
                    {
                        t = open_geolog(theoryfiles[loop_index]);
                    }
                }
                catch(Exception e)
                {
                    success = false;
                    System.out.println("Cannot load " + theoryfiles[loop_index].getName());
                }
                // The loaders print their own errors and return null, so a null theory is skipped
                // just like one that failed with an exception.
                if(success==false || t == null) continue;
                t.index();
                T.setTheory(t);
                T.clear();
                System.out.println(search(theoryfiles[loop_index].getName(), t, T, b));
            }
        }
        else
        {
            new Colog();
        }
    }

    public static  String search(String fname, Theory t, DFTree T, boolean log)
    //----------------------------------------------------
    {

        // Times dfSearch in wall-clock milliseconds, then classifies the result. PROOF means no
        // counter-model and no branch stopped by the depth or width limit. Any counter-model gives
        // COUNTER_MODEL, or POSSIBLE_COUNTER_MODEL when a complexity limit is set, with s added
        // for more than one. Otherwise the result is BLOCKED_BRANCH.
        long       start = System.currentTimeMillis();
        T.dfSearch();
        long       time  = System.currentTimeMillis() - start;
        String     outcome = "";
        if(T.counterModels.isEmpty() && T.tooDeepBranches.isEmpty() && T.tooWideBranches.isEmpty())
        {
            outcome = "PROOF";
        }
        else if(T.counterModels.isEmpty() == false)
        {
            String q = (T.counterModels.size()==1) ? "" : "s";
            if (T.complexity_limit > -1)
            {
                outcome = "POSSIBLE_COUNTER_MODEL" + q;
            }
            else
            {
                outcome = "COUNTER_MODEL" + q;
            }
        }
        else
        {
            outcome = "BLOCKED_BRANCH";
        }
        StringBuffer b = new StringBuffer();
        b.append("Colog1.8: file=");          // increment the version name here!
        b.append(fname);
        b.append(", ");
        b.append("d=");
        b.append(T.depth);
        b.append(", ");
        b.append("w=");
        b.append(T.width);
        b.append(", ");
        b.append("c=");
        b.append(T.complexity_limit);
        b.append(", ");
        b.append(outcome);
        b.append(", ");
        b.append("#inferences");
        b.append("=");
        b.append(String.valueOf(T.inferenceTally));
        b.append(", ");
        b.append("#facts");
        b.append("=");
        b.append(String.valueOf(T.count));
        b.append(", ");
        b.append("#branches");
        b.append("=");
        b.append(String.valueOf(T.branchCount));
        b.append(", ");
        b.append("time");
        b.append("=");
        b.append(String.valueOf(time));
        b.append("ms");
        // With logging on, the proof text and a dashed separator follow the summary line.
        if(log==true)   b.append("\n" + T.proof() + "----------\n");
        return b.toString();
    }
    //  ----------------------------------------------------
    static class Visible implements FileFilter
    {
        /**
         * Hidden entries are rejected, while directories are not filtered out.
         */
        public boolean accept(File f)
        {
            return !f.isHidden();
        }
    }
    //----------------------------------------------------
    protected  static Theory open_fol(File theoryfile, String text_format)
    // open and load an in-memory theory in fol with given format "boxy" or "terse"
    //
    {
        // The loader converts the fol text into a geolog theory in the given format; on any
        // failure the exception is printed and null is returned.
        Theory t = null;
        try (FileInputStream s1 = new FileInputStream(theoryfile))
        {
            FolLoader fl         = new FolLoader(s1);
            t                    = fl.fol.geolog(text_format);
        }
        catch(Exception e)
        {
            System.out.println(e);
        }
        return t;
    }
    //----------------------------------------------------
    protected static Theory open_geolog(File theoryfile)
    // open and load an in-memory theory
    {
        // On any failure the exception is printed and null is returned, which main treats as a
        // file to skip.
        Theory t = null;
        try (FileInputStream fs = new FileInputStream(theoryfile))
        {
            GeologLoader th    = new GeologLoader(fs);
            t                  = th.theory;
        }
        catch(Exception e)
        {
            System.out.println(e);
        }
        return t;
    }
    //----------------------------------------------------

    static String HELP = "--------------------------------------------------------------------------------\n" + "colog1.8, 23 October 2010                                                       \n" // running version
       + "  > java -jar colog.jar help                                        % this help \n" + "  > java -jar colog.jar                                        % launch the GUI \n"
       + "  > java -jar colog.jar file=f [depth=d width=w complexity=c log=b]   % comline \n" + "       where                                                                    \n"
       + "          f is either a theory file or folder of same                           \n" + "          and defaults are ...                                                  \n"
       + "             d = 300                                                            \n" + "             w = 1000                                                            \n"
       + "             c = -1 (OFF)                                                       \n" + "             b = false                                                          \n"
       + "-------------------------------------------------------------------------------- ";

}
