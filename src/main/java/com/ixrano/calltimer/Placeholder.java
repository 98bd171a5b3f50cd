/*
 * An empty final class with no members, holding no state or behaviour.
 */
package com.ixrano.calltimer;

public final class Placeholder {
}
