/*
 * Rewrites a geolog theory so that each occurrence of the domain predicate gets its own numbered
 * name, then adds guard rules that link those names. The constructor loads and indexes the theory.
 * domIndex renames the domain atoms and sets aside function-closure rules. setTable groups
 * argument places into orbits by shared variables and shared constants and marks them in a boolean
 * table. fillTable spreads those links until linked places share columns, and enGuard turns
 * overlapping rows into rules placed at the front of the theory. The steps must run in this order
 * because each one reads fields that the one before it fills.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import sam.lang.Conjunction;
import sam.lang.Disjunction;
import sam.lang.Functor;
import sam.lang.Rule;
import sam.lang.Term;
import sam.lang.Theory;
import sam.lang.Variable;
import sam.lang.antlr.GeologLoader;

public class Guard
//---------------------------------------------------------------------
{
    /*** ATTRIBUTES ***/
    private Theory theory;
    /**
     * Function-closure rules as renamed by fcdomIndex, kept out of theory; enGuard walks them in
     * step with fcdoms, so the two lists must grow together.
     */
    private Theory fClosures;
    private String domname = "dom";
    /**
     * Counter shared by every renaming, so each domain occurrence gets a distinct number, whether
     * it sits in an antecedent, a consequent or a function closure.
     */
    private int domindex;
    private Vector<Place> unidoms;  // dom sorts in LHSs lower case "a"
    private Vector<Place> exidoms;  // dom sorts in RHSs *** UPPER CASE "N" ***
    /**
     * One place per function-closure rule, in the same order as fClosures.
     */
    private Vector<Place> fcdoms;
    // virtual consequent functor names added by these
    // maps the uppercase dom functor name to its constant argument
    private HashMap<Place, Functor>  constantMap;
    /**
     * realm[n] holds the orbits found in rule n of the renamed theory, so its length must equal
     * theory.size().
     */
    private Realm[] realm;
    /**
     * Every place that takes part in the table; a place's position here is its row and column
     * index in table.
     */
    private Orbit universe;
    /**
     * Link relation between universe places, set in both directions; fillTable later spreads each
     * row's links to the rows linked to it.
     */
    private boolean[][] table;
    /**
     * Maps a place back to its index in universe; lookups assume setTable has already put the
     * place into universe.
     */
    private HashMap<Place, Integer> placeMap;
    //------------

    public Guard(File f, String domname) throws IOException
    // constructor
    {
        this.domname = domname;
        GeologLoader loader;
        // The loader has parsed the stream by the time its constructor returns, so the stream can
        // be closed before loader.theory is used.
        try (FileInputStream fis = new FileInputStream(f)) { loader = new GeologLoader(fis); }
        loader.theory.index();


        universe     = new Orbit();
        fClosures    = new Theory();
        fcdoms       = new Vector<Place>();
        placeMap     = new HashMap<Place, Integer>();
        constantMap  = new HashMap<Place, Functor>();
        // domIndex must run before realm is sized, because function-closure rules leave the theory
        // and only the remaining rules count; it also fills unidoms, exidoms, fcdoms and
        // constantMap.
        theory       = domIndex(loader.theory);
        realm        = new Realm[theory.size()];


        setTable();
        fillTable();
        // Guard rules are inserted at position 0, ahead of all renamed rules.
        theory.addAll(0,enGuard());
    }

    /**
     * Prints one line per universe place: its index, its name/position, then its table row as 0s
     * and 1s.
     */
    public String toString()
    // for debugging
    {
        StringBuffer buf = new StringBuffer();
        int u = universe.size();
        for(int i=0; i<u; i++)
        {
            buf.append(i + " ");
            buf.append(universe.elementAt(i).toString());
            buf.append(" ");
            for (int j=0; j<u; j++)
            {
                buf.append(table[i][j]? "1" : "0");
                buf.append(" ");
            }
            buf.append("\n");
        }
        return buf.toString();
    }

    //-------------------------------------

    private void setTable()
    // To be called after domIndex()
    {
        int u;
        for (int n=0; n<theory.size(); n++)
        {
            Rule r = theory.elementAt(n);
            realm[n] = new Realm();

            // Universal variables are those of the antecedent; each one's orbit covers every place
            // in the whole rule where it occurs, so a variable used on both sides links antecedent
            // and consequent places.
            HashMap<String, Integer> uvars = new HashMap<String, Integer>();
            findUniVars(r, uvars);
            for (String v1 : uvars.keySet())
            {
                Orbit u1 = this.places(v1, r);
                realm[n].add(u1);
                universe.union(u1);
            }

            for (Conjunction c : r.consequent)
            {
                // Existential variables are found per disjunct and their orbit covers only that
                // conjunct, so a name reused in two disjuncts yields two separate orbits.
                Set<String> evars = findExiVars(c, uvars);
                for(String  v1 : evars)
                {
                    Orbit u1 = this.places(v1, c);
                    realm[n].add(u1);
                    universe.union(u1);
                }
            }
        }

        // A place that holds only constants is not in an orbit; it gets its table index here.
        for (Place q : constantMap.keySet())
            for (Rule r : theory) universe.union(this.places(constantMap.get(q), r));
        // The universe is now complete, so table can be sized and each place numbered by its
        // position.
        u = universe.size();
        table = new boolean[u][u];
        for (int i=0; i<u; i++) placeMap.put(universe.elementAt(i), new Integer(i));

        for(int i=0; i<theory.size(); i++)
        {
            // Each orbit marks all pairs of its places, including each place with itself.
            for(Orbit o : realm[i]) setTable(o);
        }
        // A place holding a constant is linked to every place, in any rule, where the same
        // constant occurs, so two domain atoms that share a constant end up connected.
        for (Place q : constantMap.keySet())
        {
            int pindex = placeMap.get(q).intValue();
            Functor f = constantMap.get(q);
            for(Rule r : theory)
            {
                Iterator<Place> itr = this.places(f, r).iterator();
                while (itr.hasNext())
                {
                    Place p = itr.next();
                    int qindex = placeMap.get(p).intValue();
                    table[pindex][qindex] = true;
                    table[qindex][pindex] = true;
                }
            }
        }
    }

    /**
     * Marks every ordered pair of the orbit's places, diagonal included; for example, an orbit
     * {p/1, q/2} sets the four cells p–p, p–q, q–p and q–q.
     */
    private void setTable(Orbit o)
    // set orthogonality relation on sorts in orbit o.
    {
        for(int i=0; i<o.size(); i++)
        {
            for(int j=0; j<o.size(); j++)
            {
                int r = placeMap.get(o.elementAt(i)).intValue();
                int c = placeMap.get(o.elementAt(j)).intValue();
                table[r][c] = true;
                table[c][r] = true;
            }
        }
    }

    public Functor functionClosure(Rule r)
    // test whether r is a function closure rule.
    // If so return the range term.
    {
        // A rule qualifies only if it has at most one disjunct and every antecedent atom and every
        // atom of that disjunct is named domname; for example, dom(X), dom(Y) => dom(f(X,Y))
        // returns the atom dom(f(X,Y)).
        if (r.consequent.size() > 1) return null; // 1 possible functional value
        Iterator<Functor> itr = r.antecedent.iterator();
        while (itr.hasNext())
        {   Functor f = itr.next();
            if (domname.equals(f.name)==false) return null; // must be in the domain list
        }
        itr = (r.consequent.elementAt(0)).iterator();
        while (itr.hasNext())
        {   Functor f = itr.next();
            if (domname.equals(f.name)==false) return null; // must be in the domain list
        }
        return (r.consequent.elementAt(0)).elementAt(0);
    }


    public Theory domIndex(Theory theory)
    // index all domain functors.
    {
        // Resets the counter and place lists, then routes each rule: function closures go to
        // fClosures through fcdomIndex and leave the theory, and all others are rewritten by
        // domIndex(Rule) into a new theory.
        domindex  = 0;
        unidoms   = new Vector<Place>();
        exidoms   = new Vector<Place>();
        Theory t1 = new Theory();
        for (Rule r : theory)
        {
            Functor f = functionClosure(r);
            if (f != null)
            {
                fClosures.add(fcdomIndex(r));
                continue;
            }
            t1.add(domIndex(r));
        }
        t1.index();
        return t1;
    }

    
    /**
     * Copies r, replacing each domname atom with a fresh unary atom named domname plus the next
     * counter value and reusing the original argument term; with domname "dom" and the counter at
     * 2, the next two occurrences become dom3 and dom4. Antecedent places go to unidoms and
     * consequent places to exidoms.
     */
    public Rule domIndex (Rule r)
    // index domain functors appearing in r.
    {
        Conjunction a1 = new Conjunction();
        Iterator<Functor> itr = r.antecedent.iterator();
        while (itr.hasNext())
        {
            Functor f = itr.next();
            if (domname.equals(f.name))
            {
                domindex++;
                String name;
                // For a quoted name, the number is inserted before the closing quote, which is
                // searched for from index 2 onward.
                if (f.name.indexOf("'") == 0)
                {
                    int q2 = f.name.indexOf("'",2);
                    name   = f.name.substring(0,q2) + domindex + "'";
                }
                else name = domname + domindex;
                Place p = new Place(name, 1);
                unidoms.add(p);
                // A constant argument links the place by constant, as in the consequent below.
                if (f.args[0].isConstant()==true) constantMap.put(p, (Functor) f.args[0]);
                Functor g = new Functor(name,1);
                g.args[0] = f.args[0];
                a1.add(g);
            } else a1.add(f);
        }
        Disjunction c = new Disjunction();
        for(Conjunction d : r.consequent)
        {
            itr  = d.iterator();
            Conjunction a2 = new Conjunction();
            while (itr.hasNext())
            {
                Functor f = itr.next();
                if (domname.equals(f.name))
                { domindex++;
                  String name;
                  if (f.name.indexOf("'") == 0)
                  { int q2 = f.name.indexOf("'",2);
                    name   = f.name.substring(0,q2) + domindex + "'";
                  } else name = domname + domindex;
                  Place p = new Place(name,1);
                  exidoms.add(p);
                  Functor g = new Functor(name,1);
                  g.args[0] = f.args[0];
                  a2.add(g);
                  // A consequent constant place is put into universe here, while an antecedent one
                  // reaches universe only through the constant loop in setTable.
                  if (f.args[0].isConstant()==true)
                  {
                      constantMap.put(p, (Functor) f.args[0]);
                      universe.add(p);
                  }
                } else a2.add(f);
            }
            c.add(a2);
        }
        return new Rule(a1, c);
    }

    /**
     * Gives the whole function-closure rule one fresh name for all its atoms; for example, with
     * the counter at 5, dom(X), dom(Y) => dom(f(X,Y)) becomes dom6(X), dom6(Y) => dom6(f(X,Y)).
     * The range argument is recorded in constantMap and the place in universe, so setTable links
     * it to every place where that term occurs.
     */
    public Rule fcdomIndex(Rule r)
    // index the domain functors of a function closure rule r.
    {   domindex++;
        String name;
        if (domname.indexOf("'") == 0)
        {
          int q2 = domname.indexOf("'",2);
          name   = domname.substring(0,q2) + domindex + "'";
        }
        else name = (domname + domindex);

        Conjunction a1 = new Conjunction();
        for(Iterator<Functor> it=r.antecedent.iterator(); it.hasNext(); )
        {
            Functor f = it.next();
            Functor g = new Functor(name,1);
            g.args[0] = f.args[0];
            a1.add(g);
        }
        Functor f = (r.consequent.elementAt(0)).elementAt(0);
        Functor g = new Functor(name,1);
        g.args[0] = f.args[0];
        Disjunction cons = new Disjunction();
        Conjunction conjunct = new Conjunction();
        conjunct.add(g);
        cons.add(conjunct);
        Place p2 = new Place(name,1);
        fcdoms.add(p2);
        constantMap.put(p2, (Functor) f.args[0]);
        universe.add(p2);
        return new Rule(a1, cons);
    }

    //-------------------------------------

    protected void fillTable()
    // fill out orbits
    {
        // Repeats full passes until a pass changes no cell: whenever table[i][j] holds, row j
        // absorbs row i. For example, with a–b and b–c set, checking table[b][a] copies row b into
        // row a, which then gains c.
        boolean b = true;
        while(b==true)
        {
            b = false;
            for (int i=0; i<table.length; i++)
            {
                for (int j=0; j<table.length; j++)
                {
                    if (table[i][j] && modify(j,i)) b = true;
                }
            }
        }
    }
    /**
     * Returns true only when some cell of row i turns on, which is what makes fillTable run
     * another pass.
     */
    protected boolean modify(int i, int j)
    // modify row i to include row j.
    {
        boolean b = false;
        for (int k=0; k<table.length; k++)
        {
            if(table[i][k]) continue;
            if(table[j][k]){table[i][k] = true; b = true;}
        }
        return b;
    }

    /**
     * Scans the columns and stops at the first one set in both rows; a row with no set cell never
     * intersects another.
     */
    protected boolean rowsIntersect(int i, int j)
    // true iff rows i & j intersect
    {
        for (int k=0; k<table.length; k++)
        {
            if( table[i][k] && table[j][k] ) return true;
        }
        return false;
    }
    //-------------------------------------


    protected Theory enGuard()
    // the work-horse method.
    //
    //produce rules implied by the table.
    {
        // For each consequent domain place p, builds p(Z) => q1(Z), ..., qk(Z) over every
        // antecedent domain place q whose row meets p's row, and a p with no such q gives no rule.
        // Then, for each function-closure place, it adds one renamed copy of its closure rule per
        // antecedent domain place that meets it. A single Z variable object is shared by all these
        // rules.
        Theory th =  new Theory();
        Variable xx = new Variable("Z");
        Iterator<Place> itr = exidoms.iterator();
        while(itr.hasNext())
        {
            Place p1        = itr.next();
            Functor lhs     = new Functor(p1.name,1);
            lhs.setArg(1,xx);
            Conjunction a1  = new Conjunction();
            a1.add(lhs);
            Conjunction a2  = new Conjunction();
            int m = placeMap.get(p1).intValue();
            for(Iterator<Place> jtr = unidoms.iterator(); jtr.hasNext();)
            {
                Place p2        = jtr.next();
                int n           = placeMap.get(p2).intValue();
                if (rowsIntersect(m,n)==false) continue;
                Functor f       = new Functor(p2.name,1);
                f.setArg(1,xx);
                a2.add(f);
            }
            if (a2.isEmpty()) continue;
            Disjunction c = new Disjunction();
            c.add(a2);
            Rule r = new Rule(a1,c);
            th.add(r);
        }
        itr = fcdoms.iterator();
        Iterator<Rule> fit = fClosures.iterator();
        while(itr.hasNext())
        {
            Place p = itr.next();
            // fit advances in step with itr, which relies on fcdoms and fClosures having been
            // appended one entry each per function-closure rule.
            Rule r = fit.next();
            int m = placeMap.get(p).intValue();
            for(Iterator<Place> jtr = unidoms.iterator(); jtr.hasNext();)
            {
                Place p2        = jtr.next();
                int n           = placeMap.get(p2).intValue();
                if (rowsIntersect(m,n)==false) continue;
                th.add(fclosure(r,p2));
            }
        }
        return th;
    }
    /**
     * Rebuilds closure rule r with every atom renamed to p's name and the arguments kept; for
     * example, r = dom6(X), dom6(Y) => dom6(f(X,Y)) and p = dom2 give dom2(X), dom2(Y) =>
     * dom2(f(X,Y)). Only the first atom of the first disjunct is carried into the consequent.
     */
    private Rule fclosure(Rule r, Place p)
    // generic fclosure rule of a given source sort p and r's (arity 1) range.
    {
        Conjunction co1 = new Conjunction();
        Iterator<Functor> itr = r.antecedent.iterator();
        while (itr.hasNext())
        {
            Functor f         = itr.next();
            Functor g         = new Functor(p.name,1);
            g.args[0]         = f.args[0];
            co1.add(g);
        }
        Conjunction b1        = new Conjunction();
        Functor g             = new Functor(p.name,1);
        Functor r0            = r.consequent.elementAt(0).elementAt(0);
        g.args[0]             = r0.args[0];
        b1.add(g);
        Disjunction consequent = new Disjunction();
        consequent.add(b1);
        return new Rule(co1, consequent);
    }

    //-------------------------------------

    public Orbit places(String  s, Functor f)
    // Return a set of places at which text occurs in f.
    {
        // Each argument position i, counted from 1, where the variable appears at any depth gives
        // Place(f.name, i); for example, X in p(a, g(X), X) gives p/2 and p/3.
        Orbit  q = new Orbit();
        for (int i=0; i<f.args.length; i++)
        {
            if(occurs(s,f.args[i])==false) continue;
            q.add(new Place(f.name, i+1));
        }
        return q;
    }

    public Orbit places(String s, Conjunction c)
    // Return a set of places at which the variable text occurs within conjunction.
    {
        // Collects the places from every atom; addAll keeps duplicates, unlike Orbit.union.
        Orbit q = new Orbit();
        for(Iterator<Functor> itr = c.iterator(); itr.hasNext();)
        {
            Functor f = itr.next();
            Orbit p = places(s,f);
            q.addAll(p);
        }
        return q;
    }

    public Orbit places(String s, Rule r)
    /**
     * Return a set of places at which text occurs within rule.
     */
    {
        // Covers the antecedent and every disjunct of the consequent.
        Orbit q = new Orbit();
        Orbit p = places(s,r.antecedent);
        q.addAll(p);
        for (Conjunction c: r.consequent)
        {
            p = places(s,c);
            q.addAll(p);
        }
        return q;
    }

    public Orbit places(Functor f1, Functor f2)
    // Return a set of places at which f1 occurs in f2.
    {
        // Like the variable form, but matches a functor by its index field, at any depth inside an
        // argument.
        Orbit  q = new Orbit();
        for (int i=0; i<f2.args.length; i++)
        {
            if(occurs(f1,f2.args[i])==false) continue;
            q.add(new Place(f2.name, i+1));
        }
        return q;
    }

    public Orbit places(Functor f, Conjunction c)
    // Return a set of places at which the functor  f occurs within conjunction c.
    {
        Orbit q = new Orbit();
        for(Iterator<Functor> itr = c.iterator(); itr.hasNext();)
        {
            Functor f2       = itr.next();
            Orbit p          = places(f,f2);
            q.addAll(p);
        }
        return q;
    }

    public Orbit places(Functor f, Rule r)
    /*
     * Return a set of places at which the functor f occurs within rule.
     *
     */
    {
        Orbit q = new Orbit();
        Orbit p = places(f,r.antecedent);
        q.addAll(p);
        Iterator<Conjunction> itr = r.consequent.iterator();
        while (itr.hasNext())
        {
            Conjunction c = itr.next();
            p             = places(f,c);
            q.addAll(p);
        }
        return q;
    }

    public boolean occurs(String var, Term t)
    // Does the variable named var occur in t?
    {
        // Any term that is not a variable is treated as a Functor and searched through its
        // arguments, so a term without arguments yields false.
        if(t.isVariable()==true) return var.equals(((Variable) t).name);
        for (int i=0; i<((Functor) t).args.length; i++)
        {
            if (occurs(var,((Functor)t).args[i])) return true;
        }
        return false;
    }

    public boolean occurs(Functor search, Term t)
    // Does search occur in t?
    {
        // Variables never match; a functor matches on an equal index, and otherwise its arguments
        // are searched.
        if(t.isVariable()==true) return false;
        if (search.index == ((Functor)t).index) return true;
        for (int i=0; i<((Functor) t).args.length; i++)
        {
            if (occurs(search,((Functor)t).args[i])) return true;
        }
        return false;
    }

    //----------------------------------------

    private void findUniVars(Rule rule, HashMap<String, Integer> uvars)
    // universal vars
    {
        // Every variable of the antecedent is universal; findVariables records the names as keys
        // of uvars.
        for (Functor f : rule.antecedent) f.findVariables(uvars);
    }

    private Set<String>  findExiVars(Conjunction c, HashMap<String, Integer> uvars)
    // existential vars
    {
        // A variable of the conjunct counts as existential only if the antecedent lacks it.
        HashMap<String, Integer> w = new HashMap<String, Integer>();
        for (Functor f : c) f.findVariables(w);
        Set<String> x = new HashSet<String> ();
        for (String s : w.keySet())
        {
            if (uvars.containsKey(s)) continue;
            x.add(s);
        }
        return x;
    }

    //--------------------------------------

    /**
     * args[0] = theory filename
     * args[1] = domain name to add
     */
    public static void main(String[] args) throws IOException
    {
        String filename = args[0].trim();
        String domname  = args[1].trim();
        // Output goes next to the input with .gd appended, so theory.geo becomes theory.geo.gd;
        // write errors are printed rather than thrown.
        String outname  = filename + ".gd";    // ".gd" mnemonic for guarded domain
        Guard g1        = new Guard(new File(filename),domname);
        try
        {
            FileWriter fw = new FileWriter(outname);
            fw.write(g1.theory.toString());
            fw.flush();
            fw.close();
        }
        catch(Exception e) { System.out.println(e); }
    }



    //----------------------------------------

    private class Place
    {
        /**
         * A place is a predicate name with a 1-based argument position; equality and hashing use
         * only the hash of the string name/position, such as dom3/1.
         */
        String name;
        int position;
        int hash;
        Place(String name, int position)
        {
            this.name     = name;
            this.position = position;
            hash       = (this.name + '/' + String.valueOf(this.position)).hashCode();
        }

        public String toString()
        {
            return name + '/' + position;
        }

        public boolean equals(Object o)
        {   return ((Place) o).hash == hash;
        }

        public int hashCode()
        {   return hash;
        }
    }

    //---------------------------------------

    private class Orbit extends Vector<Place> // a place based orbit
    {
        public Orbit()
        {   super();
        }

        public String toString ()
        {   StringBuffer buf = new StringBuffer();
            buf.append("{");
            for (int i=0; i<this.size(); i++)
            {   buf.append(this.elementAt(i));
                if (i < this.size()- 1) buf.append(", ");
            }
            buf.append("}");
            return buf.toString();
        }

        /**
         * Overloads Vector.contains(Object) for Place arguments and compares hash codes only.
         */
        boolean contains(Place p)
        {
            for (Place p2 : this)
            {
                if (p2.hashCode() == p.hashCode()) return true;
            }
            return false;
        }

        void union(Orbit  o)
        // Add each Place of o to this Orbit unless it's already contained here.
        {
            for (Place p : o)
            {
                if (this.contains(p)) continue;
                this.add(p);
            }
        }

        boolean intersect(Orbit  p)
        // Do this Orbit and Orbit p intersect?
        {
            // Walks the shorter orbit and probes the longer one.
            Orbit r, s;
            if (this.size() <= p.size())
            {   r = this;
                s = p;
            }
            else
            {
                r = p;
                s = this;
            }
            for (Place p2 : r)
            {
                if (s.contains(p2)==false) continue;
                return true;
            }
            return false;
        }
    }

    //---------------------------------------------------

    private class Realm extends Vector<Orbit>
    {
        /**
         * Holds the orbits of a single rule.
         */
        public Realm()
        {   super();
        }

        public String toString ()
        {   StringBuffer buf = new StringBuffer();
            buf.append("[");
            Iterator<Orbit> itr = this.iterator();
            while(itr.hasNext())
            {   buf.append(itr.next().toString());
                buf.append("\n");
            }
            buf.append("]");
            return buf.toString();
        }
    }
}
