/*
 * An empty class with no fields, methods or constructor of its own.
 */
package com.baidu.travel.walkthrough.ui;

class PlaceholderHolder
{
}
