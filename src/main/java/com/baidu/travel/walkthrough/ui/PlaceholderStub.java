/*
 * An empty package-private class with no members or behavior.
 */
package com.baidu.travel.walkthrough.ui;

class PlaceholderStub {
}
