package org.torvotia.parser;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

/**
 * This class takes an expression string and uses it to define a function
 * or solves it.
 */
public class Parser {
    /**
     * Each function is stored under its name and again under the name plus a quote; both keys map
     * to the same node.
     */
    private Hashtable functions = new Hashtable();     // List of function definitions
    private Hashtable variables = new Hashtable();     // List of variable definitions
    private Hashtable auxiliaries = new Hashtable();   // List of auxiliary variable definitions
    private Hashtable constants = new Hashtable();     // List of constant definitions
    private String expstr;                             // The string being tokenized
    private int pos;                                   // The current position in the expression string
    private Stack nodeStack;                           // Stack of nodes
    
    public void defineConstant(String name, String expression) {
        constants.put(name, Analyse(expression));
        assign(name, 0);
    }
    
    /*
     * Define the auxiliary (auxiliary variable)
     * @param name name
     * @param expression expression
     * @param value default value used when the expression is empty
     */
    public void defineAux(String name, String expression, double value) {
        auxiliaries.put(name, Analyse(expression, value));
        assign(name, 0);
    }
    
    public void defineAux(String name, String expression) {
        defineAux(name, expression, 0.0);
    }
    
    /*
     * Define the auxiliary name for the given node.
     */
    public void defineAux(String name, Node node) {
        auxiliaries.put(name, node);
        assign(name, 0);
    }

    /*
     * Define the function func from the given expression.
     */
    public void defineFunc(String name, String expression) {
        Node func = Analyse(expression);
        functions.put(name, func);
        functions.put(name + "\'", func); //add also a func + one quote
    }
        
    /*
     * Check if the variable / auxiliary / function is defined
     */
    boolean isAux(String name) {
        return auxiliaries.containsKey(name);
    }
    
    boolean isVar(String name) {
        return variables.containsKey(name);
    }
    
    boolean isFun(String name) {
        return functions.containsKey(name);
    }
    
    /*
     * Check if the variable / auxiliary / function is defined
     */
    public boolean isDefined(String name) {
        if (isVar(name) || isAux(name) || isFun(name))
            return true;
        else
            return false;
    }
    
    /*
     * Basic operations with the variables
     */
    public void assign(String name, double value) {
        // The node is created only once; later assignments overwrite its r field in place.
        if (!variables.containsKey(name))
            variables.put(name, new Node(0.0)); //Creating the new node if does not exist
        Var(name).r = value;
    }
    
    public double value(String name) {
        return value(name, 0.0);
    }
    
    /**
     * Auxiliaries are checked before variables, because defining an auxiliary also creates a
     * variable entry with value 0.
     */
    public double value(String name, double time) {
        if (isAux(name))
            return ((Node) auxiliaries.get(name)).Evaluate(time);
        else if (isVar(name))
            return Var(name).r;
        else
            return time;
    }

    public Node Func(String name) {
        if (isFun(name))
            return (Node) functions.get(name);
        else
            return null;
    }
    
    public Node Var(String name) {
        if (isVar(name))
            return (Node) variables.get(name);
        else
            return null;
    }
    
    /*
     * Initialize the parser for evaluating the given expression
     */
    private void initTokenizer(String exp) {
        expstr = exp;
        pos = 0;
    }

    /*
     * Get the next token in the current string
     */
    private String nextToken() {
        // Operator characters are merged only while Node.knownToken accepts the longer string.
        // Letters, digits and '.' run together into one token, so "2x" and "f'" are each a single
        // token.
        StringBuffer token = new StringBuffer();

        while (pos < expstr.length() && isSpace(expstr.charAt(pos))) {
            pos++;
        }

        // End of input is returned as a single NUL character
        if (pos >= expstr.length()) {
            token.append((char) 0);
            return new String(token);
        }

        token.append(expstr.charAt(pos++));

        if (pos < expstr.length()) {

            if (isOperator(expstr.charAt(pos - 1))) {
                while (isOperator(expstr.charAt(pos))) {
                    char nt = expstr.charAt(pos);

                    if (Node.knownToken(new String(token) + nt, this)) {
                        token.append(nt);
                        pos++;
                    } else {
                        break;
                    }

                    if (pos >= expstr.length()) {
                        break;
                    }
                }
            } else if (isAlphaNum(expstr.charAt(pos - 1))) {

                while (isAlphaNum(expstr.charAt(pos))) {
                    char nt = expstr.charAt(pos);

                    token.append(nt);
                    pos++;
                    if (pos >= expstr.length()) {
                        break;
                    }
                }
            }
        }
        return new String(token);
    }

