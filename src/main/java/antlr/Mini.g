/*
 * Reads a whole Java source file and builds the tree that TestGenerator walks: one FUNCTION for
 * each method or constructor that a specification comment stands before.
 *
 * A specification is a comment from "/*Start" to "End*" + "/" that holds zero or more "PRE:"
 * clauses and then zero or more "POST:" clauses, each with one expression. The lexer shows the
 * parser only the tokens of import statements, of specifications and of the method header that
 * follows each specification; everything else goes to the hidden channel.
 *
 * Token types come from TestGenerator.tokens, so that they are the numbers TestGenerator matches.
 */
grammar Mini;

options {
    language = Java;
    output = AST;
    ASTLabelType = CommonTree;
    tokenVocab = TestGenerator;
}

@header {
package antlr;

import java.util.ArrayList;
import java.util.List;
}

@lexer::header {
package antlr;
}

@members {
    private List<String> imports = new ArrayList<String>();
}

@lexer::members {
    // From /*Start to End*/: the tokens of a specification.
    private boolean inSpec;
    // From End*/ to the brace or semicolon that ends the method header at parenthesis depth 0.
    private boolean inHeader;
    // From the keyword import to its semicolon.
    private boolean inImport;
    private int parenthesisDepth;

    // After "/*": consumes "Start" and answers true when the comment opens a specification.
    private boolean opensSpecification() throws RecognitionException {
        if (input.LA(1) == 'S' && input.LA(2) == 't' && input.LA(3) == 'a' && input.LA(4) == 'r' && input.LA(5) == 't') {
            mStart();
            return true;
        }
        return false;
    }

    // Consumes the rest of a comment, up to and including its closing "*/".
    private void skipComment() throws RecognitionException {
        while (input.LA(1) != EOF && !(input.LA(1) == '*' && input.LA(2) == '/')) {
            matchAny();
        }
        match("*/");
    }

    @Override
    public void emit(Token token) {
        int type = token.getType();
        if (type == Start) {
            inSpec = true;
        }
        else if (type == IMPORT && !inSpec && !inHeader) {
            inImport = true;
        }
        boolean headerEnd = inHeader && parenthesisDepth == 0 && (type == LBRACE || type == SEMI);
        if (!(inSpec || inImport || (inHeader && !headerEnd))) {
            token.setChannel(HIDDEN);
        }
        if (type == End) {
            inSpec = false;
            inHeader = true;
            parenthesisDepth = 0;
        }
        else if (inImport && type == SEMI) {
            inImport = false;
        }
        else if (headerEnd) {
            inHeader = false;
        }
        else if (inHeader && type == LPAREN) {
            parenthesisDepth++;
        }
        else if (inHeader && type == RPAREN) {
            parenthesisDepth--;
        }
        super.emit(token);
    }
}

program
    : ( importDeclaration | function )* EOF -> ^(PROGRAM function*)
    ;

/* Static imports name members, not classes, and are left out of the imports. */
importDeclaration
    : IMPORT (STATIC importName | name=importName { imports.add("import " + $name.text + ";"); }) SEMI
    ;

importName
    : (ID | OBJ) (DOT (ID | OBJ | TIMES))*
    ;

/* The imports of the file, read after program. */
getFileImports returns [List<String> returnImports]
    : { $returnImports = imports; }
    ;

function
    : Start pre* post* End modifier*
      ( OBJ LPAREN parameters? RPAREN throwsClause?
          -> ^(FUNCTION OBJ ^(ARGTYPES parameters?) pre* post*)
      | type ID LPAREN parameters? RPAREN throwsClause?
          -> ^(FUNCTION ID type ^(ARGTYPES parameters?) pre* post*)
      )
    ;

modifier
    : PUBLIC | PROTECTED | PRIVATE | STATIC | ABSTRACT
    | ANNOTATION (ID DOT)* OBJ (LPAREN (~RPAREN)* RPAREN)?
    ;

throwsClause
    : THROWS (ID DOT)* OBJ (COMMA (ID DOT)* OBJ)*
    ;

parameters
    : parameter (COMMA! parameter)*
    ;

parameter
    : type ID
    ;

type
    : (INT | LONGDECL | DOUB | CHAR | BOOL) (LBRACKET RBRACKET)?
    | VOID
    | (ID! DOT!)* OBJ typeArguments? (LBRACKET RBRACKET)?
    ;

/* Only the first type argument is kept: List<String> gives OBJ OBJ. */
typeArguments
    : LT! typeArgument (COMMA! typeArgument!)* GT!
    ;

typeArgument
    : (ID! DOT!)* OBJ (typeArguments!)?
    ;

pre
    : PRE^ expression
    ;

post
    : POST^ expression
    ;

expression
    : orExpression (IFF^ orExpression)?
    ;

orExpression
    : andExpression (OR^ andExpression)*
    ;

andExpression
    : equalityExpression (AND^ equalityExpression)*
    ;

