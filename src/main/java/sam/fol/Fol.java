package sam.fol;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Vector;

import sam.lang.Conjunction;
import sam.lang.Disjunction;
import sam.lang.Functor;
import sam.lang.Rule;
import sam.lang.Term;
import sam.lang.Theory;
import sam.lang.Variable;

/**
 * A first-order theory, as FolParser reads it, and its translation into geolog rules.
 */
public class Fol
{
    /** The formulas in the order read. */
    public Vector<Formula> theory;

    /**
     * These fields are reset by each call of geolog, so one Fol can be translated several times.
     */
    private Theory geolog;                      // the rules being written
    private String method;                      // "verbose", "coherent" or terse
    private int    count;                       // the last '#n' given out
    /**
     * Filled with every variable name of the theory before any renaming, so a new name never
     * clashes with one used in another formula.
     */
    private HashSet<String> names;              // every variable name in use
    private HashSet<String> bound;              // the names bound so far in the current formula
    private LinkedHashMap<String, Functor> negated;  // each p that has a '~p', by name/arity

    public Fol()
    {
        theory = new Vector<Formula>();
    }

    /**
     * Each formula followed by ".\n", as FolParser reads it.
     */
    public String toString()
    {
        StringBuffer b = new StringBuffer();
        for(Formula f : theory)
            b.append(f.toString()).append(".\n");
        return b.toString();
    }

    /**
     * The geolog rules of the formulas by the given method: "verbose", "coherent", or otherwise
     * terse. The conjectures are proved together: the negation of their conjunction is asserted.
     */
    public Theory geolog(String method)
    {
        this.method = method;
        geolog  = new Theory();
        count   = 0;
        names   = new HashSet<String>();
        negated = new LinkedHashMap<String, Functor>();
        // Keyed by name/arity; the first occurrence of each constant or function symbol is kept,
        // in order of appearance.
        LinkedHashMap<String, Functor> symbols = new LinkedHashMap<String, Functor>();
        for(Formula f : theory)
            collect(f.wff, symbols);

        WFF conjecture = null;
        for(Formula f : theory)
        {
            Vector<String> free = new Vector<String>();
            free(f.wff, new Vector<String>(), free);
            WFF w = f.wff;
            // Free variables are closed universally, in order of first appearance: p(X,Y) becomes
            // ![X,Y]:p(X,Y).
            if(free.size() > 0)
            {
                w = new WFF(WFF.ALL);
                Vector vs = new Vector();
                for(String x : free)
                    vs.add(new Variable(x));
                w.operands.add(vs);
                w.operands.add(f.wff);
            }
            if(f.role.equals("conjecture"))
            {
                if(conjecture == null)
                    conjecture = new WFF(WFF.AND);
                conjecture.operands.add(w);
            }
            else
                assertion(w);
        }
        // The conjectures form one conjunction whose negation is asserted once; with no conjecture
        // nothing is added.
        if(conjecture != null)
        {
            WFF n = new WFF(WFF.NOT);
            n.operands.add(conjecture);
            assertion(n);
        }

        // p(X1,...,Xn), '~p'(X1,...,Xn) => false, first so that a branch closes soon
        int at = 0;
        // Loops over a copy because negate puts into negated while the rule is made.
        for(Functor p : new Vector<Functor>(negated.values()))
        {
            Functor a = new Functor(p.name, variables(p.arity));
            make(conj(a, negate(a)), new Disjunction(), new Vector<String>());
            // Each new rule moves to the next place at the front, so these rules keep their order
            // among themselves: the first goes to 0, the second to 1.
            geolog.add(at++, geolog.remove(geolog.size() - 1));
        }

        // the domain, where some rule needs it
        boolean dom = false;
        // dom rules are written only when some antecedent uses dom.
        for(Rule r : geolog)
            for(Functor f : r.antecedent)
                dom = dom || f.name.equals("dom");
        if(dom)
        {
            boolean constant = false;
            // For each symbol f, dom(X1),...,dom(Xn) => dom(f(X1,...,Xn)); a constant gives true
            // => dom(c).
            for(Functor f : symbols.values())
            {
                Vector xs = variables(f.arity);
                Conjunction a = new Conjunction();
                for(Object x : xs)
                    a.add(dom((Variable) x));
                make(a, disj(conj(dom(new Functor(f.name, xs)))), new Vector<String>());
                constant = constant || f.arity == 0;
            }
            // With no constant nothing would put an element in the domain, so true => dom(X) keeps
            // it non-empty.
            if(!constant)
                make(new Conjunction(), disj(conj(dom(new Variable("X")))), new Vector<String>());
        }
        return geolog;
    }

