/*
 * Declares an empty class with no fields, methods or base type.
 */
package com.lannobex.msg.parser.msg;

public class CheckRouteFourBalanceResponseParser {

}