equalityExpression
    : relationalExpression ((EQ^ | NE^) relationalExpression)*
    ;

relationalExpression
    : additiveExpression ((LT^ | GT^ | LE^ | GE^) additiveExpression)*
    ;

additiveExpression
    : multiplicativeExpression ((PLUS^ | MINUS^) multiplicativeExpression)*
    ;

multiplicativeExpression
    : unaryExpression ((TIMES^ | DIVIDE^) unaryExpression)*
    ;

unaryExpression
    : NOT^ unaryExpression
    | MINUS unaryExpression -> ^(NEG unaryExpression)
    | primary
    ;

/* Member chains, calls and indexing stay flat siblings: a.b is ID DOT ID. */
primary
    : LPAREN! expression RPAREN!
    | literal
    | member (DOT member)*
    | RETURN (DOT member)*
    | THROWS (ID! DOT!)* OBJ
    | ifExpression
    | quantifier
    ;

member
    : ID (arguments | LBRACKET expression RBRACKET)?
    | OBJ
    ;

arguments
    : LPAREN (expression (COMMA expression)*)? RPAREN -> ^(ARGS expression*)
    ;

ifExpression
    : IF LPAREN guard=expression RPAREN LBRACE then=expression RBRACE (ELSE LBRACE otherwise=expression RBRACE)?
        -> ^(IF $guard $then (ELSE $otherwise)?)
    ;

quantifier
    : (FORALL^ | EXISTS^) LPAREN! type ID SEMI expression (SEMI expression)? RPAREN!
    ;

literal
    : INTEGER | LONG | DOUBLE | CHARACTER | STRING | TRUE | FALSE | NULL | VOID
    ;

// Keywords stand before ID so that they win over it.
CHAR : 'char' ;
INT : 'int' ;
DOUB : 'double' ;
BOOL : 'boolean' ;
LONGDECL : 'long' ;
VOID : 'void' ;
TRUE : 'true' ;
FALSE : 'false' ;
RETURN : 'return' ;
THROWS : 'throws' ;
FORALL : 'forall' ;
EXISTS : 'exists' ;
NEW : 'new' ;
PUBLIC : 'public' ;
PROTECTED : 'protected' ;
PRIVATE : 'private' ;
STATIC : 'static' ;
ABSTRACT : 'abstract' ;
IF : 'if' ;
IFF : 'iff' ;
ELSE : 'else' ;
NULL : 'null' ;
IMPORT : 'import' ;
PRE : 'PRE:' ;
POST : 'POST:' ;
End : 'End*/' ;

LBRACE : '{' ;
RBRACE : '}' ;
LBRACKET : '[' ;
RBRACKET : ']' ;
SEMI : ';' ;
COLON : ':' ;
COMMA : ',' ;
LPAREN : '(' ;
RPAREN : ')' ;
DOT : '.' ;
AND : '&&' ;
OR : '||' ;
EQ : '==' ;
NE : '!=' ;
LE : '<=' ;
GE : '>=' ;
LT : '<' ;
GT : '>' ;
PLUS : '+' ;
MINUS : '-' ;
TIMES : '*' ;
DIVIDE : '/' ;
NOT : '!' ;
ASSIGN : '=' ;
CARET : '^' ;
ESCAPE : '\\' ;
BITWISEAND : '&' ;
BITWISEOR : '|' ;
ANNOTATION : '@' ;
NUMBERSIGN : '#' ;
QUESTION : '?' ;
MOD : '%' ;

// Inside a specification a trailing prime names a field's value after the call: balance'.
ID : ('a'..'z' | '_' | '$' | '\u0080'..'\ufffe') (LETTER | DIGIT)* ({inSpec}?=> '\'')? ;

// Capitalised names are class names.
OBJ : 'A'..'Z' (LETTER | DIGIT)* ({inSpec}?=> '\'')? ;

INTEGER
    : (DOUBLE) => DOUBLE { $type = DOUBLE; }
    | (LONG) => LONG { $type = LONG; }
    | DIGIT+
    ;

fragment DOUBLE : DIGIT+ '.' DIGIT+ ;

fragment LONG : DIGIT+ ('l' | 'L') ;

CHARACTER : '\'' ( '\\' . | ~('\\' | '\'') )* '\'' ;

STRING : '"' ( '\\' . | ~('\\' | '"') )* '"' ;

WS : (' ' | '\t' | '\r' | '\n' | '\f')+ { $channel = HIDDEN; } ;

INLINECOMMMENT : '//' ~('\n' | '\r')* { $channel = HIDDEN; } ;

// A comment that begins with Start opens a specification; any other comment is skipped.
IGNORE
    : '/*' { if (opensSpecification()) { $type = Start; } else { skipComment(); $channel = HIDDEN; } }
    | '~'
    | '`'
    ;

fragment Start : 'Start' ;

fragment LETTER : 'a'..'z' | 'A'..'Z' | '_' | '$' | '\u0080'..'\ufffe' ;

fragment DIGIT : '0'..'9' ;
