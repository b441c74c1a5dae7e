/*
 * Recursive-descent parser for report formula text, built on ANTLR's LLkParser with one token of
 * lookahead. parse() calls condition(), and each rule calls the next tighter-binding rule in turn:
 * conditional ?:, then ||, &&, relations, + and -, then *, / and %, then the power operator, an
 * optional prefix operator, and finally an atom. An atom recurses back into condition() for
 * parenthesised expressions and function arguments. Every rule builds and returns one expression
 * node, filled with its child nodes and, at levels that have operators, the operator token text in
 * source order. A token that fits no alternative raises NoViableAltException, and match() fails on
 * any unexpected token.
 */
package com.fr.report.script.core.parser;

import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;

public class FRParser extends LLkParser       implements FRParserTokenTypes
 {

/**
 * k is the lookahead depth handed to LLkParser; the public constructors fix it at 1, which is all
 * that the LA(1) switches below consult. Assigning tokenNames lets ANTLR error messages print
 * names from _tokenNames instead of numbers.
 */
protected FRParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  tokenNames = _tokenNames;
}

public FRParser(TokenBuffer tokenBuf) {
  this(tokenBuf,1);
}

protected FRParser(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
}

public FRParser(TokenStream lexer) {
  this(lexer,1);
}

/**
 * Builds a parser over input state shared with another parser, again with one token of lookahead.
 */
public FRParser(ParserSharedInputState state) {
  super(state,1);
  tokenNames = _tokenNames;
}

	/**
	 * Entry point that parses a single conditional expression and wraps it in an Expression.
	 * Matching EOF afterwards requires the whole input to be consumed, so trailing text makes
	 * parsing fail instead of being silently ignored.
	 */
	public final Expression  parse() throws RecognitionException, TokenStreamException {
		Expression  exp = new Expression();
		
		ConditionalExpression con;
		
		
		con=condition();
		exp.setConditionalExpression(con);
		match(Token.EOF_TYPE);
		return exp;
	}
	
/**
 *  condition
 *		: conditionOr (ASK conditionOr COLON conditionOr)?
 *		;
 *	Control statement ? :		
 */
	protected final ConditionalExpression  condition() throws RecognitionException, TokenStreamException {
		ConditionalExpression  con = new ConditionalExpression();
		
		ConditionalOrExpression rel,x,y;
		
		
		rel=conditionOr();
		// Only ASK starts a branch part. EOF, RPAREN and COMMA are the tokens that may follow a
		// complete condition (end of input, end of a parenthesis or call, next argument), so any
		// other token is a syntax error here.
		switch ( LA(1)) {
		case ASK:
		{
			match(ASK);
			// Both branches are parsed with conditionOr, not condition, so a nested ?: must be
			// parenthesised: in a ? b ? c : d : e the inner ASK arrives where COLON is required,
			// and match throws.
			y=conditionOr();
			match(COLON);
			x=conditionOr();
			con.setYExpression(y);con.setNExpression(x);
			break;
		}
		case Token.EOF_TYPE:
		case RPAREN:
		case COMMA:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		 }
		// Without an ASK, con holds only this condition and its yes and no expressions stay unset.
		con.setCondition(rel);
		return con;
	}
	
/**
 *  conditionOr
 *		: conditionAnd (CONOR conditionAnd)*
 *		;
 *	Control statement ||: 
 */
	protected final ConditionalOrExpression  conditionOr() throws RecognitionException, TokenStreamException {
		ConditionalOrExpression  conOr = new ConditionalOrExpression();
		
		ConditionalAndExpression and;
		
		
		and=conditionAnd();
		// Operands are appended in order, so a || b || c gives three children; with no CONOR the
		// node holds exactly one.
		conOr.addAnd(and);
		{
		_loop7:
		do {
			if ((LA(1)==CONOR)) {
				match(CONOR);
				and=conditionAnd();
				conOr.addAnd(and);
			}
			else {
				break _loop7;
			}
			
		} while (true);
		}
		return conOr;
	}
	
/**
 *  conditionAnd
 *		: relation (CONAND relation)*
 *		;
 *	Control statement &&:
 */
	protected final ConditionalAndExpression  conditionAnd() throws RecognitionException, TokenStreamException {
		ConditionalAndExpression  conAnd = new ConditionalAndExpression();
		
		RelationExpression rel;
		
		
		rel=relation();
		conAnd.addRelation(rel);
		{
		_loop10:
		do {
			if ((LA(1)==CONAND)) {
				match(CONAND);
				rel=relation();
				conAnd.addRelation(rel);
			}
			else {
				break _loop10;
			}
			
		} while (true);
		}
		return conAnd;
	}
	
