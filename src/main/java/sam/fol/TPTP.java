/*
 * Converts TPTP text into FOL lines in two passes. The constructor splits the whole text into
 * tokens, recording beside each the line it starts on. file() then reads those tokens by recursive
 * descent through formula(), unitary() and term(), all moving the shared index pos. Each fof or
 * cnf entry becomes one role : lang : name : formula line. Includes are reported and dropped.
 * Connectives that FOL lacks are rewritten with =>, <=> and ~.
 */
package sam.fol;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Converts a TPTP problem in fof or cnf form to the FOL syntax that FolParser reads.
 */
public class TPTP
{
    /**
     * Tried in this order at any character that starts no other token, so "<=>" must come before
     * "<=" or it would split into "<=" and ">". A character matching none becomes a one-character
     * token, so a lone "=" or "!" stands alone.
     */
    private static final String[] OPS = {"<~>", "<=>", "=>", "<=", "~|", "~&", "!="};

    private String name;
    /**
     * Kept parallel to tokens: lines holds, at the same index, the line on which each token
     * starts.
     */
    private Vector tokens = new Vector();
    private Vector lines  = new Vector();
    /**
     * Index of the current token, shared by every parsing method.
     */
    private int    pos    = 0;

    /**
     * Writes in's full name with ".fol" appended, one line role : lang : name : formula. for
     * each annotated formula of in, and returns that file.
     */
    public static File TPTP2Fol(File in) throws Exception
    {
        StringBuffer text = new StringBuffer();
        BufferedReader r = new BufferedReader(new FileReader(in));
        for(String s = r.readLine(); s != null; s = r.readLine())
            text.append(s).append('\n');
        r.close();

        TPTP t = new TPTP(in.getName(), text.toString());
        String fol = t.file();

        // For example p.p becomes p.p.fol beside it, overwriting any existing file of that name.
        File out = new File(in.getAbsolutePath() + ".fol");
        PrintWriter w = new PrintWriter(new FileWriter(out));
        w.print(fol);
        w.close();
        return out;
    }

    private TPTP(String name, String s)
    {
        this.name = name;
        int line = 1;
        int i = 0;
        while(i < s.length())
        {
            char c = s.charAt(i);
            int j = i + 1;
            // Newlines are counted here one by one; the other branches count only the newlines
            // inside the text they consume.
            if(c == '\n') line++;
            else if(Character.isWhitespace(c)) ;
            else if(c == '%')
            {
                while(j < s.length() && s.charAt(j) != '\n') j++;
            }
            else if(c == '/' && s.startsWith("*", j))
            {
                // An unterminated comment runs to the end of the text.
                j = s.indexOf("*/", j + 1);
                j = j < 0 ? s.length() : j + 2;
                line += count(s.substring(i, j));
            }
            else
            {
                if(c == '\'' || c == '"')
                {
                    // A backslash skips the character after it, so an escaped quote does not close
                    // the token.
                    while(j < s.length() && s.charAt(j) != c)
                        j += s.charAt(j) == '\\' ? 2 : 1;
                    // Includes the closing quote, or stops at the end if there is none.
                    j = Math.min(j + 1, s.length());
                }
                else if(word(c))
                {
                    while(j < s.length() && word(s.charAt(j))) j++;
                }
                else
                {
                    for(int k = 0; k < OPS.length; k++)
                        if(s.startsWith(OPS[k], i)) { j = i + OPS[k].length(); break; }
                }
                tokens.add(s.substring(i, j));
                lines.add(Integer.valueOf(line));
                // A quoted token may span lines, so the tokens after it start later.
                line += count(s.substring(i, j));
            }
            i = j;
        }
    }

    private static int count(String s)
    {
        int n = 0;
        for(int i = 0; i < s.length(); i++)
            if(s.charAt(i) == '\n') n++;
        return n;
    }

    private static boolean word(char c)
    {
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '_'
            || c == '$';
    }

    private String peek()
    {
        // An empty string at the end lets expect() and the tests fail normally instead of going
        // out of range.
        return pos < tokens.size() ? (String) tokens.elementAt(pos) : "";
    }

    private String next()
    {
        String t = peek();
        pos++;
        return t;
    }

    private void expect(String s) throws Exception
    {
        if(!peek().equals(s)) throw error("expected " + s);
        pos++;
    }

    /**
     * An error at the current token, naming its line.
     */
    private Exception error(String msg)
    {
        int i = Math.min(pos, tokens.size() - 1);
        int line = i < 0 ? 1 : ((Integer) lines.elementAt(i)).intValue();
        String found = pos < tokens.size() ? "'" + peek() + "'" : "end of file";
        return new Exception(name + " line " + line + ": " + msg + " but found " + found);
    }

    /**
     * The FOL text of the whole file.
     */
    private String file() throws Exception
    {
        StringBuffer b = new StringBuffer();
        while(pos < tokens.size())
        {
            String lang = peek();
            if(lang.equals("include"))
            {
                int start = pos;
                next();
                expect("(");
                skip();
                expect(")");
                StringBuffer inc = new StringBuffer();
                // Tokens are joined without spaces, so include('a.ax') prints as written without
                // its blanks.
                for(int i = start; i < pos; i++) inc.append(tokens.elementAt(i));
                expect(".");
                System.out.println(name + ": " + inc + " left out");
                continue;
            }
            if(!lang.equals("fof") && !lang.equals("cnf")) throw error("expected fof, cnf or include");
            next();
            expect("(");
            String a = next();
            // Quoted or otherwise unusual names pass through name().
            if(!a.matches("[A-Za-z0-9_]+")) a = name(a);
            expect(",");
            if(!peek().matches("[a-z_]+")) throw error("expected a role");
            String role = next();
            expect(",");
            String f = formula();
            // Any source and useful info after the formula are skipped, not kept.
            if(peek().equals(","))
            {
                next();
                skip();
            }
            expect(")");
            expect(".");
            b.append(role + " : " + lang + " : " + a + " : " + f + ".\n");
        }
        return b.toString();
    }