    /**
     * Writes the rules of one closed asserted formula.
     */
    private void assertion(WFF w)
    {
        // bound starts empty per formula, while names persists, so renaming is fresh across the
        // whole theory.
        bound = new HashSet<String>();
        WFF n = nnf(w, true, new HashMap<String, String>());
        if(method.equals("verbose"))
            make(new Conjunction(), disj(conj(verbose(n))), new Vector<String>());
        else if(method.equals("coherent") && coherent(w))
        {
            Vector<String> u = new Vector<String>();
            while(n.kind == WFF.ALL)
            {
                u.addAll(variables(n));
                n = sub(n, 1);
            }
            rule(n, new Conjunction(), u, false);
        }
        else
            split(n, new Conjunction(), new Vector<String>());
    }

    // ---- terse --------------------------------------------------------------------------------

    /**
     * The terse rules of the NNF formula w under the antecedent a: leading ! add the universal
     * variables u, and a conjunction gives a rule per conjunct.
     */
    private void split(WFF w, Conjunction a, Vector<String> u)
    {
        if(w.kind == WFF.ALL)
        {
            // A copy, so the universals of one conjunct do not leak into its siblings.
            u = new Vector<String>(u);
            u.addAll(variables(w));
            split(sub(w, 1), a, u);
        }
        else if(w.kind == WFF.AND)
            for(Object o : w.operands)
                split((WFF) o, a, u);
        else
            rule(w, a, u, true);
    }

    /**
     * One rule from the disjunction w: its negated atoms join the antecedent a as plain atoms,
     * the other disjuncts make the consequent. dom tells whether witnesses get dom atoms.
     */
    private void rule(WFF w, Conjunction a, Vector<String> u, boolean dom)
    {
        Conjunction ante = new Conjunction();
        ante.addAll(a);
        Disjunction cons = new Disjunction();
        Vector ds = w.operands;
        // A single literal or formula counts as a disjunction of one.
        if(w.kind != WFF.OR)
        {
            ds = new Vector();
            ds.add(w);
        }
        for(Object o : ds)
        {
            WFF d = (WFF) o;
            // A negated atom ~p in the disjunction ~p | q becomes the antecedent atom of p => q.
            if(d.kind == WFF.NOT)
                ante.add(atom(sub(d, 0)));
            else
                cons.addAll(dnf(d, dom));
        }
        make(ante, cons, u);
    }

    /**
     * The consequent for the NNF formula w, with & distributed over |; each ? gives its
     * variables (beside dom atoms when dom), and each ! its own predicate and rules.
     */
    private Disjunction dnf(WFF w, boolean dom)
    {
        Disjunction r = new Disjunction();
        switch(w.kind)
        {
            case WFF.FUNCTOR:
                r.add(conj(atom(w)));
                break;
            case WFF.NOT:
                r.add(conj(negate(atom(sub(w, 0)))));
                break;
            case WFF.OR:
                for(Object o : w.operands)
                    r.addAll(dnf((WFF) o, dom));
                break;
            case WFF.AND:
                // The empty conjunction is the start of the product: (a | b) & (c | d) gives a&c,
                // a&d, b&c, b&d.
                r.add(new Conjunction());
                for(Object o : w.operands)
                {
                    Disjunction s = dnf((WFF) o, dom);
                    Disjunction t = new Disjunction();
                    for(Conjunction c : r)
                        for(Conjunction e : s)
                        {
                            Conjunction ce = new Conjunction();
                            ce.addAll(c);
                            ce.addAll(e);
                            t.add(ce);
                        }
                    r = t;
                }
                break;
            case WFF.EXISTS:
                for(Conjunction c : dnf(sub(w, 1), dom))
                {
                    Conjunction ce = new Conjunction();
                    // The existential variables stay out of u, so make gives them no dom atoms and
                    // they remain witnesses of the consequent.
                    if(dom)
                        for(String y : variables(w))
                            ce.add(dom(new Variable(y)));
                    ce.addAll(c);
                    r.add(ce);
                }
                break;
            case WFF.ALL:
                // A universal inside the consequent is replaced by a new atom q over its free
                // variables, and q => body is written with the body's universals.
                Functor q = define(w);
                split(sub(w, 1), conj(q), variables(w));
                r.add(conj(q));
                break;
        }
        return r;
    }

