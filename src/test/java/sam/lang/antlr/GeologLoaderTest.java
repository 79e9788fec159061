/*
 * Tests the geolog lexer, loader and Theory through two helpers: load parses a string with a
 * GeologLoader, and tokens runs the lexer alone and lists default-channel tokens as "name text"
 * pairs. The tests check longest-match tokenizing, hidden comments, error flagging with dropped
 * rules, shared indexes for names at any nesting depth, per-rule variable indexes, and that
 * printed theory text loads back unchanged.
 */
package sam.lang.antlr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;
import org.junit.Test;

import sam.lang.Functor;
import sam.lang.Rule;
import sam.lang.Theory;

/**
 * The geolog lexer, the loader, and Theory's indexing and text.
 */
public class GeologLoaderTest
{
    static GeologLoader load(String text)
    {
        return new GeologLoader(new ByteArrayInputStream(text.getBytes()));
    }

    static List<String> tokens(String text)
    {
        GeologLexer lexer = new GeologLexer(new ANTLRStringStream(text));
        List<String> out = new ArrayList<String>();
        // The loop stops at EOF, and the check below skips whitespace and comments on other
        // channels.
        for(Token t = lexer.nextToken(); t.getType() != Token.EOF; t = lexer.nextToken())
            if(t.getChannel() == Token.DEFAULT_CHANNEL) out.add(GeologParser.tokenNames[t.getType()] + " " + t.getText());
        return out;
    }

    @Test public void longestMatchAndHiddenComments()
    {
        // Longest match makes "==" one PRED rather than two "=" tokens, while "Xy12" splits into
        // UPPER, LOWER and NUMERIC tokens.
        assertEquals("[LOWER p, '=>' =>, PRED ==, PRED =, BOP ->, UOP -, PRED !=, UOP !, PRED <=, QUOTED 'a b', UPPER X, LOWER y, NUMERIC 12, '_' _]",
            tokens("p => == = -> - != ! <= 'a b' % comment\n Xy12 // more\n /* and\n more */ _").toString());
    }

    @Test public void syntaxErrorsAreFlaggedAndBrokenRulesDropped()
    {
        GeologLoader ok = load("true => p(a).\np(X) => goal.\n");
        assertFalse(ok.error);
        assertEquals(2, ok.theory.size());
        // error recovery leaves the second rule null
        GeologLoader bad = load("true => p(a).\np(X) ) ) => goal.\nq => goal.\n");
        assertTrue(bad.error);
        // Only the first and third rules survive, printed one per line.
        assertEquals("true => p(a).\nq => goal.\n", bad.theory.toString());
        assertTrue(load("true => p(a) $ .\n").error);
        assertTrue(load("/* open comment\n").error);
        // A null stream yields a loader with a null theory.
        assertNull(new GeologLoader(null).theory);
    }

    @Test public void indexGivesEachNameOneIndexAtAnyDepth()
    {
        Theory t = load("p(X, f(a)) => q(a) | goal.\nq(Y) => p(Y, g(f(Y))), r(Z).\n").theory;
        // index must run before name, type or any index field is read.
        t.index();
        assertEquals("true", t.name[Theory.TRUE_INDEX]);
        assertEquals("goal", t.name[Theory.GOAL_INDEX]);
        assertEquals("false", t.name[Theory.FALSE_INDEX]);
        Functor p1 = t.get(0).antecedent.get(0), p2 = t.get(1).consequent.get(0).get(0);
        // p at top level in rule 0 and p inside a disjunct of rule 1 get the same index.
        assertEquals(p1.index, p2.index);
        Functor f1 = (Functor) p1.args[1], f2 = (Functor) ((Functor) p2.args[1]).args[0];
        assertEquals("f", t.name[f2.index]);
        assertEquals(f1.index, f2.index);
        assertEquals(Theory.GOAL_INDEX, t.get(0).consequent.get(1).get(0).index);
        // variables are indexed per rule, densely, antecedent first
        Rule r = t.get(1);
        // Y, the only antecedent variable, makes U 1, and the consequent-only Z brings V to 2.
        assertEquals(1, r.U);
        assertEquals(2, r.V);
        assertEquals("[Y, Z]", java.util.Arrays.toString(r.varNames));
    }

    @Test public void theoryTextReadsBack()
    {
        String text = "'~p'(X), X=f(Y), -X!=(a+b) => q(!X,'a b') | goal.\ntrue => r(1), 2<3, s(Z).\n";
        GeologLoader once = load(text);
        assertFalse(once.error);
        // Printing reproduces the input exactly, including quoted names and infix operators.
        assertEquals(text, once.theory.toString());
        Theory t = once.theory;
        t.index();
        // X=f(Y), the second antecedent atom, is typed as an infix predicate.
        assertEquals(Functor.INFIXPRED, t.type[t.get(0).antecedent.get(1).index]);
        // Reloading the text printed after index must give the same theory text again.
        GeologLoader twice = load(t.toString());
        assertFalse(twice.error);
        assertEquals(text, twice.theory.toString());
    }
}
