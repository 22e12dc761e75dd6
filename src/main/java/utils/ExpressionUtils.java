package utils;

import net.objecthunter.exp4j.ExpressionBuilder;

public class ExpressionUtils {

    /** Evaluates an arithmetic expression with + - * / ^ and parentheses. */
    public static double evaluateExpression(String expression) {
        // No variables are declared, so "x+1" throws, as do malformed expressions.
        return new ExpressionBuilder(expression).build().evaluate();
    }
}
