/*
 * Declares an empty public class in the core package with no members.
 */
package cn.norrovia.core;

public class ULBaseSdk {
}
