/*
 * Declares a final class with no members.
 */
package jp.co.evneren.tool.twincalc;

public final class UtilityHolder {
}
