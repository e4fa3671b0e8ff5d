/*
 * Declares an empty final class with no members.
 */
package com.baidu.travel.walkthrough.common;

public final class Placeholder {
}
