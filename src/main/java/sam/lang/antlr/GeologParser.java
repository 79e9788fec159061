/*
 * Parses a token stream into a Theory of rules for the sam.lang classes, by recursive descent.
 * test() creates the Theory, and theory() reads one or more rules, each ending in '.', adding each
 * one as soon as it is built. A rule is a conjunction, then '=>', then a disjunction of
 * conjunctions. Conjunctions hold predicates, and predicates and terms are built from functors,
 * variables and numbers. Each rule method returns the object it built and calls the lower rules in
 * grammar order. Errors do not escape: each method reports them, recovers, and returns what it had
 * built so far, which may be null.
 */
package sam.lang.antlr;

import java.util.Vector;

import org.antlr.runtime.BaseRecognizer;
import org.antlr.runtime.BitSet;
import org.antlr.runtime.DFA;
import org.antlr.runtime.EarlyExitException;
import org.antlr.runtime.MismatchedSetException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.Parser;
import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;

import sam.lang.Conjunction;
import sam.lang.Disjunction;
import sam.lang.Functor;
import sam.lang.Rule;
import sam.lang.Term;
import sam.lang.Theory;
import sam.lang.Variable;

/**
 * The parsed theory is reachable only through the geologTheory field, because test() returns void.
 */
public class GeologParser extends Parser {
    /**
     * Indexed by token type, so tokenNames[t] is the display name for type t in error messages;
     * for example, index 14 is "'.'" and index 21 is "'_'".
     */
    public static final String[] tokenNames = new String[] {
        "<invalid>", "<EOR>", "<DOWN>", "<UP>", "PRED", "BOP", "UOP", "UPPER", "LOWER", "NUMERIC", "QUOTED", "WS", "SL_COMMENT", "ML_COMMENT", "'.'", "'=>'", "';'", "'|'", "','", "'('", "')'", "'_'"
    };
    /**
     * Token type numbers; each T__n is the literal token whose text sits at index n of tokenNames,
     * so T__15 is '=>' and T__18 is ','; EOF is -1.
     */
    public static final int T__20=20;
    public static final int WS=11;
    public static final int T__21=21;
    public static final int LOWER=8;
    public static final int T__19=19;
    public static final int T__14=14;
    public static final int PRED=4;
    public static final int QUOTED=10;
    public static final int T__17=17;
    public static final int UPPER=7;
    public static final int EOF=-1;
    public static final int T__16=16;
    public static final int BOP=5;
    public static final int ML_COMMENT=13;
    public static final int UOP=6;
    public static final int SL_COMMENT=12;
    public static final int NUMERIC=9;
    public static final int T__18=18;
    public static final int T__15=15;


        /**
         * Starts with a fresh RecognizerSharedState, so the follow-set stack and error flags begin
         * empty.
         */
        public GeologParser(TokenStream input) {
            this(input, new RecognizerSharedState());
        }
        /**
         * The shared state holds the follow-set stack and the error-recovery flag that every rule
         * method below reads and updates.
         */
        public GeologParser(TokenStream input, RecognizerSharedState state) {
            super(input, state);
             
        }
        

    public String[] getTokenNames() { return GeologParser.tokenNames; }
    public String getGrammarFileName() { return "/geolog/java/colog1.7/sam/lang/antlr/Geolog.g"; }


    /**
     * Created by test() and filled by theory(); calling theory() directly before test() has run
     * makes geologTheory.add throw a NullPointerException.
     */
    Theory geologTheory;



    // $ANTLR start "test"
    // test : theory ;
    public final void test() throws RecognitionException {
        try {
            // ( theory )
            // theory
            {
            		// A new Theory is made on every call, so rules from an earlier parse are not
            		// kept in the field.
            		geologTheory = new Theory();
            	
            // Each pushFollow must be matched by the state._fsp-- after the call returns;
            // otherwise the follow-set stack grows and error recovery works from the wrong set of
            // expected tokens.
            pushFollow(FOLLOW_theory_in_test35);
            theory();

            state._fsp--;


            }

        }
        catch (RecognitionException re) {
            // The error is reported through reportError, not thrown, so test() returns normally
            // and geologTheory keeps every rule added before the failure.
            reportError(re);
            recover(input,re);
        }
        finally {
        }
        return ;
    }
    // $ANTLR end "test"