    /**
     * Skips the source and useful info, or an include's file and selection, up to the ')' that
     * closes the annotated formula.
     */
    private void skip() throws Exception
    {
        int depth = 0;
        // depth counts open brackets of either kind. Only a ')' at depth 0 stops the loop, and it
        // is left for the caller's expect.
        while(depth > 0 || !peek().equals(")"))
        {
            if(pos >= tokens.size()) throw error("expected )");
            String t = next();
            if(t.equals("(") || t.equals("[")) depth++;
            if(t.equals(")") || t.equals("]")) depth--;
        }
    }

    /**
     * A unitary formula, or a binary one: a chain of & or of |, or one non-associative
     * connective between two unitary formulas.
     */
    private String formula() throws Exception
    {
        String u = unitary();
        String op = peek();
        // A chain holds one operator only: in a & b | c the chain ends at |, and the caller then
        // expects ')' or ','.
        if(op.equals("&") || op.equals("|"))
        {
            StringBuffer b = new StringBuffer("(" + u);
            while(peek().equals(op))
            {
                next();
                b.append(" " + op + " " + unitary());
            }
            return b.append(")").toString();
        }
        if(op.equals("=>") || op.equals("<=>") || op.equals("<=") || op.equals("<~>")
           || op.equals("~|") || op.equals("~&"))
        {
            next();
            String v = unitary();
            if(op.equals("=>"))  return "(" + u + " => " + v + ")";
            if(op.equals("<=>")) return "(" + u + " <=> " + v + ")";
            // p <= q is written as q => p.
            if(op.equals("<="))  return "(" + v + " => " + u + ")";
            // <~> is the negated equivalence; ~| and ~& likewise wrap the plain connective in ~(
            // ).
            if(op.equals("<~>")) return "~(" + u + " <=> " + v + ")";
            if(op.equals("~|"))  return "~(" + u + " | " + v + ")";
            return "~(" + u + " & " + v + ")";
        }
        return u;
    }

    /**
     * ~ unitary, a quantified formula, a formula in parentheses, or an atom.
     */
    private String unitary() throws Exception
    {
        String t = peek();
        if(t.equals("~"))
        {
            next();
            // ~ applies to the next unitary formula only, not to a following binary chain.
            return "~" + unitary();
        }
        if(t.equals("!") || t.equals("?"))
        {
            next();
            expect("[");
            StringBuffer b = new StringBuffer(t + "[");
            while(true)
            {
                if(!variable(peek())) throw error("expected a variable");
                b.append(next());
                if(!peek().equals(",")) break;
                b.append(next());
            }
            expect("]");
            expect(":");
            return b.append("]:").append(unitary()).toString();
        }
        if(t.equals("("))
        {
            next();
            String f = formula();
            expect(")");
            return f;
        }
        // TPTP's $true and $false map to FOL's true and false.
        if(t.equals("$true"))  { next(); return "true"; }
        if(t.equals("$false")) { next(); return "false"; }
        String s = term();
        if(peek().equals("="))  { next(); return s + " = " + term(); }
        // != becomes ~ placed before the equation s = t.
        if(peek().equals("!=")) { next(); return "~" + s + " = " + term(); }
        return s;
    }

    private static boolean variable(String t)
    {
        // In TPTP, a variable starts with an upper-case letter.
        return t.length() > 0 && t.charAt(0) >= 'A' && t.charAt(0) <= 'Z';
    }

    /**
     * A variable, a number, or a name with optional arguments.
     */
    private String term() throws Exception
    {
        String t = peek();
        if(variable(t) || t.matches("[0-9]+")) return next();
        if(t.length() == 0 || !(word(t.charAt(0)) || t.charAt(0) == '\'' || t.charAt(0) == '"'))
            throw error("expected a term");
        String f = name(next());
        if(!peek().equals("(")) return f;
        StringBuffer b = new StringBuffer(f);
        // The first pass appends "(" and each later pass appends ",", so f(a,X) is rebuilt token
        // by token as f(a,X).
        do
            b.append(next()).append(term());
        while(peek().equals(","));
        expect(")");
        return b.append(")").toString();
    }

    /**
     * t if FOL can hold it as a name, else t with quotes dropped and other characters turned to
     * _, starting lower case.
     */
    private static String name(String t)
    {
        // A lower-case alphanumeric name is already valid and is kept as it is.
        if(t.matches("[a-z][A-Za-z0-9_]*")) return t;
        // Max(1, ...) keeps a one-character token, such as a lone quote, from producing an invalid
        // range.
        if(t.startsWith("'") || t.startsWith("\"")) t = t.substring(1, Math.max(1, t.length() - 1));
        StringBuffer b = new StringBuffer();
        for(int i = 0; i < t.length(); i++)
            b.append(word(t.charAt(i)) && t.charAt(i) != '$' ? t.charAt(i) : '_');
        // For example 'My name' loses its quotes, its space becomes _, and since M is upper case
        // it gets x in front: xMy_name.
        if(b.length() == 0 || b.charAt(0) < 'a' || b.charAt(0) > 'z') b.insert(0, 'x');
        return b.toString();
    }
}