    /**
     * Whether w is ![x]:(C => D) or ![x]:D, with C a conjunction of atoms and D built from atoms
     * with &, | and ? only.
     */
    private boolean coherent(WFF w)
    {
        while(w.kind == WFF.ALL)
            w = sub(w, 1);
        if(w.kind == WFF.IF)
        {
            WFF c = sub(w, 0);
            // The antecedent must be a single atom or a conjunction of atoms only.
            if(c.kind == WFF.AND)
            {
                for(Object o : c.operands)
                    if(((WFF) o).kind != WFF.FUNCTOR)
                        return false;
            }
            else if(c.kind != WFF.FUNCTOR)
                return false;
            w = sub(w, 1);
        }
        return positive(w);
    }

    /**
     * True only for atoms built up with &, | and ?; any ~, !, => or <=> makes it false.
     */
    private boolean positive(WFF w)
    {
        if(w.kind == WFF.FUNCTOR)
            return true;
        if(w.kind == WFF.EXISTS)
            return positive(sub(w, 1));
        if(w.kind != WFF.AND && w.kind != WFF.OR)
            return false;
        for(Object o : w.operands)
            if(!positive((WFF) o))
                return false;
        return true;
    }

    // ---- verbose ------------------------------------------------------------------------------

    /**
     * The atom that stands for the NNF formula w: a literal itself, otherwise a new predicate,
     * after writing the rule for its connective.
     */
    private Functor verbose(WFF w)
    {
        if(w.kind == WFF.FUNCTOR)
            return atom(w);
        if(w.kind == WFF.NOT)
            return negate(atom(sub(w, 0)));
        Functor q = define(w);
        // Remembered so the rule for q can go before the rules its subformulas add during the
        // recursion.
        int at = geolog.size();
        Conjunction a = conj(q);
        Disjunction c = new Disjunction();
        Conjunction k = new Conjunction();
        switch(w.kind)
        {
            case WFF.AND:
                for(Object o : w.operands)
                    k.add(verbose((WFF) o));
                c.add(k);
                break;
            case WFF.OR:
                for(Object o : w.operands)
                    c.add(conj(verbose((WFF) o)));
                break;
            case WFF.EXISTS:
                for(String y : variables(w))
                    k.add(dom(new Variable(y)));
                k.add(verbose(sub(w, 1)));
                c.add(k);
                break;
            case WFF.ALL:
                for(String y : variables(w))
                    a.add(dom(new Variable(y)));
                c.add(conj(verbose(sub(w, 1))));
                break;
        }
        make(a, c, new Vector<String>());
        // before the rules of the subformulas
        geolog.add(at, geolog.remove(geolog.size() - 1));
        return q;
    }

    // ---- negation normal form -----------------------------------------------------------------