    private static boolean isSpace(char c) {
        if ((c == ' ') || (c == 8) || (c == 11)) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isAlpha(char c) {
        switch (c) {

        // The quote counts as a letter, so a name such as f' is read as one token, matching the
        // extra key stored by defineFunc. The listed codes are also treated as letters.
        case '\'':
        case '_':
        case 192:
        case 193:
        case 194:
        case 196:
        case 200:
        case 201:
        case 202:
        case 203:
        case 204:
        case 205:
        case 206:
        case 207:
        case 210:
        case 211:
        case 212:
        case 214:
        case 217:
        case 218:
        case 219:
        case 220:
        case 224:
        case 225:
        case 226:
        case 228:
        case 232:
        case 233:
        case 234:
        case 235:
        case 236:
        case 237:
        case 238:
        case 239:
        case 242:
        case 243:
        case 244:
        case 246:
        case 249:
        case 250:
        case 251:
        case 252:

            return true;
        }


        if (((c >= 'A') && (c <= 'Z')) || ((c >= 'a') && (c <= 'z'))) {
            return true;
        }
        
        return false;
    }

    private static boolean isDigit(char c) {
        if ((c >= '0') && (c <= '9')) {
            return true;
        }
        
        return false;
    }

    private static boolean isAlphaNum(char c) {
        if (((c >= '0') && (c <= '9')) || (c == '.') || isAlpha(c)) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isDecimal(char c) {
        if (((c >= '0') && (c <= '9')) || (c == '.')) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isOperator(char c) {
        switch (c) {

        case '+':
        case '-':
        case '*':
        case '#':
        case '/':
        case '^':
        case '&':
        case '=':
        case '<':
        case '>':
        case ':':
        case '|':
        case 170:
        case '%':

            return true;
        }

        return false;
    }

    /*
     * Add the given legal node to the node stack
     */
    void addNode(Node n) {
        switch (n.type) {

        // Binary operators take two operands
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
            // The right operand was pushed last, so it is popped first.
            n.right = (Node) nodeStack.pop();
            n.left = (Node) nodeStack.pop();
            break;

        // Unary operators take one operand
        case 10:
        case 11:
            n.right = (Node) nodeStack.pop();
            break;

        case 12:
            break;

        case 13:
            if (auxiliaries.containsKey(n.name)) {
                // The auxiliary's own node is pushed rather than a copy, so every expression that
                // uses the auxiliary shares that node.
                n = ((Node) auxiliaries.get(n.name)); // Substitute an auxiliary for its equivalent node.
            }
            break;

        default:
            n.type = 9;
            break;
        }
        
        nodeStack.push(n);
    }

    /**
     * Analyses the given expression, falling back to the default value
     * when the expression is empty.
     * @param exp expression to analyse
     * @param defaultValue value used when the expression is empty
     * @return the root node of the parsed expression
     */
    public Node Analyse(String exp, double defaultValue) {
        // For example, a default of 0.0 is parsed as the text "0.0".
        return Analyse(exp, Double.toString(defaultValue));
    }
    
    
    public Node Analyse(String exp, String auxExp) {
        Node aux;
        aux = Analyse(exp);
        if (aux == null) aux = Analyse(auxExp);
        return aux;
    }
    
    public Node Analyse(String exp) {
        Node n;
        int lp;
        boolean lastWasValue, haveOperand;
        Stack opStack;

        // A null or blank expression yields null, which the two-argument overloads use to fall
        // back to the default.
        if ((exp == null) || exp.trim().length() == 0) {
            return null;
        }

        // This resets the shared tokenizer and node stack, so only one parse can be in progress at
        // a time.
        expstr = exp;
        pos = 0;
        nodeStack = new Stack();
        opStack = new Stack();
        haveOperand = false;
        lp = 0;
        lastWasValue = false;

        while (true) {
            n = new Node(nextToken(), this); // Get the next token of the expression
            
            switch (n.type) {
            case 3:
            case 12:
            case 13:

                lastWasValue = true;
                break;

            // A value or closing parenthesis before this token makes it binary (type 6); otherwise
            // it is unary (type 10).
            case 9:

                // Unary when no value precedes it, binary otherwise
                if (!lastWasValue) {
                    n.type = 10;
                } else {
                    n.type = 6;
                }
                lastWasValue = false;

                break;

            default:
                lastWasValue = false;
                break;
            }

            if (n.type == 1) { // end of input
                break;
            }

            // While an operand is expected, only opening parentheses and unary operators are
            // stacked, values go straight to the node stack, and any other token is dropped.
            if (!haveOperand) {
                
                switch (n.type) {

                    case 2:
                        ++lp;
                        break;

                    case 10:
                    case 11:
                        break;

                    case 12:
                    case 13:
                        addNode(n);
                        haveOperand = true;
                        continue;

                    default:
                        continue;
                }

                opStack.push(n);
                continue;
            }

            switch (n.type) {

            case 3:

                // A closing parenthesis with no open one pending is ignored.
                if (lp > 0) {
                    --lp;

                    // Reduce everything back to the matching opening parenthesis
                    while (true) {
                        Node tn = (Node) opStack.pop();

                        if (tn.type == 2) {
                            break;
                        }

                        addNode(tn);
                    }
                }

                continue;

            case 4:
            case 5:
            case 6:
            case 7:

                // Operators of equal or higher type are reduced first, which makes types 4 to 7
                // left-associative.
                while (!opStack.isEmpty() && ((Node) opStack.peek()).type >= n.type) {
                    addNode((Node) opStack.pop());
                }

                opStack.push(n);
                haveOperand = false;
                continue;

            case 8:

                while (!opStack.isEmpty()) {
                    Node tn = (Node) opStack.peek();

                    // Only strictly higher types are reduced, so type 8 is right-associative. A
                    // pending unary operator also stops the reduction, so it applies to the whole
                    // power.
                    if (tn.type <= n.type || tn.type == 10) {
                        break;
                    }

                    addNode((Node) opStack.pop());
                }

                opStack.push(n);
                haveOperand = false;
                continue;

            default:
                continue;
            }
        } //end while true

        // Whatever operators remain are reduced. The root is left on top of the node stack.
        while (!opStack.isEmpty()) {
            addNode((Node) opStack.pop());
        }
        
        return (Node) nodeStack.peek();
    }

    /*
     * Takes a string which could contain '.
     * @param aString text with quoted literal parts and expression parts
     */
    public Node parseString(String aString) {
        
        // This local pos shadows the tokenizer field.
        int pos = 0;
        String str, str2;
        Node n;
        // The returned head is an empty text node, and the parsed parts start at its next link.
        Node key = new Node("");
        Node keyFirst = key;
        str = aString;
        
        while (str.length() > 0) {

            str2 = "";
          
            // String inside the '...'
            boolean insideText = false;

            //If the string starts with one ' the following text is literal.
            if (str.startsWith("\'")) {

                insideText = true;
                str = str.substring(1);
            }
            
            // Check for another.
            pos = str.indexOf("'");

            if (pos >= 0) {
                
                str2 = str.substring(0, pos);
                
                if (insideText) {

                    str = str.substring(pos + 1);
                    
                } else {
                    
                    // The closing quote is kept, so the next pass starts a literal segment.
                    str = str.substring(pos);
                    
                }
                
             } else {
                 
                str2 = str;
                str = "";
             }

            if (insideText) {
               
                key.next = new Node(str2); 
                
            } else {
               
                // For example, "'x = ' + a" yields the literal "x = " and then the expression "a".
                str2 = str2.trim();
                
               // Remove a '+' separator at either end.
                if (str2.startsWith("+")) {
                    
                    str2 = str2.substring(1);
                }
                
                if (str2.endsWith("+")) {
                	
                    str2 = str2.substring(0, str2.length() - 1);
                }
               
                n = Analyse(str2.trim());
                // A '+' alone between two literals leaves nothing to add.
                if (n == null) continue;
                key.next = n;
            }
           
            key = key.next;
        }
        
        return keyFirst;
    }

    
    /*
     * Evaluate all constants (the parser will have to reevaluate if you insert a new constant).
     */
    public void EvaluateConstants() {
        Node node;
        // This relies on elements() and keys() of an unchanged Hashtable enumerating in the same
        // order. Constants are evaluated in hash order, so one that depends on another may see 0
        // or an earlier value.
        Enumeration elements = constants.elements();
        Enumeration keys = constants.keys();
        
        while (elements.hasMoreElements()) {
            
            node = (Node)elements.nextElement();
            // The variable entry exists because defineConstant assigned 0 to it.
            Var((String)keys.nextElement()).r = node.Evaluate(0);
            
        }
        
    }
    
}