    // $ANTLR start "theory"
    // theory : ( rule '.' )+ ;
    public final void theory() throws RecognitionException {
        // Holds the most recent rule only; each one is handed to geologTheory at once.
        Rule rule1 =null;


        try {
            // ( ( rule '.' )+ )
            // ( rule '.' )+
            {
            // ( rule '.' )+
            int cnt1=0;
            // Loop for one or more rules; cnt1 counts how many have been read so the exit can
            // require at least one.
            loop1:
            do {
                int alt1=2;
                int LA1_0 = input.LA(1);

                // Token types 6 to 10 (UOP, UPPER, LOWER, NUMERIC, QUOTED), plus '(' and '_', are
                // exactly the tokens predicate() accepts as a first token, so any of them starts
                // another rule.
                if ( ((LA1_0>=UOP && LA1_0<=QUOTED)||LA1_0==19||LA1_0==21) ) {
                    alt1=1;
                }


                switch (alt1) {
            	case 1 :
            	    // rule '.'
            	    {
            	    pushFollow(FOLLOW_rule_in_theory57);
            	    rule1=rule();

            	    state._fsp--;

            	    // The rule is added before its '.' is matched, so a rule missing its period is
            	    // already in the theory when the mismatch is reported.
            	    geologTheory.add(rule1);
            	    match(input,14,FOLLOW_14_in_theory63); 

            	    }
            	    break;

            	default :
            	    // With no rule at all, for example on empty input, cnt1 is 0 and an
            	    // EarlyExitException is raised; after at least one rule, a non-starting token
            	    // just ends the loop.
            	    if ( cnt1 >= 1 ) break loop1;
                        EarlyExitException eee =
                            new EarlyExitException(1, input);
                        throw eee;
                }
                cnt1++;
            } while (true);


            }

        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        finally {
        }
        return ;
    }
    // $ANTLR end "theory"


    // $ANTLR start "rule"
    // rule returns [Rule value] : conjunction '=>' disjunction ;
    public final Rule rule() throws RecognitionException {
        // Stays null if an error occurs before the Rule is built, and the caller adds that null to
        // the theory.
        Rule value = null;

        Conjunction conjunction2 =null;

        Disjunction disjunction3 =null;


        try {
            // ( conjunction '=>' disjunction )
            // conjunction '=>' disjunction
            {
            pushFollow(FOLLOW_conjunction_in_rule83);
            conjunction2=conjunction();

            state._fsp--;

            // Token type 15 is '=>', which separates the body conjunction from the head
            // disjunction.
            match(input,15,FOLLOW_15_in_rule85); 
            pushFollow(FOLLOW_disjunction_in_rule87);
            disjunction3=disjunction();

            state._fsp--;

            // The Rule pairs the left conjunction with the right disjunction, in that argument
            // order.
            value = new Rule(conjunction2,disjunction3);

            }

        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        finally {
        }
        return value;
    }
    // $ANTLR end "rule"


    // $ANTLR start "disjunction"
    // disjunction returns [Disjunction value] : conjunction ( ( ';' | '|' ) conjunction )* ;
    public final Disjunction disjunction() throws RecognitionException {
        Disjunction value = null;

        Conjunction conjunction4 =null;

        Conjunction conjunction5 =null;


        try {
            // ( conjunction ( ( ';' | '|' ) conjunction )* )
            // conjunction ( ( ';' | '|' ) conjunction )*
            {
            // Created before the first conjunction is parsed, so after an error the caller
            // receives the alternatives read so far, not null.
            value = new Disjunction();
            pushFollow(FOLLOW_conjunction_in_disjunction120);
            conjunction4=conjunction();

            state._fsp--;

            value.add(conjunction4);
            // ( ( ';' | '|' ) conjunction )*
            loop2:
            do {
                int alt2=2;
                int LA2_0 = input.LA(1);

                // Types 16 and 17 are ';' and '|', and both are accepted as the same separator;
                // for example, "a ; b | c" yields a disjunction of three conjunctions.
                if ( ((LA2_0>=16 && LA2_0<=17)) ) {
                    alt2=1;
                }


                switch (alt2) {
            	case 1 :
            	    // ( ';' | '|' ) conjunction
            	    {
            	    // Repeats the lookahead test done for alt2, so the consume here never skips a
            	    // token outside the two separators.
            	    if ( (input.LA(1)>=16 && input.LA(1)<=17) ) {
            	        input.consume();
            	        // Consuming a token clears the error-recovery flag, so that later errors
            	        // are reported again rather than muted.
            	        state.errorRecovery=false;
            	    }
            	    else {
            	        MismatchedSetException mse = new MismatchedSetException(null,input);
            	        throw mse;
            	    }

            	    pushFollow(FOLLOW_conjunction_in_disjunction138);
            	    conjunction5=conjunction();

            	    state._fsp--;

            	    value.add(conjunction5);

            	    }
            	    break;

            	default :
            	    break loop2;
                }
            } while (true);


            }

        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        finally {
        }
        return value;
    }
    // $ANTLR end "disjunction"


    // $ANTLR start "conjunction"
    // conjunction returns [Conjunction value] : predicate ( ',' predicate )* ;
    public final Conjunction conjunction() throws RecognitionException {
        Conjunction value = null;

        Functor predicate6 =null;

        Functor predicate7 =null;


        try {
            // ( predicate ( ',' predicate )* )
            // predicate ( ',' predicate )*
            {
            // As in disjunction(), the Conjunction exists before parsing starts, so a failure
            // returns a partial list, not null.
            value = new Conjunction();
            pushFollow(FOLLOW_predicate_in_conjunction168);
            predicate6=predicate();

            state._fsp--;

            value.add(predicate6);
            // ( ',' predicate )*
            loop3:
            do {
                int alt3=2;
                int LA3_0 = input.LA(1);

                // Only ',' (type 18) continues the conjunction; any other token, such as '=>',
                // '.', ';' or '|', ends it and is left for the caller.
                if ( (LA3_0==18) ) {
                    alt3=1;
                }


                switch (alt3) {
            	case 1 :
            	    // ',' predicate
            	    {
            	    match(input,18,FOLLOW_18_in_conjunction178); 
            	    pushFollow(FOLLOW_predicate_in_conjunction182);
            	    predicate7=predicate();

            	    state._fsp--;

            	    value.add(predicate7);

            	    }
            	    break;

            	default :
            	    break loop3;
                }
            } while (true);


            }

        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        finally {
        }
        return value;
    }
    // $ANTLR end "conjunction"


    // $ANTLR start "predicate"
    // predicate returns [Functor value] : ( functor ( PRED term )* | variable PRED term | number PRED term );
    public final Functor predicate() throws RecognitionException {
        // Each PRED token is kept only to read its text as the name of the functor built around
        // the two sides.
        Token PRED9=null;
        Token PRED11=null;
        Token PRED14=null;
        Functor f =null;

        Functor functor8 =null;

        Term term10 =null;

        variable_return variable12 =null;

        Term term13 =null;

        number_return number15 =null;

        Term term16 =null;


        try {
            // ( functor ( PRED term )* | variable PRED term | number PRED term )
            int alt5=3;
            // One token decides the form: name, quoted, '(' or a unary operator begins a functor;
            // UPPER or '_' begins a variable; NUMERIC begins a number.
            switch ( input.LA(1) ) {
            case UOP:
            case LOWER:
            case QUOTED:
            case 19:
                {
                alt5=1;
                }
                break;
            case UPPER:
            case 21:
                {
                alt5=2;
                }
                break;
            case NUMERIC:
                {
                alt5=3;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 5, 0, input);

                throw nvae;
            }

            switch (alt5) {
                case 1 :
                    // functor ( PRED term )*
                    {
                    pushFollow(FOLLOW_functor_in_predicate202);
                    functor8=functor();

                    state._fsp--;

                    // f accumulates a left-nested chain; each PRED term pair wraps the previous f
                    // as its first argument.
                    f = functor8;
                    // ( PRED term )*
                    loop4:
                    do {
                        int alt4=2;
                        int LA4_0 = input.LA(1);

                        if ( (LA4_0==PRED) ) {
                            alt4=1;
                        }


                        switch (alt4) {
                    	case 1 :
                    	    // PRED term
                    	    {
                    	    PRED9=(Token)match(input,PRED,FOLLOW_PRED_in_predicate209); 
                    	    pushFollow(FOLLOW_term_in_predicate213);
                    	    term10=term();

                    	    state._fsp--;

                    	    // For input a P1 b P2 c, f is first a; it then becomes Functor(P1, [a,
                    	    // b]), and then Functor(P2, [Functor(P1, [a, b]), c]).
                    	    Vector v = new Vector();
                    	    			  v.add(f);
                    	    			  v.add(term10);
                    	    			  f = new Functor((PRED9!=null?PRED9.getText():null),v);
                    	    			
                    	    }
                    	    break;

                    	default :
                    	    break loop4;
                        }
                    } while (true);


                    }
                    break;
                case 2 :
                    // variable PRED term
                    {
                    // Unlike the functor form, a variable or a number must be followed by exactly
                    // one PRED and a term; there is no chaining.
                    pushFollow(FOLLOW_variable_in_predicate232);
                    variable12=variable();

                    state._fsp--;

                    PRED11=(Token)match(input,PRED,FOLLOW_PRED_in_predicate234); 
                    pushFollow(FOLLOW_term_in_predicate238);
                    term13=term();

                    state._fsp--;

                    Vector v = new Vector();
                    			  // The Variable object itself becomes the first argument.
                    			  v.add((variable12!=null?variable12.value:null));
                    			  v.add(term13);
                      		    	  f = new Functor((PRED11!=null?PRED11.getText():null),v);
                      		    
                    }
                    break;
                case 3 :
                    // number PRED term
                    {
                    pushFollow(FOLLOW_number_in_predicate249);
                    number15=number();

                    state._fsp--;

                    PRED14=(Token)match(input,PRED,FOLLOW_PRED_in_predicate251); 
                    pushFollow(FOLLOW_term_in_predicate255);
                    term16=term();

                    state._fsp--;

                    Vector v = new Vector();
                    			  // The number's text is wrapped as a Functor made with the
                    			  // integer 0, the same way term() handles a number.
                    			  v.add(new Functor((number15!=null?number15.value:null),0));
                    			  v.add(term16);
                      		    	  f = new Functor((PRED14!=null?PRED14.getText():null),v);
                      		    
                    }
                    break;

            }
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        finally {
        }
        // Null if no alternative completed, for example when the first token is none of those in
        // the switch above.
        return f;
    }
    // $ANTLR end "predicate"


    // $ANTLR start "functor"
    // functor returns [Functor value] : ( name '(' terms ')' | name | '(' t1= term BOP t2= term ')' | UOP t= term );
    public final Functor functor() throws RecognitionException {
        // Alternatives 1 and 2 both begin with a name, so the next token alone cannot separate
        // them.
        Functor value = null;

        Token BOP17=null;
        Token UOP18=null;
        name_return name19 =null;

        Vector terms20 =null;

        name_return name21 =null;

        Term t1 =null;

        Term t2 =null;

        Term t =null;


        try {
            // ( name '(' terms ')' | name | '(' t1= term BOP t2= term ')' | UOP t= term )
            int alt6=4;
            // The DFA looks ahead past the name's tokens to see whether '(' follows, and chooses
            // among all four alternatives.
            alt6 = dfa6.predict(input);
            switch (alt6) {
                case 1 :
                    // name '(' terms ')'
                    {
                    pushFollow(FOLLOW_name_in_functor280);
                    name19=name();

                    state._fsp--;

                    match(input,19,FOLLOW_19_in_functor282); 
                    pushFollow(FOLLOW_terms_in_functor284);
                    terms20=terms();

                    state._fsp--;

                    match(input,20,FOLLOW_20_in_functor286); 
                    // The argument list comes straight from terms(), in source order.
                    value = new Functor((name19!=null?name19.value:null),terms20);
                    }
                    break;
                case 2 :
                    // name
                    {
                    pushFollow(FOLLOW_name_in_functor306);
                    name21=name();

                    state._fsp--;

                    // A bare name is built with the integer 0 instead of an argument vector.
                    value = new Functor((name21!=null?name21.value:null),0);
                    }
                    break;
                case 3 :
                    // '(' t1= term BOP t2= term ')'
                    {
                    // A binary operator term must be fully parenthesised, as in ( t1 BOP t2 ); the
                    // BOP text becomes the functor name with the arguments [t1, t2].
                    match(input,19,FOLLOW_19_in_functor316); 
                    pushFollow(FOLLOW_term_in_functor320);
                    t1=term();

                    state._fsp--;

                    BOP17=(Token)match(input,BOP,FOLLOW_BOP_in_functor322); 
                    pushFollow(FOLLOW_term_in_functor326);
                    t2=term();

                    state._fsp--;

                    match(input,20,FOLLOW_20_in_functor328); 
                    Vector v = new Vector();
                    			   v.add(t1); v.add(t2);
                    			   value = new Functor((BOP17!=null?BOP17.getText():null),v);
                    			 
                    }
                    break;
                case 4 :
                    // UOP t= term
                    {
                    // A prefix unary operator applies to the single term after it, and that term
                    // is the functor's only argument.
                    UOP18=(Token)match(input,UOP,FOLLOW_UOP_in_functor338); 
                    pushFollow(FOLLOW_term_in_functor342);
                    t=term();

                    state._fsp--;

                    Vector v = new Vector();
                    			 v.add(t);
                    			 value = new Functor((UOP18!=null?UOP18.getText():null),v);
                    			 
                    }
                    break;

            }
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        finally {
        }
        return value;
    }
    // $ANTLR end "functor"


    // $ANTLR start "terms"
    // terms returns [Vector value] : term ( ',' term )* ;
    public final Vector terms() throws RecognitionException {
        // Returns a raw Vector of Term objects in source order, with at least one element unless
        // the first term fails.
        Vector value = null;

        Term term22 =null;

        Term term23 =null;


        try {
            // ( term ( ',' term )* )
            // term ( ',' term )*
            {
            // Created before the first term so that errors still yield the list collected so far.
            value = new Vector();
            pushFollow(FOLLOW_term_in_terms379);
            term22=term();

            state._fsp--;

            value.add(term22);
            // ( ',' term )*
            loop7:
            do {
                int alt7=2;
                int LA7_0 = input.LA(1);

                if ( (LA7_0==18) ) {
                    alt7=1;
                }


                switch (alt7) {
            	case 1 :
            	    // ',' term
            	    {
            	    match(input,18,FOLLOW_18_in_terms388); 
            	    pushFollow(FOLLOW_term_in_terms392);
            	    term23=term();

            	    state._fsp--;

            	    value.add(term23);

            	    }
            	    break;

            	default :
            	    break loop7;
                }
            } while (true);


            }

        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        finally {
        }
        return value;
    }
    // $ANTLR end "terms"


    // $ANTLR start "term"
    // term returns [Term value] : ( variable | number | functor );
    public final Term term() throws RecognitionException {
        Term value = null;

        variable_return variable24 =null;

        number_return number25 =null;

        Functor functor26 =null;


        try {
            // ( variable | number | functor )
            int alt8=3;
            // The same first-token split as in predicate(), but the alternatives come in a
            // different order: variable, number, functor.
            switch ( input.LA(1) ) {
            case UPPER:
            case 21:
                {
                alt8=1;
                }
                break;
            case NUMERIC:
                {
                alt8=2;
                }
                break;
            case UOP:
            case LOWER:
            case QUOTED:
            case 19:
                {
                alt8=3;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 8, 0, input);

                throw nvae;
            }

            switch (alt8) {
                case 1 :
                    // variable
                    {
                    pushFollow(FOLLOW_variable_in_term415);
                    variable24=variable();

                    state._fsp--;

                    // The variable_return wrapper is unwrapped to its Variable.
                    value = (variable24!=null?variable24.value:null);
                    }
                    break;
                case 2 :
                    // number
                    {
                    pushFollow(FOLLOW_number_in_term424);
                    number25=number();

                    state._fsp--;

                    // Numbers are treated as functors built from their text and the integer 0, so
                    // a number inside a term is a Functor rather than a Variable.
                    value = new Functor((number25!=null?number25.value:null),0);
                    }
                    break;
                case 3 :
                    // functor
                    {
                    pushFollow(FOLLOW_functor_in_term435);
                    functor26=functor();

                    state._fsp--;

                    value = functor26;
                    }
                    break;

            }
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        finally {
        }
        return value;
    }
    // $ANTLR end "term"

    public static class variable_return extends ParserRuleReturnScope {
        /**
         * Set only when the whole variable matched; it stays null after a recognition error.
         */
        public Variable value;
    };


    // $ANTLR start "variable"
    // variable returns [Variable value] : ( UPPER | '_' ) ( UPPER | LOWER | NUMERIC | '_' )* ;
    public final variable_return variable() throws RecognitionException {
        // The first token is saved so the variable's text can be rebuilt from every token it
        // spans.
        variable_return retval = new variable_return();
        retval.start = input.LT(1);


        try {
            // ( ( UPPER | '_' ) ( UPPER | LOWER | NUMERIC | '_' )* )
            // ( UPPER | '_' ) ( UPPER | LOWER | NUMERIC | '_' )*
            {
            // The first token must be UPPER or '_' (type 21); this is what separates a variable
            // from a name, which starts with LOWER.
            if ( input.LA(1)==UPPER||input.LA(1)==21 ) {
                input.consume();
                state.errorRecovery=false;
            }
            else {
                MismatchedSetException mse = new MismatchedSetException(null,input);
                throw mse;
            }

            // ( UPPER | LOWER | NUMERIC | '_' )*
            loop9:
            do {
                int alt9=2;
                int LA9_0 = input.LA(1);

                // Types 7 to 9 are UPPER, LOWER and NUMERIC; these, with '_', may follow, so a
                // variable can span several tokens.
                if ( ((LA9_0>=UPPER && LA9_0<=NUMERIC)||LA9_0==21) ) {
                    alt9=1;
                }


                switch (alt9) {
            	case 1 :
            	    {
            	    if ( (input.LA(1)>=UPPER && input.LA(1)<=NUMERIC)||input.LA(1)==21 ) {
            	        input.consume();
            	        state.errorRecovery=false;
            	    }
            	    else {
            	        MismatchedSetException mse = new MismatchedSetException(null,input);
            	        throw mse;
            	    }


            	    }
            	    break;

            	default :
            	    break loop9;
                }
            } while (true);

            // The text runs from the first token to the last one consumed (LT(-1)), so a variable
            // spread over several tokens becomes one Variable name.
            retval.value = new Variable(input.toString(retval.start,input.LT(-1)));

            }

            // Marks the last consumed token as the end of this rule's span.
            retval.stop = input.LT(-1);

        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "variable"

    public static class name_return extends ParserRuleReturnScope {
        /**
         * Holds the name text; it stays null if matching fails.
         */
        public String value;
    };


    // $ANTLR start "name"
    // name returns [String value] : ( LOWER ( UPPER | LOWER | NUMERIC | '_' )* | QUOTED );
    public final name_return name() throws RecognitionException {
        // The start token anchors the text span read back at the end.
        name_return retval = new name_return();
        retval.start = input.LT(1);


        try {
            // ( LOWER ( UPPER | LOWER | NUMERIC | '_' )* | QUOTED )
            int alt11=2;
            int LA11_0 = input.LA(1);

            // Only LOWER or QUOTED can start a name; any other token raises NoViableAltException.
            if ( (LA11_0==LOWER) ) {
                alt11=1;
            }
            else if ( (LA11_0==QUOTED) ) {
                alt11=2;
            }
            else {
                NoViableAltException nvae =
                    new NoViableAltException("", 11, 0, input);

                throw nvae;
            }
            switch (alt11) {
                case 1 :
                    // LOWER ( UPPER | LOWER | NUMERIC | '_' )*
                    {
                    match(input,LOWER,FOLLOW_LOWER_in_name506); 
                    // ( UPPER | LOWER | NUMERIC | '_' )*
                    loop10:
                    do {
                        int alt10=2;
                        int LA10_0 = input.LA(1);

                        // The same continuation set as in variable(): UPPER, LOWER, NUMERIC or '_'
                        // tokens extend the name.
                        if ( ((LA10_0>=UPPER && LA10_0<=NUMERIC)||LA10_0==21) ) {
                            alt10=1;
                        }


                        switch (alt10) {
                    	case 1 :
                    	    {
                    	    if ( (input.LA(1)>=UPPER && input.LA(1)<=NUMERIC)||input.LA(1)==21 ) {
                    	        input.consume();
                    	        state.errorRecovery=false;
                    	    }
                    	    else {
                    	        MismatchedSetException mse = new MismatchedSetException(null,input);
                    	        throw mse;
                    	    }


                    	    }
                    	    break;

                    	default :
                    	    break loop10;
                        }
                    } while (true);

                    // The name's text is the concatenation of the token span from the first LOWER
                    // to the last consumed token.
                    retval.value = input.toString(retval.start,input.LT(-1));

                    }
                    break;
                case 2 :
                    // QUOTED
                    {
                    match(input,QUOTED,FOLLOW_QUOTED_in_name534); 
                    // A quoted name is a single token, so the span is just that token's text.
                    retval.value = input.toString(retval.start,input.LT(-1));
                    }
                    break;

            }
            retval.stop = input.LT(-1);

        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "name"

    public static class number_return extends ParserRuleReturnScope {
        /**
         * Holds the digits' text; term() and predicate() turn it into a Functor.
         */
        public String value;
    };


    // $ANTLR start "number"
    // number returns [String value] : ( NUMERIC )+ ;
    public final number_return number() throws RecognitionException {
        number_return retval = new number_return();
        retval.start = input.LT(1);


        try {
            // ( ( NUMERIC )+ )
            // ( NUMERIC )+
            {
            // ( NUMERIC )+
            int cnt12=0;
            // One or more NUMERIC tokens; cnt12 enforces the minimum of one.
            loop12:
            do {
                int alt12=2;
                int LA12_0 = input.LA(1);

                if ( (LA12_0==NUMERIC) ) {
                    alt12=1;
                }


                switch (alt12) {
            	case 1 :
            	    // NUMERIC
            	    {
            	    match(input,NUMERIC,FOLLOW_NUMERIC_in_number557); 

            	    }
            	    break;

            	default :
            	    // With no NUMERIC token at all, an EarlyExitException is raised, which cannot
            	    // happen when number() is reached through the NUMERIC cases above.
            	    if ( cnt12 >= 1 ) break loop12;
                        EarlyExitException eee =
                            new EarlyExitException(12, input);
                        throw eee;
                }
                cnt12++;
            } while (true);

            // Adjacent NUMERIC tokens are joined into one string covering the whole span.
            retval.value = input.toString(retval.start,input.LT(-1));

            }

            retval.stop = input.LT(-1);

        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "number"


    protected DFA6 dfa6 = new DFA6(this);
    /**
     * Encoded tables for the decision in functor(); they are unpacked once into arrays that the
     * DFA runtime walks during predict.
     */
    static final String DFA6_eotS =
        "\b\uffff";
    static final String DFA6_eofS =
        "\b\uffff";
    static final String DFA6_minS =
        "\1\6\2\4\2\uffff\1\4\2\uffff";
    static final String DFA6_maxS =
        "\1\23\1\25\1\24\2\uffff\1\25\2\uffff";
    static final String DFA6_acceptS =
        "\3\uffff\1\3\1\4\1\uffff\1\1\1\2";
    static final String DFA6_specialS =
        "\b\uffff}>";
    static final String[] DFA6_transitionS = {
            "\1\4\1\uffff\1\1\1\uffff\1\2\10\uffff\1\3",
            "\2\7\1\uffff\3\5\4\uffff\5\7\1\6\1\7\1\5",
            "\2\7\10\uffff\5\7\1\6\1\7",
            "",
            "",
            "\2\7\1\uffff\3\5\4\uffff\5\7\1\6\1\7\1\5",
            "",
            ""
    };

    /**
     * Unpacked in static initialisers, so every parser instance shares the same arrays.
     */
    static final short[] DFA6_eot = DFA.unpackEncodedString(DFA6_eotS);
    static final short[] DFA6_eof = DFA.unpackEncodedString(DFA6_eofS);
    static final char[] DFA6_min = DFA.unpackEncodedStringToUnsignedChars(DFA6_minS);
    static final char[] DFA6_max = DFA.unpackEncodedStringToUnsignedChars(DFA6_maxS);
    static final short[] DFA6_accept = DFA.unpackEncodedString(DFA6_acceptS);
    static final short[] DFA6_special = DFA.unpackEncodedString(DFA6_specialS);
    /**
     * Each state's row is encoded separately, so the array is filled row by row in the static
     * block below.
     */
    static final short[][] DFA6_transition;

    static {
        // One unpacked transition row per state, in the same order as DFA6_transitionS.
        int numStates = DFA6_transitionS.length;
        DFA6_transition = new short[numStates][];
        for (int i=0; i<numStates; i++) {
            DFA6_transition[i] = DFA.unpackEncodedString(DFA6_transitionS[i]);
        }
    }

    /**
     * An inner class, so each instance belongs to one parser and predicts through that parser's
     * input.
     */
    class DFA6 extends DFA {

        /**
         * Binds the shared tables to decision number 6, the choice between the four forms of
         * functor.
         */
        public DFA6(BaseRecognizer recognizer) {
            this.recognizer = recognizer;
            this.decisionNumber = 6;
            this.eot = DFA6_eot;
            this.eof = DFA6_eof;
            this.min = DFA6_min;
            this.max = DFA6_max;
            this.accept = DFA6_accept;
            this.special = DFA6_special;
            this.transition = DFA6_transition;
        }
        /**
         * The text is used when the DFA reports that no alternative fits the input.
         */
        public String getDescription() {
            return "46:1: functor returns [Functor value] : ( name '(' terms ')' | name | '(' t1= term BOP t2= term ')' | UOP t= term );";
        }
    }
 

    /**
     * One follow set per call site, named after the element and the rule it appears in; each is
     * passed to pushFollow or match so that recovery knows which tokens may legally come next,
     * with bit n standing for token type n.
     */
    public static final BitSet FOLLOW_theory_in_test35 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_rule_in_theory57 = new BitSet(new long[]{0x0000000000004000L});
    public static final BitSet FOLLOW_14_in_theory63 = new BitSet(new long[]{0x00000000002807C2L});
    public static final BitSet FOLLOW_conjunction_in_rule83 = new BitSet(new long[]{0x0000000000008000L});
    public static final BitSet FOLLOW_15_in_rule85 = new BitSet(new long[]{0x00000000002B07C0L});
    public static final BitSet FOLLOW_disjunction_in_rule87 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_conjunction_in_disjunction120 = new BitSet(new long[]{0x0000000000030002L});
    public static final BitSet FOLLOW_set_in_disjunction129 = new BitSet(new long[]{0x00000000002B07C0L});
    public static final BitSet FOLLOW_conjunction_in_disjunction138 = new BitSet(new long[]{0x0000000000030002L});
    public static final BitSet FOLLOW_predicate_in_conjunction168 = new BitSet(new long[]{0x0000000000040002L});
    public static final BitSet FOLLOW_18_in_conjunction178 = new BitSet(new long[]{0x00000000002C07C0L});
    public static final BitSet FOLLOW_predicate_in_conjunction182 = new BitSet(new long[]{0x0000000000040002L});
    public static final BitSet FOLLOW_functor_in_predicate202 = new BitSet(new long[]{0x0000000000000012L});
    public static final BitSet FOLLOW_PRED_in_predicate209 = new BitSet(new long[]{0x00000000002807C0L});
    public static final BitSet FOLLOW_term_in_predicate213 = new BitSet(new long[]{0x0000000000000012L});
    public static final BitSet FOLLOW_variable_in_predicate232 = new BitSet(new long[]{0x0000000000000010L});
    public static final BitSet FOLLOW_PRED_in_predicate234 = new BitSet(new long[]{0x00000000002807C0L});
    public static final BitSet FOLLOW_term_in_predicate238 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_number_in_predicate249 = new BitSet(new long[]{0x0000000000000010L});
    public static final BitSet FOLLOW_PRED_in_predicate251 = new BitSet(new long[]{0x00000000002807C0L});
    public static final BitSet FOLLOW_term_in_predicate255 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_name_in_functor280 = new BitSet(new long[]{0x0000000000080000L});
    public static final BitSet FOLLOW_19_in_functor282 = new BitSet(new long[]{0x00000000002807C0L});
    public static final BitSet FOLLOW_terms_in_functor284 = new BitSet(new long[]{0x0000000000100000L});
    public static final BitSet FOLLOW_20_in_functor286 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_name_in_functor306 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_19_in_functor316 = new BitSet(new long[]{0x00000000002807C0L});
    public static final BitSet FOLLOW_term_in_functor320 = new BitSet(new long[]{0x0000000000000020L});
    public static final BitSet FOLLOW_BOP_in_functor322 = new BitSet(new long[]{0x00000000002807C0L});
    public static final BitSet FOLLOW_term_in_functor326 = new BitSet(new long[]{0x0000000000100000L});
    public static final BitSet FOLLOW_20_in_functor328 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_UOP_in_functor338 = new BitSet(new long[]{0x00000000002807C0L});
    public static final BitSet FOLLOW_term_in_functor342 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_term_in_terms379 = new BitSet(new long[]{0x0000000000040002L});
    public static final BitSet FOLLOW_18_in_terms388 = new BitSet(new long[]{0x00000000002807C0L});
    public static final BitSet FOLLOW_term_in_terms392 = new BitSet(new long[]{0x0000000000040002L});
    public static final BitSet FOLLOW_variable_in_term415 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_number_in_term424 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_functor_in_term435 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_set_in_variable461 = new BitSet(new long[]{0x0000000000200382L});
    public static final BitSet FOLLOW_set_in_variable467 = new BitSet(new long[]{0x0000000000200382L});
    public static final BitSet FOLLOW_LOWER_in_name506 = new BitSet(new long[]{0x0000000000200382L});
    public static final BitSet FOLLOW_set_in_name508 = new BitSet(new long[]{0x0000000000200382L});
    public static final BitSet FOLLOW_QUOTED_in_name534 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_NUMERIC_in_number557 = new BitSet(new long[]{0x0000000000000202L});

}