    /**
     * A new copy of w, or of ~w when pos is false, in negation normal form: => and <=> expanded,
     * ~ only on atoms, nested & and | flattened, and every bound variable renamed apart; env maps
     * the names of w's variables to their new names.
     */
    private WFF nnf(WFF w, boolean pos, HashMap<String, String> env)
    {
        WFF r;
        switch(w.kind)
        {
            case WFF.FUNCTOR:
                r = new WFF(WFF.FUNCTOR);
                r.operands.add(copy((Term) w.operands.elementAt(0), env));
                // With pos false an atom is wrapped in ~, the only place ~ remains.
                if(pos)
                    return r;
                WFF n = new WFF(WFF.NOT);
                n.operands.add(r);
                return n;
            case WFF.NOT:
                return nnf(sub(w, 0), !pos, env);
            case WFF.AND:
            case WFF.OR:
                // When negating, & and | swap, as in ~(A & B) = ~A | ~B.
                r = new WFF((w.kind == WFF.AND) == pos ? WFF.AND : WFF.OR);
                for(Object o : w.operands)
                    add(r, nnf((WFF) o, pos, env));
                break;
            case WFF.IF:
                // A => B is ~A | B
                r = new WFF(pos ? WFF.OR : WFF.AND);
                add(r, nnf(sub(w, 0), !pos, env));
                add(r, nnf(sub(w, 1), pos, env));
                break;
            case WFF.IFF:
                // A <=> B is (~A | B) & (A | ~B); its negation (A & ~B) | (~A & B)
                r = new WFF(pos ? WFF.AND : WFF.OR);
                WFF x = new WFF(pos ? WFF.OR : WFF.AND);
                WFF y = new WFF(pos ? WFF.OR : WFF.AND);
                add(x, nnf(sub(w, 0), !pos, env));
                add(x, nnf(sub(w, 1), pos, env));
                add(y, nnf(sub(w, 0), pos, env));
                add(y, nnf(sub(w, 1), !pos, env));
                add(r, x);
                add(r, y);
                break;
            default:
                // ALL or EXISTS
                HashMap<String, String> inner = new HashMap<String, String>(env);
                Vector vs = new Vector();
                for(Object o : (Vector) w.operands.elementAt(0))
                {
                    String v = ((Variable) o).name;
                    // a name already bound in this formula becomes the first V_i used nowhere else
                    String m = v;
                    // A name keeps its own spelling unless this formula already bound it; then the
                    // first of X_1, X_2, ... neither bound here nor used in the theory is taken.
                    for(int i = 1; bound.contains(m) || (!m.equals(v) && names.contains(m)); i++)
                        m = v + "_" + i;
                    bound.add(m);
                    names.add(m);
                    inner.put(v, m);
                    vs.add(new Variable(m));
                }
                WFF body = nnf(sub(w, 1), pos, inner);
                r = new WFF((w.kind == WFF.ALL) == pos ? WFF.ALL : WFF.EXISTS);
                // Nested quantifiers of the same kind merge: ![X]:![Y]:p becomes ![X,Y]:p.
                if(body.kind == r.kind)
                {
                    vs.addAll((Vector) body.operands.elementAt(0));
                    body = sub(body, 1);
                }
                r.operands.add(vs);
                r.operands.add(body);
                return r;
        }
        // A connective left with a single operand is replaced by that operand.
        return r.operands.size() == 1 ? sub(r, 0) : r;
    }

    /**
     * Adds x to the operands of r, or x's operands when x is of r's kind.
     */
    private void add(WFF r, WFF x)
    {
        if(x.kind == r.kind)
            r.operands.addAll(x.operands);
        else
            r.operands.add(x);
    }

    // ---- helpers ------------------------------------------------------------------------------

    /**
     * Adds the rule ante => cons, built of fresh copies of the atoms, with dom(X) in the
     * antecedent for each universal X of the consequent that the antecedent does not bind; true
     * and false stand for an empty side.
     */
    private void make(Conjunction ante, Disjunction cons, Vector<String> u)
    {
        HashMap<String, Integer> va = new HashMap<String, Integer>();
        HashMap<String, Integer> vc = new HashMap<String, Integer>();
        Conjunction a = new Conjunction();
        for(Functor f : ante)
        {
            // Variables are collected from the antecedent and the consequent separately to find
            // the universals only the consequent uses.
            f.findVariables(va);
            // Atoms are copied so the rule shares no objects with the formulas or with other
            // rules.
            a.add((Functor) copy(f, null));
        }
        Disjunction c = new Disjunction();
        for(Conjunction k : cons)
        {
            Conjunction ck = new Conjunction();
            for(Functor f : k)
            {
                f.findVariables(vc);
                ck.add((Functor) copy(f, null));
            }
            c.add(ck);
        }
        for(String x : u)
            if(vc.containsKey(x) && !va.containsKey(x))
            {
                a.add(dom(new Variable(x)));
                va.put(x, 0);
            }
        if(a.isEmpty())
            a.add(new Functor("true", 0));
        if(c.isEmpty())
            c.add(conj(new Functor("false", 0)));
        geolog.add(new Rule(a, c));
    }

    /**
     * A new predicate '#n' for w, applied to w's free variables.
     */
    private Functor define(WFF w)
    {
        Vector<String> x = new Vector<String>();
        free(w, new Vector<String>(), x);
        Vector args = new Vector();
        for(String v : x)
            args.add(new Variable(v));
        // count starts at 0 in geolog, so names run '#1', '#2', ... within one translation.
        count++;
        return new Functor("'#" + count + "'", args);
    }