/**
 * relation:
 *		: add (RELATION add)*
 *		; 
 *	relation operations:
 */
	protected final RelationExpression  relation() throws RecognitionException, TokenStreamException {
		RelationExpression  rel = new RelationExpression();
		
		Token  r = null;
		AddExpression add;
		
		
		add=add();
		rel.addAdd(add);
		{
		_loop13:
		do {
			// One RELATION token type covers every comparison operator, so the actual spelling is
			// kept through getText for later evaluation.
			if ((LA(1)==RELATION)) {
				r = LT(1);
				match(RELATION);
				rel.addOp(r.getText());
				add=add();
				rel.addAdd(add);
			}
			else {
				break _loop13;
			}
			
		} while (true);
		}
		return rel;
	}
	
/**
 * add:
 *		: multi ( (PLUS | MINUS) multi)*
 *		; 
 *	add operations:
 */
	protected final AddExpression  add() throws RecognitionException, TokenStreamException {
		AddExpression  add = new AddExpression();
		
		Token  p = null;
		Token  m = null;
		MultiExpression multi;
		
		
		multi=multi();
		// Operands and operators are collected in two parallel sequences: 1 - 2 + 3 records
		// operands 1, 2, 3 and operators "-", "+", always one operator fewer than operands.
		add.addMulti(multi);
		{
		_loop16:
		do {
			if ((LA(1)==PLUS||LA(1)==MINUS)) {
				switch ( LA(1)) {
				case PLUS:
				{
					p = LT(1);
					match(PLUS);
					add.addOp(p.getText());
					break;
				}
				case MINUS:
				{
					m = LT(1);
					match(MINUS);
					add.addOp(m.getText());
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				 }
				multi=multi();
				add.addMulti(multi);
			}
			else {
				break _loop16;
			}
			
		} while (true);
		}
		return add;
	}
	
/**
 * multi:
 *		: power ( (MULTI|DIV|MOD) power)*
 *		; 
 */
	protected final MultiExpression  multi() throws RecognitionException, TokenStreamException {
		MultiExpression  multi = new MultiExpression();
		
		Token  m = null;
		Token  d = null;
		Token  mo = null;
		PowerExpression pow;
		
		
		pow=power();
		multi.addPower(pow);
		{
		_loop19:
		do {
			// The range test assumes MULTI, DIV and MOD have consecutive token type numbers, as
			// their adjacent positions in _tokenNames show; the inner switch then tells them
			// apart.
			if ((LA(1) >= MULTI && LA(1) <= MOD)) {
				switch ( LA(1)) {
				case MULTI:
				{
					m = LT(1);
					match(MULTI);
					multi.addOp(m.getText());
					break;
				}
				case DIV:
				{
					d = LT(1);
					match(DIV);
					multi.addOp(d.getText());
					break;
				}
				case MOD:
				{
					mo = LT(1);
					match(MOD);
					multi.addOp(mo.getText());
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				 }
				pow=power();
				multi.addPower(pow);
			}
			else {
				break _loop19;
			}
			
		} while (true);
		}
		return multi;
	}
	
/**
 * power:
 *		: unary (POWER unary)*
 *		; 
 */
	protected final PowerExpression  power() throws RecognitionException, TokenStreamException {
		PowerExpression  power = new PowerExpression();
		
		UnaryExpression unary;
		
		
		unary=unary();
		// Power operands are only collected in a list here; how a chain such as a^b^c is grouped
		// is left to PowerExpression.
		power.addUnary(unary);
		{
		_loop22:
		do {
			if ((LA(1)==POWER)) {
				match(POWER);
				unary=unary();
				power.addUnary(unary);
			}
			else {
				break _loop22;
			}
			
		} while (true);
		}
		return power;
	}
	
/**
 * unary
 * : 	( (PLUS | MINUS | EXCL)? atom
 *		)
 *;
 */
	protected final UnaryExpression  unary() throws RecognitionException, TokenStreamException {
		UnaryExpression  unary = new UnaryExpression();
		
		Token  e = null;
		Token  p = null;
		Token  m = null;
		Atom atom;
		
		
		// At most one prefix operator is accepted because the next step is atom, not unary: -(-1)
		// parses, but in --1 atom throws on the second MINUS. The cases without an operator are
		// exactly the tokens that can start an atom.
		switch ( LA(1)) {
		case PLUS:
		{
			p = LT(1);
			match(PLUS);
			unary.setOp(p.getText());
			break;
		}
		case MINUS:
		{
			m = LT(1);
			match(MINUS);
			unary.setOp(m.getText());
			break;
		}
		case EXCL:
		{
			e = LT(1);
			match(EXCL);
			unary.setOp(e.getText());
			break;
		}
		case LPAREN:
		case FUNCTION:
		case FIELD:
		case COLUMNROW:
		case INDEX:
		case HIBERARCHY:
		case STRING_LITERAL:
		case NUMBER_LITERAL:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		 }
		atom=atom();
		unary.setAtom(atom);
		return unary;
	}
	
/**
 * atom:
 *		: LPAREN condition RPAREN
 *		| ambiguity
 *		| literal
 *		| function
 *		;
 */
	protected final Atom  atom() throws RecognitionException, TokenStreamException {
		Atom  at = new Atom();
		
		AbstractNode node;
		
		
		switch ( LA(1)) {
		case LPAREN:
		{
			match(LPAREN);
			// Parentheses reset precedence by re-entering condition, so a full conditional
			// expression may appear inside them.
			node=condition();
			match(RPAREN);
			at.setObject(node);
			break;
		}
		case FIELD:
		case COLUMNROW:
		case INDEX:
		case HIBERARCHY:
		{
			// The four reference-like token kinds are not told apart here; each is stored only as
			// its raw text in an Ambiguity node.
			node=ambiguity();
			at.setObject(node);
			break;
		}
		case STRING_LITERAL:
		case NUMBER_LITERAL:
		{
			node=literal();
			at.setObject(node);
			break;
		}
		case FUNCTION:
		{
			node=function();
			at.setObject(node);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		 }
		return at;
	}
	
/**
 * ambiguity:
 * 	: FIELD
 *	| COLUMNROW
 *  | INDEX
 *	| HIBERARCHY
 * ;
 *	field for FR  
 */
	protected final Ambiguity  ambiguity() throws RecognitionException, TokenStreamException {
		Ambiguity  amb = new Ambiguity();
		
		Token  f = null;
		Token  cr = null;
		Token  i = null;
		Token  h = null;
		
		switch ( LA(1)) {
		case FIELD:
		{
			f = LT(1);
			match(FIELD);
			amb.setStatement(f.getText());
			break;
		}
		case COLUMNROW:
		{
			cr = LT(1);
			match(COLUMNROW);
			amb.setStatement(cr.getText());
			break;
		}
		case INDEX:
		{
			i = LT(1);
			match(INDEX);
			amb.setStatement(i.getText());
			break;
		}
		case HIBERARCHY:
		{
			h = LT(1);
			match(HIBERARCHY);
			amb.setStatement(h.getText());
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		 }
		return amb;
	}
	
/**
 * literal:
 * : STRING_LITERAL
 * |NUMBER_LITERAL;
 */
	protected final Literal  literal() throws RecognitionException, TokenStreamException {
		Literal  lit = new Literal();
		
		Token  s = null;
		Token  n = null;
		
		switch ( LA(1)) {
		case STRING_LITERAL:
		{
			s = LT(1);
			match(STRING_LITERAL);
			// Both literal kinds store the token text unchanged; no conversion to a string or
			// number value happens in the parser.
			lit.setStatement(s.getText());
			break;
		}
		case NUMBER_LITERAL:
		{
			n = LT(1);
			match(NUMBER_LITERAL);
			lit.setStatement(n.getText());
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		 }
		return lit;
	}
	
/**
 * function
 *		:	FUNCTION (condition (COMMA condition)*)? RPAREN
	;
 */
	protected final FunctionCall  function() throws RecognitionException, TokenStreamException {
		FunctionCall  functionCall = new FunctionCall();
		
		Token  f = null;
		
		// No separate LPAREN is matched after FUNCTION; the FUNCTION token's text is what setName
		// receives and normalises.
		f = LT(1);
		match(FUNCTION);
		functionCall.setName(f.getText());
		{
		// These cases are the tokens that can begin a condition. With RPAREN right away the call
		// has no arguments and arguments stays null. Commas separate arguments only at this level:
		// F(a, (b, c)) fails because the inner parenthesis expects RPAREN where the COMMA stands.
		switch ( LA(1)) {
		case EXCL:
		case LPAREN:
		case PLUS:
		case MINUS:
		case FUNCTION:
		case FIELD:
		case COLUMNROW:
		case INDEX:
		case HIBERARCHY:
		case STRING_LITERAL:
		case NUMBER_LITERAL:
		{
			ConditionalExpression arg;
			arg=condition();
			functionCall.addArgument(arg);
			{
			_loop36:
			do {
				if ((LA(1)==COMMA)) {
					match(COMMA);
					arg=condition();
					functionCall.addArgument(arg);
				}
				else {
					break _loop36;
				}
				
			} while (true);
			}
			break;
		}
		case RPAREN:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		 }
		}
		match(RPAREN);
		return functionCall;
	}
	
	
	/**
	 * Indexed by token type number. The first four entries hold ANTLR's built-in types, and the
	 * names from LETTER onward are never referenced by these parser rules.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"ASK",
		"COLON",
		"CONOR",
		"CONAND",
		"RELATION",
		"PLUS",
		"MINUS",
		"MULTI",
		"DIV",
		"MOD",
		"POWER",
		"EXCL",
		"LPAREN",
		"RPAREN",
		"FIELD",
		"COLUMNROW",
		"INDEX",
		"HIBERARCHY",
		"STRING_LITERAL",
		"NUMBER_LITERAL",
		"FUNCTION",
		"COMMA",
		"LETTER",
		"ALPHA",
		"DIGIT",
		"INT",
		"QUOT",
		"EQ",
		"NQ",
		"NEQ",
		"LTEQ",
		"GTEQ",
		"GT",
		"LT",
		"AMP",
		"ABS",
		"POINT",
		"SEMI",
		"LBRACK",
		"RBRACK",
		"LCURLY",
		"RCURLY",
		"OR",
		"WS"
	};
	
	}