    /**
     * The atom '~p' with p's arguments; p is noted for its rule p, '~p' => false.
     */
    private Functor negate(Functor p)
    {
        negated.put(p.name + "/" + p.arity, p);
        // Quotes are stripped so 'p q' gives '~p q' rather than nested quotes.
        String s = p.name.startsWith("'") ? p.name.substring(1, p.name.length() - 1) : p.name;
        Vector args = new Vector();
        // The argument terms are shared, not copied; make copies them when the rule is written.
        for(Term t : p.args)
            args.add(t);
        return new Functor("'~" + s + "'", args);
    }

    /**
     * Adds to free the names of the variables of w that are not bound in w or in b.
     */
    private void free(WFF w, Vector<String> b, Vector<String> free)
    {
        if(w.kind == WFF.FUNCTOR)
        {
            HashMap<String, Integer> vs = new HashMap<String, Integer>();
            atom(w).findVariables(vs);
            // findVariables numbers the names in order of first appearance
            String[] ordered = new String[vs.size()];
            for(String v : vs.keySet())
                ordered[vs.get(v)] = v;
            for(String v : ordered)
                if(!b.contains(v) && !free.contains(v))
                    free.add(v);
        }
        else if(w.kind == WFF.ALL || w.kind == WFF.EXISTS)
        {
            // A copy, so variables bound inside a quantifier stay bound only there.
            b = new Vector<String>(b);
            b.addAll(variables(w));
            free(sub(w, 1), b, free);
        }
        else
            for(Object o : w.operands)
                free((WFF) o, b, free);
    }

    /**
     * Notes the variable names of w in names, and its constants and function symbols in symbols.
     */
    private void collect(WFF w, LinkedHashMap<String, Functor> symbols)
    {
        if(w.kind == WFF.FUNCTOR)
        {
            HashMap<String, Integer> vs = new HashMap<String, Integer>();
            atom(w).findVariables(vs);
            names.addAll(vs.keySet());
            for(Term t : atom(w).args)
                symbols(t, symbols);
        }
        else
        {
            if(w.kind == WFF.ALL || w.kind == WFF.EXISTS)
                names.addAll(variables(w));
            // A quantifier's first operand is its Vector of variables, not a WFF, hence the
            // instanceof test.
            for(Object o : w.operands)
                if(o instanceof WFF)
                    collect((WFF) o, symbols);
        }
    }

    private void symbols(Term t, LinkedHashMap<String, Functor> symbols)
    {
        if(t.isVariable())
            return;
        Functor f = (Functor) t;
        if(!symbols.containsKey(f.name + "/" + f.arity))
            symbols.put(f.name + "/" + f.arity, f);
        for(Term a : f.args)
            symbols(a, symbols);
    }

    /**
     * A new copy of t with its variables renamed by env (which may be null).
     */
    private Term copy(Term t, HashMap<String, String> env)
    {
        // A variable missing from env, or any variable when env is null, keeps its name.
        if(t.isVariable())
        {
            String n = ((Variable) t).name;
            if(env != null && env.containsKey(n))
                n = env.get(n);
            return new Variable(n);
        }
        Functor f = (Functor) t;
        Vector args = new Vector();
        for(Term a : f.args)
            args.add(copy(a, env));
        return new Functor(f.name, args);
    }

    private static WFF sub(WFF w, int i)
    {
        return (WFF) w.operands.elementAt(i);
    }

    private static Functor atom(WFF w)
    {
        return (Functor) w.operands.elementAt(0);
    }

    /** The names of the variables of a quantifier. */
    private static Vector<String> variables(WFF w)
    {
        Vector<String> v = new Vector<String>();
        for(Object o : (Vector) w.operands.elementAt(0))
            v.add(((Variable) o).name);
        return v;
    }

    /** The variables X1, ..., Xn. */
    private static Vector variables(int n)
    {
        Vector v = new Vector();
        for(int i = 1; i <= n; i++)
            v.add(new Variable("X" + i));
        return v;
    }

    private static Functor dom(Term x)
    {
        Vector v = new Vector();
        v.add(x);
        return new Functor("dom", v);
    }

    private static Conjunction conj(Functor... fs)
    {
        Conjunction c = new Conjunction();
        for(Functor f : fs)
            c.add(f);
        return c;
    }

    private static Disjunction disj(Conjunction c)
    {
        Disjunction d = new Disjunction();
        d.add(c);
        return d;
    }
}
